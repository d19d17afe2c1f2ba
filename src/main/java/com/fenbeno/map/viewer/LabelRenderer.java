package com.fenbeno.map.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * setCanvas must be called before drawText, since drawText uses the canvas and size set there.
 */
public class LabelRenderer {
    private final TextPaint paint;
    private final Aspect aspect;
    private final Context context;
    private int canvasWidth;
    private int canvasHeight;
    private Canvas canvas;

    /**
     * @param color    text color
     * @param textSize in pixels
     */
    LabelRenderer(final Context context, final Aspect aspect, int color, float textSize) {
        this.context = context;
        this.aspect = aspect;
        paint = new TextPaint();
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    public void drawResource(final int resourceId) {
        drawText(context.getString(resourceId));
    }

    public void drawText(final CharSequence string) {
        if (string != null) {
            // Lines wrap, and overflow is ellipsized at the end, at the canvas width minus 20,
            // which is 10 px on each side, matching the translate below.
            final Layout layout = new StaticLayout(string, 0, string.length(), paint, Math.max(0, canvasWidth - 20), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true, TextUtils.TruncateAt.END, canvasWidth - 20);

            // center the text vertically
            final int y = (canvasHeight - layout.getHeight()) / 2;

            // The translation stays on the canvas after drawing, so callers must save and restore
            // around repeated calls. For example, a height of 100 and a layout of 40 gives y = 30.
            canvas.translate(10, y);
            layout.draw(canvas);
        }
    }

    public Aspect getAspect() {
        return aspect;
    }

    public Context getContext() {
        return context;
    }

    public void setCanvas(final Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.canvasWidth = width;
        this.canvasHeight = height;
    }
}
