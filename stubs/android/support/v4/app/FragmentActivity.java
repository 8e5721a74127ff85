package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, on the framework's Activity:
 * getSupportFragmentManager() is the fragment manager, mResumed is true while the activity is
 * resumed.
 */
public class FragmentActivity extends Activity {

    protected boolean mResumed;

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call; the library returns one instance.
        return new FragmentManager(getFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }
}
