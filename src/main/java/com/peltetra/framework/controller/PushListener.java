package com.peltetra.framework.controller;

/**
 * 推送初始化状态接口
 */
public interface PushListener {
    /**
     * 推送启动成功
     * @param msg 返回msg
     */
    public void onPushInitSuccess(String msg);
    /**
     * 推送启动失败
     * @param msg 返回msg
     */
    public void onPushInitFail(String msg);
}
