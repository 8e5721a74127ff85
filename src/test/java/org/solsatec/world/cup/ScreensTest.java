/*
 * Drives the article, match and team activities under Robolectric against a local data server that
 * is started fresh for each test and stopped after it. Each test builds its activity from that
 * activity's own intent factory. It then either checks the result at once or lets
 * TestHost.runUntil pump the main looper until the views that load asynchronously show the
 * expected text. Three patterns repeat for each screen: the normal content, a second intent
 * delivered to the running activity replacing what it shows, and a missing argument making the
 * activity finish. Expected values come from the repository singleton that the injector holds.
 */
package org.solsatec.world.cup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.solsatec.world.cup.data.cache.FixturesCache;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.data.model.Stadium;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.match.detail.MatchActivity;
import org.solsatec.world.cup.presentation.news.detail.ArticleActivity;
import org.solsatec.world.cup.presentation.team.list.TeamActivity;

import dataservice.DataServer;

/** The article, match and team screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The application Robolectric created for this test, passed to every intent factory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read only for expected values: a stadium's coordinates and the Croatia squad.
     */
    private final ContentRepository repository = Injector.SingletonHolder.instance.getRepository();
    private DataServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server; startServer also points the app at it, so it has to run
        // before any activity starts fetching.
        server = TestHost.startServer(DataServer.defaultDataFolder());
    }

    @After
    public void tearDown() {
        // Stopping in @After frees the server even when a test fails.
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist when this returns.
     */
    private static <T extends Activity> T start(final Class<T> type, final Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(final View view, final int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no view with that id is under view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String articleUrl(final int n) {
        // For n = 1 this gives the server's base URL followed by /articles/article1.html.
        return server.baseUrl() + "/articles/article" + n + ".html";
    }

    @Test
    public void articleLoadsItsUrl() {
        final ArticleActivity activity = start(ArticleActivity.class, ArticleActivity.newIntent(app, articleUrl(1)));
        final WebView webView = activity.findViewById(R.id.container);
        // The shadow records the last URL handed to loadUrl, so this proves the intent's URL
        // reached the web view unchanged.
        assertEquals(articleUrl(1), shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void articleBackStepsThroughHistoryThenCloses() {
        final ArticleActivity activity = start(ArticleActivity.class, ArticleActivity.newIntent(app, articleUrl(1)));
        final WebView webView = activity.findViewById(R.id.container);
        final ShadowWebView shadow = shadowOf(webView);
        // The shadow keeps no history of its own loads; record the two pages as visited.
        shadow.pushEntryToHistory(articleUrl(1));
        // Loading page 2 makes it the current URL; with both pages pushed as history entries,
        // exactly one step back remains.
        webView.loadUrl(articleUrl(2));
        shadow.pushEntryToHistory(articleUrl(2));

        // With history behind the current page, the first back press goes back in the web view
        // instead of closing the screen.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(articleUrl(1), webView.getUrl());
        assertFalse(activity.isFinishing());

        // At the first entry nothing is left to go back to, so this back press closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleToolbarNavigationCloses() {
        final ArticleActivity activity = start(ArticleActivity.class, ArticleActivity.newIntent(app, articleUrl(1)));
        final ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        View navigation = null;
        // Scans every child and keeps the last ImageButton; without one, the assertion below fails
        // with its message.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = toolbar.getChildAt(i);
            }
        }
        assertNotNull("No navigation button", navigation);
        navigation.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleOpenedOverAnOpenArticleReplacesIt() throws Exception {
        final ActivityController<ArticleActivity> controller =
                Robolectric.buildActivity(ArticleActivity.class, ArticleActivity.newIntent(app, articleUrl(1))).setup();
        // newIntent hands the second intent to the running activity rather than starting another
        // one.
        controller.newIntent(ArticleActivity.newIntent(app, articleUrl(2)));
        final Activity activity = controller.get();
        // The web view is looked up again on every check, so the wait holds even if the
        // replacement installs a new view.
        TestHost.runUntil(() -> articleUrl(2).equals(shadowOf((WebView) activity.findViewById(R.id.container)).getLastLoadedUrl()));
        assertEquals(articleUrl(2), shadowOf((WebView) activity.findViewById(R.id.container)).getLastLoadedUrl());
    }

    @Test
    public void articleSavesItsStateWhenItsViewIsGone() {
        final ActivityController<ArticleActivity> controller =
                Robolectric.buildActivity(ArticleActivity.class, ArticleActivity.newIntent(app, articleUrl(1))).setup();
        final FragmentManager manager = controller.get().getFragmentManager();
        // As for a fragment in the back stack, the view is destroyed and the fragment kept.
        manager.beginTransaction().detach(manager.findFragmentByTag("TAG_FRAGMENT")).commitNow();
        // No assertion follows: the test passes when pausing and saving state after the fragment's
        // view is gone throws nothing.
        controller.pause().saveInstanceState(new Bundle());
    }

    @Test
    public void articleWithoutUrlCloses() {
        // An empty URL, not only null, makes the activity finish during setup.
        final ArticleActivity activity = start(ArticleActivity.class, ArticleActivity.newIntent(app, ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchShowsCardStadiumAndDirections() throws Exception {
        // Sets the cache entry under key 467 to null before the screen starts, the same step the
        // replacement test repeats before its second intent.
        FixturesCache.FixturesCacheHolder.instance.put("467", null);
        final MatchActivity activity = start(MatchActivity.class, MatchActivity.createIntent(app, "165080"));
        final View root = activity.getWindow().getDecorView();
        // The card and the stadium fill in separately, so the wait needs both the home team and a
        // non-empty stadium name.
        TestHost.runUntil(() -> "Croatia".equals(text(root, R.id.home_team)) && text(root, R.id.name).length() > 0);
        assertEquals("Croatia", text(root, R.id.home_team));
        assertEquals("Russia", text(root, R.id.away_team));
        assertEquals("2 : 2", text(root, R.id.result));
        assertEquals("(4 : 3)", text(root, R.id.shootout));
        assertEquals("Finished", text(root, R.id.status));
        assertEquals("Quarter-finals", text(root, R.id.phase));
        // The shootout winner is bold.
        assertEquals(Typeface.BOLD, ((TextView) root.findViewById(R.id.home_team)).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, ((TextView) root.findViewById(R.id.away_team)).getTypeface().getStyle());
        assertEquals("Fisht Stadium", text(root, R.id.name));
        // The info line joins the city and the seat count as "city, N seats".
        assertEquals("Sochi, 44287 seats", text(root, R.id.info));

        // The click starts no map directly: the started activity is a chooser wrapping the real
        // intent.
        root.findViewById(R.id.directions).performClick();
        final Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        final Stadium stadium = repository.getStadium("165080");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        // The expected URI is geo:latitude,longitude?z=15, built from the repository's stadium for
        // the same match id, so the check follows the data rather than fixed coordinates.
        assertEquals("geo:" + stadium.latitude + "," + stadium.longitude + "?z=15", map.getDataString());
    }

    @Test
    public void matchOpenedOverAnOpenMatchReplacesIt() throws Exception {
        FixturesCache.FixturesCacheHolder.instance.put("467", null);
        final ActivityController<MatchActivity> controller =
                Robolectric.buildActivity(MatchActivity.class, MatchActivity.createIntent(app, "165080")).setup();
        // The decor view stays the same across the new intent, so the later checks read the
        // updated texts from this same root.
        final View root = controller.get().getWindow().getDecorView();
        TestHost.runUntil(() -> "Croatia".equals(text(root, R.id.home_team)) && text(root, R.id.name).length() > 0);
        // Uncached, the new card waits for its own fetch, which then ends before the server stops.
        FixturesCache.FixturesCacheHolder.instance.put("467", null);
        controller.newIntent(MatchActivity.createIntent(app, "165069"));
        // The wait ends only once the second match's home team and its stadium name have both
        // shown.
        TestHost.runUntil(() -> "Russia".equals(text(root, R.id.home_team)) && text(root, R.id.name).length() > 0);
        assertEquals("Saudi Arabia", text(root, R.id.away_team));
        assertEquals("5 : 0", text(root, R.id.result));
    }

    @Test
    public void matchWithoutIdCloses() {
        // A null match id makes the activity finish during setup.
        final MatchActivity activity = start(MatchActivity.class, MatchActivity.createIntent(app, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void teamListsTheSquadUnderRoleHeaders() throws Exception {
        final TeamActivity activity = start(TeamActivity.class, TeamActivity.createIntent(app, "Croatia"));
        // The container's first child holds the rows; waiting for it to have children covers the
        // load that fills it.
        final ViewGroup list = activity.findViewById(R.id.container);
        TestHost.runUntil(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() > 0);
        final ViewGroup rows = (ViewGroup) list.getChildAt(0);
        assertEquals("Croatia", text(activity.getWindow().getDecorView(), R.id.toolbar_title));

        // Each player row counts under the header above it, which must name the player's role.
        final Map<String, String> headerOf = Map.of("coach", "Coach", "goalkeeper", "Goalkeepers",
                "defender", "Defenders", "midfielder", "Midfielders", "forward", "Forwards");
        final List<Player> squad = repository.getSquad("Croatia");
        final List<String> headers = new ArrayList<>();
        final List<Integer> counts = new ArrayList<>();
        // Rows are walked top to bottom: a row with a role view opens a new header with count 0,
        // and every other row is a player counted under the latest header.
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            final TextView role = row.findViewById(R.id.role);
            if (role != null) {
                headers.add(role.getText().toString());
                counts.add(0);
                continue;
            }
            final String name = text(row, R.id.name);
            // Names match case-insensitively, so a row showing a name in different capitals still
            // finds its player.
            final Player player = squad.stream().filter(p -> p.playerName.equalsIgnoreCase(name)).findFirst().orElse(null);
            assertNotNull("Not in the squad: " + name, player);
            // The player's role, lowercased, picks the expected header: a role of "Defender"
            // expects the latest header to read Defenders. A player row before any header fails
            // here with an index error.
            assertEquals(name, headerOf.get(player.role.toLowerCase()), headers.get(headers.size() - 1));
            counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
        }
        // Each header must appear exactly once, in this order.
        assertEquals(Arrays.asList("Coach", "Goalkeepers", "Defenders", "Midfielders", "Forwards"), headers);
        assertFalse("A header without players: " + counts, counts.contains(0));
        // The number of player rows must equal the squad size.
        assertEquals(squad.size(), counts.stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    public void teamOpenedOverAnOpenTeamReplacesIt() throws Exception {
        final ActivityController<TeamActivity> controller =
                Robolectric.buildActivity(TeamActivity.class, TeamActivity.createIntent(app, "Croatia")).setup();
        final View root = controller.get().getWindow().getDecorView();
        // A second team delivered to the same running activity.
        controller.newIntent(TeamActivity.createIntent(app, "France"));
        TestHost.runUntil(() -> "France".equals(text(root, R.id.toolbar_title)));
        assertEquals("France", text(root, R.id.toolbar_title));
        // The screen swaps its team in place instead of closing.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void teamWithoutNameCloses() {
        // A null team name makes the activity finish during setup.
        final TeamActivity activity = start(TeamActivity.class, TeamActivity.createIntent(app, null));
        assertTrue(activity.isFinishing());
    }
}
