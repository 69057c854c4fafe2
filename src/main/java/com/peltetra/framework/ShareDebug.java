/*
 * Implements InterfaceShare without a sharing service: share checks connectivity, then on the main
 * thread parses the "data" entry as JSON and reports an outcome through
 * ShareWrapper.onShareResult. Version and id values come from the DebugWrapper singleton.
 */
package com.peltetra.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDebug implements InterfaceShare {
    private Context mContext = null;
    
    protected static final String LOG_TAG = "ShareDebug";
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                Log.d(LOG_TAG, msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }
    
    public ShareDebug(Context context) {
        mContext = context;
    }
    
    @Override
    public void share(final Hashtable cpInfo) {
        LogD("share invoked " + cpInfo.toString());
        // The offline result is reported synchronously on the caller's thread, before any
        // main-thread hop.
        if (!this.networkReachable()) {
            shareResult(1, "Network error!");
            return;
        }
        // On the UI thread this runs inline, so the result may be reported before share returns.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	String jsonStr = (String) cpInfo.get("data");
            	// A "data" value that is not a JSON object string fails the share.
            	try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// The handler value is spliced in unquoted: data {"callbackHandler":"7"} gives
					// the message {"success":1,"callbackHandler":7}. A missing key gives an empty
					// string.
					String callbackHandler = jsonObj.optString("callbackHandler");
					LogD("callbackHandler = " + callbackHandler);
					shareResult(23, 
		              "{\"success\":1,\"callbackHandler\":" + callbackHandler + "}");
				} catch (JSONException e) {
					e.printStackTrace();
					shareResult(1, "share data error");
				}
            }
        });
    }
    

    /**
     * False when there is no active network or when the lookup throws, for example with a null
     * context.
     */
    private boolean networkReachable() {
        boolean bRet = false;
        try {
            ConnectivityManager conn =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            bRet = (null == netInfo) ? false : netInfo.isAvailable();
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        LogD("NetWork reachable : " + bRet);
        return bRet;
    }

    /**
     * Reports to ShareWrapper first, then logs.
     */
    public void shareResult(int result, String msg) {
    	ShareWrapper.onShareResult(this, result, msg);
        LogD("shareResult result : " + result + " msg : " + msg);
    }

	/**
	 * Ignored; logging follows Wrapper.isDebugMode() instead.
	 */
	@Override
	public void setDebugMode(boolean debug) {
		
	}


	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion invoked");
		 return DebugWrapper.getInstance().getSDKVersion();
	}


	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion invoked");
		return DebugWrapper.getInstance().getPluginVersion();
	}


	@Override
	public String getPluginId() {
		LogD("getPluginId invoked");
		 // The id is looked up by the simple class name, "ShareDebug".
		 return DebugWrapper.getInstance().getPluginId(this.getClass().getSimpleName());
	}
}
