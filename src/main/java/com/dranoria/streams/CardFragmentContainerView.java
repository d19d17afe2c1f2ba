/*
 * Card view that the user can swipe sideways to dismiss. The gesture detector moves the card
 * through dragTo, which shifts it and fades it out; flings and snap-back animations run in
 * ScrollRunnable, which reposts itself every frame. When the left edge reaches plus or minus the
 * full width, the RemoveListener is told once. While a drag is under way the enclosing ListViewEx
 * stops scrolling, and touches on clickable children are left to those children.
 */
package com.dranoria.streams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dranoria.res.R;
import com.dranoria.util.ListViewEx;

@SuppressLint("ViewConstructor")
public class CardFragmentContainerView extends RelativeLayout implements GestureDetector.OnGestureListener {
    public interface RemoveListener {
        void onRemoved(CardFragmentItem fragmentItem);
    }

    /**
     * Animates the card's left position with a Scroller. Each frame moves the card and reposts
     * while the animation lasts, then stops and settles.
     */
    private class ScrollRunnable implements Runnable {
        private Scroller scroller;

        public ScrollRunnable() {
            this.scroller = new Scroller(getContext());
        }

        private void stopScroll(boolean settle) {
            scroller.forceFinished(true);
            if (settle) {
                settle();
            }
        }

        /**
         * The velocity is negated here and also in onFling, so the Scroller gets the finger's own
         * velocity. It starts at the current left edge with no x bounds, and a zero velocity does
         * nothing.
         */
        public void fling(int velocityX) {
            if (velocityX != 0) {
                removeCallbacks(ScrollRunnable.this);
                scroller.fling(getLeft(), 0, -velocityX, 0, Integer.MIN_VALUE,
                        Integer.MAX_VALUE, 0, 0);
                post(ScrollRunnable.this);
            }
        }

        public void cancelScroll(boolean settle) {
            removeCallbacks(ScrollRunnable.this);
            stopScroll(settle);
        }

        /**
         * Moves the left edge by delta over 400 ms, starting from where it is now.
         */
        public void startScroll(int delta) {
            removeCallbacks(ScrollRunnable.this);
            scroller.startScroll(getLeft(), 0, delta, 0, 400);
            post(ScrollRunnable.this);
        }

        @Override
        public void run() {
            scrollInvalidated = false;
            final Scroller scroller = this.scroller;

            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            dragTo(x);

            if (more && !scrollInvalidated) {
                post(ScrollRunnable.this);
            } else {
                // At the end of an animation settle runs. At 0 or plus or minus the width its
                // offset is 0, so no further animation starts.
                stopScroll(true);
            }
        }
    }

    private GestureDetector gestureDetector;
    private RelativeLayout contentLayout;
    private RemoveListener removeListener;

    private ScrollRunnable scroller;
    private Drawable shadowDrawable;

    private boolean scrollInvalidated;
    private boolean scrolling;
    private boolean removing;

    /**
     * A value of -1 means no drag is under way, and onScroll ignores movement until onDown records
     * a start.
     */
    private float touchStartX = -1;

    private CardFragmentEntry item;

    public CardFragmentContainerView(Context context, CardFragmentEntry item) {
        super(context);

        scroller = new ScrollRunnable();

        // The cardStyle theme attribute gives a style resource, and the background (white by
        // default) and the shadow drawable are read from that style.
        final TypedArray a = context.obtainStyledAttributes(new int[] { R.attr.cardStyle });
        int resId;
        try {
            resId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }

        final TypedArray tableEntryStyle = context.obtainStyledAttributes(resId,
                R.styleable.CardFragmentContainerView);

        try {
            setBackgroundColor(tableEntryStyle.getColor(
                    R.styleable.CardFragmentContainerView_android_background,
                    Color.WHITE));
            shadowDrawable = tableEntryStyle.getDrawable(R.styleable.CardFragmentContainerView_shadow);
        } finally {
            tableEntryStyle.recycle();
        }

        this.item = item;

        initLayout(context);
    }

    private void dismiss() {
        // The removing flag makes sure the listener is called only once; the running animation is
        // stopped without settling.
        if (!removing && removeListener != null) {
            scroller.cancelScroll(false);
            removing = true;
            removeListener.onRemoved(item.getFragmentItem());
        }
    }

    private void dragTo(int xpos) {
        // Alpha falls linearly to 0 at three quarters of the width. With a width of 400 the
        // threshold is 300, so xpos 150 gives (300-150)/300 = 0.5 and any xpos of 300 or more
        // gives 0.
        int shadeThres = getWidth() * 3 / 4;
        float alpha = Math.max(0, shadeThres - Math.abs(xpos)) / (float) shadeThres;
        setAlphaUsingAnimation(alpha);

        layout(xpos, getTop(), xpos + getWidth(), getBottom());
        if (xpos <= -getWidth() || xpos >= getWidth()) {
            dismiss();
        }
    }

