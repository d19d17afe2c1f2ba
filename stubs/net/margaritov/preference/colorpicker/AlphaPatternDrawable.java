// Stand-in for the colour picker library net.margaritov.preference.colorpicker (served by no
// registry): a checkerboard drawn behind translucent colours.
package net.margaritov.preference.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AlphaPatternDrawable extends Drawable {

    private final int rectangleSize;
    private final Paint white = new Paint();
    private final Paint gray = new Paint();

    public AlphaPatternDrawable(int rectangleSize) {
        this.rectangleSize = Math.max(1, rectangleSize);
        white.setColor(0xffffffff);
        gray.setColor(0xffcbcbcb);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        // Each row begins with the opposite colour of the row above, and the top-left square is
        // gray here, whereas the library's checkerboard starts with white.
        boolean rowGray = true;
        for (int y = b.top; y < b.bottom; y += rectangleSize) {
            boolean isGray = rowGray;
            for (int x = b.left; x < b.right; x += rectangleSize) {
                canvas.drawRect(x, y, Math.min(x + rectangleSize, b.right),
                        Math.min(y + rectangleSize, b.bottom), isGray ? gray : white);
                isGray = !isGray;
            }
            rowGray = !rowGray;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException("Alpha is not supported by this drawable.");
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        throw new UnsupportedOperationException("ColorFilter is not supported by this drawable.");
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
