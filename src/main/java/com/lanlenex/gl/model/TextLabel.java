/*
 * Draws one line of message text in the utility theme color with a scaled 16-size font. Its
 * position comes from the camera's width and height plus a settable line offset. prepare
 * rasterizes digits and the slash in advance.
 */
package com.lanlenex.gl.model;

import android.graphics.Typeface;
import android.net.Uri;

import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.ThemeColor;

public class TextLabel extends Primitive {

    public final static Uri MESSAGE_URI = Scene.localUri("message");
    private final TextRenderer.FontSpec font = TextRenderer.createScaledFontSpec(
            Typeface.DEFAULT, 16f);
    private final FloatColor color = FloatColor.fromArgb(ThemeColor.utilityColor.getColor());
    private String text;
    private int lineOffset;

    @Override
    public void draw(Scene scene) {
        if (text != null) {
            final Viewport cam = scene.getCamera();
            // For a 1080 by 1920 camera, a font size of 32 and a line offset of 0, the anchor is x
            // 532 and y 40 - 960 = -920.
            final TextRenderer renderer = scene.getComponent(TextRenderer.class);
            // getWidth() is an int, so halving it truncates. FAR alignment makes the text end at
            // the anchor, and 7 is passed as the border width.
            renderer.drawText(scene, font, color, text, cam.getWidth() / 2 - 8,
                    lineOffset + 8 + font.size - cam.getHeight() / 2, 7f, Font.Alignment.FAR);
        }
    }

    @Override
    public void prepare(Scene scene) {
        final TextRenderer renderer = scene.getComponent(TextRenderer.class);
        // These characters are rasterized up front, so numeric messages add no glyphs during draw.
        renderer.prepareText(font, "0123456789/");
    }

    public void setText(CharSequence text) {
        // The text is kept as a String copy, so later changes to a mutable CharSequence do not
        // show.
        this.text = text.toString();
    }

    public void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }
}
