/*
 * Lays out two panes split at a fraction of the view's width or height, with a draggable handle
 * over the divider. The orientation attribute picks a handle subclass, and that subclass does all
 * measuring and layout for the panes and itself. The panes are the first two children that are not
 * the handle. Touches near the divider go to a gesture detector, and a long press there shows the
 * handle and sets the dragging state. Later moves turn the touch coordinate into a new fraction
 * and request layout. Lifting or cancelling fades the handle out and ends the drag.
 */
package com.lanlenex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranoria.GpsResources;

public final class SplitView extends ViewGroup implements GestureDetector.OnGestureListener {

    /**
     * Value 0 of the orientation attribute, which is also the default when the attribute is
     * missing, selects the handle that splits the width into side-by-side panes.
     */
    private static final int VERTICAL_ORIENTATION = 0;

    private static final int DRAGGING = 2;

    private static final int HANDLE_COLOR = Color.rgb(0x1c, 0x1c, 0x1c);

    /**
     * Converted to pixels in the constructor; at density 3 this gives a handleSize of 90px.
     */
    private static final float HANDLE_SIZE_DP = 30f;

    /**
     * 48dp in pixels. Only the stacked-pane handle reads it, to keep the top pane at least this
     * tall while dragging.
     */
    private final float minSize;

    private final float density;

    private final float handleSize;

    /**
     * Fraction of the width or height given to the first pane, kept within 0..1 by
     * setSplitPosition.
     */
    private float splitPosition = 0.666f;

    private boolean persistDefaults;

    /**
     * Fixed at construction, so the orientation cannot change afterwards. The handle is also a
     * real child of this view.
     */
    private final SplitHandle handle;

    /**
     * 0 while idle, DRAGGING from a long press until the next ACTION_UP or ACTION_CANCEL.
     */
    private int dragState = 0;

    private final GestureDetector gestureDetector;

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The detector calls back into this view's listener methods, and only onLongPress has an
        // effect.
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(true);

        density = context.getResources().getDisplayMetrics().density;
        // The TypedArray is recycled once the orientation is read.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, GpsResources.Styleable.SplitView);
        int orientation = typedArray.getInt(GpsResources.Styleable.SplitView_orientation, VERTICAL_ORIENTATION);
        if (orientation == VERTICAL_ORIENTATION) {
            handle = new VerticalSplitHandle(context);
        }
        else {
            handle = new HorizontalSplitHandle(context);
        }
        typedArray.recycle();
        final float density = context.getResources().getDisplayMetrics().density;
        handleSize = HANDLE_SIZE_DP * density;

