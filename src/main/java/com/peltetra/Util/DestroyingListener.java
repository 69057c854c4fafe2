/*
 * Forwards both callbacks to the wrapped listener first, then calls WrapperUtil.destroy() to clear
 * the shared NetworkUtil reference.
 */
package com.peltetra.Util;

final class DestroyingListener implements SdkHttpListener
{
  final SdkHttpListener listener;
  
  DestroyingListener(SdkHttpListener sdkHttpListener)
  {
    this.listener = sdkHttpListener;
  }
  
  public final void onError()
  {
	  this.listener.onError();
	  WrapperUtil.destroy();
  }
  public final void onResponse(String result)
  {
    this.listener.onResponse(result);
    WrapperUtil.destroy();
  }
}
