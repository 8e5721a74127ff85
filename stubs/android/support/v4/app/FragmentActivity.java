package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, on the framework's Activity: d() is the
 * fragment manager, n_3 is true while the activity is resumed.
 */
public class FragmentActivity extends Activity {

    protected boolean n_3;

    public k d() {
        return new k(getFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        n_3 = true;
    }

    @Override
    protected void onPause() {
        n_3 = false;
        super.onPause();
    }
}
