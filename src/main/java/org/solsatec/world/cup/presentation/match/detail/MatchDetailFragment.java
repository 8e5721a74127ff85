/*
 * Shows one match's details (phase, date, teams with flags, score, shootout, live status and
 * stadium) for a match id passed in the arguments, and registers itself as presenter with the
 * hosting MatchContract.MatchView from onAttach to onDestroy. Data comes from a MatchViewModel:
 * cached fixture and stadium are bound once in onViewCreated, then two LiveData result streams
 * rebind them and call updateViews as loads progress. Fetches start in onResume and on
 * pull-to-refresh; the match is fetched only with a network, the stadium stats whenever none are
 * cached. Errors show a transient notification through a main-looper handler that onPause hides.
 * updateViews and the binders rely on the view model and the views set in onViewCreated.
 */
package org.solsatec.world.cup.presentation.match.detail;

import android.animation.Animator;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimeZone;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.Score;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.presentation.common.widget.typeface.TypefaceProvider;
import org.solsatec.world.cup.presentation.team.list.TeamActivity;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.presentation.util.TransientText;
import org.solsatec.world.cup.util.AnimationUtils;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.NetworkUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.RoundedDrawableUtils;
import org.solsatec.world.cup.util.ShareUtils;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

/**
 * Simple fragment displaying the details of a selected match.
 */
public final class MatchDetailFragment extends ScreenFragment implements MatchContract.Presenter {

    /**
     * Obtained from ViewModelProviders in onViewCreated and released in onDetach; supplies the
     * cached match and stadium, the loading flag and the two result streams.
     */
    MatchViewModel viewModel;
    /**
     * Main-looper handler shared by the error notifications and onPause, so showing and hiding the
     * transient text go through the same queue.
     */
    Handler uiHandler;
    /**
     * Id of the match shown; read in onCreate from saved state or the arguments and written back
     * in onSaveInstanceState.
     */
    String matchId;
    private SwipeRefreshLayout swipeRefresh;
    ViewGroup container;
    private Toolbar toolbar;
    ViewGroup rootView;
    /**
     * Holds the host context cast to MatchContract.MatchView; it is null before onAttach and again
     * after onDestroy, and close does nothing while it is null.
     */
    private MatchContract.MatchView presenter;

