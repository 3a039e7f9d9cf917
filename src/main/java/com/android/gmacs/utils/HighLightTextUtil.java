/*
 * Highlights keywords in text shown in a TextView. When the first keyword match would not fit in
 * the given width, leading characters are cut and replaced by an ellipsis, and every keyword's
 * matches then get a foreground color span. highlightText trims the text and shifts the first
 * keyword's indexes. toSpannableString turns runs of indexes into spans on one shared
 * SpannableStringBuilder.
 */
package com.android.gmacs.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.common.gmacs.utils.StringUtil;

public class HighLightTextUtil {

    private static final String ELLIPSIS = "…";

    /**
     * @param keyword    关键词
     * @param text       待处理文本
     * @param tv         处理后显示文本的容器
     * @param width      显示文本的最大宽度
     * @param colorResId 关键词高亮颜色
     * @return 处理后的富文本
     */
    public static SpannableStringBuilder highlightText(String[] keyword, CharSequence text, TextView tv, float width, int colorResId) {
        if (keyword == null || keyword.length == 0 || text == null || tv == null || width <= 0) {
            // Invalid input skips trimming and highlighting, and a null text yields an empty
            // builder.
            return text == null ? new SpannableStringBuilder() : new SpannableStringBuilder(text);
        }

        String textStr = text.toString();
        String key = keyword[0];
        // 记录 关键字 在源字符串中出现的位置的数组
        int[] indexs = StringUtil.getAllIndex(textStr, key);
        // 发生省略的偏移量
        int offset = 0;
        TextPaint p = tv.getPaint();
        // 一个中文字符的宽度
        float chineseCharPx = p.measureText("中");
        // 从关键字起始位置往后保留的字符数上限
        int max = (int) (width / 2 / chineseCharPx);
        // 为了截取指定宽度的字符串，开始遍历
        // 从开头逐字截掉前面的内容，直到这段字符串的宽度符合显示宽度为止；
        // 截掉的长度作为偏移量记录下，用于替换后续的关键字位置
        // 遍历的起始、结束位置
        int startNum = 0;
        // The measured window ends three characters past the first match when that many remain,
        // otherwise at the match itself. For example, text length 20 with a match at 5 of length 2
        // gives endNum 10.
        int endNum = indexs[0] + key.length() <= text.length() - 3 ? indexs[0] + key.length() + 3 : indexs[0] + key.length();
        while (p.measureText(textStr, startNum, endNum) > (width - chineseCharPx)) {
            // 关键字之后的内容过长时先截断结尾，否则截掉前面的字符
            if (endNum - indexs[0] > max) {
                endNum = indexs[0] + max;
            } else {
                startNum++;
            }
        }

        // One character more than startNum is dropped so the one-character ellipsis takes its
        // place. With startNum 3, four characters go, and an index of 10 becomes 10 - 4 + 1 = 7.
        offset = startNum + 1;
        if (startNum != 0) {
            textStr = ELLIPSIS + textStr.substring(offset);
            for (int i = 0; i < indexs.length; i++) {
                indexs[i] = indexs[i] - offset + ELLIPSIS.length();
            }
            text = textStr;
        }

        // 把第一个关键字进行高亮
        CharSequence spannableString = toSpannableString(indexs, text, key, colorResId);
        // 把从第二个到后面所有的关键字都进行高亮
        for (int i = 1; i < keyword.length; i++) {
            String colorKey = keyword[i];
            // Later keywords are searched in the already trimmed text, and their spans land on the
            // same builder, so the return value is not needed.
            toSpannableString(StringUtil.getAllIndex(spannableString.toString(), colorKey), spannableString, colorKey, colorResId);
        }
        return (SpannableStringBuilder) spannableString;
    }

    private static SpannableStringBuilder toSpannableString(int[] index, CharSequence text, String key, int colorResId) {
        // A passed-in SpannableStringBuilder is modified in place, which lets highlightText gather
        // spans for all keywords in one object.
        SpannableStringBuilder s = text instanceof SpannableStringBuilder ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        if (index == null) {
            return s;
        }

        int start = 0;
        int end = 0;
        for (int i = 0; i < index.length; i++) {
            int cur = index[i];
            int pre = i - 1 >= 0 ? index[i - 1] : -1;
            // A new span starts unless this match begins exactly where the previous one ended.
            // Negative indexes clamp to 0.
            if (pre == -1 || !(pre + key.length() == cur)) {
                start = cur >= 0 ? cur : 0;
            }
            end = cur + key.length();

            // The span is set only at the end of a run of touching matches, so indexes 2 and 4 for
            // key "ab" give one span from 2 to 6.
            if ((i + 1 >= index.length) || !(index[i + 1] == cur + key.length())) {
                // colorResId is used directly as the color int of the span.
                ForegroundColorSpan span = new ForegroundColorSpan(colorResId);
                s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
