/*
 * Places a picture node on the map. When visible is set, drawing goes to a PictureLabel built on
 * first use; otherwise it goes to the inherited draw(). A direction indicator is added on top when
 * a text value was given. Picking offers a thumbnail-sized region when the tester kind is 1 and
 * the primitive is visible, and a point in all other cases. Both offers use NodePrimitive.FACTORY,
 * so a hit becomes a NodePrimitive. load drops the cached shape so the next draw builds a fresh
 * one.
 */
package com.lanlenex.gl.model;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapIcon;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.ThemeColor;

/**
 * A primitive drawing a picture marker.
 */
public class PicturePrimitive extends NodePrimitiveBase {

    private final static int ICON_SIZE2 = 45;

    private final DomainModel.Picture picture;

    private final float iconSize;

    private final Float text;

    private final FloatColor anchor;

    PicturePrimitive(DomainModel.Picture picture, MapIcon mapIcon, boolean expand, Position anchor, Float text) throws DataUnavailableException {
        super(mapIcon, expand, anchor);
        // Icon size is ICON_SIZE2 scaled by the density.
        this.iconSize = density * ICON_SIZE2;
        this.picture = picture;
        this.text = text;
        // Theme utility colour at half alpha, used only as the colour of the direction indicator.
        this.anchor = FloatColor.fromArgb(ThemeColor.utilityColor.getColor()).withAlpha(0.5f);
    }

    @Override
    public void draw(Scene scene) {
        // Positions outside the camera are skipped entirely, including the direction indicator.
        if (!scene.getCamera().containsProjectedPoint(position)) {
            return;
        }
        if (visible) {
            if (shape == null) {
                shape = new PictureLabel(picture, position, iconSize);
            }
            shape.draw(scene);
        } else {
            draw();
        }
        // A null text means no direction indicator; any other value is passed unchanged to
        // drawDirection.
        if (text != null) {
            final DirectionProgram directionProgram = scene.getComponent(DirectionProgram.class);
            directionProgram.drawDirection(scene, anchor, position, text);
        }
    }

    @Override
    public void pick(HitTester hitTester) throws DataUnavailableException {
        if (hitTester.getKind() == 1 && visible) {
            float scale = hitTester.getMap().getScale();
            float margin = HIT_SIZE / 3.0f * scale;
            float size = iconSize * scale;
            // Worked example: at scale 2 with an iconSize of 90 the region is 180 by 180, offset
            // from the position by HIT_SIZE/3*2 in x and HIT_SIZE*2 in y.
            BoundingBox bb = BoundingBox.fromXYWH(margin + position.xCoord, HIT_SIZE * scale + position.yCoord, size, size);
            hitTester.offerRegion(NodePrimitive.FACTORY, this, bb, 4);
        } else {
            // This branch also covers a tester kind of 1 while the primitive is not visible.
            hitTester.offerPoint(NodePrimitive.FACTORY, this, position, 3);
        }
    }

    @Override
    public void load() throws DataUnavailableException {
        super.load();
        // The shape is released after the data reload so that the next draw rebuilds the label
        // from the reloaded picture.
        releaseShape();
    }

    @Override
    public String toString() {
        return "PicturePrimitive{key=" + picture.getKey() + '}';
    }

    @Override
    public DomainModel.Node getNode() {
        return picture;
    }
}
