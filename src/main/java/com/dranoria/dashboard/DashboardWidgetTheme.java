/*
 * Draws the frame of a dashboard widget from a style resource. The constructor reads a text color,
 * two optional drawables, three severity colors and a typeface index, then recycles the attribute
 * array. setSize must run before draw, which reads bounds: it builds the outer and inner
 * rectangles and places the drawables. draw paints the background, the ellipsized title and then
 * the value background. getBounds gives the area for the value, and applyStyle sets the typeface
 * and a color taken from the severity bits.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.content.res.Resources;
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

import com.dranoria.GpsResources.Dimen;
import com.dranoria.GpsResources.Styleable;
import com.lanlenex.util.PaintBuilder;

public final class DashboardWidgetTheme implements WidgetTheme {

    /**
     * Display density, used to turn the dp sizes below into pixels.
     */
    private final float density;

    private final TextPaint textPaint;

    private final Drawable background;

    private final Drawable valueBackground;

    private final Typeface typeface;

    private final int infoColor;

    private final int warnColor;

    private final int errorColor;

    /**
     * Null until setSize runs.
     */
    private RectF bounds;

    /**
     * The value area: bounds minus the label height, inset by 2 dp at each side and 1.2 dp at top
     * and bottom.
     */
    private RectF innerBounds;

    public DashboardWidgetTheme(Context context, int styleId) {
        final Resources rs = context.getResources();

        density = rs.getDisplayMetrics().density;

        final TypedArray arr = context.obtainStyledAttributes(styleId, Styleable.DashboardWidget);
        // The finally block recycles the TypedArray even if a lookup throws.
        try {
            final int textColor = arr.getColor(Styleable.DashboardWidget_android_textColor, Color.WHITE);
            textPaint = new PaintBuilder().withColor(textColor).withAntiAliasOn().getTextPaint();
            // The label size comes from the miniview_label dimension, in whole pixels.
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(Dimen.miniview_label));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Either drawable is null when the style omits it, and every later use checks for
            // null.
            background = mutateDrawable(arr.getDrawable(Styleable.DashboardWidget_android_background));
            valueBackground = mutateDrawable(arr.getDrawable(Styleable.DashboardWidget_valueBackground));
            infoColor = arr.getColor(Styleable.DashboardWidget_infoColor, Color.WHITE);
            warnColor = arr.getColor(Styleable.DashboardWidget_warnColor, Color.WHITE);
            errorColor = arr.getColor(Styleable.DashboardWidget_errorColor, Color.WHITE);
            // The style stores an index, defaulting to 0, that FontRegistry turns into a Typeface.
            final int tfIndex = arr.getInt(Styleable.DashboardWidget_typeface, 0);
            typeface = FontRegistry.INSTANCE.getTypeface(context, tfIndex);
        } finally {
            arr.recycle();
        }
    }

    /**
     * mutate gives each drawable its own state, so the color filters and bounds set here do not
     * reach other users of the same resource.
     */
    private static Drawable mutateDrawable(Drawable input) {
        return input == null ? null : input.mutate();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (background != null) {
            background.setColorFilter(cf);
        }
        if (valueBackground != null) {
            valueBackground.setColorFilter(cf);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Example at density 2 with width 100, height 60 and text size 24: bounds is (2.6, 2.6,
        // 97.4, 57.4) and innerBounds is (6.6, 5.0, 93.4, 31.0), which round to (3, 3, 97, 57) and
        // (7, 5, 93, 31).
        float borderWidth = density * 1.3f;
        final float topMargin = density * 1.2f;
        bounds = new RectF(0, 0, width, height);
        bounds.inset(borderWidth, borderWidth);
        innerBounds = new RectF(bounds);
        // The label's text height is reserved at the bottom before the inner insets are applied.
        innerBounds.bottom -= textPaint.getTextSize();
        innerBounds.inset(2f * density, topMargin);
        // Drawables take integer bounds, and setBounds copies the values, so tmp can be reused for
        // the second drawable.
        Rect tmp = new Rect();
        bounds.round(tmp);
        if (background != null) {
            background.setBounds(tmp);
        }
        innerBounds.round(tmp);
        if (valueBackground != null) {
            valueBackground.setBounds(tmp);
        }
    }

    @Override
    public RectF getBounds() {
        // The value drawable's bounds are shrunk by its padding, so (7, 5, 93, 31) with padding 2
        // on each side gives (9, 7, 91, 29). With no value drawable, the innerBounds object itself
        // is returned, not a copy.
        if (valueBackground != null) {
            Rect tmp = new Rect();
            valueBackground.copyBounds(tmp);
            Rect padding = new Rect();
            // getPadding returns false when the drawable has no padding, and the bounds are then
            // used unchanged.
            if (valueBackground.getPadding(padding)) {
                tmp.left += padding.left;
                tmp.top += padding.top;
                tmp.bottom -= padding.bottom;
                tmp.right -= padding.right;
            }
            return new RectF(tmp);
        } else {
            return innerBounds;
        }
    }

    @Override
    public void draw(Canvas canvas, Widget widget) {
        // The drawing order sets the layering: background first, then the title, then the value
        // background on top.
        if (background != null) {
            background.draw(canvas);
        }

        final float margin = 4f * density;
        // The label runs from its 4 dp start to the right edge of bounds before it is ellipsized;
        // at density 2, bounds ending at 97.4 px allow 89.4 px.
        final CharSequence text = TextUtils.ellipsize(widget.getTitle(), textPaint,
                bounds.right - margin, TextUtils.TruncateAt.END);
        // The baseline sits 2 dp above the height of bounds, so 54.8 − 4 = 50.8 px at density 2.
        canvas.drawText(text, 0, text.length(), margin, bounds.height() - 2f * density, textPaint);

        if (valueBackground != null) {
            valueBackground.draw(canvas);
        }
    }

    @Override
    public void applyStyle(TextPaint textPaint, int style) {
        // The typeface is set for every style; only the color depends on the severity bits.
        textPaint.setTypeface(typeface);
        // The two lowest bits select the severity: 1 info, 2 warning, 3 error.
        switch (style & 3) {
            case 1:
                textPaint.setColor(infoColor);
                break;
            case 2:
                textPaint.setColor(warnColor);
                break;
            case 3:
                textPaint.setColor(errorColor);
                break;
            // Higher bits are masked away, so style 4 gives 0 and keeps the color, while 7 gives 3
            // and picks the error color.
            default:
                // leave as it is
        }
    }

}
