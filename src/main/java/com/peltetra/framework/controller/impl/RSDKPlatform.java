/*
 * Acts as a single facade through which a game drives its plugin channels: user/login, payment,
 * share, social, push and analytics. init checks the keys and the network, starts the plugin
 * system and registers one callback for each plugin category. Those callbacks turn integer result
 * codes into calls on listener objects, which the public methods store in fields before they call
 * a plugin. The first plugin-init success sets mInitSuccessed, loads the analytics plugin IDs,
 * logs an activation event and posts onInitSuccess to the main thread; almost every later call
 * checks that flag first. login records a login plugin ID that exit, bindAccount, accountSwitch,
 * the toolbar calls and setGameUserInfo reuse, and the pid values taken from the login result feed
 * the payment and analytics data.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.Util.MD5Util;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All session state lives in instance fields of one shared object, so each plugin result goes to
 * whichever listener the most recent matching call stored.
 */
public class RSDKPlatform extends RSDKPlatformInterface {
	
	private final String LOG_TAG = "RSDKPlatform";
	
	// opensdk context（必须是Activity）
	private Context mContext;
	// 初始化是否成功
	private boolean mInitSuccessed = false;
	// 记录用户登录是使用那个登陆插件的ID
	private String mCurrentLoginPluginId;
	// 用户使用支付插件的ID
	private String mCurrentpayPluginId;
	//客服插件ID
	private String mCurrentCustomerServicePluginId;
	//除去客服的登陆插件
	private ArrayList<String> mLoginPluginIdList;
	//数据收集插件ID
	private ArrayList<String> mAnalyticsPluginIdList = new ArrayList<String>();
	// 登陆监听回调
	private LoginListener mLoginListener;
	// 退出监听回调
	private ExitListener mExitListener;	
	// 绑定账号监听回调
	private  BindAccountListener mBindAccountListener;
	// 支付监听回调
	private PayListener mPayListener;
	// 分享监听回调
	private ShareListener mSharelistener;
	// 获取玩家信息监听回调
	private GetMyInfoListener mGetMyInfolistener;
	// 邀请监听回调
	private InviteListener mInvitelistener;
	// 获取好友列表监听回调
	private GetFriendsInfoListener mGetFriendsInfolistener;
	
	/**
	 * Stays null until startPush succeeds, which is why the push callback checks it before use.
	 */
	private PushListener mPushListener;
	
	// 渠道登陆之后的pid
	private String mPid = "";
	// 融合之后的pid
	private String mPrefixPid = "";
	
	/**
	 * The constructor is private, so the holder's static INSTANCE is the only object of this
	 * class.
	 */
	private RSDKPlatform() {}
	
	/**
	 * Returns the one shared instance, which holds every stored listener and plugin ID.
	 */
	public static RSDKPlatform getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Holder idiom: INSTANCE is built only when getInstance first touches this class, and the JVM
	 * runs class initialization exactly once.
	 */
	private static class SingletonHolder {
		private static final RSDKPlatform INSTANCE = new RSDKPlatform();
	} 

	/**
	 * Accepts the flag and ignores it; LogD logs whatever value is passed here.
	 */
	@Override
	public void setDebug(boolean isDebug) {}

