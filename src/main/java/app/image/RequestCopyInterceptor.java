package app.image;

import java.util.LinkedHashMap;
import java.util.Map;

import k.a0;
import k.b0;
import k.f0;
import k.j0;
import k.k0;
import k.z;

/**
 * Rebuilds each request from its url, method, headers, body and tags, and proceeds with that copy.
 */
public final class RequestCopyInterceptor implements b0 {
    public static final RequestCopyInterceptor INSTANCE = new RequestCopyInterceptor();

    // Passes on an unchanged copy of the request.
    @Override
    public final k0 a(b0.a chain) {
        try {
            f0 request = chain.t();
            i.s.c.j_2.f(request, "request");
            new LinkedHashMap<>();
            a0 url = request.b;
            String method = request.c_4;
            j0 body = request.e;
            LinkedHashMap tags;
            // Empty tags get a fresh map. Otherwise the tags are copied, so the new request never
            // shares the original's map.
            if (request.f_4.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                Map requestTags = request.f_4;
                i.s.c.j_2.f(requestTags, "<this>");
                tags = new LinkedHashMap<>(requestTags);
            }
            z.a headersBuilder = request.d.k();
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            z headers = headersBuilder.d();
            Map immutableTags = k.o0.c.F(tags);
            return chain.a(new f0(url, method, headers, body, immutableTags));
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
