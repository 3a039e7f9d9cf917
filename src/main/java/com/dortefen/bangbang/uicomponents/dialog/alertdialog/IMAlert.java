/*
 * Builds a styled alert dialog from one fixed layout with an optional icon, title, message, text
 * input or custom content, an optional checkbox row and up to three buttons. Builder collects
 * settings through chained setters. create() then inflates the layout, fills or hides each part,
 * and wires every button to dismiss the dialog before notifying the single AlertClickListener with
 * the button constant. It also sizes the window to 85% of the display width. Settings take effect
 * only if made before create(); setTitleTextSize is the exception, acting on the view the latest
 * create() built.
 */
package com.dortefen.bangbang.uicomponents.dialog.alertdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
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

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Plain Dialog subclass; all layout and wiring is done by Builder.create(), which uses the theme
 * constructor.
 */
public class IMAlert extends Dialog {
	public IMAlert(Context context, int theme) {
		super(context, theme);
	}

	public IMAlert(Context context) {
		super(context);
	}

	/**
	 * Listener for the dialog buttons; receives the alert view and the
	 * <code>DialogInterface</code> button constant.
	 */
	public interface AlertClickListener {
		/**
		 * view is the whole inflated alert layout, so a listener can look up child views such as
		 * the input field; which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or
		 * BUTTON_NEUTRAL.
		 */
		void onButtonClick(View view, int which);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	static public class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private int mIcon;
		private int theme;
		private int titleTextAppearance;
		private int titleGravity;
		private int messageTextAppearance;
		private int messageGravity;
		/**
		 * Filled by create() and kept afterwards so that click callbacks and setTitleTextSize
		 * reach the built layout; each create() call replaces it.
		 */
		private View alertView;
		private int inputMaxLength;
		private String inputHint;
		/**
		 * Boxed visibility values are compared with equals against View.VISIBLE in create(), and
		 * are passed straight to setVisibility at the end.
		 */
		private Integer positiveVisibility;
		private Integer negativeVisibility;
		private Integer neutralVisibility ;
		private int buttonStyle;
		private boolean positiveEnabled;
		/**
		 * Static, so every builder shares it; it is reassigned on each create() and only used for
		 * the width calculation.
		 */
		static Display display;
		private Boolean inputEnabled = false;
		private View mContentView;
		private AlertClickListener onButtonClickListener;
		private boolean cancelable;
		private boolean canceledOnTouchOutside;
		private String checkBoxText;
		/**
		 * Stays null until setCheckBox is called, and create() shows the checkbox row only when it
		 * is true.
		 */
		private Boolean checkBoxChecked;
		private OnCheckedListener checkBoxListener;
		
		/**
		 * Constructor using a context for this builder and the
		 * <code>IMAlert</code> it creates.
		 * @param context
		 */
		public Builder(Context context) {
			// Defaults: positive and negative buttons shown with these labels, neutral hidden, no
			// theme (create() substitutes alert_style), not cancelable by back key or outside
			// touch, positive button enabled.
			positiveText = "确定";
			negativeText = "取消";
			neutralText = "隐藏";
			positiveVisibility = View.VISIBLE;
			negativeVisibility = View.VISIBLE;
			neutralVisibility = View.GONE;
			theme = 0;
			cancelable = false;
			canceledOnTouchOutside = false;
			positiveEnabled = true;
			mContext = context;
		}

		/**
		 * 设置确定按钮是否可以点击
		 * @param enabled
		 * @return
		 */
		public Builder setPositiveEnabled(boolean enabled) {
			positiveEnabled = enabled;
			return this;
		}
		
		/**
		 * 设置在点击Dialog外是否取消Dialog,默认为false
		 * @param cancel
		 * @return
		 */
		public Builder setCanceledOnTouchOutside(Boolean cancel) {
			canceledOnTouchOutside = cancel;
			return this;
		}
		
		/**
		 * 设置Dialog是否可以按返回键取消,默认为false
		 * @param cancelable
		 * @return
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		public Builder setCheckBox(boolean checked, String text, OnCheckedListener listener) {
			checkBoxChecked = checked;
			checkBoxText = text;
			checkBoxListener = listener;
			return this;
		}
		
		public Builder setButtonStyle(int resource){
			buttonStyle = resource;
			return this;
		}
		/**
		 * Set the Dialog theme, default value is 0
		 * @param resId <code>theme</code> value
		 * @return
		 */
		public Builder setTheme(int resId){
			theme = resId;
			return this;
		}
		
		public Builder setTitleTextAppearance(int resId) {
			titleTextAppearance = resId;
			return this;
		}
		
