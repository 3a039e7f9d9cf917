/*
 * Builds a themed dialog that shows a message, an agent's name, contact, landline and mobile
 * number, and a cancel button. The builder inflates the layout up front, and each setter writes
 * straight into its view, so setters may be called in any order before build. build wraps that
 * same view in a dialog with the BaseDialog style and applies the cancelable flag and the cancel
 * listener.
 */
package com.telnetor.sdk.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnetor.sdk.R;

/**
 * 代理支付
 */
public class AgentsPayDialog extends BaseDialog {


    public AgentsPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AgentsPayDialogBuilder {

        private Context context;
        private View view;
        private Button cancelButton;
        private TextView messageView;
        private TextView agentsNameView;
        private TextView contactsView;
        private TextView landlinesView;
        private TextView cellPhoneView;
        private OnCancelListener cancelListener;
        /**
         * Set to true in the constructor, so the dialog can be cancelled unless
         * setCancelable(false) is called.
         */
        private boolean cancelable;


        public AgentsPayDialogBuilder(Context context) {
            this.context = context;
            cancelable = true;
            view = LayoutInflater.from(this.context).inflate(R.layout.pay58sdk_agents_pay_dialog, null);
            messageView = (TextView) view.findViewById(R.id.tv_message);
            agentsNameView = (TextView) view.findViewById(R.id.tv_agents_name);
            contactsView = (TextView) view.findViewById(R.id.tv_contacts);
            landlinesView = (TextView) view.findViewById(R.id.tv_landlines);
            cellPhoneView = (TextView) view.findViewById(R.id.tv_cell_phone);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        }

        /**
         * The listener is only stored here and applied in build, so it must be set before build.
         */
        public AgentsPayDialogBuilder setOnCancelListener(OnCancelListener l) {
            this.cancelListener = l;
            return this;
        }

        /**
         * The listener goes straight onto the button; dismissing the dialog is left to that
         * listener.
         */
        public AgentsPayDialogBuilder setCancelClickListener(View.OnClickListener l) {
            cancelButton.setOnClickListener(l);
            return this;
        }

        public AgentsPayDialogBuilder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public AgentsPayDialogBuilder setCancelable(boolean isCancelable) {
            this.cancelable = isCancelable;
            return this;
        }

        public AgentsPayDialog build() {
            // Each build uses the view inflated by this builder's constructor.
            AgentsPayDialog dialog = new AgentsPayDialog(context, R.style.BaseDialog);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            return dialog;
        }

        public AgentsPayDialogBuilder setAgentsName(String agentsName) {
            // Null and empty strings both leave the view with no text, since TextView shows
            // nothing for null.
            agentsNameView.setText(!TextUtils.isEmpty(agentsName) ? agentsName : null);
            return this;
        }

        public AgentsPayDialogBuilder setContacts(String contacts) {
            contactsView.setText(!TextUtils.isEmpty(contacts) ? contacts : null);
            return this;
        }

        public AgentsPayDialogBuilder setLandlines(String landlines) {
            landlinesView.setText(!TextUtils.isEmpty(landlines) ? landlines : null);
            return this;
        }

        public AgentsPayDialogBuilder setCellPhone(String cellPhone) {
            cellPhoneView.setText(!TextUtils.isEmpty(cellPhone) ? cellPhone : null);
            return this;
        }
    }

}