	/**
	 * Checks run in this order: a null context or listener throws, a non-Activity context throws,
	 * an empty key shows an error and returns without calling the listener, and an unreachable
	 * network calls onInitFail. Only after these checks does it start the plugin system and
	 * register the five callbacks. Success is reported later and asynchronously, by whichever
	 * plugin first reports its init.
	 */
	@Override
	public void init(Context ctx, String app_key, String app_secret, String private_key, final InitListener initlistener) {

		if (null == ctx || null == initlistener) {
			throw new NullPointerException("context or initlistener cannot be null");
		}
		
		// 判断传入的上下文（context）参数，必须是Activity
		if (ctx instanceof Activity) {
			// Stored before the key and network checks; login tests only this for null, while
			// checkInitCalled decides whether the other calls proceed.
			mContext = ctx;
		} else {
			throw new RuntimeException("context cannot be cast to Activity");
		}
		
		// An empty key returns to the caller with no onInitSuccess or onInitFail, so the listener
		// hears nothing in this case.
		if(TextUtils.isEmpty(app_key)){
			RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
			return;	
		}
		if(TextUtils.isEmpty(app_secret)){
			RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
			return;
		}
		if(TextUtils.isEmpty(private_key)){
			RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
			return;
		}
		
		// Resetting the flag also lets a later successful init report onInitSuccess again, because
		// setInitsuccess acts only while the flag is false.
		if (!networkReachable(ctx)) {
			mInitSuccessed = false;
			initlistener.onInitFail("network fail");
			return;
		}
		
		// This call reports nothing to initlistener itself; plugin outcomes arrive later through
		// the listeners registered below.
		RSDK.getInstance().initPluginSystem(ctx, app_key, app_secret, private_key, "");
		
		// 设置用户系统回调
		RSDKUser.getInstance().setListener(new RSDKListener() {

			// Maps user-plugin codes to listener calls. Codes 0 and 1 report init, and the others
			// go to the login, exit and bind listeners stored by login, exit and bindAccount. A
			// null msg becomes an empty string before dispatch, and any code not listed is
			// ignored.
			@Override
			public void onCallBack(int code, String msg) {
				LogD("[UserPlugin code:" + code + ",msg:" + msg + "]");
				
				msg = (msg==null)?"":msg;
				switch (code) {
				
				// Several plugin categories report init success through setInitsuccess, and only
				// the first report flips the flag and notifies initlistener.
				case 0:
					// 初始化UserPlugin成功
					setInitsuccess("UserPlugin InitSuccess",initlistener);
					break;
				// Failure is forwarded every time, even after another plugin has already reported
				// success.
				case 1:
					// 初始化UserPlugin失败
					initlistener.onInitFail("UserPlugin InitFail");
					break;
				// On login success, msg is JSON with pid_prefix, pid, user_type, third_userid and
				// custom_data. optString returns an empty string for a missing key, so a missing
				// field does not fail the login.
				case 2: {
					// 用户登录成功之后的回调
					
					String user_id = "";
					String pid_prefix = "";
					String user_type = "";
					String mThirdUserId = "";
					String mCustomData = "";
					
					try {
						// Only this constructor can throw inside the try. On malformed data, mPid
						// and mPrefixPid therefore keep the values from the previous login.
						JSONObject LoginReturnJson = new JSONObject(msg);
						// Pid前缀
						pid_prefix = LoginReturnJson.optString("pid_prefix");
						// 渠道登陆之后的userId
						mPid = LoginReturnJson.optString("pid");
						// 融合Pid = 前缀 + ID
						user_id = pid_prefix + mPid;
						// The merged ID is the prefix followed by the channel pid. For example,
						// pid_prefix "ab" and pid "1001" give "ab1001". That merged value goes to
						// analytics as platform_user_id, while the bare mPid goes to payment and
						// game-user info.
						mPrefixPid = user_id;
						// 渠道
						user_type = LoginReturnJson.optString("user_type");
						// 第三方渠道登陆之后的userId
						mThirdUserId = LoginReturnJson.optString("third_userid");
						// CP传入的透传字段
						mCustomData = LoginReturnJson.optString("custom_data");
						
					} catch (Exception e) {
						LogE(msg);
						mLoginListener.onLoginFail("DATA FORM ERROR");
						e.printStackTrace();
						return;
					}
					
					// The extra user ID is fetched only when user_type is "2", a login plugin ID
					// has been recorded and that plugin supports getFacebookUserID; in every other
					// case UserInfo receives null.
					String fbuserid = null;
					if ("2".equals(user_type) && !TextUtils.isEmpty(mCurrentLoginPluginId) && RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "getFacebookUserID")) {
						fbuserid = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");
					}
					
					// Session depends on mPid alone, so two logins with the same channel pid
					// produce the same session value whatever the prefix is.
					String Session = MD5Util.md5(mPid);
					UserInfo userData = new UserInfo(user_id, user_type, fbuserid, pid_prefix, mPid, mThirdUserId, mCustomData, Session);
					mLoginListener.onLoginSuccess(userData);
					break;
				}
				case 5:
					// 用户登录失败
					mLoginListener.onLoginFail(msg);
					break;
				case 6:
					// 用户取消登录
					mLoginListener.onLoginCancel(msg);
					break;
				// Codes 7 and 15 are handled the same way, and so are 8 and 16; both pairs reach
				// the login listener's account-switch methods.
				case 7:
					// 账号切换成功之后的回调
					mLoginListener.onAccountSwitchSuccess(msg);
					break;
				case 8:
					 // 账号切换失败之后的回调
					mLoginListener.onAccountSwitchFail(msg);
					break;
				// Notifies the listener stored by exit() and then ends the process with
				// System.exit(0), so anything the game must save has to happen inside onSdkExit.
				case 12:
					// 退出游戏
					mExitListener.onSdkExit();
					System.exit(0);
					break;
				case 15:
					// 账号切换成功之后的回调
					mLoginListener.onAccountSwitchSuccess(msg);
					break;
				case 16:
					 // 账号切换失败之后的回调
					mLoginListener.onAccountSwitchFail(msg);
					break;
				// Codes 22, 32 and 34 answer bindAccount, which stores mBindAccountListener before
				// it calls the plugin.
				case 22:
					// 绑定账号成功
					mBindAccountListener.onBindSuccess(msg);
					break;
				case 32:
					// 绑定账号失败
					mBindAccountListener.onBindFail(msg);
					break;
				case 34:
					// 用户取消绑定
					mBindAccountListener.onBindcancel();
					break;
				// Codes 35 to 37 answer antiAddictionQuery and go to the login listener, which
				// antiAddictionQuery requires before it calls the plugin.
				case 35:
					// 防沉迷系统未实名认证
					mLoginListener.onAntiAddictionQueryNoCertification(msg);
					break;
				case 36:
					// 防沉迷系统成年
					mLoginListener.onAntiAddictionQueryAdult(msg);
					break;
				case 37:
					// 防沉迷系统未成年
					mLoginListener.onAntiAddictionQueryNoAdult(msg);
					break;
				default:
					break;
				}
			}
		});

