/*
 * A one-argument function that returns the first ZPlatformViewData in the captured list whose key
 * equals the given key. It returns null when no key matches or the list is empty.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewDataKeyLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final /* synthetic */ ArrayList<ZPlatformViewData> $dataList;

  public ViewDataKeyLookup(ArrayList<ZPlatformViewData> dataList) {
    super(1);
    this.$dataList = dataList;
  }

  @Override
  public Object invoke(Object obj) {
    Object match;
    String key = (String)obj;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
    Iterator<ZPlatformViewData> it = this.$dataList.iterator();
    while (true) {
      // match is reset on every pass, so running off the end returns null; a hit breaks out before
      // the next reset.
      match = null;
      if (!it.hasNext()) {
        break;
      }
      Object next = it.next();
      // areEqual handles null, so an entry whose key is null never equals the non-null key
      // argument.
      if (!kotlin.jvm.internal.Intrinsics.areEqual(((ZPlatformViewData) next).getKey(), key)) {
        continue;
      } else {
        match = next;
        break;
      }
    }
    return (ZPlatformViewData)match;
  }
}
