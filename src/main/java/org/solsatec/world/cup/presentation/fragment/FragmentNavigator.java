package org.solsatec.world.cup.presentation.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.q;

public abstract class FragmentNavigator extends BaseFragmentHost {

    protected final Fragment findFragment(String tag) {
        try {
            // Any exception from the lookup is printed and turned into a null return.
            return d().a(tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected final void replaceFragment(Fragment fragment, String tag) {
        // A null fragment is ignored, and an exception thrown during the transaction is swallowed.
        if (fragment != null) {
            try {
                q trx = d().a();
                trx.b(fragment, tag);
                trx.d();
            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    protected final void popAllBackStack() {
        k fm = d();
        int count = fm.c();
        // c() is re-read after every b(), so the loop stops only once c() reports zero.
        while(count > 0) {
            fm.b();
            count = fm.c();
        }
    }

}
