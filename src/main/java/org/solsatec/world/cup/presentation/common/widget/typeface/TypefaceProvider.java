/*
 * Loads typefaces from the app assets by path and keeps each loaded typeface in a map for reuse.
 * Callers share one instance through TypefaceHolder.
 */
package org.solsatec.world.cup.presentation.common.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.util.TextUtils;

/**
 * Typeface cache provider
 */
public final class TypefaceProvider {

    protected final String tag = getClass().getSimpleName();

    /**
     * Lazy holder for {@link TypefaceProvider}
     */
    public static final class TypefaceHolder {
        /**
         * The nested holder's static field is created when the holder class is first initialized,
         * on first use.
         */
        public static final TypefaceProvider provider = new TypefaceProvider();
    }

    /**
     * Cache for typeface instance
     */
    private final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();

    /**
     * Constructor.
     */
    private TypefaceProvider() {
    }

    /**
     * Retrieve typeface specific
     * @param context The context.
     * @param aliasKey The key of font assets.
     */
    public final Typeface getTypeface(final Context context, final String aliasKey) {
        Typeface typeface = null;
        if (!TextUtils.isBlank(aliasKey)) {
            // A ConcurrentHashMap allows lookups and inserts from several threads without a lock.
            // Two threads that miss together may both load the font, and the last put wins.
            typeface = typefaces.get(aliasKey);
            if (typeface == null) {
                try {
                    // A load that throws caches nothing, so a later call tries again. A blank key
                    // or a failed load returns null.
                    typeface = Typeface.createFromAsset(context.getAssets(), aliasKey);
                    typefaces.put(aliasKey, typeface);
                } catch (Exception e) {
                    new StringBuilder("Unable to load[").append(aliasKey).append("]");
                }
            }
        }

        return typeface;
    }
}
