/*
 * Runs a drag-and-drop gesture over the direct children of a scope ViewGroup. startDrag collects
 * the children that implement DropTarget. dragMove is then fed touch events to track the dragged
 * view and pick the topmost target under the finger. drop or cancelDrop ends the gesture by
 * calling the subclass's onDrop and then the dragged view's DragSource callback. The dragged view
 * is cast to both DragSource and Draggable, so it must implement both. dragMove must follow
 * startDrag, because its first call records the touch offset and the starting position.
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

public abstract class DragAndDrop {

  private PointF dragOffset;
  private Point originalDragPos;

  private View dragging;
  private List<View> targets;
  private ViewGroup scope;
  private DropTarget currentTarget;
  private Point lastDragPos = new Point();


  public boolean isDragging() {
    return dragging != null;
  }

  public Point lastDragPos() {
    return lastDragPos;
  }


  public void startDrag(final ViewGroup scope, View dragging) {
    this.scope = scope;

    // Initiate haptic feedback first!
    dragging.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

    targets = new ArrayList<View>();
    // Initially, targets are enumerated in ascending z-order, we want
    // z-order from top to bottom thus iterating over targets backwards.
    for (int i = scope.getChildCount() - 1; i >= 0; i--) {
      View child = scope.getChildAt(i);
      if (child instanceof DropTarget) {
        targets.add(child);
      }
    }
    // Clearing dragOffset makes the next dragMove record a fresh offset and originalDragPos.
    dragOffset = null;
    currentTarget = null;
    this.dragging = dragging;
    ((DragSource)dragging).drag(null);
  }


  /**
   * Puts the dragged view back at the left/top recorded on the first dragMove, keeping its size;
   * does nothing before that call.
   */
  public void resetDragSource() {
    if (dragging != null && originalDragPos != null) {
      dragging.layout(
          originalDragPos.x, originalDragPos.y,
          originalDragPos.x + dragging.getWidth(),
          originalDragPos.y + dragging.getHeight());
    }
  }


  public void drop() {
    onDrop(dragging, currentTarget);
    ((DragSource)dragging).drop(currentTarget);
    // Clearing dragging makes isDragging false, and later dragMove calls return false.
    dragging = null;
  }


  protected abstract void onDrop(View dragging, DropTarget target);

  public void cancelDrop() {
    if (dragging != null) {
      onDrop(dragging, null);
      ((DragSource)dragging).drop(null);
      dragging = null;
    }
  }


  /**
   * Places the dragged view with its top-left at (l, t), keeping its current width and height.
   */
  public void moveTo(int l, int t) {
    dragging.layout(
        l, t,
        l + dragging.getWidth(),
        t + dragging.getHeight());
  }

  public void moveBy(int dx, int dy) {
    dragging.offsetLeftAndRight(dx);
    dragging.offsetTopAndBottom(dy);
  }

  /**
   * Handle a drag gesture.
   * @param parent The parent of the dragged view (host).
   * @param ev The touch event.
   * @return True is this event was consumed by {@link DragAndDrop}.
   */
  public boolean dragMove(View parent, MotionEvent ev) {
    if (dragging != null) {
      if (dragOffset == null) {
        originalDragPos = new Point(dragging.getLeft(), dragging.getTop());
        int[] draggingPos = new int[2];
        dragging.getLocationOnScreen(draggingPos);
        int[] scopePos = new int[2];
        parent.getLocationOnScreen(scopePos);
        // Offset is the touch point relative to the view's top-left, plus parent scroll: a touch
        // at x=150 on a view at left 100 with no scroll gives 50.
        dragOffset = new PointF(
            ev.getX() - dragging.getLeft() + parent.getScrollX(),
            ev.getY() - dragging.getTop() + parent.getScrollY()
            );
      }
      // With offset 50, a later touch at x=180 gives lastDragPos.x = 130, the left the view would
      // need to stay under the finger.
      lastDragPos.set(
          (int)(ev.getX() - dragOffset.x + parent.getScrollX()),
          (int)(ev.getY() - dragOffset.y) + parent.getScrollY());
      DropTarget oldTarget = currentTarget;
      // Rebuilt on every move, so leaving all targets yields null.
      currentTarget = null;
      // The first hit target whose onEnter returns true is chosen; the rest are not asked.
      for (View target : targets) {
        if (hitTest(target, scope, ev)) {
          if (((DropTarget) target).onEnter((Draggable) dragging)) {
            currentTarget = (DropTarget)target;
            break;
          }
        }
      }
      // Exit, enter and the source's drag callback fire only when the chosen target changes, e.g.
      // moving off a target into empty space gives onExit then drag(null).
      if (oldTarget != currentTarget) {
        if (oldTarget != null) {
          oldTarget.onExit((Draggable) dragging);
        }
        if (currentTarget != null) {
          currentTarget.onEnter((Draggable) dragging);
        }
        ((DragSource)dragging).drag(currentTarget);
      }
      return true;
    }
    return false;
  }


  /**
   * Compares the event's raw screen coordinates with the view's on-screen rectangle.
   */
  private static boolean hitTest(View view, View parent, MotionEvent ev) {
    int[] parentPos = new int[2];
    view.getLocationOnScreen(parentPos);
    final RectF area = new RectF(
        parentPos[0], parentPos[1],
        parentPos[0] + view.getWidth(),
        parentPos[1] + view.getHeight());
    return area.contains(ev.getRawX(), ev.getRawY());
  }

}
