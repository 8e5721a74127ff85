package okhttp3;

import java.io.Closeable;
import java.net.HttpURLConnection;

/**
 * Stand-in for OkHttp's Response: field c is the status code, g the body; closing it closes the
 * body and the connection.
 */
public final class Response implements Closeable {
    public final int c;
    public final ResponseBody g;
    private final HttpURLConnection connection;

    Response(final int code, final ResponseBody body, final HttpURLConnection connection) {
        c = code;
        g = body;
        this.connection = connection;
    }

    @Override
    public void close() {
        g.close();
        connection.disconnect();
    }
}
