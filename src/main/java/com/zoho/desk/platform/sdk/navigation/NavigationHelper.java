package com.zoho.desk.platform.sdk.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.sdk.ActivityResultLauncherWrapper;
import com.zoho.desk.platform.sdk.LambdaActivityResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class NavigationHelper {

    public static final NavigationHelper INSTANCE = new NavigationHelper();

    /**
     * Checks whether an activity resolving the given intent has a package name containing the given filter
     * @param intent The intent to be resolved
     * @param context The context to retrieve the package manager
     * @param pkg The package name filter
     * @return Returns true if a matching resolving activity is found, false otherwise
     */
    public boolean hasMatchingActivity(Intent intent, Context context, String pkg) {
        // Flags of 0 do not limit the query to MATCH_DEFAULT_ONLY activities.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        for(ResolveInfo info : resolveInfoList) {
            // Only the resolved package name is lower-cased, so pkg must be lower case to match. A
            // match anywhere in the name counts.
            String packageName = info.activityInfo.packageName.toLowerCase();
            if(packageName.contains(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the chooser activity for the given intent and data
     * @param intent The intent to be used for starting the chooser
     * @param data The navigation data
     * @param onResult The callback function to handle the result
     */
    public void startChooser(ActivityResultLauncherWrapper<Intent, androidx.activity.result.ActivityResult> activityLauncher,Intent intent, ZPlatformNavigationData data, kotlin.jvm.functions.Function2<? super String, ? super Bundle, kotlin.Unit> onResult) {
        // With no launcher nothing starts and onResult is never called.
        if(activityLauncher != null) {
            // The callback is set before launching so that this chooser's result reaches onResult.
            // A later call replaces it.
            activityLauncher.callback = new LambdaActivityResultCallback(new ChooserResultCallback(onResult,data));
            // A null title lets the system show its default chooser title.
            Intent chooserIntent = Intent.createChooser(intent, null);
            activityLauncher.launcher.launch(chooserIntent,null);
        }
    }

}
