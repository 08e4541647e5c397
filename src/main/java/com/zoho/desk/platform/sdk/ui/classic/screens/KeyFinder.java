package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * A custom lambda function class that takes one parameter (a String key)
 * and returns a ZPlatformViewData object if found or null otherwise.
 *
 * @param key The key to search for in the list of ZPlatformViewData objects.
 * @return The ZPlatformViewData object with the matching key, or null if not found.
 */
public final class KeyFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
        public final ArrayList<ZPlatformViewData> items;

        public KeyFinder(ArrayList<ZPlatformViewData> items) {
            super(1);
            this.items = items;
        }

        /**
         * Linear search that returns the first entry whose key equals the argument, or null when
         * none matches. Unlike the finders in ScreenViewsKt, this one requires a non-null list,
         * and the key must be non-null.
         */
        public final ZPlatformViewData invoke(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Iterator<ZPlatformViewData> it = this.items.iterator();
            ZPlatformViewData zPlatformViewData = null;
            while (true) {
                if (it.hasNext()) {
                    ZPlatformViewData next = it.next();
                    if (Intrinsics.areEqual(next.getKey(), key)) {
                        zPlatformViewData = next;
                        break;
                    }

                } else break;
            }
            return zPlatformViewData;
        }
    }
