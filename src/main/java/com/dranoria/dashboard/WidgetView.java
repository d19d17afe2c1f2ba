/*
 * Wraps a single DashboardItem in a ViewGroup so that it can be dragged around the dashboard, and
 * forwards the DashboardItem calls (title, scale, load, save, key, start, stop, dispose) to the
 * wrapped item. The shared dragState field is set by the Draggable callbacks through setDragState,
 * which fades the view and picks a colour filter. onDraw reads the same field again, so the filter
 * stays in line with the state on every redraw. The ThemeProvider's current theme paints the
 * background in onDraw and gives the content rectangle that onLayout uses to place the wrapped
 * view.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lanlenex.dragdrop.Draggable;
import com.lanlenex.dragdrop.DropTarget;
import com.lanlenex.jsonite.JsonObject;

/**
 * ViewGroup wrapping the real widget and providing for its drag & drop.
 */
public class WidgetView extends ViewGroup implements DashboardItem, Draggable {

    /**
     * NONE is the resting state, DRAG means the widget is over a target that is not a TrashView,
     * and TRASH means it is over a TrashView, which turns the background red.
     */
    private enum DragState {
        NONE,
        DRAG,
        TRASH
    }

    /**
     * The wrapped item; its view is the only child of this group, and most DashboardItem methods
     * simply delegate to it.
     */
    private DashboardItem content;

    /**
     * The theme is fetched from here again on every draw, layout and state change, so a theme swap
     * shows on the next pass.
     */
    private ThemeProvider themeSource;

    /**
     * Starts at NONE, so the first draw applies no colour filter.
     */
    private DragState dragState = DragState.NONE;

    public WidgetView(final Context context, final DashboardItem content,
            final ThemeProvider themeSource) {
        super(context);
        this.content = content;
        this.themeSource = themeSource;
        // The wrapped view becomes the single child; its position is set in onLayout.
        addView(content.getView());
        // A ViewGroup skips onDraw by default; clearing the flag lets onDraw paint the theme
        // background.
        setWillNotDraw(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, activity transitions move this wrapper together with its child
            // as one unit.
            setTransitionGroup(true);
        }
    }

    /**
     * Called from both setDragState and onDraw, so the theme always carries the filter for the
     * current dragState.
     */
    private void applyThemeFilter(final WidgetTheme wt) {
        // Set the color filter depending on the drag state
        switch (dragState) {
            case NONE:
            case DRAG:
                wt.setColorFilter(null);
                break;
            case TRASH:
                // LightingColorFilter computes each channel as channel times multiplier over 255
                // plus add, clamped. With both set to opaque red, a grey pixel (128,128,128)
                // becomes (255,0,0).
                wt.setColorFilter(new LightingColorFilter(0xFFFF0000, 0xFFFF0000));
                break;
            default:
        }
    }

    /**
     * Stores the new state, starts the alpha animation that belongs to it, then reapplies the
     * theme filter and requests a redraw.
     */
    private void setDragState(final DragState ds) {
        dragState = ds;

        switch (ds) {
            case NONE:
                // After drag gets over, we fade it in
                animate()
                        .alpha(1.0f)
                        .setDuration(1000)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                break;
            case DRAG:
                // When a drag is started we fade it out
                animate()
                        .alpha(0.4f)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                break;
            // TRASH lands here and starts no animation. The alpha stays as it was, for example 0.4
            // if the widget was in DRAG before.
            default:

        }

        applyThemeFilter(themeSource.getTheme());
        invalidate();
    }


    @Override
    public CharSequence getTitle() {
        return content.getTitle();
    }

    @Override
    public void applyScale(final float scaleX, final float scaleY, final Context context,
            final boolean noGutters) {
        content.applyScale(scaleX, scaleY, context, noGutters);
    }

    /**
     * Each hover re-evaluates the target: a TrashView gives TRASH and any other target gives DRAG.
     * bringToFront keeps the dragged widget drawn above its siblings.
     */
    @Override
    public void onDragOver(final DropTarget view) {
        setDragState(view instanceof TrashView
                ? DragState.TRASH : DragState.DRAG);
        bringToFront();
        invalidate();
    }

    @Override
    public void load(final JsonObject json) {
        content.load(json);
    }

    @Override
    public void onDragEnd(final DropTarget view) {
        // Going back to NONE fades the widget in over 1000 ms and clears the red filter.
        setDragState(DragState.NONE);
        invalidate();
    }

    @Override
    public void save(final JsonObject json) {
        content.save(json);
    }

    @Override
    public View getView() {
        // Returns the wrapper rather than the content view, so the dashboard places and drags the
        // wrapper.
        return this;
    }

    @Override
    public String getKey() {
        return content.getKey();
    }

    @Override
    public void start() {
        content.start();
    }

    @Override
    public void stop() {
        content.stop();
    }

    @Override
    public void dispose() {
        content.dispose();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The theme paints the widget background on the canvas
        final WidgetTheme wt = themeSource.getTheme();
        applyThemeFilter(wt);
        // The theme is resized to the current bounds before drawing. The background is painted
        // here, and the children are drawn after onDraw, so the content sits on top.
        wt.setSize(getWidth(), getHeight());
        wt.draw(canvas, this);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean i, final int i2, final int i3, final int i4,
            final int i5) {
        // The incoming arguments are not read; the size comes from getWidth and getHeight, which
        // layout has already set. The theme must be sized first because its content rectangle
        // depends on that size.
        final WidgetTheme wt = themeSource.getTheme();
        wt.setSize(getWidth(), getHeight());
        final RectF rect = wt.getContentRect();
        final Rect intRect = new Rect();
        // RectF.round rounds each edge to the nearest integer, so a left edge of 3.5 becomes 4.
        rect.round(intRect);
        // The coordinates are relative to this view, so the content sits inside the theme's inset
        // area.
        content.getView().layout(intRect.left, intRect.top, intRect.right, intRect.bottom);
    }

    /**
     * Reports the spec sizes whatever the mode, so an AT_MOST of 300 still measures 300 wide.
     */
    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        // Take the full size offered by the container
        setMeasuredDimension(MeasureSpec.getSize(widthSpec),
                MeasureSpec.getSize(heightSpec));
    }


}
