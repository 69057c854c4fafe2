package com.peltetra.Util;

import android.content.Context;
import android.util.Log;

final class StatusListener
  implements SdkHttpListener
{
  final Context mContext;
  final SdkHttpListener mSdkHttpListener;
  
  StatusListener(SdkHttpListener paramSdkHttpListener, Context paramContext)
  {
    this.mContext = paramContext;
    this.mSdkHttpListener = paramSdkHttpListener;
  }
  
  public final void onError()
  {
    this.mSdkHttpListener.onError();
    WrapperUtil.destroy();
  }
  
  public final void onResponse(String paramString)
  {
	  Log.d("onResponse", paramString);
	  // Only exact "off" or "on" are acted on. Any other body only clears the shared NetworkUtil
	  // and sends no callback.
	  if (paramString.equals("off"))
	  {
		  WrapperUtil.setSwitchStatus("off");
		  this.mSdkHttpListener.onError();
	  }
	  else if (paramString.equals("on"))
	  {
		  WrapperUtil.setSwitchStatus("on");
		  // Replays the last stored order table; a null table throws inside and ends in onError.
		  WrapperUtil.getPayOrderId(this.mContext, WrapperUtil.getParamHashtable(),this.mSdkHttpListener);
	  }
    WrapperUtil.destroy();
  }
}
