/*
 * A toggle made of an option label, a text and an arrow image that rotates. A tap on the option
 * group flips the checked state, turns the arrow, and passes the click on to the listener given to
 * setOnClickListener. Once the arrow's animation ends, the RotateListener callback sets the text
 * colour to match the checked state.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dortefen.bangbang.uicomponents.IMImageRotate3d;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 定制样式的filterButton
 */
public class IMFilterToggleButton extends IMLinearLayout implements View.OnClickListener, IMImageRotate3d.RotateListener {
	private LayoutInflater mInflater;

	private IMLinearLayout optionGroup;
	private IMTextView optionNameView;
	private IMTextView toggleTextView;

	private IMImageRotate3d toggleImage;

	/**
	 * Flipped on each tap of the option group, and read when the rotation ends to pick the text
	 * colour.
	 */
	private boolean mChecked;

	/**
	 * setOnClickListener is overridden to store the listener here instead of registering it on
	 * this view. Clicks therefore arrive only through the option group.
	 */
	private OnClickListener mOnClickListener;

	private int fromRed;
	private int fromGreen;
	private int fromBlue;
	private int toRed;
	private int toGreen;
	private int toBlue;
	
	public IMFilterToggleButton(Context context) {
		this(context, null);
	}
	
	public IMFilterToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.common_filter_toggle_button, this);
		initViews();
	}
	
	// 初始化Views
	private void initViews() {
		optionGroup = (IMLinearLayout) findViewById(R.id.option_group);
		optionNameView = (IMTextView) findViewById(R.id.option_name);
		toggleTextView = (IMTextView) findViewById(R.id.toggleText);
		toggleImage = (IMImageRotate3d) findViewById(R.id.toggleImage);

		optionGroup.setOnClickListener(this);
		if (null != toggleImage) {
			toggleImage.setRotateListener(this);
		}
	}

	public void setOptionName(CharSequence optionName) {
		// A null or empty name is ignored, and the label's text and visibility stay unchanged.
		if (null != optionNameView && !(null == optionName || optionName.equals(""))) {
			optionNameView.setText(optionName);
			optionNameView.setVisibility(View.VISIBLE);
		}
	}
	public void setText(CharSequence text){
		if( null != toggleTextView){
			toggleTextView.setText(text);
		}
	}

	// 设置初始状态是否选中
	public void setChecked(boolean isChecked) {
		// Turns the arrow without forwarding any click, so the state can be set from code.
		setArrowRotation(isChecked);
		mChecked = isChecked;
	}

	// 获取Button选中状态
	public boolean isChecked() {
		return mChecked;
	}

	// 改变图片Rotation
	private void setArrowRotation(boolean isUp) {
		if (null != toggleImage) {
			// Checked turns the arrow 180 degrees about the X axis; unchecked resets the rotation.
			if (isUp) {
				toggleImage.rotateToX(180.0F);
			} else {
				toggleImage.resetRotationX();
			}
		}
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);   
		// The state flips before the arrow turns and before the listener runs, so the listener
		// sees the new isChecked() value. The listener receives this button, not the inner group
		// that was tapped.
		mChecked = !mChecked;
		setArrowRotation(mChecked);

		if (null != mOnClickListener) {
			mOnClickListener.onClick(this);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// For example, a tap that checks the button switches the text to the yellow_background
		// colour once the turn finishes; unchecking brings back normal_text.
		if (mChecked) {
			toggleTextView.setTextColor(getResources().getColor(R.color.yellow_background));
		} else {
			toggleTextView.setTextColor(getResources().getColor(R.color.normal_text));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		

	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		
	}

	// 颜色转换
	private int interpolateColor(int from, int to, float t) {
		return (int) (from + (to - from) * t);
	}

	// 设置颜色区间
	private void setColors(int fromColor, int toColor) {
		this.fromRed = Color.red(fromColor);
		this.fromGreen = Color.green(fromColor);
		this.fromBlue = Color.blue(fromColor);

		this.toRed = Color.red(toColor);
		this.toGreen = Color.green(toColor);
		this.toBlue = Color.blue(toColor);
	}

}
