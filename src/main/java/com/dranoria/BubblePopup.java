/*
 * Shows a dialog whose window background is a canvas-drawn rounded bubble with an arrow. showAbove
 * and showBeside record an anchor from a view's screen location, install the matching drawable,
 * show the dialog and then move the window with gravity-relative offsets. The drawables read
 * anchorX or anchorY at draw time and subtract the decor view's screen position to place the arrow
 * tip in their own coordinates.
 */
package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public class BubblePopup extends AppCompatDialog {

    /**
     * Sizes in dp, scaled by density in the constructor: at density 2 the corner box is 48 px and
     * the arrow 32 px, and each corner arc has half the box size as its radius.
     */
    private static final int CORNER_RADIUS_DP = 24;

    private static final int ARROW_SIZE_DP = 16;

    private static final int ARROW_DOWN = 0;

    private static final int ARROW_SIDE = 1;

    private static final float STROKE_WIDTH_DP = 0.6f;


    private final int backgroundColor;
    private final int strokeColor;
    private final float cornerRadius;
    private final float arrowSize;
    private final float strokeWidth;

    /**
     * Screen coordinates set by the show methods; the down arrow reads only anchorX, the side
     * arrow only anchorY.
     */
    private int anchorX;
    private int anchorY;

    public BubblePopup(Context context) {
        this(context, null);
    }

    public BubblePopup(Context context, AttributeSet attrs) {
        super(context, R.style.PopupTheme);
        final float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS_DP * density;
        arrowSize = ARROW_SIZE_DP * density;
        strokeWidth = STROKE_WIDTH_DP * density;
        // Colors come from the style behind the popupDialogStyle theme attribute; a missing one
        // defaults to 0, which is fully transparent. recycle runs in finally so the array is
        // released even if reading fails.
        final TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.PopupDialog, R.attr.popupDialogStyle, 0);
        try {
            backgroundColor = attributes.getColor(R.styleable.PopupDialog_backgroundColor, 0);
            strokeColor = attributes.getColor(R.styleable.PopupDialog_strokeColor, 0);
        } finally {
            attributes.recycle();
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * x and y count from the edge named by gravity, so with Gravity.RIGHT x runs leftwards from
     * the right edge; the zeroed margins leave only these pixel offsets.
     */
    public void setWindowPosition(int x, int y, int gravity) {
        final Window window = getWindow();
        window.setGravity(gravity);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        attributes.x = x;
        attributes.y = y;
        window.setAttributes(attributes);
    }

    /**
     * The background is set before show() so the window opens with it; for example a view at (300,
     * 800) and a decor width of 400 put the window at x = 100, y = 800 + arrowSize.
     */
    public void showAbove(View view) {
        final int[] tmp = new int[2];
        view.getLocationOnScreen(tmp);
        anchorX = tmp[0] + view.getWidth() / 2;
        anchorY = tmp[1];
        setArrowDirection(ARROW_DOWN);
        show();
        final View decorView = getWindow().getDecorView();
        setWindowPosition(tmp[0] - decorView.getWidth() / 2, tmp[1] + (int) arrowSize, Gravity.TOP | Gravity.LEFT);
    }

    public void showBeside(View view) {
        final int[] tmp = new int[2];
        view.getLocationOnScreen(tmp);
        // Stores the view's width, not a screen x; it then becomes the window's offset from the
        // right edge.
        anchorX = view.getWidth();
        anchorY = tmp[1] + view.getHeight() / 2;
        setArrowDirection(ARROW_SIDE);
        show();
        setWindowPosition(anchorX, anchorY - view.getHeight() / 2, Gravity.TOP | Gravity.RIGHT);
    }

    public void setArrowDirection(int direction) {
        if (direction == ARROW_SIDE) {
            getWindow().setBackgroundDrawable(new ArrowSideDrawable());
        } else {
            getWindow().setBackgroundDrawable(new ArrowDownDrawable());
        }
    }

    /**
     * setAlpha and setColorFilter do nothing, so colors come only from the dialog's fields; the
     * opacity is translucent because the corners and arrow leave transparent pixels.
     */
    private abstract class BubbleDrawable extends Drawable {

        @Override
        public void setAlpha(int alpha) {
            // ignored
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // ignored
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }


    private class ArrowDownDrawable extends BubbleDrawable {
        @Override
        public void draw(Canvas canvas) {
            final int[] tmp = new int[2];
            getWindow().getDecorView().getLocationOnScreen(tmp);
            final int offset = tmp[0];
            final RectF r = new RectF(getBounds());
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            final Path path = new Path();
            final RectF tmpRect = new RectF(0, 0, cornerRadius, cornerRadius);
            tmpRect.offset(0, arrowSize);
            path.addArc(tmpRect, -180f, 90f);
            // The top-left arc ends at x = cornerRadius/2, so this stops arrowSize left of the
            // local anchor: with corner 48, arrow 32 and anchor 200 the pen goes to (168, 32), the
            // tip (200, 0), then (232, 32).
            path.rLineTo(anchorX - offset - cornerRadius / 2 - arrowSize, 0);
            path.rLineTo(arrowSize, -arrowSize);
            path.rLineTo(arrowSize, arrowSize);
            path.lineTo(r.right - arrowSize, arrowSize);
            // This shift keeps the right corner box strokeWidth inside the bounds; arcTo joins
            // each arc to the current pen position with a straight line.
            final float dc = r.width() - cornerRadius - strokeWidth;
            tmpRect.offset(dc, 0);
            path.arcTo(tmpRect, -90, 90);

            // The box already sits arrowSize lower, so subtracting it here puts its bottom at the
            // height minus strokeWidth.
            final float dr = r.height() - cornerRadius - strokeWidth - arrowSize;
            tmpRect.offset(0, dr);
            path.arcTo(tmpRect, 0, 90);

            tmpRect.offset(-dc, 0);
            path.arcTo(tmpRect, 90, 90);

            path.close();
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

        }
    }

    private class ArrowSideDrawable extends BubbleDrawable {

        @Override
        public void draw(Canvas canvas) {
            final RectF r = new RectF(getBounds());
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            final Path path = new Path();
            final RectF tmpRect = new RectF(0, 0, cornerRadius, cornerRadius);
            path.addArc(tmpRect, -180f, 90f);

            // The body is arrowSize narrower than the bounds, leaving room for the arrow on the
            // right.
            final float dc = r.width() - cornerRadius - arrowSize - strokeWidth;
            tmpRect.offset(dc, 0);
            path.arcTo(tmpRect, -90, 90);

            final float dr = r.bottom - cornerRadius - strokeWidth;
            final int[] tmp = new int[2];
            getWindow().getDecorView().getLocationOnScreen(tmp);
            // After the arc the pen is at y = cornerRadius/2, so this move ends arrowSize above
            // the local anchor; the next two moves reach the tip and return arrowSize below it.
            path.rLineTo(0, anchorY - tmp[1] - cornerRadius / 2 - arrowSize);
            path.rLineTo(arrowSize, arrowSize);
            path.rLineTo(-arrowSize, arrowSize);

            tmpRect.offset(0, dr);
            path.arcTo(tmpRect, 0, 90);

            tmpRect.offset(-dc, 0);
            path.arcTo(tmpRect, 90, 90);

            path.close();
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
