/*
 * Android Drawable that paints an overlay and then a compass figure: a triangle marker, a circle,
 * a tick arc turned against roll, and marks placed by the PictureTransform matrix. setBounds
 * builds the transform from the range, orientation and size, wraps it in a PointerContext with the
 * shared location and paint, and rebuilds the mark path and stroke widths. loadOverlay must
 * therefore run before setBounds, and both must run before draw. updateOrientation copies the
 * orientation and redraws, while onLocationChanged only updates the location that the pointer
 * exposes.
 */
package com.dranoria.pictures;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;

import com.dranoria.DataKeys;
import com.dranoria.DranoRia;
import com.dranoria.LocationUpdateListener;
import com.lanlenex.ninja.Expression;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.Orientation;
import com.lanlenex.util.PaintBuilder;

public class CompassDrawable extends Drawable implements LocationUpdateListener {

    private final Orientation orientation = new Orientation();
    private final Context context;
    private final Location location = LocationUtils.createEmptyLocation();
    private float range = 51.2f;
    /**
     * Looked up once; its current value is added to every incoming azimuth.
     */
    private final Expression<Float> declination = DranoRia.getInstance().getRuntime().find(DataKeys.INSTANCE.getDeclination());
    private PictureTransform model;
    private PointerContext pointer;
    private final Path triangle;
    private final Path arc;
    private final float density;
    private final transient Paint basePaint;
    private final transient Paint circlePaint;
    private final transient Paint arcPaint;
    private final Paint markPaint;
    private Path path;
    private NodeOverlay overlay;

    public CompassDrawable(Context context) {
        this(context, context.getResources().getDisplayMetrics().density);
    }

    public CompassDrawable(Context context, float density) {
        super();
        this.context = context;

        this.density = density;

        basePaint = new PaintBuilder()
                .withStyle(Paint.Style.STROKE)
                .withColor(Color.WHITE)
                .withStrokeWidth(1.2f * density)
                .withAntiAliasOn()
                .getPaint();

        circlePaint = new Paint(basePaint);
        markPaint = new Paint(basePaint);

        arcPaint = new Paint(basePaint);

        // The triangle's apex is at the origin, and its base lies 20 dp below, spanning ±10 dp.
        triangle = new Path();
        triangle.lineTo(10.0f * density, 20.0f * density);
        triangle.lineTo(-10.0f * density, 20.0f * density);
        triangle.close();

        arc = new Path();

        // Each pass rotates the ticks already drawn by 10 degrees and then adds a new upward tick
        // from radius 10 to 11, so after 11 passes the ticks cover 0 to 100 degrees of rotation.
        final Matrix m = new Matrix();
        m.setRotate(10.0f);
        for (int i = 0; i < 11; ++i) {
            arc.transform(m);
            arc.moveTo(0, -10.0f);
            arc.lineTo(0, -11.0f);
        }

        // Sweeping -100 degrees from 10 degrees, the arc covers the same angles as the ticks,
        // which start pointing straight up at -90 degrees.
        arc.addArc(new RectF(-10.0f, -10.0f, 10.0f, 10.0f), 10.0f, -100.0f);
    }

    public void loadOverlay(Uri uri) {
        overlay = new NodeOverlay(context, uri);
    }

    @Override
    public void draw(Canvas canvas) {
        model.updateMatrix();

        overlay.draw(canvas, pointer);

        final Rect bounds = getBounds();

        canvas.save();

        final int quarterWidth = pointer.getQuarterWidth();

        // The origin moves to the centre and then up a quarter width for the triangle; the next
        // translate brings it back to the centre for the circle.
        canvas.translate(bounds.width() / 2, bounds.height() / 2 - quarterWidth);
        canvas.drawPath(triangle, basePaint);

        canvas.translate(0, quarterWidth);
        canvas.drawCircle(0, 0, 10.0f * density, circlePaint);

        // With a 400-px width, quarterWidth is 100 and the scale is 10, so the radius-10 arc
        // reaches the quarter width.
        final float scale = quarterWidth / 10.0f;
        canvas.scale(scale, scale);

        // The arc's midpoint lies at -40 degrees, so the extra -50 points it straight up before
        // roll turns it.
        canvas.rotate(-model.getRoll() - 50);
        canvas.drawPath(arc, arcPaint);

        // setMatrix replaces the translate, scale and rotate applied above, so the marks are
        // placed by the model matrix alone.
        canvas.setMatrix(model.getMatrix());
        canvas.drawPath(path, markPaint);

        canvas.restore();
    }

    public void reloadStreams() {
        overlay.loadStreams();
    }

    public void setRange(float range) {
        this.range = range;
    }

    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void updateOrientation(Orientation orientation) {
        this.orientation.copyFrom(orientation);
        this.orientation.addAzimuth(declination.getValue());
        invalidateSelf();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location.set(location);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        final int width = right - left;
        final int height = bottom - top;

        // A new transform and pointer replace the old ones on each bounds change; getModel reads
        // the field, so it returns the current transform.
        model = new PictureTransform(range, orientation, width, height);

        pointer = new PointerContext() {
            @Override
            public PictureTransform getModel() {
                return model;
            }

            @Override
            public Paint getPaint() {
                return basePaint;
            }

            @Override
            public int getQuarterWidth() {
                return width / 4;
            }

            @Override
            public Location getLocation() {
                return location;
            }
        };

        // Update the overlay paint.
        overlay.updatePaint(pointer);

        path = new Path();

        final float range = model.getHalfWidth();

        path.moveTo(-range, 0.0f);
        path.lineTo(range, 0.0f);

        path.moveTo(-3.0f, 5.0f);
        path.lineTo(3.0f, 5.0f);

        path.moveTo(-5.0f, 9.0f);
        path.lineTo(-5.0f, 10.0f);
        path.lineTo(5.0f, 10.0f);
        path.lineTo(5.0f, 9.0f);

        path.moveTo(-3.0f, 15.0f);
        path.lineTo(3.0f, 15.0f);

        path.moveTo(-5.0f, 19.0f);
        path.lineTo(-5.0f, 20.0f);
        path.lineTo(5.0f, 20.0f);
        path.lineTo(5.0f, 19.0f);

        path.moveTo(-3.0f, -5.0f);
        path.lineTo(3.0f, -5.0f);

        path.moveTo(-5.0f, -9.0f);
        path.lineTo(-5.0f, -10.0f);
        path.lineTo(5.0f, -10.0f);
        path.lineTo(5.0f, -9.0f);

        path.moveTo(-3.0f, -15.0f);
        path.lineTo(3.0f, -15.0f);

        path.moveTo(-5.0f, -19.0f);
        path.lineTo(-5.0f, -20.0f);
        path.lineTo(5.0f, -20.0f);
        path.lineTo(5.0f, -19.0f);

        circlePaint.setStrokeWidth(3.2f * density);

        // The mark stroke is divided by model.getScale().
        markPaint.setStrokeWidth((1.2f * density) / model.getScale());

        // Dividing by quarterWidth cancels the quarterWidth/10 scale in draw, so the arc is
        // stroked at 1.2 dp.
        arcPaint.setStrokeWidth((12.0f * density) / pointer.getQuarterWidth());
    }

}
