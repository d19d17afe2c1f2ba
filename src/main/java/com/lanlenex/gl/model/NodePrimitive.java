/*
 * Turns a node-backed primitive into a map element that can be labelled, moved and acted on from a
 * menu. FACTORY wraps a NodePrimitiveBase together with a scene. onPrepare registers the action
 * ids, and handle runs them on the node it reads from the model. drawLabel writes name, location
 * or altitude text, and onPointChanged passes drags on to the model's relocate. Each access goes
 * through model.getNode(), which can throw DataUnavailableException; label drawing and moving log
 * that failure instead of passing it on.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.format.TextBuilder;
import com.dranoria.io.ExportActivity;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.MapMenuController;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.LocationUtils;

import java.util.EnumSet;
import java.util.Set;

public final class NodePrimitive extends ElementModel implements MapMenuController.ActionHandler {

    /**
     * PicturePrimitive passes this factory to the hit tester, so a picked picture is wrapped as a
     * NodePrimitive bound to the scene the factory receives.
     */
    public static final ElementFactory<NodePrimitiveBase> FACTORY = new ElementFactory<NodePrimitiveBase>() {
        @Override
        public ElementModel create(Scene scene, NodePrimitiveBase model) {
            return new NodePrimitive(scene, model);
        }
    };

    /**
     * Reused text buffer for location and altitude labels; drawLabel clears it before each use, so
     * it carries no state between labels.
     */
    private final TextBuilder formatter = new TextBuilder();
    private final NodePrimitiveBase model;

    private NodePrimitive(Scene scene, NodePrimitiveBase model) {
        super(scene);
        this.model = model;
    }

    @Override
    public void onPrepare(ResultCallback callback) {
        // Registers this element for each listed id before super.onPrepare runs; ids 1 and 5 are
        // registered here but fall to the default branch of handle.
        callback.deliver(1, this);
        callback.deliver(2, this);
        callback.deliver(17, this);
        callback.deliver(18, this);
        callback.deliver(19, this);
        callback.deliver(5, this);
        super.onPrepare(callback);
    }

    @Override
    public boolean handleUri(Uri target) throws DataUnavailableException {
        // Returns true only when the node has no key; a node with a key reports the URI as not
        // handled here.
        return model.getNode().getKey() == null;
    }

    @Override
    public boolean handle(Scene mapView, ElementModel elementModel, Context context, int id) throws DataUnavailableException {
        final DomainModel.Node node = model.getNode();
        // A node without a key short-circuits to true, so the caller sees the id as handled even
        // though no action runs.
        if (node.getKey() == null) {
            return true;
        }
        switch (id) {
            case 17:
                // Open the node
                context.startActivity(node.getIntent(context).setData(node.getUri()));
                break;
            case 19:
                // Delete the node
                node.remove();
                // Removal changes stored data, so the scene is asked for a refresh rather than
                // only a redraw.
                getScene().requestRefresh();
                break;
            case 18:
                // Export the node
                context.startActivity(ExportActivity.createIntentForMapItems(context, node));
                break;
            case 2:
                // Add a node at this node's position
                insertNode(NodeSupport.newNode(node.getLat(), node.getLng(), node.getAlt()));
                break;
            // Ids other than 2, 17, 18 and 19 are reported as not handled.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void drawLabel(LabelRenderer labelRenderer) {
        try {
            final DomainModel.Node node = model.getNode();
            // Cleared before the switch so text from a previous location or altitude label is not
            // appended to.
            formatter.clear();
            switch (labelRenderer.getAspect()) {
                case NAME:
                    labelRenderer.drawText(node.getName());
                    break;
                case LOCATION:
                    // Only latitude and longitude go into the location text; altitude is drawn
                    // separately under ALTITUDE.
                    DranoRia.getInstance().measureFormatter().formatLocation(formatter, LocationUtils.createLocation(node.getLat(), node.getLng()), 4);
                    labelRenderer.drawText(formatter.toString());
                    break;
                case ALTITUDE:
                    DranoRia.getInstance().measureFormatter().writeAltitude(formatter, node.getAlt(), 4);
                    labelRenderer.drawText(formatter.toString());
                    break;
                default:
                    // TARGET and LENGTH, which getAspects also reports, are drawn by the base
                    // class here.
                    super.drawLabel(labelRenderer);
                    break;
            }
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Cannot draw label", e);
        }
    }

    @Override
    public Set<Aspect> getAspects() {
        // Builds a new EnumSet on each call.
        return EnumSet.of(Aspect.NAME, Aspect.LOCATION, Aspect.ALTITUDE, Aspect.TARGET, Aspect.LENGTH);
    }

    @Override
    public Point3D getPoint() throws DataUnavailableException {
        final DomainModel.Node node = model.getNode();
        // Longitude is passed before latitude; relocate converts back with latLngToMercator, so
        // the two calls pair up when a point is moved.
        return MercatorProjection.mercatorToLatLng(node.getLng(), node.getLat());
    }

    @Override
    public Uri getUri() throws DataUnavailableException {
        return model.getNode().getUri();
    }

    @Override
    public void onPointChanged(Point3D location) {
        try {
            // relocate logs its own save failures, so only a failure to read the node reaches this
            // catch.
            model.relocate(location);
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to move", e);
        }
    }

    @Override
    public void onRelease() {
        // setHighlighted on the model also writes the style's expanded flag to the node and
        // requests a redraw.
        model.setHighlighted(!model.isSelectable());
    }
}
