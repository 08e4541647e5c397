package com.zoho.desk.platform.binder.core;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * The [ZPlatformInitialiseDataBridge] interface is extended by both the detail and the edit list
 * bridges. Their permission and back press defaults end here.
 */
public interface ZPlatformInitialiseDataBridge {

    /**
     * The [onRequestPermissionsResult] receives the results of requested permissions.
     *
     * @param permissionsResult list of [ZPlatformPermissionResult]*/
    default void onRequestPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) { DefaultImpls.onRequestPermissionsResult(this, permissionsResult); }

    /**
     * The [onCheckPermissionsResult] receives the results of checked permissions.
     *
     * @param permissionsResult list of [ZPlatformPermissionResult]*/
    default void onCheckPermissionsResult(List<ZPlatformPermissionResult> permissionsResult) { DefaultImpls.onCheckPermissionsResult(this, permissionsResult); }

    /** The [onBackPressed] is invoked on a back press; the default does not consume it and passes no result. */
    default Pair<Boolean, Pair<String, Bundle>> onBackPressed() { return DefaultImpls.onBackPressed(this); }

    /**
     * The permission defaults ignore the results they receive.
     */
    final class DefaultImpls {
        public static void onRequestPermissionsResult(ZPlatformInitialiseDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
        }

        public static void onCheckPermissionsResult(ZPlatformInitialiseDataBridge bridge, List<ZPlatformPermissionResult> permissionsResult) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            Intrinsics.checkNotNullParameter(permissionsResult, "permissionsResult");
        }

        /**
         * Not consumed, with no result to pass back.
         */
        public static Pair<Boolean, Pair<String, Bundle>> onBackPressed(ZPlatformInitialiseDataBridge bridge) {
            Intrinsics.checkNotNullParameter(bridge, "this");
            return new Pair<>(false, null);
        }
    }

}
