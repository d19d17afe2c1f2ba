/*
 * Draws and drives a map cursor, a loupe sprite plus a crosshair, that snaps to the nearest
 * selectable element. While unlocked, select moves the target and runs a HitTester over a box two
 * loupe radii wide around the point. toggleLock pins the target to the last hit point. While
 * locked, select only marks the cursor as moved once the point leaves a touch-slop box around the
 * lock point, and unlock then hands the new target to the hit element. draw renders the sprite and
 * the crosshair through the scene's SpriteRenderer and CursorProgram.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.view.ViewConfiguration;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.ThemeColor;
import com.lanlenex.util.Toasts;

public class CursorTool extends Primitive {

    /**
     * Loupe radius in pixels: 30 dp times screen density, so 60 at density 2.
     */
    public static final int LOUPE_RADIUS = Math.round(30 * DranoRia.getInstance().getResources().getDisplayMetrics().density);

    /**
     * Alpha given to the utility color while the cursor is not enlarged.
     */
    private static final float SCALE_IDLE = 0.4f;

    /**
     * Alpha given to the utility color while the cursor is enlarged.
     */
    private static final float SCALE_ACTIVE = 0.8f;

    private SpriteRenderer.Sprite loupeSprite;

    private SpriteRenderer.Sprite lockedSprite;

    private final PointElement cursorElement;

    private final HitTester hitTester;

    private Point3D target;

    private boolean locked;

    /**
     * Color used for drawing: the theme utility color with the idle or active alpha.
     */
    private FloatColor cursorMatrix;

    private FloatColor cursorView;

    /**
     * Point where the cursor was locked; select compares new points against it to set moved.
     */
    private Point3D lastLocked;

    private boolean moved;

    private boolean enlarged;

    private final float touchSlop;

    public CursorTool(Scene scene) {
        super(scene);
        this.cursorElement = new PointElement(scene);
        // Kind 2 is HitTester.MODE_AREA.
        this.hitTester = new HitTester(2);

        this.touchSlop = ViewConfiguration.get(DranoRia.getInstance()).getScaledTouchSlop();
        updateMatrices();
    }

    private void updateMatrices() {
        // The theme color is read again on every call, so load and setEnlarged pick up a changed
        // theme.
        this.cursorView = FloatColor.fromArgb(ThemeColor.utilityColor.getColor());
        if (this.enlarged) {
            this.cursorMatrix = cursorView.withAlpha(SCALE_ACTIVE);
        } else {
            this.cursorMatrix = cursorView.withAlpha(SCALE_IDLE);
        }
    }

    private SpriteRenderer.Sprite loadSprite(SpriteRenderer spriteRenderer, int resourceId) {
        final Drawable drawable = DranoRia.getInstance().getResources().getDrawable(resourceId);

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        // Centers the drawable on the origin so the sprite is drawn centered on the target.
        drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);

        // The key includes the resource id, so the locked and unlocked loupes get separate
        // sprites.
        return spriteRenderer.getSprite("cursor:" + resourceId, drawable);
    }

    @Override
    public void draw(Scene scene) {
        // Nothing is drawn when there is no selection or the target is off screen.
        if (target != null && scene.getCamera().containsProjectedPoint(target)) {
            final Viewport camera = scene.getCamera();
            final SpriteRenderer spriteRenderer = scene.getComponent(SpriteRenderer.class);
            final SpriteRenderer.Sprite sprite;
            if (locked) {
                if (lockedSprite == null) {
                    lockedSprite = loadSprite(spriteRenderer, GpsResources.Drawable2.loupe_locked);
                }
                sprite = lockedSprite;
            } else {
                if (loupeSprite == null) {
                    loupeSprite = loadSprite(spriteRenderer, GpsResources.Drawable2.loupe);
                }
                sprite = loupeSprite;
            }
            sprite.setMaskColor(cursorMatrix);
            spriteRenderer.drawSpriteRotated(scene, sprite, target.xCoord, target.yCoord, 6f, 0f, 0f, 0f);
            GLES20.glLineWidth(1.6f * spriteRenderer.getDensity());
            final CursorProgram cursorProgram = scene.getComponent(CursorProgram.class);
            // The hit point becomes the hot spot; when it is null, CursorProgram uses the origin.
            cursorProgram.drawCursor(camera.getMatrix(), cursorMatrix, camera.getScale() * LOUPE_RADIUS, hitTester.getPoint(), target, 6f);
        }
    }

    @Override
    public void load() throws DataUnavailableException {
        super.load();
        // Drops the cached sprites so draw rebuilds them from resources after a reload.
        lockedSprite = null;
        loupeSprite = null;
        updateMatrices();
    }

    public ElementModel getTarget() {
        return hitTester.getElement();
    }

    public Point3D getSelection() {
        return target;
    }

    public boolean isNear(Point3D pt) {
        // Compares in world units: LOUPE_RADIUS pixels times the camera scale.
        return Point3D.distance(pt, target) < LOUPE_RADIUS * getScene().getCamera().getScale();
    }

    public void unlock() {
        // Only a lock that was dragged out of its slop box commits: the element receives the new
        // point and the hit point follows it.
        if (locked && moved) {
            final ElementModel element = hitTester.getElement();
            element.onPointChanged(target);
            hitTester.setPoint(target);
            locked = false;
        }
    }

    public void setEnlarged(boolean enlarged) {
        this.enlarged = enlarged;
        updateMatrices();
    }

    public ElementModel select(Point3D pt) throws DataUnavailableException {
        target = pt;
        final Viewport camera = getScene().getCamera();
        if (locked) {
            // While locked, the box side is two touch slops, so small jitter around lastLocked is
            // not a move; a slop of 16 at scale 0.5 gives a box 16 units wide.
            final float size = 2f * touchSlop * camera.getScale();
            BoundingBox box = BoundingBox.around(pt, size, size);
            if (!box.containsPoint(lastLocked)) {
                moved = true;
            }
        } else {
            // While unlocked, the search box is two loupe radii wide, 2*60*0.5 = 60 units in the
            // example. cursorElement is the fallback result when no candidate is accepted.
            final float size = 2f * LOUPE_RADIUS * camera.getScale();
            BoundingBox box = BoundingBox.around(pt, size, size);
            this.cursorElement.setPoint(pt);
            this.hitTester.reset(getScene(), box, cursorElement);
            final Scene scene = getScene();
            scene.lookup(hitTester);
        }
        getScene().invalidate();
        return getTarget();
    }

    public void toggleLock() {
        if (locked) {
            locked = false;
        } else {
            final Point3D pt = hitTester.getPoint();
            // Locking needs a hit point; without one a toast is shown and the cursor stays
            // unlocked.
            if (pt == null) {
                final Context context = DranoRia.getInstance();
                Toasts.showFormatted(context, GpsResources.Strings.nothing_to_lock);
            } else {
                target = pt;
                lastLocked = pt;
                locked = true;
                moved = false;
            }
        }
        requestRedraw();
    }

}
