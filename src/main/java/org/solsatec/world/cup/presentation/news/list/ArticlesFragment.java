/*
 * Fragment that lists news articles and opens a tapped article on its own screen when the network
 * is up. Its view model supplies article and image results, observed through LiveData; each result
 * updates the adapter and the visibility of the list, the placeholder and the refresh spinner.
 * Bitmaps missing from the repository are requested asynchronously, and positionsByUrl remembers
 * which row asked for each URL, so that row can be redrawn when the image arrives. View references
 * are set up in onViewCreated and released in onDestroyView, the handler and view model in
 * onDetach, and the host listener in onDestroy.
 */
package org.solsatec.world.cup.presentation.news.list;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.presentation.common.ResultObserver.ResultListener;
import org.solsatec.world.cup.presentation.home.HomeContract;
import org.solsatec.world.cup.presentation.news.detail.ArticleActivity;
import org.solsatec.world.cup.presentation.news.list.ArticleAdapter.ArticleAdapterCallbacks;
import org.solsatec.world.cup.presentation.util.TransientText;
import org.solsatec.world.cup.util.NetworkUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

/**
 * Fragment showing articles.
 */
public final class ArticlesFragment extends ScreenFragment implements HomeContract.ToolbarMenuListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresher;

    /**
     * Image URL to the adapter position that last requested it. A second request for the same URL
     * overwrites the entry, so only the latest position is refreshed when the image arrives.
     */
    Map<String, Integer> positionsByUrl = new ConcurrentHashMap<>();
    ArticleAdapter adapter;
    ViewGroup rootView;
    Handler handler;

    private HomeContract.HomeView host;

    ArticlesViewModel viewModel;

    // Factory method creating a new instance
    public static ArticlesFragment newInstance() {
        return new ArticlesFragment();
    }

    /**
     * Lifecycle method called to acknowledge an attached Context.
     *
     * @param context The attaching Context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Retrieve and validate host object
        host = ObjectUtils.castOrNull(context, HomeContract.HomeView.class);

        ObjectUtils.requireNonNull(host);

        // Registers this fragment for the host's toolbar callbacks; onDestroy undoes it with
        // removeListener.
        if (host != null) {
            host.addListener(this);
        }
    }

    /**
     * Lifecycle method called to instantiate fragment.
     *
     * @param savedInstanceState Fragment state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E = false;
    }

    /**
     * Lifecycle method called to instantiate the Fragment's layout.
     *
     * @param inflater           The LayoutInflater to create views
     * @param container          The parent ViewGroup
     * @param savedInstanceState Fragment state
     * @return the Fragment's layout to display
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the Fragment layout
        rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_articles,
                ViewGroup.class);

        ObjectUtils.requireNonNull(rootView);

        return rootView;
    }

    /**
     * Lifecycle method called immediately after onCreateView
     *
     * @param view               View returned by onCreateView method
     * @param savedInstanceState Fragment state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the same view model and its loaded data survive a view being
        // recreated.
        viewModel = ViewModelProviders.of(this).get(ArticlesViewModel.class);

        // Main-looper handler that TransientText uses to show and hide the notification text.
        handler = new Handler(Looper.getMainLooper());

        refresher = rootView.findViewById(R.id.refresher);

        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no network nothing is loaded and the spinner started by the swipe is just
                // stopped; otherwise loadArticles reports its progress through articlesListener.
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

                if (isNetworkAvailable) {
                    viewModel.loadArticles();

                    return;
                }

                updateViews(false);
            }

        });

        refresher.setColorSchemeResources(R.color.COLOR_FF4CAF50, R.color.COLOR_FF388E3C, R.color.COLOR_FFC8E6C9);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new ArticleAdapter();

        // This one callbacks object handles both item clicks and the adapter's bitmap requests.
        adapter.imageLoader = new ArticleAdapterCallbacks() {

            @Override
            public void onItemClick(int position, Object data) {
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

                if (isNetworkAvailable) {
                    // Retrieve Article or null
                    Article article = ObjectUtils.castOrNull(data, Article.class);

                    // Validate
                    if (article != null) {
                        String url = article.url; // Retrieve article url

                        // Build intent to show article web page
                        Intent intent = ArticleActivity.newIntent(context, url);

                        startActivity(intent);
                    }
                } else {
                    TextView notificationView = ViewUtils
                            .findView(rootView, R.id.notification, TextView.class);

                    TransientText
                            .showTransientText(handler, notificationView, R.string.error_network);
                }
            }

            @Override
            public Bitmap loadBitmap(int position, String url, int reqWidth, int reqHeight) {
                // A cached bitmap is returned at once. On a miss the position is recorded and an
                // async load starts, and null is returned; e.g. row 3 asking for URL U stores U→3,
                // and the later success for U calls notifyItemChanged(3).
                Bitmap image = viewModel.repository.loadBitmap(url);

                if (image == null) {
                    positionsByUrl.put(url, position);

                    viewModel.loadBitmapAsync(url, reqWidth, reqHeight);
                }

                return image;
            }
        };

        recyclerView = rootView.findViewById(R.id.container);
        // With no item animator, notifyItemChanged redraws a row as soon as its image arrives,
        // without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shows whatever articles the repository already holds before any new load completes.
        List<ItemWrapper<?>> items = ArticleItems.toItems(viewModel.repository.getArticles());

        adapter.setItems(items);

        ResultListener<List<Article>> articlesListener = new ResultListener<List<Article>>() {

            @Override
            public void onResult(Result<List<Article>> result) {
                // Status 1 is loading, 2 success and 3 error, as the case labels note.
                final int status = result.status;

                List<ItemWrapper<?>> items;

                switch (status) {
                case 1: // Loading
                    updateViews(true);

                    break;

                case 2: // Success
                    List<Article> articles = result.data;

                    items = ArticleItems.toItems(articles);

                    adapter.setItems(items);

                    updateViews(false);

                    break;

                case 3: // Error
                    updateViews(false);

                    // The message depends on the network at this moment: reachable means the
                    // service failed, otherwise the connection is reported.
                    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

                    int message;

                    if (isNetworkAvailable) {
                        message = R.string.error_service;
                    } else {
                        message = R.string.error_network;
                    }

                    TextView notificationView = ViewUtils.findView(rootView, R.id.notification,
                            TextView.class);

                    TransientText.showTransientText(handler, notificationView, message);

                    break;
                }

            }
        };

        observe(viewModel.articlesLiveData, articlesListener);

        ResultListener<ImageInfo> bitmapListener = new ResultListener<ImageInfo>() {

            @Override
            public void onResult(Result<ImageInfo> result) {
                int status = result.status;

                switch (status) {
                case 1: // Loading

                    break;

                case 2: // Success
                    ImageInfo info = result.data;

                    // The image title is used as the URL key under which loadBitmap stored the row
                    // position; with no entry, no row is redrawn.
                    String url = info.title;

                    Integer itemPosition = positionsByUrl.get(url);

                    if (itemPosition != null) {
                        adapter.notifyItemChanged(itemPosition);
                    }

                    break;
                }

            }

        };

        observe(viewModel.imageLiveData, bitmapListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);

        // Each resume reloads when online; updateViews then reflects the view model's current
        // loading flag, so the spinner matches a load already running.
        if (isNetworkAvailable) {
            viewModel.loadArticles();
        }

        updateViews(viewModel.isLoading.get());
    }

    @Override
    public void onPause() {
        TextView notificationView = ViewUtils
                .findView(rootView, R.id.notification, TextView.class);

        // Hides any transient notification still pending on the handler before the fragment
        // pauses.
        TransientText.hideText(handler, notificationView);

        super.onPause();
    }

    /**
     * Lifecycle method called when the view of Fragment is being destroyed.
     */
    @Override
    public void onDestroyView() {
        // De-reference
        positionsByUrl.clear();

        // Clear item data of adapter
        adapter.imageLoader = null; // De-reference
        adapter.clearItems();
        adapter = null; // De-reference

        // Scrolling is stopped before the layout manager and adapter are detached from the list.
        recyclerView.stopScroll();
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        recyclerView = null; // De-reference

        refresher.setOnRefreshListener(null);
        refresher = null; // De-reference

        // De-reference
        rootView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The handler and view model outlive the view and are released only when the fragment
        // detaches.
        handler = null; // De-reference
        viewModel = null; // De-reference

        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener call made in onAttach.
        if (host != null) {
            host.removeListener(this);
        }

        host = null; // De-reference

        super.onDestroy();
    }

    /**
     * @inheritDoc
     */
    @Override // From interface ToolbarMenuListener
    public void attachToolbar(Toolbar toolbar) {
        // Cleared first so inflating the articles menu does not add to items already on the
        // toolbar.
        ToolbarHelper.clearMenu(toolbar);

        // Associate menu
        toolbar.inflateMenu(R.menu.articles);
    }

    /**
     * @inheritDoc
     */
    @Override // From interface ToolbarMenuListener
    public boolean onMenuItemClick(MenuItem item) {
        // false for not handled
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override // From interface ToolbarMenuListener
    public boolean onFilterItemClick(MenuItem item) {
        return false;
    }

    /**
     * The list is shown when the adapter has items and the placeholder otherwise; e.g. zero items
     * while loading shows the placeholder with the spinner running. The refresher stays enabled in
     * both cases, and only its refreshing state follows the loading argument.
     */
    private void updateViews(boolean loading) {
        int current = adapter.getItemCount();

        if (current > 0) {
            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.VISIBLE);

            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.GONE);
        } else {
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.VISIBLE);

            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.GONE);
        }

        if (loading) {
            refresher.setEnabled(true); // true
            refresher.setRefreshing(true); // true
        } else {
            refresher.setEnabled(true); // true
            refresher.setRefreshing(false); // false
        }

    }

    /**
     * Wraps the listener in a ResultObserver bound to the fragment's lifecycleOwner, so results
     * are delivered only while that owner is active.
     */
    private <T> void observe(LiveData<Result<T>> data, ResultListener<T> listener) {
        ResultObserver<T> observer = new ResultObserver<>();

        observer.callback = listener; // Set callback

        data.observe(lifecycleOwner, observer);
    }

}
