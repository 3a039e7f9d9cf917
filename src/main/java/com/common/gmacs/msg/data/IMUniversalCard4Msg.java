/*
 * Multi-entry card message made of top-level card_* fields plus a card_content_array whose entries
 * become CardContentItem objects. decode reads the top-level keys and hands the array to
 * parseCardContentItems. encode writes the top-level keys and calls putCardContentItems to rebuild
 * the array, and encodeForSending reuses encode. Picture sizes at both levels are ints read with
 * optInt, the summary is a fixed label, and sender names are hidden.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :
 * <p>
 * 多条卡片消息
 * <p>
 * 消息内容格式：
 * <p>
 * {@code {
 * "card_title": "",
 * "card_picture_url": "",
 * "card_picture_w": "",
 * "card_picture_h": "",
 * "card_content_array": [
 * {
 * "card_sub_title": "",
 * "card_sub_picture_url": "",
 * "card_sub_picture_w": "",
 * "card_sub_picture_h": "",
 * "card_sub_action_url": "",
 * "card_sub_action_pc_url": "",
 * "card_sub_extend": "",
 * "card_sub_price": "",
 * "card_sub_place": ""
 * }
 * ],
 * "card_version": "",
 * "card_source": "",
 * "card_action_url": "",
 * "card_action_pc_url": "",
 * "card_extend": "",
 * "card_price": "",
 * "card_place": ""
 * }}
 * <ul>
 * <li>{@code card_title}                标题</li>
 * <li>{@code card_picture_url}          图片地址</li>
 * <li>{@code card_picture_w}            图片宽</li>
 * <li>{@code card_picture_h}            图片高</li>
 * <li>{@code card_content_array}        内容数组
 * <ul>
 * <li>{@code card_sub_title}               子标题</li>
 * <li>{@code card_sub_picture_url}         图片地址</li>
 * <li>{@code card_sub_picture_w}           图片宽</li>
 * <li>{@code card_sub_picture_h}           图片高</li>
 * <li>{@code card_sub_action_url}          内部动作URI</li>
 * <li>{@code card_sub_action_pc_url}       PC端打开的URL</li>
 * <li>{@code card_sub_extend}              扩展字段</li>
 * <li>{@code card_sub_price}               价格</li>
 * <li>{@code card_sub_place}               地点</li>
 * </ul>
 * </li>
 * <li>{@code card_version}       消息版本号</li>
 * <li>{@code card_source}        消息来源</li>
 * <li>{@code card_action_url}    内部动作URI</li>
 * <li>{@code card_action_pc_url} PC端打开的URL</li>
 * <li>{@code card_extend}        扩展字段</li>
 * <li>{@code card_price}         价格</li>
 * <li>{@code card_place}         地点</li>
 * </ul>
 */
public class IMUniversalCard4Msg extends IMMessage {

    /**
     * 标题
     */
    public String cardTitle;
    /**
     * 图片地址
     */
    public String cardPictureUrl;
    /**
     * 图片宽
     */
    public int cardPictureWidth;
    /**
     * 图片高
     */
    public int cardPictureHeight;
    /**
     * 消息版本号
     */
    public String cardVersion;
    /**
     * 消息来源
     */
    public String cardSource;
    /**
     * 内部动作URI
     */
    public String cardActionUrl;
    /**
     * PC端打开的URL
     */
    public String cardActionPcUrl;
    /**
     * 扩展字段
     */
    public String cardExtend;
    /**
     * 价格
     */
    public String cardPrice;
    /**
     * 地点
     */
    public String cardPlace;
    /**
     * 内容数组
     */
    public CardContentItem[] cardContentItems;

    public IMUniversalCard4Msg() {
        super("universal_card4");
    }

