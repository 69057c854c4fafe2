package com.peltetra.framework.controller;

/**
 * 用户信息获取接口
 *
 */
public interface GetMyInfoListener {
    /**
     * 用户信息获取成功
     * @param msg 返回msg
     */
    public void onGetMyInfoSuccess(String msg);
    /**
     * 用户信息获取失败
     * @param msg 返回msg
     */
    public void onGetMyInfoFail(String msg);
}
