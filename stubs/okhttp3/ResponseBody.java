package okhttp3;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for OkHttp's ResponseBody: b() is its byte stream.
 */
public final class ResponseBody implements Closeable {
    private final InputStream stream;

    ResponseBody(final InputStream stream) {
        this.stream = (stream == null) ? new ByteArrayInputStream(new byte[0]) : stream;
    }

    public InputStream b() {
        return stream;
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (final IOException ignored) {
            // already closed or broken: nothing left to release
        }
    }
}
