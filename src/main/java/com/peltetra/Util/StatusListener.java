/*
 * Handles the reply to WrapperUtil.queryUapiStatus. A reply of "off" stores that status and
 * reports failure to the wrapped listener. A reply of "on" stores it and starts getPayOrderId with
 * the last saved params and the same listener. Any other reply reaches neither branch, and
 * destroy() runs after every callback.
 */
package com.peltetra.Util;

import android.content.Context;
import android.util.Log;

final class StatusListener
  implements SdkHttpListener
{
  final Context mContext;
  final SdkHttpListener mSdkHttpListener;
  
  StatusListener(SdkHttpListener sdkHttpListener, Context context)
  {
    this.mContext = context;
    this.mSdkHttpListener = sdkHttpListener;
  }
  
  public final void onError()
  {
    this.mSdkHttpListener.onError();
    WrapperUtil.destroy();
  }
  
  public final void onResponse(String result)
  {
	  Log.d("onResponse", result);
	  if (result.equals("off"))
	  {
		  WrapperUtil.setSwitchStatus("off");
		  this.mSdkHttpListener.onError();
	  }
	  else if (result.equals("on"))
	  {
		  WrapperUtil.setSwitchStatus("on");
		  WrapperUtil.getPayOrderId(this.mContext, WrapperUtil.getParamHashtable(),this.mSdkHttpListener);
	  }
    WrapperUtil.destroy();
  }
}
