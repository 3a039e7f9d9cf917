/*
 * Reports a click on the popup's text field through WmdaAgent.onViewClick, then hides the
 * suggestion list so typing isn't covered by it.
 */
package com.dortefen.watermask;

import android.view.View;
import android.widget.ListView;

import com.dortefen.wmda.autobury.WmdaAgent;

class HideListOnClickListener implements View.OnClickListener {

    private final StickerView owner;
    private ListView lv;

    HideListOnClickListener(StickerView owner, ListView lv) {
        this.owner = owner;
        this.lv = lv;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // GONE rather than INVISIBLE, so the list also gives up its layout space inside the popup.
        lv.setVisibility(View.GONE);
    }
}
