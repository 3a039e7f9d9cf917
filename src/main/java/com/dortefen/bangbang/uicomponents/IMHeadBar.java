/*
 * A reusable title bar that inflates the head_bar layout into itself, fills in title, back-button
 * and right-button text, colours and visibility from im_head_bar XML attributes, and offers
 * setters for them. Every click handler it installs first reports the view to
 * WmdaAgent.onViewClick. The back button finishes the Activity given through setActivity or one of
 * its aliases, but only while no IOnBackClickListener is set. setOnBackClickListener replaces that
 * handler and also attaches it to the left menu. Tapping the bar's background hides the soft
 * keyboard.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.base.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.pulltorefresh.internal.ApiLevelUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 封装公共头部栏
 */
@SuppressLint("NewApi")
public class IMHeadBar extends IMLinearLayout  {
    
    public interface IOnBackClickListener{
        public void onBackClick(View view);
    }
    /**
     * Adds no members to IOnBackClickListener, so either type can be passed where a back listener
     * is expected.
     */
    public interface OnBackClickListener extends IOnBackClickListener{
    }
    public interface IOnRightBtnClickListener{
        public void onRightBtnClick(View view);
    }
    /**
     * Colour resource used as the bar background when the XML gives no background_color.
     */
    public static final  int defaultBgColorRes = R.color.ui_headbar_bg_color;
    private Context mContext;
    private TextView mTitleTextView; 
    private Button backButton; 
    private IMFrameLayout leftMenuLayout;
 
    private Activity activity;    
    private IOnBackClickListener backClickListener;
    private IOnRightBtnClickListener rightClickListener;
    private Button rightButton;
    private ImageView rightImage;
    private ImageView lotteryImage;
    private IMFrameLayout headContainer;
    private int rightBtnColor;
    
