/*
 * Draws a map icon as a sprite at a fixed position and reports that position as zero-size bounds.
 * prepare clears the cached shape and sprite and asks the resource manager to load the icon by
 * name, falling back to a stock red cross. onResource takes the drawable, sizes it and requests a
 * redraw. After that, draw builds the sprite on first use and renders it. The visible flag is both
 * what isSelectable reports and what setHighlighted sets.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dranoria.DranoRia;
import com.dranoria.res.Resource;
import com.dranoria.res.ResourceCallback;
import com.fenbeno.model.MapIcon;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

public class IconPrimitive extends Primitive implements ResourceCallback, Bounded {

    protected static final float density = DranoRia.getInstance().getResources().getDisplayMetrics().density;

    /**
     * Icon height in dp; onResource multiplies it by the density.
     */
    protected static final float ICON_SIZE = 16.5f;

    /**
     * Hit size in pixels: 40 dp times density.
     */
    protected static final float HIT_SIZE = 40 * density;

    protected Marker shape;

    private SpriteRenderer.Sprite sprite;

    private Drawable drawable;

    protected boolean visible;

    protected MapIcon iconDef;

    protected Point3D position;

    public IconPrimitive(MapIcon iconDef, boolean visible, Position position) {
        this.visible = visible;
        setTarget(position);
        this.iconDef = iconDef;
    }

    private void clearCache() {
        shape = null;
        sprite = null;
    }

    @Override
    public void onResource(Resource resource) throws DataUnavailableException {
        GpsLog.verbose("Resource " + resource.getUri() + " is available");

        final Drawable drawable = resource.getDrawable(Resources.getSystem());
        if (drawable != null) {
            this.drawable = drawable;
            final Resources res = Resources.getSystem();
            final float density = res.getDisplayMetrics().density;
            int size = Math.round(ICON_SIZE * density);
            // Keeps the aspect ratio at the fixed height. A 48x32 drawable at density 2 gives size
            // 33 and width round(33*1.5) = 50.
            int width = Math.round(size * ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()));
            // Puts the bottom-left corner at the origin, so the icon sits above and to the right
            // of its position.
            drawable.setBounds(0, -size, width, 0);
            iconDef.setDrawableBounds(drawable);
            requestRedraw();
        }
    }

    @Override
    public void onError(String message) {
        GpsLog.error("Cannot load icon: " + message);
    }

    @Override
    public boolean isSelectable() {
        return visible;
    }

    @Override
    public BoundingBox getBounds() {
        return BoundingBox.around(position, 0, 0);
    }

    @Override
    public void prepare(Scene scene) {
        clearCache();
        loadIcon();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.visible = highlighted;
    }

    protected void draw() {
        if (drawable != null) {
            final SpriteRenderer spriteRenderer = getScene().getComponent(SpriteRenderer.class);
            // Holds this object's lock while the sprite is created and drawn.
            synchronized (this) {
                if (sprite == null) {
                    String name = iconDef.getName();
                    GpsLog.verbose("Creating sprite for " + name + " in icon " + this);
                    sprite = spriteRenderer.getSprite(name, drawable);
                }
                // Drawn at depth 3.
                spriteRenderer.drawSprite(getScene(), sprite, position.xCoord, position.yCoord, 3f);
            }
        }
    }

    protected MapIcon defaultIcon(Context context) {
        return StockIconDef.CROSS_RED.loadIcon(context);
    }

    protected void loadIcon() {
        try {
            String iconName = iconDef == null ? null : iconDef.getName();
            // A missing definition or a missing name both fall back to defaultIcon.
            if (iconName == null) {
                iconDef = defaultIcon(DranoRia.getInstance());
                iconName = iconDef.getName();
            }
            GpsLog.verbose("Loading " + iconName + " in " + this);
            // Results come back through this object's onResource or onError.
            DranoRia.getInstance().getResourceManager().loadFromUrl(iconName, this);
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to load icon", e);
        }
    }

    protected void releaseShape() {
        if (shape != null) {
            shape.reset();
            shape = null;
        }
    }

    protected void setTarget(Position point) {
        // Stores the point converted for the scene, then asks for a redraw.
        position = MercatorProjection.mercatorPointToLatLng(point);
        requestRedraw();
    }

    @Override
    public String toString() {
        return "IconPrimitive@" + hashCode() + "{target=" + position + "}";
    }
}
