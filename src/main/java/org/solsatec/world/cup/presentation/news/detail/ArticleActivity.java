/*
 * Hosts one article fragment, kept under a fixed tag and built from the url extra, and sends the
 * back key through the back handler that the fragment registered. onCreate adds the fragment only
 * when the fragment manager has none under that tag. onNewIntent always swaps in a fresh fragment.
 * The single handler field is set, cleared and checked by reference, so only the fragment that
 * registered last can consume back presses or close the screen.
 */
package org.solsatec.world.cup.presentation.news.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.fragment.FragmentNavigator;
import org.solsatec.world.cup.util.ExtrasUtils;

public class ArticleActivity extends FragmentNavigator implements ArticleContract.ArticleCallbacks {
    /**
     * Packs the url under the same extra key that onCreate and onNewIntent read back.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    // ----------------------------------------------------------------------
    private ArticleContract.BackHandler h;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_article);

        // After recreation the fragment manager has already restored the fragment with its saved
        // web history, so a new one is built only on first creation.
        if (findFragment("TAG_FRAGMENT") == null) {
            popAllBackStack();

            Intent intent = getIntent();
            String url = ExtrasUtils.getStringExtra(intent, "EXTRA_URL");
            ArticleFragment fragment = ArticleFragment.newInstance(url);

            replaceFragment(fragment, "TAG_FRAGMENT");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent flags hand an article opened while this screen is in the task to this instance.
        replaceFragment(ArticleFragment.newInstance(ExtrasUtils.getStringExtra(intent, "EXTRA_URL")), "TAG_FRAGMENT");
    }

    @Override
    protected void onDestroy() {
        this.h = null;
        super.onDestroy();
    }

    @SuppressWarnings("ObjectEquality")
    @Override
    public final void attachBackHandler(ArticleContract.BackHandler handler) {
        // Registering replaces any earlier handler, so the newest fragment owns the back key.
        if (this.h != handler) {
            this.h = handler;
        }
    }

    @SuppressWarnings("ObjectEquality")
    @Override
    public final void detachBackHandler(ArticleContract.BackHandler handler) {
        // A stale fragment that detaches late cannot unhook a newer fragment that has already
        // attached.
        if (h == handler) {
            h = null;
        }
    }

    @SuppressWarnings("ObjectEquality")
    @Override
    public final void finishIfCurrent(ArticleContract.BackHandler handler) {
        // A close request from a fragment that is no longer the registered handler is ignored.
        if (h == handler) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no handler the default back runs; a handler that returns false has consumed the
        // press.
        boolean f = true;
        if (h != null) f = h.handleBackPress();

        if (f) {
            super.onBackPressed();
        }
    }
}
