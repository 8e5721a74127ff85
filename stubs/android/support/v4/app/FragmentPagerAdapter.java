package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter: instantiateItem adds or re-attaches the
 * page's fragment in the container, destroyItem detaches it, getItem makes a page's fragment,
 * getItemId is its id, getCount() the number of pages.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public long getItemId(final int position) {
        return position;
    }

    public Object instantiateItem(final ViewGroup container, final int position) {
        final String tag = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // Each page commits its own transaction at once; the library batches them into one
            // commit in finishUpdate.
            fragmentManager.manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        } else {
            fragment = getItem(position);
            fragmentManager.manager.beginTransaction()
                    .add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        fragmentManager.manager.beginTransaction()
                .detach((Fragment) object).commitNowAllowingStateLoss();
    }
}
