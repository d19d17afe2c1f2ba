/*
 * Base dashboard view that draws a themed background, leaves the content area to subclasses, and
 * routes taps to its model and drag events to its theme. Each draw sizes the theme to the view,
 * draws the background, then calls drawContent inside the theme's content bounds unless those
 * bounds are empty. Drag start and end switch a three-way drag state that fades the view and tints
 * the host's theme. Saving, restoring, activation and deactivation are empty hooks for subclasses.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dranoria.resources.R;
import com.lanlenex.drag.Draggable;
import com.lanlenex.drag.DropTarget;

import org.json.JSONObject;

/**
 * An abstract widget class as opposed to widget interface providing facilities
 * for rendering, dragging etc. It differentiates between in-active and dragged
 * (active) state
 */
public abstract class AbstractWidget extends View implements DashboardItem,
        Draggable {

    /**
     * Read once from the model at construction, so getTitle does not follow later changes to the
     * model's title.
     */
    private final CharSequence title;
    private final WidgetModel model;

    /**
     * The theme is fetched from the host on every draw and drag change rather than cached, so a
     * theme switched in the host takes effect on the next call.
     */
    private ThemeHost themeHost;

    /**
     * NONE is resting, DRAG is being moved, and TRASH is being moved while the drag source is a
     * TrashView.
     */
    private static enum DragState {
        NONE, DRAG, TRASH;
    }

    protected AbstractWidget(Context context, WidgetModel model,
                             ThemeHost themeHost) {
        super(context);
        // A null model is rejected at once because the title, tag and tap handling all read it.
        if (model == null) {
            throw new NullPointerException("value");
        }
        this.model = model;
        this.title = model.getTitle();
        this.themeHost = themeHost;
    }

    private void setDragState(DragState state) {
        final Theme theme = themeHost.getTheme();

        // NONE and DRAG clear the tint and play opposite partial fades; TRASH starts no animation
        // and tints the theme red through a lighting filter that multiplies and adds red.
        switch (state) {
            case NONE:
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_partial));
                theme.setColorFilter(null);
                break;
            case TRASH:
                theme.setColorFilter(new LightingColorFilter(Color.RED, Color.RED));
                break;
            case DRAG:
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_partial));
                theme.setColorFilter(null);
                break;
        }

        // Redrawing is needed because the theme's filter is only applied during onDraw.
        invalidate();
    }

    @Override
    public void saveState(JSONObject out) {
        // Do nothing here
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void restoreState(JSONObject obj) {
        // Do nothing here
    }

    @Override
    public String getWidgetTag() {
        return model.getTag();
    }

    @Override
    public void onActivate() {
        // Do nothing
    }

    @Override
    public void onDeactivate() {
        // Do nothing
    }

    /**
     * Called on tap; a long tap opens the configuration.
     */
    @Override
    public void onTap(float x, float y, Context context, boolean longTap) {
        if (longTap) {
            model.configure(getContext());
        } else {
            model.onTap(getContext());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Theme theme = themeHost.getTheme();
        // The theme is resized to this view before every draw, so its content bounds follow the
        // current layout.
        theme.setSize(getWidth(), getHeight());
        theme.drawBackground(canvas, this);
        final RectF contentBounds = theme.getContentBounds();
        // An empty content rectangle skips drawContent entirely, so subclasses never draw into
        // zero-sized bounds.
        if (!contentBounds.isEmpty()) {
            drawContent(canvas, theme, contentBounds);
        }
        super.onDraw(canvas);
    }

    protected abstract void drawContent(Canvas canvas, Theme theme,
                                        RectF bounds);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes exactly the sizes it is offered, whatever the spec mode, so the dashboard
        // layout alone decides its size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onDragStart(DropTarget source) {
        setDragState(source instanceof TrashView ? DragState.TRASH
                : DragState.DRAG);
        // Brings the dragged widget to the front so it is drawn above its siblings while it moves.
        bringToFront();
        invalidate();
    }

    @Override
    public void onDragEnd(DropTarget source) {
        setDragState(DragState.NONE);
        invalidate();
    }

}
