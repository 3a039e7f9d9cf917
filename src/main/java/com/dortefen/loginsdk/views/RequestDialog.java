/*
 * Builds a styled dialog that shows a title, up to two buttons and one body, which is a message, a
 * list or a custom view. Builder collects texts, listeners and flags. create inflates one layout
 * and binds it in order: title, buttons, then message or other body, then the back-press
 * interceptor and cancelable. Button taps go through PositiveClickListener and
 * NegativeClickListener, which call the builder's listeners with the dialog. The dialog itself
 * adds only an optional hook that can swallow the back key.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * 可以用来展示不同类型内容（消息、列表或自定义view）的dialog
 */
public class RequestDialog extends Dialog {

    /**
     * Consulted on each back press. When it is null, the back key behaves as in a plain Dialog.
     */
    private BackPressInterceptor interceptor;

    public void setInterceptor(BackPressInterceptor itc) {
        this.interceptor = itc;
    }

    public RequestDialog(Context context) {
        super(context);
    }

    /**
     * Builder.create uses this constructor, so built dialogs close on an outside touch. The
     * one-argument constructor leaves that setting alone.
     */
    public RequestDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed, which normally cancels the dialog, runs unless an interceptor
        // exists and returns true.
        if (null == interceptor || (null != interceptor && !interceptor.interceptBackPress())) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    //add back press interceptor
    public static interface BackPressInterceptor {
        /**
         * @return true: consume this event; false: do nothing
         */
        public boolean interceptBackPress();
    }

    /**
     * Collects the dialog settings. Until create is called, only setCustomLayout and
     * setListAdapter inflate anything.
     */
    public static class Builder {
        private final Context context;
        private final LayoutInflater inflater;

        //add back press interceptor
        private BackPressInterceptor interceptor;

        private String message;
        private String title;
        /**
         * These are package-visible so PositiveClickListener and NegativeClickListener can read
         * them when a button is tapped.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Stays true unless setTitleAndCancelable or setTitleParams says otherwise; create passes
         * it to setCancelable.
         */
        private boolean cancelable = true;
        private int flags;

        private View customView;//custom view
        private String positiveText;
        private String negativeText;

        // listview
        private View listView;

        /**
         * Stays 0 unless set through setTitleParams. Only Gravity.CENTER_HORIZONTAL changes the
         * title layout.
         */
        private int titleStyle;

        public Builder(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int message) {
            // getString returns the plain text of the resource, without any styling.
            this.message = context.getString(message);
            return this;
        }

        /**
         * Sets only the title. Unlike setTitle, it leaves cancelable and the title style as they
         * are.
         */
        public Builder setTitleRes(int title) {
            this.title = context.getString(title);
            return this;
        }

        /**
         * Also resets cancelable to true and the title style to Gravity.LEFT, so a later call to
         * it overrides earlier setTitleParams values.
         */
        public Builder setTitle(String title) {
            return setTitleAndCancelable(title, true);
        }

        public Builder setTitleAndCancelable(String title, boolean cancelable) {
            return setTitleParams(title, Gravity.LEFT, cancelable, 0);
        }

