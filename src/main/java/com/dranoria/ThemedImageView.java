/*
 * An image view that tints its drawable with the android:color attribute. It falls back to the
 * default ThemedImageViewStyle and then to white. SRC_ATOP keeps the drawable's alpha shape while
 * replacing its colors. applyTint restores that color after setColor has changed it.
 */
package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThemedImageView extends AppCompatImageView {

    private final int tintColor;

    public ThemedImageView(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no theme attribute, so only the default style resource and the XML
        // attributes apply.
        this(context, attrs, 0);
    }

    public ThemedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are looked up in XML attributes first, then in the defStyle theme attribute, then
        // in ThemedImageViewStyle.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                com.dranoria.R.styleable.ThemedImageView, defStyle,
                GpsResources.Style2.ThemedImageViewStyle);
        // White is used when no source sets the color.
        tintColor = a.getColor(com.dranoria.R.styleable.ThemedImageView_android_color, Color.WHITE);
        // Released right after reading; only tintColor is kept.
        a.recycle();

        applyTint();
    }

    public void applyTint() {
        setColor(tintColor);
    }

    /**
     * The tint replaces any color filter set before it.
     */
    public void setColor(int color) {
        this.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
