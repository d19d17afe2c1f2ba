/*
 * A dialog drawn as a rounded bubble with a small triangular arrow aimed at an anchor view. The
 * constructor converts dp sizes to pixels and reads the fill and stroke colors from the
 * popupDialogStyle theme attribute. showAboveView or showBelowView records the anchor point, picks
 * an arrow drawable as the window background, shows the dialog and then moves its window. The
 * drawables read anchorX or anchorY and the window's screen position at draw time, so the anchor
 * is set before show().
 */
package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.dranoria.R;

public class PopupDialog extends androidx.appcompat.app.AppCompatDialog {
    private static final int PADDING_DP = 24;
    private static final float STROKE_RATIO = 0.6f;
    private static final int MARGIN_DP = 16;
    private final float arrowSize;
    private final float margin;
    private final float strokeWidth;
    private final int strokeColor;
    private final int backgroundColor;

    /**
     * Screen y of the point the arrow aims at; only the drawable chosen by showAboveView reads it.
     */
    private int anchorY;

    /**
     * Screen x of the point the arrow aims at; only the top-arrow drawable reads it.
     */
    private int anchorX;

    private static final int ARROW_TOP = 0;
    private static final int ARROW_BOTTOM = 1;

    public PopupDialog(Context context) {
        this(context, null);
    }

    public PopupDialog(Context context, AttributeSet attrs) {
        super(context, R.style.PopupTheme);

        final float density = context.getResources().getDisplayMetrics().density;

        // arrowSize is the diameter of each corner arc, not of the arrow. At density 2.0 it is
        // 48px, margin is 32px and strokeWidth is 1.2px; the arrow spans margin pixels on each
        // side of its tip.
        arrowSize = PADDING_DP * density;
        margin = MARGIN_DP * density;
        strokeWidth = STROKE_RATIO * density;

        // Colors come only from the popupDialogStyle theme attribute because the attribute set
        // passed in is null, so the attrs parameter has no effect. A missing color defaults to
        // transparent.
        final TypedArray a = context.obtainStyledAttributes(
                null,
                R.styleable.PopupDialog,
                R.attr.popupDialogStyle, 0);
        try {
            backgroundColor =
                    a.getColor(R.styleable.PopupDialog_backgroundColor, Color.TRANSPARENT);
            strokeColor = a.getColor(R.styleable.PopupDialog_strokeColor, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }

        setCanceledOnTouchOutside(true);
    }

    /**
     * Alpha and color filter are ignored. Translucent opacity tells the window that the area
     * around the bubble is see-through.
     */
    private abstract class ArrowDrawable extends Drawable {
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private class TopArrowDrawable extends ArrowDrawable {
        @Override
        public void draw(Canvas canvas) {
            final int[] tmpArray = new int[2];
            getWindow().getDecorView().getLocationOnScreen(tmpArray);
            // The decor view's screen x turns the anchor's screen x into this drawable's local
            // coordinates.
            final int decorViewX = tmpArray[0];

            final RectF bounds = new RectF(getBounds());

            final Paint p = new Paint();
            p.setStrokeWidth(strokeWidth);
            p.setAntiAlias(true);

            final Path path = new Path();
            final RectF arc = new RectF(0, 0, arrowSize, arrowSize);

            // side is the horizontal distance between the left and right corner-arc boxes. For
            // example, width 400, arrowSize 48 and stroke 1.2 give 350.8.
            final float side = bounds.width() - arrowSize - strokeWidth;

            // The bubble body starts margin pixels down, which leaves a strip at the top for the
            // arrow tip at y = 0.
            arc.offset(0, margin);
            path.addArc(arc, -180, 90);

            // The first arc ends at x = arrowSize/2, so this line ends at anchorX - decorViewX -
            // margin. The next two moves put the tip exactly at the anchor's local x. With anchor
            // 300, decor 100 and margin 16, the tip is at 200 and the base runs from 184 to 216.
            path.rLineTo(anchorX - decorViewX - arrowSize / 2f - margin, 0);
            path.rLineTo(margin, -margin);
            path.rLineTo(margin, margin);

            path.lineTo(bounds.right - margin, margin);

            arc.offset(side, 0);
            path.arcTo(arc, -90, 90);

            // The bottom arc box ends at height - strokeWidth, which keeps the outline inside the
            // bounds.
            arc.offset(0, bounds.height() - arrowSize - strokeWidth - margin);
            path.arcTo(arc, 0, 90);

            arc.offset(-side, 0);
            path.arcTo(arc, 90, 90);

            path.close();

            // The same path is filled first and then stroked, so the outline is drawn over the
            // fill's edge.
            p.setColor(backgroundColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, p);

            p.setColor(strokeColor);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, p);
        }
    }

    private class BottomArrowDrawable extends ArrowDrawable {
        @Override
        public void draw(Canvas canvas) {
            final RectF bounds = new RectF(getBounds());

            final Paint p = new Paint();
            p.setStrokeWidth(strokeWidth);
            p.setAntiAlias(true);

            final Path path = new Path();
            final RectF arc = new RectF(0, 0, arrowSize, arrowSize);

            // This variant has no top strip: the body starts at y = 0 and the arrow sits on the
            // right edge.
            path.addArc(arc, -180, 90);

            // Also subtracting margin leaves a margin-wide strip on the right for the arrow tip.
            final float side =
                    bounds.width() - arrowSize - margin - strokeWidth;

            arc.offset(side, 0);
            path.arcTo(arc, -90, 90);

            final float bottom =
                    bounds.bottom - arrowSize - strokeWidth;

            final int[] tmpArray = new int[2];
            getWindow().getDecorView().getLocationOnScreen(tmpArray);
            final int decorViewY = tmpArray[1];

            // The right edge runs down to anchorY - decorViewY - margin. The next two moves put
            // the tip margin pixels to the right of the body, at the anchor's local y.
            path.rLineTo(0, anchorY - decorViewY - arrowSize / 2f - margin);
            path.rLineTo(margin, margin);
            path.rLineTo(-margin, margin);

            // After this offset the arc box ends at bounds.bottom - strokeWidth; arcTo joins it to
            // the arrow with a straight line.
            arc.offset(0, bottom);
            path.arcTo(arc, 0, 90);

            arc.offset(-side, 0);
            path.arcTo(arc, 90, 90);

            path.close();

            p.setColor(backgroundColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, p);

            p.setColor(strokeColor);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, p);

        }
    }

