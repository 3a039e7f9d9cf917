/*
 * Turns each Chinese character in a string into lowercase pinyin without tone marks and passes
 * other characters through unchanged. isChinese decides which characters go to pinyin4j.
 * filterPolyphonicCharacters works on whole strings, and nothing here calls it, so it only affects
 * results that are passed to it.
 */
package com.dortefen.bangbang.uicomponents.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String getPinYin(String inputString) {
        // WITH_V writes ü as v, so the pinyin is made of plain letters only.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.toCharArray();
        String[] output = new String[input.length];
        String pingyiStr = "";

        try {
            for (int i = 0, length = input.length; i < length; i++) {
                if (isChinese(input[i])) {
                    // Only the first of a character's readings is used, so a character with
                    // several readings gets the first one. A character with no reading adds
                    // nothing to the result.
                    String[] pingyin = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    if (pingyin != null && pingyin.length > 0) {
                        output[i] = pingyin[0];
                        pingyiStr = pingyiStr + output[i];
                    }
                } else {
                    pingyiStr = pingyiStr + Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pingyiStr;
    }

    /**
     * 对一些有问题的数据消歧
     */
    public static String filterPolyphonicCharacters(String keyWord){
        // Matches are exact and case-sensitive through TextUtils.equals. Any other input,
        // including null, is returned unchanged.
        if (TextUtils.equals(keyWord, "zuoge")){
            return "ouge";
        }else if (TextUtils.equals(keyWord, "zhongqing")){
            return "chongqing";
        }else if (TextUtils.equals(keyWord, "zhangan")){
            return "changan";
        }else if (TextUtils.equals(keyWord, "zhangcheng")){
            return "changcheng";
        }else if (TextUtils.equals(keyWord, "zhangfeng")){
            return "changfeng";
        }else if (TextUtils.equals(keyWord, "zhangankeche")){
            return "changankeche";
        }else if (TextUtils.equals(keyWord, "zhangankuayue")){
            return "changankuayue";
        }else if (TextUtils.equals(keyWord, "zhanganzhongqi")){
            return "changanzhongqi";
        }else if (TextUtils.equals(keyWord, "zhangzheng")){
            return "changzheng";
        }
        return keyWord;
    }

    //判断一个字符是否是中文
    public static boolean isChinese(char c) {
        // A char never exceeds 0xFFFF, which is below the upper bound, so every char from 0x4E00
        // upward passes this test.
        return c >= 0x4E00 && c <= 0x29FA5;
    }

}
