/*
 * Base for sheets anchored to the bottom of the screen. The constructor builds an Android Dialog
 * with the given style, pins its window to the bottom-left corner and forwards cancel and dismiss
 * events to listeners that can be set later. Subclasses implement build to inflate their content
 * and install it into mDialog, and callers invoke show afterwards. Subclasses use the shared
 * fields mContext, mDialog and display to inflate layouts, size them against the screen and
 * dismiss.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.R;

public abstract class ActionSheetDialog {
	
	protected Context mContext;

	protected Dialog mDialog;

	protected Display display;
	
	private OnCancelListener mOnCancelListener;
	
	private OnDismissListener mOnDismissListener;
		
	public abstract ActionSheetDialog build();
	
	public ActionSheetDialog(Context context) {
		// Without a style argument, the default sheet style resource is applied.
		this(context, R.style.ActionSheetDialogStyle);
	}

	public ActionSheetDialog(Context context, int style) {
		mContext = context;
		display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mDialog = new Dialog(mContext, style);
		// The dialog keeps these fixed forwarders, so setOnCancelListener and setOnDismissListener
		// may be called at any time; while a field is null the event is dropped.
		mDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mOnCancelListener != null){
					mOnCancelListener.onCancel(dialog);
				}
			}
		});

		mDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mOnDismissListener != null){
					mOnDismissListener.onDismiss(dialog);
				}
			}
		});
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Zero offsets keep the window flush against the bottom-left edge chosen by the gravity.
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
	
	public void dismiss(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(cancel);
		}
		return this;
	}
	
	public ActionSheetDialog setOnDismissListener(OnDismissListener listener){
		this.mOnDismissListener = listener;
		return this;
	}
	
	public ActionSheetDialog setOnCancelListener(OnCancelListener listener){
		this.mOnCancelListener = listener;
		return this;
	}
	
	public ActionSheetDialog setHeight(int height){
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The value goes straight into the window layout params, so it is in pixels or is one of
		// the layout-params size constants.
		lp.height = height;
		dialogWindow.setAttributes(lp);
		return this;
	}
}
