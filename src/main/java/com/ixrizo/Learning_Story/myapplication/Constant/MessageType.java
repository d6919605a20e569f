/*
 * Integer codes for message kinds, one to seven: daily, inform, post, report, attendance, cook,
 * events.
 */
package com.ixrizo.Learning_Story.myapplication.Constant;

public interface MessageType {

//    1日志，2通知 ，3观察，4报告，5考勤，6食谱，7活动

   int MESSAGE_DAILY=1;
   int MESSAGE_INFORM=2;
   int MESSAGE_POST=3;
    int MESSAGE_REPORT=4;
    int MESSAGE_ATTENDANCE=5;
    int MESSAGE_COOK=6;
    int MESSAGE_Events=7;
}
