/*
 * Returns the Context of a parent ViewGroup, failing fast if any required argument or the context
 * itself is null.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.content.Context;
import android.view.ViewGroup;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClassicUiContextResolver {
    // Checks each argument against null under the given parameter name and returns the parent's context.
    public static Context resolveContext(ZPlatformUIProto.ZPItem item, String itemName, ViewGroup parent, String parentName,
            String value, String valueName, Function1 action, String actionName, String contextExpression) {
        // Each check throws on null with the caller-supplied name in its message, so the error
        // names the caller's parameter rather than this method's.
        Intrinsics.checkNotNullParameter(item, itemName);
        Intrinsics.checkNotNullParameter(parent, parentName);
        Intrinsics.checkNotNullParameter(value, valueName);
        Intrinsics.checkNotNullParameter(action, actionName);
        Context context2 = parent.getContext();
        // Guards the result of getContext; contextExpression becomes the text of the error.
        Intrinsics.checkNotNullExpressionValue(context2, contextExpression);
        return context2;
    }
}
