package com.peltetra.Util;

final class DestroyingListener implements SdkHttpListener
{
  final SdkHttpListener listener;
  
  DestroyingListener(SdkHttpListener paramSdkHttpListener)
  {
    this.listener = paramSdkHttpListener;
  }
  
  /**
   * Forwards first, then clears the shared NetworkUtil in WrapperUtil.
   */
  public final void onError()
  {
	  this.listener.onError();
	  WrapperUtil.destroy();
  }
  public final void onResponse(String paramString)
  {
    this.listener.onResponse(paramString);
    WrapperUtil.destroy();
  }
}
