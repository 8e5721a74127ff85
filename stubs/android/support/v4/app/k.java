package android.support.v4.app;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager (minified), on the framework's: a(tag) find,
 * a() begin a transaction, b() pop the back stack, c() back stack count.
 */
public final class k {
    final FragmentManager manager;

    k(final FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment a(final String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public q a() {
        return new q(manager.beginTransaction());
    }

    public void b() {
        manager.popBackStack();
    }

    public int c() {
        return manager.getBackStackEntryCount();
    }
}
