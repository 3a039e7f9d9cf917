/*
 * Group notification body holding an operation type, a default display text, an operator and a
 * list of targets, with each person stored as a three-element array of id, source and name. decode
 * accepts the operator either as a nested object or as a JSON string, while encode always writes
 * the string form. Targets go out as an array of objects. Notice is switched off in the
 * constructor, and the plain text is the default text as decoded.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群通知消息数据类
 */
public class IMGroupNotificationMsg extends IMMessage {

    public static final String OPERATOR = "operator";
    public static final String TARGETS = "targets";
    public static final String EXTRA = "extra";
    public static final String OP_TYPE = "op_type";
    public static final String DEFAULT_TEXT = "default_text";

    /**
     * Values expected in operationType; this class stores and writes the field but never compares
     * it against them.
     */
    public static final String JOIN_INVITE = "join_invite";
    public static final String RM_FROM_GROUP = "rm_from_group";
    public static final String CHANGE_GROUP_NAME = "change_group_name";
    public static final String TRANFER_GROUP_OWNER = "tranfer_group_owner";

    public String operationType; // 操作类型

    /**
     * Index 0 is id, 1 is source and 2 is name, both here and in each targets entry; encode reads
     * the same positions, so any array put here needs at least three elements.
     */
    public String[] operator; // 操作者
    public LinkedList<String[]> targets; // 操作的目标对象

    public String text; // 默认显示文本


    public IMGroupNotificationMsg() {
        super(MsgContentType.TYPE_GROUP_NOTIFICATION);
        // Unlike the base default of true, these messages are created with notice off.
        setNotice(false);
    }


    @Override
    public void decode(JSONObject dataObj) {
        // A null object leaves every field unchanged.
        if (dataObj != null) {
            text = dataObj.optString(DEFAULT_TEXT);
            operationType = dataObj.optString(OP_TYPE);

            JSONObject operatorJo = dataObj.optJSONObject(OPERATOR);
            if (operatorJo == null) {
                // With a null fallback, optString returns null when the key is absent, so the
                // string form is parsed only if the key is present; a string that is not valid
                // JSON leaves operator unset.
                String operatorStr = dataObj.optString(OPERATOR, null);
                if (operatorStr != null) {
                    try {
                        operatorJo = new JSONObject(operatorStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (operatorJo != null) {
                operator = new String[]{operatorJo.optString("id"),
                        operatorJo.optString("source"),
                        operatorJo.optString("name")
                };
            }

            JSONArray targetsJa = dataObj.optJSONArray(TARGETS);
            // An absent or empty array leaves targets as it was (null on a new object) and never
            // produces an empty list.
            if (targetsJa != null && targetsJa.length() > 0) {
                targets = new LinkedList<String[]>();
                try {
                    for (int i = 0; i < targetsJa.length(); i++) {
                        // A JSONException stops the loop, keeping the targets already added.
                        JSONObject temJo = (JSONObject) targetsJa.get(i);
                        String[] temStrs = new String[]{temJo.optString("id"),
                                temJo.optString("source"),
                                temJo.optString("name")};
                        targets.add(temStrs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            extra = dataObj.optString(EXTRA);
        }

    }

    @Override
    public String getPlainText() {
        return text;
    }

    @Override
    public void encode(JSONObject dataObj) {
        try {
            dataObj.put(DEFAULT_TEXT, text);
            dataObj.put(OP_TYPE, operationType);

            if (operator != null) {
                JSONObject operatorJo = new JSONObject();
                operatorJo.put("id", operator[0]);
                operatorJo.put("source", operator[1]);
                operatorJo.put("name", operator[2]);

                // The operator goes in as a JSON string, not a nested object. optJSONObject returns
                // null for a string, so decode also parses the string form to keep the operator on
                // a round trip through encode and decode.
                dataObj.put(OPERATOR, operatorJo.toString());
            }

            // A null or empty list writes no targets key, which decode then reads back as no list.
            if (targets != null && targets.size() > 0) {
                JSONArray targetsJa = new JSONArray();
                try {
                    for (int i = 0; i < targets.size(); i++) {
                        String[] temStrs = targets.get(i);
                        JSONObject temJo = new JSONObject();
                        temJo.put("id", temStrs[0]);
                        temJo.put("source", temStrs[1]);
                        temJo.put("name", temStrs[2]);
                        targetsJa.put(temJo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataObj.put(TARGETS, targetsJa);
            }

            dataObj.put(EXTRA, extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        encode(dataObj);
    }

    @Override
    public boolean isShowSenderName() {
        return false;
    }
}
