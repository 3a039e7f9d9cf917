package com.common.gmacs.utils;

import android.text.TextUtils;

public class ImageUtil {

    /**
     * 给图片地址拼接宽高参数
     * @param origin 原图片地址
     * @param height 高
     * @param width  宽
     * @return 带宽高参数的 url
     */
    public static String makeUpUrl(String origin, int height, int width) {
        // Null or empty origin gives "" rather than a bare query.
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        // Height comes first: ("a.jpg", 100, 200) gives "a.jpg?h=100&w=200".
        return origin + "?h=" + height + "&w=" + width;
    }
}
