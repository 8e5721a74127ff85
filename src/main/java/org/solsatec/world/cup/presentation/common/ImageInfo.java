package org.solsatec.world.cup.presentation.common;

import android.graphics.Bitmap;

/**
 * Class containing an image and its title
 */
public final class ImageInfo {

    /**
     * Both fields start null and are set by the caller.
     */
    public String title = null;
    public Bitmap image = null;

}
