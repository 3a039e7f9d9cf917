/*
 * Compound button made of a label and an image, inflated from car_quickbusiness_item_button into
 * this layout. The XML constructor reads the text, drawable and colour from attributes before
 * inflating. The plain-context constructor inflates without attributes, so callers fill it through
 * the setters.
 */
package air.com.wuba.bangbang.car.activity.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

/**
 * 车帮帮快捷业务办理中的按钮item
 */

public class CarQuickBusinessItemButton extends IMLinearLayout {

	private int textColor;
	private String showText;
	private Drawable src;
	private int srcID;
	private Context context;

	private IMTextView mLabel;
	private IMImageView img;

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
		mLabel.setText(showText);
	}

	public Drawable getSrc() {
		return src;
	}

	public void setSrcById(int id) {
		srcID = id;
		// This sets the background resource, while XML-supplied images go through
		// setImageDrawable. It also leaves src unchanged, so getSrc still returns the XML
		// drawable.
		img.setBackgroundResource(srcID);
	}

	/**
	 * mLabel and img are assigned only by the one- and two-argument constructors, and the setters
	 * and setTextStyle rely on them.
	 */
	public CarQuickBusinessItemButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public CarQuickBusinessItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 这里可以改文本颜色之类的
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.quick_item_button);
		// Styleable indices used here: 0 is the drawable, 1 the text and 2 the text colour.
		showText = typeArray.getString(1);
		src = typeArray.getDrawable(0);
		// A default of 0 marks the colour as unset, and initView keeps the layout's colour in that
		// case.
		textColor = typeArray.getColor(2, 0);
		// The TypedArray is recycled only after all three values have been read out of it.
		typeArray.recycle();
		initView(context);
	}

	public CarQuickBusinessItemButton(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context,
				air.com.wuba.bangbang.R.layout.car_quickbusiness_item_button, this);
		mLabel = (IMTextView) view
				.findViewById(air.com.wuba.bangbang.R.id.car_quickbusiness_item_button_text);
		mLabel.setTextSize(16);
		img = (IMImageView) view
				.findViewById(air.com.wuba.bangbang.R.id.car_quickbusiness_item_button_image);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private View initView(Context context) {
		View view = View.inflate(context,
				air.com.wuba.bangbang.R.layout.car_quickbusiness_item_button, this);
		mLabel = (IMTextView) view
				.findViewById(air.com.wuba.bangbang.R.id.car_quickbusiness_item_button_text);
		mLabel.setText(showText);
		mLabel.setTextSize(16);
		img = (IMImageView) view
				.findViewById(air.com.wuba.bangbang.R.id.car_quickbusiness_item_button_image);
		img.setImageDrawable(src);
		// 颜色不等于默认值
		if (textColor != 0)
			mLabel.setTextColor(textColor);
		return view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setTextStyle(int style) {
		mLabel.setTextAppearance(context, style);
	}

}
