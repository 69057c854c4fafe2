package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * login接口返回结果监听
 * 
 * 对登录流程的结果处理
 *
 */
public interface LoginListener
{
    /**
     * 登录成功
     * 
     */
    public void onLoginSuccess(UserInfo userInfo);

    /**
     * 登录失败
     * @param errorMsg 失败错误信息
     */
    public void onLoginFail(String errorMsg);

    /**
     * 取消登录
     * @param msg 返回msg
     */
    public void onLoginCancel(String msg);
    
    /**
    *切换账号成功
    */
   public void onAccountSwitchSuccess(String msg);

   /**
    * 切换账号失败
    * @param errorMsg 失败错误信息
    */
   public void onAccountSwitchFail(String errorMsg);

   /**
    * 取消切换账号
    * @param msg 返回msg
    */
   public void onAccountSwitchCancel(String msg);

   /**
    * 用户没有认证身份
    * @param msg 返回msg
    */
    public void onAntiAddictionQueryNoCertification(String msg);

    /**
     * 用户未成年
     * @param msg 返回msg
     */
    public void onAntiAddictionQueryNoAdult(String msg);

    /**
     * 用户已成年
     * @param msg 返回msg
     */
    public void onAntiAddictionQueryAdult(String msg);
}
