/*
 * Wraps another drawable and fades its alpha between 0 and 255 over a set duration, driven by draw
 * calls instead of an animator. fadeIn and fadeOut set the state bits and the starting alpha. The
 * next draw records the start time, and each later draw computes alpha from the elapsed time and
 * calls invalidateSelf until the fade completes.
 */
package com.lanlenex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class FadeDrawable extends Drawable {

    private final int FLAG_FADING_IN = 1;

    private final int FLAG_ACTIVE = 2;

    private final int FLAG_RESTART = 4;

    private final Drawable wrapped;

    private long startTime;

    private int alpha = 0;

    private int duration = 300;

    private int state;

    public FadeDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public void fadeIn() {
        state = FLAG_FADING_IN | FLAG_RESTART;
        alpha = 0;
        invalidateSelf();
    }

    public void fadeOut() {
        state = FLAG_ACTIVE | FLAG_RESTART;
        alpha = 255;
        invalidateSelf();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void draw(Canvas canvas) {
        // Timing starts at the first draw after fadeIn or fadeOut, not at the call itself.
        if ((state & FLAG_RESTART) != 0) {
            startTime = SystemClock.uptimeMillis();
            state &= ~FLAG_RESTART;
        }
        if ((state & (FLAG_ACTIVE | FLAG_FADING_IN)) != 0 && startTime > 0) {
            // For example, a duration of 300 with 150 ms elapsed gives 0.5, which is alpha 127
            // when fading in and 128 when fading out. A zero duration gives NaN or infinity, so
            // the else branch sets the final alpha at once.
            final float f = (float) (SystemClock.uptimeMillis() - startTime) / duration;
            if (f < 1f) {
                final float pos = Math.min(f, 1f);
                if ((state & FLAG_FADING_IN) != 0) {
                    alpha = (int) (255 * pos);
                } else {
                    alpha = 255 - (int) (255 * pos);
                }
            } else {
                alpha = (state & FLAG_FADING_IN) != 0 ? 255 : 0;
                // Clearing the state stops the self-invalidation, so redrawing ends with the final
                // alpha.
                state = 0;
            }
            invalidateSelf();
        }
        wrapped.setAlpha(alpha);
        wrapped.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        wrapped.setBounds(left, top, right, bottom);
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        wrapped.setColorFilter(cf);
    }
}
