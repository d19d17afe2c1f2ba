/*
 * Map element that wraps a MyLocationNode so it can be picked, labelled and acted on.
 * MyLocationNode offers FACTORY to the hit tester, which builds this element. onPrepare registers
 * action 2 with the callback, and handle answers that action by inserting a node at the current
 * location. drawLabel formats the name, position or altitude of the source's last location. The
 * point is read from the source on each call, so it follows location updates.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.location.Location;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.format.TextBuilder;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.MapMenuController;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.CharSequences;
import com.lanlenex.util.LocationUtils;

import java.util.EnumSet;
import java.util.Set;

public class LocationNode extends ElementModel implements MapMenuController.ActionHandler {

    public static final ElementFactory<MyLocationNode> FACTORY = new ElementFactory<MyLocationNode>() {
        @Override
        public ElementModel create(Scene scene, MyLocationNode holder) {
            return new LocationNode(scene, holder);
        }
    };

    private final MyLocationNode source;

    private final TextBuilder formatter = new TextBuilder();

    private LocationNode(Scene scene, MyLocationNode source) {
        super(scene);
        this.source = source;
    }

    @Override
    public void onPrepare(ResultCallback callback) {
        // Registers this object for action 2, the only id that handle accepts.
        callback.deliver(2, this);
        super.onPrepare(callback);
    }

    @Override
    public boolean handle(Scene scene, ElementModel element, Context ctx, int id)
            throws DataUnavailableException {
        if (id != 2) {
            // Returning false reports any other action id as not handled here.
            return false;
        }
        final Location location = source.getLocation();
        insertNode(NodeSupport.newNode(location.getLatitude(), location.getLongitude()));
        return true;
    }

    @Override
    public void drawLabel(LabelRenderer renderer) {
        // The builder is reused across calls, so it is emptied first; otherwise each label would
        // be appended to the previous text.
        formatter.clear();
        final Location location = source.getLocation();
        switch (renderer.getAspect()) {
            case NAME:
                renderer.drawText(CharSequences.format(DranoRia.getInstance(),
                        GpsResources.Strings.my_provider_location,
                        LocationUtils.describeProvider(location)));
                break;
            case LOCATION:
                DranoRia.getInstance().measureFormatter()
                        .formatLocation(formatter, source.getLocation(), 4);
                renderer.drawText(formatter.toString());
                break;
            case ALTITUDE:
                if (location.hasAltitude()) {
                    DranoRia.getInstance().measureFormatter().writeAltitude(
                            formatter, (float) location.getAltitude(), 4);
                } else {
                    // Without an altitude in the fix, NaN is passed and the formatter decides how
                    // an unknown altitude is written.
                    DranoRia.getInstance().measureFormatter().writeAltitude(
                            formatter, Float.NaN, 4
                    );
                }
                renderer.drawText(formatter.toString());
                break;
            default:
                // TARGET is listed in getAspects but has no case here, so the superclass draws it.
                super.drawLabel(renderer);
                break;
        }
    }

    @Override
    public Set<Aspect> getAspects() {
        return EnumSet.of(Aspect.NAME, Aspect.LOCATION, Aspect.ALTITUDE, Aspect.TARGET);
    }

    @Override
    public Point3D getPoint() {
        return source.getNodePoint();
    }

}
