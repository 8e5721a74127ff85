/*
 * Runs the data operations over ApiService's OkHttp calls, using BaseService's pending-request
 * map. Each method builds a key from a fixed prefix and its arguments and registers a new
 * PendingRequest with putIfAbsent. The caller that wins creates the call and submits a task that
 * pauses via ThreadUtils.sleepOneSecond, executes the call, checks the status, then parses or
 * saves the body before delivering; a caller that loses only adds its callback to the request
 * already in flight. Failures inside the task go to fail, and the key is returned for cancel.
 */
package org.solsatec.world.cup.data.request;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.solsatec.world.cup.data.api.ApiService;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.parser.Parser;
import org.solsatec.world.cup.data.parser.FixturesParser;
import org.solsatec.world.cup.data.parser.RssFeedParser;
import org.solsatec.world.cup.util.Elapsed;
import org.solsatec.world.cup.util.FileUtils;
import org.solsatec.world.cup.util.IoUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ThreadUtils;

public final class NetworkService extends BaseService {

    public NetworkService(final ThreadPoolExecutor executor,
                          final ApiService api) {
        super(executor, api);
    }

    @Override
    public final String downloadFile(final String url, final File file, final Callback<Boolean> callback) {
        // The key covers only the url, so a second download of a pending url to another file joins
        // the first, and its own file is not written.
        final String key = createKey("34A10D98-F574-4E34-81A9-1A512D742456", url);
        try {
            final PendingRequest<Boolean> r = new PendingRequest<>();
            // putIfAbsent is atomic, so of several concurrent callers with one key exactly one
            // gets null and starts the call.
            final PendingRequest<Boolean> v = pending.putIfAbsent(key, r);
            if (v == null) {
                // The callback is added before the task is submitted, so deliver cannot run before
                // it is registered.
                r.addCallback(callback);
                // The call is stored before submitting so cancel can stop it while the task waits
                // in the queue.
                final Call call = r.call = api.fetchUrl(url);
                r.task = submit(new Runnable() {
                    @Override
                    public final void run() {
                        Response response = null;
                        InputStream is = null;
                        try {
                            ThreadUtils.sleepOneSecond();
                            final long started = System.currentTimeMillis();
                            final Request req = call.request();
                            final String method = req.method();
                            final HttpUrl httpUrl = req.url();
                            // Blocks this worker thread; a cancel on the call makes it throw, and
                            // the error goes to fail.
                            response = call.execute();
                            ObjectUtils.requireNonNull(response);
                            final int code = response.code();
                            checkStatus(code);
                            final ResponseBody body = response.body();
                            ObjectUtils.requireNonNull(response);
                            is = body.byteStream();
                            // The write result is delivered through onSuccess, so a false from
                            // writeStreamToFile reaches callers as a success carrying false.
                            final boolean ok = FileUtils.writeStreamToFile(is, file);
                            Elapsed.elapsedSince(started);
                            // If a callback throws here, the catch calls fail, but the entry is
                            // already removed, so no callback hears of it twice.
                            deliver(key, r, ok);
                        } catch (Exception x) {
                            fail(key, r, x);

                        } finally {
                            // The stream is closed before the response that owns it.
                            IoUtils.closeQuietly(is);
                            IoUtils.closeQuietly(response);
                        }
                    }
                });
            } else {
                v.addCallback(callback);
            }
        } catch (Exception x) {
            // Reached when creating the call or submitting throws, for example
            // RejectedExecutionException from a refused task; whatever request is now under the
            // key is failed, and a missing one leaves fail doing nothing.
            fail(key, pending.get(key), x);
        }
        return key;
    }

    @Override
    public final String fetchList(final Callback<Envelope<List<Article>>> callback) {
        // No arguments go into the key, so every fetchList call uses the same key, and concurrent
        // calls share one request.
        final String key = createKey("6DF6C7DA-48EA-4AB9-A284-F8A80CF26603");
        try {
            final PendingRequest<Envelope<List<Article>>> r = new PendingRequest<>();
            final PendingRequest<Envelope<List<Article>>> v = pending.putIfAbsent(key, r);
            if (v == null) {
                r.addCallback(callback);
                final Call call = r.call = api.fetchNews();
                r.task = submit(new Runnable() {
                    @Override
                    public final void run() {
                        Response response = null;
                        try {
                            ThreadUtils.sleepOneSecond();
                            final long startTimestamp = System.currentTimeMillis();
                            final Request req = call.request();
                            final String method = req.method();
                            final HttpUrl httpUrl = req.url();
                            response = call.execute();
                            ObjectUtils.requireNonNull(response);
                            final int code = response.code();
                            checkStatus(code);
                            // A new parser is made for every request, so none is shared between
                            // worker threads.
                            final Parser<List<Article>> parser = new RssFeedParser();
                            final Envelope<List<Article>> envelope = readResponse(response, parser);
                            Elapsed.elapsedSince(startTimestamp);
                            deliver(key, r, envelope);
                        } catch (Exception x) {
                            fail(key, r, x);
                        } finally {
                            // A non-2xx status throws before readResponse, so the response is
                            // closed here too.
                            IoUtils.closeQuietly(response);
                        }
                    }
                });
            } else {
                v.addCallback(callback);
            }
        } catch (Exception x) {
            fail(key, pending.get(key), x);
        }
        return key;
    }

    @Override
    public final String fetchDetail(final String code,
                                    final Callback<Envelope<FixturesResponse>> callback) {
        // The fixtures code is the only argument, so calls with the same code share one request.
        final String key = createKey("66C59261-7531-4C04-A5F4-BFE41D69F826", code);
        try {
            final PendingRequest<Envelope<FixturesResponse>> r = new PendingRequest<>();
            final PendingRequest<Envelope<FixturesResponse>> v = pending.putIfAbsent(key, r);
            if (v == null) {
                r.addCallback(callback);
                final Call call = r.call = api.fetchFixtures(code);
                r.task = submit(new Runnable() {
                    @Override
                    public final void run() {
                        Response response = null;
                        try {
                            ThreadUtils.sleepOneSecond();
                            final long started = System.currentTimeMillis();
                            final Request req = call.request();
                            final String method = req.method();
                            final HttpUrl httpUrl = req.url();
                            response = call.execute();
                            ObjectUtils.requireNonNull(response);
                            // Inside run this local holds the HTTP status and hides the fixtures
                            // code parameter.
                            final int code = response.code();
                            checkStatus(code);
                            final Parser<FixturesResponse> parser = new FixturesParser();
                            final Envelope<FixturesResponse> envelope = readResponse(response, parser);
                            Elapsed.elapsedSince(started);
                            deliver(key, r, envelope);
                        } catch (Exception x) {
                            fail(key, r, x);
                        } finally {
                            // A non-2xx status throws before readResponse, so the response is
                            // closed here too.
                            IoUtils.closeQuietly(response);
                        }
                    }
                });
            } else {
                v.addCallback(callback);
            }
        } catch (Exception x) {
            // Same handling as the other methods: the request now under the key, if any, gets the
            // error.
            fail(key, pending.get(key), x);
        }
        return key;
    }
}
