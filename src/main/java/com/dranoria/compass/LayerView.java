/*
 * A square View that keeps a list of Layer objects and calls refresh on each one, in insertion
 * order, whenever its size changes; subclasses may also call refresh directly. It has no drawing
 * code of its own.
 */
package com.dranoria.compass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LayerView extends View {


    private List<Layer> layers = new ArrayList<Layer>();


    public LayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(final Layer layer) {
        layers.add(layer);
    }

    protected void refresh() {
        for (Layer layer : layers) {
            layer.refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square, fitting the smaller of the two dimensions
        final int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Spec modes are ignored: specs of 480 by 800 give a 480x480 view.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }



}
