/*
 * Draws and drives a circular, multi-level dial menu. It starts as a small button and expands into
 * concentric rings, one per nesting level, with ring angles clamped around the quarter from the
 * left (0°) to the top (90°). On the first draw, getRoot has the listener fill the item tree.
 * buildRings then turns the tree into one MenuRing per level, and indexItems maps nonzero ids to
 * items. onTouchEvent runs a state machine (closed, open, hover, selected, rotating) and uses
 * notifyRings and MenuRing.selectItem to select items and turn child rings, while FlingRunnable
 * animates ring angles and AutoHideHandler closes the menu after idle delays. OpenAnimation and
 * CloseAnimation scale the whole view and switch state at their start or end, which also switches
 * the measured size.
 */
package com.dranoria;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.lanlenex.util.Announcement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-level dial menu.
 */
public class DialMenu extends View {

    /**
     * Width of a ring of menu items.
     */
    private static final int ITEM_SIZE_DP = 76;

    /**
     * Size of the center menu item.
     */
    private static final int MENU_SIZE_DP = 56;

    private static final int STATE_CLOSED = 0;

    /**
     * State values are bit sets. Every open state includes the STATE_OPEN bit, so refreshOpening
     * can test (state & STATE_OPEN) for any open state; hover, selected and rotating add the 4 and
     * 8 bits, giving 6, 10 and 14.
     */
    private static final int STATE_OPEN = 2;

    private static final int STATE_HOVER = 1 << 2 | STATE_OPEN;

    private static final int STATE_SELECTED = 1 << 3 | STATE_OPEN;

    private static final int STATE_ROTATING = 1 << 3 | 1 << 2 | STATE_OPEN;

    /**
     * Message code that AutoHideHandler posts for a delayed close, and the only one it acts on.
     */
    public static final int MSG_HIDE = 1;

    /**
     * Delay before the menu hides after an interaction.
     */
    private static final int HIDE_DELAY_SHORT = 3400;

    /**
     * Delay before the menu hides after clicking an item flagged with
     * {@link MenuItem#FLAG_NO_HIDE}.
     */
    private static final int HIDE_DELAY_LONG = 6000;

    /**
     * Starts at -1, which no state uses, so the constructor's setState(STATE_CLOSED) is not
     * skipped by the equality check.
     */
    private int state = -1;

    private final float density;

    /**
     * Radial width of one ring in pixels: ring level L spans radii (L+1) to (L+2) times this
     * value, and the open center disc has this radius.
     */
    private final int itemSize;

    private final int menuSize;

    /**
     * Six ring widths: the center disc plus two ring levels on each side of the center. At density
     * 2, itemSize is 152 and fullSize is 912.
     */
    private final int fullSize;

    /**
     * Scale that shrinks fullSize to menuSize, for example 112 / 912 ≈ 0.123 at density 2, so the
     * scale animations start or end at the closed button's size.
     */
    private final float minScale;

    private final Drawable centerDrawable;

    /**
     * Pixel size of each item icon; it also sets each ring's degrees per item through angleForRing
     * and the thickness of the group highlight.
     */
    private final int centerSize;

    /**
     * The root item.
     */
    private MenuItem root;

    /**
     * Colors from the styled attributes; each defaults to 0 (transparent) when unset.
     */
    private final int backgroundColor;

    private final int strokeColor;

    private final int shadowColor;

    private final int selectionColor;

    /**
     * Must be set before the first draw, because getRoot calls it without a null check;
     * onTouchEvent checks it only before clicks.
     */
    private OnMenuItemListener listener;

    /**
     * Radius of the filled center circle: half of menuSize when closed, itemSize in every open
     * state.
     */
    private float currentRadius;

    /**
     * Angle of the touched ring at ACTION_DOWN; dragging sets a ring to this plus the finger's
     * angular travel.
     */
    private float baseAngle;

    private final Paint paint = new Paint();

    /**
     * Spin of the closed button's icon in degrees, driven by rotateAnimator through setRotate.
     */
    private float rotation;

    private final ViewConfiguration viewConfig;

    /**
     * Polar position of the last ACTION_DOWN, used as the reference for slop checks, ring dragging
     * and the fling's ring choice.
     */
    private final PolarPoint downPoint = new PolarPoint();

    private final Animation openAnimation;

    private final Animation closeAnimation;

    private final ObjectAnimator rotateAnimator;

    /**
     * Item under the finger at ACTION_DOWN, or null; compared during drags to keep or clear its
     * selection.
     */
    private MenuItem pressedItem;

