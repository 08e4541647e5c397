/*
 * A one-argument function that returns the first ZPlatformViewData in the captured list whose key
 * equals the given key. Unlike ViewDataKeyLookup, it accepts a null list and returns null for it,
 * as it also does when nothing matches.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewDataKeySearch extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final /* synthetic */ ArrayList<ZPlatformViewData> $dataList;

  public ViewDataKeySearch(ArrayList<ZPlatformViewData> dataList) {
    super(1);
    this.$dataList = dataList;
  }

  @Override
  public Object invoke(Object obj) {
    Object match;
    String key = (String)obj;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
    ArrayList<ZPlatformViewData> dataList = this.$dataList;
    if (dataList == null) {
      match = null;
    } else {
      match = null;
      Iterator<ZPlatformViewData> iterator = dataList.iterator();
      while (true) {
        if (iterator.hasNext()) {
          Object element = iterator.next();
          // continue goes back to hasNext, while a match or the end of the list both reach the
          // break below. So match stays null only when no key was equal.
          if (!kotlin.jvm.internal.Intrinsics.areEqual(((ZPlatformViewData)element).getKey(), key)) {
            continue;
          } else {
            match = element;
          }
        }
        break;
      }
    }
    return (ZPlatformViewData)match;
  }
}
