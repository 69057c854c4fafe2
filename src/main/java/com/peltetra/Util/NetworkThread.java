/*
 * Background thread that runs one HTTP request described by a NetworkUtil, closes the progress
 * dialog, then reports to that NetworkUtil's listener. The listener gets onResponse with the body
 * text on status 200, and onError on any other status, a null response or an exception.
 */
package com.peltetra.Util;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

final class NetworkThread extends Thread {
	final String url;
	final NetworkUtil mNetworkUtil;
	final Context mContext;

	NetworkThread(NetworkUtil networkUtil, Context mContext, String url) {
		this.mNetworkUtil = networkUtil;
		this.mContext = mContext;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			HttpResponse response = null;
			// The flag picks the overload that sends the parameter list; when it is false the
			// request goes without parameters.
			if (NetworkUtil.isShowDialog(this.mNetworkUtil)) {
				response = NetworkHttpClient.connect(mContext, url, NetworkUtil.getParamList(this.mNetworkUtil), NetworkUtil.getOutTime(this.mNetworkUtil));
			} else {
				response = NetworkHttpClient.connect(mContext, url, NetworkUtil.getOutTime(this.mNetworkUtil));
			}
			// Closed before the outcome is handled; closeDialog only posts the dismissal to the
			// main thread.
			NetworkUtil.closeDialog();

			if (response != null) {
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					NetworkUtil.getSdkHttpListener(this.mNetworkUtil).onError();
				} else {
					// 拿服务器返回的数据
					HttpEntity entity = response.getEntity();
					// A 200 reply with no entity or no content stream reaches neither callback.
					if (entity != null) {
						InputStream instream = entity.getContent();
						if (instream != null) {
							String result = NetworkUtil.getResultFromServer(instream);
							NetworkUtil.getSdkHttpListener(this.mNetworkUtil).onResponse(result);
						}
					}
				}
			} else {
				NetworkUtil.getSdkHttpListener(this.mNetworkUtil).onError();
			}
		} catch (Exception e) {
			NetworkUtil.closeDialog();
			NetworkUtil.getSdkHttpListener(this.mNetworkUtil).onError();
			e.printStackTrace();
		}
	}
}
