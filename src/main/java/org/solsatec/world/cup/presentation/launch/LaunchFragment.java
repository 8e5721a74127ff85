/*
 * Shows the launch layout and, on resume, starts three parallel reads through the view model's
 * repository: standings, fixtures and articles. Each read runs on the io scheduler and reports
 * back on the main thread, where success and failure alike count down the view model's pending
 * counter; at zero the view model publishes a result. The fragment observes that result and tells
 * its host activity the view is ready. The host is obtained in onAttach and must implement
 * LaunchListener.
 */
package org.solsatec.world.cup.presentation.launch;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.presentation.lifecycle.ScreenFragment;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.presentation.common.ResultObserver;
import org.solsatec.world.cup.util.Elapsed;
import org.solsatec.world.cup.util.ObjectUtils;

/**
 * Fragment shown while the data required to launch the application is loaded.
 *
 */
public final class LaunchFragment extends ScreenFragment implements LaunchContract.LaunchView {

    /**
     * Create a new instance
     *
     * @return non null instance
     */
    public static LaunchFragment newInstance() {
        return new LaunchFragment();
    }

    /**
     * The host activity, set in onAttach and cleared in onDestroy after it is told of the detach.
     */
    LaunchContract.LaunchListener listener;

    private LaunchViewModel viewModel;
    private View rootView;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // castOrNull yields null if the host does not implement LaunchListener, and requireNonNull
        // checks that; the following null check guards the callback.
        listener = ObjectUtils.castOrNull(context, LaunchContract.LaunchListener.class);
        ObjectUtils.requireNonNull(listener);
        if (listener != null) {
            listener.onViewAttached(this);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        E = false;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_launch, container, false);
        ObjectUtils.requireNonNull(rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // of(this) scopes the view model to this fragment, so its loading flag, counter and
        // running loads survive recreation on a configuration change.
        viewModel = ViewModelProviders.of(this).get(LaunchViewModel.class);

        final ResultObserver<Void> observer = new ResultObserver<>();
        observer.callback = new ResultObserver.ResultListener<Void>() {
            @Override
            public void onResult(final Result<Void> result) {
                // Statuses 2 and 3 both notify the host, so launch proceeds whichever of them is
                // published; status 1 and any other value change nothing.
                switch (result.status) {
                    case 1:
                        // Still loading
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onViewReady(LaunchFragment.this);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onViewReady(LaunchFragment.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Delivery follows this fragment's lifecycle, and a new observer receives the latest
        // value, so a recreated fragment still sees a result published while it was gone.
        viewModel.result.observe(this, observer);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final LaunchViewModel model = viewModel;
        // Only one round of loads runs at a time: while loading is true a second onResume skips
        // this block, and the flag is reset when the round completes.
        if (model.loading.compareAndSet(false, true)) {
            final Result<Void> result = new Result<>();
            // The loading state is published before any read starts, so the observer sees it
            // first.
            Result.setLoading(result);
            model.result.setValue(result);

            // Set to 3 to match the three reads below, and before any subscribe, so no callback
            // can decrement it first.
            model.pendingCount.set(3);

            final long standingsStart = System.currentTimeMillis();
            // Error and success both count down, so a failed read does not hold up the launch;
            // release removes the finished observer from the view model's disposables.
            final DisposableSingleObserver standingsObserver = new DisposableSingleObserver() {
                @Override
                public final void onError(final Throwable e) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(standingsStart);
                }

                @Override
                public final void onSuccess(final Object o) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(standingsStart);
                }
            };
            // subscribeOn runs the read on the io scheduler and observeOn delivers the callbacks
            // on the main thread, where LiveData.setValue in onTaskFinished must be called.
            final Single<StandingsResponse> standings = model.repository.readStandings()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            // Added before subscribing so onCleared can cancel the read if the view model is
            // cleared while it runs.
            model.disposables.add(standingsObserver);
            standings.subscribe(standingsObserver);

            final long fixturesStart = System.currentTimeMillis();
            // The fixtures and articles loads repeat the same pattern, each with its own start
            // time.
            final DisposableSingleObserver fixturesObserver = new DisposableSingleObserver() {
                @Override
                public final void onError(final Throwable e) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(fixturesStart);
                }

                @Override
                public final void onSuccess(final Object o) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(fixturesStart);
                }
            };
            final Single<FixturesResponse> fixtures = model.repository.readFixtures()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            model.disposables.add(fixturesObserver);
            fixtures.subscribe(fixturesObserver);

            final long articlesStart = System.currentTimeMillis();
            final DisposableSingleObserver articlesObserver = new DisposableSingleObserver() {
                @Override
                public final void onError(final Throwable e) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(articlesStart);
                }

                @Override
                public final void onSuccess(final Object o) {
                    model.release(this);
                    model.onTaskFinished(result);
                    Elapsed.elapsedSince(articlesStart);
                }
            };
            final Single<List<Article>> articles = model.repository.readArticles()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            model.disposables.add(articlesObserver);
            articles.subscribe(articlesObserver);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        viewModel = null;
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        // Lets the host stop tracking this view so a late readiness call from it is ignored.
        if (listener != null) {
            listener.onViewDetached(this);
        }
        listener = null;
        super.onDestroy();
    }
}
