package com.evrerel.mediaplayer.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets once and keeps them, since each load reads the font file.
 */
public final class TypefaceUtil {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceUtil() {
    }

    /**
     * The typeface at assetPath (e.g. "fonts/Roboto-Light.ttf"), or null when it can't be loaded,
     * which leaves a view's default typeface in place.
     */
    public static Typeface get(Context context, String assetPath) {
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    CACHE.put(assetPath, typeface);
                } catch (RuntimeException e) {
                    Logger.e(e, "could not load the typeface %s", assetPath);
                }
            }
            return typeface;
        }
    }
}
