/*
 * Declares how a dashboard widget theme is filtered, sized, bounded, drawn and styled. It also
 * nests a DragState enum with the same three values as the top-level one.
 */
package com.dranoria.dashboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.RectF;
import android.text.TextPaint;

public interface WidgetTheme {

	void setColorFilter(ColorFilter cf);

	void setSize(int width, int height);

	RectF getBounds();

	void draw(Canvas canvas, Widget widget);

	void applyStyle(TextPaint textPaint, int style);

    enum DragState {

        NONE,

        DRAG,

        TRASH

    }
}
