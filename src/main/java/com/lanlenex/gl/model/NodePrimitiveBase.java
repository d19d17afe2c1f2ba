/*
 * Base for icon primitives backed by a stored node: subclasses supply getNode, and this class
 * turns highlight changes and moves into writes on that node. A highlight change mirrors into the
 * style's expanded flag, and the node is saved only when the editor's commit returns true.
 * Relocating projects the point, stores its latitude and longitude, saves the node and retargets
 * the icon.
 */
package com.lanlenex.gl.model;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapIcon;
import com.fenbeno.model.Style;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

public abstract class NodePrimitiveBase extends IconPrimitive {

    protected static final float SCALE = 1.2f;

    public NodePrimitiveBase(MapIcon icon, boolean expand, Position anchor) {
        super(icon, expand, anchor);
    }



    @Override
    public void setHighlighted(boolean selected) {
        super.setHighlighted(selected);
        try {
            final DomainModel.Node node = getNode();
            final Style.StyleEditor e = node.getStyleObj().edit();
            try {
                // The commit in finally runs even if setExpanded throws, and node.save runs only
                // when commit returns true.
                e.setExpanded(Style.ROOT_ID, selected);
            } finally {
                if (e.commit()) {
                    node.save();
                }
            }
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to save", e);
        }
        // The redraw is requested even after a failed read or save, so the on-screen highlight
        // changes regardless.
        requestRedraw();
    }

    /**
     * Moves the schema primitive to a new location.
     *
     * @param location the location where the primitive is relocated to
     */
    public void relocate(Point3D location) throws DataUnavailableException {
        final DomainModel.Node node = getNode();
        Position projected = MercatorProjection.latLngToMercator(location);
        // Only latitude and longitude are written; the node's altitude stays as it was.
        node.setLatitude(projected.getLat());
        node.setLongitude(projected.getLng());
        try {
            node.save();
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Cannot save", e);
        }
        setTarget(projected);
    }

    public abstract DomainModel.Node getNode() throws DataUnavailableException;

}
