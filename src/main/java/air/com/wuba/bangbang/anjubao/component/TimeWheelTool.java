/*
 * Wraps one wheel view together with a copy of the items it shows, so that a selection can be
 * turned back into its data. addData replaces the copy, builds the wheel's labels from it and sets
 * the starting index. Every getter uses the wheel's current index as an index into that copy, so
 * the two stay aligned only while items are loaded through addData.
 */
package air.com.wuba.bangbang.anjubao.component;

import air.com.wuba.bangbang.anjubao.model.vo.WheelAdapterData;
import air.com.wuba.bangbang.anjubao.utils.TimeWheelUtils;
import air.com.wuba.bangbang.common.view.adapter.IMWheelViewAdapter;

import android.app.Activity;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TimeWheelTool {
	  private IMWheelView imWheelView;
	  private Activity context;
	  private ArrayList<WheelAdapterData> content = new ArrayList<WheelAdapterData>();
	  
	  public TimeWheelTool(Activity context, IMWheelView imWheelView){
	    this.imWheelView = imWheelView;
	    this.context = context;
	  }

	  public void addData(List<WheelAdapterData> datas, int defPosition) {
	    // The list is cleared before it is refilled, so a second addData replaces the items
	    // instead of appending to them.
	    content.clear();
	    content.addAll(datas);
	    // The labels are built from the refreshed copy, so label n and item n describe the same
	    // entry.
	    List<String> content1 = TimeWheelUtils.getLabelArrays(content);
	    imWheelView.setViewAdapter(new IMWheelViewAdapter(context, content1));
	    imWheelView.setCurrentItem(defPosition);
	  }

	  public void changeSelectIndex(int defPosition) {
	    imWheelView.setCurrentItem(defPosition);
	  }
	  
	  public void addScrollListener(IOnWheelScrollListener listener) {
	    imWheelView.addScrollingListener(listener);
	  }

	 
	  public void addChangeListener(IOnWheelChangedListener listener) {
	    imWheelView.addChangingListener(listener);
	  }

	  
	  
	  public String getSelectLable() {
	    return content.get(imWheelView.getCurrentItem()).mLabel;
	  }

	  public String getSelectValue() {
	    return content.get(imWheelView.getCurrentItem()).lableTag;
	  }

	  public String getSelectDateTag() {
	    return content.get(imWheelView.getCurrentItem()).dateTag;
	  }

	  public WheelAdapterData getSelectWheelBean() {
	    return content.get(imWheelView.getCurrentItem());
	  }
	  
	  public int getSelectPos(){
		  // Returns the item's own stored position, which can differ from getSelectIndex, the row
		  // number on the wheel.
		  return content.get(imWheelView.getCurrentItem()).mPosition;
	  }

	  public int getSelectIndex(){
		  return imWheelView.getCurrentItem();
	  }
}
