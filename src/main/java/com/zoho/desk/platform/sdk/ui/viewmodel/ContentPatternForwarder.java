/*
 * A one-argument Kotlin function object that casts its argument to ZPlatformContentPatternData,
 * wraps it in a SuccessState and pushes that onto the host view model's resultSubject, then
 * returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.sdk.util.SuccessState;

public final class ContentPatternForwarder
  extends kotlin.jvm.internal.Lambda
  implements kotlin.jvm.functions.Function1
{
  public final ListDataViewModel host;

  public ContentPatternForwarder(ListDataViewModel host)
  {
    super(1);
    this.host = host;
  }
  
  @Override
  public Object invoke(Object item)
  {
    ZPlatformContentPatternData data = (ZPlatformContentPatternData) item;
    this.host.resultSubject.onNext(new SuccessState(data));
    return kotlin.Unit.INSTANCE;
  }
}
