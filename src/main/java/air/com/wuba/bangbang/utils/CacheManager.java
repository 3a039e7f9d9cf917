/*
 * Clears cached data: with the SD card mounted it deletes the directory at AppConfig.cacheDirPath,
 * otherwise it empties the in-memory map if one is set.
 */
package air.com.wuba.bangbang.utils;

import air.com.wuba.bangbang.AppConfig;

import java.util.Map;

/**
 * @className:CacheManager.java
 * @description:缓存集合
 */
public class CacheManager {
    private static Map<String, String> cache;

    public static void clearCache() {
        if (AppUtils.isSdcardMounted()) {// sdcard挂载好,文件删除
            FileUtil.deleteFile(FileUtil.getFile(AppConfig.cacheDirPath));
        } else {// sdcard未挂载好,map集合清空
            if (cache != null)
                cache.clear();
        }
    }
}
