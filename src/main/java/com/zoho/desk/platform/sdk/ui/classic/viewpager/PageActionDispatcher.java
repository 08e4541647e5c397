/*
 * A two-argument click callback for a page that forwards each action to the host listener's
 * onClick when one is set. It always passes the content data captured at construction, not the
 * pattern data it receives. Only the action is null-checked.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

public final class PageActionDispatcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
  public final /* synthetic */ ZPlatformContentPatternData $contentData;
  public final /* synthetic */ ZPlatformComponentListener $host;

  public PageActionDispatcher(ZPlatformComponentListener host, ZPlatformContentPatternData contentData) {
    super(2);
    this.$host = host;
    this.$contentData = contentData;
  }

  @Override
  public Object invoke(Object actionArg, Object dataArg) {
    ZPlatformUIProto.ZPAction action = (ZPlatformUIProto.ZPAction)actionArg;
    ZPlatformPatternData data = (ZPlatformPatternData)dataArg;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
    // The page's own content data is passed on instead of the clicked pattern's
    kotlin.jvm.functions.Function2 onClick = this.$host.onClick;
    // onClick is read once into a local, so the null check and the call see the same value. When
    // it is null, the action is dropped and Unit is still returned.
    if (onClick != null) {
      onClick.invoke(action, this.$contentData);
    }
    return kotlin.Unit.INSTANCE;
  }
}
