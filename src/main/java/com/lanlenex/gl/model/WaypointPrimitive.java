/*
 * A map primitive for a stored node, which it keeps as an EntityKey and fetches from the datastore
 * on the first getNode. Two factories choose the primitive type from a style and its entity. A
 * binary whose style has a "corners" root attribute becomes an overlay, a picture becomes a
 * PicturePrimitive, and anything else becomes a WaypointPrimitive. For cursor rows, that check
 * happens only when iconName is non-null. When visible is true, draw and kind-1 picks use a name
 * caption beside the position. Otherwise the no-argument draw() and a point hit are used.
 */
package com.lanlenex.gl.model;

import android.database.Cursor;
import android.graphics.Typeface;

import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.fenbeno.model.DetachedNodeStyle;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapIcon;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.model.Style;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.Entity;
import com.lanlenex.datastore.EntityKey;
import com.lanlenex.util.GpsLog;

public final class WaypointPrimitive extends NodePrimitiveBase {

    /**
     * The same 16.5 size sets the caption hit height in pick, and its measured width sets the hit
     * width.
     */
    private static final TextRenderer.FontSpec LABEL_FONT = TextRenderer.createScaledFontSpec(Typeface.DEFAULT, 16.5f);

    private final EntityKey key;
    private DomainModel.Node node;
    private CaptionPrimitive label;

    protected WaypointPrimitive(EntityKey key, MapIcon icon, boolean expanded, Position pmfLocation)
            throws DataUnavailableException {
        super(icon, expanded, pmfLocation);

        this.key = key;
    }

    /**
     * Falls back to the red cross stock icon when the style has no icon or reading it fails.
     */
    public static MapIcon iconFor(Style style) {
        MapIcon icon;

        try {
            icon = style.getIcon();
        } catch (DataUnavailableException e) {
            icon = null;
        }

        if (icon == null) {
            icon = StockIconDef.CROSS_RED.loadIcon(DranoRia.getInstance());
        }

        return icon;
    }

    public static Primitive fromCursor(Cursor c, long styleId, final EntityKey key, String styleName,
                                       String iconName, Position location, Float azimuth) throws DataUnavailableException {
        // The datastore is required before any branch runs, even the one that does not use it.
        final Datastore datastore = DatastoreManager.requireDatastore();

        final Style style = new DetachedNodeStyle(styleId, styleName);

        final MapIcon icon = iconFor(style);

        if (iconName != null) {
            // A "corners" style means the row's entity is treated as a binary image and shown as
            // an overlay.
            if (style.hasRootAttribute("corners")) {
                final DomainModel.Binary image =
                        (DomainModel.Binary) datastore.toEntity(c);
                return new OverlayPrimitive(style, image);
            } else {
                final Entity entity = datastore.toEntity(c);
                if (entity instanceof DomainModel.Picture) {
                    DomainModel.Picture picture = (DomainModel.Picture) entity;
                    // A picture keeps the azimuth passed in, which may be null.
                    return new PicturePrimitive(picture, icon, style.isExpanded(false), location, azimuth);
                }

                return new WaypointPrimitive(key, icon, style.isExpanded(false), location);
            }
        } else {
            return new WaypointPrimitive(key, icon, style.isExpanded(false), location);
        }
    }

    public static Primitive fromNode(DomainModel.Node datanode) throws DataUnavailableException {

        final Style style = datanode.getStyleObj();

        final MapIcon icon = iconFor(style);

        if (datanode instanceof DomainModel.Binary) {
            if (style.hasRootAttribute("corners")) {
                return new OverlayPrimitive(style, (DomainModel.Binary) datanode);
            } else if (datanode instanceof DomainModel.Picture) {
                // The azimuth stays null unless the node has one.
                Float azimut = null;
                if (datanode.hasAzimuth()) {
                    azimut = datanode.getAzimuth();
                }
                return new PicturePrimitive((DomainModel.Picture) datanode, icon, style.isExpanded(false), datanode.getPmfLocation(), azimut);
            } else {
                return new WaypointPrimitive(datanode.getKey(), icon, style.isExpanded(false), datanode.getPmfLocation());
            }
        } else {
            return new WaypointPrimitive(datanode.getKey(), icon, style.isExpanded(false), datanode.getPmfLocation());
        }
    }

    @Override
    public void dispose() {
        // Clearing the cached node makes getNode fetch it again before the icon is reloaded. A
        // load failure is logged, and releaseShape runs either way.
        node = null;
        try {
            this.iconDef = getNode().getIcon();
            loadIcon();
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to load icon", e);
        }
        releaseShape();
    }

    @Override
    public void draw(Scene scene) {
        // Nothing is drawn when the position falls outside the camera. The caption is built once and
        // reused.
        if (scene.getCamera().containsProjectedPoint(position)) {
            if (visible) {
                try {
                    if (label == null) {
                        final String safeName = getNode().getSafeName();
                        label = new CaptionPrimitive(safeName, position);
                    }
                    label.draw(scene);
                } catch (DataUnavailableException e) {
                    // A node that cannot be read is logged, and the rest of the frame continues.
                    GpsLog.errorWithTrace("Cannot render node", e);
                }
            } else {
                // Without a caption, drawing falls back to the no-argument draw().
                draw();
            }
        }
    }

    @Override
    public void pick(HitTester hitTester) throws DataUnavailableException {
        // For kind 1 while visible, the hit area is the caption box. Its x starts a third of
        // HIT_SIZE past the position and its width is the scaled text width. Otherwise only the position
        // is offered.
        if (hitTester.getKind() == 1 && visible) {
            final float scale = hitTester.getMap().getScale();
            final String name = getNode().getSafeName();

            final float width = IconPrimitive.HIT_SIZE;
            // At density 2 and scale 1, the box height is 33. The box's y is moved a full scaled
            // HIT_SIZE from the position.
            final float halfHeight = IconPrimitive.density * 16.5f * scale;

            // The region right of the icon that is covered by the caption
            final BoundingBox region = BoundingBox.fromXYWH(
                    position.xCoord + width / 3 * scale, position.yCoord + scale * width,
                    scale * LABEL_FONT.measureWidth(name), halfHeight
            );
            hitTester.offerRegion(NodePrimitive.FACTORY, this, region, 4);
        } else {
            hitTester.offerPoint(NodePrimitive.FACTORY, this, position, 3);
        }
    }

    @Override
    public String toString() {
        // Shows identity hash and key only, without loading the node.
        return "WaypointPrimitive@" + hashCode() + "{key=" + key + '}';
    }

    @Override
    public DomainModel.Node getNode() throws DataUnavailableException {
        if (node == null) {
            // The fetched entity is cached, so later calls skip the datastore until dispose clears
            // it.
            node = (DomainModel.Node) DatastoreManager.requireDatastore().getEntity(key);
        }
        return node;
    }

}
