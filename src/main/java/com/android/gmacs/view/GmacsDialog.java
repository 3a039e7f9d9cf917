package com.android.gmacs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The IM screens' dialogs: a list of actions, or a view of the screen's own. */
public class GmacsDialog extends Dialog {

    GmacsDialog(Context context) {
        super(context);
        // This must come before any content is set, since a window feature can't be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private final int type;
        /**
         * Empty by default, so initDialog with a listener but no texts gives an empty list.
         */
        private int[] listTexts = new int[0];
        private View content;
        private int gravity;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismiss;
        private GmacsDialog dialog;

        /** type 1 is a list of actions, 5 a view at the bottom of the screen. */
        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder setListTexts(int[] textIds) {
            listTexts = textIds;
            return this;
        }

        /**
         * The string ids are resolved here, so setListTexts must come first.
         */
        public Builder initDialog(AdapterView.OnItemClickListener listener) {
            String[] texts = new String[listTexts.length];
            for (int i = 0; i < texts.length; i++) texts[i] = context.getString(listTexts[i]);
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
            // The listener gets the row position, which is the index into listTexts.
            list.setOnItemClickListener(listener);
            content = list;
            return this;
        }

        public Builder initDialog(View view) {
            content = view;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismiss = listener;
            return this;
        }

        /**
         * Each call makes a new dialog; the previous one is dropped, not dismissed.
         */
        public Builder create() {
            dialog = new GmacsDialog(context);
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(onDismiss);
            // 0 keeps the window's default gravity.
            if (gravity != 0) dialog.getWindow().setGravity(gravity);
            return this;
        }

        /**
         * Needs create first; dialog is null before it.
         */
        public Builder setLayout(int width, int height) {
            dialog.getWindow().setLayout(width, height);
            return this;
        }

        public Builder setWindowAnimations(int style) {
            dialog.getWindow().setWindowAnimations(style);
            return this;
        }

        public int getType() {
            return type;
        }

        public void show() {
            // Creates the dialog on the first show if create was not called.
            if (dialog == null) create();
            dialog.show();
        }

        public boolean isShowing() {
            // False before create.
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }

        public void cancel() {
            if (dialog != null) dialog.cancel();
        }
    }
}
