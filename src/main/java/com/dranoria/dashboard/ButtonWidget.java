/*
 * Dashboard widget that splits its content area into equal columns, one per added button, draws
 * each icon scaled to fit its column, and runs the matching script function on a short tap. Icons
 * and callbacks sit in two parallel lists filled together by addButton, so index i in one matches
 * index i in the other. drawContent records the content bounds it was given, and onTap reuses them
 * to find the tapped column, so hit testing depends on a prior draw. A long tap goes to the base
 * class, which opens the configuration.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import com.dranoria.resources.R;
import com.lanlenex.ninja.script.ScriptEngine;
import com.lanlenex.ninja.script.ScriptException;
import com.lanlenex.util.dialog.AlertBuilder;
import com.lanlenex.view.HighlightDrawable;

import org.mozilla.javascript.Function;

/**
 * Widget showing a row of buttons that call script functions when tapped.
 */
public class ButtonWidget extends AbstractWidget {

    /**
     * Parallel to callbacks; both lists grow only in addButton and are never shrunk.
     */
    private final List icons = new ArrayList();
    private final List callbacks = new ArrayList();
    /**
     * One shared highlight drawable, also used as the view background; drawContent paints it
     * before the icons, so it sits behind them.
     */
    private final HighlightDrawable background;
    /**
     * Content bounds from the last drawContent call; empty until the first draw.
     */
    private final RectF lastContentBounds = new RectF();

    public ButtonWidget(Context context, WidgetModel config, ThemeHost themeHost) {
        super(context, config, themeHost);
        final Drawable drawable = context.getResources().getDrawable(
                R.drawable.ic_btn_down);
        background = new HighlightDrawable(drawable);
        setBackgroundDrawable(background);
    }

    /**
     * Shrinks r to the icon's aspect ratio, centered in contentBounds. Icons wider than
     * contentBounds fill the width: ratio 2 in 100x100 gives offset (100-50)/2=25, so 100x50.
     * Other icons fill the height.
     */
    private static void fitIconBounds(RectF contentBounds, Rect r) {
        final float ra = (float) r.width() / r.height();
        if (ra > contentBounds.width() / contentBounds.height()) {
            final float offset = (contentBounds.height() - contentBounds.width() / ra) / 2f;
            r.set((int) contentBounds.left,
                    (int) (contentBounds.top + offset),
                    (int) contentBounds.right,
                    (int) (contentBounds.bottom - offset));
        } else {
            // Tall icons fill the height: ratio 0.5 in a 100x100 box gives offset
            // (100-0.5*100)/2=25, so a 50x100 rectangle.
            final float offset = (contentBounds.width() - ra
                    * contentBounds.height()) / 2f;
            r.set((int) (contentBounds.left + offset),
                    (int) contentBounds.top,
                    (int) (contentBounds.right - offset),
                    (int) contentBounds.bottom);
        }
    }

    /**
     * Computes column index out of count equal full-height columns; with bounds 300 wide and three
     * icons, index 1 spans 100 to 200. It is only called from loops over icons, so count is at
     * least 1.
     */
    private void layoutIcon(RectF contentBounds, RectF box, int index) {
        final int count = icons.size();
        final float buttonHeight = contentBounds.height();
        final float buttonWidth = contentBounds.width() / count;
        float l = contentBounds.left + index * buttonWidth;
        box.left = l;
        box.right = l + buttonWidth;
        box.top = contentBounds.top;
        box.bottom = contentBounds.bottom;
    }

    @Override
    public void onTap(float x, float y, Context context, boolean longTap) {
        if (!longTap) {
            final RectF b = new RectF();
            // Hit testing lays buttons out over the theme's content bounds from the last
            // drawContent pass, as used for drawing.
            final RectF contentBox = lastContentBounds;
            for (int i = 0; i < icons.size(); i++) {
                layoutIcon(contentBox, b, i);
                // RectF.contains includes the left and top edges but not the right and bottom, so
                // adjacent columns never both claim a tap.
                if (b.contains((int) x, (int) y)) {
                    // highlight the tapped button
                    final Drawable bounds = (Drawable) icons.get(i);
                    // The highlight takes the bounds the icon was last drawn with, so it covers
                    // that icon rather than the whole column.
                    background.setBounds(bounds.getBounds());
                    background.highlight();

                    try {
                        // The callback is called with no arguments; a ScriptException is shown in
                        // an alert instead of propagating.
                        ScriptEngine.getInstance()
                                .call((Function) callbacks.get(i),
                                        new Object[0]);
                    } catch (ScriptException e) {
                        new AlertBuilder(context).setMessage(e.getMessage()).show();
                    }
                    // Columns do not overlap, so the first hit ends the search.
                    break;
                }
            }
        } else {
            super.onTap(x, y, context, longTap);
        }
    }

    /** Installs new button. */
    public void addButton(int icon, Function fn) {
        // Zero is rejected because it is never a valid Android resource id.
        if (icon == 0) {
            throw new IllegalArgumentException("icon");
        }
        if (fn == null) {
            throw new NullPointerException("callback");
        }
        // The drawable is resolved once here; its intrinsic size later sets the aspect ratio in
        // drawContent.
        final Drawable image = getContext().getResources().getDrawable(icon);
        icons.add(image);
        callbacks.add(fn);
    }

    @Override
    protected void drawContent(Canvas canvas, Theme theme, RectF contentBounds) {
        // Saved so onTap can lay out the same columns for hit testing.
        lastContentBounds.set(contentBounds);
        background.draw(canvas);
        final Rect r = new Rect();
        final RectF b = new RectF();
        for (int i = 0; i < icons.size(); i++) {
            final Drawable drawable = (Drawable) icons.get(i);
            // r starts as the icon's natural size so fitIconBounds can read its aspect ratio
            // before replacing it with the fitted rectangle.
            r.set(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            layoutIcon(contentBounds, b, i);
            fitIconBounds(b, r);
            drawable.setBounds(r);
            drawable.draw(canvas);
        }
    }
}
