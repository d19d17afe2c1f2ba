/*
 * Draws a dashboard widget's chrome from a style resource: an outer frame drawable, a bold label
 * along the bottom and an inner window drawable behind the content. The constructor reads colours,
 * drawables and a font key from the style once. setSize must run before drawing or asking for
 * content bounds, because it computes the frame and window rectangles. prepareTextPaint applies
 * the style's typeface and a state colour to paints used for the content.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dranoria.common.R;
import com.lanlenex.util.PaintBuilder;

public final class StyledWidgetTheme implements WidgetTheme {

    private final float scale;
    private final TextPaint labelPaint;
    private final Drawable frame;
    private final Drawable window;
    private final int infoColor;
    private final int warnColor;
    private final int errorColor;
    private final Typeface typeface;
    private RectF bounds;
    private RectF content;

    public StyledWidgetTheme(Context context, int styleId) {
        // Density in pixels per dp; every inset below is multiplied by it.
        scale = context.getResources().getDisplayMetrics().density;

        final TypedArray styles =
                context.obtainStyledAttributes(styleId, R.styleable.DashboardWidget);
        try {
            final int labelColor =
                    styles.getColor(R.styleable.DashboardWidget_android_textColor, Color.WHITE);

            labelPaint = new PaintBuilder().setColor(labelColor).setAntiAlias().createText();
            labelPaint.setTextSize(
                    context.getResources().getDimensionPixelSize(R.dimen.miniview_label));
            labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // mutate gives this theme its own drawable state, so setBounds and setColorFilter here
            // do not affect other users of the same resource.
            frame = mutate(styles.getDrawable(R.styleable.DashboardWidget_android_background));
            window = mutate(styles.getDrawable(R.styleable.DashboardWidget_valueBackground));
            infoColor =
                    styles.getColor(R.styleable.DashboardWidget_infoColor, Color.WHITE);
            warnColor =
                    styles.getColor(R.styleable.DashboardWidget_warnColor, Color.WHITE);
            errorColor =
                    styles.getColor(R.styleable.DashboardWidget_errorColor, Color.WHITE);
            // The integer is a FontCache key; 0 picks the default typeface.
            final int font = styles.getInt(R.styleable.DashboardWidget_typeface, 0);
            typeface = FontCache.get().getTypeface(context, font);
        } finally {
            styles.recycle();
        }
    }

    private static Drawable mutate(Drawable d) {
        return d == null ? null : d.mutate();
    }

    @Override
    public void setSize(int w, int h) {
        // Example at density 2 with a 100 by 60 view: a margin of 2.6 gives bounds 2.6..97.4 by
        // 2.6..57.4. Content starts as that rectangle, lifts its bottom by the label text size,
        // then is inset 4 px sideways and 2.4 px vertically.
        final float margin = 1.3f * scale;
        bounds = new RectF(0, 0, w, h);
        bounds.inset(margin, margin);
        content = new RectF(bounds);
        content.bottom -= labelPaint.getTextSize();
        content.inset(2f * scale, 1.2f * scale);

        final Rect rc = new Rect();
        // The frame covers the rounded bounds and the window covers the rounded content area.
        bounds.round(rc);
        if (frame != null) frame.setBounds(rc);
        content.round(rc);
        if (window != null) window.setBounds(rc);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (frame != null) frame.setColorFilter(colorFilter);
        if (window != null) window.setColorFilter(colorFilter);
    }

    @Override
    public void drawBackground(Canvas canvas, Widget widget) {
        if (frame != null) frame.draw(canvas);

        // Draw the ellipsized label.
        final CharSequence title = widget.onGetTitle();
        // The label runs from its 4dp start to the right edge of bounds.
        final CharSequence t = TextUtils.ellipsize(title, labelPaint, bounds.right - 4f * scale,
                TextUtils.TruncateAt.END);
        // The baseline y is the height of bounds less 2dp, measured from the canvas top.
        canvas.drawText(t, 0, t.length(), 4f * scale, bounds.height() - 2f * scale,
                labelPaint);

        // Draw the background for the content we are about to view.
        if (window != null) window.draw(canvas);
    }

    @Override
    public RectF getContentBounds() {
        final RectF f;
        // With a window, the content area is the window's bounds shrunk by the drawable's padding
        // when it reports some. Without one, the content field itself is returned, so changes to
        // it alter the theme's own rectangle, and it is null until setSize runs.
        if (window != null) {
            final Rect wnd = new Rect();
            window.copyBounds(wnd);
            final Rect rc = new Rect();
            if (window.getPadding(rc)) {
                wnd.left += rc.left;
                wnd.top += rc.top;
                wnd.bottom -= rc.bottom;
                wnd.right -= rc.right;
            }
            f = new RectF(wnd);
        } else {
            f = content;
        }
        return f;
    }

    @Override
    public void prepareTextPaint(TextPaint paint, int flags) {
        paint.setTypeface(typeface);
        // The two lowest bits select the state colour.
        switch (flags & 3) {
            case 1:
                paint.setColor(infoColor);
                break;
            case 2:
                paint.setColor(warnColor);
                break;
            case 3:
                paint.setColor(errorColor);
                break;
            default:
                // Keep default color
        }
    }
}
