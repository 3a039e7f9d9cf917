/*
 * A bottom-anchored, full-width dialog of four wheels for month, day, hour and minute, built from
 * lists the caller supplies. The caller stores the lists with the chained add methods, then
 * createAyncTwoWheelViewDialog builds the dialog and a TimeWheelTool for each wheel, and show
 * displays it. When the month wheel stops scrolling, the listener gets the selected item and this
 * object, so it can call loadDateDataWheel to swap the day list. On confirm, the listener gets
 * each wheel's selection through refreshUI. loadDateDataWheel, setCurrentIndex and show depend on
 * the dialog and tools that createAyncTwoWheelViewDialog creates.
 */
package air.com.wuba.bangbang.anjubao.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.WheelAdapterData;
import air.com.wuba.bangbang.common.utils.vo.ShowData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;

import java.io.Serializable;
import java.util.List;

public class AnjubaoTimeWheel implements Serializable{
	  private static final long serialVersionUID = -1613218159371090092L;
	  private Context mContext;
	  private Dialog wheelDialog;
	  private TimeWheelTool monthWheelTool;
	  private TimeWheelTool dateWheelTool;
	  private TimeWheelTool hourWheelTool;
	  private TimeWheelTool minWheelTool;
	  private List<WheelAdapterData> mMonths, mDates, mHours, mMins;

	  /**
	   * The add methods keep the lists; createAyncTwoWheelViewDialog puts them on the wheels.
	   */
	  public AnjubaoTimeWheel addMonthData(List<WheelAdapterData> months) {
		    mMonths = months;
		    return this;
		  }

	  public AnjubaoTimeWheel addHourData(List<WheelAdapterData> hours) {
		    mHours = hours;
		    return this;
		  }

		  public AnjubaoTimeWheel addMinData(List<WheelAdapterData> mins) {
		    mMins = mins;
		    return this;
		  }

		  public AnjubaoTimeWheel addDate(List<WheelAdapterData> dates) {
		    mDates = dates;
		    return this;
		  }

		  /** Replaces the days, after another month was chosen. */
		  public void loadDateDataWheel(List<WheelAdapterData> dates) {
		    // Each replacement resets the day wheel to its first entry, so a day picked earlier is
		    // not kept.
		    dateWheelTool.addData(dates, 0);
		  }

		  /**
		   * Takes wheel indexes, not item values, and leaves the month wheel as it is.
		   */
		  public void setCurrentIndex(int date, int hour, int min) {
		    dateWheelTool.changeSelectIndex(date);
		    hourWheelTool.changeSelectIndex(hour);
		    minWheelTool.changeSelectIndex(min);
		  }

		  public AnjubaoTimeWheel show() {
		    wheelDialog.show();
		    return this;
		  }

		  /**
		   * 设置指定滚轮的选中位置
		   * 
		   * @param t
		   * @param position
		   */
		  public void refreshWheelIndex(TimeWheelTool t,int position) {
		    t.changeSelectIndex(position);
		  }
		  
		  /**
		   * Runs after the add calls, and each call replaces the dialog and all four wheel tools.
		   */
		  public AnjubaoTimeWheel createAyncTwoWheelViewDialog(Activity context, final IAyncRefreshUIListener listener) {
			    mContext = context;
		    // The transparent style and the bottom gravity set below make the dialog appear as a
		    // sheet at the foot of the screen.
		    wheelDialog = new Dialog(mContext, R.style.dialog_transparent);
		    View view = View.inflate(mContext, R.layout.anjubao_time_selector_dialog, null);
		    wheelDialog.setContentView(view);

		    monthWheelTool = new TimeWheelTool(context, (IMWheelView) view.findViewById(R.id.monthDataWheel));
		    monthWheelTool.addData(mMonths, 0);
		    monthWheelTool.addScrollListener(new IOnWheelScrollListener() {
		      @Override
		      public void onScrollingStarted(IMWheelView wheel) {
		      }

		      @Override
		      public void onScrollingFinished(IMWheelView wheel) {
		        // Passing this lets the listener refill the day wheel on the same dialog.
		        listener.onFirstWheelScrollingFinished(monthWheelTool.getSelectWheelBean(), AnjubaoTimeWheel.this);
		      }
		    });

		    IMWheelView dateWheel = (IMWheelView) view.findViewById(R.id.dateDataWheel);
		    dateWheelTool = new TimeWheelTool(context, dateWheel);
		    dateWheelTool.addData(mDates, 0);

		    IMWheelView hourWheel = (IMWheelView) view.findViewById(R.id.hourDataWheel);
		    hourWheelTool = new TimeWheelTool(context, hourWheel);
		    hourWheelTool.addData(mHours, 0);

		    IMWheelView minuteWheel = (IMWheelView) view.findViewById(R.id.minuteDataWheel);
		    minWheelTool = new TimeWheelTool(context, minuteWheel);
		    minWheelTool.addData(mMins, 0);

		    View.OnClickListener btnListener = new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		        // Cancel shares this listener, but only the confirm button reports a selection;
		        // only cancel dismisses the dialog here.
		        if (v.getId() == R.id.anjubao_time_selector_confirm_btn) {
		          // Month, hour and minute are passed as each item's mPosition, with each wheel's index.
		          listener.refreshUI(monthWheelTool.getSelectPos(), monthWheelTool.getSelectIndex(),
		              dateWheelTool.getSelectLable(), dateWheelTool.getSelectIndex(), hourWheelTool.getSelectPos(),
		              hourWheelTool.getSelectIndex(), minWheelTool.getSelectPos(), minWheelTool.getSelectIndex());
		        } else if (v.getId() == R.id.anjubao_time_selector_cancel_btn) {
		          // The confirm branch does not close the dialog, so closing after a confirm is up
		          // to the listener, for example through getWheelDialog.
		          wheelDialog.dismiss();
		        }
		      }
		    };

		    view.findViewById(R.id.anjubao_time_selector_confirm_btn).setOnClickListener(btnListener);
		    view.findViewById(R.id.anjubao_time_selector_cancel_btn).setOnClickListener(btnListener);
		    
		    // 设置dialog宽度
		    WindowManager m = context.getWindowManager();
		    Display d = m.getDefaultDisplay();
		    WindowManager.LayoutParams p = wheelDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		    DisplayMetrics outMetrics = new DisplayMetrics();
		    d.getMetrics(outMetrics); // 获取屏幕宽、高用
		    // Only the width is forced to the screen width; the height keeps whatever the dialog
		    // window already had.
		    p.width = outMetrics.widthPixels; // 宽度设置为屏幕宽度
		    wheelDialog.getWindow().setAttributes(p);
		    wheelDialog.getWindow().setGravity(Gravity.BOTTOM);
		    wheelDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		    
		    // Returned for chaining, so a caller can write
		    // createAyncTwoWheelViewDialog(...).show().
		    return this;
		  }
		  
		  public AnjubaoTimeWheel showWheelData() {
		    return this;
		  }

		  public Dialog getWheelDialog() {
		    return wheelDialog;
		  }
		  
		  public interface IAyncRefreshUIListener {
		    void refreshUI(int month, int selectedFirstPosition, String date, int selectedSecondPosition,
		        int hour, int thirdIndex, int min, int fourthIndex);

		    void onFirstWheelScrollingFinished(ShowData data, AnjubaoTimeWheel anjubaoTimeWheel);
		  }
	  
}
