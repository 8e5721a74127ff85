/*
 * Exercises NetworkService, and through it BaseService's sharing and cancelling of requests,
 * against a real priority executor and the local data server. Tests build executors with
 * executor(), which records them so stop() can shut them down before the server stops. block() and
 * awaitActive() control whether a request is still queued or already running when it is cancelled.
 * Recorder acts as the app's callback, capturing one result or error behind a latch the test
 * thread waits on. The last test pins down how the keys that tie callbacks to a shared request are
 * formed.
 */
package org.solsatec.world.cup.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solsatec.world.cup.TestHost;
import org.solsatec.world.cup.data.api.FootballDataClient;
import org.solsatec.world.cup.data.exception.ServiceException;
import org.solsatec.world.cup.data.executor.ExecutorThreadFactories;
import org.solsatec.world.cup.data.executor.PriorityThreadPoolExecutor;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.util.TextUtils;

import dataservice.DataServer;

/** BaseService's rules through NetworkService, its executor as the app builds it, and the data server. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    private DataServer server;
    /**
     * Every executor a test makes, shut down in stop.
     */
    private final List<ThreadPoolExecutor> executors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = TestHost.startServer(DataServer.defaultDataFolder());
    }

    @After
    public void stop() {
        for (ThreadPoolExecutor executor : executors) {
            // shutdownNow interrupts the workers, which also ends any task still parked in block.
            executor.shutdownNow();
        }
        server.stop();
    }

    private NetworkService service(ThreadPoolExecutor executor) {
        return new NetworkService(executor, new FootballDataClient());
    }

    private ThreadPoolExecutor executor(int threads) {
        // Core and maximum size are both threads, so the pool never grows; 32 is only the queue's
        // initial capacity.
        ThreadPoolExecutor executor = new PriorityThreadPoolExecutor(threads, threads, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(32), new ExecutorThreadFactories.NamedThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        executors.add(executor);
        return executor;
    }

    /** Occupies one worker until the returned latch is released. */
    private static CountDownLatch block(ThreadPoolExecutor executor) {
        CountDownLatch release = new CountDownLatch(1);
        // On a one-thread executor this task holds the only worker, so later submissions stay in
        // the queue until release.
        executor.submit(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
                // test over
            }
        });
        return release;
    }

    private static void awaitActive(ThreadPoolExecutor executor, int count, int millis) throws InterruptedException {
        // Polls every 10 ms, millis / 10 times, so 2000 gives up to 200 tries, about two seconds,
        // before the assertion checks the count.
        for (int i = 0; i < millis / 10 && executor.getActiveCount() != count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, executor.getActiveCount());
    }

    /**
     * Fields are volatile because the service calls back on a worker thread while the test thread
     * reads them.
     */
    static final class Recorder<R> implements DataService.Callback<R> {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Counts both kinds of callback, so a test can check that exactly one arrived, or none.
         */
        final AtomicInteger calls = new AtomicInteger();
        volatile R result;
        volatile Throwable error;

        @Override
        public void onSuccess(R params) {
            result = params;
            calls.incrementAndGet();
            done.countDown();
        }

        @Override
        public void onError(Throwable params) {
            error = params;
            calls.incrementAndGet();
            done.countDown();
        }

        void awaitSuccess() throws InterruptedException {
            // Waits up to eight seconds for the first callback, then requires that no error came
            // with it.
            assertTrue("no callback", done.await(8, TimeUnit.SECONDS));
            assertNull("error " + error, error);
        }
    }

    @Test
    public void concurrentFetchesShareOneRequestAndResult() throws Exception {
        NetworkService service = service(executor(2));
        Recorder<Envelope<List<Article>>> first = new Recorder<>();
        Recorder<Envelope<List<Article>>> second = new Recorder<>();
        Recorder<Envelope<List<Article>>> leaving = new Recorder<>();

        // All three fetches are made before any can finish, so they join one request and get the
        // same key.
        String key = service.fetchList(first);
        assertEquals(key, service.fetchList(second));
        assertEquals(key, service.fetchList(leaving));
        // not the last callback: the request goes on for the others
        service.cancel(key, leaving);

        first.awaitSuccess();
        second.awaitSuccess();
        // Both callbacks received the very same Envelope, showing one request served them.
        assertSame(first.result, second.result);
        assertEquals(200, first.result.code);
        assertEquals(4, first.result.payload.size());
        assertEquals(1, first.calls.get());
        // The cancelled callback never hears back, even though the request it joined completed.
        assertEquals(0, leaving.calls.get());
    }

    /**
     * Cancelling the last callback takes a queued request off the queue and stops a running one,
     * and must not swallow or fail a fetch made after it with the same key.
     */
    @Test
    public void fetchAfterTheLastCancelGetsItsOwnResult() throws Exception {
        ThreadPoolExecutor single = executor(1);
        // The only worker is now held, so the next fetch waits in the queue.
        CountDownLatch release = block(single);
        NetworkService service = service(single);

        Recorder<Envelope<List<Article>>> cancelledWhileQueued = new Recorder<>();
        // The callback cancelled is the request's last, so the queued request is removed, which
        // the queue check below confirms.
        service.cancel(service.fetchList(cancelledWhileQueued), cancelledWhileQueued);
        assertTrue(single.getQueue().isEmpty());
        Recorder<Envelope<List<Article>>> next = new Recorder<>();
        // Same key as the cancelled fetch; it must still run and call back once the worker is
        // free.
        service.fetchList(next);
        release.countDown();
        next.awaitSuccess();
        assertEquals(4, next.result.payload.size());

        Recorder<Envelope<List<Article>>> cancelledWhileRunning = new Recorder<>();
        String key = service.fetchList(cancelledWhileRunning);
        // Waits until the worker has picked up the request; the extra 100 ms lets it get under way
        // before the cancel.
        awaitActive(single, 1, 2000);
        Thread.sleep(100);
        service.cancel(key, cancelledWhileRunning);
        Recorder<Envelope<List<Article>>> refresh = new Recorder<>();
        // A fetch with the same key right after the cancel must get its own success rather than be
        // tied to the stopped request.
        service.fetchList(refresh);
        refresh.awaitSuccess();
        assertEquals(4, refresh.result.payload.size());

        // Neither cancelled callback may have been called, with success or with error.
        assertEquals(0, cancelledWhileQueued.calls.get() + cancelledWhileRunning.calls.get());
    }

    @Test
    public void nonSuccessStatusReachesOnErrorAsServiceException() throws Exception {
        Recorder<Envelope<FixturesResponse>> callback = new Recorder<>();
        // A detail request for id 999 must end in onError with a ServiceException and no result.
        service(executor(1)).fetchDetail("999", callback);

        assertTrue(callback.done.await(8, TimeUnit.SECONDS));
        assertTrue(String.valueOf(callback.error), callback.error instanceof ServiceException);
        assertNull(callback.result);
    }

    @Test
    public void createKeyIsPrefixColonAndUpperCaseHashOfTheArguments() {
        String key = BaseService.createKey("66C59261", "467", 1);
        // 32 upper-case hex digits after the prefix and colon, the length of an MD5 hex digest.
        assertTrue(key, key.matches("66C59261:[0-9A-F]{32}"));
        // Each argument is followed by a semicolon before hashing, so "467" and 1 give "467;1;".
        assertEquals("66C59261:" + TextUtils.md5("467;1;").toUpperCase(), key);
        // Changing either an argument or the prefix changes the key.
        assertNotEquals(key, BaseService.createKey("66C59261", "468", 1));
        assertNotEquals(key, BaseService.createKey("34A10D98", "467", 1));
    }
}
