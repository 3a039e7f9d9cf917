/*
 * Base for the steps LetterSortAdapter runs in order: convert caller data to entities, sort them,
 * then group them into header and content rows. Only grouping has a working default; convert
 * returns null and sort does nothing unless a subclass overrides them.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.util.Comparator;
import java.util.List;

public abstract class LetterSortStrategy<V> {

    /**
     * 转换由用户传入的原始数据成Entity
     *
     * @param data 原始待排序集合
     * @return 返回数据
     */
    protected List<LetterSortEntity> convertToEntities(List<V> data) {
        return null;
    }

    /**
     * 对Entity集合进行排序，Comparator决定了排序规则
     *
     * @param entities   待排序Entity集合
     * @param comparator 比较器
     */
    protected void sort(List<V> entities, Comparator comparator) {

    }

    /**
     * 对Entity集合进行分组，用于在ListView中显示
     *
     * @param entities       Entity集合
     * @param mList          根据Entity的firstLetter分组，相同firstLetter的Entity被分为一组，同时
     *                       在每组的上面添加一个Title Entity（header设置为该firstLetter）
     * @param sectionLetters 收集每组的firstLetter
     */
    protected void groupByFirstLetter(List<LetterSortEntity> entities,
                                      List<LetterSortEntity> mList, List<String> sectionLetters) {
        // A header row is added each time the first letter differs from the previous entity's, so
        // input must be sorted for each letter to get one header. E.g. Apple, Avocado, Banana
        // become [header A, Apple, Avocado, header B, Banana] with section letters A, B.
        String sectionLetter = null;

        for (LetterSortEntity entity : entities) {
            String nextletter = entity.getFirstLetter();
            // add the section entity
            if (!nextletter.equals(sectionLetter)) {
                // 添加了一个头部的分组相关的Letter（相同的头部Letter为一组）随后相同的Letter范围只有在这个小组内
                sectionLetter = nextletter;
                LetterSortEntity header = new LetterSortEntity();
                header.setType(1);
                header.setHeader(sectionLetter);
                mList.add(header);

                sectionLetters.add(sectionLetter);
            }
            mList.add(entity);
        }
    }

}
