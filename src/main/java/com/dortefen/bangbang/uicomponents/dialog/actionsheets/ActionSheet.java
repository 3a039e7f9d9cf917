/*
 * Bottom sheet that holds views supplied by the caller in a container, with an optional title. It
 * also has a cancel row that dismisses the sheet and a complete row that reports to a listener
 * without dismissing. buildView, which build also reaches, inflates the layout, looks up the child
 * views and installs the dialog content. Every other setter works on those looked-up views, so
 * buildView must run first or the setters fail on null fields. The setters return this, so calls
 * can be chained before the base class's show.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ActionSheet extends ActionSheetDialog {

	/**
	 * Holds the views passed to addView, in call order; it is protected so subclasses can add rows
	 * directly.
	 */
	protected IMLinearLayout container;

	private IMTextView titleView;

	private IMTextView cancelView;

	private IMTextView completeView;

	private View mContentView;

	private CompleteListener completeListener;

	public interface CompleteListener {
		public void onComplete(View view);
	}

	@Override
	public ActionSheetDialog build() {
		return buildView();
	}

	public ActionSheet(Context context) {
		super(context);
	}

	public ActionSheet(Context context, int style) {
		super(context, style);
	}

	public ActionSheet buildView() {
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
		// The minimum width equals the screen width, so the sheet spans the display even when its
		// contents are narrow.
		mContentView.setMinimumWidth(display.getWidth());
		container = (IMLinearLayout) mContentView
				.findViewById(R.id.view_as_linearlayout);
		cancelView = (IMTextView) mContentView
				.findViewById(R.id.view_as_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				mDialog.dismiss();
			}
		});
		
		mDialog.setContentView(mContentView);
		
		titleView = (IMTextView) mContentView.findViewById(R.id.action_sheet_title);
		completeView = (IMTextView) mContentView.findViewById(R.id.action_sheet_complete);
		// Unlike cancel, completing does not dismiss the sheet; the listener decides whether to
		// close it, and with a null listener the tap only reports the click.
		completeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				if (completeListener != null) {
					completeListener.onComplete(v);
				}
			}
		});
		return this;
	}

	public ActionSheet addView(View view) {
		// Null views are skipped silently.
		if (view != null)
			container.addView(view);
		return this;
	}

	public ActionSheet setCancelVisible(boolean show) {
		if (show) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
			cancelView.setVisibility(View.GONE);
		}
		return this;
	}

	public ActionSheet setCompleteVisible(boolean show) {
		if (show) {
			completeView.setVisibility(View.VISIBLE);
		} else {
			completeView.setVisibility(View.GONE);
		}
		return this;
	}

	public ActionSheet setTitle(String title) {
		// Setting a title makes it visible; no method here hides it again.
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	public void setCompleteListener(CompleteListener listener) {
		this.completeListener = listener;
	}
}
