/*
 * A selectable element for a bare point on the map; CursorTool uses it as the fallback hit. It
 * labels altitude and location from its point, exposes the point as a geo URI, and offers action
 * 2, which creates a node at the point and inserts it into the scene's stream. setPoint must be
 * called before getUri, drawLabel or the action, since they all convert the point.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.format.MeasureFormatter;
import com.dranoria.format.TextBuilder;
import com.dranoria.util.GeoUri;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.MapMenuController;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.LocationUtils;

import java.util.EnumSet;
import java.util.Set;

public final class PointElement extends ElementModel implements MapMenuController.ActionHandler {

    private final TextBuilder formatter = new TextBuilder();

    private Point3D point;

    public PointElement(Scene scene) {
        super(scene);
    }

    private Position getLocation() {
        return MercatorProjection.latLngToMercator(point);
    }

    @Override
    public void onPrepare(ResultCallback resultCallback) {
        // Registers this element as the handler for action 2 before the base hook runs.
        resultCallback.deliver(2, this);
        super.onPrepare(resultCallback);
    }

    @Override
    public boolean handle(Scene scene, ElementModel basis, Context context, int actionId) throws DataUnavailableException {
        switch (actionId) {
            // Action 2 matches the id delivered in onPrepare; other ids are declined with false.
            case 2: {
                final Position location = getLocation();
                // The node is built from latitude and longitude only; insertNode geocodes it if it
                // has no description.
                final DomainModel.Node node = NodeSupport.newNode(location.getLat(), location.getLng());
                insertNode(node);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void drawLabel(LabelRenderer labelRenderer) {
        formatter.clear();
        final Position location = getLocation();
        final MeasureFormatter measureFormatter;
        switch (labelRenderer.getAspect()) {
            case ALTITUDE:
                measureFormatter = DranoRia.getInstance().measureFormatter();
                // Altitude comes from the converted location, not from the raw point's z as in the
                // base class.
                measureFormatter.writeAltitude(formatter, location.getAlt(), 4);
                labelRenderer.drawText(formatter.toString());
                break;
            case LOCATION:
                measureFormatter = DranoRia.getInstance().measureFormatter();
                measureFormatter.formatLocation(formatter, LocationUtils.createLocation(location.getLat(), location.getLng()), 4);
                labelRenderer.drawText(formatter.toString());
                break;
            default:
                // TARGET and every other aspect go to the base class.
                super.drawLabel(labelRenderer);
                break;
        }

    }

    @Override
    public Set<Aspect> getAspects() {
        return EnumSet.of(Aspect.LOCATION, Aspect.ALTITUDE, Aspect.TARGET);
    }

    @Override
    public Point3D getPoint() {
        return point;
    }

    @Override
    public Uri getUri() {
        final Position position = getLocation();
        // Encodes the point's latitude and longitude as a geo URI.
        final GeoUri geoUri = new GeoUri(position.getLat(), position.getLng());
        return geoUri.toUri();
    }

    public void setPoint(Point3D pt) {
        this.point = pt;
    }
}
