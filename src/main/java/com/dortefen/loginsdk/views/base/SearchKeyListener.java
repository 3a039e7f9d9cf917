/*
 * Consumes search key events sent to a TransitionDialog through its key listener and lets every
 * other key go on to the dialog's normal handling.
 */
package com.dortefen.loginsdk.views.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

    final TransitionDialog dialog;

    SearchKeyListener(TransitionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key code is checked, so both the down and the up events of the search key are
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            // block the search key
            return true;
        }
        // every other event is handled as usual
        return false;
    }

}