    @Override
    public void decode(JSONObject contentObject) {
        // Any exception, including the NullPointerException from a null contentObject, is printed
        // and stops decoding, so fields read after the failing step keep their earlier values.
        try {
            cardTitle = contentObject.optString("card_title");
            cardPictureUrl = contentObject.optString("card_picture_url");
            // optInt maps numeric strings such as "80" to 80, and maps missing or unparsable
            // values to 0.
            cardPictureWidth = contentObject.optInt("card_picture_w");
            cardPictureHeight = contentObject.optInt("card_picture_h");
            // optJSONArray yields null when the key is missing or is not an array, and
            // parseCardContentItems turns that into a null cardContentItems.
            JSONArray cardContentArray = contentObject.optJSONArray("card_content_array");
            cardContentItems = parseCardContentItems(cardContentArray);
            cardVersion = contentObject.optString("card_version");
            cardSource = contentObject.optString("card_source");
            cardActionUrl = contentObject.optString("card_action_url");
            cardActionPcUrl = contentObject.optString("card_action_pc_url");
            cardExtend = contentObject.optString("card_extend");
            cardPrice = contentObject.optString("card_price");
            cardPlace = contentObject.optString("card_place");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPlainText() {
        // Fixed label, however many entries the card holds.
        return "[卡片消息]";
    }

    @Override
    public boolean isShowSenderName() {
        return false;
    }


    @Override
    public void encode(JSONObject jsonObject) {
        // A null target is skipped entirely.
        if (null != jsonObject) {
            try {
                jsonObject.put("card_title", cardTitle);
                jsonObject.put("card_picture_url", cardPictureUrl);
                jsonObject.put("card_picture_w", cardPictureWidth);
                jsonObject.put("card_picture_h", cardPictureHeight);
                // Failures inside the helper are caught there, so the remaining top-level keys are
                // still written.
                putCardContentItems(jsonObject, cardContentItems);
                jsonObject.put("card_version", cardVersion);
                jsonObject.put("card_source", cardSource);
                jsonObject.put("card_action_url", cardActionUrl);
                jsonObject.put("card_action_pc_url", cardActionPcUrl);
                jsonObject.put("card_extend", cardExtend);
                jsonObject.put("card_price", cardPrice);
                jsonObject.put("card_place", cardPlace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void encodeForSending(JSONObject jsonObject) {
        encode(jsonObject);
    }

    /**
     * Builds an array sized to the JSON array, with one CardContentItem per element; missing
     * string keys read as "" and missing sizes as 0, and a null input returns null. If element i
     * is not a JSON object, getJSONObject throws and the catch prints it, then the partly filled
     * array is returned. For 3 elements where index 1 is a string, slot 0 is filled and slots 1
     * and 2 stay null.
     */
    private CardContentItem[] parseCardContentItems(final JSONArray jsonArray) {
        CardContentItem[] cardContentItems = null;
        if (null != jsonArray) {
            try {
                // Sized before the loop, so a failure partway through leaves trailing null slots
                // instead of a shorter array.
                cardContentItems = new CardContentItem[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject contentJson = jsonArray.getJSONObject(i);
                    cardContentItems[i] = new CardContentItem();
                    cardContentItems[i].cardSubTitle = contentJson.optString("card_sub_title");
                    cardContentItems[i].cardSubPictureUrl = contentJson.optString("card_sub_picture_url");
                    cardContentItems[i].cardSubPictureWidth = contentJson.optInt("card_sub_picture_w");
                    cardContentItems[i].cardSubPictureHeight = contentJson.optInt("card_sub_picture_h");
                    cardContentItems[i].cardSubActionUrl = contentJson.optString("card_sub_action_url");
                    cardContentItems[i].cardSubActionPcUrl = contentJson.optString("card_sub_action_pc_url");
                    cardContentItems[i].cardSubExtend = contentJson.optString("card_sub_extend");
                    cardContentItems[i].cardSubPrice = contentJson.optString("card_sub_price");
                    cardContentItems[i].cardSubPlace = contentJson.optString("card_sub_place");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cardContentItems;
    }

    /**
     * Writes card_content_array from the items. A null target or a null items array returns early,
     * so the key is left out; an empty items array writes an empty JSON array.
     */
    private void putCardContentItems(final JSONObject jsonObject, final CardContentItem[] cardContentItems) {
        if (null == jsonObject) {
            return;
        }

        if (null == cardContentItems) {
            return;
        }

        JSONArray contentItemJsonArray = new JSONArray();
        try {
            // A null slot, possible after a partial parse, is skipped;
            // JSONException is the only exception caught.
            for (CardContentItem contentItem : cardContentItems) {
                if (null == contentItem) {
                    continue;
                }
                // Each entry uses the same card_sub_* keys that parseCardContentItems reads, so a
                // decode followed by an encode keeps the layout; put drops null string fields.
                JSONObject contentItemJson = new JSONObject();
                contentItemJson.put("card_sub_title", contentItem.cardSubTitle);
                contentItemJson.put("card_sub_picture_url", contentItem.cardSubPictureUrl);
                contentItemJson.put("card_sub_picture_w", contentItem.cardSubPictureWidth);
                contentItemJson.put("card_sub_picture_h", contentItem.cardSubPictureHeight);
                contentItemJson.put("card_sub_action_url", contentItem.cardSubActionUrl);
                contentItemJson.put("card_sub_action_pc_url", contentItem.cardSubActionPcUrl);
                contentItemJson.put("card_sub_extend", contentItem.cardSubExtend);
                contentItemJson.put("card_sub_price", contentItem.cardSubPrice);
                contentItemJson.put("card_sub_place", contentItem.cardSubPlace);
                // Entries are appended in slot order, so an item's output index shifts down past
                // any skipped slot: slots [a, null, c] give [a, c].
                contentItemJsonArray.put(contentItemJson);
            }

            // Set only after the loop, so a JSONException partway through leaves the key unset
            // instead of writing a partial array.
            jsonObject.put("card_content_array", contentItemJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One card_content_array entry whose public fields are filled directly by
     * parseCardContentItems; sizes are ints, and strings default to "" when decoded.
     */
    public static class CardContentItem {
        public String cardSubTitle;
        public String cardSubPictureUrl;
        public int cardSubPictureWidth;
        public int cardSubPictureHeight;
        public String cardSubActionUrl;
        public String cardSubActionPcUrl;
        public String cardSubExtend;
        public String cardSubPrice;
        public String cardSubPlace;
    }
}
