/*
 * Dialog fragment that renders an alert with an optional title, a message and up to three buttons
 * from a custom layout. Builder fills a shared DialogParams and hands it to the private
 * constructor. onCreateDialog builds the bare Dialog window, and onCreateView inflates and wires
 * the content from the params. mP is null when the fragment came through the no-arg constructor,
 * which the fragment framework uses on re-creation, and dismiss and cancel also set it to null.
 * While mP is null, show does nothing and the view lifecycle dismisses the fragment.
 */
package com.dortefen.recorder.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.video.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class AlertDialogFragment extends DialogFragment implements DialogInterface {
    /**
     * Read on every view creation and button click; null means there is no content to show or the
     * dialog was already dismissed.
     */
    DialogParams mP;

    private AlertDialogFragment(DialogParams p) {
        mP = p;
    }

    /**
     * Leaves mP null, so a fragment re-created this way dismisses itself instead of showing an
     * empty alert.
     */
    public AlertDialogFragment() {
        mP = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without params there is nothing to render: when an activity exists, a throwaway Dialog
        // that is already dismissed is returned, otherwise null.
        if (mP == null) {
            try {
                if (getActivity() != null) {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.dismiss();
                    return dialog;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        final Dialog dialog = new Dialog(getActivity());
        // mCancelable governs both touch-outside and back-key cancelling.
        dialog.setCanceledOnTouchOutside(mP.mCancelable);
        dialog.setCancelable(mP.mCancelable);
        if (mP.mOnKeyListener != null) {
            dialog.setOnKeyListener(mP.mOnKeyListener);
        } else {
            // With no caller key listener, onKeyDown handles the back key before the dialog's own
            // cancel logic, so back dismisses even when mCancelable is false.
            dialog.setOnKeyListener(onKeyDown);
        }

        Window window = dialog.getWindow();
        // A null background leaves no window background, so only the inflated layout's own
        // background is drawn.
        window.setBackgroundDrawable(null);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retain off, a configuration change re-creates the fragment through the no-arg
        // constructor; the no-title style leaves the title to the layout's own panel.
        setRetainInstance(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public void onDestroyView() {
        // Only acts for retained instances, which onCreate turns off.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // A fragment without params dismisses itself, ignoring an IllegalStateException, but still
        // inflates the layout so a view is returned; without an activity it returns null.
        if (mP == null) {
            if (getActivity() != null) {
                try {
                    super.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {

                }
                v = inflater.inflate(R.layout.wbvs_dialog_layout, container);
            } else {
                return null;
            }
        } else {

            v = inflater.inflate(R.layout.wbvs_dialog_layout, container);
            // An empty or null title hides the whole top panel; an empty message leaves the
            // layout's message view untouched.
            if (TextUtils.isEmpty(mP.mTitle)) {
                v.findViewById(R.id.topPanel).setVisibility(View.GONE);
            } else {
                TextView tv = (TextView) v.findViewById(R.id.alertTitle);
                tv.setText(mP.mTitle);
            }
            if (!TextUtils.isEmpty(mP.mMessage)) {
                TextView tv = (TextView) v.findViewById(R.id.message);
                tv.setText(mP.mMessage);
            }
            /**************************************** negative button **********************************************/
            Button negative = (Button) v.findViewById(R.id.negative_button);
            boolean negativeButtonVisible = false;
            // The negative button appears only with a listener; its text falls back to the
            // platform Cancel string.
            if (mP.mNegativeButtonListener != null) {
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        // mP is rechecked because dismiss, cancel or another button may already
                        // have cleared it; the listener runs before dismiss.
                        if (mP != null && mP.mNegativeButtonListener != null) {
                            mP.mNegativeButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dismiss();
                    }
                });
                negativeButtonVisible = true;
                if (!TextUtils.isEmpty(mP.mNegativeButtonText)) {
                    negative.setText(mP.mNegativeButtonText);
                } else {
                    negative.setText(getString(android.R.string.cancel));
                }
            } else {
                negative.setVisibility(View.GONE);
            }
            /**************************************** neutral *********************************************************/
            Button neutralButton = (Button) v.findViewById(R.id.neutral_button);
            boolean neutralButtonVisible = false;
            // The neutral button also needs a listener to appear, but its fallback text is an
            // empty string.
            if (mP.mNeutralButtonListener != null) {

                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        if (mP != null && mP.mNeutralButtonListener != null) {
                            mP.mNeutralButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_NEUTRAL);
                            dismiss();
                        }
                    }
                });
                neutralButtonVisible = true;
                if (!TextUtils.isEmpty(mP.mNeutralButtonText)) {
                    neutralButton.setText(mP.mNeutralButtonText);
                } else {
                    neutralButton.setText("");
                }
            } else {
                neutralButton.setVisibility(View.GONE);
            }
            /**************************************** positive button **********************************************/
            Button postive = (Button) v.findViewById(R.id.positive_button);

            // With a listener, the button runs it and then dismisses; an exception from the
            // listener is swallowed and dismiss is skipped, so the dialog stays open.
            if (mP.mPositiveButtonListener != null) {
                postive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        try {
                            mP.mPositiveButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
                            dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Without a positive listener, the positive button is hidden if another button has
                // a listener; otherwise it stays as a plain button that only dismisses. Either way
                // at least one button is visible.
                if (mP.mNeutralButtonListener != null || mP.mNegativeButtonListener != null) {
                    postive.setVisibility(View.GONE);
                } else {
                    postive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WmdaAgent.onViewClick(view);
                            dismiss();
                        }
                    });
                }
            }
            /**************************************** set divider depending on condition******************************************/
            View divider1 = v.findViewById(R.id.buttonDivider1);
            View divider2 = v.findViewById(R.id.buttonDivider2);
            // Both dividers start hidden and are shown from the flags: negative plus neutral shows
            // both, negative alone shows divider1, and neutral alone shows divider2. The positive
            // button never affects them.
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            if (negativeButtonVisible && neutralButtonVisible) {
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else if (negativeButtonVisible && neutralButtonVisible) {
                divider1.setVisibility(View.VISIBLE);
            } else if (negativeButtonVisible) {
                divider1.setVisibility(View.VISIBLE);
            } else if (neutralButtonVisible) {
                divider2.setVisibility(View.VISIBLE);
            }

            // Positive text falls back to the platform OK string, and is set even when the button
            // is hidden.
            if (!TextUtils.isEmpty(mP.mPositiveButtonText)) {
                postive.setText(mP.mPositiveButtonText);
            } else {
                postive.setText(getString(android.R.string.ok));
            }
        }

        return v;
    }

    /**
     * Consumes the back key by dismissing; returns false for every other key so normal handling
     * continues.
     */
    DialogInterface.OnKeyListener onKeyDown = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return true;
            }

            return false;
        }
    };

    @Override
    public void cancel() {
        // Only the first call has an effect, because dismiss already clears mP.
        if (mP != null) {
            dismiss();
            mP = null;
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 without showing when params are gone, or when the commit throws
        // IllegalStateException, for example after the activity has saved its state.
        if (mP != null) {
            try {
                return super.show(transaction, tag);
            } catch (IllegalStateException e) {

            }
        }
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same guard as the transaction overload, but failures are silent since there is no return
        // value.
        if (mP != null) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets dismissal proceed after state was saved; clearing mP then
        // makes later dismiss, cancel and show calls no-ops.
        if (mP != null) {
            try {
                super.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
            mP = null;
        }
    }

    public static class DialogParams {
        /**
         * Dialogs are cancelable unless the builder turns this off.
         */
        private boolean mCancelable = true;
        private final FragmentManager mFragmentManager;
        private final FragmentActivity mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private Drawable mIcon;
        private int mIconId;
        private CharSequence mPositiveButtonText;
        DialogInterface.OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        DialogInterface.OnClickListener mNegativeButtonListener;
        private CharSequence mNeutralButtonText;
        DialogInterface.OnClickListener mNeutralButtonListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public DialogParams(@NonNull FragmentActivity context) {
            mContext = context;
            // The fragment manager is captured from the activity here and used by Builder.show.
            mFragmentManager = mContext.getSupportFragmentManager();
        }
    }

    /**
     * Builder class for AlertDialogFragment objects.
     * <p>
     * Same with {@link android.app.AlertDialog.Builder}
     */
    public static class Builder {
        /**
         * The same instance is handed to every created fragment rather than copied. Setters called
         * after create still change a fragment whose view is not yet built, and fragments from one
         * builder share it.
         */
        private final DialogParams P;

        public Builder(@NonNull FragmentActivity context) {
            P = new DialogParams(context);
        }

        /**
         * Returns the activity this Builder was created with.
         *
         * @return A Context for built Dialogs.
         */
        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(@StringRes int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        /**
         * Creates an {@link AlertDialogFragment} with the arguments supplied to this builder. It does
         * not {@link AlertDialogFragment#show(FragmentManager, String)} the dialog. This allows the user to do
         * any additional processing they want before calling
         * {@link AlertDialogFragment#show(FragmentManager, String)}.
         */
        public AlertDialogFragment create() {
            AlertDialogFragment dialog = new AlertDialogFragment(P);

            // Mirrors mCancelable on the fragment so DialogFragment's own cancel handling matches
            // the Dialog settings made in onCreateDialog.
            dialog.setCancelable(P.mCancelable);
            return dialog;
        }

        /**
         * Creates an {@link AlertDialogFragment} with the arguments supplied to this builder and
         * shows it through the activity's fragment manager.
         */
        public AlertDialogFragment show() {
            AlertDialogFragment dialog = create();
            // Uses an empty tag, so this fragment cannot be told apart from others by tag.
            dialog.show(P.mFragmentManager, "");
            return dialog;
        }
    }
}