    /**
     * Its return values decide whether onTouchEvent's own handling runs for an event.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch halts any running ring fling or scroll animation.
            flinger.stop();
            // Returning false leaves the down event to onTouchEvent.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            PolarPoint point = new PolarPoint();
            computePolar(e1.getX(), e1.getY(), point);
            // The ring comes from where the gesture began; index 0 and below are excluded, so
            // neither the center disc nor the innermost ring ever flings.
            int ringIndex = ringIndexFor(downPoint.radius);
            if (ringIndex <= 0 || ringIndex >= rings.size()) {
                return false;
            }
            // Turns linear speed into angular speed by scaling with 1800 / radius, so the same
            // finger speed turns an inner ring faster. For example, 1000 px/s at radius 200 gives
            // 9000, which FlingRunnable reads as 90 degrees per second.
            float relativeSpeed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY) * 1800 / point.radius;
            MenuRing menuRing = rings.get(ringIndex);
            // The magnitude is never negative, so the sign follows the horizontal velocity:
            // rightward flings raise the ring angle, all others lower it.
            if (velocityX > 0) {
                if (relativeSpeed < 0) {
                    relativeSpeed = -relativeSpeed;
                }
            } else {
                if (relativeSpeed > 0) {
                    relativeSpeed = -relativeSpeed;
                }
            }
            // Returning true makes onTouchEvent return at once, so the ACTION_UP that ends a fling
            // skips deselection and hide scheduling.
            flinger.fling(menuRing, relativeSpeed);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            MenuItem item = itemAt(e.getX(), e.getY());
            // Only items with a help text show an announcement; a press on the center disc or
            // outside the rings finds no item.
            if (item != null && item.getHelpTextId() != 0) {
                new Announcement.Builder(getContext())
                        .iconRes(GpsResources.Drawable2.ic_help_24)
                        .messageRes(item.getHelpTextId())
                        .show();
            }
        }

        // Scrolling is left to the ACTION_MOVE handling in onTouchEvent.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
    };

    private final GestureDetector gestureDetector;

    private final FlingRunnable flinger = new FlingRunnable();

    /**
     * One ring per menu level, the innermost level first.
     */
    private final List<MenuRing> rings;

    /**
     * Holds only items with a nonzero id, filled by indexItems; id-0 items are absent, so
     * getItemById and disableAllItems never reach them.
     */
    SparseArray<MenuItem> itemsById;

    /**
     * Posts the delayed close; it is cancelled on each down and whenever closing starts.
     */
    private final AutoHideHandler hideHandler;

    public DialMenu(Context context, AttributeSet attrs) {
        this(context, attrs, com.dranoria.R.attr.dialMenuStyle);
    }

