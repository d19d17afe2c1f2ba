// Stand-in for the colour picker library net.margaritov.preference.colorpicker (served by no
// registry): a saturation/value square, a hue bar and an optional alpha bar; touching them picks
// the colour.
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private float hue = 360f;
    private float sat = 0f;
    private float val = 0f;
    private int alpha = 0xff;
    private boolean alphaSliderVisible;
    private OnColorChangedListener listener;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    private int tracking = 0; // 0 none, 1 square, 2 hue, 3 alpha

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(2 * density);
        marker.setColor(0xffffffff);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (alphaSliderVisible != visible) {
            alphaSliderVisible = visible;
            requestLayout();
            invalidate();
        }
    }

    public boolean getAlphaSliderVisible() {
        return alphaSliderVisible;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    public void setColor(int color, boolean callback) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        if (callback) {
            notifyListener();
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int barHeight = alphaSliderVisible ? (int) (36 * density) : 0;
        int height = width - (int) (40 * density) + barHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, Math.max(height, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float pad = 8 * density;
        final float hueWidth = 30 * density;
        final float alphaHeight = alphaSliderVisible ? 28 * density : 0;
        final float bottom = h - pad - (alphaSliderVisible ? alphaHeight + pad : 0);
        satValRect.set(pad, pad, w - 2 * pad - hueWidth, bottom);
        hueRect.set(w - pad - hueWidth, pad, w - pad, bottom);
        alphaRect.set(pad, h - pad - alphaHeight, w - pad, h - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        final int pure = Color.HSVToColor(new float[]{hue, 1f, 1f});
        paint.setShader(new LinearGradient(satValRect.left, 0, satValRect.right, 0,
                0xffffffff, pure, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);
        paint.setShader(new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
                0x00000000, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);

        final int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);

        final float x = satValRect.left + sat * satValRect.width();
        final float y = satValRect.top + (1f - val) * satValRect.height();
        canvas.drawCircle(x, y, 6 * density, marker);
        final float hy = hueRect.top + (360f - hue) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hy - 2 * density, hueRect.right, hy + 2 * density, marker);

        if (alphaSliderVisible) {
            final AlphaPatternDrawable pattern = new AlphaPatternDrawable((int) (5 * density));
            pattern.setBounds((int) alphaRect.left, (int) alphaRect.top, (int) alphaRect.right,
                    (int) alphaRect.bottom);
            pattern.draw(canvas);
            final int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    opaque, opaque & 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            paint.setShader(null);
            final float ax = alphaRect.left + (0xff - alpha) / 255f * alphaRect.width();
            canvas.drawRect(ax - 2 * density, alphaRect.top, ax + 2 * density, alphaRect.bottom,
                    marker);
        }
    }

    /**
     * Only touch moves the trackers here. The library's view also moves them with trackball
     * events, and it draws borders that this stub omits.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (satValRect.contains(x, y)) {
                    tracking = 1;
                } else if (hueRect.contains(x, y)) {
                    tracking = 2;
                } else if (alphaSliderVisible && alphaRect.contains(x, y)) {
                    tracking = 3;
                } else {
                    tracking = 0;
                    return false;
                }
                // fall through: the touch point picks at once
            case MotionEvent.ACTION_MOVE:
                pick(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        switch (tracking) {
            case 1:
                sat = clamp((x - satValRect.left) / satValRect.width());
                val = 1f - clamp((y - satValRect.top) / satValRect.height());
                break;
            case 2:
                hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
                break;
            case 3:
                alpha = 0xff - Math.round(clamp((x - alphaRect.left) / alphaRect.width()) * 255f);
                break;
            default:
                return;
        }
        notifyListener();
        invalidate();
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
