/*
 * Hosts the group standings screen. It shows standings already cached in the repository as soon as
 * the view exists, then observes the view model's groupsData and rebuilds the adapter's items
 * whenever a load succeeds. Loads start from onResume and from pull-to-refresh, each only when a
 * network is available. updateState keeps the spinner, and the choice between placeholder and
 * list, in line with the load state and the item count. Row clicks open TeamActivity for the
 * clicked team. Teardown is split across onDestroyView (views and adapter), onDetach (handler and
 * view model) and onDestroy (host listener).
 */
package org.solsatec.world.cup.presentation.groups;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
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

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.lifecycle.BaseLifecycleFragment;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.presentation.home.HomeContract;
import org.solsatec.world.cup.presentation.team.list.TeamActivity;
import org.solsatec.world.cup.presentation.util.TransientText;
import org.solsatec.world.cup.util.NetworkUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

public final class GroupsFragment extends BaseLifecycleFragment implements HomeContract.ToolbarMenuListener {

    public static GroupsFragment newInstance() {
        return new GroupsFragment();
    }

    private SwipeRefreshLayout refresher;
    private RecyclerView recyclerView;

    /**
     * Main-looper handler that TransientText uses to show and hide the notification text.
     */
    Handler handler;
    ViewGroup rootView;
    GroupsViewModel viewModel;
    GroupsAdapter adapter;

    private HomeContract.HomeView homeView;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        homeView = ObjectUtils.castOrNull(context, HomeContract.HomeView.class);
        ObjectUtils.requireNonNull(homeView);
        // homeView is registered here and removed in onDestroy. The host must implement
        // HomeContract.HomeView.
        if (homeView != null) {
            homeView.addListener(this);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E = false;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_groups, ViewGroup.class);

        ObjectUtils.requireNonNull(rootView);

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProviders scopes the view model to this fragment, so the same instance, with
        // its loading flag and groupsData, survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(GroupsViewModel.class);

        handler = new Handler(Looper.getMainLooper());

        refresher = (SwipeRefreshLayout) rootView.findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a network no load starts, so the spinner that the swipe just started is
                // stopped here.
                final boolean connected = NetworkUtils.isNetworkAvailable(context);
                if (connected) {
                    viewModel.loadGroups();
                } else {
                    updateState(false);
                }
            }
        });
        refresher.setColorSchemeResources(R.color.COLOR_FF4CAF50, R.color.COLOR_FF388E3C, R.color.COLOR_FFC8E6C9);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new GroupsAdapter();
        adapter.clickListener = new GroupsAdapter.ItemClickListener() {

            @Override
            public final void onItemClick(final int position, final Object object) {
                Standing standing = ObjectUtils.castOrNull(object, Standing.class);
                if (standing != null) {
                    String team = standing.team;
                    Intent intent = TeamActivity.createIntent(context, team);
                    startActivity(intent);
                }
            }
        };

        recyclerView = (RecyclerView) rootView.findViewById(R.id.container);
        // With no item animator, replacing all items on each load redraws the list without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Standings already held by the repository are shown at once, so the list is not empty
        // while the first fetch runs. build returns an empty list for a null response.
        StandingsResponse summary = viewModel.repository.getStandings();

        List<ItemWrapper<?>> list = GroupsItemBuilder.build(summary);

        adapter.setItems(list);

        LiveData<Result<StandingsResponse>> groupsData = viewModel.groupsData;
        ResultObserver<StandingsResponse> result = new ResultObserver<>();
        result.callback = new ResultObserver.ResultListener<StandingsResponse>() {

            @Override
            public final void onResult(final Result<StandingsResponse> result) {
                int status = result.status;

                // 1: loading, 2: success, 3: error
                switch (status) {
                    case 1: {
                        updateState(true);
                        break;
                    }
                    case 2: {
                        StandingsResponse data = result.data;
                        List<ItemWrapper<?>> list = GroupsItemBuilder.build(data);
                        // The whole item list is rebuilt from the new response rather than
                        // patched.
                        adapter.setItems(list);

                        // The adapter is updated before updateState, so its new item count decides
                        // between list and placeholder.
                        updateState(false);
                        break;
                    }
                    case 3: {
                        updateState(false);

                        final boolean connected = NetworkUtils.isNetworkAvailable(context);
                        // A failure while connected is shown as a service error; otherwise it is
                        // shown as a network error.
                        final int message = connected ? R.string.error_service : R.string.error_network;

                        final TextView view = ViewUtils.findView(rootView, R.id.notification, TextView.class);
                        TransientText.showTransientText(handler, view, message);

                        break;
                    }
                }
            }
        };

        // groupsData is LiveData, so an observer added here also receives the latest value already
        // set, if any.
        groupsData.observe(lifecycleOwner, result);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final boolean connected = NetworkUtils.isNetworkAvailable(context);
        if (connected) {
            // loadGroups ignores the call while a load is already running, so resuming during a
            // fetch does not start a second one.
            viewModel.loadGroups();
        }

        // The spinner is restored from the view model's flag, which also covers a load still
        // running from before the view was recreated.
        boolean loading = viewModel.loading.get();
        updateState(loading);
    }

    @Override
    public final void onPause() {
        TextView view = ViewUtils.findView(rootView, R.id.notification, TextView.class);
        // Hides any notification text as the fragment pauses, using the same handler it was shown
        // with.
        TransientText.hideText(handler, view);

        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Clearing the listener makes any later row click do nothing, since the adapter checks it
        // for null.
        adapter.clickListener = null;
        adapter.clearItems();
        adapter = null;

        // Stops any fling before the layout manager and adapter are detached from the list.
        recyclerView.stopScroll();
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        recyclerView = null;

        refresher.setOnRefreshListener(null);
        refresher = null;

        rootView = null;

        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // handler and viewModel are cleared only here, after the view-level teardown in onDestroyView.
        handler = null;
        viewModel = null;

        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        // Unregisters from the host so that it no longer calls this fragment's toolbar methods.
        if (homeView != null) {
            homeView.removeListener(this);
        }
        homeView = null;

        super.onDestroy();
    }

    @Override
    public final void attachToolbar(final Toolbar toolbar) {
        // Existing menu items are cleared first so the groups menu is not added on top of them.
        ToolbarHelper.clearMenu(toolbar);

        toolbar.inflateMenu(R.menu.groups);
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // Returning false leaves the click unhandled by this fragment.
        return false;
    }

    @Override
    public final boolean onFilterItemClick(final MenuItem item) {
        return false;
    }

    /**
     * This reads adapter and refresher, which onDestroyView sets to null. Call it only while the view
     * exists.
     */
    private void updateState(final boolean refreshing) {
        final int count = adapter.getItemCount();
        // With items, the legend, its divider and the list show and the placeholder hides; with
        // none, only the placeholder shows.
        if (count > 0) {
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend_divider, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.GONE);
        } else {
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend, View.GONE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend_divider, View.GONE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.GONE);
        }

        // The refresher stays enabled in both cases; only the spinning state follows refreshing.
        if (refreshing) {
            refresher.setEnabled(true);
            refresher.setRefreshing(true);
        } else {
            refresher.setEnabled(true);
            refresher.setRefreshing(false);
        }
    }
}
