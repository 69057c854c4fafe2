/*
 * Sends HTTP requests off the main thread. A request method stores the listener, parameter list
 * and a 60-second timeout in the instance, then starts a NetworkThread that reads them back
 * through the static accessors. One ProgressDialog is held in a static field shared by every
 * instance; it is created on the main thread when absent and is dismissed and cleared by
 * closeDialog.
 */
package com.peltetra.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.peltetra.framework.PluginWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;

/*
 *
 * 访问网络的工具类
 *
 * */
public final class NetworkUtil {
	private static ProgressDialog mProgressDialog = null;
	private Context mContext = null;
	private SdkHttpListener mSdkHttpListener;
	private boolean isShowDialog;
	private int time_out;

	public NetworkUtil(Context context) {
		mContext = context;

	}

	/*
	 *
	 * 带有进度条的 发送http请求
	 *
	 * */
	public final void requestWithDialog(SdkHttpListener listener,
			final List<NameValuePair> paramList, final String url) {
		mSdkHttpListener = listener;
		isShowDialog = true;
		this.mParamList = paramList;
		// 60 * 1000 = 60000 milliseconds, handed to NetworkHttpClient.connect by NetworkThread.
		time_out = 60 * 1000;
		// 创建进度条

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread, so a dialog still showing from an earlier request is
				// reused rather than stacked.
				if (NetworkUtil.getProgressDialog() == null)
					NetworkUtil.setProgressDialog(createProgressDialog(mContext, "", "Loading..."));
			}
		});

		// 开启多线程。访问网络
		new NetworkThread(this, this.mContext, url)
				.start();

	}

	/**
	 * Same setup as requestWithDialog but creates no dialog; the thread still calls closeDialog,
	 * which dismisses only a dialog that already exists.
	 */
	public final void requestWithOutDialog(SdkHttpListener listener,
			final List<NameValuePair> paramList, final String url) {

		mSdkHttpListener = listener;
		isShowDialog = true;
		this.mParamList = paramList;
		time_out = 60 * 1000;
		
		// 开启多线程。访问网络
		new NetworkThread(this, this.mContext, url)
				.start();

	}

	// 读取 返回的数据
	static String getResultFromServer(InputStream inputStream) {
		return convertInputStreamToString(inputStream);
	}

	private static String convertInputStreamToString(final InputStream inputStream) {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder result = new StringBuilder();
		String line = null;

		try {
			// readLine drops line terminators, so a multi-line body comes back joined with no
			// separators, e.g. "a\nb" becomes "ab".
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			// 读取出错时返回已读到的内容
		} finally {
			try {
				// The stream is closed even after a read error, and the partial text is still
				// returned.
				inputStream.close();
			} catch (IOException eclose) {
				eclose.printStackTrace();
			}
		}
		return result.toString();

	}

	public static ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message) {
        ProgressDialog pd;
        // From API 14 the device-default light theme is used; older versions get the plain
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        else
        {
            pd = new ProgressDialog(context);
        }
        pd.setTitle(title);
        pd.setMessage(message);
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        // Shown here, so this must run on the main thread; requestWithDialog posts the call there.
        pd.show();
        return pd;
	}

	static ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	static ProgressDialog setProgressDialog(ProgressDialog progressdialog) {
		mProgressDialog = progressdialog;
		return mProgressDialog;
	}

	/**
	 * Same effect as setProgressDialog; CloseDialogThread passes null to clear the slot after
	 * dismissing.
	 */
	static ProgressDialog disposeProgressDialog(ProgressDialog progressdialog) {
		mProgressDialog = progressdialog;
		return progressdialog;
	}

	public static void closeDialog() {
		PluginWrapper.runOnMainThread(new CloseDialogThread());
	}

	private List<NameValuePair> mParamList;
	public static boolean isShowDialog(NetworkUtil networkUtil) {
		return networkUtil.isShowDialog;
	}

	public static List<NameValuePair> getParamList(
			NetworkUtil networkUtil) {
		return networkUtil.mParamList;
	}

	public static int getOutTime(NetworkUtil networkUtil) {
		return networkUtil.time_out;
	}
	public static SdkHttpListener getSdkHttpListener(
			NetworkUtil networkUtil) {
		return networkUtil.mSdkHttpListener;
	}
}
