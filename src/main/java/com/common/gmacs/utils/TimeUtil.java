/*
 * Formats a second count as MM:SS, or as HH:MM:SS from one hour up. For example, 3725 gives hours
 * 1, minutes 62 % 60 = 2 and seconds 5, so "01:02:05".
 */
package com.common.gmacs.utils;

import java.util.Formatter;

public class TimeUtil {
    public static String secondsToClockTime(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);
        int hours = (totalSeconds / 60) / 60;

        Formatter formatter = new Formatter();
        return (hours > 0) ? formatter.format("%02d:%02d:%02d", hours, minutes % 60, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
