/*
 * A one-argument Kotlin function object that casts its argument to a ZPUIStateType, wraps it in a
 * FailureState and pushes it onto the host's resultSubject, then returns Unit. Unlike
 * UiStateFlagForwarder, it carries no load-more flag.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.util.FailureState;

public final class UiStateForwarder
  extends kotlin.jvm.internal.Lambda
  implements kotlin.jvm.functions.Function1
{
  public final ListDataViewModel host;

  public UiStateForwarder(ListDataViewModel host)
  {
    super(1);
    this.host = host;
  }
  
  @Override
  public Object invoke(Object item)
  {
    ZPlatformUIProtoConstants.ZPUIStateType type = (ZPlatformUIProtoConstants.ZPUIStateType) item;
    this.host.resultSubject.onNext(new FailureState(type));
    return kotlin.Unit.INSTANCE;
  }
}
