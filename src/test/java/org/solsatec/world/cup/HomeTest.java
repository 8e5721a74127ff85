/*
 * Robolectric tests drive HomeActivity against a local DataServer that serves files from a folder.
 * They check what the three pager pages list, where taps lead, how the matches filter and saved
 * state behave, and that failed loads show the service error. Each test starts Home through
 * startHome, which first clears the shared memory caches so the data really comes from the server.
 * Helpers then find a page's fragment by the pager's tag and read its row views. tearDown stops
 * the server after every test.
 */
package org.solsatec.world.cup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solsatec.world.cup.data.cache.FixturesCache;
import org.solsatec.world.cup.data.cache.ArticlesCache;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.home.HomeActivity;
import org.solsatec.world.cup.presentation.match.detail.MatchActivity;
import org.solsatec.world.cup.presentation.news.detail.ArticleActivity;
import org.solsatec.world.cup.presentation.team.list.TeamActivity;

import dataservice.DataServer;

/** Home: the groups, matches and news pages, the bottom navigation, the filter and the errors. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A fresh empty directory per test. serviceErrorsShowOnMatchesAndNews serves from a subfolder
     * of it, so the server has no files to return.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's application, used for strings and for the shadow that records started
     * activities and shown popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until startHome runs, which is why tearDown checks it.
     */
    private DataServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @After
    public void tearDown() {
        // startServer may have thrown before assigning, leaving server null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts Home on a server over the given folder with the fixtures and news caches cleared and,
     * if asked, waits until every page lists what it loaded, so no request outlives the test (a
     * later request for the same data would join it and fail with this test's stopped server).
     */
    private void startHome(final File data, final boolean waitForLists) throws Exception {
        // TestHost.startServer serves the given folder's files for this test.
        server = TestHost.startServer(data);
        // Storing null removes the "467" entries, so Home cannot show fixtures or articles left in
        // memory by an earlier test in the same process. The standings cache is not cleared here.
        FixturesCache.FixturesCacheHolder.instance.put("467", null);
        ArticlesCache.ArticlesCacheHolder.instance.put("467", null);
        // setup() runs create, start, resume and visible, so the pager's fragments and their views
        // exist once it returns.
        controller = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup();
        home = controller.get();
        if (waitForLists) {
            waitForLists();
        }
    }

    private void waitForLists() throws InterruptedException {
        // A page counts as loaded once its list shows at least one row, so all three must have
        // loaded.
        TestHost.runUntil(() -> rows(0).getChildCount() > 0 && rows(1).getChildCount() > 0
                && rows(2).getChildCount() > 0);
        // The result of runUntil is not used, so the condition is checked again to fail with a
        // message if a page is still empty.
        assertTrue("A page stayed empty", rows(0).getChildCount() > 0 && rows(1).getChildCount() > 0
                && rows(2).getChildCount() > 0);
    }

    private View page(final int position) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>".
        // Positions 0, 1 and 2 are the groups, matches and news pages.
        return home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The rows the page's list shows. */
    private ViewGroup rows(final int position) {
        // The container's first child is the view group holding one child view per row, so the
        // counts and indexes below are row numbers.
        return (ViewGroup) ((ViewGroup) page(position).findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * Fails with a ClassCastException or a NullPointerException if the view lacks a TextView with
     * that id.
     */
    private static String text(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest start the shadow recorded, so successive calls walk the
        // started activities in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void groupsListTheTablesAndOpenTheTeam() throws Exception {
        // Waits for the lists, so the repository already holds what Home loaded.
        startHome(DataServer.defaultDataFolder(), true);
        // The expected tables come from the repository shared through Injector, which is the same
        // data Home shows.
        final StandingsResponse summary = Injector.SingletonHolder.instance.getRepository().getStandings();
        final List<String> groups = new ArrayList<>(summary.standings.keySet());
        // Sorting with null uses natural String order, so the groups run A, B and on, and the
        // first must be A.
        groups.sort(null);
        assertEquals("A", groups.get(0));

        // Each group gives a header "Group X" and then one "rank team" line per team, with rank
        // being the position from 1. A four-team group A gives "Group A", "1 <team>" through "4
        // <team>".
        final List<String> expected = new ArrayList<>();
        for (final String group : groups) {
            expected.add("Group " + group);
            final List<Standing> table = summary.standings.get(group);
            for (int i = 0; i < table.size(); i++) {
                expected.add((i + 1) + " " + table.get(i).team);
            }
        }
        final ViewGroup rows = rows(0);
        final List<String> shown = new ArrayList<>();
        // Reset to MAX_VALUE at each header so the first team of every group passes the
        // falling-points check.
        int points = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            // Headers are bare TextViews, and team rows are layouts holding rank, team and points.
            if (row instanceof TextView) {
                shown.add(((TextView) row).getText().toString());
                points = Integer.MAX_VALUE;
                continue;
            }
            shown.add(text(row, R.id.rank) + " " + text(row, R.id.team));
            // A table lists its teams by falling points.
            assertTrue(shown.toString(), Integer.parseInt(text(row, R.id.points)) <= points);
            points = Integer.parseInt(text(row, R.id.points));
        }
        assertEquals(expected, shown);

        // Child 2 is the second team of the first group: the header is at 0 and the first team at
        // 1.
        final View second = rows.getChildAt(2);
        second.performClick();
        // Tapping a team row starts TeamActivity with the team name as the NAME extra.
        final Intent intent = nextStarted();
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text(second, R.id.team), intent.getStringExtra("NAME"));
    }

    @Test
    public void matchesListTheFixturesAndOpenMatchAndTeam() throws Exception {
        startHome(DataServer.defaultDataFolder(), true);
        // Tapping the navigation item moves the pager to page 1, keeps the item selected and adds
        // the filter action to the toolbar.
        home.findViewById(R.id.navigate_matches).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.id.navigate_matches, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter));
        assertTrue(page(1).isShown());
        // The legend names the active filter, and with none chosen it reads All matches.
        assertEquals("All matches", text(page(1), R.id.legend));

        final ViewGroup rows = rows(1);
        final List<String> homeTeams = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            homeTeams.add(text(rows.getChildAt(i), R.id.home_team));
        }
        // The 15 fixtures of the default data, in the order the page lists them.
        assertEquals(Arrays.asList("Russia", "Portugal", "Tunisia", "Colombia", "Poland", "Uruguay", "Argentina",
                "Mexico", "England", "France", "Brazil", "Croatia", "France", "Belgium", "France"), homeTeams);
        final View first = rows.getChildAt(0);
        // A finished match shows its status, the away team and both goal counts, here 5 and 0.
        assertEquals(Arrays.asList("Finished", "Saudi Arabia", "5", "0"), Arrays.asList(text(first, R.id.status),
                text(first, R.id.away_team), text(first, R.id.home_goals), text(first, R.id.away_goals)));
        // Row 11 is a match decided on penalties. The goals are 2-2, and the shootout 4-3 shows in
        // parentheses next to them.
        final View shootout = rows.getChildAt(11);
        assertEquals(Arrays.asList("2", "(4)", "2", "(3)"), Arrays.asList(text(shootout, R.id.home_goals),
                text(shootout, R.id.home_shootout_goals), text(shootout, R.id.away_goals), text(shootout, R.id.away_shootout_goals)));
        // Row 14, the last, is not played yet, so a dash replaces each goal count.
        final View last = rows.getChildAt(14);
        assertEquals(Arrays.asList("Scheduled", "-", "-"), Arrays.asList(text(last, R.id.status),
                text(last, R.id.home_goals), text(last, R.id.away_goals)));

        shootout.performClick();
        Intent intent = nextStarted();
        assertEquals(MatchActivity.class.getName(), intent.getComponent().getClassName());
        // The MATCH_ID extra carries the tapped fixture's id, here 165080.
        assertEquals("165080", intent.getStringExtra("MATCH_ID"));

        // Tapping a team's icon inside a match row opens that team's screen, not the match.
        first.findViewById(R.id.home_icon).performClick();
        intent = nextStarted();
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Russia", intent.getStringExtra("NAME"));

        // Rebuilt from its saved state, as on rotation, Home shows the matches page on the same row.
        TestHost.runUntil(() -> rows.getChildAt(6).getTop() > 0);
        ((RecyclerView) page(1).findViewById(R.id.container)).scrollTo(0, rows.getChildAt(6).getTop());
        // saveInstanceState fills this bundle, and setup(saved) hands it to the new activity as a
        // configuration change would.
        final Bundle saved = new Bundle();
        // Pause, save, stop and destroy run in lifecycle order for an activity destroyed with
        // saved state.
        controller.pause().saveInstanceState(saved).stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup(saved);
        home = controller.get();
        // The rebuilt activity has new fragments and views, so rows(1) is read again after its
        // lists fill.
        waitForLists();
        // Waits for layout so row 6 has a top before it is compared with the restored scroll.
        TestHost.runUntil(() -> rows(1).getChildAt(6).getTop() > 0);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.id.navigate_matches, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(page(1).isShown());
        // The restored scroll offset equals row 6's top, so the list is back on the row it was
        // scrolled to.
        assertEquals(rows(1).getChildAt(6).getTop(), page(1).findViewById(R.id.container).getScrollY());
    }

    @Test
    public void matchesPageSavesItsStateWhenItsViewIsGone() throws Exception {
        startHome(DataServer.defaultDataFolder(), true);
        // The framework FragmentManager, the one page() searches for the pager's fragments.
        final FragmentManager manager = home.getFragmentManager();
        // As for a fragment in the back stack, the view is destroyed and the fragment kept.
        manager.beginTransaction().detach(manager.findFragmentByTag("android:switcher:" + R.id.pager + ":1")).commitNow();
        // Saving state after the detach must complete without throwing; the test asserts nothing
        // beyond that.
        controller.pause().saveInstanceState(new Bundle());
    }

    @Test
    public void filterShowsOneMatchDay() throws Exception {
        // Waits for the lists, so the filter has fixtures to choose from.
        startHome(DataServer.defaultDataFolder(), true);
        home.findViewById(R.id.navigate_matches).performClick();
        final Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction returns true when the item's action ran, and that action opens
        // the filter popup.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0));

        // The shadow application records the popup shown most recently.
        final PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("No filter popup", popup);
        assertTrue(popup.isShowing());
        // The first child of the popup's content holds one TextView per choice.
        final ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        // Ten choices, with Today's matches first, All matches last and eight others between them,
        // Final among them.
        assertEquals(10, titles.size());
        assertEquals("Today's matches", titles.get(0));
        assertEquals("All matches", titles.get(9));
        // indexOf finds the Final choice wherever it sits. A missing title would give -1, and
        // getChildAt would then return null.
        items.getChildAt(titles.indexOf("Final")).performClick();

        // Picking a choice closes the popup, renames the legend and narrows the list to the single
        // final.
        assertFalse(popup.isShowing());
        assertEquals("Final", text(page(1), R.id.legend));
        final ViewGroup rows = rows(1);
        assertEquals(1, rows.getChildCount());
        assertEquals("France", text(rows.getChildAt(0), R.id.home_team));
        assertEquals("Croatia", text(rows.getChildAt(0), R.id.away_team));
    }

    @Test
    public void newsListTheArticlesWithPicturesAndOpenThem() throws Exception {
        // Waits for the lists, so the news rows already exist.
        startHome(DataServer.defaultDataFolder(), true);
        home.findViewById(R.id.navigate_news).performClick();
        assertTrue(page(2).isShown());
        final ViewGroup rows = rows(2);
        // The picture loads in the background, and the test takes a TransitionDrawable as the sign
        // that the image arrived and is fading in.
        final ImageView picture = rows.getChildAt(0).findViewById(R.id.picture);
        TestHost.runUntil(() -> picture.getDrawable() instanceof TransitionDrawable);
        assertTrue("The picture did not load", picture.getDrawable() instanceof TransitionDrawable);

        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(text(rows.getChildAt(i), R.id.title));
            // Every description must show no markup, so tags in the feed's descriptions do not
            // reach the screen.
            assertFalse(text(rows.getChildAt(i), R.id.description).contains("<"));
        }
        // The four feed items, in the order the page lists them.
        assertEquals(Arrays.asList("Hosts open the tournament with a big win", "Croatia through after a shootout in Sochi",
                "France reach the final", "Final preview: France against Croatia"), titles);
        assertEquals("Russia beat Saudi Arabia 5-0 in the opening match at the Luzhniki Stadium.",
                text(rows.getChildAt(0), R.id.description));
        assertEquals("A 2-2 draw after extra time, then Croatia won the shootout 4-3.",
                text(rows.getChildAt(1), R.id.description));

        rows.getChildAt(1).performClick();
        final Intent intent = nextStarted();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Articles are served by the test server, so the URL starts with its base URL.
        assertEquals(server.baseUrl() + "/articles/article2.html", intent.getStringExtra("EXTRA_URL"));

        // The share button starts a chooser that wraps an ACTION_SEND intent whose text contains
        // the article's URL.
        rows.getChildAt(0).findViewById(R.id.share).performClick();
        final Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "/articles/article1.html"));
    }

    @Test
    public void serviceErrorsShowOnMatchesAndNews() throws Exception {
        // An empty folder leaves the server nothing to serve, so the loads fail. startHome does
        // not wait, because the lists would never fill.
        startHome(folder.newFolder("empty"), false);
        // The message the pages must show, read from the app's strings.
        final String error = app.getString(R.string.error_service);
        final TextView matches = page(1).findViewById(R.id.notification);
        final TextView news = page(2).findViewById(R.id.notification);
        // Each text shows for two seconds; note that each page has shown it.
        final boolean[] seen = new boolean[2];
        // Visibility is sampled on every poll and remembered, because the message hides again and
        // a single check at the end could miss it.
        TestHost.runUntil(() -> {
            seen[0] |= matches.getVisibility() == View.VISIBLE && error.contentEquals(matches.getText());
            seen[1] |= news.getVisibility() == View.VISIBLE && error.contentEquals(news.getText());
            return seen[0] && seen[1];
        });
        assertTrue("Matches showed no service error", seen[0]);
        assertTrue("News showed no service error", seen[1]);
    }
}
