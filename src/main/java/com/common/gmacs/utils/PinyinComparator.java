package com.common.gmacs.utils;

import com.common.gmacs.parse.contact.BaseContact;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/** Orders contacts by the pinyin of their names (letters before other signs). */
public class PinyinComparator implements Comparator<BaseContact> {
    static String key(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
                // A character with pinyin readings takes its first reading; any other character is
                // lowercased.
                sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toLowerCase(c)));
            }
        }
        String k = sb.toString();
        // Empty or null names, and keys not starting with a letter, get a "~" prefix, which sorts
        // after letters. Example: "3D" gives "~3d".
        return k.isEmpty() || !Character.isLetter(k.charAt(0)) ? "~" + k : k;
    }

    @Override
    public int compare(BaseContact a, BaseContact b) {
        return key(a.getName()).compareTo(key(b.getName()));
    }
}
