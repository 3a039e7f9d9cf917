/*
 * Builds a full-width dialog anchored to the bottom of the screen with two linked wheel pickers,
 * whose labels come from ShowData lists. Instance fields hold copies of the data, the wheel views
 * and the selection, and the dialog's listeners and loadSecondDataWheel share them. When the first
 * wheel stops scrolling, the callback receives the chosen item and this instance, so it can call
 * loadSecondDataWheel with matching second-level data. Confirm reports both labels and positions
 * through refreshUI and then dismisses the dialog; cancel only dismisses it.
 * createAyncTwoWheelViewDialog must run before loadSecondDataWheel, because it sets the wheels and
 * the context.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.adapter.IMWheelViewAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WheelDialog implements Serializable {
	
	private static final long serialVersionUID = -1613218159371090092L;
	
	/**
	 * 左边Wheel滚动数据集合
	 */
	private List<ShowData> mFirstDataList = new ArrayList<ShowData>();
	
	/**
	 * 右边Wheel滚动数据集合
	 */
	private List<ShowData> mSecondDataList = new ArrayList<ShowData>();
	
	/**
	 * 选择的视图滚轮
	 */
	private IMWheelView firstDataWheel;
	
	/**
	 * 选择的附属视图滚轮
	 */
	private IMWheelView secondDataWheel;
	
	/**
	 * 左边Wheel是否在滚动中
	 */
	private boolean firstScrolling;
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 
	 * 选择的视图滚轮选中的数据
	 */
	private String mSelectedFirstData;
	
	/**
	 * 选择的附属视图滚轮选中的数据
	 */
	private String mSelectedSecondData;
	
	/**
	 * 
	 * 选择的视图滚轮选中的位置
	 */
	private int mSelectedFirstPosition;
	
	/**
	 * 选择的附属视图滚轮选中的位置
	 */
	private int mSelectedSecondPosition;

	/**
	 * 加载滚轮对话框,第二个滚轮根据第一个滚轮的变化而变化
	 * @param activity 上下文
	 * @param firstWheelDatas 第一个滚轮所有数据
	 * @param secondWheelDatas 第二个滚轮所有数据
	 * @param refreshListener 回调接口
	 * @return
	 */
	public Dialog createAyncTwoWheelViewDialog(final Activity activity,
			List<ShowData> firstWheelDatas, List<ShowData> secondWheelDatas,final IAyncRefreshUIListener refreshListener) {
		// Both lists are copied into the fields, so later changes to the caller's lists do not
		// reach the wheels; both arguments must be non-null, because addAll throws on null.
		if(mFirstDataList != null){
			mFirstDataList.clear();
			mFirstDataList.addAll(firstWheelDatas);
		}
		if(mSecondDataList != null){
			mSecondDataList.clear();
			mSecondDataList.addAll(secondWheelDatas);
		}
		
		mContext = activity;

		final Dialog dialog = new Dialog(activity, R.style.dialog_transparent);
		View view = View.inflate(activity, R.layout.dialog_select_counties, null);
		dialog.setContentView(view);
		
		firstDataWheel = (IMWheelView) view.findViewById(R.id.firstDataWheel);
		secondDataWheel = (IMWheelView) view.findViewById(R.id.secondDataWheel);

		/*****************点击确定/取消按钮********************/
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm:// 按钮"确定"的监听
					// The label is read from the wheel's current position at click time, so
					// confirm reflects the wheel even if a change was ignored while scrolling.
					mSelectedFirstData = mFirstDataList.get(firstDataWheel.getCurrentItem()).mLabel;
					// When the second list is empty, confirm closes the dialog without calling
					// refreshUI.
					if(mSecondDataList != null && mSecondDataList.size() != 0){
						mSelectedSecondData = mSecondDataList.get(secondDataWheel.getCurrentItem()).mLabel;
						if(refreshListener != null){
							refreshListener.refreshUI(mSelectedFirstData,firstDataWheel.getCurrentItem(),mSelectedSecondData,secondDataWheel.getCurrentItem());
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}else{
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					break;
				case R.id.cancel:// 按钮"取消"的监听
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				}
			}
		};
		view.findViewById(R.id.confirm).setOnClickListener(listener);
		view.findViewById(R.id.cancel).setOnClickListener(listener);
		
		// set第一个滚轮数据
		firstDataWheel.setViewAdapter(
			new IMWheelViewAdapter(activity , getLabelArrays(mFirstDataList)));

		// 第二个滚轮数据
		secondDataWheel.setViewAdapter(
				new IMWheelViewAdapter(activity , getLabelArrays(mSecondDataList)));
		
		// Five rows of the first wheel are visible at once.
		firstDataWheel.setVisibleItems(5);
		// 第一个滚轮变化时记录选中的数据和位置
		firstDataWheel.addChangingListener(new IOnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// Changes during a drag are ignored, and onScrollingFinished records the final
				// item instead. Changes made without scrolling, such as setCurrentItem, are
				// recorded here.
				if (!firstScrolling) {
						mSelectedFirstData = mFirstDataList.get(newValue).mLabel;
						mSelectedFirstPosition = newValue;
				}
			}
		});

		// 第一个滚轮滚动结束时通知刷新右边的滚轮
		firstDataWheel.addScrollingListener(new IOnWheelScrollListener() {

			@Override
			public void onScrollingStarted(IMWheelView wheel) {
				firstScrolling = true;
			}

			@Override
			public void onScrollingFinished(IMWheelView wheel) {
				// The flag is cleared first, so later changes made without scrolling are recorded
				// again. The callback receives this instance so that it can push new second-wheel
				// data through loadSecondDataWheel.
				firstScrolling = false;
				if(mFirstDataList != null && mFirstDataList.size() != 0){
					mSelectedFirstData = mFirstDataList.get(firstDataWheel.getCurrentItem()).mLabel;
					if(refreshListener != null){
						refreshListener.onFirstWheelScrollingFinished(mFirstDataList.get(firstDataWheel.getCurrentItem()), WheelDialog.this);
					}
				}

			}
		});

		secondDataWheel.addChangingListener(new IOnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
					// Only the position is tracked here; confirm reads the label from the list.
					mSelectedSecondPosition = newValue;
			}
		});
		// 设置第一个滚轮默认选项
		firstDataWheel.setCurrentItem(0);
		// 设置第二个滚轮默认选项
		secondDataWheel.setCurrentItem(0);
		
		/*****************调整宽度, 不能内容撑开********************/
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// The dialog is set to the full screen width instead of sizing to its content.
		lp.width = outMetrics.widthPixels;
		dialog.getWindow().setAttributes(lp);
		
		// The dialog sits at the bottom of the screen and uses the custom enter and exit
		// animation.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}
	
	/**
	 * 刷新随动的第二个滚轮的数据。
	 * @param datas
	 */
	public void loadSecondDataWheel(ArrayList<ShowData> datas){
		// A null list leaves the second wheel and its data unchanged.
		if(datas != null) {
			if(mSecondDataList != null){
				mSecondDataList.clear();
				mSecondDataList.addAll(datas);
			}
			// mContext, secondDataWheel and firstDataWheel are set by
			// createAyncTwoWheelViewDialog, so that method must have run first.
			updateWheelView(mContext, secondDataWheel, datas, firstDataWheel.getCurrentItem());
		}
	}
	
	/**返回所有参数数据显示的数组
	 * @param showDatas
	 * @return
	 */
	private static List<String> getLabelArrays(List<ShowData> showDatas) {
		// A null input gives null; otherwise one label is made per item in the same order, so a
		// wheel index maps directly to a list index.
		if (showDatas == null) {
			return null;
		}

		List<String> data = new ArrayList<String>();
		for (int i = 0; i < showDatas.size(); i++) {
				data.add(showDatas.get(i).mLabel);
		}
		return data;
	}
	
	/**
	 * 更新滚轮视图，并选中第一项
	 * @param context 上下文
	 * @param wheel 滚轮视图
	 * @param areas 数据集合
	 * @param index 第一个滚轮当前位置（未使用）
	 */
	private void updateWheelView(Context context, IMWheelView wheel, List<ShowData> areas , int index) {
		// A new adapter replaces the old one, and the wheel resets to item 0, so the previous
		// second-wheel position is discarded.
		IMWheelViewAdapter imWheelViewAdpater = new IMWheelViewAdapter(context, getLabelArrays(areas));
		wheel.setViewAdapter(imWheelViewAdpater);

		// 设置第二个滚轮默认选项
		wheel.setCurrentItem(0);
	}
	
	/**
	 * 异步刷新回调接口
	 */
	public interface IAyncRefreshUIListener {
		
		/**
		 * 点击确定后回调选中的数据
		 * @param left
		 * @param leftIndex
		 * @param right
		 * @param rightIndex
		 */
		void refreshUI(String left, int leftIndex , String right, int rightIndex);
		
		/**
		 * 第一个滚轮数据滚动完成,加载第二个滚轮数据
		 * @param showData
		 * @param cardDialog
		 */
		void onFirstWheelScrollingFinished(ShowData showData, WheelDialog cardDialog);
	}
}
