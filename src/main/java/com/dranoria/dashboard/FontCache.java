/*
 * Maps integer font keys to typefaces through one lazily created shared instance. Stock typefaces
 * are returned as given, while asset fonts are loaded from the fonts folder on their first request
 * and reused afterwards.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {

    private static FontCache instance;

    private final Factory[] cache;

    /**
     * Each key is an index into cache, so these values must follow the order of the array built in
     * the constructor.
     */
    public static final int DEFAULT = 0;
    public static final int DEFAULT_BOLD = 1;
    public static final int ALIEN = 2;
    public static final int LED = 3;

    private FontCache() {
        cache = new Factory[]{
                new StockFactory(Typeface.DEFAULT),
                new StockFactory(Typeface.DEFAULT_BOLD),
                new AssetFactory("ALIEEB__.TTF"),
                new AssetFactory("LED.ttf"),
        };
    }

    public static FontCache get() {
        if (instance == null)
            instance = new FontCache();
        return instance;
    }

    public Typeface getTypeface(Context context, int key) {
        // A key outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        Factory f = cache[key];
        return f.get(context);
    }

    private static final class AssetFactory implements Factory {

        private final String name;
        private Typeface typeface;

        public AssetFactory(String name) {
            this.name = name;
        }

        @Override
        public Typeface get(Context context) {
            // Only the first call's context is used for loading; later calls return the stored
            // typeface whatever context they pass.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            }
            return typeface;
        }

    }

    private static final class StockFactory implements Factory {

        private final Typeface typeface;

        public StockFactory(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public Typeface get(Context context) {
            return typeface;
        }
    }

    private static interface Factory {

        Typeface get(Context context);
    }
}
