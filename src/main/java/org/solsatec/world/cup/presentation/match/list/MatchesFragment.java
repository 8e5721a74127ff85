/*
 * Shows the match list with a swipe refresh indicator, a stage legend and a filter offered through
 * the host's toolbar menu. The host activity must implement HomeView; the fragment registers as
 * its menu listener on attach and unregisters on destroy. Data comes from MatchesViewModel:
 * onViewCreated shows the matches already held at once, and a LiveData observer rebuilds the list
 * through MatchListBuilder when a load started by onResume or a swipe finishes. The selected
 * filter position lives in the view model, and every rebuild and every scroll to today's match
 * uses it.
 */
package org.solsatec.world.cup.presentation.match.list;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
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
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.presentation.home.HomeContract;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.match.detail.MatchActivity;
import org.solsatec.world.cup.presentation.team.list.TeamActivity;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.presentation.util.TransientText;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.NetworkUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;

/**
 * Match results screen
 */
public final class MatchesFragment extends ScreenFragment implements HomeContract.ToolbarMenuListener {

    public static MatchesFragment newInstance() {
        return new MatchesFragment();
    }

    protected final String stateKey = "STATE";

    /**
     * Main-thread handler that TransientText uses to show and hide the notification text. It is
     * created in onViewCreated and released in onDetach.
     */
    Handler handler;

    MatchesViewModel viewModel;
    MatchesAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    ViewGroup rootView;
    private TextView legendView;
    private RecyclerView recyclerView;

    private HomeContract.HomeView homeView;

    public MatchesFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement HomeView; from then on the fragment gets toolbar and filter
        // menu callbacks until onDestroy removes it.
        homeView = ObjectUtils.castOrNull(context, HomeContract.HomeView.class);
        ObjectUtils.requireNonNull(homeView);

        if (homeView != null) {
            homeView.addListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_matches, ViewGroup.class);
        ObjectUtils.requireNonNull(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(MatchesViewModel.class);
        handler = new Handler(Looper.getMainLooper());

        // initialize swipe refresher
        refreshLayout = rootView.findViewById(R.id.refresher);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no load starts, and updateContent(false) stops the spinner
                // that the swipe gesture turned on.
                boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);

                if (hasNetwork) {
                    viewModel.loadMatches();
                } else {
                    updateContent(false);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.COLOR_FF4CAF50, R.color.COLOR_FF388E3C, R.color.COLOR_FFC8E6C9);

        // Read from the view model, so the chosen filter outlasts a recreated view, for example
        // after rotation.
        final int selectedPosition = viewModel.selectedPosition.get();

        // initialize legend view
        legendView = rootView.findViewById(R.id.legend);
        legendView.setText(MatchFormatter.stageLabel(selectedPosition));

        // initialize result list
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new MatchesAdapter();
        adapter.listener = new MatchesAdapter.OnMatchActionListener() {

            @Override
            public void onMatchClick(int position, Object data) {
                // Data that is not a Fixture is ignored; otherwise the match detail screen opens
                // for that fixture id.
                final Fixture result = ObjectUtils.castOrNull(data, Fixture.class);
                if (result == null) {
                    return;
                }

                final String fixtureId = result.fixtureId;
                final Intent intent = MatchActivity.createIntent(context, fixtureId);
                startActivity(intent);
            }

            @Override
            public void onTeamClick(int position, String teamName) {
                // Blank team names are ignored, so no team screen opens without a name.
                if (TextUtils.isBlank(teamName)) {
                    return;
                }

                final Intent intent = TeamActivity.createIntent(context, teamName);
                startActivity(intent);
            }
        };

        recyclerView = rootView.findViewById(R.id.container);
        // set up UI settings
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Stops touches from being split across rows, so two rows cannot be tapped at once and
        // open two screens.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // build results from known data
        final List<ItemWrapper<?>> items = MatchListBuilder.buildItems(viewModel.getCurrentMatches(), selectedPosition);
        adapter.setItems(items);

        // scroll to today results
        scrollToToday();

