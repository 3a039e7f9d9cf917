/*
 * Turns String items into content entities whose first letter is the upper-cased initial of their
 * pinyin, or "#" when that initial is not A–Z, and sorts them in place with the given comparator.
 * Items that are not Strings are skipped.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import com.dortefen.bangbang.uicomponents.sortlist.PinyinConverter;
import com.dortefen.bangbang.uicomponents.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StringLetterStrategy<V> extends LetterSortStrategy<V> {

    /**
     * 转换V 为 {@link LetterSortEntity}*
     */
    @Override
    protected List<LetterSortEntity> convertToEntities(List<V> data) {
        PinyinConverter sortHelper = PinyinConverter.getInstance();

        List<LetterSortEntity> entities = new ArrayList<LetterSortEntity>();
        //遍历一遍list中的所有数据
        for (V v : data) {
            if (v instanceof String) {
                LetterSortEntity entity = new LetterSortEntity();
                String s = (String) v;
                // 默认只有一种
                entity.setType(0);// 第一次转为Entity体时将所有的数据的ItemType标记为0
                //设置这个实体的content和firstLetter的属性（但此时还没开始进行分组）
                entity.setContent(s);

                // The pinyin is passed through PinyinUtils.correctPinyin before its first
                // character is taken; any initial outside A–Z lands in the "#" group, which
                // LetterSortComparator places last.
                String firstLetter = PinyinUtils.correctPinyin(sortHelper.toPinyin(s)).substring(0, 1).toUpperCase(Locale.CHINA);
                if (firstLetter.matches("[A-Z]")) {// 汉字对应的拼音和首字母
                    entity.setFirstLetter(firstLetter.toUpperCase(Locale.CHINA));
                } else {
                    entity.setFirstLetter("#");
                }
                //将转化后的Entity实体加入到集合中,随后会对集合进行分类操作
                entities.add(entity);
            }
        }
        return entities;
    }



    @Override
    protected void sort(List<V> entities, Comparator comparator) {
        // Collections.sort reorders the adapter's entity list directly rather than returning a new
        // one.
        Collections.sort(entities, comparator);
    }

}
