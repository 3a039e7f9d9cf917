/*
 * Lays out buttons in rows that wrap like text, one button per JobHotResumeVo in the data list,
 * and hands the clicked item's object to a listener. setDataList creates the buttons, each sized
 * to about a third of the screen width and tagged with its item. onMeasure places children left to
 * right, starts a new row when one no longer fits, and stores each position in the child's
 * TableLayoutParams; onLayout only reads those positions back, so it depends on a measure pass
 * having filled x and y.
 */
package air.com.wuba.bangbang.job.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.job.model.vo.JobHotResumeVo;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;

import java.util.List;

/**
 * 自定义TableButton按钮组，用来放置流布局形式的按钮。
 * 
*/
public class TableButtonGroup extends ViewGroup {
	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	private Context mContext;
	private List<?> mArrayList;
	private ItemOnClickListener itemOnClickListener;

	public TableButtonGroup(Context context) {
		this(context, null);
	}

	public TableButtonGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TableButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TableButtonGroup);
		try {
			// Spacings come from the TableButtonGroup styleable by index and fall back to 1 pixel
			// when an attribute is absent.
			mHorizontalSpacing = arr.getDimensionPixelSize(0, 1);
			mVerticalSpacing = arr.getDimensionPixelSize(1, 1);
		} finally {
			arr.recycle();
		}
		TableLayoutParams lp = (TableLayoutParams) getLayoutParams();
		// 顶部留出与水平间距相同的内边距
		setPadding(0, mHorizontalSpacing, 0, 0);
	}

	/** 
	 * 按钮监听接口
	 * 
	*/
	public interface ItemOnClickListener {
		public void itemOnClick(JobHotResumeVo vo);
	}

	/** 
	 * 按钮点击事件实现
	 * 
	*/
	public void setOnItemClickListener(ItemOnClickListener listener) {
		this.itemOnClickListener = listener;

	}

	/**
	 * 设置控件内容.
	 */
	public void setDataList(List<?> arrayList) {
		mArrayList = arrayList;
		initButtonList();
	}

	/**
	 * 初始化按钮.
	 */
	public void initButtonList() {
		// The context must be an Activity, and every list element must be a JobHotResumeVo, or the
		// casts below throw.
		Activity mActivity = (Activity) getContext();
		int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();

		// Buttons are appended with addView and existing children are not removed here, so each
		// call adds a full set.
		for (int i = 0; i < mArrayList.size(); i++) {
			// Width is a third of the screen minus the right margin, so three buttons plus their
			// margins fill one screen-wide row.
			TableLayoutParams lp = new TableLayoutParams((screenWidth / 3) - mHorizontalSpacing,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, mHorizontalSpacing, mVerticalSpacing);
			IMButton btn = new IMButton(this.mContext);
			btn.setHeight(DensityUtil.dip2px(mContext, 45));
			btn.setTextAppearance(mContext, R.style.im_white_button);
			btn.setBackgroundResource(R.drawable.job_hot_position_button_background);
			btn.setText(((JobHotResumeVo) mArrayList.get(i)).getCatename());
			btn.setOnClickListener(itemClickListener);
			btn.setTag(mArrayList.get(i));
			addView(btn, lp);
		}
	}

	/**
	 * 定义按钮的点击事件.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes on the item stored as the button's tag; the listener from
			// setOnItemClickListener must be in place before any click.
			itemOnClickListener.itemOnClick((JobHotResumeVo) v.getTag());
		}
	};


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;
		int cCount = getChildCount();

		// 遍历每个子元素
		for (int i = 0; i < cCount; i++) {

			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			TableLayoutParams childParams = (TableLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + childParams.leftMargin
					+ childParams.rightMargin;
			int childHeight = child.getMeasuredHeight() + childParams.topMargin
					+ childParams.bottomMargin;

			// Example: widthSize 720, no side padding, spacing 10. Each button takes 230 plus a 10
			// margin, so 240; three fill 720 exactly without exceeding it, and the fourth starts a
			// new row at x 0, y paddingTop plus the first row's height.
			if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {//这里的getPaddingLeft()、getPaddingRight()是View里面的。
				width = Math.max(width, lineWidth);// 取最大
				lineWidth = childWidth;// 重新开启新行，开始记录
				height += lineHeight;
				lineHeight = childHeight;
				childParams.x = getPaddingLeft();
				childParams.y = getPaddingTop() + height;
			} else {// 否则累加值lineWidth,lineHeight取最大高度
				childParams.x = getPaddingLeft() + lineWidth;
				childParams.y = getPaddingTop() + height;
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// The last row never wraps, so its width and height are folded in here; with no
			// children, width and height stay 0 and only padding is measured.
			if (i == cCount - 1) {
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
			Log.d("childParamsX::", String.valueOf(childParams.x));
			Log.d("childParamsY::", String.valueOf(childParams.y));
		}

		// 最后判断测量模式，如果是确定大小的就用测量的，不是就用自己的。自己给的也只是理论上的，有可能子元素的大小长宽已经超出这点了。
		int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : getPaddingLeft() + width + getPaddingRight();
		int measuredHeight = heightMode == MeasureSpec.EXACTLY ? size : getPaddingTop() + height + getPaddingBottom();
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();

		Log.d("*******************", "*********************");
		// 遍历布置每个子元素
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			TableLayoutParams childParams = (TableLayoutParams) child.getLayoutParams();

			// x and y were set in onMeasure and already include padding; the child's own left and
			// top margins are not added here.
			int cl = childParams.x;
			int ct = childParams.y;
			int cr = cl + child.getMeasuredWidth();
			int cb = ct + child.getMeasuredHeight();

			child.layout(cl, ct, cr, cb);
			Log.d("ParamsX::", String.valueOf(childParams.x));
			Log.d("ParamsY::", String.valueOf(childParams.y));
		}

	}

	/**
	 * These overrides give children inflated from XML or added without params a TableLayoutParams,
	 * which onMeasure and onLayout cast to.
	 */
	@Override
	public TableLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new TableLayoutParams(getContext(), attrs);
	}

	@Override
	protected TableLayoutParams generateLayoutParams(LayoutParams p) {
		return new TableLayoutParams(p.width, p.height);
	}

	@Override
	protected TableLayoutParams generateDefaultLayoutParams() {
		return new TableLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 自定义LayoutParams，增加相对于父视图，top和left的偏移值.
	 */
	public static class TableLayoutParams extends MarginLayoutParams {
		public int x;// 直接相对于容器左侧的距离
		public int y;// 直接相对于容器顶部的距离

		public TableLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public TableLayoutParams(int width, int height) {
			super(width, height);
		}

		public TableLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

}
