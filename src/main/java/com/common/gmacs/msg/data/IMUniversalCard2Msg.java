package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :
 * <p>
 * 图片标题卡片消息
 * <p>
 * 消息内容格式：
 * {@code {"card_title":"", "card_picture_url":"", "card_picture_w":"", "card_picture_h":"", "card_content":"", "card_version":"", "card_source":"", "card_action_url":"", "card_action_pc_url":"","card_extend":"","card_price":"","card_place":"" }}
 * <ul>
 * <li>{@code card_title}        标题</li>
 * <li>{@code card_picture_url}  图片地址</li>
 * <li>{@code card_picture_w}    图片宽，可不传</li>
 * <li>{@code card_picture_h}    图片高，可不传</li>
 * <li>{@code card_content}      内容</li>
 * <li>{@code card_version}      消息版本号</li>
 * <li>{@code card_source}       消息来源</li>
 * <li>{@code card_action_url}  内部动作URI</li>
 * <li>{@code card_action_pc_url}   PC端打开的URL</li>
 * <li>{@code card_extend}       扩展字段</li>
 * <li>{@code card_price}        价格</li>
 * <li>{@code card_place}        地点</li>
 * </ul>
 */
public class IMUniversalCard2Msg extends IMMessage {
    //标题
    public String mCardTitle;
    //图片地址
    public String mCardPictureUrl;
    //图片宽
    public String mCardPictureWidth;
    //图片高
    public String mCardPictureHeight;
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

    /**
     * Type tag "universal_card2" selects this picture-title card layout.
     */
    public IMUniversalCard2Msg() {
        super("universal_card2");
    }

    @Override
    public void decode(JSONObject contentObject) {
        mCardTitle = contentObject.optString("card_title");
        mCardPictureUrl = contentObject.optString("card_picture_url");
        // Width and height stay strings here, unlike universal_card3 and universal_card4, which
        // parse them as ints; absent values become "".
        mCardPictureWidth = contentObject.optString("card_picture_w");
        mCardPictureHeight = contentObject.optString("card_picture_h");
        mCardContent = contentObject.optString("card_content");
        mCardVersion = contentObject.optString("card_version");
        mCardSource = contentObject.optString("card_source");
        mCardActionUrl = contentObject.optString("card_action_url");
        mCardActionPCUrl = contentObject.optString("card_action_pc_url");
        mCardExtend = contentObject.optString("card_extend");
        mCardPrice = contentObject.optString("card_price");
        // All keys are optional on input; missing ones become "" rather than null.
        mCardPlace = contentObject.optString("card_place");
    }

    @Override
    public String getPlainText() {
        // Previews use the same fixed label as the other universal cards.
        return "[卡片消息]";
    }

    @Override
    public void encode(JSONObject contentObject) {
        try {
            // Keys must match decode exactly. A null field removes its key, so a card built
            // without decode may encode with fewer keys.
            contentObject.put("card_title", mCardTitle);
            contentObject.put("card_picture_url", mCardPictureUrl);
            // Width and height go out as strings, matching how they were read.
            contentObject.put("card_picture_w", mCardPictureWidth);
            contentObject.put("card_picture_h", mCardPictureHeight);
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
        // The wire payload is the same as the stored payload.
        encode(contentObject);
    }

    @Override
    public boolean isShowSenderName() {
        // Sender name is shown for this card type.
        return true;
    }
}
