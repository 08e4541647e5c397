/*
 * Turns Material TabLayout selections into a callback keyed by each tab's String tag and its
 * position; unselect and reselect events are ignored.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TabSelectedListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    public final Function2<String, Integer, Unit> tabSelectedCallback;

    public TabSelectedListener(Function2<? super String, ? super Integer, Unit> tabSelectedCallback) {
        this.tabSelectedCallback = (Function2<String, Integer, Unit>) tabSelectedCallback;
    }

    @Override
    public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        // A tab whose tag is missing or is not a String is skipped silently, so a tab must be
        // tagged with its key for its selection to be reported.
        Object tag = tab.getTag();
        String key;
        if (tag instanceof String) {
            key = (String) tag;
        } else {
            key = null;
        }
        if (key != null) {
            // For example, selecting the third tab, tagged "details", calls back with ("details",
            // 2), since TabLayout positions start at zero.
            tabSelectedCallback.invoke(key, tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
        //NoOp
    }

    @Override
    public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
        //NoOp
    }
}
