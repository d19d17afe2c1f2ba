/*
 * Shows a bitmap behind a centred square crop frame, lets the user drag the image and set the
 * frame size with a slider, and exports the framed area as a new bitmap. updateMatrix fits the
 * bitmap inside the frame, touch moves change only the matrix translation, and zoom changes only
 * the frame size. getAdjustedBitmap renders through the view matrix and then a frame-to-output
 * mapping.
 */
package com.lanlenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lanlenex.util.PaintBuilder;

public class AdjustImageView extends View {

    /**
     * Frame side is view width divided by zoom, so 1 makes the frame span the full width.
     */
    private float zoom = 1f;
    private Bitmap bitmap;
    /**
     * Stays null until a bitmap is set and sized, and onTouchEvent ignores gestures while it is
     * null.
     */
    private Matrix matrix;
    private float touchOffsetX;
    private float touchOffsetY;
    private SeekBar zoomBar;
    /**
     * Output size for getAdjustedBitmap; these fields are only assigned here.
     */
    private float viewWidth = 64f;
    private float viewHeight = 64f;

    private Paint borderPaint = new PaintBuilder()
            .withColor(Color.GRAY)
            .withStyle(Paint.Style.FILL)
            .withAlpha(200)
            .getPaint();

    private Paint strokePaint = new PaintBuilder()
            .withColor(Color.BLACK)
            .withStyle(Paint.Style.STROKE)
            .getPaint();

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.GRAY);
    }

    /**
     * postConcat applies the view matrix first and then the frame-to-output mapping. Example:
     * width 300 and zoom 1.5 give the frame (50,50)-(249,249), which is scaled by 64/199 into a 64
     * by 64 result.
     */
    public Bitmap getAdjustedBitmap() {
        if (bitmap == null) {
            return null;
        }

        final Matrix dstMatrix = new Matrix();

        final Rect cropRect = computeCropRect();

        dstMatrix.setRectToRect(new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom), new RectF(0f, 0f, viewWidth, viewHeight),
                Matrix.ScaleToFit.FILL);

        // Copying keeps the on-screen matrix unchanged.
        final Matrix srcMatrix = new Matrix(matrix);

        srcMatrix.postConcat(dstMatrix);

        final Bitmap result = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_4444);
        new Canvas(result).drawBitmap(bitmap, srcMatrix, null);

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        final Rect clip = computeCropRect();

        final Region mainClip = new Region(new Rect(0, 0, getWidth(), getHeight()));
        mainClip.op(clip, Region.Op.DIFFERENCE);
        canvas.drawRect(clip, strokePaint);

        // Clipping out the frame first means the translucent gray fill dims only the area outside
        // it.
        canvas.clipRect(clip, Region.Op.DIFFERENCE);
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), borderPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit is recomputed for the new width, which discards any drag offset.
        updateMatrix();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (matrix == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final float[] initialValues = new float[9];
                matrix.getValues(initialValues);
                // Values 2 and 5 are the X and Y translation. Storing the finger offset keeps the
                // grabbed point under the finger during moves.
                touchOffsetX = event.getX() - initialValues[2];
                touchOffsetY = event.getY() - initialValues[5];
                return true;
            case MotionEvent.ACTION_MOVE:
                final float[] v = new float[9];
                matrix.getValues(v);
                // Only the translation is replaced, so the scale set by updateMatrix is kept.
                v[2] = event.getX() - touchOffsetX;
                v[5] = event.getY() - touchOffsetY;
                matrix.setValues(v);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBitmap(Bitmap bitmap) {
        // Each new bitmap starts at zoom 1.5, which is progress 25 × 0.5 = 12 on the slider.
        zoom = 1.5f;
        if (zoomBar != null) {
            zoomBar.setProgress((int) (25 * (zoom - 1)));
        }
        this.bitmap = bitmap;
        updateMatrix();
        invalidate();
    }

    public void setZoomBar(SeekBar bar) {
        zoomBar = bar;
        // Progress 0 to 100 maps to zoom 1 to 5, since 1 + 0.04 × 100 = 5.
        bar.setMax(100);
        bar.setProgress((int) (25 * (zoom - 1)));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 50 gives zoom 3. The matrix is not refit, so the image
                // keeps its scale while the frame shrinks about the centre.
                zoom = 1f + 0.04f * progress;
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private Rect computeCropRect() {
        // Width is used for both axes and both offsets, so the frame is square and centred on the
        // top square of the view. Before layout the width is 0 and the frame is empty.
        final int cropSize = (int) (getWidth() / zoom);
        final Rect clip = new Rect(0, 0, cropSize - 1, cropSize - 1);
        clip.offset((getWidth() - cropSize) / 2, (getWidth() - cropSize) / 2);
        return clip;
    }

    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        final RectF src = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        final Rect cropRect = computeCropRect();
        final RectF dst = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

        matrix = new Matrix();
        // CENTER keeps the aspect ratio and places the whole bitmap inside the frame, centred.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }
}
