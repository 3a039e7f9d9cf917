/*
 * Counts a touch as a click when its distance from the start point, cut to an int, is under 20;
 * from (0,0) to (12,16) the distance is 20, so that is not a click.
 */
package com.dortefen.bangbang.uicomponents.pictureediter.util;

/**
 * @Description:计算类
 */
public class CalculateUtil {
    public static boolean isClick(int x0, int y0, int x, int y) {
        boolean boo = false;
        double distance = 0;
        distance = Math.sqrt((x0 - x) * (x0 - x) + (y0 - y) * (y0 - y));
        if ((int) distance < 20) {
            boo = true;
        }
        return boo;
    }
}
