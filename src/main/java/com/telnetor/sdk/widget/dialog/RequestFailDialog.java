/*
 * Builds an error dialog with an icon, a message and up to two buttons, using the BaseDialog
 * style. Setters write into the inflated views, and setCancelText and setEnterText also mark their
 * button to be shown; build hides any button that was not marked. The divider between the buttons
 * stays only when both are shown, and the dialog can be cancelled with back but not by a touch
 * outside.
 */
package com.telnetor.sdk.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetor.sdk.R;

public class RequestFailDialog extends BaseDialog{

	public RequestFailDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	public static class RequestFailDialogBuilder{
		private Context context;
		private View view;
		private ImageView iconView;
		private Button cancelButton, enterButton;
		private View lineView;
		private TextView messageView;
		private OnCancelListener cancelListener;
		/**
		 * Both flags start false, so build hides any button whose text was never set.
		 */
		private boolean showCancelButton;
		private boolean showEnterButton;

		public RequestFailDialogBuilder(Context context) {
			this.context = context;
			view = LayoutInflater.from(this.context).inflate(R.layout.pay58sdk_request_fail_dialog, null);
			iconView = (ImageView) view.findViewById(R.id.iv_simple_icon);
			messageView = (TextView) view.findViewById(R.id.tv_simple_message);
			cancelButton = (Button) view.findViewById(R.id.btn_simple_cancel);
			enterButton = (Button) view.findViewById(R.id.btn_simple_enter);
			lineView = view.findViewById(R.id.btn_simple_line);
		}
		
		public RequestFailDialogBuilder setIcon(int iconResId) {
			iconView.setImageResource(iconResId);
			return this;
		}

		public RequestFailDialogBuilder setOnCancelListener(OnCancelListener l) {
			this.cancelListener = l;
			return this;
		}
		
		/**
		 * One listener serves both buttons, so it must tell them apart by view id.
		 */
		public RequestFailDialogBuilder setClickListener(View.OnClickListener l) {
			cancelButton.setOnClickListener(l);
			enterButton.setOnClickListener(l);
			return this;
		}

		public RequestFailDialogBuilder setMessage(String message) {
			messageView.setText(message);
			return this;
		}

		
		public RequestFailDialog build() {
			RequestFailDialog dialog = new RequestFailDialog(context, R.style.BaseDialog);
			dialog.setOnCancelListener(cancelListener);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			
			// Hiding either button also hides the divider: a cancel-only or enter-only dialog gets
			// no line, and with neither button set all three views are hidden.
			if (!showCancelButton) {
				cancelButton.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			if (!showEnterButton) {
				enterButton.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			
			return dialog;
		}

		/**
		 * Takes a string resource id, unlike setMessage.
		 */
		public RequestFailDialogBuilder setMessageResource(int message) {
			messageView.setText(message);
			return this;
		}
		  
		public RequestFailDialogBuilder setGravity(int gravity) {
			messageView.setGravity(gravity);
			return this;
		}
		
		
		/**
		 * The text is a string resource id, and calling this is what makes the cancel button
		 * appear.
		 */
		public RequestFailDialogBuilder setCancelText(int text) {
			showCancelButton = true;
			cancelButton.setText(text);
			return this;
		}
		
		public RequestFailDialogBuilder setEnterText(int text) {
			showEnterButton = true;
			enterButton.setText(text);
			return this;
		}
		
		
	}
	

}
