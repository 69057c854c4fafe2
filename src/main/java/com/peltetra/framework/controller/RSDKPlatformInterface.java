package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;

/**
 * Contract each channel implementation fills in; every method is abstract, so nothing is done
 * here. Results come back through the listener passed to init, login, bindAccount, exit, pay,
 * share, invite, getMyInfo, getFriendsInfo and startPush. accountSwitch and antiAddictionQuery
 * take no listener of their own, while LoginListener carries the account-switch and anti-addiction
 * callbacks. The analytics methods, setGameUserInfo, the alias and tag methods and
 * showCustomerService report nothing back. onActivityResult through onDestory take the same
 * arguments as the Activity callbacks they are named after. The last one is spelled onDestory, so
 * a subclass that defines only onDestroy stays abstract.
 */
public abstract class RSDKPlatformInterface 
{
    /**
     * 设置是否是调试模式
     * @param isDebug
     */
	public abstract void setDebug(boolean isDebug);
	
	/**
	 * 渠道初始化
	 */
	public abstract void init(Context context,String appKey,String appSecret,String privateKey,InitListener listener);
	
	/**
     * 获取子游戏ID
     */
    public abstract String getSubAppId();
	
    /**
     * 登录
     */
    public abstract void login(String loginArgsMap,LoginListener listener);
        
    /**
    * 账号切换
    */
   public abstract void accountSwitch();

   /**
     * 显示渠道视窗
     * @param alignment 方向
     * Middle Top Right
     * Middle Top Left 
     * Top Right
     * Top Left
     * Middle Right
     * Middle Left 
     * Middle Center
     * Bottom Right
     * Bottom Left
     * Bottom Center  
     */
    public abstract void showToolBar(int alignment);

    /**
     * 隐藏渠道视窗
     */
    public abstract void hideToolBar();
        
    /**
     * 绑定账号
     */
    public abstract void bindAccount(BindAccountListener listener);
    
    /**
    * 退出游戏
    */
    public abstract void exit(ExitListener listener);
    
    /**
     * 用户防沉迷查询
     */
    public abstract void antiAddictionQuery();
    
    /**
     * 设置游戏用户信息
     * @param gameUserInfo
     */
    public abstract void setGameUserInfo(GameUserInfo gameUserInfo);
    	
	/**
	 * 商品购买
	 */
	public abstract void pay(ProductInfo productInfo, PayListener listener);
	
	/**
	 * 获取计费点列表
	 */
	public abstract String getCurrencyInfo(Activity activity);
	
    /**
     * 分享
     */
    public abstract void share(ShareInfo shareInfo,ShareListener listener);

    /**
     * 邀请游戏好友
     */
    public abstract void invite(String invateParams,InviteListener listener);

    /**
     * 获取用户信息
     */
    public abstract void getMyInfo(GetMyInfoListener listener);

    /**
     * 获取游戏好友信息
     */
    public abstract void getFriendsInfo(GetFriendsInfoListener listener);

   /**
    * 渠道客服调用
    */
   public abstract void showCustomerService(CustomerServiceInfo customerServiceInfo);

    /**
     * 数据统计登录
     */
    public abstract void loginAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 数据统计注册
     */
    public abstract void registAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 数据统计账号信息更新
     */
    public abstract void updateAnalytics(AnalyticsInfo analyticsInfo);
    /**
     * 同步在线时长
     * @param analyticsInfo 统计信息
     */
    public abstract void onlineAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 数据统计教程开始
     */
    public abstract void tutorialAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 数据统计教程步骤
     */
    public abstract void tutorialStepAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 数据统计支付
     */
    public abstract void payAnalytics(AnalyticsInfo analyticsInfo);

    /**
     * 初始化推送平台
     * @param listener 回调处理
     */
    public abstract void startPush(PushListener listener);
    
    /**
     * 关闭推送平台
     */
    public abstract void closePush();

    /**
     * 设置一个别名
     * @param name 别名名称
     */
    public abstract void setAlias(String name);

    /**
     * 删除推送别名
     * @param name 别名名称
     */
    public abstract void delAlias(String name);

    /**
     * 设置标签
     * @param name 标签数据
     */
    public abstract void setTags(ArrayList<String> name);

    /**
     * 删除标签
     * @param name 标签数据
     */
    public abstract void delTags(ArrayList<String> name);

	/**
	 * onActivityResult
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * onStart
	 */
	public abstract void onStart();
	
	/**
	 * onPause
	 */
	public abstract void onPause();
	
	/**
	 * onResume
	 */
	public abstract void onResume();
	
	/**
	 * onStop
	 */
	public abstract void onStop();
	
	/**
	 * onRestart
	 */
	public abstract void onRestart();
	
	/**
	 * onNewIntent
	 */
	public abstract void onNewIntent(Intent intent);
	
	/**
	 * onWindowFocusChanged
	 */
	public abstract void onWindowFocusChanged(boolean hasFocus);
	
	/**
	 * onDestroy
	 */
	public abstract void onDestory();
}
