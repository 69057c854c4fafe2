package com.peltetra.framework.controller;

/**
 * pay接口返回结果监听
 * 
 */
public interface PayListener 
{
	/**
	 * 购买成功
	 * @param msg 返回msg
	 */
	public void onPaySuccess(String msg);
	/**
	 * 购买失败
	 * @param msg 失败信息
	 */
	public void onPayFail(String msg);
	/**
	 * 购买取消
	 * 
	 */
	public void onPayCancel(String msg);
}