		public Builder setMessageTextAppearance(int resId) {
			messageTextAppearance = resId;
			return this;
		}
		
		/**
		 * Set the Dialog icon from resource
		 * @param resId <code>icon</code> value
		 * @return
		 */
		public Builder setIcon(int resId) {
			mIcon = resId;
			return this;
		}

       
		/**
		 * Set the Dialog title from resource
		 * @param resId <code>title</code> value
		 * @return
		 */
		public Builder setTitleResource(int resId) {
			mTitle = (String) mContext.getText(resId);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * @param title <code>title</code> value
		 * @return
		 */
		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		/**
		 * Set the Dialog title gravity
		 * @param gravity
		 * @return
		 */
		public Builder setTitleGravity(int gravity) {
			titleGravity = gravity;
			return this;
		}
		
		/**
		 * Set the Dialog title from CharSequence
		 * @param title <code>title</code> value
		 * @return
		 */
		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		/**
		 * Set the Dialog message from CharSequence
		 * @param message <code>message</code> value
		 * @return
		 */
		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}
		
		/**
		 * Set the Dialog message gravity
		 * @param gravity
		 * @return
		 */
		public Builder setMessageGravity(int gravity) {
			messageGravity = gravity;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * @param resId <code>message</code> value
		 * @return
		 */
		public Builder setMessageResource(int resId) {
			mMessage = (String) mContext.getText(resId);
			return this;
		}
		
		/**
		 * 设置是否可输入
		 * @param enabled
		 * @return
		 */
		public Builder setInputEnabled(Boolean enabled){
			inputEnabled = enabled;
			return this;
		}
		
		/**
		 * 设置输入字符数
		 * @param max
		 * @return
		 */
		public Builder setInputMaxLength(int max){
			inputMaxLength = max;
			return this;
		}
		
		/**
		 * 设置输入提示信息
		 * @param hint
		 * @return
		 */
		public Builder setInputHint(String hint){
			inputHint = hint;
			return this;
		}
		
		/**
		 * 设置输入提示信息
		 * @param resInt
		 * @return
		 */
		public Builder setInputHintResource(int resInt){
			inputHint = (String) mContext.getText(resInt);
			return this;
		}
		
		/**
		 * Set a custom content view for the Dialog.
		 * @param view
		 * @return
		 */
		public Builder setContentView(View view) {
			mContentView = view;
			return this;
		}

		/**
		 * Set the positive button content from resource
		 * @param resId
		 * @return
		 */
		public Builder setPositiveTextResource(int resId) {
			positiveText = (String) mContext.getText(resId);
			return this;
		}

		/**
		 * Set the positive button content from String
		 * @param text
		 * @return
		 */
		public Builder setPositiveText(String text) {
			positiveText = text;
			return this;
		}

		/**
		 * Set the negative button content from resource
		 * @param resId
		 * @return
		 */
		public Builder setNegativeTextResource(int resId) {
			negativeText = (String) mContext.getText(resId);
			return this;
		}

		/**
		 * Set the negative button content from String
		 * @param text
		 * @return
		 */
		public Builder setNegativeText(String text) {
			negativeText = text;
			return this;
		}
		
		/**
		 * Set the neutral button content from resource
		 * @param resId
		 * @return
		 */
		public Builder setNeutralTextResource(int resId) {
			neutralText = (String) mContext.getText(resId);
			return this;
		}

		/**
		 * Set the neutral button content from String
		 * @param text
		 * @return
		 */
		public Builder setNeutralText(String text) {
			neutralText = text;
			return this;
		}

		public Builder setOnButtonClickListener(AlertClickListener listener) {
			onButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		@SuppressLint("InflateParams")
		public IMAlert create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			// Any theme id of zero or less falls back to the library's alert_style; the fallback
			// is also written back into the field.
			if(theme <= 0)
				theme = R.style.alert_style;
			// instantiate the dialog with the custom Theme
			final IMAlert dialog = new IMAlert(mContext,theme);
			
			// Inflated with no parent, so the layout params in the XML root are not applied until
			// the dialog's setContentView attaches it.
			alertView = inflater.inflate(R.layout.alert_view, null);
			
			//set icon
			if (mIcon != 0) {
				((ImageView) alertView.findViewById(R.id.im_alert_icon))
						.setImageResource(mIcon);
			} else {
				((ImageView) alertView.findViewById(R.id.im_alert_icon))
						.setVisibility(View.GONE);
			}
			
			//set title
			if (mTitle != null && mTitle.toString().trim().length() != 0) {
				// Reached only for a non-blank title; for example a title of "   " trims to length
				// 0 and the title view is hidden instead.
				TextView titleView = (TextView) alertView.findViewById(R.id.im_alert_title);
				if (titleTextAppearance > 0) {
					titleView.setTextAppearance(mContext, titleTextAppearance);
				}
				titleView.setText(mTitle);
				if (titleGravity != 0) {
					titleView.setGravity(titleGravity);
				}
			} else {
				((TextView) alertView.findViewById(R.id.im_alert_title))
						.setVisibility(View.GONE);
			}
			
			
            // The neutral button is configured only when visible; otherwise it and the divider
            // line beside it are hidden, which leaves just the positive and negative buttons.
            if (neutralVisibility.equals(View.VISIBLE)) {
            	Button neutralButton = (Button) alertView
    					.findViewById(R.id.im_alert_neutral);
    			if (buttonStyle > 0)
    				neutralButton.setBackgroundResource(buttonStyle);
    			neutralButton.setText(neutralText);

    			if (onButtonClickListener != null) {
    				neutralButton.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						WmdaAgent.onViewClick(v);
    						// Each button dismisses the dialog first and then calls the listener,
    						// so a listener that reads the input field still works because
    						// alertView is kept after dismissal.
    						dialog.dismiss();
    						onButtonClickListener.onButtonClick(alertView,
    								DialogInterface.BUTTON_NEUTRAL);
    					}
    				});
    			} else {
    				neutralButton.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						WmdaAgent.onViewClick(v);
    						dialog.dismiss();
    					}
    				});
    			}
    		
			}else {
				alertView.findViewById(R.id.im_alert_neutral).setVisibility(View.GONE);
				alertView.findViewById(R.id.im_alert_second_line).setVisibility(View.GONE);
			}
			
	        // The positive and negative buttons are always wired whatever their visibility, and
	        // their final visibility is applied after the single-button check.
	        Button positiveButton = (Button) alertView.findViewById(R.id.im_alert_positive);
			
            if (buttonStyle > 0) positiveButton.setBackgroundResource(buttonStyle);

            // setPositiveEnabled(false) leaves the button visible but unclickable; nothing in this
            // class re-enables it later.
            positiveButton.setEnabled( positiveEnabled);
            positiveButton.setText(positiveText);
            if (onButtonClickListener != null) {
            	positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        dialog.dismiss();
                        onButtonClickListener.onButtonClick(alertView, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
            	positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	WmdaAgent.onViewClick(v);
                        dialog.dismiss();
                    }
                });
            }
			
           
			
			// Negative button wiring mirrors the positive one and reports BUTTON_NEGATIVE.
			Button negativeButton = (Button) alertView.findViewById(R.id.im_alert_negative);
 			if (buttonStyle > 0)
 			    negativeButton.setBackgroundResource(buttonStyle);
 			negativeButton.setText(negativeText);

 			if (onButtonClickListener != null) {
 				negativeButton.setOnClickListener(new View.OnClickListener() {
 					@Override
 					public void onClick(View v) {
 					     WmdaAgent.onViewClick(v);
 						dialog.dismiss();
 						onButtonClickListener.onButtonClick(alertView,
 								DialogInterface.BUTTON_NEGATIVE);
 					}
 				});
 			} else {
 				negativeButton.setOnClickListener(new View.OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						WmdaAgent.onViewClick(v);
 						dialog.dismiss();
 					}
 				});
 			}			
 			
 			// only the negative button is shown: make it a single full-width button
 			if(negativeVisibility.equals(View.VISIBLE)&&!positiveVisibility.equals(View.VISIBLE)&&!neutralVisibility.equals(View.VISIBLE)){
                // For example negativeVisibility VISIBLE with positive and neutral set to GONE
                // hides the positive button and its divider and gives the negative button the
                // single-button background; this replaces any buttonStyle background set just
                // above.
                alertView.findViewById(R.id.im_alert_positive).setVisibility(View.GONE);
                alertView.findViewById(R.id.im_alert_single_line).setVisibility(View.GONE);
                alertView.findViewById(R.id.im_alert_negative).setBackgroundResource(R.drawable.alert_single_button_background);
                
			}
			// Applied last so the caller's visibility settings win over anything set earlier;
			// INVISIBLE keeps the button's space in the row while GONE removes it.
			alertView.findViewById(R.id.im_alert_negative).setVisibility(negativeVisibility);
            alertView.findViewById(R.id.im_alert_positive).setVisibility(positiveVisibility);
            alertView.findViewById(R.id.im_alert_neutral).setVisibility(neutralVisibility);
						
						//set message
			if (mMessage != null) {
				// A null message hides the message view, but an empty string still leaves it
				// visible with no text, unlike the blank-title check.
				TextView messageView = (TextView) alertView
						.findViewById(R.id.im_alert_message);
				if (messageTextAppearance > 0) {
					messageView.setTextAppearance(mContext,
							messageTextAppearance);
				}
				((TextView) alertView.findViewById(R.id.im_alert_message))
						.setText(mMessage);
				if (messageGravity != 0) {
					((TextView) alertView.findViewById(R.id.im_alert_message))
							.setGravity(messageGravity);
				}

			} else {
				((TextView) alertView.findViewById(R.id.im_alert_message))
						.setVisibility(View.GONE);
			}
			// When input is enabled the inflated EditText replaces any view given to
			// setContentView, so the two cannot be combined; the hint and a length filter are
			// applied only if set (max of 0 or less means no limit).
			if(inputEnabled){
				mContentView = inflater.inflate(R.layout.alert_edit_text, null);
				EditText editText = (EditText)mContentView;
				if(inputHint!=null){
					editText.setHint(inputHint);
				}
				if (inputMaxLength > 0) {
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(inputMaxLength) });
				}
			}
			// The checkbox row is made visible only when setCheckBox was called with checked true;
			// the checked value itself is not applied to the CheckBox, and the text and listener
			// are set only when the view and values exist.
			if (checkBoxChecked != null && checkBoxChecked) {
				((LinearLayout) alertView.findViewById(R.id.im_alert_checkbox_ll)).setVisibility(View.VISIBLE);
				CheckBox ck = ((CheckBox) alertView.findViewById(R.id.im_alert_checkbox));
				if (ck != null && checkBoxText != null) {
					ck.setText(checkBoxText);
				}
				if (ck != null && checkBoxListener != null) {
					ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// Adapts the platform callback to OnCheckedListener, passing the state
							// through unchanged on every toggle.
							checkBoxListener.onCheckedChanged2(buttonView,
									isChecked);

						}
					});
				}
			}
			// set the content view
			if (mContentView != null) {
				// The content view is stretched to full width and wraps its height inside the
				// content area.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				// A View can have only one parent and Android throws if it is added to a second
				// one, so a view reused from an earlier create() is detached first.
				if (mContentView.getParent() instanceof ViewGroup) {
					((ViewGroup) mContentView.getParent()).removeView(mContentView);
				}
				((LinearLayout) alertView
						.findViewById(R.id.im_alert_content_layout)).addView(
						mContentView, lp);
			}
			
			// The window attributes are changed after setContentView so that the width set here
			// applies to the dialog's window.
			dialog.setContentView(alertView);
			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			display = wm.getDefaultDisplay(); //为获取屏幕宽、高
		    // Width is 85% of the display width, truncated to an int: a 1080-pixel-wide display
		    // gives (int) 918.0 = 918 pixels, while the height follows the content.
		    layoutParams.width = (int) (display.getWidth() * 0.85);
		    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    
			dialog.getWindow().setAttributes(layoutParams);
			
			// Both flags default to false, so unless changed the dialog can only be closed by its
			// buttons.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

			return dialog;
		}

		/**
		 * 
		 * @param visibility
		 *            (View.VISIBLE、View.GONE、View.INVISIBLE)
		 * @return
		 */
		public Builder setNegativeVisibility(int visibility) {
			negativeVisibility = visibility;
			return this;
		}

		/**
		 * 
		 * @param visibility
		 *            (View.VISIBLE、View.GONE、View.INVISIBLE)
		 * @return
		 */
		public Builder setPositiveVisibility(int visibility) {
			positiveVisibility = visibility;
			return this;
		}

		/**
		 * 
		 * @param visibility
		 *            (View.VISIBLE、View.GONE、View.INVISIBLE)
		 * @return
		 */
        public Builder setNeutralVisibility(int visibility) {
        	 neutralVisibility = visibility;
        	 return this;
		}

		/**
		 * 设置Title字体大小
		 * 
		 * @param size
		 */
		public void setTitleTextSize(int size) {
			// Works on the alertView from the latest create(), so it must be called after create()
			// and only affects that dialog; the size is in scaled pixels (sp), per
			// TextView.setTextSize.
			TextView titleView = (TextView) alertView
					.findViewById(R.id.im_alert_title);
			if (titleView != null) {
				titleView.setTextSize(size);
			}

		}
		
		
		/**勾选框勾选状态监听
		 */
		public static interface OnCheckedListener {
			/**
			 * Invoked with the checkbox and its new state each time the user toggles it in a
			 * dialog whose checkbox row is shown.
			 */
			public void onCheckedChanged2(CompoundButton checkBox,
					boolean isChecked);
		}
	}

	
	
}
