/*
 * Base class for dashboard widgets drawn as a single View. It holds a WidgetModel that supplies
 * the title, tag, tap and long-tap actions and JSON persistence, and a ThemeProvider whose theme
 * paints the background on each onDraw before subclasses draw into the theme's content rect. Drag
 * callbacks set a drag state that fades the view while it is dragged and tints the theme red while
 * it is over a TrashView.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanlenex.drag.Draggable;
import com.lanlenex.drag.DropTarget;
import com.lanlenex.jsonite.JsonObject;

public abstract class AbsViewWidget extends View implements DashboardItem, Draggable {

    /**
     * NONE outside a drag, DRAG while dragged, TRASH when the drop target is a TrashView;
     * applyTheme reads it on every draw.
     */
    private DragState dragState = DragState.NONE;

    private final CharSequence title;

    private final WidgetModel model;

    private ThemeProvider themeProvider;

    protected AbsViewWidget(Context context, WidgetModel model, ThemeProvider themeProvider) {
        super(context);
        if (model == null) {
            throw new NullPointerException("value");
        }
        this.model = model;
        // The title is read once here, so getTitle keeps returning this value.
        this.title = model.getTitle();
        this.themeProvider = themeProvider;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void handleTouch(float x, float y, Context context, boolean longTap) {
        if (longTap) {
            model.configure(getContext());
        } else {
            model.onTap(getContext());
        }
    }

    protected abstract void drawContent(Canvas canvas, WidgetTheme theme, RectF bounds);

    /**
     * Clears the filter for NONE and DRAG so a red tint from an earlier TRASH state does not carry
     * over when the provider returns the same theme object.
     */
    private void applyTheme(final WidgetTheme theme) {
        switch (dragState) {
        case DRAG:
        case NONE:
            theme.setColorFilter(null);
            break;
        case TRASH:
            theme.setColorFilter(new LightingColorFilter(0xFFFF0000, 0xFFFF0000));
            break;
        }
    }

    private void setDragState(DragState dragState) {

        this.dragState = dragState;

        // TRASH sets no alpha, so it keeps whatever alpha is already on the view.
        switch (dragState) {
        case DRAG:
            animate().alpha(0.4f).setInterpolator(new DecelerateInterpolator()).start();
            break;
        case NONE:
            animate().alpha(1f).setDuration(1000).setInterpolator(new DecelerateInterpolator()).start();
            break;
        }
        applyTheme(themeProvider.getTheme());
        invalidate();
    }

    @Override
    public void onDragStart(DropTarget v) {
        setDragState(v instanceof TrashView ? DragState.TRASH : DragState.DRAG);
        bringToFront();
        invalidate();
    }

    @Override
    public void save(JsonObject json) {
        model.serialize(new JsonStore(json));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDragEnd(DropTarget v) {
        setDragState(DragState.NONE);
        invalidate();
    }

    @Override
    public void load(JsonObject json) {
        model.deserialize(new JsonStore(json));
    }

    @Override
    public String getWidgetTag() {
        return model.getTag();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        final WidgetTheme theme = themeProvider.getTheme();
        applyTheme(theme);
        theme.setSize(getWidth(), getHeight());
        theme.drawBackground(canvas, this);
        final RectF mask = theme.getContentRect();
        // An empty content rect, such as a view not yet laid out, skips drawContent.
        if (!mask.isEmpty()) {
            drawContent(canvas, theme, mask);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by the parent, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

}
