package org.solsatec.world.cup.util;

/**
 * Null-safe object helpers
 */
public final class ObjectUtils {
    //region Constants
    private static final String TAG = "k";
    //endregion

    //region ctor
    private ObjectUtils() {
    }
    //endregion

    //region public method
    // hash code as a string, null for a null instance
    public static String hashString(Object instance) {
        String result = null;
        if (instance != null) {
            int hash = instance.hashCode();
            result = Integer.toString(hash);
        }
        return result;
    }

    //short alternative of Java JDK method
    public static void requireNonNull(Object instance) {
        if (instance == null) {
            // Thrown without a message; callers use it to fail before doing any work.
            throw new NullPointerException();
        }
    }

    // Kotlin-like 'as?' cast: null when the instance is not of the given class
    public static <T> T castOrNull(Object instance, Class<T> clazz) {
        T result = null;
        try {
            // Null is never an instance, so null in gives null out. A null clazz throws inside the
            // try and also yields null.
            if (clazz.isInstance(instance)) {
                result = clazz.cast(instance);
            }
        } catch (Exception ex) {
        }
        return result;
    }
    //endregion
}
