package com.fenbeno.map.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Recognizes gestures by processing touch event streams and reports them
 * through a {@link GestureListener} passed to the constructor.
 */
public class TouchGestureDetector {
    /**
     * Message tag indicating that the gesture presumably turned into a
     * long-press.
     */
    private static final int MSG_LONG_PRESS = 1;
    /**
     * Message tag indicating that a tap is likely to be notified after waiting
     * another period.
     */
    private static final int MSG_TAP_CONFIRM = 2;

    /**
     * Timeouts are read once per process, when the class loads, not per instance.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the detector, so
     * delayed long-press and tap messages run on that thread.
     */
    private final Handler handler = new TouchHandler();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final GestureListener listener;

    /**
     * Velocity tracker for determining whether a motion is a fling.
     */
    private VelocityTracker velocityTracker;

    /**
     * Descriptor of the currently processed gesture.
     */
    private Gesture currentGesture;
    /**
     * Descriptor of the previously processed gesture. Needed especially for
     * double tap detection.
     */
    private Gesture previousGesture;

    /**
     * Constructs a new gesture detector.
     *
     * @param context  the application context
     * @param listener the listener to inform about gestures
     */
    public TouchGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        this.listener = listener;
    }

    /**
     * Cancels the potential long-press.
     */
    private void cancelLongPress() {
        handler.removeMessages(MSG_LONG_PRESS);
    }

    /**
     * Order matters: handleUp reads velocityTracker, so recycling must come after it. handleUp
     * also posts the tap confirmation with currentGesture, which is still this gesture only until
     * rememberPreviousGesture clears it. A null message object is dropped by the handler.
     */
    private void finishGesture(MotionEvent event) {
        currentGesture.handleUp(event);
        rememberPreviousGesture();
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Stops tracking the current gesture and keeps it as the previous one.
     */
    private void rememberPreviousGesture() {
        previousGesture = currentGesture;
        currentGesture = null;
    }

    /**
     * Schedules a new long-press message.
     */
    private void scheduleLongPress(MotionEvent event) {
        // Long-press fires at down time plus tap timeout plus long-press timeout. For example,
        // with 100 and 500 ms it fires 600 ms after the first finger went down. The message
        // carries the gesture object, not a lookup of currentGesture.
        handler.sendMessageAtTime(handler.obtainMessage(MSG_LONG_PRESS, currentGesture),
                event.getDownTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
    }

    /**
     * Cancels recognition of the current gesture.
     */
    public void cancel() {
        // Removes every pending long-press and tap-confirm message, drops the current gesture
        // and clears the velocity tracker.
        handler.removeCallbacksAndMessages(null);
        currentGesture = null;
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    /**
     * Checks whether a movement exceeds the touch slop and, if so, cancels the
     * potential long-press.
     *
     * @param delta distance moved along one axis
     * @return indication of the absolutely large distance
     */
    boolean exceedsTouchSlop(float delta) {
        // Strictly greater than the slop. Any axis that crosses it also cancels a pending
        // long-press, as a side effect of this check.
        if (Math.abs(delta) > touchSlop) {
            cancelLongPress();
            return true;
        }
        return false;
    }

    /**
     * Analyzes currently detected gesture, related to it or some another and fires
     * an appropriate callback.
     *
     * @param ev event informing about the change in gesture
     * @return always {@code true}
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily and recycled only when an ACTION_UP is processed.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a DOWN without a tracked gesture starts a new gesture and schedules a
                // long-press.
                if (currentGesture == null) {
                    currentGesture = new Gesture();
                    scheduleLongPress(ev);
                } else {
                    cancelLongPress();
                }
                // POINTER_DOWN takes the same path, so onGestureStarted runs again and its result
                // replaces the stored state.
                currentGesture.handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE and POINTER_DOWN need a preceding DOWN, because currentGesture is
                // dereferenced without a null check.
                currentGesture.handleMove(ev);
                break;
            // There is no ACTION_POINTER_UP case. A lifted pointer stays in the gesture, so the
            // pointer count is every pointer that touched during the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                currentGesture.handleDown(ev);
                break;
            // The gesture is kept as previous without classification; the listener is told it
            // was cancelled.
            case MotionEvent.ACTION_CANCEL:
                if (currentGesture != null) {
                    listener.onGestureCancelled(currentGesture);
                }
                rememberPreviousGesture();
                cancelLongPress();
                break;
            case MotionEvent.ACTION_UP:
                finishGesture(ev);
                cancelLongPress();
                break;
        }

        // Always consumes the event so later events of the stream keep arriving.
        return true;
    }

    /**
     * Interface of a listener expecting information on gestures.
     */
    public interface GestureListener {

        /**
         * Notifies user that a new gesture has started.
         *
         * @param gesture descriptor of the gesture
         */
        Object onGestureStarted(Gesture gesture);

        /**
         * Notifies that the gesture is no longer tracked.
         *
         * @param gesture descriptor of the gesture
         */
        void onGestureCancelled(Gesture gesture);

        /**
         * Notifies the client that the two-finger zooming motion has occurred.
         *
         * @param gesture descriptor of the gesture
         */
        void onScale(Gesture gesture);

        /**
         * Notifies the application that the single tap (not double tap) was
         * confirmed.
         *
         * @param gesture descriptor of the gesture
         */
        void onSingleTapConfirmed(Gesture gesture);

        /**
         * Notifies the application about the press-and-hold motion.
         *
         * @param gesture descriptor of the gesture
         */
        void onLongPress(Gesture gesture);

        /**
         * Handles the double tap gesture.
         *
         * @param gesture descriptor of the gesture
         */
        void onDoubleTap(Gesture gesture);

        /**
         * Handles the fling gesture.
         *
         * @param gesture        descriptor of the gesture
         * @param horizontalVelocity horizontal velocity (in pixels per second) of the last move
         * @param verticalVelocity   vertical velocity of the last move
         */
        void onFling(Gesture gesture, float horizontalVelocity, float verticalVelocity);

        void onMove(Gesture gesture);

        void onScroll(Gesture gesture);

        void onGestureFinished(Gesture gesture);
    }

    /**
     * Dispatches delayed long-press and tap confirmation messages to their
     * gestures.
     */
    private static class TouchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The gesture comes from the message, so a confirmation can still fire after a newer
            // gesture has started.
            final Gesture gesture = (Gesture) msg.obj;
            if (gesture == null) {
                // dropped gesture
                return;
            }

            switch (msg.what) {
                case MSG_LONG_PRESS:
                    gesture.handleLongPress();
                    break;
                case MSG_TAP_CONFIRM:
                    gesture.handleSingleTap();
                    break;
            }
        }
    }

    public class Gesture {

        /**
         * Keyed by pointer id. Index-based access follows ascending id order, not touch order.
         */
        private final SparseArray<Pointer> pointers = new SparseArray<>();
        /**
         * Sticky: once any pointer exceeds the slop, the gesture stays moved.
         */
        private boolean moved;
        private boolean longPressed;
        private Object state;

        public Gesture() {
        }

        /**
         * Pointers are updated first so the final position and upTime are recorded before
         * classification.
         */
        private void handleUp(MotionEvent event) {
            trackPointers(event);

            // classify gestures
            if (getPointerCount() == 1) {
                final VelocityTracker velocity = velocityTracker;
                // Yields pixels per second, clamped to the maximum fling velocity on each axis.
                velocity.computeCurrentVelocity(1000, maxFlingVelocity);

                final float vertical = velocity.getYVelocity();
                final float horizontal = velocity.getXVelocity();

                // One axis above the minimum is enough. A fling may still be followed by tap
                // handling when the gesture never left the slop.
                if (Math.abs(vertical) > minFlingVelocity || Math.abs(horizontal) > minFlingVelocity) {
                    // The user has performed fling gesture
                    listener.onFling(this, horizontal, vertical);
                }

                if (!moved && !longPressed) {
                    if (isDoubleTap()) {
                        // Drops the earlier tap's pending confirmation so only the double tap is
                        // reported for that pair.
                        handler.removeMessages(MSG_TAP_CONFIRM);
                        listener.onDoubleTap(this);
                    } else {
                        // Confirmed after the double-tap timeout unless the next gesture is a
                        // double tap and removes it.
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_TAP_CONFIRM, currentGesture), DOUBLE_TAP_TIMEOUT);
                    }
                } else {
                    handler.removeMessages(MSG_TAP_CONFIRM);
                }
            } else {
                handler.removeMessages(MSG_TAP_CONFIRM);
            }
            // Called on every ACTION_UP, whatever the classification.
            listener.onGestureFinished(this);
        }

        public int getPointerCount2() {
            return getPointerCount();
        }

        private int getPointerCount() {
            return pointers.size();
        }

        /**
         * Scroll needs one pointer. Pinch and scale need two, and pinch is tried before scale.
         */
        private void resolveGesture() {
            if (tryScroll()) {
                return;
            }
            if (tryPinch()) {
                return;
            }
            tryScale();
        }

        private void handleDown(MotionEvent event) {
            trackPointers(event);
            state = listener.onGestureStarted(this);
        }

        /**
         * A double tap needs a gap of at most the timeout from the previous up to this down. For
         * example, up at 1000, down at 1250, timeout 300 gives a gap of 250, which is a double
         * tap.
         */
        private boolean isDoubleTap() {
            boolean result = false;
            if (getPointerCount() == 1) {
                if (previousGesture != null) {
                    if (previousGesture.getPointerCount() == 1) {
                        final Pointer p0 = pointers.valueAt(0);
                        final Pointer p1 = previousGesture.pointers.valueAt(0);
                        result = ((p0.downTime - p1.upTime) <= DOUBLE_TAP_TIMEOUT);
                    }
                }
            }
            return result;
        }

        private void handleLongPress() {
            if (getPointerCount() == 1) {
                longPressed = true;
                listener.onLongPress(this);
            }
        }

        private void handleMove(MotionEvent event) {
            trackPointers(event);
            listener.onMove(this);
            resolveGesture();
        }

        private void handleSingleTap() {
            if (getPointerCount() == 1) {
                listener.onSingleTapConfirmed(this);
            }
        }

        /**
         * Every new pointer starts with the event's down time, which is the gesture's first down,
         * not the pointer's own. On ACTION_UP, upTime is set for each pointer present in that
         * event.
         */
        private void trackPointers(MotionEvent event) {
            final int len = event.getPointerCount();
            for (int i = 0; i < len; i++) {
                final int pointerId = event.getPointerId(i);
                Pointer pointer = pointers.get(pointerId);
                if (pointer == null) {
                    pointer = new Pointer();
                    pointer.start(event.getX(i), event.getY(i), event.getDownTime());
                    pointers.put(pointerId, pointer);
                }
                pointer.update(event.getX(i), event.getY(i));
                moved |= pointer.hasMoved();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pointer.upTime = event.getEventTime();
                }
            }
        }

        /**
         * The numerator is the dot product of the two displacement vectors, divided by the sum of
         * their lengths. For example, (10,0) and (10,0) give 100 / 20 = 5. It is positive when the
         * pointers moved less than 90 degrees apart.
         */
        public boolean tryPinch() {
            if (getPointerCount() == 2) {
                final Pointer pointer0 = pointers.valueAt(0);
                final Pointer pointer1 = pointers.valueAt(1);
                if (moved && pointer0 != null && pointer1 != null) {
                    final double d0x = pointer0.getDeltaX();
                    final double d1x = pointer1.getDeltaX();
                    final double d0y = pointer0.getDeltaY();
                    final double d1y = pointer1.getDeltaY();
                    final double xLength = Math.sqrt(d0x * d0x + d0y * d0y) + Math.sqrt(d1x * d1x + d1y * d1y);
                    final double xCos = (d0x * d1x + d0y * d1y);
                    final double dot = xCos / xLength;
                    if (xLength > 0 && dot > 0) {
                        listener.onScale(this);
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean tryScroll() {
            if (getPointerCount() == 1) {
                if (moved) {
                    listener.onScroll(this);
                    return true;
                }
            }
            return false;
        }

        public boolean tryScale() {
            if (getPointerCount() == 2) {
                if (moved) {
                    listener.onScale(this);
                    return true;
                }
            }
            return false;
        }

        /**
         * These accessors take an index in ascending pointer-id order, not a pointer id. An index
         * out of range is not checked.
         */
        public float getDeltaX(int pointerIndex) {
            return pointers.valueAt(pointerIndex).getDeltaX();
        }

        public float getDeltaY(int pointerIndex) {
            return pointers.valueAt(pointerIndex).getDeltaY();
        }

        public float getDownX(int pointerIndex) {
            return pointers.valueAt(pointerIndex).downX;
        }

        public float getDownY(int pointerIndex) {
            return pointers.valueAt(pointerIndex).downY;
        }

        public Object getState() {
            return state;
        }

        public float getCurrentX(int pointerIndex) {
            return pointers.valueAt(pointerIndex).currentX;
        }

        public float getCurrentY(int pointerIndex) {
            return pointers.valueAt(pointerIndex).currentY;
        }
    }

    private final class Pointer {
        long downTime;
        long upTime;
        float currentX, currentY;
        float downX, downY;

        public float getDeltaX() {
            return currentX - downX;
        }

        public float getDeltaY() {
            return currentY - downY;
        }

        /**
         * Each axis is checked separately, not by distance. For example, with a slop of 8, a
         * displacement of (6,6) has not moved.
         */
        boolean hasMoved() {
            return exceedsTouchSlop(getDeltaX()) || exceedsTouchSlop(getDeltaY());
        }

        public void start(float x, float y, long downTime) {
            currentX = downX = x;
            currentY = downY = y;
            this.downTime = downTime;
        }

        public void update(float x, float y) {
            currentX = x;
            currentY = y;
        }
    }
}
