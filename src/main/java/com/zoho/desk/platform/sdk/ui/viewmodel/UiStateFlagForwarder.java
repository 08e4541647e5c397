/*
 * A one-argument Kotlin function object that casts its argument to a ZPUIStateType and pushes a
 * FailureLoadMoreState onto the host's resultSubject, then returns Unit. The state carries that
 * type and the flag fixed at construction, which loadListData$default sets to its loadMore value.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState;

public final class UiStateFlagForwarder
  extends kotlin.jvm.internal.Lambda
  implements kotlin.jvm.functions.Function1
{
  public final ListDataViewModel host;
  public final boolean flag;

  public UiStateFlagForwarder(ListDataViewModel host, boolean flag)
  {
    super(1);
    this.host = host;
    this.flag = flag;
  }
  
  @Override
  public Object invoke(Object item)
  {
    ZPlatformUIProtoConstants.ZPUIStateType type = (ZPlatformUIProtoConstants.ZPUIStateType) item;
    this.host.resultSubject.onNext(new FailureLoadMoreState(type, this.flag));
    return kotlin.Unit.INSTANCE;
  }
}
