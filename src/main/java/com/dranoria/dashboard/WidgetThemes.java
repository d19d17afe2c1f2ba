/*
 * Resolves a theme name to a DashboardWidgetTheme. The current Android theme must define the
 * dashboardTheme attribute, whose style holds one style reference for each name. An unknown name
 * falls back to the classic style.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.content.res.TypedArray;

import com.dranoria.GpsResources.Attr;
import com.dranoria.GpsResources.Styleable;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class WidgetThemes {

    public static final String STYLE_DARK = "dark";

    public static final String STYLE_LED = "led";

    public static final String STYLE_ALIEN = "alien";

    public static final String STYLE_CLASSIC = "classic";

    public static final String STYLE_PLAIN = "plain";

    /**
     * The values are attribute indices into Styleable.DashboardTheme, not style ids; resolve reads
     * the actual style id through them.
     */
    public static final Map<String, Integer> STYLES = new HashMap<>();

    static {
        STYLES.put(STYLE_DARK, Styleable.DashboardTheme_modernStyle);
        STYLES.put(STYLE_LED, Styleable.DashboardTheme_ledStyle);
        STYLES.put(STYLE_ALIEN, Styleable.DashboardTheme_alienStyle);
        STYLES.put(STYLE_CLASSIC, Styleable.DashboardTheme_classicStyle);
        STYLES.put(STYLE_PLAIN, Styleable.DashboardTheme_plainStyle);
    }

    public static WidgetTheme resolve(Context context, String widgetTheme) {
        final TypedArray arr0 = context.getTheme().obtainStyledAttributes(new int[] { Attr.dashboardTheme });
        final int base = arr0.getResourceId(0, -1);
        if (base == -1) {
            throw new IllegalArgumentException("The current theme does not define a dashboardTheme");
        }
        arr0.recycle();
        final TypedArray arr1 = context.getTheme().obtainStyledAttributes(base, Styleable.DashboardTheme);
        final Integer i = STYLES.get(widgetTheme);
        // A null or unknown name such as "neon" uses the classicStyle index, and a style missing
        // from the theme gives -1, which is passed on as the styleId.
        final int style = arr1.getResourceId(i != null ? i : Styleable.DashboardTheme_classicStyle, -1);
        arr1.recycle();
        return new DashboardWidgetTheme(context, style);
    }
}
