/*
 * Draws a horizontal bar as consecutive filled rectangles at full view height, left to right in
 * the order parts were added. Each part's width is its fraction times the view width. addPart and
 * clearParts only change the list, so callers must invalidate the view to see the change.
 */
package com.dranoria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StackedBarView extends View {

    /**
     * One segment: a fraction of the total width plus an ARGB color.
     */
    private static class Part implements Serializable {

        private static final long serialVersionUID = 7208603456679825660L;

        /**
         * A fraction of the view width. Fractions summing to 1 fill the bar; a smaller sum leaves
         * the right end undrawn, and a larger one runs past the edge.
         */
        float relativeWidth;
        int color;

        public Part(float relativeWidth, int color) {
            this.relativeWidth = relativeWidth;
            this.color = color;
        }
    }

    private final List<Part> parts = new ArrayList<>();
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF bounds = new RectF();

    private final Paint paint = new Paint();

    public StackedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StackedBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
    }


    public void addPart(float relativeWidth, int color) {
        parts.add(new Part(relativeWidth, color));
    }

    public void clearParts() {
        parts.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int totalWidth = getWidth();

        bounds.left = 0f;
        bounds.top = 0f;
        bounds.bottom = getHeight();

        for (int i = 0; i < parts.size(); ++i) {
            final Part part = parts.get(i);
            // For example, with width 200 and parts 0.25 and 0.5, the rectangles span 0 to 50 and
            // 50 to 150, and 150 to 200 stays undrawn.
            bounds.right = bounds.left + part.relativeWidth*totalWidth;
            paint.setColor(part.color);
            canvas.drawRect(bounds, paint);
            // The next part starts exactly where this one ended.
            bounds.left = bounds.right;
        }
    }

}
