/*
 * Draws a pointer bitmap that turns from the current location toward a target and is tinted by
 * where the location came from. Callers set the location and target, then call setOrientation,
 * which stores the pointer angle as the bearing to the target minus the device azimuth and asks
 * for a redraw. onSizeChanged builds a matrix that scales and centres the bitmap in the view.
 * onDraw rotates the bitmap about its own centre and then applies that matrix. Nothing is drawn
 * while either location is empty, and onMeasure asks for the bitmap size plus padding unless the
 * parent fixes the size.
 */
package com.dranoria.waypoints;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.dranoria.DranoRia;
import com.dranoria.res.R;
import com.lanlenex.util.LocationSupport;
import com.lanlenex.util.Orientation;
import com.lanlenex.util.PaintBuilder;

/**
 * A view to display the direction arrow from the current location to
 * the selected target.
 *
 */
public class SimpleDirectionView extends View {
    /**
     * Starts empty, so nothing is drawn until setTarget supplies a real target.
     */
    private Location target = LocationSupport.createEmpty();

    private Location location = LocationSupport.createEmpty();

    /**
     * Pointer angle in degrees, clockwise on screen. It stays NaN until setOrientation runs for
     * the first time.
     */
    private float bearing = Float.NaN;

    private final int gpsColor;

    private final int networkColor;

    /**
     * SRC_ATOP colours only the opaque pixels of the pointer, so its shape stays and only its
     * colour changes.
     */
    private final ColorFilter networkFilter;

    private final ColorFilter gpsFilter;

    private final Paint paint;

    /**
     * Rebuilt on every draw and reused, so drawing allocates no matrix.
     */
    private final Matrix rotationMatrix = new Matrix();

    /**
     * Maps bitmap coordinates to view coordinates. It is set only in onSizeChanged and stays the
     * identity until the first layout.
     */
    private final Matrix fitMatrix = new Matrix();

    private Bitmap pointerBitmap;

    public SimpleDirectionView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.quickNavigationStyle);
    }

    public SimpleDirectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values not given in the layout come from defStyle, then from the QuickNavigationView
        // style. The TypedArray must be recycled once the reads below are done.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuickNavigationView,
                defStyle, R.style.QuickNavigationView);

        // A missing colour falls back to 0, which is fully transparent, and the filters below then
        // tint the pointer invisible.
        gpsColor = a.getColor(R.styleable.QuickNavigationView_gpsColor, 0);
        networkColor = a.getColor(R.styleable.QuickNavigationView_networkColor, 0);

        networkFilter = new PorterDuffColorFilter(networkColor, PorterDuff.Mode.SRC_ATOP);
        gpsFilter = new PorterDuffColorFilter(gpsColor, PorterDuff.Mode.SRC_ATOP);

        paint = new PaintBuilder().color(gpsColor)
                .style(Paint.Style.FILL)
                .antiAlias().shadowLayer(3, 3, 3, Color.argb(20, 10, 10, 10))
                .build();

        pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pointer);

        // Seeds the location from the shared "current" variable, so the pointer can draw before
        // the first setLocation call. The cast assumes that variable holds a Location.
        location = (Location) DranoRia.getInstance().getVariables().get("current").getValue();

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (LocationSupport.isEmpty(location) || LocationSupport.isEmpty(target))
            return;

        // A GPS fix gets the GPS colour; any other provider gets the network colour.
        if (LocationSupport.isGps(location))
            paint.setColorFilter(gpsFilter);
        else
            paint.setColorFilter(networkFilter);


        // Direction
        rotationMatrix.setRotate(bearing, pointerBitmap.getWidth()/2, pointerBitmap.getHeight()/2);
        // postConcat applies the fit after the rotation, so the turn pivots on the bitmap's own
        // centre before it is scaled. In the other order the pivot would sit at the wrong point
        // once the bitmap is scaled.
        rotationMatrix.postConcat(fitMatrix);

        canvas.drawBitmap(pointerBitmap, rotationMatrix, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under UNSPECIFIED or AT_MOST the view asks for its natural size. A 48-pixel-wide pointer
        // with 4 pixels of padding on each side asks for 56, even when AT_MOST allows less. Under
        // EXACTLY it takes the given size.
        int desiredWidth = 0;
        int desiredHeight = 0;

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                desiredWidth = pointerBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
                break;

            case MeasureSpec.EXACTLY:
                desiredWidth = specSize;
        }

        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                desiredHeight = pointerBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
                break;

            case MeasureSpec.EXACTLY:
                desiredHeight = specSize;
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        RectF src = new RectF(0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
        RectF dst = new RectF(0, 0, w, h);
        // CENTER keeps the bitmap's aspect ratio. A 100x50 bitmap in a 200x200 view scales by
        // min(2, 4) = 2 to 200x100 and moves down 50 to sit in the middle. Padding plays no part
        // here.
        fitMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Sets the current location.
     *
     * @param location the current location, not <code>null</code>.
     */
    public void setLocation(Location location) {
        // A null location is rejected at once. The view does not redraw here; the pointer changes
        // on the next setOrientation call.
        if (location == null) {
            throw new NullPointerException();
        }

        this.location = location;
    }

    /**
     * Sets the current orientation so that the pointer orientation can be rotated
     * in opposite direction.
     *
     * @param orientation the current orientation
     */
    public void setOrientation(Orientation orientation) {
        // Example: a bearing of 90 degrees to the target with an azimuth of 30 gives 60, so the
        // pointer turns 60 degrees clockwise from the top of the screen. With either location
        // empty, the angle resets to 0.
        if (LocationSupport.isEmpty(location) || LocationSupport.isEmpty(target)) {
            bearing = 0;
        } else {
            bearing = location.bearingTo(target) - orientation.getAzimuth();
        }

        invalidate();
    }

    /**
     * Sets the target location.
     *
     * @param target the new target location, not <code>null</code>
     */
    public void setTarget(Location target) {
        // Like setLocation, this stores the target only. The bearing is not recomputed until the
        // next setOrientation call.
        if (target == null) {
            throw new NullPointerException();
        }
        this.target = target;
    }

}
