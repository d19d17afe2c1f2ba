/*
 * Draws a picture with a heading overlay on top: an arrow and circle at the centre, a partial
 * compass rose turned by the compass rotation, and a crosshair placed by the compass matrix. A
 * PictureRenderer draws the picture and must be set through setPictureUri before the first size
 * change, because onSizeChanged gives it the overlay state and onDraw draws through it.
 * onSizeChanged builds the Compass and State from the current view angle and orientation, together
 * with the size-dependent paths and stroke widths. onDraw updates the compass and then paints.
 * Orientation and location updates are copied into shared objects that the Compass and State read.
 */
package com.dranoria.pictures;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.location.GpsStatus;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.dranoria.DranoRia;
import com.dranoria.GpsListener;
import com.lanlenex.ninja.Property;
import com.lanlenex.util.Locations;
import com.lanlenex.util.Messages;
import com.lanlenex.util.Orientation;
import com.lanlenex.util.PaintBuilder;

/**
 * A view displaying a picture and an overlay.
 */
public class OverlayView extends View implements GpsListener {

    /**
     * The state.
     */
    private final class State implements OverlayState {
        /**
         * View width at the last size change; the line size is a quarter of it, e.g. 800 px gives
         * 200.
         */
        private final int width;

        State(int width) {
            this.width = width;
        }

        @Override
        public int getLineSize() {
            return width / 4;
        }

        @Override
        public Paint getLinePaint() {
            return linePaint;
        }

        @Override
        public Compass getCompass() {
            return compass;
        }

        /**
         * Returns the outer view's Location, which onLocationChanged updates in place, so readers
         * see the latest fix.
         */
        @Override
        public Location getLocation() {
            return location;
        }
    }

	private Path arrowPath;

    // Configuration data.
    private Compass compass;

    private Path crosshairPath;

    private final float density;

    // The declination.
    private final Property declination;

    // Orientation and location.
    private float horizontalViewAngle = 51.2f;
    /**
     * A single instance updated through set, so the reference handed out by State stays current.
     */
    private Location location = Locations.create();

    private final transient Paint linePaint;

    private final transient Paint circlePaint;

    /**
     * Passed to each new Compass and updated in place by setOrientation rather than replaced.
     */
    private Orientation orientation = new Orientation();

    private Path rosePath;

    private Paint tickPaint;

    private final transient Paint roseStrokePaint;
    private OverlayState overlayState;
    private PictureRenderer renderer;

    /**
     * Create a new overlay view.
     *
     * @param context    The context.
     * @param densityArg The density.
     */
    public OverlayView(Context context, float densityArg) {
        this(context, (AttributeSet) null, densityArg);
    }

