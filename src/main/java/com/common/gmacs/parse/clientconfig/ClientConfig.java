/*
 * Parses a server client-config command into a ClientConfig holding expiry times and the name of
 * the hidden input button. Only the "data" object is read; its nested "hunter" and "wos" objects
 * are optional. Any missing value keeps its default, 0 or "".
 */
package com.common.gmacs.parse.clientconfig;

import org.json.JSONException;
import org.json.JSONObject;

// 客户端配置
//{
//    "errno": "200",
//    "uri": "/getcfg",
//    "data": {
//       "input_extension_button_hidden": "rich_text_editor_btn"
//        "config_expire_time": 1485165572
//        "hunter": {
//         "expire_time_ms": 一天后的时间戳
//       },
//       "wos": {
//           "file_store_expire_time": 1485165572
//           "video_store_expire_time": 1485165572
//       }
//}
//}
public class ClientConfig {
    /**
     * 猎手协议缓存过期时间，毫秒级
     */
    public long hunterExpireTime;

    /**
     * 本条服务器配置过期时间
     */
    public long configExpireTime;

    /**
     * 隐藏自定义输入按钮
     */
    public String hiddenEntrance;

    /**
     * 文件存储过期时间
     */
    public long fileStoreExpireTime;

    /**
     * 视频存储过期时间
     */
    public long videoStoreExpireTime;

    /**
     * 解析客户端配置命令
     * @param str
     * @return
     */
    public static ClientConfig parse(String str) {
        // 解析command对象
        JSONObject jData = null;
        // Malformed JSON is only logged. jData then stays null and parse returns null.
        try {
            JSONObject jCommand = new JSONObject(str);
            jData = jCommand.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ClientConfig config;
        // A valid command without a "data" object also yields null. Callers must handle null.
        if (jData != null) {
            // 顶层对象
            config = new ClientConfig();
            // 是否隐藏富文本入口
            config.hiddenEntrance = jData.optString("input_extension_button_hidden");
            // 配置过期时间
            config.configExpireTime = jData.optLong("config_expire_time");

            // 猎手
            JSONObject jHunter = jData.optJSONObject("hunter");
            // Without "hunter", hunterExpireTime stays 0.
            if (jHunter != null) {
                // 缓存过期时间
                config.hunterExpireTime = jHunter.optLong("expire_time_ms");
            }

            // wos
            JSONObject jWos = jData.optJSONObject("wos");
            // Without "wos", both storage expiry times stay 0.
            if (jWos != null) {
                // 文件过期时间
                config.fileStoreExpireTime = jWos.optLong("file_store_expire_time");
                // 视频过期时间
                config.videoStoreExpireTime = jWos.optLong("video_store_expire_time");
            }
        } else {
            config = null;
        }
        return config;
    }

    @Override
    public String toString() {
        return "ClientConfig{" +
                ", hunterExpireTime=" + hunterExpireTime +
                ", configExpireTime=" + configExpireTime +
                ", hiddenEntrance=" + hiddenEntrance +
                ", fileStoreExpireTime=" + fileStoreExpireTime +
                ", videoStoreExpireTime=" + videoStoreExpireTime +
                '}';
    }
}
