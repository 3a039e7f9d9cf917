/*
 * Default ILogger that sends every message, with or without a throwable, to Android's debug log
 * under the tag given to setTag.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * 默认的日志输出类，Android系统的Log.d方法
 * 
 * 
 */
public class AndroidLogger implements ILogger {

    /**
     * Stays null until setTag is called.
     */
    String tag;

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Log.d(tag, message);
    }

    @Override
    public void log(String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

}
