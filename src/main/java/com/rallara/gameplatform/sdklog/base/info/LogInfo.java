/*
 * Holds one logged event as an event ID, a parameter string and a timestamp, each set and read
 * through plain accessors and printed by toString.
 */
package com.rallara.gameplatform.sdklog.base.info;

public class LogInfo {

    /**
     * 事件ID
     */
     private String mEventId;
     /**
     * 参数信息
     */
     private String mEventValue;
     /**
     * 事件时间戳
     */
     private double mLogTime;

     public String getEventId() {
         return mEventId;
     }

     public void setEventId(String mEventId) {
         this.mEventId = mEventId;
     }

     public String getEventValue() {
         return mEventValue;
     }

     public void setEventValue(String mEventValue) {
         this.mEventValue = mEventValue;
     }

     public double getLogTime() {
         return mLogTime;
     }

     /**
      * The time is kept as a double and is 0.0 until set; the two strings stay null until their
      * setters run.
      */
     public void setLogTime(double mLogTime) {
         this.mLogTime = mLogTime;
     }

     @Override
     public String toString() {
         return "LogInfo [mEventId=" + mEventId + ", mEventValue="
                 + mEventValue + ", mLogTime=" + mLogTime
                + "]";
    }
    
    
    
}
