/*
 * Wraps one card's content in a frame that can be dragged sideways and flung; once it is moved a
 * full width left or right it asks a listener to remove the card. A GestureDetector turns touches
 * into drags and flings: drags move the layout directly, while flings and snaps are animated by a
 * Scroller stepped in a posted Runnable. Both paths go through updatePosition, which fades the
 * view with distance and triggers removal. During a drag the enclosing list's scrolling is turned
 * off, and touches on clickable children are left to those children.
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

import com.dranoria.GpsResources;
import com.dranoria.util.ListViewEx;

@SuppressLint("ViewConstructor")
public class SwipeCardLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    public interface OnRemoveListener {

        void onRemove(CardType type);

    }

    /**
     * Steps the Scroller on the UI thread: each run moves the card to the scroller's current x and
     * reposts itself until the motion ends, then snaps to a rest position.
     */
    private class FlingRunnable implements Runnable {

        private final Scroller scroller;

        public FlingRunnable() {
            scroller = new Scroller(getContext());
        }

        private void stop(boolean scrollIntoSlots) {
            scroller.forceFinished(true);
            if (scrollIntoSlots) {
                snapToEdge();
            }
        }

        /**
         * Animates over 400 ms from the current left edge, e.g. left -300 with diff -100 ends at
         * -400.
         */
        public void animateBy(int diff) {
            removeCallbacks(this);
            scroller.startScroll(getLeft(), 0, diff, 0, 400);
            post(this);
        }

        public void fling(int velocityX) {
            if (velocityX != 0) {
                removeCallbacks(this);
                // onFling already negated the velocity, so this second negation restores the
                // gesture's sign: a rightward fling increases left. Horizontal travel is unbounded
                // and vertical is pinned to 0.
                scroller.fling(getLeft(), 0, -velocityX, 0, Integer.MIN_VALUE,
                        Integer.MAX_VALUE, 0, 0);
                post(this);
            }
        }

        public void cancelFling(boolean scrollIntoSlots) {
            removeCallbacks(this);
            stop(scrollIntoSlots);
        }

        @Override
        public void run() {
            running = false;

            final Scroller scroller = this.scroller;
            // Advances the scroller to the current time and reports whether motion remains.
            final boolean moreScrolling = scroller.computeScrollOffset();

            final int x = scroller.getCurrX();
            updatePosition(x);

            if (moreScrolling && !running) {
                post(this);
            } else {
                // Ending with a snap means a fling that stops between rest positions keeps moving
                // to 0 or to a full width.
                stop(true);
            }
        }

    }

    private final FlingRunnable flinger = new FlingRunnable();

    private RelativeLayout container;

    private final Drawable shadow;

    /**
     * Distance from the view's left edge to the finger at touch-down; -1 marks no active touch,
     * and onScroll then does nothing.
     */
    private float downX = -1.0f;

    private OnRemoveListener removeListener;

    /**
     * Supplies the container's id and the card reported on removal.
     */
    private final CardSlot cardType;

    /**
     * Set by the first drag step and cleared at touch end; while set, every event is intercepted
     * so children do not see the drag.
     */
    private boolean scrolling;

    /**
     * Ensures onRemove fires at most once; it is never reset.
     */
    private boolean removing;

    private boolean running;

    private GestureDetector gestureDetector;

    public SwipeCardLayout(Context context, CardSlot cardType) {
        super(context);

        // Reads the theme's cardStyle reference first, then the background colour (white by
        // default) and shadow from that style; each TypedArray is recycled in finally even if a
        // read throws.
        TypedArray a = context.obtainStyledAttributes(new int[] { GpsResources.Attr.cardStyle });
        int style;

        try {
            style = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }

        a = context.obtainStyledAttributes(style, GpsResources.Styleable.CardFragmentContainerView);
        try {
            setBackgroundColor(a.getColor(
                    GpsResources.Styleable.CardFragmentContainerView_android_background,
                    Color.WHITE));
            shadow = a
                    .getDrawable(GpsResources.Styleable.CardFragmentContainerView_shadow);
        } finally {
            a.recycle();
        }

        this.cardType = cardType;

        init(context);
    }

    /**
     * Assumes the grandparent is a ListViewEx; any other hierarchy throws ClassCastException.
     */
    private void setListScrollEnabled(boolean enabled) {
        ((ListViewEx) getParent().getParent()).setScrollEnabled(enabled);
    }

    // Whether the screen point hits a clickable child, searching nested groups.
    private boolean hitsClickable(ViewGroup viewGroup, float rawX, float rawY) {
        int[] pos = new int[2];
        // The first child whose bounds strictly contain the point decides the result; a
        // non-clickable leaf returns false without checking later, overlapping siblings.
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            child.getLocationOnScreen(pos);
            int cx = pos[0];
            int cy = pos[1];
            if (rawX > cx && rawX < cx + child.getWidth() && rawY > cy
                    && rawY < cy + child.getHeight()) {
                if (child.isClickable()) {
                    return true;
                } else if (child instanceof ViewGroup) {
                    return hitsClickable((ViewGroup) child, rawX, rawY);
                } else {
                    return false;
                }

            }
        }
        return false;
    }

    private void init(Context context) {
        setPadding(6, 6, 6, 6);

        // The container holds a single child; adding a view replaces the previous one.
        container = new RelativeLayout(context) {
            @Override
            public void addView(View child, int index,
                                android.view.ViewGroup.LayoutParams params) {
                removeAllViews();
                super.addView(child, index, params);
            }
        };
        container.setPadding(4, 4, 4, 4);
        container.setBackgroundDrawable(shadow);
        // Gives the container the slot's id so it can be found by that id.
        container.setId(cardType.getId());
        addView(container, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        final ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        container.addView(progress, lp2);

        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);

        gestureDetector = new GestureDetector(context, this);
    }

    private void updatePosition(int x) {
        // Computed in int before becoming a float: width 400 gives threshold 300, and x=150 gives
        // alpha 0.5, fading to 0 at |x| 300 and beyond.
        float threshold = getWidth() * 3 / 4;
        float alphaOffset = threshold - Math.abs(x);
        alphaOffset = Math.max(0, alphaOffset);
        float alpha = alphaOffset / threshold;

        setAlphaUsingAnimation(alpha);
        layout(x, getTop(), getWidth() + x, getBottom());
        // A shift of at least one full width in either direction counts as a swipe-away.
        if (x <= -getWidth() || x >= getWidth()) {
            dismiss();
        }

    }

    private void cancel() {
        endTouch();
    }

    /**
     * Runs before the detector sees ACTION_UP, so a snap may start here and then be replaced by a
     * fling reported for the same event, since fling removes the pending runnable and restarts the
     * scroller.
     */
    private void endTouch() {
        downX = -1;
        if (flinger.scroller.isFinished()) {
            snapToEdge();
        }
        setListScrollEnabled(true);
        scrolling = false;
    }

    private void dismiss() {
        if (!removing && removeListener != null) {
            // Stops motion without snapping so the card stays off-screen while the listener
            // removes it.
            flinger.cancelFling(false);
            removing = true;
            removeListener.onRemove(cardType.getCard());
        }
    }

    private void snapToEdge() {
        // With width 400 the threshold is 268: left -300 gives delta -100 and snaps off to -400,
        // left 100 gives delta -100 and returns to 0, and left beyond ±400 is left alone.
        int width = getWidth();
        float threshold = width * 0.67f;
        int left = getLeft();
        if (left < -width || left > width) {
        } else {
            int delta = 0;
            if (left < -threshold) {
                delta = -width - left;
            } else if (left > threshold) {
                delta = width - left;
            } else {
                delta = -left;
            }
            if (delta != 0) {
                flinger.animateBy(delta);
            }
        }
    }

    private void setAlphaUsingAnimation(float alpha) {
        // A zero-length animation with fillAfter holds the view at this alpha.
        AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
        aa.setDuration(0);
        aa.setFillAfter(true);
        startAnimation(aa);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops any running fling in place and records the grab offset; returning true keeps the
        // detector reporting this gesture.
        flinger.cancelFling(false);
        downX = e.getRawX() - getLeft();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flinger.fling((int) -velocityX);
        return true;
    }

    /**
     * Once dragging, all events go to the detector; otherwise touches on clickable children pass
     * through, and other down events are taken because onDown returns true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrolling) {
            return gestureDetector.onTouchEvent(event);
        }

        if (hitsClickable(this, event.getRawX(), event.getRawY())) {
            return false;
        }

        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrolling = true;
        setListScrollEnabled(false);
        if (downX >= 0) {
            // New left edge keeps the grab offset: a down at raw x 250 with left 0 stores 250, so
            // the finger at 330 gives x 80.
            int x = Math.round(e2.getRawX() - downX);
            updatePosition(x);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps on clickable children are left to them; elsewhere the whole card acts as a click.
        if (hitsClickable(this, e.getRawX(), e.getRawY())) {
            return false;
        }
        performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-end bookkeeping runs before the detector handles the same event.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }

        return gestureDetector.onTouchEvent(event);
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
