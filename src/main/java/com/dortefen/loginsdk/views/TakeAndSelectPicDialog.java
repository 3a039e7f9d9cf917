/*
 * Offers a bottom sheet with camera, album and cancel options and reports the choice to the
 * listener as an ItemType. The TransitionDialog is built on the first show3 call and reused
 * afterwards with the same animations and click handlers. Album and cancel dismiss the dialog with
 * animation after notifying the listener, while camera does not dismiss it here.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.TransitionDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class TakeAndSelectPicDialog implements View.OnClickListener, TransitionDialog.TransitionListener {

	public enum ItemType {
		Camera, Album, Cancel
	};

	public static interface ItemSelectListener {
		void onItemSelected(ItemType type);
	}

	private ItemSelectListener listener;

	private Context context;

	TransitionDialog dialog;

	public TakeAndSelectPicDialog(Context context, ItemSelectListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void show3() {
		// Built once. The background gets PicConfirmClickListener and the content layout gets
		// PicNoopClickListener, each given this object.
		if (dialog == null) {

			dialog = new TransitionDialog(context, R.style.Theme_Dialog_Generic);

			Animation defaultEnter = AnimationUtils.loadAnimation(context, R.anim.loginsdk_slide_in_bottom);
			Animation defaultExit = AnimationUtils.loadAnimation(context, R.anim.loginsdk_slide_out_bottom);

			dialog.setAnimations(defaultEnter, defaultExit);
			dialog.setTransitionListener(this);

			dialog.setContentView(R.layout.loginsdk_publish_select_main_view);

			dialog.findViewById(R.id.TransitionDialogBackground).setOnClickListener(new PicConfirmClickListener(this));
			dialog.findViewById(R.id.publish_take_pictrue).setOnClickListener(this);
			dialog.findViewById(R.id.publish_select_pictrue).setOnClickListener(this);
			dialog.findViewById(R.id.publish_cancel).setOnClickListener(this);

			dialog.findViewById(R.id.content_layout).setOnClickListener(new PicNoopClickListener(this));

		}
		dialog.show();

	}

	/**
	 * dialog is created in show3, so this method and back handling need show3 to have run first.
	 */
	public void dismiss3() {
		dialog.dismiss();
	}

	@Override
	public boolean handleBackPress() {
		return handleBackKey();
	}

	/**
	 * Always animates the dismissal and reports the back press as handled by returning true.
	 */
	private boolean handleBackKey() {
		dialog.dismissWithAnimation();
		return true;
	}

	@Override
	public void onEnterAnimationEnd() {
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		// listener is called without a null check, so the constructor must be given one.
		if (v.getId() == R.id.publish_take_pictrue) {
			// 拍照
			listener.onItemSelected(ItemType.Camera);

		} else if (v.getId() == R.id.publish_select_pictrue) {
			// 相册
			listener.onItemSelected(ItemType.Album);
			dialog.dismissWithAnimation();
		} else if (v.getId() == R.id.publish_cancel) {
			// 取消
			listener.onItemSelected(ItemType.Cancel);
			dialog.dismissWithAnimation();
		}
	}

}
