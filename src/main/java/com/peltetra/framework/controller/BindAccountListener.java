package com.peltetra.framework.controller;

/**
 * 账号绑定接口
 * 
 */
public interface BindAccountListener 
{
	/**
	 * 账号绑定成功
	 * @param msg 返回msg
	 */
    public void onBindSuccess(String msg);
    /**
     * 账号绑定失败
     * @param msg 返回msg
     */
    public void onBindFail(String msg);
    /**
     * 账号绑定取消
     */
    public void onBindcancel();
}
