/*
 * Detail-screen binder that supplies no header data. On its first initialize with a launch bundle,
 * it navigates straight to the screen named by asapScreenKey and passes the whole bundle on. It
 * also sets the drawer lock from the side-menu setting and forwards ticket widget refresh results
 * to its navigation handler. On return from the back stack it flags itself, so a later initialize
 * skips that navigation, and it publishes resume results.
 */
package com.zoho.desk.asap.common.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenDetailsBinder extends ZDPortalDetailsBinder {

    /**
     * Set to true by resumeFromBackStack and never set back to false, so once set it blocks launch
     * navigation for the rest of this binder's life.
     */
    public boolean resumedFromBackStack;

    @Override
    public void getZPlatformHeaderData(
            Function1<? super ZPlatformContentPatternData, Unit> onHeaderSuccess,
            Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail
    ) {
        // Neither callback is invoked, so no header content is supplied.
        Intrinsics.checkNotNullParameter(onHeaderSuccess, "onHeaderSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
    }

    @Override
    public void initialize(Bundle bundle, Function0<Unit> onSuccess, Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                           ZPlatformOnDetailUIHandler detailUIHandler, ZPlatformOnNavigationHandler navigationHandler) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Intrinsics.checkNotNullParameter(detailUIHandler, "detailUIHandler");
        Intrinsics.checkNotNullParameter(navigationHandler, "navigationHandler");
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler);
        // Success is reported right after the base setup and before any navigation, with nothing
        // loaded.
        onSuccess.invoke();

        ZPlatformOnUIHandler currentUiHandler = this.getUiHandler();
        // Navigates only when there is no saved UI state, the bundle is non-null and no back-stack
        // resume has happened. A restored screen or a resumed one stays where it is.
        if ((currentUiHandler == null ? null : currentUiHandler.getSavedInstanceState()) == null && bundle != null && !this.resumedFromBackStack) {
            this.resumedFromBackStack = false;
            String screenKey = bundle.getString("asapScreenKey");
            if (screenKey != null) {
                // The target key comes from asapScreenKey, the name ZDPBaseActivity writes, and
                // the full bundle goes along as the target screen's data.
                navigationHandler.startNavigation(ZPlatformNavigationData.Companion.invoke()
                        .setNavigationKey(screenKey)
                        .passOn().passData(bundle).
                                build()
                );
            }
        }

        ZPlatformOnUIHandler zPlatformOnUIHandler = this.getUiHandler();
        if (zPlatformOnUIHandler != null) {
            // Passes 1 when the side menu is disabled and 0 when it is enabled, reading the
            // setting on each initialize.
            zPlatformOnUIHandler.setDrawerLockMode(!getDeskCommonUtil().isSideMenuEnabled() ? 1 : 0);
        }

    }

    public ScreenDetailsBinder(Context context) {
        super(context, null);
    }


    @Override
    public void onResultData(String requestKey, Bundle bundle) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        super.onResultData(requestKey, bundle);
        // Only "ticketsWidgetRefresh" results with a bundle are passed up through the navigation
        // handler; other results end after the base handling.
        if (Intrinsics.areEqual(requestKey, "ticketsWidgetRefresh") && bundle != null) {
            ZPlatformOnNavigationHandler zPlatformOnNavigationHandler = this.getNavHandler();
            if (zPlatformOnNavigationHandler != null) {
                zPlatformOnNavigationHandler.setResult(requestKey, bundle);
            }
        }
    }

    @Override
    public void resumeFromBackStack() {
        // The flag is set before the base call, so any initialize that follows skips launch
        // navigation.
        resumedFromBackStack = true;
        super.resumeFromBackStack();
        ZPlatformOnNavigationHandler zPlatformOnNavigationHandler = this.getNavHandler();
        if (zPlatformOnNavigationHandler != null) {
            // Two results with the same payload are published, one under the layout key and one
            // under the department key, and each reaches listeners of its own key.
            Bundle bundle = new Bundle();
            bundle.putBoolean("resumeFromBackStack", true);
            zPlatformOnNavigationHandler.setResult("resumeFromBackStackLayout", bundle);
        }
        ZPlatformOnNavigationHandler zPlatformOnNavigationHandler2 = this.getNavHandler();
        if (zPlatformOnNavigationHandler2 != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("resumeFromBackStack", true);
            zPlatformOnNavigationHandler2.setResult("resumeFromBackStackDepartment", bundle);
        }

    }
}