		// 设置IAP插件回调
		RSDKIAP.getInstance().setListener(new RSDKListener() {

			// Success, cancel and the two init outcomes each have their own branch. Every other
			// code, unknown codes included, reaches the pay listener as onPayFail.
			@Override
			public void onCallBack(int code, String msg) {
				LogD("[IAPPlugin code:" + code + ",msg:" + msg + "]");
				
				msg = (msg==null)?"":msg;
				switch (code) {
				// Fixed texts are passed instead of the plugin's msg, so msg only appears in the
				// debug log.
				case IAPWrapper.PAYRESULT_SUCCESS:
					// 支付成功
					mPayListener.onPaySuccess("pay success");
					break;
				case IAPWrapper.PAYRESULT_CANCEL:
					//支付取消
					mPayListener.onPayCancel("pay cancel");
					break;
				// IAP init success counts toward the same one-time flag as the user plugin's code
				// 0.
				case IAPWrapper.PAYRESULT_INIT_SUCCESS:
					// 初始化IAPPlugin成功
					setInitsuccess("IAPPlugin InitSuccess",initlistener);
					break;
				case IAPWrapper.PAYRESULT_INIT_FAIL:
					// 初始化IAPPlugin失败
					initlistener.onInitFail("IAPPlugin InitFail");
					break;
				default:
					// 其余情况均视为支付失败
					mPayListener.onPayFail("pay cancel");
					break;
				}
			}
		});
		// 设置推送插件回调
		RSDKPush.getInstance().setListener(new RSDKListener() {
			
			// Only code 1 is acted on. msg is passed as received, and it can be null, since this
			// callback skips the null-to-empty step the others perform.
			@Override
			public void onCallBack(int code, String msg) {
				LogD(msg);
				
				switch(code){
				case 1:
					// 推送初始化成功
					if(mPushListener!=null){
						mPushListener.onPushInitSuccess(msg);
					}
					break;
				default:
					break;
				}
			}
		});
		// 设置分享插件回调
		RSDKShare.getInstance().setListener(new RSDKListener() {

			// Code 0 is share-plugin init and code 23 is share success. Every other code is only
			// logged, so onShareFail is called from share() alone.
			@Override
			public void onCallBack(int code, String msg) {
				LogD("code:" + code + ",message:" + msg);
				switch (code) {
				case 0:
					// 初始化Share插件成功
					setInitsuccess("Share InitSuccess",initlistener);
					break;
				case 23:
					// 分享成功
					if (mSharelistener != null) {
						mSharelistener.onShareSuccess(msg);
					}
					break;
				default:
					break;
				}
			}
		});
		// 设置Social插件回调
		RSDKSocial.getInstance().setListener(new RSDKListener() {

			// Codes 24, 26 and 29 carry invite, friend-list and own-info results to the listeners
			// stored by invite, getFriendsInfo and getMyInfo. Each listener is null-checked
			// because it stays null until its method is called.
			@Override
			public void onCallBack(int code, String msg) {
				LogD("[Socialplugin code:" + code + ",message:" + msg + "]");
				
				msg = (msg==null)?"":msg;
				switch (code) {
				case 0:
					// 初始化Social插件成功
					setInitsuccess("Social InitSuccess",initlistener);
					break;
				case 24:
					// 邀请好友成功
					if (mInvitelistener != null) {
						mInvitelistener.onInviteSuccess(msg);
					}
					break;
				case 26:
					// 获取玩家好友列表成功
					if (mGetFriendsInfolistener != null) {
						mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
					}
					break;
				case 29:
					// 获取玩家信息成功
					if (mGetMyInfolistener != null) {
						mGetMyInfolistener.onGetMyInfoSuccess(msg);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Requires init's stored context and a listener, then a finished init. It stores the listener
	 * for the user callback, turns a null or empty customData into "", and hands off to
	 * loginToRsdk. The outcome arrives later as user code 2, 5 or 6.
	 */
	@Override
	public void login(final String customData, final LoginListener loginlistener) {
		if (null == mContext || null == loginlistener) {
			RSDKChecker.showErrorMessage("登录失败，参数错误：activity或loginlistener不能为null");
			return;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			loginlistener.onLoginFail("please call init first!");
			return;
		}
		
		mLoginListener = loginlistener;
		
		String pData = "";
		if (null != customData && !"".equals(customData)) {
			pData = customData;
		}
		
		loginToRsdk(pData);
	}

	/**
	 *     判断登陆前是否已经选定了一个渠道，如果已定，则调用RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");方法
	 * ，如果没有找到，则说明用户还没有选定渠道，就调用RSDKUser.getInstance().login("", "");方法
	 * 
	 * 参数说明：
	 *   @customData 自定义透传字段 
	 */
	private void loginToRsdk(String customData) {

		// 设置透传字段
		UserWrapper.setCustomData(customData);
		
		// 获取登陆插件集合，进行判断
		ArrayList<String> loginPluginIdList = RSDKUser.getInstance().getPluginId();
		// 集合大小为1 ， 证明登陆渠道只有一个
		if (loginPluginIdList.size() == 1) {
			// A lone plugin ID is used directly, and the customer-service filter below is skipped
			// in this branch.
			mCurrentLoginPluginId = loginPluginIdList.get(0);
			RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
		} else {
			// 集合中保存的是登陆插件的ID ， 新建一个List保存（过滤了客服插件）
			mLoginPluginIdList = new ArrayList<String>();
			// Plugins that support isCustomerServicePlugin are set aside as the customer-service
			// plugin, with the last such plugin winning; all others become login candidates.
			for (String pluginId : loginPluginIdList) {
				if (!RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")) {
					mLoginPluginIdList.add(pluginId);
				} else {
					mCurrentCustomerServicePluginId = pluginId;
				}
			}
			
			// 去除客服插件后，集合大小为1，则证明去除客服插件后的登陆插件 = 1
			if (mLoginPluginIdList.size() == 1) {
				// With exactly one candidate, that ID is recorded and used for login. With zero or
				// several, login is called without an ID and mCurrentLoginPluginId is left
				// unchanged; apart from this method, setCurrentLoginPluginId is the only code here
				// that sets it.
				mCurrentLoginPluginId = mLoginPluginIdList.get(0);
				RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
			} else {
				//多个渠道
				RSDKUser.getInstance().login("", "");
			}
		}
	}

	/**
	 * Checks arguments and init, stores the listener, then validates ProductInfo through
	 * RSDKChecker; a failed validation returns without calling the listener. It then builds the
	 * flat string map the IAP plugin reads. Pid is the channel pid from the last login, and it is
	 * empty if no login has succeeded.
	 */
	@Override
	public void pay(ProductInfo info, PayListener Paylistener) {
		
		if (null == info || null == Paylistener) {
			RSDKChecker.showErrorMessage("支付失败，参数错误：ProductInfo或pluginPaylistener不能为null");
			return;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			Paylistener.onPayFail("please call init first!");
			return;
		}
		mPayListener = Paylistener;
		
		LogD("pay data:" + info.toString());
		
		// ProductInfo校验不通过则直接返回
		if (!RSDKChecker.checkProductInfo(info)) {
			return;
		}

		Map<String,String> mProductionInfo = new HashMap<String, String>();
		mProductionInfo.put("Product_Price", info.getPrice());
		mProductionInfo.put("Product_Name", info.getProductName());
		mProductionInfo.put("Server_Id", info.getZoneId());
		// Empty optional fields get defaults: count "1", type "gold", role level "1", VIP level
		// "0", currency "CNY" and EXT "".
		mProductionInfo.put("Product_Count", TextUtils.isEmpty(info.getProductCount()) ? "1" : info.getProductCount());
		mProductionInfo.put("Role_Id", info.getGameUserId());
		mProductionInfo.put("Role_Name", info.getRoleUserName());
		mProductionInfo.put("Product_Id", info.getProductId());
		mProductionInfo.put("Product_Type", TextUtils.isEmpty(info.getProductType()) ? "gold" : info.getProductType());
		mProductionInfo.put("Coin_Num", info.getCoinNum());
		mProductionInfo.put("Pid", mPid);
		mProductionInfo.put("Role_Level", TextUtils.isEmpty(info.getRoleLevel()) ? "1" : info.getRoleLevel());
		mProductionInfo.put("Role_Vip_Level", TextUtils.isEmpty(info.getRoleVipLevel()) ? "0" : info.getRoleVipLevel());
		mProductionInfo.put("Third_Pay", "1");
		mProductionInfo.put("Currency_Type", TextUtils.isEmpty(info.getCurrency()) ? "CNY" : info.getCurrency());
		mProductionInfo.put("EXT", TextUtils.isEmpty(info.getPrivateData()) ? "" : info.getPrivateData());

		//获取支付插件ID集合
		ArrayList<String> idArrayList = RSDKIAP.getInstance().getPluginId();
		
		// A single payment plugin is addressed by its ID, which is recorded. With several plugins,
		// or none, the ID-less overload is used.
		if (idArrayList.size() == 1) {
			mCurrentpayPluginId = idArrayList.get(0);
			RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId, mProductionInfo);
		} else {
			RSDKIAP.getInstance().payForProduct(mProductionInfo);
		}
	}
	
	/**
	 * Needs a listener and a finished init, then a ShareInfo whose caption, description, link and
	 * picture URL are all non-empty. The listener is stored before the ShareInfo checks, and
	 * success returns later as share callback code 23.
	 */
	@Override
	public void share(ShareInfo info, ShareListener sharelistener) {
		LogD("call share");
		
		if (null == sharelistener) {
			RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
			return ;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			sharelistener.onShareFail("please call init first!");
			return;
		}

		mSharelistener = sharelistener;
		
		if(null == info){
			RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
			sharelistener.onShareFail("info cannot be null");
			return;
		}

		LogD("share data:" + info.toString());
		
		if(TextUtils.isEmpty(info.getCaption()) || TextUtils.isEmpty(info.getDescription()) 
	             || TextUtils.isEmpty(info.getLink()) || TextUtils.isEmpty(info.getPictureUrl())){
			sharelistener.onShareFail("caption and description and link and picture can not be empty");
			return;
		}

		// The plugin receives one "data" entry holding the JSON text, and the caption is sent as
		// both caption and name.
		Map<String, String> shareInfo = new HashMap<String, String>();
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("callbackHandler", info.getCallback());
			json.put("caption", info.getCaption());
            json.put("description", info.getDescription());
            json.put("link", info.getLink());
            json.put("name", info.getCaption());
            json.put("picture", info.getPictureUrl());
        
            shareInfo.put("data", json.toString());
		} catch (Exception e) {
			sharelistener.onShareFail("share fail");
			e.printStackTrace();
		}
		
		ArrayList<String> sharePluginIdList = RSDKShare.getInstance().getPluginId();
		
		String _currentSharePluginId = "";
		// Same single-plugin rule as pay, except the chosen ID is kept in a local variable and not
		// stored.
		if (sharePluginIdList.size() == 1) {
			_currentSharePluginId = sharePluginIdList.get(0);
			RSDKShare.getInstance().share(_currentSharePluginId, shareInfo);
		} else {
			RSDKShare.getInstance().share(shareInfo);
		}
	}

	/**
	 * 检测是否有网络
	 */
	private boolean networkReachable(Context context) {
		try {
			// A null active network counts as unreachable, and any exception is logged and also
			// counts as no network.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info == null)
				return false;
			return info.isAvailable(); // 当前网络是否可用
		} catch (Exception e) {
			LogE(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * log打印Error级别
	 */
	private void LogE(String msg) {
		// A null message is swapped for an empty string, because Android's Log rejects a null
		// message.
		if (msg == null) {
			Log.e(LOG_TAG, "");
			return;
		}
		Log.e(LOG_TAG, msg);
	}

	/**
	 * log打印Warn级别
	 */
	private void LogW(String msg) {
		// Same null handling as LogE, at warn level.
		if (msg == null) {
			Log.w(LOG_TAG, "");
			return;
		}
		Log.w(LOG_TAG, msg);
	}

	/**
	 * log打印Debug级别
	 */
	private void LogD(String msg) {
		// Same null handling as LogE, at debug level.
		if (msg == null) {
			Log.d(LOG_TAG, "");
			return;
		}
		Log.d(LOG_TAG, msg);
	}

	/**
	 * The body runs once per successful init. The first plugin to report success sets the flag,
	 * reloads the analytics plugin list that the analytics methods loop over, logs activated_app
	 * and posts onInitSuccess to the main thread. Later reports from other plugins are dropped.
	 */
	private void setInitsuccess(String msg,final InitListener initListener) {
		if (!mInitSuccessed) {
			mInitSuccessed = true;
			initPluginIdList();
			
			BootAnalytics();
			
			// A final copy lets the anonymous Runnable capture the message.
			final String initmsg = msg;
			PluginWrapper.postOnMainThread(new Runnable() { 
				
				@Override 
				public void run() { 
					initListener.onInitSuccess(initmsg);
				} 
			});
		}
	}

	/**
	 * Init is checked before the listener, so before init a null listener only produces a log
	 * line. With no recorded login plugin, onGameExit is called at once. If the plugin has its own
	 * exit, that runs on the main thread and comes back as user code 12, which calls onSdkExit and
	 * ends the process.
	 */
	@Override
	public void exit(final ExitListener Exitlistener) {
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		
		if (null == Exitlistener) {
			RSDKChecker.showErrorMessage("退出失败，参数错误：Exitlistener不能为null");
			return;
		}
		
		mExitListener = Exitlistener;

		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			Exitlistener.onGameExit();
			return;
		}
		
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")) {
			PluginWrapper.runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
				}
			});
		} else {
			Exitlistener.onGameExit();
		}
	}
	
	/**
	 * Returns after only a log line if init has not finished, info is null, or the user ID, user
	 * name, zone ID or zone name is empty. Otherwise it maps info onto the framework's
	 * GameUserInfo, with fixed "0" flags, the channel pid, and the event type in both isNew and
	 * logType.
	 */
	@Override
	public void setGameUserInfo(GameUserInfo info) {

		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		
		if (null == info) {
			LogE("GameUserInfo == NULL");
			return;
		}
		
		if (TextUtils.isEmpty(info.getGameUserId()) || TextUtils.isEmpty(info.getGameUserName())
				|| TextUtils.isEmpty(info.getZoneID()) || TextUtils.isEmpty(info.getZoneName())) {
			LogE(info.toString());
			return;
		}

		LogD("setGameUserInfo data:" + info.toString());
		
		com.peltetra.framework.GameUserInfo gInfo = new com.peltetra.framework.GameUserInfo();
		gInfo.platformUserID = mPid;
		gInfo.isPayUser = "0";
		gInfo.gameUserID = info.getGameUserId();
		gInfo.zoneID = info.getZoneID();
		gInfo.gameUserName = info.getGameUserName();
		gInfo.zoneName = info.getZoneName();
		gInfo.backday = "0";
		gInfo.inGuide = "0";
		gInfo.isNew = info.getEventType();
		gInfo.level = String.valueOf(info.getLevel());
		gInfo.logType = info.getEventType();

		JSONObject time = null;
		// When a createTime is given, extData becomes {"createTime": value}; an empty createTime
		// or a JSON error leaves extData as "".
		if(!TextUtils.isEmpty(info.getCreateTime())){
			time = new JSONObject();
			try{
				time.put("createTime",info.getCreateTime());
			}catch (JSONException e) {
				time = null;
			}
		}
		gInfo.extData = (time==null)?"":time.toString();

		// Uses the login plugin ID exactly as currently recorded, which stays null until
		// loginToRsdk or setCurrentLoginPluginId sets it.
		RSDKUser.setGameUserInfo(mCurrentLoginPluginId, gInfo);
	}

	/**
	 * A null message becomes "" inside {"message": ...}. The result returns as social code 24, and
	 * an exception thrown while building the call goes straight to onInviteFail.
	 */
	@Override
	public void invite(String message, InviteListener invitelistener) {
		LogD("call invite");
		
		if (null == invitelistener) {
			RSDKChecker.showErrorMessage("邀请失败，参数错误：invitelistener不能为null");
			
			return ;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			invitelistener.onInviteFail("please call init first!");
			return;
		}
		
		mInvitelistener = invitelistener;
		
		JSONObject data = new JSONObject();
		try {
			data.put("message", message==null?"":message);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("data", data.toString());
			RSDKSocial.getInstance().inviteFriend(paramMap);
		} catch (Exception e) {
			invitelistener.onInviteFail("message:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Requires init and a recorded login plugin. A plugin without bindAccount fails at once; a
	 * supporting plugin is called on the main thread with an empty JSON object and answers through
	 * user codes 22, 32 or 34.
	 */
	@Override
	public void bindAccount(final BindAccountListener bindAccountlistener) {
		LogD("call bindAccount");
		
		if (null == bindAccountlistener) {
			RSDKChecker.showErrorMessage("绑定账号失败，参数错误：bindAccountlistener不能为null");
			return ;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			bindAccountlistener.onBindFail("please call init first!");
			return;
		}

		mBindAccountListener = bindAccountlistener;
		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			bindAccountlistener.onBindFail("you haven't login yet");
			return;
		}
		if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")){
			PluginWrapper.runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					// 调用渠道绑定账号接口进行绑定
					JSONObject json = new JSONObject();
					RSDKParam param = new RSDKParam(json.toString());
					RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "bindAccount", param);
				}
			});
		}else{
			bindAccountlistener.onBindFail("plugin unsupport bindaccount");
		}
	}

	/**
	 * Asks the social plugin for the id, picture and name fields, with "icon" as defaultIcon; the
	 * answer comes through social code 29.
	 */
	@Override
	public void getMyInfo(GetMyInfoListener getMyInfolistener) {
		LogD("call getMyInfo");
		
		if (null == getMyInfolistener) {
			RSDKChecker.showErrorMessage("getMyInfo失败，参数错误：getMyInfolistener不能为null");
			return ;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			getMyInfolistener.onGetMyInfoFail("please call init first!");
			return;
		}
		
		mGetMyInfolistener = getMyInfolistener;
		JSONObject map = new JSONObject();
		try {
			map.put("fields", "id,picture,name");
			map.put("defaultIcon","icon");
			RSDKParam param = new RSDKParam(map.toString());
			RSDKSocial.getInstance().callFunction("getMyInfo", param);
		} catch (Exception e) {
			getMyInfolistener.onGetMyInfoFail("message:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the picture, name and installed fields of friends, with "icon" as defaultIcon; the
	 * answer comes through social code 26.
	 */
	@Override
	public void getFriendsInfo(GetFriendsInfoListener getFriendsInfolistener) {
		LogD("call getFriendsInfo");
		
		if (null == getFriendsInfolistener) {
			RSDKChecker.showErrorMessage("获取好友列表失败，参数错误：getFriendsInfolistener不能为null");
			return ;
		}
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			getFriendsInfolistener.onGetFriendsInfoFail("please call init first!");
			return;
		}
		
		mGetFriendsInfolistener = getFriendsInfolistener;
		JSONObject map = new JSONObject();
		
		try {
			map.put("fields", "picture,name,installed");
			map.put("defaultIcon","icon");
			
			RSDKParam param = new RSDKParam(map.toString());
			RSDKSocial.getInstance().callFunction("getFriendsInfo", param);
		} catch (Exception e) {
			getFriendsInfolistener.onGetFriendsInfoFail("message:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns the login plugin's customAction string. It returns "" when init has not finished,
	 * activity is null, no login plugin is recorded, or customAction is unsupported; activity is
	 * only null-checked and not used otherwise.
	 */
	@Override
	public String getCurrencyInfo(Activity activity) {
		LogD("call getCurrencyInfo");
		
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return "";
		}
		
		if (null == activity) {
			LogE("activity is null");
			return "";
		}
		
		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			LogE("plugin unsupport");
			return "";
		}
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "customAction")) {
			LogD("currencyInfo:" + RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction"));
			return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction");
		}
		return "";
	}

	/**
	 * Needs a prior login call for its listener, plus a finished init and a recorded login plugin.
	 * It prefers the plugin's accountSwitch, then logout, with results coming back through the
	 * user callback; a plugin with neither is reported as switched at once.
	 */
	@Override
	public void accountSwitch() {
		LogD("call accountSwitch");
		
		if (null == mLoginListener) {
			LogE("you haven't call login yet");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			mLoginListener.onAccountSwitchFail("please call init first!");
			return;
		}
		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			mLoginListener.onAccountSwitchFail("you haven't login yet!");
			LogE("plugin unsupport");
			return;
		}

		// 账号切换（用户重新登陆）
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "accountSwitch")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "accountSwitch");
		} else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "logout")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "logout");
		} else {
			mLoginListener.onAccountSwitchSuccess("Account Switch Success");
		}
	}

	/**
	 * No init check. The location int is wrapped in RSDKParam, and nothing happens if the plugin
	 * lacks showToolBar.
	 */
	@Override
	public void showToolBar(int location) {
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", new RSDKParam(location));
		}
	}

	/**
	 * No init check; nothing happens if the plugin lacks hideToolBar.
	 */
	@Override
	public void hideToolBar() {
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
		}
	}

	/**
	 * Returns quietly without a login listener, a finished init or a recorded plugin. Answers
	 * arrive as user codes 35 to 37 on the login listener.
	 */
	@Override
	public void antiAddictionQuery() {
		LogD("call antiAddictionQuery");
		
		if (null == mLoginListener) {
			LogE("you haven't call login yet");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
			return;
		}
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "antiAddictionQuery")) {
			RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "antiAddictionQuery");
		}
	}

	/**
	 * 判断sdk是否初始化成功
	 * @return
	 */
	private boolean checkInitCalled() {
		return mInitSuccessed;
	}

	/**
	 * 获取渠道ID
	 */
	@SuppressWarnings("unused")
	private String getChannelid(Activity activity) {
		String channelid = "";
		try {
			// Looks up the currency string, then reads a developer-info entry holding
			// comma-separated key=value pairs. For example, "A=1,B=2" with currency "B" returns
			// "2". Pairs that do not split into exactly two parts are skipped.
			String currency_type = getCurrencyInfo(activity);
			
			if (!TextUtils.isEmpty(currency_type)) {
				Hashtable<String, String> devinfo = Wrapper.getDeveloperInfo();
				if (devinfo.containsKey("movga_currency_subappid")) {
					String product_ids = devinfo.get("movga_currency_subappid");
					if (!TextUtils.isEmpty(product_ids)) {
						JSONObject projuctIDs = new JSONObject();
						LogD("currency_subappids:" + product_ids);
						String[] strs = product_ids.split(",");
						for (int i = 0; i < strs.length; i++) {
							if (strs[i].split("=").length == 2) {
								projuctIDs.put(strs[i].split("=")[0], strs[i].split("=")[1]);
							}
						}
						if (!TextUtils.isEmpty(projuctIDs.optString(currency_type))) {
							LogD("subappid:" + projuctIDs.optString(currency_type));
							return projuctIDs.optString(currency_type);
						}
					}
					
				}
			}
		} catch (Exception e) {
			LogE((e.getMessage()));
		}
		// If there is no currency match, or parsing threw, it falls back to the channel sub-app ID
		// parameter and finally to an empty string.
		if (!TextUtils.isEmpty(Wrapper.getChannelParm_r_sub_app_id(""))) {
			return Wrapper.getChannelParm_r_sub_app_id("");
		}
		return channelid;
	}

	/**
	 * Delegates directly, with no init check.
	 */
	@Override
	public String getSubAppId() {
		return RSDK.getSubAppId();
	}

	/**
	 * Targets the customer-service plugin that loginToRsdk sets aside only when several user
	 * plugins exist. With a single user plugin that ID stays unset, and the method returns after a
	 * log line.
	 */
	@Override
	public void showCustomerService(CustomerServiceInfo info) {
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		
		if (null == info) {
			RSDKChecker.showErrorMessage("显示客服失败，参数错误：CustomerServiceInfo不能为null");
			return;
		}

		LogD("showCustomerService info:" + info.toString());
		
		if (TextUtils.isEmpty(info.getGameUserId()) || TextUtils.isEmpty(info.getGameUserName())
				|| TextUtils.isEmpty(info.getZoneId())) {
			RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
			return;
		}
		if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
			LogE("you haven't login yet");
			return;
		}
		// Sends roleId, roleName, level and zoneId as JSON to showFAQs; a JSON exception is only
		// printed.
		if (RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId, "showFAQs")) {
			//传入玩家相关信息
			JSONObject data = new JSONObject();
			try {
				data.put("roleId", info.getGameUserId());
				data.put("roleName", info.getGameUserName());
				data.put("level", info.getLevel());
				data.put("zoneId", info.getZoneId());
				RSDKParam param = new RSDKParam(data.toString());
				RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId, "showFAQs", param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogE("showFAQs unsupport");
		}
	}

	/**
	 * Falls back to an empty list when the analytics plugin returns null, so the analytics loops
	 * below always have a non-null list. Before init succeeds the list is the empty field default,
	 * so those methods send nothing.
	 */
	private void initPluginIdList() {
		mAnalyticsPluginIdList = new ArrayList<String>();
		if(RSDKAnalytics.getInstance().getPluginId()!=null){
			mAnalyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
		}
	}
	
	/**
	 * 将用户统计信息整合进Map中
	 */
	private HashMap<String, String> formatUserAnalticsDataToMap(AnalyticsInfo info) {

		// platform_user_id is the merged prefix-plus-pid ID. Empty level and VIP level default to
		// "0" here, whereas payAnalytics defaults level to "1".
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("game_user_id", info.getGameUserID());
		params.put("game_user_name", info.getGameUserName());
		
		params.put("platform_user_id", mPrefixPid);
		params.put("timestamp", info.getRegistTimestamp());		
		params.put("level", TextUtils.isEmpty(info.getRoleLevel())?"0":info.getRoleLevel());
		params.put("vip_level", TextUtils.isEmpty(info.getRoleVipLevel())?"0":info.getRoleVipLevel());
		params.put("server_id", info.getZoneID());
		params.put("server_name", info.getZoneName());

		return params;
	}
	
	/**
	 * Logs activated_app with an empty map to each analytics plugin, reading the plugin list
	 * directly rather than through mAnalyticsPluginIdList.
	 */
	private void BootAnalytics(){
		ArrayList<String> pluginIdList  = RSDKAnalytics.getInstance().getPluginId();
		Map<String, String> params = new HashMap<String, String>();

		for (String pluginId : pluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", params);
		}
	}

	/**
	 * RSDKChecker validates info under the login label, and the shared map is sent as
	 * completed_login to every analytics plugin.
	 */
	@Override
	public void loginAnalytics(AnalyticsInfo info) {
		if (!RSDKChecker.checkUserAnalyticsData(info, "登录")) {
			return;
		}
		HashMap<String, String> params = formatUserAnalticsDataToMap(info);
		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_login", params);
		}
	}

	/**
	 * Same map as loginAnalytics, validated under the registration label and sent as
	 * completed_registration.
	 */
	@Override
	public void registAnalytics(AnalyticsInfo info) {
		if (!RSDKChecker.checkUserAnalyticsData(info, "注册")) {
			return;
		}
		HashMap<String, String> params = formatUserAnalticsDataToMap(info);
		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", params);
		}
	}

	/**
	 * Same map as loginAnalytics, validated under the level-up label and sent as user_update.
	 */
	@Override
	public void updateAnalytics(AnalyticsInfo info) {
		if (!RSDKChecker.checkUserAnalyticsData(info, "升级")) {
			return;
		}
		HashMap<String, String> params = formatUserAnalticsDataToMap(info);
		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", params);
		}
	}

	/**
	 * @String gameUserID
	 * @String zoneID
	 */
	@Override
	public void onlineAnalytics(AnalyticsInfo info) {
		
		if (null == info) {
			RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：AnalyticsInfo不能为null");
			return;
		}
		if (TextUtils.isEmpty(info.getGameUserID())) {
			RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");
			return ;
		}
		if (TextUtils.isEmpty(info.getZoneID())) {
			RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");
			return ;
		}
		// The regex alone would also accept an empty string, but the emptiness check above already
		// rejects that case. For example, "12" passes and "s12" is rejected. Only game_user_id and
		// server_id are sent, as the heartbeat event.
		if (!info.getZoneID().matches("^[0-9]*$")) {
			RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return ;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("game_user_id", info.getGameUserID());
		params.put("server_id", info.getZoneID());
		
		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "heartbeat", params);
		}
	}
	
	/**
	 * @String gameUserID
	 * @String zoneID
	 */
	@Override
	public void tutorialAnalytics(AnalyticsInfo info) {
		if (null == info) {
			RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：AnalyticsInfo不能为null");
			return;
		}
		if (TextUtils.isEmpty(info.getGameUserID())) {
			RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串");
			return ;
		}
		if (TextUtils.isEmpty(info.getZoneID())) {
			RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID不能为null或空字符串");
			return ;
		}
		// Same digit rule as onlineAnalytics; the same two fields are sent as completed_tutorial.
		if (!info.getZoneID().matches("^[0-9]*$")) {
			RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return ;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_user_id", info.getGameUserID());
		params.put("server_id", info.getZoneID());

		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", params);
		}
	}
	
	/**
	 * @String gameUserID
	 * @String zoneID
	 * @String step
	 */
	@Override
	public void tutorialStepAnalytics(AnalyticsInfo info) {
		
		if (null == info) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：AnalyticsInfo不能为null");
			return;
		}
		if (TextUtils.isEmpty(info.getGameUserID())) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串");
			return ;
		}
		if (TextUtils.isEmpty(info.getZoneID())) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID不能为null或空字符串");
			return ;
		}
		if (!info.getZoneID().matches("^[0-9]*$")) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
			return ;
		}
		if (TextUtils.isEmpty(info.getStep())) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step不能为null或空字符串");
			return ;
		}
		// step follows the same digits-only rule as zoneID, so "3" passes and "3a" does not.
		if (!info.getStep().matches("^[0-9]*$")) {
			RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成");
			return ;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_user_id", info.getGameUserID());
		params.put("server_id", info.getZoneID());
		params.put("step", info.getStep());

		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "tutorial_step", params);
		}
	}

	/**
	 * @String gameUserID
	 * @String OrderID
	 * @String price
	 * @String CoinNum
	 */
	@Override
	public void payAnalytics(AnalyticsInfo info) {
		
		// The defaults match pay(): level "1", VIP level "0", currency "CNY", transaction count
		// "1" and content type "gold". The coin number is sent as num_items.
		if (!RSDKChecker.checkPayAnalyticsData(info)) {
			return ;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_user_id", info.getGameUserID());
		params.put("game_user_name", info.getGameUserName());
		params.put("platform_user_id", mPrefixPid);//融合PID
		
		params.put("level", TextUtils.isEmpty(info.getRoleLevel())?"1":info.getRoleLevel());
		params.put("vip_level", TextUtils.isEmpty(info.getRoleVipLevel())?"0":info.getRoleVipLevel());
		params.put("server_id", info.getZoneID());
		params.put("server_name", info.getZoneName());
		params.put("game_orderid", info.getOrderID());
		params.put("currency", TextUtils.isEmpty(info.getCurrency())?"CNY":info.getCurrency());
		params.put("price", info.getPrice());
		params.put("num_items", info.getCoinNum());
		params.put("num_transactions", TextUtils.isEmpty(info.getProductCount())?"1":info.getProductCount());
		params.put("content_type", TextUtils.isEmpty(info.getProductType())?"gold":info.getProductType());
		for (String pluginId : mAnalyticsPluginIdList) {
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_pay", params);
		}
	}

	/**
	 * The listener is stored only after init has finished; push init success then arrives as push
	 * code 1.
	 */
	@Override
	public void startPush(PushListener pushListener){
		if (null == pushListener) {
			RSDKChecker.showErrorMessage("推送失败，参数错误：pushListener不能为null");
			return;
		}
		if (!checkInitCalled()) {
			LogE("please call init first!");
			pushListener.onPushInitFail("please call init first!");
			return;
		}
		mPushListener = pushListener;
		
		RSDKPush.getInstance().startPush();
	}
	
	/**
	 * This and the alias and tag methods below only log when called before init finishes, and
	 * otherwise pass straight through to the push plugin.
	 */
	@Override
	public void closePush(){
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		RSDKPush.getInstance().closePush();
	}
	
	@Override
	public void setAlias(String alias){
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		RSDKPush.getInstance().setAlias(alias);
	}
	
	@Override
	public void delAlias(String alias){
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		RSDKPush.getInstance().delAlias(alias);
	}
	
	@Override
	public void setTags(ArrayList<String> tagList){
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		RSDKPush.getInstance().setTags(tagList);
	}
	
	@Override
	public void delTags(ArrayList<String> tagList){
		if (!checkInitCalled()) {
			LogE("please call init first!");
			return;
		}
		RSDKPush.getInstance().delTags(tagList);
	}
	
	/**
	 * The lifecycle forwards below have no init check, so they reach the plugins even before init.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStart() {
		PluginWrapper.onStart();
	}

	@Override
	public void onPause() {
		PluginWrapper.onPause();
	}

	@Override
	public void onResume() {
		PluginWrapper.onResume();
	}

	@Override
	public void onStop() {
		PluginWrapper.onStop();
	}

	@Override
	public void onRestart() {
		PluginWrapper.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		PluginWrapper.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Plugins get onDestroy before the plugin system is released. The singleton keeps its fields,
	 * mInitSuccessed included.
	 */
	@Override
	public void onDestory(){
		PluginWrapper.onDestroy();
		RSDK.getInstance().release();
	}

	/**
	 * Records the login plugin ID that exit, bindAccount, accountSwitch and the toolbar calls
	 * target. loginToRsdk records it by itself only when exactly one candidate remains.
	 */
	public void setCurrentLoginPluginId(String currentLoginPluginId) {
		this.mCurrentLoginPluginId = currentLoginPluginId;
	}
}
