/*
 * A dashboard widget that draws the moon image with a shaded path for the phase. The phase comes
 * from Moon.getPhase for the present date on every draw, unless startAnimation has replaced it
 * with a stepping value. The phase p in [0,1) sets the width of an inner oval, and the quarter of
 * the cycle picks which arcs outline the shade.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.dranoria.widgets.R;
import com.lanlenex.util.PaintBuilder;
import com.lanlenex.util.astro.Moon;

import java.util.Date;

public class MoonPhaseWidget extends AbsViewWidget {

    private final static Paint shadePaint = new PaintBuilder().color(Color.argb(208, 16, 16, 16)).antiAlias().buildPaint();

    // Start and sweep angles of the outer arc and the inner oval arc for each quarter of the phase
    private final static int[][] arcTable = {
            {90, 180, -90, 180},
            {90, 180, -90, -180},
            {-90, 180, 90, -180},
            {-90, 180, 90, 180},
            {90, 180, -90, 180},
    };

    private final Drawable moonDrawable;

    /**
     * NaN means the real phase is used; only startAnimation sets a number.
     */
    private double phase = Double.NaN;

    public MoonPhaseWidget(Context context, WidgetModel model, ThemeProvider themeProvider) {
        super(context, model, themeProvider);

        moonDrawable = context.getResources().getDrawable(R.drawable.moon);

    }

    private void startAnimation() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Steps by 0.02 every 600 ms and repeats with no end, so one cycle takes 50 steps,
                // or 30 seconds.
                phase = (phase + 0.02) % 1.0;
                invalidate();
                handler.postDelayed(this, 600);
            }
        };
        phase = 0;
        runnable.run();
    }

    @Override
    protected void drawContent(Canvas canvas, WidgetTheme theme, RectF mask) {

        final double p = (Double.isNaN(phase) ? Moon.getPhase(new Date()) : phase) % 1.0;

        final float r = mask.height() / 2 - 2;
        canvas.translate(mask.centerX(), mask.centerY());

        // Half-width of the inner oval: r at p 0, 0 at p 0.25 and -r at p 0.5. sort below turns a
        // negative width into a valid rect.
        final float semiWidth = (float) (r * Math.cos(2.0 * Math.PI * p));

        final RectF ovalRect = new RectF(-r, -r, r, r);
        final RectF semiOvalRect = new RectF(-semiWidth, -r, semiWidth, r);
        semiOvalRect.sort();

        final Rect rect = new Rect();
        ovalRect.round(rect);
        rect.inset(1, 1);
        moonDrawable.setBounds(rect);
        moonDrawable.draw(canvas);
        // p below 1 keeps quart within 0 to 3; p 0.6 gives 2.
        int quart = (int) Math.floor(4 * p);
        final Path path = new Path();
        path.addArc(ovalRect, arcTable[quart][0], arcTable[quart][1]);
        path.arcTo(semiOvalRect, arcTable[quart][2], arcTable[quart][3]);
        canvas.drawPath(path, shadePaint);
    }
}
