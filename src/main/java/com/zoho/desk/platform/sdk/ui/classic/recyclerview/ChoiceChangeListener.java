/*
 * Keeps at most one entry of a shared SelectionState in value 2 or 3 at a time. Each SwipeLayout
 * reports its new value through onValueChanged, which records it under this listener's key. While
 * selection is enabled, it then resets the other keys and closes their layouts under the state's
 * lock.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ChoiceChangeListener implements SwipeLayout.SelectionCallback {
    public final SelectionState selectionState;
    public final String key;
    public final SwipeLayout swipeLayout;

    public ChoiceChangeListener(SelectionState selectionState, String key, SwipeLayout swipeLayout) {
        this.selectionState = selectionState;
        this.key = key;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onValueChanged(int gravity) {
        // The new value is stored before the count below, so it is included in it. For example,
        // with {a=2} stored and b reporting 3, the count is 2, so a becomes 0 and a's layout
        // closes while b keeps 3.
        selectionState.values.put(this.key, gravity);
        if (selectionState.enabled) {
            SelectionState state = selectionState;
            String key = this.key;
            SwipeLayout current = swipeLayout;
            synchronized (state.lock) {
                // Count the entries whose state is 2 or 3
                int activeCount = 0;
                for (Number number : state.values.values()) {
                    int value = number.intValue();
                    if (value != 2 && value != 3) {
                        continue;
                    }
                    activeCount++;
                }
                // More than one is active: reset every other entry and close the other layouts
                if (activeCount > 1) {
                    for (Map.Entry<String, Integer> entry : state.values.entrySet()) {
                        if (!Intrinsics.areEqual(entry.getKey(), key)) {
                            entry.setValue(0);
                        }
                    }
                    // The layout held by this listener, compared by equality, stays open; every
                    // other registered layout is closed.
                    for (SwipeLayout layout : state.listeners.values()) {
                        if (!Intrinsics.areEqual(layout, current)) {
                            layout.close(true);
                        }
                    }
                }
            }
        }
    }
}
