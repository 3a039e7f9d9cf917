/*
 * Converts LetterSortEntity items for the letter-sort list by copying each one's content and first
 * letter into a new entity, dropping elements of any other type. Because sort is not overridden,
 * the base no-op sort keeps the input order.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.util.ArrayList;
import java.util.List;

public class EntityLetterStrategy<V> extends LetterSortStrategy<V> {

    @Override
    protected List<LetterSortEntity> convertToEntities(List<V> data) {
        List<LetterSortEntity> entities = new ArrayList<LetterSortEntity>();
        for (V v : data) {
            if (v instanceof LetterSortEntity) {
                LetterSortEntity entity = new LetterSortEntity();
                entity.setContent(((LetterSortEntity) v).getContent());
                entity.setFirstLetter(((LetterSortEntity) v).getFirstLetter());
                entities.add(entity);
            }
        }
        return entities;
    }

}
