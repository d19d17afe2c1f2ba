/*
 * Drives a drag of one child view inside a ViewGroup and tracks which sibling drop target it
 * hovers over. start records the parent, collects the children that implement DropTarget and marks
 * the dragged view. move is then fed the motion events: its first call after start captures the
 * origin and grab offset, and each call updates the position and hover target. drop or cancel ends
 * the drag by passing the view and the hovered target, or null, to the subclass's onDrop. The
 * dragged field doubles as the active flag, so once it is null move returns false and drop and
 * cancel do nothing.
 */
package com.lanlenex.dnd;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DragController {
    /**
     * One instance, updated in place by every move and returned by getPosition, so callers holding
     * it see it change.
     */
    private final Point position = new Point();
    private ViewGroup parent;
    private List<View> targets;

    public Point getPosition() {
        return position;
    }

    public boolean isDragging() {
        return dragged != null;
    }

    public void start(ViewGroup parent, View dragged) {
        this.parent = parent;
        dragged.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        targets = new ArrayList<>();
        // Walks the children from last to first, so the highest-index child is first in targets
        // and move tests it before lower ones.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof DropTarget) {
                targets.add(child);
            }
        }
        // Clearing grabOffset makes the next move recapture the origin and grab offset for this
        // drag.
        grabOffset = null;
        hoverTarget = null;
        this.dragged = dragged;
        ((Draggable) dragged).setTarget(null);
    }

    private Point origin;
    private PointF grabOffset;
    private View dragged;
    private DropTarget hoverTarget;

    /**
     * Compares the view's on-screen rectangle with the event's raw screen coordinates, so nesting
     * and scrolling of the target do not affect the result.
     */
    private static boolean hitTest(View view, View parent, MotionEvent event) {
        int[] xy = new int[2];

        view.getLocationOnScreen(xy);

        RectF frame = new RectF(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());

        return frame.contains(event.getRawX(), event.getRawY());
    }

    /**
     * drop passes the hovered target, which is null when no target accepted; cancel always passes
     * null.
     */
    protected abstract void onDrop(View draggedView, DropTarget hoverView);

    public void offset(int deltaX, int deltaY) {
        dragged.offsetLeftAndRight(deltaX);
        dragged.offsetTopAndBottom(deltaY);
    }

    public void moveTo(int x, int y) {
        dragged.layout(x, y, x + dragged.getWidth(), y + dragged.getHeight());
    }

    /**
     * origin is set only by the first move of a drag, so this does nothing until some drag has
     * moved, and then uses the origin of the latest drag that moved.
     */
    public void restoreOrigin() {
        if (dragged != null && origin != null) {
            dragged.layout(origin.x, origin.y, origin.x + dragged.getWidth(), origin.y + dragged.getHeight());
        }
    }

    public boolean move(View view, MotionEvent motion) {
        if (dragged != null) {
            if (grabOffset == null) {
                origin = new Point(dragged.getLeft(), dragged.getTop());
                int[] xy = new int[2];
                dragged.getLocationOnScreen(xy);
                view.getLocationOnScreen(new int[2]);
                // The touch point relative to the view's top-left plus scroll: a touch at x 150 on
                // a view whose left is 100, with no scroll, gives 50.
                grabOffset = new PointF(
                        motion.getX() - dragged.getLeft() + view.getScrollX(),
                        motion.getY() - dragged.getTop() + view.getScrollY()
                );

            }
            // The top-left that keeps the finger at the grab offset: with that offset of 50, a
            // later touch at 300 gives 250.
            position.set(
                    (int) (motion.getX() - grabOffset.x + view.getScrollX()),
                    (int) (motion.getY() - grabOffset.y) + view.getScrollY()
            );

            DropTarget oldTarget = hoverTarget;
            hoverTarget = null;

            // The first target under the finger whose onEnter returns true wins; a target that
            // refuses is skipped and later ones are still tried.
            for (View target : targets) {
                if (hitTest(target, parent, motion)) {
                    if(((DropTarget) target).onEnter((Draggable)dragged)) {
                        hoverTarget = (DropTarget) target;
                        break;
                    }
                }
            }

            // onExit, onEnter and setTarget fire only when the hover target changes, including a
            // change to or from no target.
            if (oldTarget != hoverTarget) {
                if (oldTarget != null) {
                    oldTarget.onExit((Draggable) dragged);
                }
                if (hoverTarget != null) {
                    hoverTarget.onEnter((Draggable) dragged);
                }
                ((Draggable)dragged).setTarget(hoverTarget);
            }

            return true;
        }
        return false;
    }

    /**
     * dragged is cleared after notifying, so a second drop or cancel does nothing; hoverTarget
     * keeps its value until the next start.
     */
    public void drop() {
        if (dragged != null) {
            onDrop(dragged, hoverTarget);
            ((Draggable) dragged).clearTarget(hoverTarget);
            dragged = null;
        }
    }

    public void cancel() {
        if (dragged != null) {
            onDrop(dragged, null);
            ((Draggable) dragged).clearTarget(null);
            dragged = null;
        }
    }
}
