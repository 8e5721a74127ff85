package okhttp3;

/**
 * Stand-in for OkHttp's Request: field a is the URL, b the method.
 */
public final class Request {
    public final HttpUrl a;
    public final String b;

    Request(final HttpUrl url, final String method) {
        a = url;
        b = method;
    }

    public static final class Builder {
        private HttpUrl url;

        public Builder url(final String url) {
            final HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            this.url = parsed;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(url, "GET");
        }
    }
}
