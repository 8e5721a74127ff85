package android.support.v7.view;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Stand-in for the support library's SupportMenuInflater, the framework's MenuInflater.
 */
public class SupportMenuInflater extends MenuInflater {

    public SupportMenuInflater(final Context context) {
        super(context);
    }
}
