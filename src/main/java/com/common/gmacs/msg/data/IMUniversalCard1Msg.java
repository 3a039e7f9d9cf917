/*
 * Card message whose nine string fields map one-to-one onto the card_* keys listed in the class
 * comment. decode reads each key, encode writes each back under the same name, and
 * encodeForSending reuses encode, so a decoded card re-encodes to the same keys. The plain-text
 * summary is a fixed label, and sender names are shown.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :
 * <p>
 * 一级标题卡片消息，消息内容格式：
 * {@code {"card_title":"","card_content":"","card_version":"","card_source":"","card_action_url":"","card_action_pc_url":"","card_extend":"","card_price":"","card_place":""}}
 * <ul>
 * <li>{@code card_title}         标题</li>
 * <li>{@code card_content}       内容</li>
 * <li>{@code card_version}       消息版本号</li>
 * <li>{@code card_source}        消息来源</li>
 * <li>{@code card_action_url}    内部动作URI</li>
 * <li>{@code card_action_pc_url} PC端打开的URL</li>
 * <li>{@code card_extend}        扩展字段</li>
 * <li>{@code card_price}         价格</li>
 * <li>{@code card_place}         地点</li>
 * </ul>
 */
public class IMUniversalCard1Msg extends IMMessage {
    //标题
    public String mCardTitle;
    //内容
    public String mCardContent;
    //消息版本号
    public String mCardVersion;
    //消息来源
    public String mCardSource;
    //内部动作URI
    public String mCardActionUrl;
    // PC端打开的URL
    public String mCardActionPCUrl;
    //扩展字段
    public String mCardExtend;
    //价格
    public String mCardPrice;
    //地点
    public String mCardPlace;

    public IMUniversalCard1Msg() {
        super("universal_card1");
    }

    @Override
    public void decode(JSONObject contentObject) {
        // optString returns an empty string for a missing key, so no field is null after decode; a
        // card that has only a title leaves the other eight fields as "".
        mCardTitle = contentObject.optString("card_title");
        mCardContent = contentObject.optString("card_content");
        mCardVersion = contentObject.optString("card_version");
        mCardSource = contentObject.optString("card_source");
        mCardActionUrl = contentObject.optString("card_action_url");
        mCardActionPCUrl = contentObject.optString("card_action_pc_url");
        mCardExtend = contentObject.optString("card_extend");
        mCardPrice = contentObject.optString("card_price");
        mCardPlace = contentObject.optString("card_place");
    }

    @Override
    public String getPlainText() {
        // Fixed label whatever the card holds, so summaries never show the title or content.
        return "[卡片消息]";
    }

    @Override
    public void encode(JSONObject contentObject) {
        try {
            // A field that is still null, because decode never ran and nothing set it, makes put
            // remove that key, so the output object simply lacks it.
            contentObject.put("card_title", mCardTitle);
            contentObject.put("card_content", mCardContent);
            contentObject.put("card_version", mCardVersion);
            contentObject.put("card_source", mCardSource);
            contentObject.put("card_action_url", mCardActionUrl);
            contentObject.put("card_action_pc_url", mCardActionPCUrl);
            contentObject.put("card_extend", mCardExtend);
            contentObject.put("card_price", mCardPrice);
            contentObject.put("card_place", mCardPlace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject contentObject) {
        encode(contentObject);
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }
}
