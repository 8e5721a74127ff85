package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction, on the framework's.
 */
public final class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(final android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment, final String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
