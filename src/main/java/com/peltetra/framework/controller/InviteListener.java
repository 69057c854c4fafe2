package com.peltetra.framework.controller;

/**
 * 邀请接口
 *
 */
public interface InviteListener {
    /**
     * 邀请成功
     * @param msg 返回msg
     */
    public void onInviteSuccess(String msg);
    /**
     * 邀请失败
     * @param msg 返回msg
     */
    public void onInviteFail(String msg);
}
