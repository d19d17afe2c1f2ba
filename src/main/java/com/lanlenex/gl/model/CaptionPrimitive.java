/*
 * Draws a short text label beside a map point together with a target marker at that point. The
 * font size and a frame built from the text's measured width and line height are fixed once in the
 * constructor. Each draw places the text using the inherited size field and renders the marker at
 * the same location.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.fenbeno.geo.Point3D;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.model.TextRenderer.FontSpec;

/**
 * Caption drawn next to a point.
 */
public class CaptionPrimitive extends Marker {

    protected static final float TEXT_SIZE = 16.5f;

    private static final FloatColor labelStyle = FloatColor.BLACK;

    private final String label;

    protected FontSpec font;

    public CaptionPrimitive(String label, Point3D position) {
        this.label = label;
        this.font = TextRenderer.createScaledFontSpec(Typeface.DEFAULT, TEXT_SIZE);
        this.location = position;
        // The frame unit is 4 density-independent pixels in device pixels, for example 8 on a
        // density-2 screen.
        float unitSize = Resources.getSystem().getDisplayMetrics().density * 4f;
        buildFrame(unitSize, this.font.measureWidth(label), this.font.lineHeight);
    }

    @Override
    public void draw(Scene ctx) {
        // The text is shifted right by a third of size and placed one size away vertically, so it
        // sits next to the target without covering it.
        float shift = size / 3.0f;

        ctx.getComponent(TextRenderer.class).drawClippedText(ctx, font, labelStyle, label,
                location, shift, -size, 4.0f, Font.Alignment.NEAR);
        ctx.getComponent(TargetProgram.class)
                .drawTarget(ctx, location, 4.0f, HIGHLIGHT_COLOR, HALO_COLOR, buffer);
    }
}