    private void initLayout(Context context) {
        final int padding = 6;
        setPadding(padding, padding, padding, padding);

        // Each added child first clears the others, so the indeterminate progress bar shows only
        // until the first real child is added.
        contentLayout = new RelativeLayout(context) {
            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                // ensure that the view gets cleaned up before adding the
                // fragment
                removeAllViews();
                super.addView(child, index, params);
            }
        };

        final int shadowPadding = 4;
        contentLayout.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        contentLayout.setBackgroundDrawable(shadowDrawable);
        contentLayout.setId(item.getViewId());

        LayoutParams contentLp = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(contentLayout, contentLp);

        RelativeLayout.LayoutParams pbLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbLp.addRule(CENTER_IN_PARENT);
        ProgressBar pb = new ProgressBar(context);
        pb.setIndeterminate(true);
        contentLayout.addView(pb, pbLp);

        setClickable(true);
        setFocusableInTouchMode(true);

        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);

        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Expects the parent's parent to be a ListViewEx; any other ancestor fails the cast.
     */
    private void setListScrollEnabled(boolean enable) {
        ((ListViewEx) getParent().getParent()).setScrollEnabled(enable);
    }

    /**
     * Compares raw screen coordinates with each child's bounds on screen. The first child that
     * contains the point decides: it is true if that child is clickable, otherwise a ViewGroup is
     * searched again and anything else gives false.
     */
    private boolean isTouchOnClickable(ViewGroup vg, float x, float y) {
        int[] loc = new int[2];
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            view.getLocationOnScreen(loc);
            if (x > loc[0] && x < loc[0] + view.getWidth() && y > loc[1]
                    && y < loc[1] + view.getHeight()) {
                if (view.isClickable()) {
                    return true;
                } else if (view instanceof ViewGroup) {
                    return isTouchOnClickable((ViewGroup) view, x, y);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Settles only when no animation is running; a running one settles itself when it ends.
     */
    private void endDrag() {
        touchStartX = -1;
        if (scroller.scroller.isFinished()) {
            settle();
        }
        setListScrollEnabled(true);
        scrolling = false;
    }

    private void cancelDrag() {
        endDrag();
    }

    /**
     * A card past 67% of the width finishes leaving, and otherwise it snaps back. With width 300
     * the threshold is 201: left -250 scrolls -50 to -300, which dismisses, and left 100 scrolls
     * -100 back to 0. Offsets beyond plus or minus the width are left alone.
     */
    private void settle() {
        int width = getWidth();
        float threshold = width * 0.67f;
        int xOffset = getLeft();
        if (xOffset >= -width && xOffset <= width) {
            int newOffset = 0;
            if (xOffset < -threshold) {
                newOffset = -width - xOffset;
            } else if (xOffset > threshold) {
                newOffset = width - xOffset;
            } else {
                newOffset = -xOffset;
            }
            if (newOffset != 0) {
                scroller.startScroll(newOffset);
            }
        }
    }

    private void setAlphaUsingAnimation(float alpha) {
        // A zero-length animation kept after it ends holds the given alpha on the card.
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        startAnimation(alphaAnimation);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any animation without settling. The offset from the card's left edge
        // is stored so that the card keeps its grab point while dragged.
        scroller.cancelScroll(false);
        touchStartX = e.getRawX() - getLeft();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        scroller.fling((int) -velocityX);
        return true;
    }

    /**
     * The detector sees every event, so onDown records the start even when the touch lands on a
     * clickable child; that touch is then not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled;
        if (scrolling) {
            // always handle touch events while scrolling
            handled = gestureDetector.onTouchEvent(ev);
        } else {
            handled = gestureDetector.onTouchEvent(ev);
            // don't hijack touch events for clickable descendants
            if (isTouchOnClickable(this, ev.getRawX(), ev.getRawY())) {
                return false;
            }
        }

        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // The first scroll event marks the drag and turns off list scrolling; the new left edge is
        // the raw x minus the stored grab offset.
        scrolling = true;
        setListScrollEnabled(false);
        if (touchStartX >= 0) {
            dragTo(Math.round(e2.getRawX() - touchStartX));
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // do nothing
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps that don't land on a clickable child count as a click on the card itself.
        if (!isTouchOnClickable(this, e.getRawX(), e.getRawY())) {
            performClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel end the drag before the detector sees the event; a fling that the detector
        // then starts replaces any settle animation.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }
}
