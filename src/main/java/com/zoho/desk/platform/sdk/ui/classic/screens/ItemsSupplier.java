package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A custom lambda function class that takes no parameters and returns an
 * ArrayList of ZPlatformViewData objects.
 *
 * @property items The provided ArrayList of ZPlatformViewData objects to return.
 */
public final class ItemsSupplier extends Lambda<ArrayList<ZPlatformViewData>> implements Function0<ArrayList<ZPlatformViewData>> {
        public final ArrayList<ZPlatformViewData> items;

        /**
         * Wraps a list that has already been computed, possibly null. The same list is returned on
         * every call and is never recomputed.
         */
        public ItemsSupplier(ArrayList<ZPlatformViewData> items) {
            super(0);
            this.items = items;
        }

        public final ArrayList<ZPlatformViewData> invoke() {
            return items;
        }
    }
