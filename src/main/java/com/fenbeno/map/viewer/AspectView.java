/*
 * Draws a thin blue line down the left edge, then the aspect's icon tinted in the text colour,
 * then the focused item's label for the current aspect through a LabelRenderer, or a "nothing
 * selected" string when no item is set. setAspect rebuilds icon and renderer; subclasses change
 * where the item comes from by overriding getFocusableItem.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dranoria.GpsResources;
import com.lanlenex.gl.model.ElementModel;
import com.lanlenex.util.PaintBuilder;

/**
 * Shows the icon of an aspect and the label of the focused item for that aspect.
 */
public class AspectView extends View {

    private final Paint paint;

    private final float textSize;
    private final int textColor;

    private Drawable icon;
    private LabelRenderer renderer;

    protected ElementModel focusable;

    public AspectView(Context context, AttributeSet attrs) {
        super(context);
        this.paint = new PaintBuilder()
                .withRgbColor(53, 165, 210)
                .withStrokeWidth(1.2f)
                .getPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, GpsResources.Styleable.AspectView,
                GpsResources.Attr.aspectViewStyle, 0);
        // textColor and textSize must be set before setAspect below, since the renderer is built
        // from them; missing attributes give colour 0 and size -1.
        try {
            textColor = a.getColor(GpsResources.Styleable.AspectView_android_textColor, 0);
            textSize = a.getDimensionPixelSize(GpsResources.Styleable.AspectView_android_textSize, -1);
        } finally {
            a.recycle();
        }
        setAspect(Aspect.LOCATION);
    }

    ElementModel getFocusableItem() {
        return focusable;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, getHeight(), 0, 0, paint);

        ElementModel item = getFocusableItem();

        if (icon != null) {
            // Centres the icon vertically: a 40 px tall view and a 24 px icon give a margin of 8
            // and bounds 0,8 to 24,32.
            int iconMargin = (getHeight() - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(0, iconMargin, icon.getIntrinsicWidth(), getHeight() - iconMargin);
            // Multiplying by 0 and adding textColor turns every icon pixel's colour into the text
            // colour, keeping its alpha.
            icon.setColorFilter(new LightingColorFilter(0x0, textColor));
            icon.draw(canvas);
            // Shifting the canvas by the icon width lets the renderer draw from x 0 in the space
            // right of the icon.
            canvas.translate(icon.getIntrinsicWidth(), 0);
            renderer.setCanvas(canvas, getWidth() - icon.getIntrinsicWidth(), getHeight());
        } else {
            renderer.setCanvas(canvas, getWidth(), getHeight());
        }

        if (item == null) {
            renderer.drawResource(GpsResources.Strings.nothing_selected);
        } else {
            item.drawLabel(renderer);
        }
    }

    public void setAspect(Aspect aspect) {
        icon = getContext().getResources().getDrawable(aspect.getIconId());
        renderer = new LabelRenderer(getContext(), aspect, textColor, textSize);
        invalidate();
    }

    public void setFocusable(ElementModel item) {
        this.focusable = item;
    }

}
