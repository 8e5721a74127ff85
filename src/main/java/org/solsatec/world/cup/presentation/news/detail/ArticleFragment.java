/*
 * Shows one article url in a WebView below a toolbar with a back button. On attach it registers
 * with the host as back handler, and on destroy it unregisters. Back presses step through the web
 * history before the host acts. The toolbar button, or a url that cannot be parsed, asks the host
 * to finish, which happens only while this fragment is still the registered handler. An overlay
 * view is shown while a page loads. Web history survives recreation through the saved-state
 * bundle, and only a first creation loads the url from the arguments.
 */
package org.solsatec.world.cup.presentation.news.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

public final class ArticleFragment extends ScreenFragment implements ArticleContract.BackHandler {
    /**
     * The url lives in the arguments so it survives the framework recreating the fragment.
     */
    public static ArticleFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);

        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // ----------------------------------------------------------------------
    private ArticleContract.ArticleCallbacks callbacks;

    private Toolbar toolbar;
    private WebView webView;

    ViewGroup rootView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Registration below happens only when the host implements the callbacks interface.
        callbacks = ObjectUtils.castOrNull(context, ArticleContract.ArticleCallbacks.class);
        ObjectUtils.requireNonNull(callbacks);

        if (callbacks != null) {
            callbacks.attachBackHandler(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        E = false;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Kept in a field so the WebViewClient callbacks can reach the overlay; cleared in
        // onDestroyView.
        rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_article, ViewGroup.class);
        ObjectUtils.requireNonNull(rootView);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        toolbar = view.findViewById(R.id.toolbar);
        ToolbarHelper.setNavigation(toolbar, R.drawable.ic_toolbar_action_back, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                requestClose();
            }
        });

        webView = view.findViewById(R.id.container);
        // The overlay is shown when a page starts loading and hidden when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                ViewUtils.setVisibilityIfValid(rootView, R.id.overlay, View.VISIBLE);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ViewUtils.setVisibilityIfValid(rootView, R.id.overlay, View.GONE);
            }

            @Override
            public final void onReceivedError(
                    WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning false lets the WebView load each link itself, so followed links stay on
            // this screen and enter the history that handleBackPress walks.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(null);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, while file, content and location access are off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(false);
        // A cached copy is used even when stale; the network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Brings back the page history saved in onSaveInstanceState after recreation; there is none to
        // restore on first creation.
        if (savedState != null) {
            webView.restoreState(savedState);
        }

        if (savedState == null) {
            String url = ExtrasUtils.getString(getArguments(), "EXTRA_URL");
            webView.loadUrl(url);

            // Not a url string, close
            if (TextUtils.parseUri(url) == null) {
                requestClose();
            }
        }
    }

    // Resumes the web view together with the fragment
    @Override
    public final void onResume() {
        super.onResume();

        // The fragment resumes before the web view, in the reverse of onPause. resumeTimers acts
        // on the timers of every WebView in the process.
        webView.onResume();
        webView.resumeTimers();
    }

    // Pauses the web view before the fragment
    @Override
    public final void onPause() {
        webView.pauseTimers();
        webView.onPause();

        super.onPause();
    }

    // Releases the web view and the toolbar listeners
    @Override
    public final void onDestroyView() {
        // The clients are unset before destroy so no load callback touches the overlay once
        // rootView is nulled.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.destroy();
        webView = null;

        toolbar.setOnMenuItemClickListener(null);
        toolbar.setNavigationOnClickListener(null);
        toolbar = null;

        rootView = null;

        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    // Detaches from the hosting callbacks
    @Override
    public final void onDestroy() {
        if (callbacks != null) {
            callbacks.detachBackHandler(this);
        }
        callbacks = null;

        super.onDestroy();
    }

    // Stores the web view history in the saved state
    @Override
    public final void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // Stores the back and forward list that onViewCreated passes to restoreState, while there
        // is a view to store it from.
        if (webView != null) {
            webView.saveState(savedState);
        }
    }

    @Override
    public final boolean handleBackPress() {
        // One press moves back a single page and returns false, so the host does nothing more.
        // With no page history it returns true and the host's default back runs.
        boolean f = true;

        if (webView.canGoBack()) {
            f = false;
            webView.goBack();
        }

        return f;
    }

    @SuppressWarnings("ObjectEquality")
    final void requestClose() {
        if (callbacks != null) {
            callbacks.finishIfCurrent(this);
        }
    }
}
