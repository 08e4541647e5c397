/*
 * Supplies the UI manager with the given platform activity's support fragment manager, looked up
 * afresh on each invoke call.
 */
package com.zoho.desk.platform.sdk;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerProvider implements ZPlatformUIManager.GetFragmentManager {

    public final ZPlatformBaseActivity activity;

    public FragmentManagerProvider(ZPlatformBaseActivity platformActivity) {
        activity = platformActivity;
    }

    @Override
    public FragmentManager invoke() {
        return activity.getSupportFragmentManager();
    }
}
