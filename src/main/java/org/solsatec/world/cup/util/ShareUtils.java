package org.solsatec.world.cup.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Utils for operations between apps
 */
public final class ShareUtils {
    private static final String TAG = "a";
    //region ctor
    private ShareUtils() {
    }

    //endregion
    //region public method
    public static boolean shareText(Context context,
                                    String value) {
        boolean result = true;
        // Any exception, including a null context or an intent nobody can handle, yields false
        // instead of propagating.
        try {
            String shareMessage =
                    String.format("\n%s\n\nShared by\n%s", value,
                            "https://app.example/share");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "News from World Cup 2018");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // A chooser with a null title makes the user pick the target app each time; a new task
            // lets it start from the application context.
            context.startActivity(Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    public static boolean openMap(Context context,
                                  double latitude,
                                  double longitude) {
        boolean result = true;
        try {
            // Doubles print in Java form, so 51.5 and -0.12 give geo:51.5,-0.12?z=15, where z is
            // the map zoom level.
            String geolocation = String.format("geo:%s,%s?z=15", latitude, longitude);
            Uri uri = Uri.parse(geolocation);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(Intent.createChooser(shareIntent, null));
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }
    //endregion
}
