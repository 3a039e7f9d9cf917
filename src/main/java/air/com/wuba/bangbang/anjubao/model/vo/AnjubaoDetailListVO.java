/*
 * Serializable entry of a history list holding an order state, a title, detail text and a time
 * stored as a long. The accessors keep the m prefix, as in getmHistoryTitle, and mHistoryTime is 0
 * until it is set.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

public class AnjubaoDetailListVO implements Serializable {
	private String mOrderState;
	private String mHistoryTitle;
	private long mHistoryTime;
	private String mHistoryDetail;
	public String getmOrderState() {
		return mOrderState;
	}
	public void setmOrderState(String mOrderState) {
		this.mOrderState = mOrderState;
	}
	public String getmHistoryTitle() {
		return mHistoryTitle;
	}
	public void setmHistoryTitle(String mHistoryTitle) {
		this.mHistoryTitle = mHistoryTitle;
	}
	public long getmHistoryTime() {
		return mHistoryTime;
	}
	public void setmHistoryTime(long mHistoryTime) {
		this.mHistoryTime = mHistoryTime;
	}
	public String getmHistoryDetail() {
		return mHistoryDetail;
	}
	public void setmHistoryDetail(String mHistoryDetail) {
		this.mHistoryDetail = mHistoryDetail;
	}
	
    
}
