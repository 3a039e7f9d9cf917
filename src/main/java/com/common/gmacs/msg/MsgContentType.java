/*
 * String constants naming message content types; the subclasses here each pass one to the base
 * constructor, where it becomes both showType and mType. The group notification constant holds
 * "operation_tip", a value that does not match its constant name.
 */
package com.common.gmacs.msg;

/**
 * 消息类型
 */
public class MsgContentType {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_CALL = "call";
    public static final String TYPE_GROUP_NOTIFICATION = "operation_tip";
    public static final String TYPE_REQ_FRIEND = "req_friend";
    public static final String TYPE_UNIVERSAL_CARD1="universal_card1";
    public static final String TYPE_UNIVERSAL_CARD2="universal_card2";
    public static final String TYPE_UNIVERSAL_CARD3="universal_card3";
    public static final String TYPE_UNIVERSAL_CARD4="universal_card4";
    public static final String TYPE_TIP="tip";
}
