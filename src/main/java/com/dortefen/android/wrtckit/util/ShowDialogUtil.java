package com.dortefen.android.wrtckit.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** A dialog with one button; 0 leaves out the title, and gives the "OK" button its default text. */
public class ShowDialogUtil {
    public static AlertDialog showSingleButtonDialog(Context context, int titleRes, int messageRes, int buttonRes,
                                                     final View.OnClickListener onClick) {
        // messageRes must be a real string resource; unlike title and button, 0 is not handled for
        // it.
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(buttonRes == 0 ? android.R.string.ok : buttonRes, (dialog, which) -> {
                    // The listener always receives null as its View, so it must not use that
                    // argument.
                    if (onClick != null) onClick.onClick(null);
                });
        if (titleRes != 0) b.setTitle(titleRes);
        AlertDialog d = b.create();
        d.show();
        return d;
    }
}
