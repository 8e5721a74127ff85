package android.support.v4.app;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction (minified): b(fragment, tag) replaces
 * what the activity's content shows with the fragment, d() commits.
 */
public final class q {
    private final FragmentTransaction transaction;

    q(final FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public q b(final Fragment fragment, final String tag) {
        transaction.replace(android.R.id.content, fragment, tag);
        return this;
    }

    public int d() {
        return transaction.commit();
    }
}