        // initialize observers
        final ResultObserver<FixturesResponse> observer = new ResultObserver<>();
        observer.callback = new ResultObserver.ResultListener<FixturesResponse>() {
            @Override
            public void onResult(Result<FixturesResponse> result) {
                // Status 1 shows the loading state. Status 2 rebuilds the list from the delivered
                // data. Status 3 ends loading and briefly shows a service error when a network is
                // available and a network error otherwise. Any other status is ignored.
                final int status = result.status;

                switch (status) {
                    case 1:
                        updateContent(true);
                        return;

                    case 2: {
                        // The selection is read when the result arrives, so a filter changed
                        // during the load is applied to the new data.
                        final List<ItemWrapper<?>> loadedItems = MatchListBuilder.buildItems(result.data, viewModel.selectedPosition.get());
                        adapter.setItems(loadedItems);
                        updateContent(false);
                        return;
                    }

                    case 3: {
                        updateContent(false);

                        final int messageResId = (NetworkUtils.isNetworkAvailable(context)) ? R.string.error_service : R.string.error_network;
                        final TextView textView = ViewUtils.findView(rootView, R.id.notification, TextView.class);
                        TransientText.showTransientText(handler, textView, messageResId);
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        // LiveData delivers results only while lifecycleOwner is started or resumed.
        viewModel.matches.observe(lifecycleOwner, observer);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts a fresh load when a network is present, and the screen state then
        // follows the view model's loading flag.
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);

        if (hasNetwork) {
            viewModel.loadMatches();
        }

        updateContent(viewModel.loading.get());
    }

    @Override
    public void onPause() {
        // Hides the notification text through the handler before the fragment pauses.
        final TextView textView = ViewUtils.findView(rootView, R.id.notification, TextView.class);
        TransientText.hideText(handler, textView);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops the click listener, the items and the layout manager, so the adapter and the list
        // no longer reach into the destroyed view hierarchy.
        adapter.listener = null;
        adapter.clearItems();
        adapter = null;

        recyclerView.stopScroll();
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
        recyclerView = null;

        // After this, recyclerView and refreshLayout stay null until onViewCreated runs again,
        // which is why onSaveInstanceState checks recyclerView first.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        handler = null;
        viewModel = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (homeView != null) {
            homeView.removeListener(this);
        }
        homeView = null;
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after onViewCreated, so the layout manager already exists and receives any scroll
        // state saved under stateKey.
        final Parcelable parcelable = ExtrasUtils.getParcelableExtra(savedInstanceState, stateKey, Parcelable.class);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        layoutManager.onRestoreInstanceState(parcelable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under stateKey and read back in onViewStateRestored, while there is a view.
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            outState.putParcelable(stateKey, layoutManager.onSaveInstanceState());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void attachToolbar(Toolbar toolbar) {
        // Clears whatever the toolbar holds before inflating this screen's menu. It then syncs the
        // filter and refresh state with the loading flag, which needs the viewModel set in
        // onViewCreated.
        ToolbarHelper.clearMenu(toolbar);
        toolbar.inflateMenu(R.menu.matches);

        updateContent(viewModel.loading.get());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;

        // Only the filter action is handled: it asks the host to show the filter popup with this
        // fragment as its listener, and it counts as handled even without a host.
        switch (item.getItemId()) {
            case R.id.action_filter:
                if (homeView != null) {
                    homeView.showFilterPopup(R.id.action_filter, this);
                }
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public boolean onFilterItemClick(MenuItem item) {
        boolean handled = true;

        // Maps each filter item to a MatchListBuilder position: today is 0, the three group phases
        // are 1 to 3, and the knockout rounds are 4 to 8. Any other item maps to -1, which shows
        // all matches, and every click is reported as handled.
        switch (item.getItemId()) {
            case R.id.action_today_matches:
                applyFilter(0);
                break;

            case R.id.action_group_phase_1:
                applyFilter(1);
                break;

            case R.id.action_group_phase_2:
                applyFilter(2);
                break;

            case R.id.action_group_phase_3:
                applyFilter(3);
                break;

            case R.id.action_round_of_16:
                applyFilter(4);
                break;

            case R.id.action_quarter_finals:
                applyFilter(5);
                break;

            case R.id.action_semi_finals:
                applyFilter(6);
                break;

            case R.id.action_third_place:
                applyFilter(7);
                break;

            case R.id.action_final:
                applyFilter(8);
                break;

            default:
                applyFilter(-1);
                break;
        }

        return handled;
    }

    private void applyFilter(final int position) {
        final int selectedPosition = viewModel.selectedPosition.get();

        // Choosing the current filter again does nothing and keeps the scroll position. A new
        // filter updates the legend, rebuilds the list from the matches the view model holds and
        // scrolls to today's first match.
        if (selectedPosition != position) {
            viewModel.selectedPosition.set(position);

            // update legend label
            final int legendResId = MatchFormatter.stageLabel(position);
            legendView.setText(legendResId);

            // rebuild items
            final List<ItemWrapper<?>> items = MatchListBuilder.buildItems(viewModel.getCurrentMatches(), position);
            adapter.setItems(items);

            // scroll to the today matches
            scrollToToday();
        }
    }

    private void updateContent(final boolean loading) {
        // Visibility depends only on whether the adapter has items. With items, the legend,
        // divider and list show and the host shows the filter; with none, the placeholder shows
        // and the filter is hidden.
        final int itemCount = adapter.getItemCount();

        if (itemCount > 0) {
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend_divider, View.VISIBLE);

            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.GONE);
            if (homeView != null) {
                homeView.showFilter();
            }

        } else {
            ViewUtils.setVisibilityIfValid(rootView, R.id.placeholder, View.VISIBLE);

            ViewUtils.setVisibilityIfValid(rootView, R.id.legend, View.GONE);
            ViewUtils.setVisibilityIfValid(rootView, R.id.legend_divider, View.GONE);

            ViewUtils.setVisibilityIfValid(rootView, R.id.container, View.GONE);
            if (homeView != null) {
                homeView.hideFilter();
            }
        }

        // Refreshing stays enabled in both states. While loading, the spinner runs and
        // notifyLoading(false) disables the filter; otherwise the spinner stops and the filter is
        // enabled again.
        if (loading) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(true);
            notifyLoading(false);

        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            notifyLoading(true);
        }
    }

    /**
     * Scrolls to the first today result
     */
    private void scrollToToday() {
        // Any other kind of layout manager leaves the scroll position untouched.
        final LinearLayoutManager layoutManager = ObjectUtils.castOrNull(recyclerView.getLayoutManager(), LinearLayoutManager.class);
        if (layoutManager != null) {
            // Defaults to the first row, so a list with no match today scrolls to the top.
            int targetIndex = 0;

            // Checks each row with isToday, skipping null rows and data that is not a fixture, and
            // the first fixture dated today wins. If rows 0 to 2 are earlier matches and row 3 is
            // today, targetIndex becomes 3.
            final List<ItemWrapper<?>> items = adapter.copyItems();
            for (int i = 0, size = items.size(); i < size; i++) {
                final ItemWrapper<?> item = items.get(i);
                if (item == null) {
                    continue;
                }

                final Fixture fixture = ObjectUtils.castOrNull(item.data, Fixture.class);
                if (fixture == null) {
                    continue;
                }

                if (MatchListBuilder.isToday(fixture)) {
                    targetIndex = i;
                    break;
                }
            }

            // Sets the row the next layout pass starts from, with offset 0 so that row sits at the
            // top. Resetting the anchor of any pending saved state stops it from overriding this
            // position, and requestLayout starts the pass.
            layoutManager.mPendingScrollPosition = targetIndex;
            layoutManager.mPendingScrollPositionOffset = 0;
            if (layoutManager.mPendingSavedState != null) {
                layoutManager.mPendingSavedState.mAnchorPosition = -1;
            }
            layoutManager.requestLayout();
        }
    }

    private void notifyLoading(boolean isEnabled) {
        if (homeView != null) {
            homeView.setFilterEnabled(isEnabled);
        }
    }

}
