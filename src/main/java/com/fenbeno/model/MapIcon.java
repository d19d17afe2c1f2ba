/*
 * Marker icon identified by name, with a scale and hotspot, plus hooks that apply it to nodes and
 * styles.
 */
package com.fenbeno.model;

import android.graphics.drawable.Drawable;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.ObjectUtils;

import java.util.Objects;

/**
 * Represents a marker icon in a specific scale.
 */
public abstract class MapIcon {

    private final String name;

    private final float scale;

    private final Dimension hotspotX;

    private final Dimension hotspotY;

    MapIcon(String name, float scale, Dimension hotspotX, Dimension hotspotY) {
        this.name = name;
        this.scale = scale;
        this.hotspotX = hotspotX;
        this.hotspotY = hotspotY;
    }

    public Dimension getHotspotX() {
        return hotspotX;
    }

    public Dimension getHotspotY() {
        return hotspotY;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Equality and hash use only the name, so icons that differ in scale or hotspot still compare
     * equal.
     */
    @Override
    public boolean equals( Object o ) {
        if( o instanceof MapIcon ) {
            return ObjectUtils.equal( ((MapIcon)o).getName(), name );
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode( name );
    }

    public void setDrawableBounds( Drawable drawable ) {
        Objects.requireNonNull( drawable );
        layoutDrawable( drawable );
    }

    /**
     * Sizes the drawable by scale and places it so the hotspot lies at the origin, with Y measured
     * up from the bottom edge. Example: scale 2 on a 16x16 drawable gives w=h=32. With xo=16 and
     * yo=0 the bounds are (-16,-32,16,0), so the image is centred over the point and stands on it.
     */
    protected void layoutDrawable( Drawable drawable ) {
        final float w = scale*drawable.getIntrinsicWidth();
        final float h = scale*drawable.getIntrinsicHeight();
        final float xo = hotspotX.resolve( w );
        final float yo = hotspotY.resolve( h );
        drawable.setBounds(
                Math.round( -xo ),
                Math.round( yo-h ),
                Math.round( w-xo ),
                Math.round( yo ));
    }

    public String getName() {
        return name;
    }

    public abstract boolean applyTo( DomainModel.Node entity ) throws DataUnavailableException;

    public abstract void writeTo( Style.StyleEditor editor );

    public abstract boolean matches( Style style );
}
