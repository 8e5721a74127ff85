/*
 * Reports whether an active, connected network exists, first checking the ACCESS_NETWORK_STATE
 * permission that ConnectivityManager needs. Any exception yields false.
 */
package org.solsatec.world.cup.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Simple checkers
 */
public final class NetworkUtils {
    private static final String TAG = "g";
    //region ctor
    private NetworkUtils() {
    }

    //endregion
    //region public method
    //Check network permissions and check network
    public static boolean isNetworkAvailable(Context context) {
        boolean permissionAvailable =
                PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_NETWORK_STATE);
        // Returns early, without touching the connectivity service, when the permission is not
        // granted.
        if (!permissionAvailable) {
            return false;
        }
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = null;
            if (context != null) {
                Context source = context.getApplicationContext();
                // If the service is not a ConnectivityManager, the cast throws and the catch below
                // leaves the result false.
                connectivityManager =
                        (ConnectivityManager) source.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (connectivityManager != null) {
                // getActiveNetworkInfo is null when there is no default network, which counts as
                // unavailable.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    result = true;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
    //endregion
}
