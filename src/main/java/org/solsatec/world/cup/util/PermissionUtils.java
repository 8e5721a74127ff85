package org.solsatec.world.cup.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Util to check permissions
 */
public final class PermissionUtils {
    private static final String TAG = "l";
    //region ctor
    private PermissionUtils() {
    }

    //endregion
    //region public method
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isPermissionGranted(Context context, String permissionId) {
        // From M on, any exception, such as one from a null context, leaves this false.
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Compared against PERMISSION_GRANTED, so every other value means not granted.
                int value = ContextCompat.checkSelfPermission(context, permissionId);
                result = value == PackageManager.PERMISSION_GRANTED;
            } else {
                // runtime permissions exist from M on; earlier ones are granted at install
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }
    //endregion
}
