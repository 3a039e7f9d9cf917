/*
 * Converts text to lowercase pinyin without tones using pinyin4j, and rewrites a few fixed pinyin
 * strings to other spellings. toPinyin sends each character that isChineseChar accepts through the
 * library and copies every other character unchanged. correctPinyin is a separate lookup that
 * matches on the whole string.
 */
package com.dortefen.bangbang.uicomponents.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {



    /**
     * 把文本转成拼音,其中的标点等特殊符号不处理
     */
    public static String toPinyin(String str) {
        char[] cs = str.toCharArray();
        String[] py = new String[cs.length];
        String pinyin = "";

        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, e.g. lü becomes lv.
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        try {
            for (char c : cs) {
                if (isChineseChar(c)) {
                    py = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (py != null && py.length > 0) {
                        // Only the first reading the library returns is used. A null or empty
                        // result adds nothing, so that character drops out of the output.
                        pinyin += py[0];
                    }
                }
                else
                    pinyin += Character.toString(c);
            }
        }
        catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error ends the loop, and the pinyin built so far is returned.
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * 判断是否是汉字
     */
    public static boolean isChineseChar(char c) {
        // Compares the single UTF-16 code unit to the bounds; toPinyin uses the result to decide
        // which characters go to the pinyin lookup.
        return c >= 0x4E00
                && c <= 171941;
    }


    /**
     * 纠正一些如 zuoge（做阁） 的拼音 纠正为 ouge （欧阁）
     *
     * @param py 拼音字符串
     * @return
     */
    public static String correctPinyin(String py) {
        // Matches whole strings only; a null or unlisted input comes back unchanged, e.g.
        // "zhongqingshi" is not rewritten.
        if (TextUtils.equals(py, "zuoge")) {
            py = "ouge";
        }
        else if (TextUtils.equals(py, "zhongqing")) {
            py = "chongqing";
        }
        else if (TextUtils.equals(py, "zhangan")) {
            py = "changan";
        }
        else if (TextUtils.equals(py, "zhangcheng")) {
            py = "changcheng";
        }
        else if (TextUtils.equals(py, "zhangfeng")) {
            py = "changfeng";
        }
        else if (TextUtils.equals(py, "zhangankeche")) {
            py = "changankeche";
        }
        else if (TextUtils.equals(py, "zhangankuayue")) {
            py = "changankuayue";
        }
        else if (TextUtils.equals(py, "zhanganzhongqi")) {
            py = "changanzhongqi";
        }
        else if (TextUtils.equals(py, "zhangzheng")) {
            py = "changzheng";
        }
        return py;
    }
}
