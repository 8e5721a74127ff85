package org.solsatec.world.cup.util;

import java.io.InputStream;

import org.solsatec.world.cup.application.TheApplication;

/**
 * Simple resources utils
 */
public class ResourceUtils {
    private static final String TAG = "c";
    //region ctor
    private ResourceUtils() {
    }

    //endregion
    //region public method
    public static InputStream openRawResource(int id) {
        // This needs TheApplication.onCreate to have run, and the caller must close the returned
        // stream.
        return TheApplication.getInstance().getResources().openRawResource(id);
    }

    //endregion
}
