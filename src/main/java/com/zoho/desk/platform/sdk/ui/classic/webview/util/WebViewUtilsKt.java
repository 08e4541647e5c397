/*
 * Helpers that turn an ARGB colour int into a "#"-prefixed hex string and build a javascript: URL
 * that calls a named function with comma-separated arguments.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview.util;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewUtilsKt {
    public static final String toHexColor(int color) {
        // Zero is handled first and keeps its eight-digit form.
        if (color == 0) {
            return "#00000000";
        }
        // Formats all 32 bits as eight lowercase hex digits, with negative ints shown as two's
        // complement; for example, 0xFF336699 gives "ff336699" here and then "#336699" below.
        String hexString = String.format("%08x", Integer.valueOf(color));
        Intrinsics.checkNotNullExpressionValue(hexString, "toHexString(this)");
        // Drops the two alpha digits
        return Intrinsics.stringPlus("#", hexString.substring(2));
    }

    /**
     * Each param is appended through its string form with no quoting or escaping, and null appears
     * as "null"; params 1 and true give "javascript:fn(1,true)", where fn is method.functionName,
     * and no params give "javascript:fn()".
     */
    public static final String buildJavascriptCall(JavascriptMethod method, Object... params) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(params, "params");
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(method.functionName);
        sb.append("(");
        for (int index = 0; index < params.length; index++) {
            if (index > 0) {
                sb.append(",");
            }
            sb.append(params[index]);
        }
        sb.append(")");
        String script = sb.toString();
        Intrinsics.checkNotNullExpressionValue(script, "sb.toString()");
        return script;
    }
}
