/*
 * Supplies the three home page fragments by position and records each live fragment in a
 * SparseArray keyed by position, so the hosting activity can reach the fragment shown on a page.
 * Entries are added whenever the pager instantiates an item and removed when it destroys one.
 */
package org.solsatec.world.cup.presentation.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import org.solsatec.world.cup.presentation.groups.GroupsFragment;
import org.solsatec.world.cup.presentation.match.list.MatchesFragment;
import org.solsatec.world.cup.presentation.news.list.ArticlesFragment;
import org.solsatec.world.cup.util.ObjectUtils;

public final class HomePagerAdapter extends FragmentPagerAdapter {

    static final int PAGE_COUNT = 3;

    static final int PAGE_GROUPS = 0;
    static final int PAGE_MATCHES = 1;
    static final int PAGE_NEWS = 2;

    /**
     * Filled in instantiateItem, which also covers fragments the FragmentManager restores without
     * calling getItem.
     */
    final SparseArray<Fragment> fragments = new SparseArray<>();

    public HomePagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final Object instance = super.instantiateItem(container, position);
        // castOrNull stores null if the instance is not a Fragment; append replaces an existing
        // entry for the same position.
        fragments.append(position, ObjectUtils.castOrNull(instance, Fragment.class));
        return instance;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final Fragment getItem(final int position) {
        switch (position) {
            case HomePagerAdapter.PAGE_GROUPS:
                return GroupsFragment.newInstance();
            case HomePagerAdapter.PAGE_MATCHES:
                return MatchesFragment.newInstance();
            case HomePagerAdapter.PAGE_NEWS:
                return ArticlesFragment.newInstance();
        }

        // Only positions 0, 1 and 2 create a fragment; any other position returns null.
        return null;
    }

    @Override
    public final int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public final long getItemId(final int position) {
        // Each page uses its position as its id
        return position;
    }
}
