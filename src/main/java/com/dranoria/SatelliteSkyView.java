/*
 * Draws a polar sky chart with a horizon circle, a 45° elevation ring, a labelled compass cross
 * and one marker per satellite. The whole chart is rotated by the device heading. setSatellites
 * and setOrientation store their input and invalidate the view. onDraw reads that state together
 * with the "declination" signal. polarToPoint maps azimuth and elevation into a padded square, and
 * drawSatellite paints an SNR disc, a state icon and the PRN label at that point.
 */
package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.view.View;

import com.dranoria.R;
import com.lanlenex.ninja.Signal;
import com.lanlenex.util.CompassLabels;
import com.lanlenex.util.Orientation;
import com.lanlenex.util.PaintBuilder;
import com.lanlenex.view.Drawables;

import java.util.ArrayList;
import java.util.List;

/**
 * SatelliteSkyView shows a sky grid and satellites within it, visible by setting the {@link GpsSatellite GpsSatellites}.
 * The orientation of the satellites can be modified by setting the attitude ({@link Orientation}).
 */
public class SatelliteSkyView extends View {

	/**
	 * Radius in pixels that an SNR of 100 maps to in snrToRadius.
	 */
	private final int maxSnrRadius;
	private final int satTextSize;
	private final int textSize;

	private final Paint labelPaint;
	private final Paint gridTextPaint;
	private final Paint gridLinePaint;

	private final Drawable fixDrawable;
	private final Drawable noFixDrawable;
	private final Drawable offDrawable;

	private final float density;

	private final RectF gridBounds = new RectF();

	/**
	 * Cleared at the end of the first onDraw, so the placeholder satellite is drawn only once.
	 */
	private boolean firstDraw = true;

	private Orientation orientation = new Orientation();

	private final List satellites;

	/**
	 * onDraw unboxes this signal's value as a Float, so the signal must hold one. NaN disables the
	 * declination correction.
	 */
	private Signal declinationSource = DranoRia.getInstance().getSignals().getSignal("declination");


