/*
 * Singleton entry point for showing the portal login screen: getInstance and instanceLazy both
 * resolve to the one object created when InstanceHolder is initialized. presentLogin makes an
 * optional view visible, then asks the portal SDK to present login tinted with the accent colour,
 * passing the caller's callback through.
 */
package com.zoho.desk.asap.asapdemo.util;

import android.app.Activity;
import android.view.View;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.asapdemo.MyApplication;
import com.zoho.desk.asap.asapdemo.R;

public final class LoginHelper {

    public static final LoginHelper nullInstance = null;

    // Lazily created shared instance
    public static final kotlin.Lazy<LoginHelper> instanceLazy = kotlin.LazyKt.lazy(InstanceInitializer.instance);

    public static LoginHelper getInstance() {
        return InstanceHolder.instance;
    }

    public final void presentLogin(Activity activity, View v, ZDPortalCallback.SetUserCallback callback) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        MyApplication.getPortalSDK().presentLoginScreen(activity.getResources().getColor(R.color.colorAccent), callback);
    }

    public static final class InstanceHolder {
        public static final InstanceHolder placeholder = null;
        public static final LoginHelper instance = new LoginHelper();
    }
}
