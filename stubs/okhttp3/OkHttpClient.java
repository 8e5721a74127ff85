package okhttp3;

/**
 * Stand-in for OkHttp's client: newCall prepares a call for a request.
 */
public class OkHttpClient {

    public Call newCall(final Request request) {
        return new Call(request);
    }
}
