/*
 * Maps stored theme names to two theme styles and resolves style attributes against the selected
 * one. Each constant registers itself by name while the enum is initialized. current() reads the
 * theme name from the generated preferences and looks it up. getThemeResource resolves an
 * attribute inside that style, and setContextTheme and applyThemeStyle apply the result to a
 * context or a dialog fragment.
 */
package com.dranoria;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.TypedArray;

import com.dranoria.R;
import com.lanlenex.codegen.AbsPreferenceContainer;

import java.util.HashMap;
import java.util.Map;

public enum MasterTheme {
    DARK("dark", R.style.MasterTheme_Dark),
    LIGHT("light", R.style.MasterTheme_Light);

    private final int resource;

    private MasterTheme(String name, int resource) {
        this.resource = resource;
        // The map sits in a nested holder class because an enum constructor may not touch the
        // enum's own static fields; the holder is initialized on first use, before the first
        // constant is stored.
        ThemeRegistry.themesByName.put(name, this);
    }

    public static String currentThemeName(Context context) {
        return AbsPreferenceContainer.newInstance(context, Preferences.class).getTheme();
    }

    private static class ThemeRegistry {
        private static final Map<String, MasterTheme> themesByName = new HashMap<String, MasterTheme>();
    }

    public static void applyThemeStyle(Context context, DialogFragment fragment, int attr) {
        fragment.setStyle(DialogFragment.STYLE_NORMAL, getThemeResource(context, attr));
    }

    public static int getThemeResource(Context context, int attr) {
        return current(context).resolveThemeAttribute(context, attr);
    }

    public static MasterTheme current(Context context) {
        final String current = currentThemeName(context);
        // A stored name other than "dark" or "light" yields null here, so the callers above need
        // one of the two registered names.
        return ThemeRegistry.themesByName.get(current);
    }

    public static void setContextTheme(Context context, int attr) {
        context.setTheme(getThemeResource(context, attr));
    }

    public int getResource() {
        return resource;
    }

    public int resolveThemeAttribute(Context context, int attr) {
        // Reads one attribute from this theme's style; an attribute the style lacks resolves to 0.
        // The array is recycled in the finally block even if reading throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(resource, new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
