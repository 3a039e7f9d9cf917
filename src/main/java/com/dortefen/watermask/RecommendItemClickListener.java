/*
 * Handles taps on the popup's suggestion list: it reports the tap through WmdaAgent, copies the
 * tapped entry into the edit field and moves the cursor to the end of that text.
 */
package com.dortefen.watermask;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final StickerView owner;
    private EditText editText;
    private List titles;

    RecommendItemClickListener(StickerView owner, EditText editText, List titles) {
        this.owner = owner;
        this.editText = editText;
        this.titles = titles;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        WmdaAgent.onItemClick(adapterView, view, i, l);
        // titles is the same list handed to the ArrayAdapter, so position i matches the tapped
        // row; the raw List needs the cast to CharSequence.
        editText.setText((CharSequence) titles.get(i));
        editText.setSelection(editText.getText().length());
    }
}
