/*
 * Builds a cancelable dialog with a message and a single enter button, using the BaseDialog style.
 * The builder inflates the layout in its constructor, the setters write into those views, and
 * build wraps the view in the dialog.
 */
package com.telnetor.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnetor.sdk.R;

public class RecLimitDialog extends Dialog {


	public RecLimitDialog(Context context, int theme) {
		super(context, theme);
		
	}
	
	public static class RecLimitDialogBuilder{
		private Context context;
		private View view;
		private Button enterButton;
		private TextView messageView;
		private OnCancelListener cancelListener;
		
		public RecLimitDialogBuilder(Context context) {
			this.context = context;
			view = LayoutInflater.from(this.context).inflate(R.layout.pay58sdk_rec_limit_dialog, null);
			messageView = (TextView) view.findViewById(R.id.tv_message);
			enterButton = (Button) view.findViewById(R.id.btn_enter);
		}

		/**
		 * Stored and applied only in build, so it must be set before build.
		 */
		public RecLimitDialogBuilder setOnCancelListener(OnCancelListener l) {
			this.cancelListener = l;
			return this;
		}
		
		/**
		 * Clicking enter runs only this listener; the dialog closes only if the listener dismisses
		 * it.
		 */
		public RecLimitDialogBuilder setEnterClickListener(View.OnClickListener l) {
			enterButton.setOnClickListener(l);
			return this;
		}

		public RecLimitDialogBuilder setMessage(String message) {
			messageView.setText(message);
			return this;
		}

		
		public RecLimitDialog build() {
			RecLimitDialog dialog = new RecLimitDialog(context, R.style.BaseDialog);
			dialog.setOnCancelListener(cancelListener);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			
			return dialog;
		}
		
	}
	
}
