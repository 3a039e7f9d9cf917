/*
 * Builds a dialog that shows a message, an amount and a gift text, with cancel and continue
 * buttons. The builder inflates and fills the views. build wraps them in a dialog with the
 * BaseDialog style that back can cancel but a touch outside cannot.
 */
package com.telnetor.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnetor.sdk.R;

public class RecGiftDialog extends Dialog {




	public RecGiftDialog(Context context, int theme) {
		super(context, theme);
		
	}
	
	public static class RecGiftDialogBuilder{
		private Context context;
		private View view;
		private Button cancelButton, continueButton;
		private TextView simpleMessageView;
		private TextView recMoneyView;
		private TextView recGiftView;
		private OnCancelListener cancelListener;
		
		public RecGiftDialogBuilder(Context context) {
			this.context = context;
			view = LayoutInflater.from(this.context).inflate(R.layout.pay58sdk_rec_gift_dialog, null);
			simpleMessageView = (TextView) view.findViewById(R.id.tv_simple_message);
			recMoneyView = (TextView) view.findViewById(R.id.tv_rec_money);
			recGiftView = (TextView) view.findViewById(R.id.tv_rec_gift);
			cancelButton = (Button) view.findViewById(R.id.btn_rec_gift_cancel);
			continueButton = (Button) view.findViewById(R.id.btn_rec_gift_continue);
		}

		public RecGiftDialogBuilder setOnCancelListener(OnCancelListener l) {
			this.cancelListener = l;
			return this;
		}
		
		/**
		 * One listener serves both buttons, so it has to tell them apart by view id, and neither
		 * button dismisses the dialog unless the listener does.
		 */
		public RecGiftDialogBuilder setClickListener(View.OnClickListener l) {
			cancelButton.setOnClickListener(l);
			continueButton.setOnClickListener(l);
			return this;
		}

		/**
		 * The amount is shown as given; no formatting is done here.
		 */
		public RecGiftDialogBuilder setRecMoney(String recMoney) {
			recMoneyView.setText(recMoney);
			return this;
		}
		
		public RecGiftDialogBuilder setRecGift(String recGift) {
			recGiftView.setText(recGift);
			return this;
		}

		
		public RecGiftDialog build() {
			RecGiftDialog dialog = new RecGiftDialog(context, R.style.BaseDialog);
			// The cancel listener is read at build time, so setOnCancelListener has to be called
			// before build.
			dialog.setOnCancelListener(cancelListener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			
			return dialog;
		}
		
	}
	
}
