/*
 * Shows the launch fragment and opens the home screen once that fragment reports it is ready. The
 * activity tracks which launch view is attached, and acts on onViewReady only for that view while
 * resumed, then finishes so the launch screen leaves the back stack.
 */
package org.solsatec.world.cup.presentation.launch;

import android.os.Bundle;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.fragment.FragmentNavigator;
import org.solsatec.world.cup.presentation.home.HomeActivity;

/**
 * Launch activity for the main application. This class hosts the launch fragment.
 *
 */
public class LaunchActivity extends FragmentNavigator implements LaunchContract.LaunchListener {

    private LaunchContract.LaunchView view;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        // When the activity is recreated the fragment tagged "FRAGMENT" already exists, so no
        // second one is added.
        if (findFragment("FRAGMENT") == null) {
            popAllBackStack();

            replaceFragment(LaunchFragment.newInstance(), "FRAGMENT");
        }
    }

    @Override
    protected void onDestroy() {
        view = null;
        super.onDestroy();
    }

    @Override
    public final void onViewAttached(final LaunchContract.LaunchView launchView) {
        // Records the attached view so onViewReady can ignore calls from any other view.
        if (view != launchView) {
            view = launchView;
        }
    }

    @Override
    public final void onViewDetached(final LaunchContract.LaunchView launchView) {
        if (view == launchView) {
            view = null;
        }
    }

    @Override
    public final void onViewReady(final LaunchContract.LaunchView launchView) {
        // Readiness reported by an untracked view or while not resumed is ignored and launch does
        // not proceed.
        if (view == launchView && mResumed) {
            // Move on to the home screen and close the launch screen
            startActivity(HomeActivity.createIntent(this));
            finish();
        }
    }
}
