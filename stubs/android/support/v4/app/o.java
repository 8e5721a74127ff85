package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter (minified): a(container, position) adds
 * or re-attaches the page's fragment in the container, a(container, position, object) detaches it,
 * a(position) makes a page's fragment, b(position) is its id, getCount() the number of pages.
 */
public abstract class o {
    private final k fragmentManager;

    public o(final k fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int getCount();

    public long b(final int position) {
        return position;
    }

    public Object a(final ViewGroup container, final int position) {
        final String tag = "android:switcher:" + container.getId() + ":" + b(position);
        Fragment fragment = fragmentManager.a(tag);
        if (fragment != null) {
            fragmentManager.manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        } else {
            fragment = a(position);
            fragmentManager.manager.beginTransaction()
                    .add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void a(final ViewGroup container, final int position, final Object object) {
        fragmentManager.manager.beginTransaction()
                .detach((Fragment) object).commitNowAllowingStateLoss();
    }
}