	public SatelliteSkyView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.satelliteViewStyle);
	}

	public SatelliteSkyView(final Context context, final AttributeSet set, final int defaultStyle) {
		super(context, set);

        density = context.getResources().getDisplayMetrics().density;

		fixDrawable = getResources().getDrawable(R.drawable.satellite_fix);
		noFixDrawable = getResources().getDrawable(R.drawable.satellite_nofix);
		offDrawable = getResources().getDrawable(R.drawable.satellite_off);

		//Set the defaults when no style set on the theme.
		final TypedArray a = context.getTheme().obtainStyledAttributes(set, R.styleable.SatelliteSkyView, defaultStyle, R.style.SatelliteViewStyle);

		// The finally block recycles the TypedArray even if reading an attribute throws.
		try {
			// These fallbacks apply only when neither the attributes nor the default style give a
			// value. They are raw pixel counts, not density-scaled.
			maxSnrRadius = a.getDimensionPixelSize(R.styleable.SatelliteSkyView_maxSnrRadius, 100);
			satTextSize = a.getDimensionPixelSize(R.styleable.SatelliteSkyView_satTextSize, 14);
			textSize = a.getDimensionPixelSize(R.styleable.SatelliteSkyView_android_textSize, 14);
			final int textColor = a.getColor(R.styleable.SatelliteSkyView_android_textColor, 0xffffffff);
            labelPaint = new PaintBuilder().color(textColor).textSize((float) satTextSize).align(Paint.Align.CENTER).typeface(Typeface.DEFAULT_BOLD).antiAlias().build();

			// Reads the same textSize attribute as textSize, so the grid labels match the inset
			// that polarToPoint leaves for them.
			final int gridTextSize = a.getDimensionPixelSize(R.styleable.SatelliteSkyView_android_textSize, 14);
			final int gridColor = a.getColor(R.styleable.SatelliteSkyView_gridColor, 0xffFFFFFF);

            gridTextPaint = new PaintBuilder().color(gridColor).textSize((float) gridTextSize).align(Paint.Align.CENTER).typeface(Typeface.DEFAULT_BOLD).antiAlias().build();
            gridLinePaint = new PaintBuilder().color(gridColor).style(Paint.Style.STROKE).strokeWidth(1.4f).antiAlias().build();

			satellites = new ArrayList();
		} finally {
			a.recycle();
		}
	}

	/*
	 * Calculates the circle around the center that represents the SNR.
	 */
	private int snrToRadius(final float snr) {
		// r = maxSnrRadius * sqrt(snr / 100), so the disc area grows in proportion to the SNR. For
		// example, with maxSnrRadius 100 and SNR 25, factor is 100 and r = sqrt(2500) = 50. The
		// cast truncates the result, and SNR 0 gives radius 0.
		final double factor = (double) maxSnrRadius * maxSnrRadius / 100.0;
		final double r = Math.sqrt(factor * snr);
		return (int) r;
	}

	/*
	 * Converts an orientation to a point within the circle centered for this view.
	 */
	private PointF polarToPoint(final float aAzimuth, final float aElevation) {
		final Rect area = new Rect();

		// fit the square within the view and leave some padding
		area.set(0, 0, getWidth() - 1, getHeight() - 1);
		// Insetting by textSize on every side leaves room outside the horizon circle for the
		// compass labels.
		area.inset(textSize, textSize);

		final double theta;
		final double r;

		theta = Math.toRadians(aAzimuth);
		// cos(elevation) puts the horizon (0°) at the full range and the zenith (90°) at the
		// centre. An elevation of 45° lands at about 0.707 of the range.
		r = Math.cos(Math.toRadians(aElevation));

		final float centerX = area.centerX();
		final float centerY = area.centerY();

		// Half the shorter side, so the chart stays circular in a non-square view.
		final float range = Math.min(area.width(), area.height()) / 2;

		// Azimuth 0 points up and angles grow clockwise. The cosine term is subtracted because
		// screen y grows downward. For example, azimuth 90, elevation 0 and range 100 give
		// (centerX + 100, centerY).
		return new PointF((float) (centerX + (range * (r * Math.sin(theta)))), (float) (centerY - (range * (r * Math.cos(theta)))));
	}


	private void drawSatellite(Canvas g, final PointF center, final int aPrn, final float aSnr, final boolean aUsed) {
		final float size = 6.0f * density;
		final Paint paint ;
		final RectF bounds;
		final Drawable satDrawable;

		// A square of about 6 dp on each side of the centre. It is used only to place the PRN
		// label.
		bounds = new RectF(center.x - size, center.y - size, center.x + size, center.y + size);
        paint = new PaintBuilder().color(Color.GRAY).style(Paint.Style.FILL).antiAlias().build();

		// The same SNR circle is drawn twice: first as a nearly transparent grey fill, then as a
		// darker outline at alpha 80.
		paint.setAlpha(8);

		final int snrSquareSize = snrToRadius(aSnr);
		g.drawCircle(center.x, center.y, snrSquareSize, paint);
		paint.setAlpha(80);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(80, 80, 80));

		g.drawCircle(center.x, center.y, snrSquareSize, paint);

		// SNR above zero with a fix gives the fix icon, SNR above zero without a fix gives the
		// no-fix icon, and anything else gives the off icon. Satellites not used in the fix are
		// drawn at alpha 120.
		if (aSnr > 0) {
			if (aUsed) {
				satDrawable = fixDrawable;
			} else {
				satDrawable = noFixDrawable;
			}
		} else {
			satDrawable = offDrawable;
		}

		final float shadowDiff = 2.0f * density;

		paint.setShadowLayer(shadowDiff, shadowDiff, shadowDiff, Color.argb(80, 50, 50, 50));

        Drawables.setCenter(satDrawable, center);

		if (aUsed) {
			satDrawable.setAlpha(255);
		} else {
			satDrawable.setAlpha(120);
		}

		satDrawable.draw(g);

		final String prnText = String.valueOf(aPrn);
		final Rect textBounds = new Rect();
		labelPaint.getTextBounds(prnText, 0, prnText.length(), textBounds);
		final float x = bounds.centerX();
		// Puts the text baseline so the label is vertically centred in bounds: top + (bounds
		// height + text height) / 2.
		final float y = bounds.top + (bounds.height() + textBounds.height()) / 2.0f;
		g.drawText(prnText, x, y, labelPaint);
	}

	@Override
	protected void onDraw(final Canvas g) {

		// The chart turns by minus the azimuth, adjusted by the declination when it is known. For
		// example, azimuth 30 and declination 5 give an offset of -25°, applied around the view
		// centre.
		final float magneticDeclination = (Float) declinationSource.getValue();
		final float offset;
		if (Float.isNaN(magneticDeclination)) {
			offset = -orientation.getAzimuth();
		} else {
			offset = -(orientation.getAzimuth() - magneticDeclination);
		}

		g.rotate(offset, getWidth() / 2, getHeight() / 2);

		// Draw the horizon circle and the compass cross.

		PointF north = polarToPoint(0.0f, 0.0f);
		PointF east = polarToPoint(90.0f, 0.0f);
		PointF south = polarToPoint(180.0f, 0.0f);
		PointF west = polarToPoint(270.0f, 0.0f);

		// Built from the four horizon points, so the circle passes through the ends of the cross.
		gridBounds.set(west.x, north.y, east.x, south.y);

		g.drawCircle(gridBounds.centerX(), gridBounds.centerY(), gridBounds.width() / 2, gridLinePaint);

		g.drawLine(north.x, north.y, south.x, south.y, gridLinePaint);
		g.drawLine(east.x, east.y, west.x, west.y, gridLinePaint);

		final CompassLabels labelProvider = CompassLabels.getInstance(getContext());

		gridTextPaint.setTextAlign(Paint.Align.CENTER);
		// Label indices 0, 4, 8 and 12 go at the top, right, bottom and left points. Each is moved
		// 4 px outward, and the text alignment is switched so the label sits outside the circle.
		g.drawText(labelProvider.getLabel(0), north.x, north.y - 4.0f, gridTextPaint);
		gridTextPaint.setTextAlign(Paint.Align.LEFT);
		g.drawText(labelProvider.getLabel(4), east.x + 4.0f, east.y + gridTextPaint.getTextSize() / 2.0f, gridTextPaint);
		gridTextPaint.setTextAlign(Paint.Align.CENTER);
		g.drawText(labelProvider.getLabel(8), south.x, south.y + 4.0f + gridTextPaint.getTextSize(), gridTextPaint);
		gridTextPaint.setTextAlign(Paint.Align.RIGHT);

		g.drawText(labelProvider.getLabel(12), west.x - 4.0f, west.y + gridTextPaint.getTextSize() / 2.0f, gridTextPaint);

		// The second ring uses elevation 45°, so its radius is about 0.707 of the horizon radius.
		north = polarToPoint(0.0f, 45.0f);
		east = polarToPoint(90.0f, 45.0f);
		south = polarToPoint(180.0f, 45.0f);
		west = polarToPoint(270.0f, 45.0f);

		gridBounds.set(west.x, north.y, east.x, south.y);

		g.drawCircle(gridBounds.centerX(), gridBounds.centerY(), gridBounds.width() / 2, gridLinePaint);

		if (firstDraw) {
			// On the first draw only, render a placeholder satellite with PRN 99 at the zenith.
            final PointF satLocation = polarToPoint(0f, 90);
			// SNR 1 gives a small disc, and unused=false selects the no-fix icon at reduced alpha.
			drawSatellite(g, satLocation, 99, 1, false);
			firstDraw = false;
		}

		for (Object satellite1 : satellites) {
			// Every entry must be a GpsSatellite, because the cast here would fail on any other
			// type.
			GpsSatellite satellite = (GpsSatellite) satellite1;
            final PointF location = polarToPoint(satellite.getAzimuth(), satellite.getElevation());
			drawSatellite(g, location, satellite.getPrn(), satellite.getSnr(), satellite.usedInFix());
		}

		super.onDraw(g);

	}

	public void setOrientation(final Orientation orientation) {
		this.orientation.set(orientation);
		// Schedules a redraw so onDraw applies the new heading.
		this.invalidate();
	}

	public void setSatellites(final Iterable satellites) {
		// Replaces the list instead of appending to it, so an empty iterable clears all markers.
		this.satellites.clear();

		for (Object savedSatellite : satellites) {
			this.satellites.add(savedSatellite);
		}

		this.invalidate();
	}
}
