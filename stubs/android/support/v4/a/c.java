package android.support.v4.a;

import android.content.Context;

/**
 * Stand-in for the support library's permission check (minified): a(context, permission) is the
 * framework's checkSelfPermission.
 */
public final class c {
    private c() {
    }

    public static int a(final Context context, final String permission) {
        return context.checkSelfPermission(permission);
    }
}
