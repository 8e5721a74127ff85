package android.arch.lifecycle;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the architecture components' ViewModelProviders: of(fragment).get(class) gives the
 * fragment's one view model of that class.
 */
public final class ViewModelProviders {
    private ViewModelProviders() {
    }

    public static ViewModelProvider of(final Fragment fragment) {
        return ViewModelProvider.of(fragment);
    }
}
