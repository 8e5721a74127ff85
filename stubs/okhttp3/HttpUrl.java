package okhttp3;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for OkHttp's HttpUrl: an http or https URL; parse gives null for anything else.
 */
public final class HttpUrl {
    final URL url;

    private HttpUrl(final URL url) {
        this.url = url;
    }

    public static HttpUrl parse(final String url) {
        try {
            final URL parsed = new URL(url);
            final String scheme = parsed.getProtocol();
            return ("http".equals(scheme) || "https".equals(scheme)) ? new HttpUrl(parsed) : null;
        } catch (final MalformedURLException e) {
            return null;
        }
    }
}
