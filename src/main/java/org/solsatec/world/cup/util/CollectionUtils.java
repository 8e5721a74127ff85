package org.solsatec.world.cup.util;

import java.util.Collection;

/**
 * Simple collection utils
 */
public final class CollectionUtils {
    private static final String TAG = "f";
    //region ctor
    private CollectionUtils() {
    }

    //endregion
    //region public method
    public static boolean isNullOrEmpty(Collection<?> source) {
        // Null counts as empty, so callers need no separate null check.
        boolean result = true;
        if (source != null) {
            result = source.isEmpty();
        }
        return result;
    }
    //endregion
}
