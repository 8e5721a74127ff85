/*
 * Shows one team's squad as a pull-to-refresh list, with the flag and name in the toolbar. The
 * team name arrives in the arguments or the saved state and drives everything: TeamViewModel loads
 * the players, and the fragment rebuilds rows with PlayerListBuilder whenever teamsLiveData
 * reports a result. bitmapLiveData tells it which row to redraw after an image arrives. Views and
 * listeners are built in onViewCreated and released in onDestroyView, and the host context is
 * expected to implement TeamContract.TeamHost, attached in onAttach, detached in onDestroy and
 * asked to remove this screen through navigateBack.
 */
package org.solsatec.world.cup.presentation.team.list;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.presentation.util.TransientText;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.NetworkUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.RoundedDrawableUtils;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

/** Fragment that displays team information. */
public final class TeamListFragment extends ScreenFragment implements
        TeamContract.TeamHandle {
    /** UI Items. */
    ViewGroup rootView;
    /**
     * Exists only between onViewCreated and onDestroyView.
     */
    PersonAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private Toolbar toolbar;
    /** Data and presenter objects. */
    TeamViewModel viewModel;
    String teamName;
    private TeamContract.TeamHost presenter;
    /**
     * Main-thread handler used to show and hide the transient notification text; created in
     * onViewCreated and cleared in onDetach.
     */
    Handler handler;
    /**
     * Maps an image key to the adapter row that asked for it, so a finished image load can redraw
     * only that row; cleared in onDestroyView because the row numbers belong to that view's
     * adapter.
     */
    Map<String, Integer> positions = new ConcurrentHashMap<>();

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public TeamListFragment() {
    }

    /**
     * Create a new TeamListFragment with appropriate arguments.
     *
     * @param name The name of team.
     * @return A new instance of TeamListFragment.
     */
    public static TeamListFragment newInstance(String name) {
        final Bundle arguments = new Bundle();
        // The key "NAME" must match the key read in onCreate and written in onSaveInstanceState.
        arguments.putString("NAME", name);
        final TeamListFragment fragment = new TeamListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // castOrNull yields null when the host context does not implement TeamContract.TeamHost,
        // and the null check on the next line keeps attachHandle from running in that case.
        presenter = ObjectUtils.castOrNull(context, TeamContract.TeamHost.class);
        ObjectUtils.requireNonNull(presenter);
        if (presenter != null) presenter.attachHandle(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E = false;
        // When a saved state exists, the name is read from it, as written by onSaveInstanceState;
        // otherwise it is read from the arguments.
        final Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        final String rawName = ExtrasUtils.getString(arguments, "NAME");
        this.teamName = rawName;
        // A missing or blank name leaves nothing to load, so the host is asked to remove this
        // screen; the rest of onCreate still finishes.
        if (TextUtils.isBlank(this.teamName)) {
            navigateBack();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated root is kept in rootView because onViewCreated, updateState, onPause and
        // the failure callback all look up child views through it.
        rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_team, ViewGroup.class);
        ObjectUtils.requireNonNull(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same TeamViewModel, with its repository and loading
        // state, is returned again across configuration changes of this fragment.
        viewModel = ViewModelProviders.of(this).get(TeamViewModel.class);
        Looper mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);
        ViewGroup rootView = this.rootView;
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ToolbarHelper.setNavigation(this.toolbar, R.drawable.ic_toolbar_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        Toolbar toolbarView = toolbar;
        Resources resources = context.getResources();
        TextView titleView = ViewUtils.findView(toolbarView, R.id.toolbar_title, TextView.class);
        ImageView iconView = ViewUtils.findView(toolbarView, R.id.toolbar_image, ImageView.class);
        // The flag drawable is looked up from the team name and rounded before it is set as the
        // toolbar icon.
        Drawable icon = RoundedDrawableUtils.createRoundedDrawable(resources, MatchFormatter.flagResource(teamName));
        titleView.setText(teamName);
        iconView.setImageDrawable(icon);
        swipeRefresh = rootView.findViewById(R.id.refresher);
        // A pull reloads the team; the result comes back through teamsLiveData, whose callback
        // stops the spinner via updateState.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //noinspection ConstantConditions
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                String logTag = tag;
                Object[] logArgs = {Boolean.valueOf(networkAvailable)};
                viewModel.loadTeam(teamName);
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.COLOR_FF4CAF50, R.color.COLOR_FF388E3C, R.color.COLOR_FFC8E6C9);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PersonAdapter();
        // Called by the adapter for a row image of the given size. A bitmap already held by the
        // repository is returned at once; otherwise null is returned, and completion of the
        // started load is reported on bitmapLiveData.
        adapter.imageProvider = new PersonAdapter.BitmapLoader() {
            @Override
            public Bitmap load(int position, int width, int height) {
                Bitmap bitmap = viewModel.repository.loadBitmap(null);
                if (bitmap == null) {
                    // Remember which row waits for the image, then load it asynchronously.
                    positions.put(null, position);
                    viewModel.loadBitmap(null, width, height);
                }
                return bitmap;
            }
        };
        recyclerView = rootView.findViewById(R.id.container);
        // Without an item animator, notifyItemChanged redraws a row without a change animation.
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, and
        // disabling motion splitting keeps a multi-touch gesture from reaching two rows at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Cached players are shown at once, before any reload started in onResume completes.
        List<Player> items = viewModel.repository.getSquad(teamName);
        List<ItemWrapper<?>> itemWrappers = PlayerListBuilder.buildItems(items);
        adapter.setItems(itemWrappers);
        // Both observers are registered through observeResource against lifecycleOwner, so their
        // callbacks follow that owner's lifecycle.
        observeResource(viewModel.teamsLiveData, new ResultObserver.ResultListener<List<Player>>() {
            @Override
            public void onResult(Result<List<Player>> result) {
                int status = result.status;
                String logTag = tag;
                Object[] logArgs = {Integer.valueOf(status)};
                // Statuses other than those listed are ignored, leaving the list and the spinner
                // as they are.
                switch (status) {
                    case 2: // loaded
                        List<Player> items = result.data;
                        List<ItemWrapper<?>> itemWrappers = PlayerListBuilder.buildItems(items);
                        adapter.setItems(itemWrappers);
                        // updateState runs after setItems, so its choice between list and
                        // placeholder sees the new row count.
                        updateState(false);
                        break;
                    case 1: // loading
                        updateState(true);
                        break;
                    case 3: // failed
                        updateState(false);
                        // With a network present, the failure is reported as a service error;
                        // without one, the network error text is shown.
                        int textId = NetworkUtils.isNetworkAvailable(context) ? R.string.error_service : R.string.error_network;
                        TextView notification = ViewUtils.findView(TeamListFragment.this.rootView, R.id.notification, TextView.class);
                        // The text is shown through the main handler, which onPause uses again to
                        // hide it.
                        TransientText.showTransientText(handler, notification, textId);
                        break;
                }
            }
        });
        observeResource(viewModel.bitmapLiveData, new ResultObserver.ResultListener<ImageInfo>() {
            @Override
            public void onResult(Result<ImageInfo> result) {
                int status = result.status;
                String logTag = tag;
                Object[] logArgs = {Integer.valueOf(status)};
                switch (status) {
                    case 2: // loaded
                        ImageInfo imageInfo = result.data;
                        String imageTag = imageInfo.title;
                        // The image title is the key under which the loader stored the waiting
                        // row. Only a known key redraws that single row; results for keys not
                        // recorded change nothing.
                        Integer position = positions.get(imageTag);
                        if (position != null) {
                            adapter.notifyItemChanged(position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //noinspection ConstantConditions
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        Object[] logArgs = {Boolean.valueOf(networkAvailable)};
        // Each resume starts a reload, even though onViewCreated has already shown the cached
        // players.
        viewModel.loadTeam(teamName);
        // The spinner follows the view model's loading flag, so a load still running when the
        // screen returns keeps showing as in progress.
        boolean updating = viewModel.loading.get();
        updateState(updating);
    }

    @Override
    public void onPause() {
        TextView notification = ViewUtils.findView(rootView, R.id.notification, TextView.class);
        // Hiding the text before super.onPause keeps a transient message from staying on screen
        // after the fragment is left.
        TransientText.hideText(handler, notification);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Row positions and the image loader are dropped before the adapter, then the list, the
        // refresh control and the toolbar lose their listeners and references, so none of them
        // keeps pointing back at this fragment once its view is gone.
        positions.clear();
        adapter.imageProvider = null;
        adapter.clearItems();
        adapter = null;
        recyclerView.stopScroll();
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        recyclerView = null;
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh = null;
        toolbar.setOnMenuItemClickListener(null);
        toolbar.setNavigationOnClickListener(null);
        toolbar = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // handler and viewModel outlive the view and are dropped only when the fragment leaves its
        // host; the next onViewCreated sets both again.
        handler = null;
        viewModel = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Counterpart of attachHandle in onAttach; skipped when the host did not implement
        // TeamHost.
        if (presenter != null) presenter.detachHandle(this);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The name is stored under "NAME" so onCreate can restore it from the saved state.
        outState.putString("NAME", teamName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates adapter state and UI accordingly.
     *
     * @param updating True if items are updating.
     */
    private void updateState(boolean updating) {
        // Header rows count too, so any squad with a player shows the list, and only an empty
        // adapter swaps in the placeholder.
        final boolean haveItems = adapter.getItemCount() > 0;
        if (haveItems) {
            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.GONE);
        } else {
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.GONE);
        }
        // Pull-to-refresh stays enabled in both branches; only the spinning indicator follows
        // updating.
        if (updating) {
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(true);
        } else {
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Observes resource state and notifies listener.
     *
     * @param listener Resource listener to be notified of changes.
     */
    private <T> void observeResource(LiveData<Result<T>> cache, ResultObserver.ResultListener<T> listener) {
        // The listener is wrapped in a ResultObserver registered against lifecycleOwner, so
        // delivery follows that owner's lifecycle rather than being removed by hand.
        ResultObserver<T> observer = new ResultObserver<T>();
        observer.callback = listener;
        cache.observe(lifecycleOwner, observer);
    }

    final void navigateBack() {
        // Does nothing without a host; otherwise the host decides how to remove this screen.
        if (presenter != null) presenter.onHandleRemoved(this);
    }
}
