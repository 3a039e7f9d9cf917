package com.dortefen.certify.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A list of choices (take a photo, the album, cancel) over the page.
 */
public class ActionSheet {
    /**
     * Behaves exactly like AlertDialog.Builder.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
