package f.c.a.c.t;

/**
 * Shared static helpers the files call under this merged name; each member says what it is.
 */
public final class f_2 {

    /**
     * The value, or 0 when it is null (a radius that is not set draws no corners).
     */
    public static Float s2(Number value) {
        return value != null ? value.floatValue() : 0f;
    }
}
