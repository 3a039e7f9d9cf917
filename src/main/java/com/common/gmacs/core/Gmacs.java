/*
 * Holds SDK-wide definitions: enums that pair each named constant with a fixed int code, and
 * ContentWrapper, which extracts the "data" object from message JSON text. Error also carries a
 * description with each code. Each enum stores its number in its constructor and returns it
 * through a getter, so the number a caller should store or send is that value, not the ordinal.
 */
package com.common.gmacs.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里放置一些SDK需要跨包访问的东西
 */
public class Gmacs {

    /**
     * 表示SDK内部的错误码
     */
    public enum Error {
        /** 消息体过大，错误码30001 **/
        ERROR_MESSAGE_CONTENT_OVERFLOW(30001, "消息体过大"),
        /** 错误的参数，错误码30002 **/
        ERROR_INVALID_PARAM(30002, "参数错误"),
        /** 错误的本地路径，错误码30004 **/
        ERROR_INVALID_LOCAL_PATH(30004, "错误的本地路径"),
        /** 视频大小不合适，错误码31001 **/
        ERROR_VIDEO_SIZE_INVALID(31001, "视频大小不合适"),
        /** 视频时长过长，错误码31002 **/
        ERROR_VIDEO_OVERTIME(31002, "视频过长"),
        /** 视频文件不存在，错误码31003 **/
        ERROR_VIDEO_NOT_EXIST(31003, "视频不存在"),
        /** JSON解析失败，错误码32002 **/
        ERROR_JSON_PARSE(32002, "json解析失败");
        /** 错误码 **/
        private int code;
        /** 错误描述 **/
        private String message;

        /**
         * Codes are not contiguous (30003 is absent, for example), so look an error up by constant
         * rather than by arithmetic on its code.
         */
        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Returns the numeric code, for example 30002 for ERROR_INVALID_PARAM, not the enum's
         * ordinal.
         */
        public int getErrorCode() {
            return code;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    /**
     * 会话类型
     */
    public enum TalkType {
        /** 系统 **/
        TALKTYPE_SYSTEM(1),
        /** 普通 **/
        TALKTYPE_NORMAL(2),
        /** 公众号 **/
        TALKTYPE_OFFICIAL(3),
        /** 用户请求 **/
        TALKTYPE_USER_REQUEST(4),
        /** 帖子 **/
        TALKTYPE_POSTINGS(15),
        /** 群组 **/
        TALKTYPE_GROUP(1005);

        private int value;

        TalkType(int value) {
            this.value = value;
        }

        /**
         * 获取int值
         *
         * @return 对应的int值
         */
        public int getValue() {
            // Returns the assigned code, not the ordinal. TALKTYPE_GROUP is sixth in order
            // (ordinal 5) but its value is 1005, and TALKTYPE_POSTINGS is 15.
            return value;
        }
    }

    /**
     * 性别
     */
    public enum Gender {
        /** 未知性别 **/
        GENDER_UNKNOWN(0),
        /** 男 **/
        GENDER_MALE(1),
        /** 女 **/
        GENDER_FEMALE(2);

        private int value;

        Gender(int value) {
            this.value = value;
        }

        /**
         * 获取int值
         *
         * @return 对应的int值
         */
        public int getValue() {
            // Gender codes happen to match declaration order, from 0 for unknown to 2 for female.
            return value;
        }
    }

    /**
     * 业务来源
     */
    public enum BusinessSource {
        /** 无来源 **/
        BUSINESSSOURCE_UNKNOWN(0),
        /** 抢客户 **/
        BUSINESSSOURCE_QIANGKEHU(1),
        /** 帮他找房 **/
        BUSINESSSOURCE_BANGTAZHAOFANG(2);

        private int value;

        BusinessSource(int value) {
            this.value = value;
        }

        /**
         * 获取int值
         *
         * @return 对应的int值
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 用户的类型
     */
    public enum UserType {
        /** 未知类型 **/
        USERTYPE_UNKNOWN(0),
        /** 普通用户 **/
        USERTYPE_NORMAL(1),
        /** 中介用户 **/
        USERTYPE_MIDDLEMAN(2),
        /** 系统用户 **/
        USERTYPE_SYSTEM(3),
        /** 官方用户 **/
        USERTYPE_OFFICIAL(4),
        /** 外部客服用户 **/
        USERTYPE_SERVICE_EXTERNAL(5),
        /** 内部客服用户 **/
        USERTYPE_SERVICE_INTERNAL(6),
        /** 资讯用户 **/
        USERTYPE_SERVICE_INFORMATION(7);

        private int value;

        UserType(int value) {
            this.value = value;
        }

        /**
         * 获取int值
         *
         * @return 对应的int值
         */
        public int getValue() {
            // UserType codes run from 0 to 7 in declaration order.
            return value;
        }
    }

    /**
     * 用户所属
     */
    public enum UserSource {
        /** 没有所属 **/
        USERSOURCE_NEW(0),
        USERSOURCE_ANJUKE(1),
        USERSOURCE_58(2),
        USERSOURCE_GANJI(3),
        USERSOURCE_ANJUKEWEILIAO(4),
        USERSOURCE_WUMI(5),
        USERSOURCE_YINGCAI(6),
        USERSOURCE_JXEDT(7);

        /**
         * Source codes run from 0 to 7 in declaration order; USERSOURCE_NEW, with code 0, means no
         * source.
         */
        private int value;

        UserSource(int value) {
            this.value = value;
        }

        /**
         * 获取int值
         *
         * @return 用户所属
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 解析消息内容中的data字段
     */
    public static class ContentWrapper {
        private JSONObject data;

        /**
         * Returns null when jsonText is not valid JSON, after printing the stack trace. Valid JSON
         * always yields a wrapper, even when it has no "data" object.
         */
        static ContentWrapper parse(String jsonText) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                ContentWrapper wrapper = new ContentWrapper();
                // optJSONObject gives null when "data" is missing or is not an object, so getData
                // can return null on a non-null wrapper.
                wrapper.data = jsonObject.optJSONObject("data");
                return wrapper;
            }
            return null;
        }

        public JSONObject getData() {
            return data;
        }
    }
}
