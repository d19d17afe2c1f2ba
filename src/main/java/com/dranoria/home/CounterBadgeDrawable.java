package com.dranoria.home;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Drawable which shows a small counter badge.
 *
 */
public abstract class CounterBadgeDrawable extends Drawable {

	/**
	 * Sizes are in dp and are scaled by the system density in the constructor; at density 2.0 the
	 * text is 28 px and the border 14 px.
	 */
	private static final int COUNTER_SIZE_DP = 14;
	private static final int COUNTER_BORDER_DP = 7;
	private static final int BACKGROUND = Color.argb(200, 255, 0, 0);
	private static final int SHADOW = Color.argb(100, 100, 100, 100);

	private final Paint fillPaint;
	private final Paint strokePaint;
	private final Paint numberPaint;
	private final RectF drawBounds = new RectF();
	private final Rect textBounds = new Rect();
	private final float counterBorder;
	private String counterString;
	private int counterValue;

	public CounterBadgeDrawable() {
		this(0);
	}

	public CounterBadgeDrawable(int value) {
		// Density comes from the system display metrics, not from a Context.
		final float density = Resources.getSystem().getDisplayMetrics().density;

		this.fillPaint = new Paint();
		this.fillPaint.setColor(BACKGROUND);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setShadowLayer(2.0f * density, 1.0f * density, 2.0f * density,
				SHADOW);
		this.strokePaint = new Paint();
		this.strokePaint.setColor(Color.argb(200, 255, 255, 255));
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(1.4f * density);
		this.strokePaint.setAntiAlias(true);
		this.numberPaint = new Paint();
		this.numberPaint.setColor(Color.WHITE);
		this.numberPaint.setTextSize(COUNTER_SIZE_DP * density);
		this.numberPaint.setTextAlign(Paint.Align.CENTER);
		this.numberPaint.setAntiAlias(true);
		this.numberPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.counterBorder = COUNTER_BORDER_DP * density;

		setValue(value);
	}

	/**
	 * Puts the measured text at the top-right of the bounds, inset by two borders. The badge is
	 * then grown by one border on every side and by half of any excess height on each side
	 * horizontally, so it is never narrower than it is tall. For text 10 px wide and 20 px tall
	 * with a 14 px border, padding is 5 and the badge is 48 by 48.
	 */
	private void layoutBounds(Rect bounds) {
		// Empty bounds leave the layout as it is; setValue and onBoundsChange run it again.
		if (!bounds.isEmpty()) {
			numberPaint.getTextBounds(counterString, 0, counterString.length(), textBounds);
			textBounds.offset((int) (bounds.right - textBounds.width() - 2.0f * counterBorder),
					(int) (bounds.top + textBounds.height() + 2.0f * counterBorder));
			drawBounds.set(textBounds);
			float padding = Math.max(0.0f, drawBounds.height() - drawBounds.width()) / 2.0f;
			drawBounds.inset(-counterBorder - padding, -counterBorder);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// A zero or negative count draws nothing.
		if (counterValue > 0) {
			// A radius of half the height gives fully rounded ends, so one digit shows as a
			// circle.
			canvas.drawRoundRect(drawBounds, drawBounds.height() / 2, drawBounds.height() / 2, fillPaint);
			canvas.drawRoundRect(drawBounds, drawBounds.height() / 2, drawBounds.height() / 2, strokePaint);
			canvas.drawText(counterString, drawBounds.centerX(), textBounds.bottom, numberPaint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public int getValue() {
		return counterValue;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		layoutBounds(bounds);
	}

	/**
	 * Measures the new text, lays the badge out again for the current bounds, then asks for a
	 * redraw.
	 */
	public void setValue(int value) {
		counterValue = value;
		counterString = Integer.toString(value);
		numberPaint.getTextBounds(counterString, 0, counterString.length(), textBounds);
		layoutBounds(getBounds());
		invalidateSelf();
	}

	public abstract void onAttach();

	public abstract void onDetach();
}