    /**
     * Create a new overlay view within a layout.
     *
     * @param context The context.
     * @param attrs   The layout attributes.
     */
    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, context.getResources().getDisplayMetrics().density);
    }

    /**
     * Create a new overlay view within a layout.
     *
     * @param context    The context.
     * @param attrs      The layout attributes.
     * @param densityArg The density.
     */
    public OverlayView(Context context, AttributeSet attrs, float densityArg) {
        super(context, attrs);
        density = densityArg;
        declination = DranoRia.getInstance().getProperties().get("declination");
        // Stroke widths are multiplied by density so lines keep their physical thickness; the
        // other paints copy this one and then change their width.
        linePaint = new PaintBuilder().style(Paint.Style.STROKE).color(Color.WHITE).strokeWidth(1.2f * densityArg).antiAlias().build();
        circlePaint = new Paint(linePaint);
        circlePaint.setStrokeWidth(3.2f * density);
        tickPaint = new Paint(linePaint);
        roseStrokePaint = new Paint(linePaint);

        arrowPath = new Path();
        // A triangle with its tip at the origin and a base 20 density units wide, 20 units below;
        // onDraw places the tip linesize above the centre.
        arrowPath.lineTo(10 * density, 20 * density);
        arrowPath.lineTo(-10 * density, 20 * density);
        arrowPath.close();

        rosePath = new Path();
        final Matrix matrix = new Matrix();
        matrix.setRotate(10);
        // Each pass rotates every tick drawn so far by 10 degrees and then adds a new tick at the
        // top, from radius 1 to 1.1. This gives 11 ticks on the unit circle at 0, 10, …, 100
        // degrees clockwise from the top.
        for (int i = 0; i < 11; ++i) {
            rosePath.transform(matrix);
            rosePath.moveTo(0, -1);
            rosePath.lineTo(0, -1.1f);
        }
        // The arc starts at the top (-90) and sweeps 100 degrees, covering the same span as the
        // ticks.
        rosePath.addArc(new RectF(-1, -1, 1, 1), -90, 100);
    }

    /**
     * Release all open resources.
     */
    public void recycle() {
        // setPictureUri must have been called first; otherwise renderer is null.
        renderer.recycle();
    }

    @Override
    public void onGpsStatusChanged(GpsStatus status) {
        // Nothing to do.
    }

    @Override
    public void onLocationChanged(Location location) {
        // Copies into the existing Location so the State keeps seeing the same object.
        this.location.set(location);
    }

    /**
     * Set the URI of the picture to display.
     *
     * @param uri The URI.
     */
    public void setPictureUri(Uri uri) {
        // The overlay state is handed to the renderer only in onSizeChanged, so this must run
        // before layout.
        renderer = new PictureRenderer(getContext(), uri);
    }

    @Override
    public void onAvailabilityChanged(GpsListener.Availability availability, String message) {
        // The message is shown for every availability other than AVAILABLE and
        // TEMPORARILY_UNAVAILABLE.
        if (availability != GpsListener.Availability.AVAILABLE && availability != GpsListener.Availability.TEMPORARILY_UNAVAILABLE) {
            Messages.show(getContext(), message);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Updated first so that the renderer and the overlay below read this frame's compass.
        compass.update();

		renderer.draw(canvas, overlayState);
		
        // Draw the arrow.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        final float linesize = overlayState.getLineSize();
        // The arrow tip sits linesize above the centre; the next translate moves back to the
        // centre for the circle and the rose.
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2 - linesize);
        canvas.drawPath(arrowPath, linePaint);
        canvas.translate(0, linesize);
        canvas.drawCircle(0, 0, 10 * density, circlePaint);

        // Draw the rose.
        canvas.scale(linesize, linesize);
        // After scaling by linesize, the unit rose has a radius of linesize, e.g. 200 px.
        // Subtracting 50 centres the 100-degree span on the top, and negating the rotation turns
        // the rose against the heading.
        canvas.rotate(-compass.getRotation() - 50);
        canvas.drawPath(rosePath, roseStrokePaint);

        // setMatrix replaces the whole matrix, including the translate and scale above, so the
        // compass matrix alone places the crosshair; restore returns to the state saved before the
        // arrow.
        canvas.setMatrix(compass.getMatrix());
        canvas.drawPath(crosshairPath, tickPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(final int width, final int height,
                                 final int oldWidth, final int oldHeight) {
		        // The Compass and State are rebuilt on each size change from the current view
		        // angle, so a new horizontal view angle takes effect only at the next size change.
		        compass = new Compass(horizontalViewAngle, orientation, width, height);
		overlayState = new State(width);
		
        renderer.setOverlayState(overlayState);
        
		crosshairPath = new Path();
		// The horizontal line spans the compass half width on each side; the rungs at 5, 10, 15
		// and 20 units are mirrored above and below it.
		final float clen = compass.getHalfWidth();
        crosshairPath.moveTo(-clen, 0);
        crosshairPath.lineTo(clen, 0);

        crosshairPath.moveTo(-3, 5);
        crosshairPath.lineTo(3, 5);
        crosshairPath.moveTo(-5, 9);
        crosshairPath.lineTo(-5, 10);
        crosshairPath.lineTo(5, 10);
        crosshairPath.lineTo(5, 9);
        crosshairPath.moveTo(-3, 15);
        crosshairPath.lineTo(3, 15);
        crosshairPath.moveTo(-5, 19);
        crosshairPath.lineTo(-5, 20);
        crosshairPath.lineTo(5, 20);
        crosshairPath.lineTo(5, 19);

        crosshairPath.moveTo(-3, -5);
        crosshairPath.lineTo(3, -5);
        crosshairPath.moveTo(-5, -9);
        crosshairPath.lineTo(-5, -10);
        crosshairPath.lineTo(5, -10);
        crosshairPath.lineTo(5, -9);
        crosshairPath.moveTo(-3, -15);
        crosshairPath.lineTo(3, -15);
        crosshairPath.moveTo(-5, -19);
        crosshairPath.lineTo(-5, -20);
        crosshairPath.lineTo(5, -20);
        crosshairPath.lineTo(5, -19);

        // Each width is divided by the scale its path is drawn under: the compass scale for the
        // crosshair, and linesize for the rose. For example, density 2 and a line size of 200 give
        // a rose stroke of 2.4 / 200 = 0.012 units, which draws 2.4 px wide.
        tickPaint.setStrokeWidth(1.2f * density / compass.getScale());
        roseStrokePaint
                .setStrokeWidth(1.2f * density / overlayState.getLineSize());

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Set the horizontal view angle in degrees.
     *
     * @param horizontalViewAngle The horizontal view angle.
     */
    public void setHorizontalViewAngle(float horizontalViewAngle) {
        // Read only when onSizeChanged builds the next Compass.
        this.horizontalViewAngle = horizontalViewAngle;
    }

    /**
     * Set a new orientation.
     *
     * @param newOrientation The new orientation.
     */
    public void setOrientation(Orientation newOrientation) {
        orientation.set(newOrientation);
        // The property value is cast to Float, so it must hold a Float; invalidate then requests a
        // redraw with the new heading.
        orientation.setDeclination((Float) declination.getValue());
        invalidate();
    }

}
