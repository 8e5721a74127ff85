package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager, on the framework's.
 */
public final class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(final android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(final String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}
