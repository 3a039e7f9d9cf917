/*
 * Handles the popup's submit button: an empty entry shows the no_edit_txt toast and leaves the
 * popup open, otherwise the text becomes elements.text.modifyvalue, the sticker bitmap is
 * rerendered, the host view is invalidated and the popup is dismissed.
 */
package com.dortefen.watermask;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.video.R;
import com.dortefen.wmda.autobury.WmdaAgent;

class SubmitTextClickListener implements View.OnClickListener {

    private final StickerView owner;
    private EditText editText;
    private WatermarkElements elements;

    SubmitTextClickListener(StickerView owner, EditText editText, WatermarkElements elements) {
        this.owner = owner;
        this.editText = editText;
        this.elements = elements;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (TextUtils.isEmpty(editText.getText().toString())) {
            Toast.makeText(owner.view.getContext(), owner.view.getResources().getString(R.string.no_edit_txt), Toast.LENGTH_SHORT).show();
        } else {
            elements.text.modifyvalue = editText.getText().toString();
            // Clearing the select rect lets the next render rebuild it from the new text, so the
            // touch area follows the edited text.
            elements.text.txtSelectRect = null;
            owner.bitmap = owner.renderElements(owner.elements);
            // postInvalidate schedules a redraw of the host, which then draws the rerendered
            // bitmap.
            owner.view.postInvalidate();
            owner.popupWindow.dismiss();
        }
    }
}
