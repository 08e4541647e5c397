package app.image;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rebuilds each request from its url, method, headers, body and tags, and proceeds with that copy.
 */
public final class RequestCopyInterceptor implements Interceptor {
    public static final RequestCopyInterceptor INSTANCE = new RequestCopyInterceptor();

    // Passes on an unchanged copy of the request.
    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(request, "request");
            // The builder copies the tags, so the new request never shares the original's map.
            return chain.proceed(request.newBuilder().build());
        } catch (Throwable thrown) {
            // Rethrown as is, so an IOException from the chain reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