        public Builder setTitleParams(String title, int titleStyle,
                                      boolean cancelable, int flags) {
            this.title = title;
            this.titleStyle = titleStyle;
            this.cancelable = cancelable;
            this.flags = flags;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Inflated with no parent, so the root's layout attributes are dropped. bindMessage later
         * gives it MATCH_PARENT width and WRAP_CONTENT height.
         */
        public Builder setCustomLayout(int layout) {
            this.customView = inflater.inflate(layout, null);
            return this;
        }

        /**
         * The resource string is resolved now with the builder's context. A later call for the
         * same button replaces both its text and its listener.
         */
        public Builder setPositiveButton(int text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Inflates a fresh list wrapper on each call, and attaches the item listener only when it
         * is non-null. The list is shown only if no message is set.
         */
        public Builder setListAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener l) {
            listView = inflater.inflate(R.layout.loginsdk_request_dialog_listview, null);
            ListView listview = (ListView) listView.findViewById(R.id.listview);
            if (l != null) {
                listview.setOnItemClickListener(l);
            }
            listview.setAdapter(adapter);
            return this;
        }

        //add back press interceptor
        public Builder setInterceptor(BackPressInterceptor itc) {
            this.interceptor = itc;
            return this;
        }

        /**
         * The styled constructor makes the dialog close on an outside touch. Each bind step fills
         * views it finds inside the one inflated layout.
         */
        public RequestDialog create() {
            RequestDialog dialog = new RequestDialog(context,
                    R.style.RequestDialog);
            View layout = inflater.inflate(R.layout.loginsdk_request_dialog,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            bindTitle(layout);

            // bindButtons gets the dialog so the button handlers can pass it on to the builder's
            // listeners.
            boolean hasButtons = bindButtons(dialog, layout);

            bindMessage(layout);

            bindContent(layout, hasButtons);

            //add back press interceptor
            if (null != interceptor) {
                // Copied only when set, so a dialog built without an interceptor handles back
                // normally.
                dialog.setInterceptor(interceptor);
            }

            dialog.setCancelable(cancelable);

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * bind title
         */
        private void bindTitle(View layout) {
            LinearLayout topTitle = (LinearLayout) layout
                    .findViewById(R.id.topPanel);
            TextView tvTitle = (TextView) topTitle.findViewById(R.id.title);

            // Any other style, including the Gravity.LEFT that setTitle sets, keeps the layout's
            // own position for the title.
            if (titleStyle == Gravity.CENTER_HORIZONTAL) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                tvTitle.setLayoutParams(rl);
            }

            // A null title leaves the title view empty.
            tvTitle.setText(title);
        }

        /**
         * bind buttons, returns whether any button is shown
         */
        private boolean bindButtons(Dialog dialog, View layout) {
            // if there are no buttons just hide the button panel
            if (positiveText == null && negativeText == null) {
                // Returning false tells create that no buttons are shown.
                layout.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
                return false;
            } else {
                // When exactly one of the two texts is set, the spacers on both sides are shown
                // and the divider is hidden, so the single button sits in the middle.
                if (null != positiveText && null == negativeText
                        || null == positiveText && null != negativeText) {
                    //只有一个按钮的时候直接居中
                    layout.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.dialog_btn_divider).setVisibility(View.GONE);
                }

                // set the confirm button
                if (positiveText != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setText(positiveText);
                    // A button with text but no listener is shown yet does nothing when tapped,
                    // because no handler is attached and nothing here closes the dialog.
                    if (positiveListener != null) {
                        ((Button) layout.findViewById(R.id.positiveButton))
                                .setOnClickListener(new PositiveClickListener(
                                        this, dialog));
                    }
                } else {
                    // if no confirm button just set the visibility to GONE
                    layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }

                // set the cancel button
                if (negativeText != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) layout.findViewById(R.id.negativeButton))
                                .setOnClickListener(new NegativeClickListener(
                                        this, dialog));
                    }
                } else {
                    // if no cancel button just set the visibility to GONE
                    layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                }
            }

            // Reached whenever at least one button text is set.
            return true;
        }

        private void bindMessage(View layout) {
            // add message or list
            LinearLayout contentPanel = (LinearLayout) layout
                    .findViewById(R.id.contentPanel);
            // Precedence runs message, then list, then custom view. With both a message and a
            // custom view set, only the message appears.
            if (message != null) {
                // 如果message不为空就使用message，忽略列表
                TextView msg = (TextView) layout.findViewById(R.id.message);
                msg.setText(message);
            } else {
                // msg 为空，使用列表
                if (listView != null) {
                    // Clears whatever the layout placed in contentPanel, so the list alone fills
                    // it at full width and height.
                    contentPanel.removeAllViews();
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    contentPanel.addView(listView, contentLp);
                } else if (customView != null) {
                    // custom view 使用contentpanel 包层
                    contentPanel.removeAllViews();
                    // The custom view takes the full width but only its own height.
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //addview 内容
                    contentPanel.addView(customView, contentLp);
                }
            }
        }

        private void bindContent(View layout, boolean isBind) {
        }

    }

}
