// Stand-in for the colour picker library net.margaritov.preference.colorpicker (served by no
// registry): a panel that shows one colour.
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerPanelView extends View {

    private final Paint paint = new Paint();
    private final AlphaPatternDrawable pattern = new AlphaPatternDrawable(10);
    private int color = 0xff000000;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No border is drawn around the colour, unlike the library's panel, which frames it in a
        // settable border colour.
        pattern.setBounds(0, 0, getWidth(), getHeight());
        pattern.draw(canvas);
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
