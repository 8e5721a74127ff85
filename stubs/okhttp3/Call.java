package okhttp3;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for OkHttp's Call, on java.net.HttpURLConnection: a() its request, b() executes it and
 * gives the response, c() cancels it.
 */
public final class Call {
    private final Request request;
    private volatile HttpURLConnection connection;
    private volatile boolean canceled;

    Call(final Request request) {
        this.request = request;
    }

    public Request a() {
        return request;
    }

    public Response b() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        final HttpURLConnection opened = (HttpURLConnection) request.a.url.openConnection();
        connection = opened;
        opened.setRequestMethod(request.b);
        opened.setConnectTimeout(15000);
        opened.setReadTimeout(15000);
        final int code = opened.getResponseCode();
        final InputStream stream = (code >= 400) ? opened.getErrorStream() : opened.getInputStream();
        return new Response(code, new ResponseBody(stream), opened);
    }

    public void c() {
        canceled = true;
        final HttpURLConnection opened = connection;
        if (opened != null) {
            opened.disconnect();
        }
    }
}
