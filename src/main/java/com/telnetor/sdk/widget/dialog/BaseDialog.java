/*
 * Base for the SDK's dialogs; it passes a theme resource to Dialog.
 */
package com.telnetor.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

}
