/*
 * A dashboard widget showing a row of icon buttons, each bound to a Rhino script Function.
 * addButton pairs an icon with its callback at the same list index. drawContent splits the content
 * rect into equal-width slots, fits each icon into its slot keeping its aspect ratio, and records
 * the rect so a short tap can be hit-tested against the same slots. A hit flashes a highlight
 * behind that icon and calls the function, showing the message of any ScriptException; long taps
 * go to the model's configure.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dranoria.core.R;
import com.lanlenex.ninja.script.ScriptException;
import com.lanlenex.ninja.script.Scripting;
import com.lanlenex.util.alert.MessageBuilder;
import com.lanlenex.view.HighlightDrawable;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Function;

public class JavascriptButtonWidget extends AbsViewWidget {

    private final List<Drawable> icons = new ArrayList<Drawable>();

    /**
     * Parallel to icons: index i in both lists belongs to the same button.
     */
    private final List<Function> callbacks = new ArrayList<Function>();

    private final HighlightDrawable background;

    /**
     * The content rect from the last draw. It stays empty until the first draw, so taps before
     * then hit no slot.
     */
    private final RectF lastMask = new RectF();

    public JavascriptButtonWidget(Context context, WidgetModel model, ThemeProvider themeProvider) {
        super(context, model, themeProvider);

        final Drawable down = context.getResources().getDrawable(R.drawable.ic_btn_down);
        background = new HighlightDrawable(down);
        setBackgroundDrawable(background);

    }

    private static void fitIntoBounds(RectF bounds, Rect intoRect) {

        // On entry intoRect holds the icon's intrinsic size; it is overwritten with the largest
        // rect of that aspect centred in bounds. A 100x50 icon in a 60x60 slot has ratio 2 > 1, so
        // its height becomes 30, with a 15px offset at top and bottom.
        final float imageRatio = (float) intoRect.width() / (float) intoRect.height();

        if (imageRatio > bounds.width() / bounds.height()) {
            final float offset = (bounds.height() - bounds.width() / imageRatio) / 2;
            intoRect.set((int) bounds.left, (int) (bounds.top + offset), (int) bounds.right, (int) (bounds.bottom - offset));
        } else {
            // The icon is relatively taller than the slot, so it fills the full height with equal
            // side margins.
            final float offset = (bounds.width() - imageRatio * bounds.height()) / 2;
            intoRect.set((int) (bounds.left + offset), (int) bounds.top, (int) (bounds.right - offset), (int) bounds.bottom);
        }

    }

    private void layoutSlot(RectF mask, RectF slot, int index) {
        final int count = icons.size();
        final float h = mask.height();
        // Three icons in a 300px-wide rect get 100px slots, and slot 2 spans 200 to 300 from
        // mask.left.
        final float slotWidth = mask.width() / count;
        slot.left = mask.left + index * slotWidth;
        slot.right = slot.left + slotWidth;
        slot.top = mask.top;
        slot.bottom = mask.bottom;

    }

    @Override
    public void handleTouch(float x, float y, Context context, boolean longTap) {
        if (!longTap) {
            final RectF slotRect = new RectF();
            // Hit testing splits the content rect of the last drawContent, as used for drawing.
            for (int i = 0; i < icons.size(); i++) {
                layoutSlot(lastMask, slotRect, i);
                if (slotRect.contains((int) x, (int) y)) {
                    final Drawable icon = icons.get(i);
                    // Icon bounds were set by the last drawContent, so the highlight covers the
                    // icon as last drawn.
                    background.setBounds(icon.getBounds());
                    background.flash();
                    try {
                        Scripting.get().call(callbacks.get(i), new Object[0]);
                    } catch (final ScriptException e) {
                        new MessageBuilder(context).message(e.getMessage()).show();
                    }
                    break;
                }
            }

        } else {
            super.handleTouch(x, y, context, longTap);
        }

    }

    public void addButton(int iconResource, Function callback) {
        if (iconResource == 0) {
            throw new IllegalArgumentException("icon");
        }
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        final Drawable up = getContext().getResources().getDrawable(iconResource);
        icons.add(up);
        callbacks.add(callback);
    }

    @Override
    protected void drawContent(Canvas canvas, WidgetTheme theme, RectF mask) {
        lastMask.set(mask);

        background.draw(canvas);

        final Rect rect = new Rect();

        final RectF tmpRect = new RectF();
        for (int i = 0; i < icons.size(); i++) {
            final Drawable icon = icons.get(i);
            rect.set(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            layoutSlot(mask, tmpRect, i);
            fitIntoBounds(tmpRect, rect);
            icon.setBounds(rect);
            icon.draw(canvas);
        }

    }
}
