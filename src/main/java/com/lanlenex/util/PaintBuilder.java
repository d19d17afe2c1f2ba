/*
 * Builds an Android Paint through chained calls. Every with method changes the one Paint the
 * builder owns and returns the builder, so settings apply in call order and a later call overrides
 * an earlier one on the same property. getPaint hands out that same Paint, so builder calls made
 * afterwards still change it, while getTextPaint returns a separate TextPaint copy.
 */
package com.lanlenex.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class PaintBuilder {

  private final Paint paint;

  public PaintBuilder() {
    paint = new Paint();
  }

  public static PaintBuilder wrap(Paint other) {
    return new PaintBuilder(other);
  }

  public Paint getPaint() {
    return paint;
  }

  public TextPaint getTextPaint() {
    // The copy reflects the settings made so far; later builder calls do not reach it.
    return new TextPaint(paint);
  }

  /**
   * setColor also replaces the alpha, so an alpha set here is lost if a color method follows;
   * withRgbColor in particular sets full opacity.
   */
  public PaintBuilder withAlpha(int alpha) {
    paint.setAlpha(alpha);
    return this;
  }

  public PaintBuilder withAntiAliasOn() {
    paint.setAntiAlias(true);
    return this;
  }

  public PaintBuilder withAntiAlias(boolean withAntiAlias) {
    paint.setAntiAlias(withAntiAlias);
    return this;
  }

  public PaintBuilder withColor(int argb) {
    paint.setColor(argb);
    return this;
  }

  public PaintBuilder withRgbColor(int red, int green, int blue) {
    paint.setColor(Color.rgb(red, green, blue));
    return this;
  }

  public PaintBuilder withArgbColor(int alpha, int red, int green, int blue) {
    paint.setColor(Color.argb(alpha, red, green, blue));
    return this;
  }

  public PaintBuilder withFillStyle() {
    paint.setStyle(Paint.Style.FILL);
    return this;
  }

  public PaintBuilder withFillColor(int argb) {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(argb);
    return this;
  }

  public PaintBuilder withFillAndStroke() {
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    return this;
  }

  public PaintBuilder withPathEffect(PathEffect effect) {
    paint.setPathEffect(effect);
    return this;
  }

  public PaintBuilder withShadow(float radius, float dx, float dy, int color) {
    paint.setShadowLayer(radius, dx, dy, color);
    return this;
  }

  public PaintBuilder withStrokeCap(Paint.Cap cap) {
    paint.setStrokeCap(cap);
    return this;
  }

  public PaintBuilder withStrokeWidth(float width) {
    paint.setStrokeWidth(width);
    return this;
  }

  public PaintBuilder withStyle(Paint.Style style) {
    paint.setStyle(style);
    return this;
  }

  public PaintBuilder withTextAlign(Paint.Align align) {
    paint.setTextAlign(align);
    return this;
  }

  public PaintBuilder withTextSize(float textSize) {
    paint.setTextSize(textSize);
    return this;
  }

  public PaintBuilder withTypeface(Typeface typeface) {
    paint.setTypeface(typeface);
    return this;
  }

  private PaintBuilder(Paint other) {
    // wrap copies the given Paint, so chained changes never touch the original.
    paint = new Paint(other);
  }
}
