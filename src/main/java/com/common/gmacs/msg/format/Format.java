/*
 * Turns a JSON rich-text description into a styled SpannableStringBuilder, and holds the style
 * data for one placeholder. getFormattedText reads "richtext_format", takes its "richtext" string,
 * and handles the "format" array from the last index to the first. For each entry it builds a
 * Format from the JSON object and replaces the first "{i}" placeholder with that Format's
 * linkText. It then attaches the Format instance itself as a span over the inserted text, so its
 * color, url, bold flag and action code stay with that range.
 */
package com.common.gmacs.msg.format;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@desc:消息体文本内容格式类
 */
public class Format {
    /**
     * JSON keys read from each element of the "format" array.
     */
    private static final String STR_KEY_COLOR = "color";
    private static final String STR_KEY_LINKTEXT = "linktext";
    private static final String STR_KEY_EXTEND = "extend";
    private static final String STR_KEY_BOLD = "bold";
    private static final String STR_KEY_URL = "url";
    private static final String STR_KEY_ACTION_CODE = "action_code";

    public String color;
    public String linkText;
    public String extend;
    public String url;
    public boolean isBold;
    public String actionCode;

    public Format(){

    }

    /**
     * A null object leaves every field at its default. Missing string keys come back from
     * optString as "", not null.
     */
    public Format(JSONObject jFormat){
        if (jFormat != null) {
            actionCode = jFormat.optString(STR_KEY_ACTION_CODE);
            linkText = jFormat.optString(STR_KEY_LINKTEXT);
            url = jFormat.optString(STR_KEY_URL);
            color = jFormat.optString(STR_KEY_COLOR);
            // Bold is set only when "bold" is the integer 1. A missing key gives optInt 0, which
            // means not bold.
            isBold = jFormat.optInt(STR_KEY_BOLD) == 1 ? true : false;
            extend = jFormat.optString(STR_KEY_EXTEND);
        }
    }

    /**
     * 获取加格式的文本内容，包括颜色、粗细和样式
     * @param textWithFormat 带格式的消息体文本
     * @return
     */
    public static SpannableStringBuilder getFormattedText(String textWithFormat) {
        // Stays null for empty input, for unparsable JSON, and when "richtext_format" is missing.
        SpannableStringBuilder textWithStyle = null;
        if (!TextUtils.isEmpty(textWithFormat)) {
            JSONObject jMsg = null;
            try {
                jMsg = new JSONObject(textWithFormat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jMsg != null) {
                JSONObject jRichFormat = jMsg.optJSONObject("richtext_format");
                if (jRichFormat != null) {
                    String richText = jRichFormat.optString("richtext");
                    JSONArray richTextFormat = jRichFormat.optJSONArray("format");
                    // From here on a builder is always returned, even when the "format" array is
                    // missing or empty. In that case it holds the raw richtext, placeholders
                    // included, or "" when "richtext" is absent.
                    textWithStyle = new SpannableStringBuilder(richText);
                    if (richTextFormat != null && richTextFormat.length() > 0) {
                        //获取总共有多少个format对象
                        int formatCount = richTextFormat.length();
                        //从format对象列表中的最后一个format对象开始处理
                        for (int i = (formatCount - 1); i >= 0; i--) {
                            // Entries that are not JSON objects are skipped.
                            JSONObject jFormat = (JSONObject)richTextFormat.opt(i);
                            if (jFormat != null) {
                                // The placeholder matches the array index. For example, entry 2
                                // replaces the text "{2}".
                                String formatId = "{" + i + "}";
                                //获取format对象在richText中位置
                                int startIndex = textWithStyle.toString().indexOf(formatId);
                                // Only the first occurrence is replaced. A placeholder with no
                                // matching entry stays in the text.
                                if (startIndex > -1) {
                                    //解析FormatObject
                                    Format textFormat = new Format(jFormat);
                                    // For example, with richtext "Call {0} now" and linkText
                                    // "Bob", startIndex is 5 and chars 5..8 become "Bob", giving
                                    // "Call Bob now".
                                    textWithStyle.replace(startIndex, startIndex + formatId.length(), textFormat.linkText);
                                    // The span covers exactly the inserted linkText, 5..8 in the
                                    // example above. EXCLUSIVE_EXCLUSIVE keeps the span from
                                    // growing when text is later inserted at either edge.
                                    textWithStyle.setSpan(textFormat, startIndex, startIndex + textFormat.linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }
            }
        }
        return textWithStyle;
    }
}
