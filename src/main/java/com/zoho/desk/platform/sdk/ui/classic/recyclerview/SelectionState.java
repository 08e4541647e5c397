/*
 * Shared state for a group of swipe rows: per-key values, the layout registered per key, and a
 * flag and a lock that ChoiceChangeListener uses for its count-and-reset step.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SelectionState {

    public Map<String, Integer> values;

    public final Map<String, SwipeLayout> listeners;

    public final Set<String> keys;

    /**
     * Volatile, so a change made through setEnabled is seen by the next check in onValueChanged.
     */
    public volatile boolean enabled;

    public final Object lock;

    public SelectionState() {
        Map<String, Integer> map = Collections.synchronizedMap(new HashMap<>());
        values = map;
        listeners = Collections.synchronizedMap(new HashMap<>());
        keys = Collections.synchronizedSet(new HashSet<>());
        enabled = true;
        lock = new Object();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
