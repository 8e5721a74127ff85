/*
 * Reads typed values from Intent extras and Bundles. It returns null instead of throwing when the
 * container is null, the key is missing or the value has another type. getStringExtra chains into
 * getString, and getParcelableExtra checks the class with ObjectUtils.castOrNull.
 */
package org.solsatec.world.cup.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Provides safe operations with intent extras
 */
public final class ExtrasUtils {
    private static final String TAG = "e";
    //region ctor
    private ExtrasUtils() {
    }

    //endregion
    //region public method
    public static <T> T getParcelableExtra(Bundle bundle,
                                           String name, Class<T> clazz) {
        T result = null;
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable(name);
            // A stored Parcelable of another class yields null rather than a ClassCastException.
            result = ObjectUtils.castOrNull(parcelable, clazz);
        }
        return result;
    }

    public static String getStringExtra(Intent source, String name) {
        String result = null;
        if (source != null) {
            // getExtras returns null when the intent carries no extras; getString handles that
            // null bundle.
            Bundle bundle = source.getExtras();
            result = getString(bundle, name);
        }
        return result;
    }

    public static String getString(Bundle bundle, String key) {
        String result = null;
        if (bundle != null) {
            // The explicit null default keeps a missing key at null.
            result = bundle.getString(key, null);
        }
        return result;
    }
    //endregion
}