    /**
     * Installed on the back button by initView. It does nothing if a back listener is stored or no
     * Activity has been bound.
     */
    private OnClickListener defaultBackClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            if(backClickListener == null && activity != null) {
            	activity.finish();
            }
        }
    };
    
    public IMHeadBar(Context context) {
        this(context, null);
    }

    public IMHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Views are inflated before the attributes are read, because initAttributes writes into
        // those views.
        initView(context);
        initAttributes(attrs);
    }

    private View initView(Context context) {
        // The layout is inflated with this view as its parent, so every lookup below searches this
        // bar's own children.
        View v = View.inflate(mContext, R.layout.head_bar, this);
        
        mTitleTextView = (TextView) v.findViewById(R.id.head_bar_text_view);
        backButton = (Button)v.findViewById(R.id.head_bar_left_button);
        leftMenuLayout=(IMFrameLayout)v.findViewById(R.id.head_bar_left_menu);
        rightButton = (Button)v.findViewById(R.id.head_bar_right_button);
        rightImage = (ImageView)v.findViewById(R.id.head_bar_right_img);
        lotteryImage = (ImageView)v.findViewById(R.id.head_bar_lottery_img);
        backButton.setOnClickListener(defaultBackClickListener);
        headContainer = (IMFrameLayout)v.findViewById(R.id.head_container);
        // A tap on the bar area outside its buttons closes the soft keyboard.
        headContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				hideKeyboard();
			}
		});
        return v;
    }

    private void initAttributes(AttributeSet attrs) {
        // Title colour defaults to white and the back button is visible by default. The back and
        // right button colours are applied only when a text for that button is given.
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.im_head_bar);
        mTitleTextView.setText(attributes.getString(R.styleable.im_head_bar_bar_title));
        mTitleTextView.setTextColor(attributes.getColor(R.styleable.im_head_bar_bar_title_color, getResources().getColor(R.color.white)));

        String backButtonText = attributes.getString(R.styleable.im_head_bar_back_button_text);
        if(!TextUtils.isEmpty(backButtonText)){
            this.backButton.setText(backButtonText);
            this.backButton.setTextColor(attributes.getColor(R.styleable.im_head_bar_back_button_color, getResources().getColor(R.color.white)));
        }
         
        boolean backButtonVisibility = attributes.getBoolean(R.styleable.im_head_bar_back_button_visible, true);
        if(backButtonVisibility)
        	this.backButton.setVisibility(VISIBLE);
        else 
            this.backButton.setVisibility(GONE);
        
        String rightButtonText = attributes.getString(R.styleable.im_head_bar_right_buttton_text);
        if(!TextUtils.isEmpty(rightButtonText)){
            this.rightButton.setText(rightButtonText);
            this.rightButton.setTextColor(attributes.getColor(R.styleable.im_head_bar_right_buttton_color, getResources().getColor(R.color.white)));
        }
        headContainer.setBackgroundColor(attributes.getColor(R.styleable.im_head_bar_background_color, mContext.getResources().getColor(defaultBgColorRes)));
        
        // The TypedArray is recycled only after the last attribute has been read.
        attributes.recycle();

    } 
    
    private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The current focus comes from casting mContext to Activity inside the try, so a
		// non-Activity context ends quietly without hiding anything.
		if (imm.isActive()) {
			try {
				View view = ((Activity) mContext).getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			} catch (Exception e) {
			}
		}
	}
    
    /**
     * Returns the last value passed to setmRightBtnColor, which is 0 if it was never called, not
     * the colour the button shows.
     */
    public int getmRightBtnColor() {
		return rightBtnColor;
	}

	public void setmRightBtnColor(int mRightBtnColor) {
		this.rightBtnColor = mRightBtnColor;
		if(null != rightButton){
			rightButton.setTextColor(mRightBtnColor);
		}
	}

	/**
	 * setActivity, enableDefaultBackEvent, bindActivity, enableBackButton and setDefaultBack all
	 * do the same thing: they store the Activity the default back handler finishes.
	 */
	public void setActivity(Activity activity){
        this.activity = activity;
    }
    public void enableDefaultBackEvent(Activity activity){
        setActivity(activity);
    }
    public void bindActivity(Activity activity){
        setActivity(activity);
    }
    public void enableBackButton(Activity activity){
        setActivity(activity);
    }
    public void setDefaultBack(Activity activity){
        setActivity(activity);
    }
    public void showBackButton(boolean show){
        setBackButtonVisible(show);
    }
    public void showBackButtonIcon(boolean show){
        setBackIconVisible(show);
    }
    public void showLotteryImageView(boolean show){
        lotteryImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void setLotteryOnClickListener(OnClickListener listener){
        lotteryImage.setOnClickListener(listener);
    }
    
    public void setTitle(String title){
        this.mTitleTextView.setText(title);
    }
      

    
    /**
     * true shows back_icon on the left of the back button; false removes every compound drawable.
     */
    public void setBackIconVisible(Boolean boole) {
		if (boole) {
			this.backButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.back_icon, 0, 0, 0);
		} else {
			this.backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
    
    public void setMenuVisible(Boolean visibility)
	{
    	this.leftMenuLayout.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
    
    public void setBackButtonVisible(Boolean visibility)
	{
    	this.backButton.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
    
    /** 设置menu按钮样式内容自定义**/
    public void setMenuButton (View v)
    {
    	IMFrameLayout imlayout=(IMFrameLayout)this.findViewById(R.id.head_bar_left_menu);
    	imlayout.removeAllViews();
    	imlayout.addView(v);
    }
    
    /**
     * This overload also makes the title visible, which the resource-id overload does not.
     */
    public void setBackButtonText(String text){
    	this.mTitleTextView.setVisibility(View.VISIBLE);
        this.backButton.setText(text);
    }
    
    public void setBackButtonText(int resId){
        this.backButton.setText(getResources().getString(resId));
    }
    
    public CharSequence getBackButtonText(){
        return this.backButton.getText();
    }
    
    public void setBackButtonLeftDrawable(int resId){
        // A resource id of 0 removes all compound drawables; any other id is placed on the left at
        // its intrinsic size.
        if(resId==0)
	    	this.backButton.setCompoundDrawables(null, null, null, null);
	    else
	    	this.backButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
    
    /**
     * Returns the back button itself.
     */
    public Button getBackButtonLeftPadding(){
        return this.backButton;
    }
    
    public void setRightButtonVisibility(int visibility){
        if(rightButton != null){
            rightButton.setVisibility(visibility);
        }
    }
    public void setRightButtonClickable(Boolean flag){
    	// Disabling dims the button to half opacity, only on API level 11 or higher, and makes it
    	// neither clickable nor enabled. Enabling restores full opacity.
    	if(flag){
    		if(ApiLevelUtil.getApiLevel(mContext)>=11){
    			rightButton.setAlpha((float) 1);
    	    }
    		rightButton.setClickable(true);
    		rightButton.setEnabled(true);
    	}else{
    		if(ApiLevelUtil.getApiLevel(mContext)>=11){
    			rightButton.setAlpha((float) 0.5);
    	    }
    		rightButton.setClickable(false);
    		rightButton.setEnabled(false);
    	}
    }
    public void setRightButtonText(String text){
        rightButton.setText(text);
    }
    
    public void setRightButtonText(int resId){
        rightButton.setText(getResources().getString(resId));
    }
    
    public CharSequence getRightButtonText(){
        return rightButton.getText();
    }
    /**
     * Sets the background of the right image view, not the right text button.
     */
    public void setRightButtonBackground(int resId){
    	rightImage.setBackground(ContextCompat.getDrawable(mContext , resId));
    }
    
    /**
     * Once this is set, the default back handler no longer runs. Both the back button and the left
     * menu call the given listener.
     */
    public void setOnBackClickListener(final IOnBackClickListener clickListener){
        this.backClickListener = clickListener;
        this.backButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                backClickListener.onBackClick(v);
            }
        });
        this.leftMenuLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	WmdaAgent.onViewClick(v);
            	backClickListener.onBackClick(v);
            }
        });
    }
    
    /**
     * This method and setOnRightImgClickListener write the same rightClickListener field, and both
     * handlers read it when clicked. Whichever was set last therefore receives clicks from both
     * views.
     */
    public void setOnRightBtnClickListener(final IOnRightBtnClickListener clickListener){
        this.rightClickListener = clickListener;
        this.rightButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                rightClickListener.onRightBtnClick(v);
            }
        });
    }
    
    public void setOnRightImgClickListener(final IOnRightBtnClickListener clickListener){
    	this.rightClickListener = clickListener;
    	this.rightImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                rightClickListener.onRightBtnClick(v);
            }
        });
    }
    
    /**
     * Takes a colour resource id and resolves it to a colour value before applying it to the bar
     * container.
     */
    public void setBackgroundColorDefaultId(int colorRes){
    	if(mContext!=null)
    		headContainer.setBackgroundColor(mContext.getResources().getColor(colorRes));
    }

    /**
     * Adds no members to IOnRightBtnClickListener and can be passed to either right-side click
     * setter.
     */
    public interface HeadBarClickListener extends IOnRightBtnClickListener{
    }
    
    
}