    /**
     * Stores the id under "MATCH_ID" in the arguments, which onCreate reads back on a fresh start;
     * a blank id makes onCreate close the screen at once.
     */
    public static MatchDetailFragment newInstance(final String matchId) {
        final Bundle arguments = new Bundle();
        arguments.putString("MATCH_ID", matchId);
        final MatchDetailFragment fragment = new MatchDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The hosting context must implement MatchContract.MatchView. That host receives this
        // fragment as its presenter and is told when the screen should close.
        this.presenter = ObjectUtils.castOrNull(context, MatchContract.MatchView.class);
        ObjectUtils.requireNonNull(this.presenter);
        if (this.presenter != null) {
            // Hands this fragment to the host, which from then on calls back into it as its
            // presenter.
            this.presenter.setPresenter(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E = false;

        // First try to resolve ID from saved instance state.
        final Bundle arguments = (savedInstanceState == null) ?
                getArguments() : savedInstanceState;
        // The "MATCH_ID" key must stay the same in newInstance, onSaveInstanceState and here. Saved state
        // takes priority, and the arguments are read only on a fresh start.
        this.matchId = ExtrasUtils.getString(arguments, "MATCH_ID");

        // A null or blank id leaves nothing to load, so the host is asked to finish the screen.
        if (TextUtils.isBlank(this.matchId)) {
            close();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in rootView, which updateViews, the error handlers and onPause search for the
        // placeholder, container and notification views.
        this.rootView = ViewUtils.inflateView(inflater, container, R.layout.fragment_match, ViewGroup.class);
        ObjectUtils.requireNonNull(this.rootView);
        return this.rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize view model
        this.viewModel = ViewModelProviders.of(this).get(MatchViewModel.class);

        // Initialize UI handler
        this.uiHandler = new Handler(Looper.getMainLooper());

        // Root view for some view resolution.
        final ViewGroup root = this.rootView;

        // Toolbar.
        this.toolbar = root.findViewById(R.id.toolbar);
        // The back icon does not pop the fragment itself; it goes through close, so the host
        // decides how the screen ends.
        ToolbarHelper.setNavigation(this.toolbar, R.drawable.ic_toolbar_action_back, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                close();
            }
        });

        // SwipeRefreshLayout
        this.swipeRefresh = root.findViewById(R.id.refresher);
        // Swipe refresh.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Connectivity is checked at the moment of each pull, not cached.
                final boolean connected = NetworkUtils.isNetworkAvailable(MatchDetailFragment.this.context);

                if (connected) {
                    // Only the match fetch depends on connectivity; stats are requested below
                    // whenever none are cached, even offline.
                    viewModel.fetchMatch(MatchDetailFragment.this.matchId);
                }

                if (viewModel.getStats(MatchDetailFragment.this.matchId) == null) {
                    viewModel.fetchStats(MatchDetailFragment.this.matchId);
                }
                // Stops the pull's spinner when neither fetch started.
                updateViews();
            }
        });
        // The spinner cycles through these three colors while refreshing.
        this.swipeRefresh.setColorSchemeResources(
                R.color.COLOR_FF4CAF50,
                R.color.COLOR_FF388E3C,
                R.color.COLOR_FFC8E6C9);

        // Layout manager; the instance is not kept.
        new LinearLayoutManager(this.context).setOrientation(LinearLayoutManager.VERTICAL);

        // Construct views.
        this.container = root.findViewById(R.id.container);
        // With splitting off, a second finger's touch is not sent to a different child of the
        // container.
        container.setMotionEventSplittingEnabled(false);

        // Initial model state.
        final Fixture fixture = viewModel.getMatch(this.matchId);
        // Binds whatever the view model already holds before any fetch; bindMatchDetails accepts a
        // null fixture and fills fallback values such as "--" and "-- : --".
        bindMatchDetails(container, fixture);

        final Stadium stadium = viewModel.getStats(this.matchId);
        // A null stadium gives the default logo, an empty name, "-" for the city and 0 capacity.
        bindStadium(container, stadium);

        //
        // Setup match data.
        //
        observe(viewModel.matchResult, new ResultObserver.ResultListener<Fixture>() {
            @Override
            public void onResult(final Result<Fixture> fixture) {

                switch (fixture.status) {
                    case 1:
                        // Loading.
                        updateViews();
                        break;
                    case 2:
                        // Complete.
                        bindMatchDetails(container, fixture.data);
                        updateViews();
                        break;
                    case 3:
                        // Error.
                        updateViews();
                        // When the network is available the failure is blamed on the service,
                        // otherwise on the connection. The message appears through the same
                        // handler that onPause later uses to hide it.
                        final int errorResId = NetworkUtils.isNetworkAvailable(MatchDetailFragment.this.context) ?
                                R.string.error_service : R.string.error_network;

                        // The notification view is looked up in rootView again on each error
                        // rather than kept in a field.
                        final TextView notification = ViewUtils.findView(MatchDetailFragment.this.rootView, R.id.notification, TextView.class);
                        TransientText.showTransientText(MatchDetailFragment.this.uiHandler, notification, errorResId);
                        break;
                    default:
                        break;
                }
            }
        });

        //
        // Setup stadium data.
        //
        observe(viewModel.statsResult, new ResultObserver.ResultListener<Stadium>() {
            @Override
            public void onResult(final Result<Stadium> stadium) {

                switch (stadium.status) {
                    case 1:
                        // Loading.
                        updateViews();
                        break;
                    case 2:
                        // Complete.
                        bindStadium(container, stadium.data);
                        updateViews();
                        break;
                    case 3:
                        // Error.
                        updateViews();
                        // Same service-or-network choice as for a match error.
                        final int errorResId = NetworkUtils.isNetworkAvailable(MatchDetailFragment.this.context) ?
                                R.string.error_service : R.string.error_network;

                        final TextView notification = ViewUtils.findView(MatchDetailFragment.this.rootView, R.id.notification, TextView.class);
                        TransientText.showTransientText(MatchDetailFragment.this.uiHandler, notification, errorResId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume refetches the match when online, so returning to the screen refreshes the
        // score; stats are requested only while none are cached.
        final boolean connected = NetworkUtils.isNetworkAvailable(this.context);

        // Fetch data
        if (connected) {
            viewModel.fetchMatch(this.matchId);
        }
        if (viewModel.getStats(this.matchId) == null) {
            viewModel.fetchStats(this.matchId);
        }
        // Syncs placeholder and spinner with the view model right away instead of waiting for the
        // first emission.
        updateViews();
    }

    @Override
    public void onPause() {
        final TextView notification = ViewUtils.findView(this.rootView, R.id.notification, TextView.class);
        // Hides the notification through the same handler before super.onPause(), so no hide that was
        // posted earlier is left for later.
        TransientText.hideText(this.uiHandler, notification);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clean up views
        this.container = null;
        // Listeners are cleared before the references are dropped, so the views no longer hold the
        // fragment's anonymous listeners.
        this.swipeRefresh.setOnRefreshListener(null);
        this.swipeRefresh = null;
        this.toolbar.setOnMenuItemClickListener(null);
        this.toolbar.setNavigationOnClickListener(null);
        this.toolbar = null;
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clean up UI handler
        this.uiHandler = null;
        // Clean up view model
        this.viewModel = null;
        // The handler and view model are released only at detach, after the views are gone.
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The host is told to forget this instance before the reference is dropped.
        if (this.presenter != null) {
            this.presenter.clearPresenter(this);
        }
        this.presenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Written under the same key that onCreate reads first, so a recreated fragment keeps its
        // match even over the arguments.
        outState.putString("MATCH_ID", this.matchId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Each listener captures the team name from the bind that created it; a blank name makes the
     * tap do nothing, otherwise the team screen opens for that name.
     */
    private View.OnClickListener createTeamClickListener(final String teamName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (TextUtils.isBlank(teamName)) {
                    return;
                }

                // Create intent to open selected team details
                final Intent intent = TeamActivity.createIntent(MatchDetailFragment.this.context, teamName);
                startActivity(intent);
            }
        };
    }

    /**
     * Shows the placeholder when the view model has no match for matchId and the container
     * otherwise, then mirrors isLoading in the refresh spinner.
     */
    final void updateViews() {
        if (viewModel.getMatch(this.matchId) == null) {
            ViewUtils.setVisibilityIfValid(this.rootView, R.id.placeholder, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(this.rootView, R.id.container, View.GONE);
        } else {
            ViewUtils.setVisibilityIfValid(this.rootView, R.id.container, View.VISIBLE);
            ViewUtils.setVisibilityIfValid(this.rootView, R.id.placeholder, View.GONE);
        }

        // Toggle progress
        if (viewModel.isLoading()) {
            this.swipeRefresh.setEnabled(true);
            this.swipeRefresh.setRefreshing(true);
        } else {
            this.swipeRefresh.setEnabled(true);
            this.swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Every field is overwritten on each call, since the card is rebound after every completed
     * fetch; a null fixture yields fallback text in every field.
     */
    private void bindMatchDetails(final ViewGroup container, final Fixture fixture) {
        final ViewGroup matchDetails = ViewUtils.findView(container, R.id.match_details, ViewGroup.class);

        // Phase & date.
        final int phaseRes = MatchFormatter.stageLabel(-1);
        // With no fixture, the label for matchday -1 is shown.
        final int phase = (fixture != null) ? MatchFormatter.stageLabel(fixture.matchday) : phaseRes;
        ViewUtils.findView(matchDetails, R.id.phase, TextView.class).setText(phase);

        // Date
        final TimeZone deviceTimeZone = TimeZone.getDefault();
        // The date is parsed with the source pattern, which takes T and Z as literal letters, and
        // printed as day.month.year / hour:minute, with the device's default zone passed to
        // reformatDate.
        final String SOURCE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        final String TARGET_DATE_FORMAT = "dd.MM.yyyy '/' HH:mm";
        final String localizedDate = TextUtils.reformatDate(
                (fixture != null) ? fixture.date : null,
                SOURCE_DATE_FORMAT,
                TARGET_DATE_FORMAT,
                deviceTimeZone);
        ViewUtils.findView(matchDetails, R.id.date, TextView.class).setText(localizedDate);

        // Home team.
        final Resources hostRes = this.context.getResources();
        // One name feeds the flag lookup, the click listener and the label, so all three stay
        // consistent.
        final String homeTeam = MatchFormatter.homeTeamName(fixture, null);
        final Drawable homeFlag = RoundedDrawableUtils.createRoundedDrawable(hostRes, MatchFormatter.flagResource(homeTeam));
        final ImageView homeIcon = ViewUtils.findView(matchDetails, R.id.home_icon, ImageView.class);
        homeIcon.setImageDrawable(homeFlag);
        homeIcon.setOnClickListener(createTeamClickListener(homeTeam));

        // A blank name shows "--" while the flag and listener still receive the raw name.
        final String htn = TextUtils.defaultIfBlank(homeTeam, "--");
        ViewUtils.findView(matchDetails, R.id.home_team, TextView.class).setText(htn);

        // Away team.
        final Resources awayRes = this.context.getResources();
        // Same steps as for the home team.
        final String awayTeam = MatchFormatter.awayTeamName(fixture, null);
        final Drawable awayFlag = RoundedDrawableUtils.createRoundedDrawable(awayRes, MatchFormatter.flagResource(awayTeam));
        final ImageView awayIcon = ViewUtils.findView(matchDetails, R.id.away_icon, ImageView.class);
        awayIcon.setImageDrawable(awayFlag);
        awayIcon.setOnClickListener(createTeamClickListener(awayTeam));

        final String atn = TextUtils.defaultIfBlank(awayTeam, "--");
        ViewUtils.findView(matchDetails, R.id.away_team, TextView.class).setText(atn);

        // Style based on result.
        int hg = MatchFormatter.homeGoals(fixture);
        int ag = MatchFormatter.awayGoals(fixture);

        // Winner on shootout.
        if (hg == ag) {
            // Home or away may be winner after shootout, so we try to find it.
            hg = MatchFormatter.homeGoals(MatchFormatter.scoreDetail(fixture));
            ag = MatchFormatter.awayGoals(MatchFormatter.scoreDetail(fixture));
        }

        final TextView home = ViewUtils.findView(matchDetails, R.id.home_team, TextView.class);
        final TextView away = ViewUtils.findView(matchDetails, R.id.away_team, TextView.class);
        // The three comparisons cover every case, so each bind sets both fonts and undoes bold
        // left from an earlier bind.
        if (hg > ag) {
            applyFont(home, Typeface.BOLD);
            applyFont(away, Typeface.NORMAL);
        }
        if (hg < ag) {
            applyFont(home, Typeface.NORMAL);
            applyFont(away, Typeface.BOLD);
        }
        if (hg == ag) {
            applyFont(home, Typeface.NORMAL);
            applyFont(away, Typeface.NORMAL);
        }

        // Status.
        final TextView status = ViewUtils.findView(matchDetails, R.id.status, TextView.class);
        final int statusRes = MatchFormatter.statusResource(fixture);
        // Any status other than playing stops a pulse kept in the view's tag and clears the tag.
        if (statusRes != R.string.status_playing) {
            // Don't animate unless live.
            synchronized (status) {
                // The tag holds the Animator returned by startPulse; its listeners are removed
                // first so cancel and end reach none of them.
                final Object previous = status.getTag();
                status.setTag(null);
                final Animator animator = ObjectUtils.castOrNull(previous, Animator.class);
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                    animator.end();
                }
            }
            status.setText(statusRes);
        } else {
            status.setText(statusRes);

            // Playing.
            // Pulsate status text if it's not already pulsating.
            synchronized (status) {
                // The tag keeps a rebind of a live match from starting a second pulse.
                if (status.getTag() == null && status != null) {
                    status.setTag(AnimationUtils.startPulse(status));
                }
            }
        }

        // Result.
        final TextView result = ViewUtils.findView(matchDetails, R.id.result, TextView.class);
        final TextView penalty = ViewUtils.findView(matchDetails, R.id.shootout, TextView.class);
        // Reset before the switch, so a fixture that is neither finished nor playing shows "-- :
        // --" and no shootout.
        result.setText("-- : --");
        penalty.setText("");
        // Goals are read again because hg and ag may hold shootout values from above; for example
        // 2 : 2 with a detail of 5 : 4 shows "2 : 2" and "(5 : 4)".
        switch (MatchFormatter.statusResource(fixture)) {
            case R.string.status_finished:
            case R.string.status_playing:
                final Score scoreDetail = MatchFormatter.scoreDetail(fixture);
                hg = MatchFormatter.homeGoals(fixture);
                ag = MatchFormatter.awayGoals(fixture);
                result.setText(String.format("%d : %d", hg, ag));
                if (scoreDetail != null) {
                    final int phg = MatchFormatter.homeGoals(scoreDetail);
                    final int pag = MatchFormatter.awayGoals(scoreDetail);
                    penalty.setText(String.format("(%d : %d)", phg, pag));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the stadium section from a stadium that may be null, overwriting logo, name, info and
     * the directions target on each call.
     */
    private void bindStadium(final ViewGroup container, final Stadium stadium) {
        // Logo
        final int logoRes;
        if (stadium != null) {
            // Ids 1 to 12 each have their own logo; any other id uses the default, as does a null
            // stadium.
            switch (stadium.id) {
                case 1:
                    logoRes = R.drawable.ic_stadium_luzhniki;
                    break;
                case 2:
                    logoRes = R.drawable.ic_stadium_spartak;
                    break;
                case 3:
                    logoRes = R.drawable.ic_stadium_petersburg;
                    break;
                case 4:
                    logoRes = R.drawable.ic_stadium_kaliningrad;
                    break;
                case 5:
                    logoRes = R.drawable.ic_stadium_kazan;
                    break;
                case 6:
                    logoRes = R.drawable.ic_stadium_novgorod;
                    break;
                case 7:
                    logoRes = R.drawable.ic_stadium_samara;
                    break;
                case 8:
                    logoRes = R.drawable.ic_stadium_volgograd;
                    break;
                case 9:
                    logoRes = R.drawable.ic_stadium_mordovia;
                    break;
                case 10:
                    logoRes = R.drawable.ic_stadium_rostov;
                    break;
                case 11:
                    logoRes = R.drawable.ic_stadium_fisht;
                    break;
                case 12:
                    logoRes = R.drawable.ic_stadium_ekaterinburg;
                    break;
                default:
                    logoRes = R.drawable.ic_stadium_default;
                    break;
            }
        } else {
            logoRes = R.drawable.ic_stadium_default;
        }
        ViewUtils.findView(container, R.id.logo, ImageView.class).setImageResource(logoRes);

        // Name
        final String name = (stadium != null) ?
                TextUtils.defaultIfBlank(stadium.stadiumName, "") : "";
        ViewUtils.findView(container, R.id.name, TextView.class).setText(name);

        // Info
        final String city = (stadium != null) ?
                TextUtils.defaultIfBlank(stadium.city, "-") : "-";
        // A negative capacity is shown as 0.
        final int capacity = ((stadium != null) && (stadium.capacity >= 0)) ?
                stadium.capacity : 0;
        // format_stadium receives the city and then the capacity, for example "-" and 0 when there
        // is no stadium.
        final String info = this.context.getString(R.string.format_stadium, city, capacity);
        ViewUtils.findView(container, R.id.info, TextView.class).setText(info);

        // Directions
        final String directionsText = this.context.getString(R.string.directions);
        final UnderlineSpan us = new UnderlineSpan();
        final int end = directionsText.length();
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(directionsText);
        // The underline spans the whole text, and the inclusive flags extend it to text inserted
        // at either end.
        ssb.setSpan(us, 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Bind
        final TextView directions = ViewUtils.findView(container, R.id.directions, TextView.class);
        directions.setText(ssb);

        // The coordinates are copied into finals captured by the listener, so the map opens at the
        // stadium of this bind; with no stadium it opens at 0, 0.
        final double latitude = (stadium != null) ? stadium.latitude : 0d;
        final double longitude = (stadium != null) ? stadium.longitude : 0d;
        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ShareUtils.openMap(MatchDetailFragment.this.context, latitude, longitude);
            }
        });
    }

    /**
     * Only Typeface.BOLD selects the bold font; any other style gets the regular font with NORMAL,
     * and a null view is ignored.
     */
    private static void applyFont(final TextView view, final int style) {
        if (view != null) {
            final Context context = view.getContext();
            final TypefaceProvider typeface = TypefaceProvider.TypefaceHolder.provider;

            if (style == Typeface.BOLD) {
                view.setTypeface(typeface.getTypeface(context, "Lato-Bold.ttf"), Typeface.BOLD);
                return;
            }
            view.setTypeface(typeface.getTypeface(context, "Lato-Regular.ttf"), Typeface.NORMAL);
        }
    }

    /**
     * Wraps the listener in a ResultObserver and registers it with lifecycleOwner; LiveData then
     * delivers only while that owner is active and drops the observer when it is destroyed.
     */
    private <T> void observe(final LiveData<Result<T>> liveData, final ResultObserver.ResultListener<T> listener) {
        final ResultObserver<T> observer = new ResultObserver<>();
        observer.callback = listener;
        liveData.observe(this.lifecycleOwner, observer);
    }

    /**
     * Asks the host to end the screen; before onAttach or after onDestroy nothing happens.
     */
    final void close() {
        if (this.presenter != null) {
            this.presenter.onPresenterFinished(this);
        }
    }
}
