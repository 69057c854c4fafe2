package com.peltetra.framework.controller;

/**
 * init接口返回结果监听
 * 
 */
public interface InitListener 
{
    /**
     * 渠道初始化成功
     */
    public void onInitSuccess(String msg);

    /**
     * 渠道初始化失败
     * @param errorMsg 失败错误信息
     */
    public void onInitFail(String errorMsg);
}
