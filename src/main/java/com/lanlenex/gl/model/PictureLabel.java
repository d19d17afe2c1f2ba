/*
 * Draws a picture's thumbnail as a sprite offset from its map location, with a target marker at
 * the point itself. The sprite is built on the first draw and kept in label until reset clears it.
 * The next draw then reloads the thumbnail and fetches the sprite again from the SpriteRenderer,
 * under a key made from the picture's key.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenbeno.model.DomainModel;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;

public class PictureLabel extends Marker {

    private final float thumbnailSize;
    private final DomainModel.Picture picture;
    private SpriteRenderer.Sprite label;

    public PictureLabel(DomainModel.Picture picture, Point3D location, float size) {
        this.thumbnailSize = size;
        this.picture = picture;
        this.location = location;
        // The frame uses twice the display density as its first argument and the thumbnail size
        // for both the other two.
        buildFrame(Resources.getSystem().getDisplayMetrics().density * 2.0f, size, size);
    }

    @Override
    public void reset() {
        label = null;
    }

    @Override
    public void draw(Scene scene) {

        float shift = this.size / 3.0f;

        final TargetProgram p = scene.getComponent(TargetProgram.class);
        final SpriteRenderer c = scene.getComponent(SpriteRenderer.class);
        if (label == null) {
            final Drawable drawable = new BitmapDrawable(Resources.getSystem(), picture.loadThumbnail());
            drawable.setBounds(0, 0, (int) thumbnailSize, (int) thumbnailSize);
            // Worked example: a 200x100 thumbnail gives aspect 2, so around receives 1/2 and 1; a
            // 100x200 thumbnail gives 0.5, so it receives 1 and 0.5, both centred at (0.5, 0.5).
            float aspect = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            final BoundingBox outline;
            if (aspect > 1) {
                outline = BoundingBox.around(new Point3D(0.5f, 0.5f), 1 / aspect, 1);
            } else {
                outline = BoundingBox.around(new Point3D(0.5f, 0.5f), 1, aspect);
            }
            // Sprites are keyed by "plabel:" plus the picture key, so getOrCreateSprite gives the
            // same sprite back for the same picture after a reset.
            label = c.getOrCreateSprite("plabel:" + picture.getKey(), drawable, outline);
        }
        // The sprite is offset by +shift, a third of size, and by -(size + thumbnailSize) from the
        // location.
        c.drawSpriteRotated(scene, label, location.xCoord, location.yCoord, 4.0f, 0, +shift, -size - thumbnailSize);

        // The target marker is drawn after the sprite, at the unshifted location.
        p.drawTarget(scene, location, 4.0f, Marker.HIGHLIGHT_COLOR, Marker.HALO_COLOR, buffer);
    }

}
