/*
 * Declares emoji paging and in-place replacement of emoji within spannable text.
 */
package com.android.gmacs.emoji;

import android.text.Spannable;

import java.util.List;

public interface IEmojiParser<T> {
    List<List<T>> getEmojiPages();

    void replaceAllEmoji(Spannable content, int textSize);
}
