package com.dortefen.certify.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The certify pages' message dialog, in their theme.
 */
public class CertifyDialog extends AlertDialog {

    /**
     * The theme goes straight to AlertDialog, and the certify look comes from it.
     */
    protected CertifyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context, int theme) {
            super(context, theme);
        }
    }
}
