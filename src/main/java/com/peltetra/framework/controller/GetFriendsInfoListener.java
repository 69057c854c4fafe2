package com.peltetra.framework.controller;

/**
 * 获取游戏好友信息接口
 *
 */
public interface GetFriendsInfoListener {
    /**
     * 获取游戏好友信息成功
     * @param msg 返回msg
     */
    public void onGetFriendsInfoSuccess(String msg);
    /**
     * 获取游戏好友信息失败
     * @param msg 返回msg
     */
    public void onGetFriendsInfoFail(String msg);
}
