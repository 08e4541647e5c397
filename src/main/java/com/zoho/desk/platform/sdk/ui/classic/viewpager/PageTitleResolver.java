/*
 * Maps a page position to the title shown for it. It looks the page up in the captured page list
 * and asks the lookup function for view data bound to that page's unique id, falling back as
 * invoke describes.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PageTitleResolver extends Lambda<String> implements Function1<Integer, String> {
   public final ArrayList<ZPlatformPageContentPatternData> $pages;
   public final Function1<String, ZPlatformViewData> $titleLookup;

   public PageTitleResolver(ArrayList<ZPlatformPageContentPatternData> pages, Function1<? super String, ? extends ZPlatformViewData> titleLookup) {
      super(1);
      this.$pages = pages;
      this.$titleLookup = (Function1<String, ZPlatformViewData>) titleLookup;
   }

   // Title from bound view data, then the page's own title, then a numbered default
   @Override
   public String invoke(Integer position) {
      int pos = position.intValue();
      // A position outside the list makes ArrayList.get throw, so callers must pass an index below
      // pages.size().
      ZPlatformPageContentPatternData page = this.$pages.get(pos);
      ZPlatformViewData viewData = this.$titleLookup.invoke(page.getUniqueId());
      ZPlatformViewData.DataValue dataValue;
      String title;
      // Missing view data and view data without a data value both lead to the page-title fallback.
      if (viewData != null && (dataValue = viewData.getDataValue()) != null) {
         title = dataValue.getData();
      } else {
         title = null;
      }
      if (title == null) {
         title = page.getPageTitle();
         if (title == null) {
            // For example, position 3 with neither title gives "Page- 3".
            title = Intrinsics.stringPlus("Page- ", pos);
         }
      }
      return title;
   }
}
