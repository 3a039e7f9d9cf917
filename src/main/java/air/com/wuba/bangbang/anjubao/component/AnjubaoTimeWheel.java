package air.com.wuba.bangbang.anjubao.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.WheelAdapterData;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

import java.io.Serializable;
import java.util.List;

/**
 * Builds a bottom-anchored, full-width dialog with three wheels for date, hour and minute.
 */
public class AnjubaoTimeWheel implements Serializable{
	  private static final long serialVersionUID = -1613218159371090092L;
	  private Context mContext;
	  private Dialog wheelDialog;
	  private TimeWheelTool dateWheelTool;
	  private TimeWheelTool hourWheelTool;
	  private TimeWheelTool minWheelTool;
	  
	  /**
	   * The add methods work only after createAyncTwoWheelViewDialog, which creates the wheel
	   * tools; before that they hit a null field.
	   */
	  public AnjubaoTimeWheel addHourData(List<WheelAdapterData> hours, int defPosition) {
		    this.hourWheelTool.addData(hours, defPosition);
		    return this;
		  }

		  public AnjubaoTimeWheel addMinData(List<WheelAdapterData> mins, int defPosition) {
		    this.minWheelTool.addData(mins, defPosition);
		    return this;
		  }

		  public AnjubaoTimeWheel addDate(List<WheelAdapterData> dates, int defPosition) {
		    this.dateWheelTool.addData(dates, defPosition);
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
		   * Must run before any addDate, addHourData or addMinData call, and each call replaces
		   * the dialog and all three wheel tools.
		   */
		  public AnjubaoTimeWheel createAyncTwoWheelViewDialog(Activity context, final IAyncRefreshUIListener listener) {
			    mContext = context;
		    wheelDialog = new Dialog(mContext, R.style.dialog_transparent);
		    View view = View.inflate(mContext, R.layout.anjubao_time_selector_dialog, null);
		    wheelDialog.setContentView(view);

		    IMWheelView dateWheel = (IMWheelView) view.findViewById(R.id.dateDataWheel);
		    dateWheelTool = new TimeWheelTool(context, dateWheel);

		    IMWheelView hourWheel = (IMWheelView) view.findViewById(R.id.hourDataWheel);
		    hourWheelTool = new TimeWheelTool(context, hourWheel);

		    IMWheelView minuteWheel = (IMWheelView) view.findViewById(R.id.minuteDataWheel);
		    minWheelTool = new TimeWheelTool(context, minuteWheel);

		    View.OnClickListener btnListener = new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		        // Cancel shares this listener, but only the confirm button reports a selection;
		        // the dialog is not dismissed here.
		        if (v.getId() == R.id.anjubao_time_selector_confirm_btn) {
		        	Logger.d("devuser", "onClick");
		        	  String fullTime = dateWheelTool.getSelectValue();
		        	  String showTime = dateWheelTool.getSelectLable();
		        	  // Hour and minute are passed as each item's mPosition, not as the wheel
		        	  // index or label.
		        	  int hour = hourWheelTool.getSelectPos();
		        	  int min = minWheelTool.getSelectPos();
		        	  Logger.d("devuser", "确定选择时间："+fullTime+",showTime="+showTime+",hour"+hour+",min"+min);
		          if (listener != null) {
		        	  listener.refreshUI(fullTime, showTime, hour, min);
		  
		          }
		        }

		      }
		    };

		    // Both buttons route through btnListener, which tells them apart by view id.
		    view.findViewById(R.id.anjubao_time_selector_confirm_btn).setOnClickListener(btnListener);
		    view.findViewById(R.id.anjubao_time_selector_cancel_btn).setOnClickListener(btnListener);
		    
		    // 设置dialog宽度
		    WindowManager m = context.getWindowManager();
		    Display d = m.getDefaultDisplay();
		    WindowManager.LayoutParams p = wheelDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		    DisplayMetrics outMetrics = new DisplayMetrics();
		    d.getMetrics(outMetrics); // 获取屏幕宽、高用
		    // The width is set to the full screen width in pixels, and the gravity pins the dialog
		    // to the bottom edge.
		    p.width = outMetrics.widthPixels; // 宽度设置为屏幕宽度
		    wheelDialog.getWindow().setAttributes(p);
		    wheelDialog.getWindow().setGravity(Gravity.BOTTOM);
		    wheelDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		    
		    return this;
		  }
		  
		  public AnjubaoTimeWheel showWheelData() {
		    return this;
		  }

		  public Dialog getWheelDialog() {
		    return wheelDialog;
		  }
		  
		  public interface IAyncRefreshUIListener {
		    void refreshUI(String dateLabel, String hourLabel, int hoursPos,int minuspos);

		    /**
		     * Never called from this class.
		     */
		    void onFirstWheelScrollingFinished(WheelAdapterData data, AnjubaoTimeWheel anjubaoTimeWheel);
		  }
	  
}
