package app.image;

/**
 * Applies h(Integer.MIN_VALUE, Integer.MIN_VALUE) to a request. loadImage uses it only when
 * dontResampleImage is true.
 */
public final class OriginalSizeTransform extends i.s.c.k_2 implements i.s.b.l_2 {
    public static final OriginalSizeTransform INSTANCE = new OriginalSizeTransform();

    public OriginalSizeTransform() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        f.b.a.q.a request = (f.b.a.g_2) o;
        i.s.c.j_2.g(request, "$receiver");
        return (f.b.a.g_2) request.h(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
