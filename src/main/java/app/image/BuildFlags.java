/*
 * Holds a single static flag, parsed from "true" at class initialization.
 */
package app.image;

public final class BuildFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
