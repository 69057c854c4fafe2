/*
 * Mutable holder for a player's game profile, with every field a string that defaults to empty.
 * Callers fill the public fields directly, and toString renders them all for logging.
 */
package com.peltetra.framework;

/**
 * 用户接口辅助类
 */
public class GameUserInfo {

    //游戏内玩家ID（唯一标识）
    public String gameUserID = "";
    //渠道平台侧用户账号（渠道内唯一标示）
    public String platformUserID = "";
    //游戏内玩家名称
    public String gameUserName = "";
    //玩家所在区服ID
    public String zoneID = "";
    //玩家所在区服名称
    public String zoneName = "";
    //玩家等级
    public String level = "";
    public String backday = "";
    //标志是否是新角色
    public String isNew = "";
    //标志玩家是否在引导阶段
    public String inGuide = "";

    //log类型
    public String logType = "";

    //是否充值用户
    public String isPayUser = "";

    //注册时间
    public String registTime = "";

    //扩展数据
    public String extData = "";

    /**
     * Lists the fields in declaration order as name=value pairs inside "GameUserInfo [...]", so a
     * new field must be added here too to appear in logs.
     */
    @Override
    public String toString() {
        return "GameUserInfo [gameUserID=" + gameUserID + ", platformUserID="
                + platformUserID + ", gameUserName=" + gameUserName + ", zoneID="
                + zoneID + ", zoneName=" + zoneName + ", level=" + level
                + ", backday=" + backday + ", isNew=" + isNew + ", inGuide="
                + inGuide + ", logType=" + logType + ", isPayUser=" + isPayUser
                + ", registTime=" + registTime + ", extData=" + extData + "]";
    }

}