        minSize = 48 * density;
        // The handle is added before any inflated panes, so the child list always contains it.
        // getNonHandleChild skips it when locating the panes.
        addView(handle);
    }

    private void stopDragging() {
        // fadeOut ends by setting GONE, so a handle that is already hidden is left alone.
        if (handle.getVisibility() == VISIBLE) {
            handle.fadeOut();
        }
        dragState = 0;
    }

    /**
     * The index counts only children that are not the handle, in child order. With children [A,
     * handle, B], index 1 returns B. Measure and layout therefore need at least two panes;
     * otherwise this throws IllegalArgumentException.
     */
    private View getNonHandleChild(int index) {
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child != handle) {
                if (index == 0) {
                    return child;
                }
                --index;
            }
        }
        throw new IllegalArgumentException();
    }

    public float getSplitPosition() {
        return splitPosition;
    }

    /**
     * Whether the owner should store the split position as the default for this orientation,
     * because none is stored yet.
     */
    public void setPersistDefaults(boolean persistDefaults) {
        this.persistDefaults = persistDefaults;
    }

    public void setHandleVisible(boolean visible) {
        // GONE takes effect at once. A later long press sets the handle VISIBLE again.
        handle.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        // Moves the handle to the end of the child list so it draws above the panes. Pane order is
        // unaffected because the panes are found by skipping the handle.
        handle.bringToFront();
        super.onAttachedToWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Reached only for gestures the detector was fed. Setting DRAGGING makes later moves near
        // the divider get intercepted and then applied in onTouchEvent.
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        handle.setVisibility(VISIBLE);
        handle.bringToFront();
        handle.fadeIn();
        dragState = DRAGGING;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes a gesture away from the panes only when the event lies near the divider and either
        // the detector consumed it or a drag is in progress. Lift and cancel events are never
        // intercepted.
        switch (ev.getActionMasked()) {
            // Any lift or cancel ends the drag wherever it happens. The detector also sees it so its
            // long-press tracking resets.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                // Forward the event to the gesture detector as well.
                gestureDetector.onTouchEvent(ev);
                break;
            default:
                // Events away from the divider are not fed to the detector here, so a long press
                // over a pane cannot start a drag through this path.
                if (handle.isTouchOnHandle(ev)) {
                    if (gestureDetector.onTouchEvent(ev)) {
                        return true;
                    }
                    if (dragState == DRAGGING) {
                        return true;
                    }
                }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The handle places both panes and itself in this view's own coordinates, which start at
        // 0.
        handle.layoutChildren(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the two panes are measured here. The handle gets its frame directly in layout, and
        // super sets this view's own size from the specs.
        handle.measureHandleAndPanes(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event that reaches this view, so it can time a long press that
        // started here.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                // Returning true consumes the end of the gesture whether or not a drag was active.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragState == DRAGGING) {
                    // The fraction comes from the raw touch coordinate and is clamped by
                    // setSplitPosition.
                    setSplitPosition(handle.getFractionAt(event));
                    return true;
                }
                break;
        }
        return false;
    }

    public void setSplitPosition(float fraction) {
        // A value of 1.3 becomes 1.0 and -0.2 becomes 0.0. requestLayout re-runs measure and
        // layout so the panes take their new sizes.
        splitPosition = Math.max(0.0f, Math.min(1.0f, fraction));
        requestLayout();
    }

    /**
     * An ImageView drawn over the divider. Subclasses supply the geometry for one axis: the
     * divider position, hit testing, conversion from touch to fraction, and pane measurement and
     * layout.
     */
    private static abstract class SplitHandle extends ImageView {

        public SplitHandle(Context context) {
            super(context);
            setVisibility(VISIBLE);
            setScaleType(ScaleType.CENTER);
            setBackgroundColor(HANDLE_COLOR);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Fading out on attach means the handle starts hidden and becomes GONE after 800 ms,
            // until a long press brings it back.
            fadeOut();
        }

        public abstract float getHandlePosition();

        public abstract float getFractionAt(MotionEvent event);

        public abstract boolean isTouchOnHandle(MotionEvent event);

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        public abstract void layoutChildren(boolean changed, int l, int t, int r, int b);

        public abstract void measureHandleAndPanes(int widthMeasureSpec, int heightMeasureSpec);

        public void fadeOut() {
            // Alpha goes to 0 over 800 ms and then visibility is set to GONE.
            animate()
                    .setDuration(800)
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(GONE);
                        }
                    }).start();
        }

        public void fadeIn() {
            // Alpha goes to 1 over 400 ms. The listener replaces any earlier one set on this
            // animator.
            animate()
                    .setDuration(400)
                    .alpha(1.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setAlpha(1.0f);
                        }
                    }).start();
        }
    }

    private class VerticalSplitHandle extends SplitHandle {

        public VerticalSplitHandle(Context context) {
            super(context);
            setImageResource(GpsResources.Drawable2.splitter_handle_vert);
        }

        @Override
        public float getHandlePosition() {
            // The pixel x of the divider. For example, 1080 * 0.666 + 0.5 = 719.78.
            return SplitView.this.getWidth() * splitPosition + 0.5f;
        }

        @Override
        public float getFractionAt(MotionEvent event) {
            return event.getX() / SplitView.this.getWidth();
        }

        @Override
        public boolean isTouchOnHandle(MotionEvent event) {
            // A touch counts as on the handle within 20dp on either side of the divider. At
            // density 3 this is 60px, so x between 659.78 and 779.78 for the example above.
            return Math.abs(handle.getHandlePosition() - event.getX()) < 20 * density;
        }

        @Override
        public void layoutChildren(boolean changed, int l, int t, int r, int b) {
            final View child1 = getNonHandleChild(0);
            final View child2 = getNonHandleChild(1);

            // The first pane ends and the second begins at the rounded divider, and the handle is
            // centered on it at handleSize wide. With p 719.78 and handleSize 90, the divider is
            // at 720 and the handle spans 675..765.
            float p = getHandlePosition();
            final int hpos = Math.round(p);
            final int hpos1 = Math.round(p - handleSize / 2);
            final int hpos2 = Math.round(p + handleSize / 2);

            final int height = b - t;

            child1.layout(0, 0, hpos, height);
            child2.layout(hpos, 0, r - l, height);
            handle.layout(hpos1, 0, hpos2, height);
        }

        @Override
        public void measureHandleAndPanes(int widthMeasureSpec, int heightMeasureSpec) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // The first pane gets (int)(1080 * 0.666 + 0.5) = 719 and the second gets 361. The
            // height spec is passed to both panes unchanged.
            final int width1 = (int) (width * splitPosition + 0.5f);

            final View child1 = getNonHandleChild(0);
            final View child2 = getNonHandleChild(1);

            child1.measure(MeasureSpec.makeMeasureSpec(width1, MeasureSpec.EXACTLY), heightMeasureSpec);
            child2.measure(MeasureSpec.makeMeasureSpec(width - width1, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HorizontalSplitHandle extends SplitHandle {

        public HorizontalSplitHandle(Context context) {
            super(context);
            setImageResource(GpsResources.Drawable2.splitter_handle_horz);
        }

        @Override
        public float getHandlePosition() {
            return SplitView.this.getHeight() * splitPosition + 0.5f;
        }

        @Override
        public float getFractionAt(MotionEvent event) {
            // The touch y is raised to at least minSize before dividing. At density 2 (minSize 96)
            // with height 1000, y 40 gives 0.096.
            return Math.max(minSize, event.getY()) / SplitView.this.getHeight();
        }

        @Override
        public boolean isTouchOnHandle(MotionEvent event) {
            return Math.abs(handle.getHandlePosition() - event.getY()) < 20 * density;
        }

        @Override
        public void layoutChildren(boolean changed, int l, int t, int r, int b) {
            final View child1 = getNonHandleChild(0);
            final View child2 = getNonHandleChild(1);

            // This is the stacked layout: the first pane is above the divider, the second below
            // it, and the handle is a full-width band handleSize tall, centered on the divider.
            float p = getHandlePosition();
            final int vpos = Math.round(p);
            final int vpos1 = Math.round(p - handleSize / 2);
            final int vpos2 = Math.round(p + handleSize / 2);

            final int width = r - l;

            child1.layout(0, 0, width, vpos);
            child2.layout(0, vpos, width, b - t);
            handle.layout(0, vpos1, width, vpos2);
        }

        @Override
        public void measureHandleAndPanes(int width, int height) {
            // Both parameters are measure specs. The width spec goes to both panes unchanged, and
            // the height is split by the fraction.
            final int hight = MeasureSpec.getSize(height);
            final int height1 = (int) (hight * splitPosition + 0.5f);
            // With splitPosition kept in 0..1 the rounded height stays in range. For example, a
            // height of 1000 at 1.0 gives (int)1000.5 = 1000.
            if (height1 < 0 || height1 > hight) {
                throw new IllegalArgumentException();
            }
            final View child1 = getNonHandleChild(0);
            final View child2 = getNonHandleChild(1);

            child1.measure(width, MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));
            child2.measure(width, MeasureSpec.makeMeasureSpec(hight - height1, MeasureSpec.EXACTLY));
        }
    }


}
