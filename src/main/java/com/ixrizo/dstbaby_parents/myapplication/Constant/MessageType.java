package com.ixrizo.dstbaby_parents.myapplication.Constant;

/**
 * 消息类型
 */
public interface MessageType {
    /**
     * 日志(图片)
     */
    int MESSAGE_DAILY = 1;
    /**
     * 公告
     */
    int MESSAGE_INFORM = 2;
    /**
     * 校务
     */
    int MESSAGE_POST = 3;
    /**
     * 报备
     */
    int MESSAGE_REPORT = 4;
    /**
     * 签到
     */
    int MESSAGE_ATTENDANCE = 5;
    /**
     * 用餐 (食谱) COOK
     */
    int MESSAGE_COOK = 6;
    /**
     * 活动 Events
     */
    int MESSAGE_Events = 7;


}
