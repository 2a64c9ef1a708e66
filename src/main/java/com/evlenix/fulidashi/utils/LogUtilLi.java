/*
 * A lazily created singleton whose logger method accepts an extra tag and a message and does
 * nothing with them.
 */
package com.evlenix.fulidashi.utils;

public class LogUtilLi {

    private static LogUtilLi logUtil;

    private LogUtilLi() {
    }

    public static LogUtilLi getInstance() {
        if (null == logUtil) {
            logUtil = new LogUtilLi();
        }
        return logUtil;
    }

    public void logger(String extra, String msg) {
    }
}
