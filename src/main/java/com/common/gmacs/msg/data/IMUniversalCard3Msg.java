/*
 * Card message whose fields map onto the card_* keys listed in the class comment, with picture
 * width and height held as ints. decode reads every key, encode writes them back under the same
 * names, and encodeForSending reuses encode. A null target object makes encode do nothing, the
 * plain-text summary is a fixed label, and sender names are hidden.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :
 *
 * 普通单条卡片消息，消息内容格式：
 *
 * {@code
 *  {
 *      "card_title": "",
 *      "card_picture_url": "",
 *      "card_picture_w": "",
 *      "card_picture_h": "",
 *      "card_content": "",
 *      "card_version": "",
 *      "card_source": "",
 *      "card_action_url": "",
 *      "card_action_pc_url": "",
 *      "card_extend": "",
 *      "card_price": "",
 *      "card_place": ""
 *  }
 * }
 * <ul>
 *     <li>{@code card_title}        标题</li>
 *     <li>{@code card_picture_url}  图片地址</li>
 *     <li>{@code card_picture_w}    图片宽</li>
 *     <li>{@code card_picture_h}    图片高</li>
 *     <li>{@code card_content}      内容</li>
 *     <li>{@code card_version}      消息版本号</li>
 *     <li>{@code card_source}       消息来源</li>
 *     <li>{@code card_action_url}   内部动作URI</li>
 *     <li>{@code card_action_pc_url}PC端打开的URL</li>
 *     <li>{@code card_extend}       扩展字段</li>
 *     <li>{@code card_price}        价格</li>
 *     <li>{@code card_place}        地点</li>
 * </ul>
 */
public class IMUniversalCard3Msg extends IMMessage {
    public String cardTitle;
    public String cardPictureUrl;
    public int cardPictureWidth;
    public int cardPictureHeight;
    public String cardContent;
    public String cardVersion;
    public String cardSource;
    public String cardActionUrl;
    public String cardActionPcUrl;
    public String cardExtend;
    public String cardPrice;
    public String cardPlace;

    public IMUniversalCard3Msg() {
        super("universal_card3");
    }

    @Override
    public void decode(JSONObject contentObject) {
        // Missing string keys decode as empty strings, not null.
        cardTitle = contentObject.optString("card_title");
        cardPictureUrl = contentObject.optString("card_picture_url");
        // optInt accepts a number or a numeric string, so "120" becomes 120, while a missing or
        // unparsable value becomes 0; a width of 0 therefore also means no size was given.
        cardPictureWidth = contentObject.optInt("card_picture_w");
        cardPictureHeight = contentObject.optInt("card_picture_h");
        cardContent = contentObject.optString("card_content");
        cardVersion = contentObject.optString("card_version");
        cardSource = contentObject.optString("card_source");
        cardActionUrl = contentObject.optString("card_action_url");
        cardActionPcUrl = contentObject.optString("card_action_pc_url");
        cardExtend = contentObject.optString("card_extend");
        cardPrice = contentObject.optString("card_price");
        cardPlace = contentObject.optString("card_place");
    }

    @Override
    public String getPlainText() {
        return "[卡片消息]";
    }

    @Override
    public void encode(JSONObject contentObject) {
        // A null target is ignored instead of failing on put.
        if (null != contentObject) {
            try {
                // A null string field makes put remove the key, so unset fields are left out of
                // the output.
                contentObject.put("card_title", cardTitle);
                contentObject.put("card_picture_url", cardPictureUrl);
                // Width and height go out as JSON numbers, so a card that arrived with
                // "card_picture_w":"120" is re-encoded as 120, and a card with no size is
                // re-encoded as 0.
                contentObject.put("card_picture_w", cardPictureWidth);
                contentObject.put("card_picture_h", cardPictureHeight);
                contentObject.put("card_content", cardContent);
                contentObject.put("card_version", cardVersion);
                contentObject.put("card_source", cardSource);
                contentObject.put("card_action_url", cardActionUrl);
                contentObject.put("card_action_pc_url", cardActionPcUrl);
                contentObject.put("card_extend", cardExtend);
                contentObject.put("card_price", cardPrice);
                contentObject.put("card_place", cardPlace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void encodeForSending(JSONObject contentObject) {
        encode(contentObject);
    }

    @Override
    public boolean isShowSenderName() {
        // Unlike the first two card types, sender names are not shown.
        return false;
    }
}
