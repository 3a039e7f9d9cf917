/*
 * Builds and shows a styled dialog from the alert_view layout. Builder stores the title, message,
 * icon, button texts and listeners, styles, an optional edit box, a checkbox and a content view.
 * create() inflates the layout and hides the icon, title, message, neutral button or positive
 * button when each is left unset. It also makes every button dismiss the dialog before calling
 * that button's listener, and it sets the window width. initializeAlert configures a Builder with
 * white styles, a positive button and an optional negative button, then shows the dialog. Builder
 * fields are read only in create(), so the setters must come first, while setTitleSize needs the
 * layout that create() inflates.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//Dialog
public class IMAlert extends Dialog {

	public IMAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public IMAlert(Context context, int theme) {
		super(context, theme);
	}

	public IMAlert(Context context) {
		super(context);
	}

	/**
	 * 初始化并显示 IMAlert
	 * 
	 * @param mctx
	 * @param title
	 * @param msg
	 * @param postBt
	 * @param negativeBt
	 * @param contentVeiw
	 * @param alertListener
	 */
	public static void initializeAlert(Context mctx, CharSequence title,
			String msg, String postBt, String negativeBt, View contentVeiw,
			IMAlertClickListener alertListener) {
		// The Builder is local, so each call builds a separate dialog. alertListener must be
		// non-null because the next line clones it.
		Builder builder = new Builder(mctx);
		// Object.clone makes a shallow copy. The clone shares data with alertListener but has its
		// own isPositive, so marking it non-positive below leaves the positive button's listener
		// as given.
		IMAlertClickListener tempListener = (IMAlertClickListener) alertListener.clone();
		// 显示效果
		builder.setEditable(false).setTitle(title)
				.setTitleStyle(R.style.custom_alert_title_style)
				.setAlertTheme(R.style.custom_white_alert_style)
				.setButtonStyle(R.drawable.alert_white_button_background)
				.setMessage(msg)
				.setContentView(contentVeiw)
				.setPositiveButton(postBt, alertListener);
		// TextUtils.isEmpty treats null and "" alike, and either one hides the negative button.
		// Otherwise the clone is attached, and because its isPositive is false its onClick skips
		// alertClick, so that button only dismisses.
		if (!TextUtils.isEmpty(negativeBt)) {
			tempListener.setPositive(false);
			builder.setNegativeButton(negativeBt, tempListener);
		} else {
			// create() still gives the negative button its default label, then applies this GONE
			// visibility after all button setup, which hides it.
			builder.setIsShowNegativeButton(View.GONE);
		}
		// create() unboxes the Boolean passed to setEditable(false) above, so that call has to
		// come before this one.
		IMAlert imAlert = builder.create();
		imAlert.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first Back event of a press, with repeat count 0, dismisses the dialog.
				// Returning false leaves the key unconsumed, so the dialog's default Back handling
				// still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}
		});
		imAlert.show();
	}

	/**
	 * Listeners receive the alert's inflated root layout, for finding views such as the edit box.
	 * They also receive DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL to
	 * identify the pressed button.
	 */
	public interface IOnClickListener {

		void onClick(View layout, int onIndex);
	}

	/**
	 * Setters only store values and return this for chaining, and create() turns them into an
	 * IMAlert. A zero or null field means unset, and create() then hides that part or keeps the
	 * layout's own styling.
	 */
	public static class Builder {

		private Context mContext;
		private int mIcon;
		private CharSequence mTitle;
		private String mMessage, mPositiveBtnText, mNegativeBtnText,
				mNeutralBtnText, mEditTextHint;
		private View mContentView;
		private int alertTheme = 0;
		private IOnClickListener mPositiveBtnClickListener,
				mNegativeBtnClickListener, mNeutralBtnClickListener;
		/**
		 * create() assigns this, so it is null before the first create() call. Click callbacks
		 * read it when a button is pressed and pass it to their listener.
		 */
		private View layout;
		private int mTitleGravity;
		private int mMessageGravity;
		private int mEditTextMaxLength;

		/**
		 * The field is boxed so that null leaves the negative button's visibility alone. Otherwise
		 * it holds a View visibility constant, which is applied after all button setup.
		 */
		private Integer mNegativeButtonVisible;

		private int buttonStyle, titleStyle, messageStyle;
		private Boolean mEditable, mIsShowCheckbox;
		private String mCheckBoxText;

		private IOnCheckboxStateChangedListener mCheckboxListener;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * The text and listener take effect only when isShow is true. A null text keeps the
		 * layout's label, and a null listener adds no callback.
		 */
		public Builder setShowCheckbox(boolean isShow, String checkBoxText,
				IOnCheckboxStateChangedListener checkBoxListener) {
			this.mIsShowCheckbox = isShow;
			this.mCheckBoxText = checkBoxText;
			this.mCheckboxListener = checkBoxListener;
			return this;
		}

		/**
		 * 设置背景按钮样式
		 * 
		 * @param buttonStyle
		 * @return
		 */
		public Builder setButtonStyle(int buttonStyle) {
			this.buttonStyle = buttonStyle;
			return this;
		}

		/**
		 * 设置背景主题的样式
		 * 
		 * @param themeID
		 * @return
		 */
		public Builder setAlertTheme(int themeID) {
			this.alertTheme = themeID;
			return this;
		}

		/**
		 * 设置标题样式
		 * 
		 * @param titleTheme
		 * @return
		 */
		public Builder setTitleStyle(int titleTheme) {
			this.titleStyle = titleTheme;
			return this;
		}

		/**
		 * 设置内容样式
		 * 
		 * @param messageTheme
		 * @return
		 */
		public Builder setMessageStyle(int messageTheme) {
			this.messageStyle = messageTheme;
			return this;
		}

		/**
		 * 设置对话框icon
		 *
		 * @param drawableID
		 * @return
		 */
		public Builder setIcon(int drawableID) {
			mIcon = drawableID;
			return this;
		}

		/**
		 * 设置标题文字,根据ID
		 * 
		 * @param titleID
		 * @return
		 */
		public Builder setTitle(int titleID) {
			// The resource must hold unstyled text, because getText otherwise returns a styled
			// CharSequence that the String cast rejects. The other resource-id overloads cast the
			// same way.
			mTitle = (String) mContext.getText(titleID);
			return this;
		}

		/**
		 * 设置标题文字,根据String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		/**
		 * 设置标题文字,根据CharSequence
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		/**
		 * 设置标题的文字对齐类型，居中Gravity.CENTER,居右Gravity.RIGHT
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setTitleGravity(int gravity) {
			// The default of 0 keeps the layout's gravity, since create() calls setGravity only
			// for non-zero values.
			mTitleGravity = gravity;
			return this;
		}

		/**
		 * 设置消息显示内容，根据String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			// A null message hides the message view in create(), but an empty string still shows
			// it.
			mMessage = message;
			return this;
		}

		/**
		 * 设置显示内容的对齐方式，居中Gravity.CENTER,居右:Gravity.RIGHT
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setMessageGravity(int gravity) {
			mMessageGravity = gravity;
			return this;
		}

		/**
		 * 设置消息显示内容，根据ID
		 * 
		 * @param messageID
		 * @return
		 */
		public Builder setMessage(int messageID) {
			mMessage = (String) mContext.getText(messageID);
			return this;
		}

		public Builder setEditable(Boolean editable) {
			mEditable = editable;
			return this;
		}

		public Builder setEditTextMaxLength(int maxLength) {
			mEditTextMaxLength = maxLength;
			return this;
		}

		/**
		 * 设置输入框提示文字，根据String
		 * 
		 * @param hintOfEditeText
		 * @return
		 */
		public Builder setEditeTextHint(String hintOfEditeText) {
			mEditTextHint = hintOfEditeText;
			return this;
		}

		/**
		 * 设置输入框提示文字，根据ID
		 * 
		 * @param hintOfEditeTextID
		 * @return
		 */
		public Builder setEditeTextHint(int hintOfEditeTextID) {
			mEditTextHint = (String) mContext.getText(hintOfEditeTextID);
			return this;
		}

		/**
		 * 设置内容视图
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			// create() removes the view from any current parent and adds it to
			// im_alert_content_layout at full width. setEditable(true) replaces it with an edit
			// box.
			mContentView = v;
			return this;
		}

		/**
		 * 设置正按钮，根据ID和监听回调
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				IOnClickListener listener) {
			mPositiveBtnText = (String) mContext.getText(positiveButtonText);
			mPositiveBtnClickListener = listener;
			return this;
		}

		/**
		 * 设置正按钮，根据String和监听回调
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				IOnClickListener listener) {
			// A null text hides this button together with im_alert_single_line. A null listener
			// keeps the button, and clicking it then only dismisses.
			mPositiveBtnText = positiveButtonText;
			mPositiveBtnClickListener = listener;
			return this;
		}

		/**
		 * 设置负按钮，根据ID和监听回调
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				IOnClickListener listener) {
			mNegativeBtnText = (String) mContext.getText(negativeButtonText);
			mNegativeBtnClickListener = listener;
			return this;
		}

		/**
		 * 设置负按钮，根据String和监听回调
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				IOnClickListener listener) {
			// A null text still leaves the negative button visible with a default label. Calling
			// setIsShowNegativeButton(View.GONE) hides it.
			mNegativeBtnText = negativeButtonText;
			mNegativeBtnClickListener = listener;
			return this;
		}

		/**
		 * 设置中间按钮，根据ID和监听回调
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(int neutralButtonText,
				IOnClickListener listener) {
			mNeutralBtnText = (String) mContext.getText(neutralButtonText);
			mNeutralBtnClickListener = listener;
			return this;
		}

		/**
		 * 设置中间按钮，根据String和监听回调
		 * 
		 * @param neutralButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNeutralButton(String neutralButtonText,
				IOnClickListener listener) {
			// A null text hides the neutral button together with im_alert_second_line.
			mNeutralBtnText = neutralButtonText;
			mNeutralBtnClickListener = listener;
			return this;
		}

		@SuppressLint("InflateParams") 
		public IMAlert create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// For example, a theme of 0 or -1 becomes R.style.alert_style and stays that way for
			// later create() calls on this builder.
			if (alertTheme <= 0)
				alertTheme = R.style.alert_style;
			final IMAlert dialog = new IMAlert(mContext, alertTheme);
			// The layout is inflated with no parent and is handed to dialog.setContentView at the
			// end. Each create() call inflates a new one and replaces the field.
			layout = inflater.inflate(R.layout.alert_view, null);

			if (mIcon == 0) {
				((ImageView) layout.findViewById(R.id.im_alert_icon))
						.setVisibility(View.GONE);
			} else {
				((ImageView) layout.findViewById(R.id.im_alert_icon))
						.setImageResource(mIcon);
			}

			// Whitespace-only titles count as empty: "  " trims to length 0, so the title view is
			// hidden.
			if (mTitle == null || (mTitle.toString().trim().length() == 0)) {
				((TextView) layout.findViewById(R.id.im_alert_title))
						.setVisibility(View.GONE);
			} else {
				TextView tv_title = ((TextView) layout
						.findViewById(R.id.im_alert_title));
				if (titleStyle > 0) {
					tv_title.setTextAppearance(mContext, titleStyle);
				}
				tv_title.setText(mTitle);
				if (mTitleGravity != 0)
					tv_title.setGravity(mTitleGravity);
			}

			if (mNeutralBtnText != null) {
				Button neutal_bt = ((Button) layout
						.findViewById(R.id.im_alert_neutral));
				if (buttonStyle > 0)
					neutal_bt.setBackgroundResource(buttonStyle);
				neutal_bt.setText(mNeutralBtnText);
				// Every button callback dismisses first and then calls its listener with the
				// layout, so the listener can still read views such as the edit box.
				if (mNeutralBtnClickListener != null)
					neutal_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							mNeutralBtnClickListener.onClick(layout,
									DialogInterface.BUTTON_NEUTRAL);
						}
					});
				else
					neutal_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			} else {
				layout.findViewById(R.id.im_alert_neutral).setVisibility(
						View.GONE);
				layout.findViewById(R.id.im_alert_second_line).setVisibility(
						View.GONE);
			}

			// When there is no positive text, the negative button gets the single-button
			// background.
			if (mPositiveBtnText != null) {
				Button positive_bt = ((Button) layout
						.findViewById(R.id.im_alert_positive));
				if (buttonStyle > 0)
					positive_bt.setBackgroundResource(buttonStyle);
				positive_bt.setText(mPositiveBtnText);
				if (mPositiveBtnClickListener != null)
					positive_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							mPositiveBtnClickListener.onClick(layout,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				else
					positive_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			} else {
				layout.findViewById(R.id.im_alert_positive).setVisibility(
						View.GONE);
				layout.findViewById(R.id.im_alert_single_line).setVisibility(
						View.GONE);
				layout.findViewById(R.id.im_alert_negative)
						.setBackgroundResource(
								R.drawable.alert_single_button_background);
			}

			// This runs after the positive branch, so a set buttonStyle replaces the single-button
			// background chosen there for the negative button.
			if (mNegativeBtnText != null) {
				Button negative_bt = ((Button) layout
						.findViewById(R.id.im_alert_negative));
				if (buttonStyle > 0)
					negative_bt.setBackgroundResource(buttonStyle);
				negative_bt.setText(mNegativeBtnText);
				if (mNegativeBtnClickListener != null)
					negative_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							mNegativeBtnClickListener.onClick(layout,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				else
					negative_bt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			} else {
				((Button) layout.findViewById(R.id.im_alert_negative))
						.setText("取消");
				// Without negative text the button keeps the default label and the single-button
				// background, and no click listener is attached here.
				layout.findViewById(R.id.im_alert_negative)
						.setBackgroundResource(
								R.drawable.alert_single_button_background);
			}
			// This is applied after all button setup so that its visibility wins. initializeAlert
			// passes View.GONE here when it has no negative text.
			if (mNegativeButtonVisible != null) {
				layout.findViewById(R.id.im_alert_negative).setVisibility(
						mNegativeButtonVisible);
			}

			if (mMessage != null) {
				TextView message_title = ((TextView) layout
						.findViewById(R.id.im_alert_message));
				if (messageStyle > 0) {
					message_title.setTextAppearance(mContext, messageStyle);
				}
				((TextView) layout.findViewById(R.id.im_alert_message))
						.setText(mMessage);
				if (mMessageGravity != 0)
					((TextView) layout.findViewById(R.id.im_alert_message))
							.setGravity(mMessageGravity);
			} else
				((TextView) layout.findViewById(R.id.im_alert_message))
						.setVisibility(View.GONE);

			// The EditText is inflated without a parent, becomes mContentView, and is added to the
			// content layout below like any other content view.
			if (mEditable) {
				EditText alertEditText = (EditText) inflater.inflate(
						R.layout.alert_edit_text, null);
				mContentView = alertEditText;
				if (mEditTextHint != null)
					alertEditText.setHint(mEditTextHint);
				// For example, a max length of 20 sets a single LengthFilter(20), which blocks
				// input past 20 characters. setFilters replaces any filters the inflated view had.
				if (mEditTextMaxLength > 0)
					alertEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							mEditTextMaxLength) });
			}

			// mIsShowCheckbox is a Boolean that may be null, so it is checked for null first. Only
			// a true value shows the checkbox row.
			if (mIsShowCheckbox != null && mIsShowCheckbox) {
				((LinearLayout) layout.findViewById(R.id.im_alert_checkbox_ll))
						.setVisibility(View.VISIBLE);
				CheckBox cb = (CheckBox) layout
						.findViewById(R.id.im_alert_checkbox);
				if (cb != null && mCheckBoxText != null) {
					cb.setText(mCheckBoxText);
				}

				if (cb != null && mCheckboxListener != null) {
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							mCheckboxListener.onCheckboxStateChanged(
									buttonView, isChecked);
						}
					});
				}
			}

			// 判断内容
			if (mContentView != null) {
				((TextView) layout.findViewById(R.id.im_alert_message))
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				if (mContentView.getParent() instanceof ViewGroup) {
					((ViewGroup) mContentView.getParent()).removeView(mContentView);
				}
				((LinearLayout) layout.findViewById(R.id.im_alert_content_layout))
						.addView(
								mContentView,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// A view can have only one parent, so a content view still held by an earlier dialog
			// of this builder is taken out of it before it is added here.
			dialog.setContentView(layout);
			// getDimension returns pixels as a float and the cast truncates them, so 280.75
			// becomes 280.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = (int) mContext.getResources().getDimension(
					R.dimen.alert_dialog_content_width);
			dialog.getWindow().setAttributes(params);
			return dialog;
		}

		public interface IOnCheckboxStateChangedListener {

			void onCheckboxStateChanged(CompoundButton checkBoxView,
					boolean isChecked);
		}

		public Builder setIsShowNegativeButton(int mVisible) {
			mNegativeButtonVisible = mVisible;
			return this;
		}

		/**
		 * Call this only after create(), which assigns layout. The size is in scaled pixels, the
		 * unit TextView.setTextSize(float) uses, and it affects the most recently created dialog.
		 */
		public void setTitleSize(int titleSize) {
			TextView title = (TextView) layout
					.findViewById(R.id.im_alert_title);
			if (title != null) {
				title.setTextSize(titleSize);
			}
		}

	}
}
