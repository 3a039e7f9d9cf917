/*
 * Produces random UUID strings, either in standard hyphenated form or with the hyphens removed,
 * logging any failure under the class tag.
 */
package com.dortefen.loginsdk.utils.network;

import java.util.UUID;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.tag.TagUtils;

/**
 * Uuid生成相关的工具类。
 *
 */
public class UuidUtils {
    private static final String TAG = TagUtils.getPrefixedTag(UuidUtils.class);

    public static String generateCompactUuid(int length) {

        String result = null;
        try {
            // 获取一个随机UUID
            String uuid = UUID.randomUUID().toString();
            // The cuts skip indexes 8, 13, 18 and 23, which hold the hyphens of the 36-character
            // form, so the result is 32 hex characters.
            result = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
                    + uuid.substring(19, 23) + uuid.substring(24);

        } catch (Exception e) {
            SdkLogger.logErrorCompat(TAG, "get uuid exception : ", e);
        }
        // Stays null if building the string threw.
        return result;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


}
