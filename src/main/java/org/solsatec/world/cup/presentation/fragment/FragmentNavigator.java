/*
 * Helpers for a fragment host to look up, swap and clear fragments through the support
 * FragmentManager. Replacements go into the window's content area under a tag that findFragment
 * can later resolve.
 */
package org.solsatec.world.cup.presentation.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class FragmentNavigator extends BaseFragmentHost {

    protected final Fragment findFragment(String tag) {
        try {
            // Any exception from the lookup is printed and turned into a null result, so null
            // means either an unknown tag or a failure.
            return getSupportFragmentManager().findFragmentByTag(tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected final void replaceFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            try {
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                // Replace removes the fragments already in android.R.id.content and adds this one
                // under the tag; the transaction is not added to the back stack, and any exception
                // is swallowed.
                trx.replace(android.R.id.content, fragment, tag);
                trx.commit();
            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    protected final void popAllBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // The count is re-read after every pop, so the loop stops only once it reports zero.
        while(count > 0) {
            fm.popBackStack();
            count = fm.getBackStackEntryCount();
        }
    }

}