    /**
     * Any value other than ARROW_BOTTOM selects the top arrow. Each call installs a new background
     * drawable.
     */
    public void setArrowDirection(int direction) {
        if (direction == ARROW_BOTTOM) {
            getWindow().setBackgroundDrawable(new BottomArrowDrawable());
        } else {
            getWindow().setBackgroundDrawable(new TopArrowDrawable());
        }
    }

    /**
     * x and y are offsets from the edges named by gravity. The margins are zeroed so that only
     * these offsets place the window.
     */
    public void positionWindow(int x, int y, int gravity) {
        final Window w = getWindow();

        w.setGravity(gravity);
        final WindowManager.LayoutParams attrs = w.getAttributes();

        attrs.horizontalMargin = 0;
        attrs.verticalMargin = 0;

        attrs.x = x;
        attrs.y = y;

        w.setAttributes(attrs);
    }

    public void showAboveView(View v) {
        final int[] tmpArray = new int[2];
        v.getLocationOnScreen(tmpArray);
        // anchorX stores the view's width. The window's x below is measured from the right edge
        // because of RIGHT gravity.
        anchorX = v.getWidth();
        anchorY = tmpArray[1] + v.getHeight() / 2;

        setArrowDirection(ARROW_BOTTOM);

        show();

        // The window's y is the view's top: for a view at top 500 with height 80, anchorY is 540
        // and y is 500.
        positionWindow(anchorX, anchorY - v.getHeight() / 2,
                Gravity.RIGHT | Gravity.TOP);
    }

    public void showBelowView(View v) {
        final int[] tmpArray = new int[2];
        v.getLocationOnScreen(tmpArray);
        // The arrow tip aims at the horizontal center of the view.
        anchorX = tmpArray[0] + v.getWidth() / 2;
        anchorY = tmpArray[1];

        setArrowDirection(ARROW_TOP);

        show();

        // The decor width is read only after show(). With LEFT gravity, a view at left 200 and
        // decor width 300 gives x = 50; y sits margin pixels below the view's top.
        final int decorViewWidth = getWindow().getDecorView().getWidth();
        positionWindow(
                tmpArray[0] - decorViewWidth / 2,
                tmpArray[1] + (int) margin, Gravity.LEFT | Gravity.TOP
        );
    }
}
