/*
 * Provides the shared bookkeeping for asynchronous requests: each request has a key, and a
 * concurrent map from key to PendingRequest lets callers asking for the same key join one
 * in-flight call. Subclasses register a PendingRequest with putIfAbsent, store its HTTP call and
 * executor task, and finish it through deliver or fail, which remove the entry and then notify
 * every registered callback. cancel detaches one callback and stops the work once none remain.
 * checkStatus and readResponse turn a response into an Envelope or an exception.
 */
package org.solsatec.world.cup.data.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.solsatec.world.cup.data.api.ApiService;
import org.solsatec.world.cup.data.exception.ServiceException;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.parser.Parser;
import org.solsatec.world.cup.util.IoUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.TextUtils;

public abstract class BaseService implements DataService {

    protected final String tag = getClass().getSimpleName();

    protected final ThreadPoolExecutor executor;

    /**
     * An entry lives from registration until deliver, fail or the last cancel removes it.
     */
    protected final ConcurrentMap<String, PendingRequest> pending;

    protected final ApiService api;

    public BaseService(final ThreadPoolExecutor executor,
                       final ApiService api) {
        ObjectUtils.requireNonNull(executor);
        this.executor = executor;
        ObjectUtils.requireNonNull(api);
        this.api = api;
        this.pending = new ConcurrentHashMap<>();
    }

    @Override
    public final <R> void cancel(final String key, final Callback<R> what) {
        if (key != null) {
            final PendingRequest<R> r = pending.get(key);
            // A null key or callback does nothing. The task and call are stopped, and the request
            // dropped so a later one with this key starts afresh, only when the removed callback
            // was the last one.
            if (r != null && what != null) {
                // PendingRequest's synchronized methods use this same lock, so deliver or fail,
                // which hold it while looping, never see the list change midway.
                synchronized (r) {
                    final int size = r.size();
                    r.removeCallback(what);
                    cancelRequest(r);
                    if (r.isEmpty()) {
                        // The two-argument remove only drops the entry if it still maps to r, so a
                        // newer request under the same key is kept.
                        pending.remove(key, r);
                    }
                }
            }
        }
    }

    // stops the task and the call once no callback is left
    private <R> boolean cancelRequest(final PendingRequest<R> r) {
        boolean ok = false;
        try {
            if (r.isEmpty()) {
                final Future<?> task = r.task;
                if (task != null) {
                    // Passing true interrupts the worker thread if the task is already running.
                    ok = task.cancel(true);
                    this.executor.getQueue().remove(task);
                    r.task = null;
                }
                final Call call = r.call;
                if (call != null) {
                    // If execute is blocked on this call, it then throws, and the task's fail
                    // finds no entry because cancel removes it.
                    call.cancel();
                    r.call = null;
                }
            }

        } catch (Exception ignored) { }
        return ok;
    }

    protected final Future<?> submit(final Runnable task) {
        return executor.submit(task);
    }

    protected final <R> void deliver(final String key, final PendingRequest<R> r, final R params) {
        // The entry is removed first, so a later request with this key starts a fresh call. A
        // second deliver or fail for the request, or one for a request cancelled and replaced,
        // finds nothing.
        if (pending.remove(key, r)) {
            // Callbacks run on the calling thread in the order they were added.
            synchronized (r) {
                final int size = r.size();
                for (int i = 0; i < size; i++) {
                    r.callbackAt(i).onSuccess(params);
                }
            }
        }
    }

    protected final <R> void fail(final String key, final PendingRequest<R> r, final Throwable params) {
        // A null r never matches, because ConcurrentHashMap.remove returns false for a null value,
        // so no callback runs.
        if (pending.remove(key, r)) {
            synchronized (r) {
                final int size = r.size();
                for (int i = 0; i < size; i++) {
                    r.callbackAt(i).onError(params);
                }
            }
        }
    }

    protected static void checkStatus(final int params) throws ServiceException {
        // Only 200 to 299 pass; a 304 or 404 throws ServiceException carrying that code.
        if (params < 200 || params > 299) {
            throw new ServiceException(params);
        }
    }

    /**
     * Any exception while reading or parsing becomes an IOException wrapping it, and the response
     * goes to closeQuietly whether parsing succeeds or not.
     */
    protected static <R> Envelope<R> readResponse(final Response params,
                                                  final Parser<R> parser) throws IOException {
        Envelope<R> envelope;
        try {
            final ResponseBody body = params.body();
            ObjectUtils.requireNonNull(body);
            final R data = parser.parse(body.byteStream());
            final int coded = params.code();
            envelope = new Envelope<>();
            envelope.payload = data;
            envelope.code = coded;

        } catch (Exception x) {
            throw new IOException(x);
        } finally {
            IoUtils.closeQuietly(params);
        }
        return envelope;
    }

    // prefix, a colon, then the upper-cased hash of the joined arguments left-padded with zeros to 32 chars
    protected static String createKey(final String salt, final Object... args) {
        final StringBuilder builder = new StringBuilder();
        builder.append(salt);
        final StringBuilder joined = new StringBuilder();
        for (Object arg : args) {
            // The separator keeps ("ab") and ("a", "b") apart, since they join to "ab;" and
            // "a;b;"; a null argument appends "null".
            joined.append(arg).append(";");
        }
        final String hash = TextUtils.md5(joined.toString());
        final StringBuilder padded = new StringBuilder(hash);
        // A 30-character hash gets two leading zeros, and one of 32 or more gets none.
        for (int i = 32 - hash.length(); i > 0; i--) {
            padded.insert(0, "0");
        }
        final String upper = padded.toString().toUpperCase();
        return builder.append(":").append(upper).toString();
    }

    /**
     * One in-flight request shared by every caller with its key; task and call are set by the
     * subclass after registration and cleared by cancelRequest.
     */
    protected static final class PendingRequest<R> {

        /**
         * Adding the same callback twice makes it be called twice, and one remove drops only the
         * first copy.
         */
        private final List<Callback<R>> callbacks;

        Future<?> task;

        Call call;

        public PendingRequest() {
            this.callbacks = new ArrayList<>();
            this.task = null;
            this.call = null;
        }

        public final synchronized boolean removeCallback(final Callback<R> params) {
            return callbacks.remove(params);
        }

        public final synchronized boolean addCallback(final Callback<R> params) {
            return callbacks.add(params);
        }

        public final synchronized boolean isEmpty() {
            return callbacks.isEmpty();
        }

        public final synchronized int size() {
            return callbacks.size();
        }

        public final synchronized Callback<R> callbackAt(final int index) {
            return callbacks.get(index);
        }
    }
}
