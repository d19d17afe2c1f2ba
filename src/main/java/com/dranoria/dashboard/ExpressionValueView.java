/*
 * Renders an ExpressionModel's value and unit as text sized to fill the widget's content rect. The
 * view observes the model, and each notification only invalidates. The draw then calls visit with
 * the view as ValueSink, through which setValue or setValueWithUnit store the text before it is
 * fitted. The fitted size is cached until the view size changes, and pause and resume are passed
 * on to the model.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dranoria.format.ValueSink;
import com.dranoria.widgets.R;
import com.lanlenex.util.FormatUtils;
import com.lanlenex.util.PaintBuilder;

import java.util.Observable;
import java.util.Observer;

public class ExpressionValueView extends AbsViewWidget implements ValueSink, Observer {

    private final ExpressionModel<?> source;

    private CharSequence value = "";
    private CharSequence unit = "";

    /**
     * Negative means not computed; onSizeChanged resets it, and the next draw derives it from the
     * height.
     */
    private float textSize = -1f;

    private int unitIndex;

    private int minHeight;

    private final TextPaint valuePaint = new PaintBuilder().textSize(100f).color(Color.WHITE).antiAlias().buildTextPaint();
    private final TextPaint unitPaint = new PaintBuilder().textSize(50f).color(Color.WHITE).antiAlias().buildTextPaint();

    public ExpressionValueView(Context context, ExpressionModel<?> source, ThemeProvider themeProvider) {
        super(context, source, themeProvider);
        this.source = source;
        this.minHeight = context.getResources().getDimensionPixelSize(R.dimen.value_min_height);
        // unitIndex starts at 0, so this stores 1 before any value arrives.
        updateUnit(1);
        source.addObserver(this);
    }

    private boolean updateUnit(int unitIndex) {
        boolean changed = false;
        if (this.unitIndex != unitIndex) {
            this.unitIndex = unitIndex;
            changed = true;
        }
        return changed;
    }

    @Override
    protected void drawContent(Canvas canvas, WidgetTheme theme, RectF mask) {
        source.visit(this);
        canvas.translate(mask.left, mask.top);
        theme.applyTextStyle(valuePaint, unitIndex);
        theme.applyTextStyle(unitPaint, unitIndex);

        if (textSize < 0) {
            // Starts from one line's share of the height: a 120px rect and a two-line value start
            // at 60.
            textSize = mask.height() / FormatUtils.lineCount(value);
        }

        // Shrink the text until value and unit fit the width
        while (textSize >= minHeight) {
            valuePaint.setTextSize(textSize);
            unitPaint.setTextSize(textSize * source.getUnitSizeStretch());
            // The unit paint is scaled by the model's stretch. At size 40, a 180px value and a
            // 60px unit sum to 240, which fits a 250px rect.
            final int w = (int) ((value == null ? 0 : StaticLayout.getDesiredWidth(value, valuePaint))
                    + (unit == null ? 0 : StaticLayout.getDesiredWidth(unit, unitPaint))
            );
            if (w == 0) {
                return;
            }
            if (w < mask.width()) {
                break;
            }
            // The reduced size stays in the field, so the text never grows again until
            // onSizeChanged resets it.
            textSize -= 1;
        }

        StaticLayout valueLayout = null;
        StaticLayout unitLayout = null;

        // Shrink further until the laid out lines fit the height
        while (textSize >= minHeight) {
            valuePaint.setTextSize(textSize);
            unitPaint.setTextSize(textSize * source.getUnitSizeStretch());
            valueLayout = new StaticLayout(value, valuePaint, (int) mask.width(), Layout.Alignment.ALIGN_NORMAL, 0.8f, 0, false);
            // The unit gets its own full-width layout, aligned opposite to the value, so both
            // start at the top of the rect.
            unitLayout = new StaticLayout(unit, unitPaint, (int) mask.width(), Layout.Alignment.ALIGN_OPPOSITE, 0.8f, 2, false);
            if (Math.max(valueLayout.getHeight(), unitLayout.getHeight()) < mask.height()) {
                break;
            }
            textSize -= 1;
        }

        // At the minimum, the value is laid out again with an end ellipsis at the rect width. If
        // the size started below the minimum, both loops are skipped and this is the only layout,
        // so the unit is not drawn.
        if (textSize <= minHeight) {
            valueLayout = new StaticLayout(value, 0, value.length(), valuePaint, (int) mask.width(), Layout.Alignment.ALIGN_NORMAL, 0.8f, 0, false, TextUtils.TruncateAt.END, (int) mask.width());
        }

        if (valueLayout != null) {
            valueLayout.draw(canvas);
        }

        if (unit != null && unitLayout != null) {
            unitLayout.draw(canvas);
        }

    }

    @Override
    public void setValue(CharSequence value) {
        // A bare value has an empty unit and unit index 1.
        setValueWithUnit(value, "", 1);
    }

    @Override
    public void setValueWithUnit(CharSequence value, CharSequence unit, int index) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        if (unit == null) {
            throw new NullPointerException("unit");
        }

        this.value = value;
        this.unit = unit;
        this.unitIndex = index;

        // Gives accessibility services the title, value and unit as one phrase.
        setContentDescription(source.getTitle() + " " + value + " " + unit);

    }

    @Override
    public void pause() {
        source.pause();
    }

    @Override
    public void resume() {
        source.resume();
    }

    @Override
    public void release() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observable ignores an observer that is already registered.
        source.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view stops receiving invalidations; onAttachedToWindow registers it again.
        source.deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forces the next draw to fit the text to the new size.
        textSize = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void update(Observable changeDisplay, Object onChange) {
        invalidate();
    }
}