    /**
     * Interpolates each ARGB channel linearly, where ratio 0 gives color0 and 1 gives color1; a
     * red channel going from 0 to 200 at ratio 0.25 gives 50.
     */
    private static int blendColor(int color0, int color1, float ratio) {
        int r = Color.red(color0) + Math.round((Color.red(color1) - Color.red(color0)) * ratio);
        int g = Color.green(color0) + Math.round((Color.green(color1) - Color.green(color0)) * ratio);
        int b = Color.blue(color0) + Math.round((Color.blue(color1) - Color.blue(color0)) * ratio);
        int a = Color.alpha(color0) + Math.round((Color.alpha(color1) - Color.alpha(color0)) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * Walks the item tree depth first and registers every item with a nonzero id; a later item
     * with the same id replaces the earlier one.
     */
    private void indexItems(ItemGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.items.size(); ++i) {
            final MenuItem mi = group.items.get(i);
            if (mi.getId() != 0) {
                itemsById.put(mi.getId(), mi);
            }
            indexItems(mi.children);
        }
    }

    /**
     * Builds a closed annular sector between the two radii, from startAngle over ringAngle menu
     * degrees; the Diff values push the inner edge inward and the outer edge outward.
     */
    private Path sectorPath(float outerRadius, float innerRadius, float startAngle, float ringAngle, float outerRadiusDiff, float innerRadiusDiff) {
        final Path p = new Path();

        // The inner arc runs from the end angle back to the start and the outer arc from start to
        // end, so the joining line and close() form the sector's two radial edges.
        addArc(p, innerRadius - innerRadiusDiff, startAngle, ringAngle);
        addArc(p, outerRadius + outerRadiusDiff, startAngle + ringAngle, -ringAngle);
        p.close();
        return p;
    }

    private Path sectorPathForRing(MenuRing ring, float startAngle, float ringAngle, float radiusDiff) {
        return sectorPath(ring.radius, ring.innerRadius, startAngle, ringAngle, radiusDiff, radiusDiff);
    }

    private Path ringSectorPath(MenuRing ring, float startAngle, float ringAngle, float outerRadiusDiff, float innerRadiusDiff) {
        return sectorPath(ring.radius, ring.innerRadius, startAngle, ringAngle, outerRadiusDiff, innerRadiusDiff);
    }

    private Path levelArcPath(int level) {
        // Outer radius of the given ring level; level -1 gives itemSize, the rim of the open
        // center disc.
        float radius = (level + 2) * itemSize;
        Path p = new Path();
        // A fixed arc from -30 to 120 menu degrees, reaching a little past the 0 to 90 quarter the
        // rings use.
        addArc(p, radius, -30, 150);
        return p;
    }

    /**
     * Returns null for the center disc, for points beyond the outer ring and for angles with no
     * item.
     */
    private MenuItem itemAt(float x, float y) {
        PolarPoint point = new PolarPoint();
        computePolar(x, y, point);
        int ringIndex = ringIndexFor(point.radius);
        if (ringIndex < 0 || ringIndex >= rings.size()) {
            return null;
        }
        MenuRing menuRing = rings.get(ringIndex);
        return menuRing.itemAtAngle(point.angle);
    }

    private int ringIndexFor(float radius) {
        // The cast applies before the division, so this is integer division. With itemSize 152,
        // radius 200 gives 1 - 1 = 0 (innermost ring) and radius 100 gives -1 (center disc).
        return (int) radius / itemSize - 1;
    }

    /**
     * The first ring that holds the item handles the selection; a null or unknown item changes
     * nothing.
     */
    private void notifyRings(MenuItem item, boolean onlyUp) {
        for (int i = 0; i < rings.size(); i++) {
            if (rings.get(i).selectItem(this, item, onlyUp)) {
                break;
            }
        }
    }

    private boolean hasMoved(MotionEvent event) {
        final float touchSlop = viewConfig.getScaledTouchSlop();
        // A closed menu never counts as moved.
        if (state != STATE_CLOSED) {
            PolarPoint point = new PolarPoint();
            computePolar(event.getX(), event.getY(), point);
            // Arc length of the angular movement at the current radius: a 5 degree turn at radius
            // 200 is 5 · 2π · 200 / 360 ≈ 17.5 px. It is checked against the platform touch slop
            // together with the radial change.
            double angleDist = Math.abs(point.angle - downPoint.angle) * 2.0 * Math.PI;
            double distance = angleDist * point.radius / 360.0;
            final float rdiff = Math.abs(point.radius - downPoint.radius);
            return distance > touchSlop || rdiff > touchSlop;
        }
        return false;
    }

    /**
     * Builds one ring per depth, reusing the ring for a level if it already exists. Groups and
     * items are appended depth first, so within each ring the groups follow the order of their
     * parent items.
     */
    private void buildRings(ItemGroup group, int level) {
        final MenuRing ring;
        if (level < rings.size()) {
            ring = rings.get(level);
        } else {
            ring = new MenuRing(this, level);
            rings.add(ring);
        }
        ring.groups.add(group);
        for (int i = 0; i < group.items.size(); i++) {
            final MenuItem menuItem = group.items.get(i);
            ring.items.add(menuItem);
            ItemGroup children = menuItem.children;
            if (children != null) {
                buildRings(children, level + 1);
            }
        }
    }

    private float angleForRing(int ringLevel) {
        // Angle covered by an icon of width centerSize laid as a chord at the ring's inner radius.
        // At density 1 (centerSize 38, itemSize 76), level 0 gets 2 · asin(0.25) ≈ 28.96 degrees
        // and level 1 about 14.36 degrees.
        return (float) Math.toDegrees(Math.asin(centerSize / 2.0f / ((ringLevel + 1) * itemSize)) * 2);
    }

    void refreshOpening() {
        if ((state & STATE_OPEN) != 0) {
            startCloseAnimation();
        }
    }

    /**
     * Affects only items registered in itemsById, so items with id 0 keep their enabled flag.
     */
    public void disableAllItems() {
        for (int i = 0; i < itemsById.size(); ++i) {
            itemsById.valueAt(i).enabled = false;
        }
    }

    public MenuItem getItemById(int id) {
        return itemsById.get(id);
    }

    /**
     * Clearing the pending hide stops the handler from starting the close again; the check avoids
     * restarting a close animation already set on the view.
     */
    void startCloseAnimation() {
        hideHandler.cancelHide();
        if (getAnimation() != closeAnimation) {
            startAnimation(closeAnimation);
        }
    }

    /**
     * One menu level drawn as an annulus; items sit one itemSpan apart in group order, starting at
     * angle.
     */
    private static class MenuRing {

        private MenuItem getItem(int i) {
            return i < 0 || i >= items.size() ? null : items.get(i);
        }

        /**
         * Divides the angle's offset from the ring start by the item span and truncates the
         * result; indices outside the list give null.
         */
        public MenuItem itemAtAngle(float a) {
            return getItem((int) ((a - angle) / itemSpan));
        }

        final int ringLevel;

        /**
         * Menu angle in degrees where the first item starts, with 0 pointing left and 90 up;
         * setAngle and rotateTo keep it within clampAngle's range.
         */
        float angle = 0;

        /**
         * Index into items of the selected entry, or -1 when none is selected.
         */
        int selectedIndex = -1;

        private final float itemSpan;

        /**
         * Equals (level + 2) · itemSize; innerRadius is one ring width less.
         */
        private final float radius;

        private final float innerRadius;

        /**
         * Groups in the order buildRings added them; items is their concatenation, so an item's
         * index is the total size of the earlier groups plus its position in its own group.
         */
        private final List<ItemGroup> groups = new ArrayList<>();

        private final List<MenuItem> items = new ArrayList<>();

        public MenuRing(DialMenu menu, int ringLevel) {
            this.ringLevel = ringLevel;
            this.itemSpan = menu.angleForRing(ringLevel);
            this.radius = (ringLevel + 2) * menu.itemSize;
            this.innerRadius = this.radius - menu.itemSize;
        }

        /**
         * Rotates the ring so that the given item group is centered on the given angle.
         *
         * @param angle     The target angle
         * @param itemGroup The item group.
         */
        private void rotateToItemGroup(DialMenu menu, float angle, ItemGroup itemGroup) {
            // numItems adds up the sizes of the groups before the target group, giving that
            // group's first index.
            for (int i = 0, numItems = 0; i < groups.size(); i++) {
                final ItemGroup g = groups.get(i);
                if (g != itemGroup) {
                    numItems += g.items.size();
                    continue;
                }
                float centerShift = itemSpan * g.items.size() / 2;
                // Ring angle that centers the group on the given angle. For example, angle 45,
                // itemSpan 14.36, four earlier items and a group of three give 45 - 57.44 - 21.54
                // = -33.98.
                float target = angle - numItems * itemSpan - centerShift;

                float angleBegin = angle - centerShift;
                float angleEnd = angle + centerShift;

                // If the centered group would start before 0 or end past 90 degrees, it is shifted
                // by the overshoot so it starts at 0 or ends at 90.
                if (angleBegin < 0) {
                    target -= angleBegin;
                } else if (angleEnd > 90) {
                    target -= angleEnd - 90;
                }

                // rotateTo still clamps this target to the ring's range.
                rotateTo(menu, target);

                break;
            }
        }

        /**
         * Animates from the current angle to the clamped target through FlingRunnable, which keeps
         * setting the angle on each frame.
         */
        public void rotateTo(DialMenu menu, float angle) {
            angle = clampAngle(angle);
            menu.flinger.scrollTo(this, angle - this.angle);
            // The field jumps to the target right away, but the scroller has already captured the
            // old angle, so the frames still animate from there.
            this.angle = Math.max(angle, getMinAngle());
        }

        /**
         * Paints in this order: background annulus, shadowed outer arc, selected item's sector,
         * highlight of the group under the parent ring's selection, then icons and group
         * separators.
         */
        void draw(DialMenu menu, Canvas canvas) {
            float itemSize = menu.itemSize;
            final Paint p = menu.paint;

            // erase the background of this ring
            p.reset();
            p.setStyle(Paint.Style.FILL);
            p.setColor(menu.backgroundColor);
            // A sweep just under 360 degrees fills the whole annulus.
            Path path = menu.sectorPathForRing(this, 0, 359.9f, 0);
            canvas.drawPath(path, p);

            // draw an arc at the end of this level
            path = menu.levelArcPath(ringLevel);
            p.setShadowLayer(0, 0, 0, 0);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(menu.density * 1.2f);
            p.setColor(menu.strokeColor);
            menu.applyShadow(p);
            canvas.drawPath(path, p);

            // reset shadow
            p.setShadowLayer(0, 0, 0, 0);
            // Saved because the icon loop translates and rotates the canvas; it is restored at the
            // end.
            canvas.save();

            MenuItem item = getSelectedItem();
            p.setStyle(Paint.Style.FILL);
            p.setColor(menu.selectionColor);

            // draw the selected item of this ring before we continue,
            // so that it will be in the background
            if (item != null) {
                final float angle2 = selectedIndex * itemSpan;
                // The selection sector's outer edge reaches 0.75 dp past this ring onto the next
                // ring out; onDraw paints inner rings last, so this overlap stays visible.
                path = menu.ringSectorPath(this, angle2 + angle, itemSpan, menu.density * 0.75f, 0);
                canvas.drawPath(path, p);
            }

            if (ringLevel > 0) {
                // highlight the group of items belonging to the selected item of the parent ring
                final MenuItem parentItem = menu.rings.get(ringLevel - 1).getSelectedItem();
                if (parentItem != null && parentItem.children != null) {
                    for (int i = 0, numItems = 0; i < groups.size(); i++) {
                        final ItemGroup g = groups.get(i);
                        if (g != parentItem.children) {
                            numItems += g.items.size();
                            continue;
                        }
                        // Start angle of the parent's child group, found by adding up the sizes of
                        // the earlier groups.
                        float angleBegin = angle + numItems * itemSpan;
                        float angleSpan = g.items.size() * itemSpan;
                        float r = menu.itemSize * (ringLevel + 1);
                        // A thin band along the inner edge, a quarter of the space left beside an
                        // icon; at density 1 that is (76 - 38) / 4 = 9.5 px.
                        path = menu.sectorPath(r, r + (menu.itemSize - menu.centerSize) / 4, angleBegin, angleSpan, 0, 0);
                        canvas.drawPath(path, p);
                        break;
                    }
                }
            }

            // Centers icons across the ring width: lift is the gap on each side, 19 px at density
            // 1, so an icon spans from the inner radius plus 19 to plus 57.
            float lift = (itemSize - menu.centerSize) / 2;
            float r = menu.itemSize * (ringLevel + 1) + lift;
            // Moves the origin r above the center, where each icon's bottom edge sits; rotations
            // pivot at (0, r), which is the menu center in these coordinates. The first rotation
            // turns the canvas's up direction to the center of the first item, and the -90
            // converts from menu angles, where 90 is up.
            canvas.translate(0, -r);
            // rotate the canvas instead of computing the position of each item
            canvas.rotate(-90 + angle + itemSpan / 2, 0, r);

            // Each icon advances the canvas by one itemSpan, so after a group the canvas faces the
            // center of the next group's first item.
            for (int i = 0; i < groups.size(); i++) {
                if (i > 0) {
                    // here draw small lines between groups
                    canvas.rotate(-itemSpan / 2, 0, r);
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(menu.strokeColor);
                    canvas.drawLine(0, -menu.centerSize - lift, 0, lift, p);
                    canvas.rotate(itemSpan / 2, 0, r);
                }
                final ItemGroup g = groups.get(i);
                for (int j = 0; j < g.items.size(); j++) {
                    g.items.get(j).draw(menu, canvas, ringLevel);
                    canvas.rotate(itemSpan, 0, r);
                }
            }
            canvas.restore();
        }

        /**
         * When the items cover less than 90 degrees, the minimum is above the maximum of 0, and
         * the result is always the minimum, which puts the last item's end at 90.
         */
        public float clampAngle(float angle) {
            return Math.max(Math.min(angle, getMaxAngle()), getMinAngle());
        }

        /**
         * Angle at which the last item ends at 90 degrees (up); 8 items of 14.36 degrees give 90 -
         * 114.88 = -24.88.
         */
        public float getMinAngle() {
            return 90 - (itemSpan * items.size());
        }

        public float getMaxAngle() {
            return 0;
        }

        /**
         * Returns true whenever this ring holds the item, even if it is disabled or already
         * selected, so notifyRings stops searching; the view is repainted in that case.
         */
        public boolean selectItem(DialMenu menu, MenuItem targetItem, boolean onlyUp) {
            for (int i = 0; i < items.size(); i++) {
                final MenuItem item = items.get(i);
                if (item == targetItem) {
                    // onlyUp forces reselection of the current index so its child ring turns back
                    // into place; otherwise reselecting the same item does nothing.
                    if (item.enabled && (selectedIndex != i || onlyUp)) {
                        selectedIndex = i;
                        // Center angle of the item, where its child group gets centered; the next
                        // ring exists because buildRings made one for every non-null children
                        // group.
                        final float target = angle + i * itemSpan + itemSpan / 2;
                        if (item.children != null) {
                            // rotate the next ring to the angle of the selected item
                            menu.rings.get(ringLevel + 1).rotateToItemGroup(menu, target, item.children);
                        }
                    }
                    menu.invalidate();
                    return true;
                }
            }
            return false;
        }

        /**
         * Used by drags and by each FlingRunnable frame; clamping keeps dragged angles inside the
         * ring's range.
         */
        public void setAngle(float angle) {
            angle = clampAngle(angle);
            this.angle = angle;
        }

        public MenuItem getSelectedItem() {
            if (selectedIndex == -1) {
                return null;
            }
            return items.get(selectedIndex);
        }
    }

    /**
     * Sibling items under one parent; a ring draws separators between its groups and highlights
     * the group of the parent ring's selection.
     */
    private static class ItemGroup {

        List<MenuItem> items = new ArrayList<>();

    }

    public interface OnMenuItemListener {

        /**
         * The root is empty and will be populated by the listener.
         *
         * @param menu the menu
         */
        void onMenuRebuilding(DialMenu menu);

        /**
         * Called after the root has been populated and each time the menu is reopened.
         *
         * @param menu the menu
         */
        void onMenuReady(DialMenu menu);

        /**
         * Called when a menu item is selected.
         *
         * @param menu the menu
         * @param item the selected item
         */
        void onMenuItemClicked(DialMenu menu, MenuItem item);

    }

    /**
     * Scales the whole view about its center from 'from' to 'to' as the interpolated time goes
     * from 0 to 1; subclasses override the listener callbacks, which are empty here.
     */
    private class ScaleAnimation extends Animation implements Animation.AnimationListener {

        protected float from;

        protected float to;

        protected float pivot;

        ScaleAnimation(float from, float to) {
            setAnimationListener(this);
            this.from = from;
            this.to = to;
            // Center of the full-size view, so the view shrinks toward or grows from its own
            // center and measures menuSize across at minScale.
            this.pivot = fullSize / 2;
        }

        @Override
        protected void applyTransformation(float t, Transformation tr) {
            float s = this.from + (this.to - this.from) * t;
            tr.getMatrix().setScale(s, s, pivot, pivot);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class OpenAnimation extends ScaleAnimation {

        OpenAnimation() {
            super(minScale, 1);
            setDuration(400);
            // Fill-after keeps the final scale of 1 once the overshoot settles.
            setFillAfter(true);
            setInterpolator(new OvershootInterpolator(1.6f));
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Switching to the open state first makes requestLayout measure the view at fullSize,
            // so the scale runs on the full-size view.
            setState(STATE_OPEN);
            requestLayout();
            super.onAnimationStart(animation);
        }
    }

    private class CloseAnimation extends ScaleAnimation {

        CloseAnimation() {
            super(1, minScale);
            setDuration(600);
            setInterpolator(new DecelerateInterpolator(2.4f));
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // The view returns to the closed state, and to its menuSize measurement, only after
            // the shrink ends.
            setState(STATE_CLOSED);
            requestLayout();
        }

    }

    /**
     * Touch position relative to the view center: angle in menu degrees from computePolar, radius
     * in pixels.
     */
    private static class PolarPoint {

        float angle;

        float radius;
    }

    /**
     * Animates one ring's angle with a Scroller, using the scroller's integer y axis in hundredths
     * of a degree and posting itself once per frame.
     */
    private class FlingRunnable implements Runnable {

        /**
         * Hundredths of a degree: an angle of -33.98 degrees is -3398 in scroller units.
         */
        private static final int SCALE = 100;

        private MenuRing ring;

        private final Scroller scroller = new Scroller(getContext());

        private void cancelScroller() {
            scroller.forceFinished(true);
        }

        private void removeCallback() {
            DialMenu.this.removeCallbacks(this);
        }

        /**
         * The second argument is the change in angle, since startScroll takes a distance; any
         * pending frame is removed before the ring is replaced.
         */
        public void scrollTo(MenuRing ring, float targetAngle) {
            removeCallback();
            this.ring = ring;
            scroller.startScroll(
                    0, Math.round(ring.angle * SCALE),
                    0, Math.round(targetAngle * SCALE),
                    400);
            post(this);
        }

        public void fling(MenuRing menuRing, float velocityY) {
            if (velocityY == 0) {
                return;
            }
            removeCallback();
            this.ring = menuRing;
            // The fling is bounded by the ring's minimum and maximum angles in scroller units, and
            // its velocity is in hundredths of a degree per second.
            scroller.fling(0, Math.round(menuRing.angle * SCALE),
                    0, Math.round(velocityY),
                    0, 0,
                    Math.round(menuRing.getMinAngle() * SCALE),
                    Math.round(menuRing.getMaxAngle() * SCALE));
            post(this);
        }

        /**
         * Removes the pending frame and finishes the scroller, leaving the ring at its current
         * angle.
         */
        public void stop() {
            removeCallbacks(this);
            cancelScroller();
        }

        /**
         * Each frame applies the scroller's current value to the ring and repaints, and reposts
         * while the scroller reports more to do.
         */
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            ring.setAngle((float) y / SCALE);
            invalidate();
            if (more) {
                post(this);
            } else {
                cancelScroller();
            }
        }

    }

    /**
     * Holds the menu through a weak reference, so a pending delayed message does not hold a strong
     * reference to the view.
     */
    private static class AutoHideHandler extends Handler {

        private final WeakReference<DialMenu> menuRef;

        public AutoHideHandler(DialMenu dialMenu) {
            this.menuRef = new WeakReference<>(dialMenu);
        }

        public void cancelHide() {
            removeMessages(MSG_HIDE);
        }

        @Override
        public void handleMessage(Message msg) {
            DialMenu menu = menuRef.get();
            if (menu != null && msg.what == MSG_HIDE) {
                menu.startCloseAnimation();
            }
        }

        /**
         * A new schedule replaces any pending one, so each interaction restarts the full delay.
         */
        public void scheduleHide(long delay) {
            removeMessages(MSG_HIDE);
            sendEmptyMessageDelayed(MSG_HIDE, delay);
        }

    }

    /**
     * Setting the current state again does nothing.
     */
    private void setState(int state) {
        if (state == this.state) {
            return;
        }
        if (state == STATE_CLOSED) {
            // Closed, the center circle fills the button; open states enlarge it to the ring width
            // and stop the center icon's spin.
            currentRadius = menuSize / 2;
        } else {
            rotateAnimator.cancel();
            currentRadius = itemSize;
        }
        this.state = state;
    }

    /**
     * The angle uses the vector from the touch to the center, so 0 degrees is left of center and
     * 90 is above it, the same menu angles addArc draws; values range from -180 to 180.
     */
    private void computePolar(float x, float y, PolarPoint point) {
        float w = getWidth() / 2;
        float h = getHeight() / 2;
        float dx = w - x;
        float dy = h - y;
        point.radius = (float) Math.sqrt(dx * dx + dy * dy);
        point.angle = (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Converts menu angles to Canvas arc angles by adding 180, then traces the arc backwards from
     * startAngle + angle2 to startAngle. The rectangle is centered on the origin, so callers draw
     * after translating to the view center.
     */
    private static void addArc(Path path, float radius, float startAngle, float angle2) {
        RectF r = new RectF(-radius, -radius, radius, radius);
        path.arcTo(r, startAngle + 180 + angle2, -angle2);
    }

    /**
     * Counts the center disc and every ring as inside; with two rings and itemSize 152 that is any
     * radius below 456 px.
     */
    public boolean isInsideMenu(float x, float y) {
        PolarPoint point = new PolarPoint();
        computePolar(x, y, point);
        return ringIndexFor(point.radius) < rings.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the center icon's spin so the animator no longer updates this view.
        rotateAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Builds the menu from the listener on the first draw; later calls return the existing
        // root.
        getRoot();

        float w = getWidth();
        float h = getHeight();
        final Paint p = paint;

        p.reset();
        canvas.translate(w / 2, h / 2);
        if (state == STATE_CLOSED) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(backgroundColor);
            canvas.drawCircle(0, 0, currentRadius, p);

            p.setColor(strokeColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(density * 1.0f);
            applyShadow(p);
            canvas.drawCircle(0, 0, currentRadius, p);
            canvas.rotate(rotation);
            centerDrawable.draw(canvas);
        } else {
            p.setStyle(Paint.Style.FILL);
            p.setColor(backgroundColor);
            canvas.drawCircle(0, 0, currentRadius, p);

            // Rim of the open center disc, at radius itemSize.
            Path arc = levelArcPath(-1);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(density * 1.2f);
            p.setColor(strokeColor);
            canvas.drawPath(arc, p);

            // Outermost ring first, so inner rings paint last over the edges they share.
            for (int i = rings.size() - 1; i >= 0; --i) {
                MenuRing ring = rings.get(i);
                ring.draw(this, canvas);
            }
        }
    }

    /**
     * Ignores the parent's measure specs: the view is a menuSize square when closed and a fullSize
     * square in every open state.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = state == STATE_CLOSED ? menuSize : fullSize;
        setMeasuredDimension(size, size);
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Events the detector consumes, such as the release of a fling, skip the handling below.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        }

        final boolean result;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hideHandler.cancelHide();
                // The pressed item and polar point are recorded before any state change, for later
                // slop checks, drags and click comparisons.
                pressedItem = itemAt(e.getX(), e.getY());
                computePolar(e.getX(), e.getY(), downPoint);
                // Any touch opens a closed menu, but the state turns open only when OpenAnimation
                // starts.
                if (state == STATE_CLOSED) {
                    // root stays null until the first draw builds it, so on the first opening
                    // onMenuReady is called from getRoot instead.
                    if (root != null) {
                        /**
                         * This is a reopening, when the content of the menu
                         * is unchanged, but other menu items may be enabled
                         * or disabled.
                         */
                        listener.onMenuReady(this);
                    }
                    startAnimation(openAnimation);
                } else {
                    int ringIndex = ringIndexFor(downPoint.radius);
                    if (ringIndex < rings.size() && ringIndex >= 0) {
                        MenuRing ring = rings.get(ringIndex);
                        baseAngle = ring.angle;
                        // In selected or rotating state, pressing an item reselects it with
                        // onlyUp, turning its child ring back to it; the state settles on selected
                        // until a move passes the slop.
                        if (state == STATE_SELECTED || state == STATE_ROTATING) {
                            setState(STATE_SELECTED);
                            notifyRings(pressedItem, true);
                        }
                    } else {
                        // Pressing the center disc, or anywhere beyond the outermost ring, closes
                        // the menu.
                        startCloseAnimation();
                    }
                }
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                startCloseAnimation();
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                MenuItem itemAt = itemAt(e.getX(), e.getY());

                // deselect leaf items, items with a submenu keep their selection
                for (int i = 0; i < rings.size(); ++i) {
                    MenuRing ring = rings.get(i);
                    final MenuItem selectedItem = ring.getSelectedItem();
                    if (selectedItem != null && selectedItem.children == null) {
                        ring.selectedIndex = -1;
                        invalidate();
                    }
                }

                switch (state) {
                    case STATE_CLOSED:
                        // nothing to do, just animating
                        break;
                    // A drag has ended; the menu stays open for the short delay.
                    case STATE_ROTATING:
                        hideHandler.scheduleHide(HIDE_DELAY_SHORT);
                        break;
                    case STATE_HOVER:
                        // A release in hover mode clicks only enabled items with a nonzero id.
                        // Anything else leaves the menu open in selected state.
                        if (itemAt == null || itemAt.getId() == 0 || !itemAt.enabled || listener == null) {
                            setState(STATE_SELECTED);
                            hideHandler.scheduleHide(HIDE_DELAY_SHORT);
                        } else {
                            listener.onMenuItemClicked(this, itemAt);
                            startCloseAnimation();
                        }
                        break;
                    case STATE_OPEN:
                    case STATE_SELECTED:
                        // On a release over no item, the first release after opening keeps the
                        // menu open in selected state, and a later one in selected state closes
                        // it.
                        if (itemAt == null) {
                            if (state == STATE_SELECTED) {
                                startCloseAnimation();
                            } else {
                                setState(STATE_SELECTED);
                                hideHandler.scheduleHide(HIDE_DELAY_SHORT);
                            }
                        } else if (itemAt.getId() == 0) {
                            // An item with id 0 is selected rather than clicked: its child ring,
                            // if any, turns to it and the menu stays open.
                            notifyRings(itemAt, false);
                            hideHandler.scheduleHide(HIDE_DELAY_SHORT);
                            setState(STATE_SELECTED);
                        } else {
                            if (!itemAt.enabled) {
                                setState(STATE_SELECTED);
                            } else {
                                // With FLAG_NO_HIDE the menu stays up for HIDE_DELAY_LONG,
                                // otherwise it closes; the listener is called in both cases, after
                                // the hide is scheduled or the close has started.
                                if ((itemAt.getFlags() & MenuItem.FLAG_NO_HIDE) == 1) {
                                    hideHandler.scheduleHide(HIDE_DELAY_LONG);
                                } else {
                                    startCloseAnimation();
                                }
                                if (listener != null) {
                                    listener.onMenuItemClicked(this, itemAt);
                                }
                            }
                        }
                        break;
                    default:
                        startCloseAnimation();
                        break;
                }
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                itemAt = itemAt(e.getX(), e.getY());
                // Right after opening, moving past the slop over an item switches to hover mode.
                if (state == STATE_OPEN) {
                    if (itemAt != null) {
                        boolean moved = hasMoved(e);
                        if (moved) {
                            /**
                             * Hover mode: the finger moved over an item after
                             * opening the menu. Moving selects items without
                             * lifting the finger, releasing clicks the item
                             * under it.
                             */
                            setState(STATE_HOVER);
                        }
                    }
                    result = true;
                } else if (state == STATE_HOVER) {
                    // Hover selects whatever item is under the finger; a null item or the already
                    // selected one leaves the selection unchanged.
                    notifyRings(itemAt, false);
                    result = true;
                } else if (state == STATE_SELECTED || state == STATE_ROTATING) {
                    // Rotation starts only after the finger moves past the slop; once rotating,
                    // every move updates the angle.
                    if (state == STATE_ROTATING || hasMoved(e)) {
                        PolarPoint point = new PolarPoint();
                        computePolar(e.getX(), e.getY(), point);
                        int ringIndex = ringIndexFor(point.radius);
                        if (ringIndex >= 0 && ringIndex < rings.size()) {
                            setState(STATE_ROTATING);
                            MenuRing ring = rings.get(ringIndex);
                            // Sets the ring under the current finger position to the base angle
                            // plus the angular travel since the press, clamped by setAngle;
                            // baseAngle was taken from the ring pressed at ACTION_DOWN.
                            ring.setAngle(baseAngle + point.angle - downPoint.angle);
                            // While the finger stays on the pressed item, a leaf's selection in
                            // this ring is cleared, and a submenu item is reselected so its child
                            // ring follows the turning parent.
                            if (state == STATE_ROTATING && itemAt == pressedItem && itemAt != null) {
                                if (itemAt.children == null) {
                                    ring.selectedIndex = -1;
                                } else {
                                    notifyRings(itemAt, true);
                                }
                            }
                            invalidate();
                        }
                    }
                    result = true;
                } else {
                    result = true;
                }
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    public DialMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Built from gestureListener, which is initialized as a field before this constructor body
        // runs.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(true);

        rings = new ArrayList<>();
        itemsById = new SparseArray<>();

        hideHandler = new AutoHideHandler(this);
        viewConfig = ViewConfiguration.get(context);

        density = context.getResources().getDisplayMetrics().density;

        itemSize = Math.round(ITEM_SIZE_DP * density);
        menuSize = Math.round(MENU_SIZE_DP * density);
        fullSize = itemSize * 6;
        minScale = (float) menuSize / fullSize;

        // Bounded around the origin because onDraw translates to the view center before drawing
        // it.
        centerDrawable = context.getResources().getDrawable(GpsResources.Drawable2.menu_center);
        centerDrawable.setBounds(-menuSize / 2, -menuSize / 2, menuSize / 2, menuSize / 2);
        centerSize = Math.round(38 * density);
        // Runs before rotateAnimator is assigned; this works only because the closed branch of
        // setState does not touch the animator.
        setState(STATE_CLOSED);

        // Attribute values come from the layout, then from the style named by defStyle, then from
        // the fallback style resource; the typed array is recycled even if reading throws.
        final TypedArray ta = context.obtainStyledAttributes(attrs, com.dranoria.R.styleable.DialMenu, defStyle, GpsResources.Style2.DialMenuStyle);
        try {
            backgroundColor = ta.getColor(com.dranoria.R.styleable.DialMenu_backgroundColor, 0);
            strokeColor = ta.getColor(com.dranoria.R.styleable.DialMenu_strokeColor, 0);
            shadowColor = ta.getColor(com.dranoria.R.styleable.DialMenu_shadowColor, 0);
            selectionColor = ta.getColor(com.dranoria.R.styleable.DialMenu_selectionColor, 0);
        } finally {
            ta.recycle();
        }

        openAnimation = new OpenAnimation();
        closeAnimation = new CloseAnimation();

        // ObjectAnimator drives the public setRotate setter: two full turns of the closed icon
        // over 4 s, slowing toward the end. It is started once here and cancelled when the menu
        // opens or detaches.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotate", 0, 2 * 360);
        rotateAnimator.setDuration(4000);
        rotateAnimator.setInterpolator(new DecelerateInterpolator(1.4f));
        rotateAnimator.start();
    }

    /**
     * Order matters here. onMenuRebuilding fills the new, empty root through addItem and
     * addItemWithId, then ids are indexed so onMenuReady can look items up, and only then are the
     * rings rebuilt from the finished tree.
     */
    private MenuItem getRoot() {
        if (root == null) {
            root = new MenuItem();
            listener.onMenuRebuilding(this);
            itemsById.clear();
            indexItems(root.children);
            listener.onMenuReady(this);
            rings.clear();
            buildRings(root.children, 0);
        }
        return root;
    }

    public void setOnMenuItemListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    public void setRotate(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    /**
     * Delegates to root, so it works only once getRoot has created it, as during onMenuRebuilding.
     */
    public MenuItem addItem(int iconRes) {
        return root.addItem(iconRes);
    }

    public MenuItem addItemWithId(int iconRes, int id) {
        return root.addItemWithId(iconRes, id);
    }

    /**
     * Soft shadow offset up and to the left, scaled by density.
     */
    void applyShadow(final Paint p) {
        p.setShadowLayer(3 * density, -1.5f * density, -1.5f * density, shadowColor);
    }

    /**
     * A menu entry with an icon resource, an optional id, flags, help text and an optional group
     * of children that forms a group in the next ring.
     */
    public static class MenuItem {

        protected boolean enabled = true;

        /**
         * Multiplying by 0xFF000000 zeroes the RGB channels, and the add term sets them to (140,
         * 140, 180), so a disabled icon shows as a flat gray-blue shape; draw also lowers its
         * alpha to 140.
         */
        private final ColorFilter disabledFilter = new LightingColorFilter(0xFF000000, Color.argb(0, 140, 140, 180));

        /**
         * Flag indicating that clicking this item does not hide the menu
         * instantly, but delays hiding.
         */
        public static final int FLAG_NO_HIDE = 1;

        /**
         * The id of this item.
         */
        private final int id;

        private final int iconRes;

        /**
         * The child items, possibly null.
         */
        protected ItemGroup children;

        private int flags;

        private int helpTextId;

        MenuItem() {
            this(0, 0);
        }

        MenuItem(int iconRes) {
            this(iconRes, 0);
        }

        /**
         * An id of 0 means no id: such items are not indexed, and releasing on them selects the
         * item instead of clicking it.
         */
        MenuItem(int iconRes, int id) {
            this.iconRes = iconRes;
            this.id = id;
        }

        public MenuItem addItem(int iconRes) {
            return addChild(new MenuItem(iconRes));
        }

        public MenuItem addItemWithId(int iconRes, int id) {
            return addChild(new MenuItem(iconRes, id));
        }

        /**
         * The first child creates the group, so a non-null children group always holds at least
         * one item.
         */
        public MenuItem addChild(MenuItem item) {
            if (children == null) {
                children = new ItemGroup();
            }
            children.items.add(item);
            return item;
        }

        void draw(DialMenu menu, Canvas canvas, int currentRing) {
            Context c = menu.getContext();
            // The drawable is fetched on every draw, and its filter and alpha are set in both
            // branches so the icon always shows the current enabled flag.
            Drawable drawable = c.getResources().getDrawable(this.iconRes);

            int cs = menu.centerSize;
            // Bottom edge on the origin and horizontally centered, matching the ring transform
            // that places the origin at the icon's inner position.
            drawable.setBounds(-cs / 2, -cs, cs / 2, 0);

            if (enabled) {
                drawable.setColorFilter(null);
                drawable.setAlpha(255);
            } else {
                drawable.setColorFilter(disabledFilter);
                drawable.setAlpha(140);
            }
            drawable.draw(canvas);
        }

        public int getId() {
            return id;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public MenuItem setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public MenuItem setHelpTextId(int helpTextId) {
            this.helpTextId = helpTextId;
            return this;
        }

        private int getHelpTextId() {
            return helpTextId;
        }

        private int getFlags() {
            return flags;
        }

    }

}
