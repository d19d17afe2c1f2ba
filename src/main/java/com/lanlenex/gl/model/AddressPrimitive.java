/*
 * Places an address on the map as a stock address icon at the address's longitude and latitude.
 * Once the inherited visible flag is set, it switches to a caption with the label text; the
 * CaptionPrimitive is built on first use and cached in the inherited shape field. Picking a
 * visible address offers a rectangular region estimated from the label width and the map scale. In
 * every other case picking offers only the point itself. Both paths hand the hit tester
 * AddressItem.CREATOR.
 */
package com.lanlenex.gl.model;

import android.graphics.Typeface;
import android.location.Address;

import com.dranoria.DranoRia;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;

/**
 * Primitive that describes an address displayed on the map.
 */
public class AddressPrimitive extends IconPrimitive {

    private final String name;

    private final Address address;

    /**
     * Measures the label for hit bounds in pick; it uses the same 16.5 size that the caption uses
     * for drawing.
     */
    private final TextRenderer.FontSpec font;

    public AddressPrimitive(String label, Address address) {
        super(StockIconDef.ADDRESS.loadIcon(DranoRia.getInstance()), true,
                addressToPoint(address));
        this.name = label;
        this.address = address;
        font = TextRenderer.createScaledFontSpec(Typeface.DEFAULT, 16.5f);
    }

    private static Position addressToPoint(Address address) {
        // Position takes x then y, so longitude goes first and latitude second, both narrowed from
        // double to float.
        return new Position((float) address.getLongitude(), (float) address.getLatitude());
    }

    @Override
    public void draw(Scene ctx) {
        // Nothing is drawn, neither icon nor caption, while the position lies outside the camera
        // bounds.
        if (!ctx.getCamera().containsProjectedPoint(position))
            return;
        if (!visible) {
            draw();
        }
        else {
            // The caption is created once, on the first visible draw, so the label text is fixed
            // from then on.
            if (shape == null) {
                shape = new CaptionPrimitive(getName(), position);
            }
            shape.draw(ctx);
        }
    }

    @Override
    public void pick(HitTester fp) throws DataUnavailableException {
        // Only hit kind 1 on a shown caption gets the larger label region; the two offer calls
        // also pass different final arguments, 4 and 3.
        if (fp.getKind() == 1 && visible) {
            // Quick and dirty compute bounds
            float zoom = fp.getMap().getScale();
            String labelText = getName();
            float mHalfSize = HIT_SIZE;
            // Text height is the font size in pixels times the zoom, for example density 2 and
            // zoom 2 give 2 * 16.5 * 2 = 66.
            float textHeight = IconPrimitive.density * 16.5f * zoom;
            float textWidth = zoom * font.measureWidth(labelText);
            // The box starts a third of HIT_SIZE (scaled by zoom) to the right of the position and
            // one full HIT_SIZE (scaled) off it vertically, so it covers the caption text rather
            // than the icon.
            BoundingBox mBounds = BoundingBox.fromXYWH(
                    mHalfSize / 3.0f * zoom + position.xCoord,
                    mHalfSize * zoom + position.yCoord, textWidth, textHeight);
            fp.offerRegion(AddressItem.CREATOR, this, mBounds, 4);
        } else {
            fp.offerPoint(AddressItem.CREATOR, this, position, 3);
        }
    }

    @Override
    public String toString() {
        return "AddressPrimitive{waypoint=" + address + "}";
    }

    /**
     * Returns the same Address object as getAddress.
     */
    public Address getWaypointKey() {
        return address;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }
}
