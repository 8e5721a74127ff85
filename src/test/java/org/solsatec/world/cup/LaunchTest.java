/*
 * Robolectric tests start LaunchActivity as the launcher would, against a DataServer over the
 * default data. They check that it opens HomeActivity and finishes, and that with the memory
 * caches empty it fills the repository from the cache files. The server starts before every test
 * and stops after it. launch() waits until an activity start is recorded and returns that intent.
 */
package org.solsatec.world.cup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solsatec.world.cup.data.cache.FixturesCache;
import org.solsatec.world.cup.data.cache.ArticlesCache;
import org.solsatec.world.cup.data.cache.StandingsCache;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.home.HomeActivity;
import org.solsatec.world.cup.presentation.launch.LaunchActivity;

import dataservice.DataServer;

/** The launch screen: it reads the cached standings, fixtures and news, then opens Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private DataServer server;
    private Application app;
    /**
     * The launch activity from the last launch() call, kept so a test can check that it is
     * finishing.
     */
    private Activity launch;

    @Before
    public void setUp() throws Exception {
        // Serves the default data, so the repository's fetches succeed and can write their files.
        server = TestHost.startServer(DataServer.defaultDataFolder());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the app as the launcher does and returns the intent the launch screen starts. */
    private Intent launch() throws Exception {
        // The package manager's launch intent for this app, so the activity sees the same intent
        // as on a real launch.
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // peek leaves the start queued for the get on the next line.
        TestHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        final Intent next = shadowOf(app).getNextStartedActivity();
        // The result of runUntil is not used, so a launch that started nothing fails here with a
        // message.
        assertNotNull("The launch screen started nothing", next);
        return next;
    }

    @Test
    public void launchOpensHomeAndFinishes() throws Exception {
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        // isFinishing shows the launch screen called finish after starting Home.
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchReadsTheCachedData() throws Exception {
        // The same repository the app uses, so what the launch loads can be read back from it.
        final ContentRepository repository = Injector.SingletonHolder.instance.getRepository();
        // Fetching writes the cache files.
        final FixturesResponse fixtures = repository.fetchFixtures().blockingGet();
        // Each blockingGet waits for its fetch, so all three results exist before the memory
        // entries are cleared.
        final StandingsResponse standings = repository.fetchStandings().blockingGet();
        final List<Article> articles = repository.fetchArticles().blockingGet();
        // Removes the in-memory fixtures, standings and articles under "467", the key these caches
        // are cleared under here.
        FixturesCache.FixturesCacheHolder.instance.put("467", null);
        StandingsCache.StandingsCacheHolder.instance.put("467", null);
        ArticlesCache.ArticlesCacheHolder.instance.put("467", null);

        // With the memory caches empty, what the repository holds after the launch came from the files.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());

        // Read after the launch, so this is what the launch screen loaded.
        final FixturesResponse readFixtures = repository.getFixtures();
        assertNotNull("No fixtures read", readFixtures);
        // A different object shows the launch built new fixtures and did not return the fetched
        // instance.
        assertNotSame(fixtures, readFixtures);
        // The default data has 15 fixtures, and ids and home teams must match one by one and in
        // order.
        assertEquals(15, readFixtures.fixtures.size());
        for (int i = 0; i < fixtures.fixtures.size(); i++) {
            assertEquals(fixtures.fixtures.get(i).fixtureId, readFixtures.fixtures.get(i).fixtureId);
            assertEquals(fixtures.fixtures.get(i).homeTeamName, readFixtures.fixtures.get(i).homeTeamName);
        }

        final StandingsResponse readStandings = repository.getStandings();
        assertNotNull("No standings read", readStandings);
        assertNotSame(standings, readStandings);
        // The same group names, and group A's first team matches, as a spot check of the table
        // contents.
        assertEquals(standings.standings.keySet(), readStandings.standings.keySet());
        assertEquals(standings.standings.get("A").get(0).team, readStandings.standings.get("A").get(0).team);

        final List<Article> readArticles = repository.getArticles();
        assertNotNull("No articles read", readArticles);
        assertNotSame(articles, readArticles);
        // The feed has four articles, and their titles and URLs must come back from the files in
        // the same order.
        assertEquals(4, readArticles.size());
        for (int i = 0; i < articles.size(); i++) {
            assertEquals(articles.get(i).title, readArticles.get(i).title);
            assertEquals(articles.get(i).url, readArticles.get(i).url);
        }
    }
}
