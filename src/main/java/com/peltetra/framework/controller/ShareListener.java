package com.peltetra.framework.controller;

/**
 * 分享接口返回结果监听
 * 
 */
public interface ShareListener 
{
    /**
     * 分享成功
     * @param msg 返回msg
     */
    public void onShareSuccess(String msg);
    /**
     * 分享失败
     * @param msg 失败msg
     */
    public void onShareFail(String msg);
}
