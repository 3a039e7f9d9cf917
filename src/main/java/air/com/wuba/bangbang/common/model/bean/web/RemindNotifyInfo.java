/*
 * Serializable holder for one reminder: sender and receiver ids, a time, an integer type and two
 * string payloads. It has no logic of its own. The full constructor and the setters write the same
 * six fields that the getters read. An instance made with the no-argument constructor holds zeros
 * and nulls until its setters are called.
 */
package air.com.wuba.bangbang.common.model.bean.web;

import java.io.Serializable;

public class RemindNotifyInfo implements Serializable {

	private long mFromUid;
	private long mToUid;
	private long mTime;
	private int mRemindType;
	private String mRemindData;
	private String mCateInfo;

	public RemindNotifyInfo() {

	}

	/**
	 * Copies each argument into the field of the same name; nothing is checked, converted or
	 * defaulted, so null strings are kept as given.
	 */
	public RemindNotifyInfo(long mFromUid, long mToUid, long mTime,
			int mRemindType, String mRemindData, String mCateInfo) {
		this.mFromUid = mFromUid;
		this.mToUid = mToUid;
		this.mTime = mTime;
		this.mRemindType = mRemindType;
		this.mRemindData = mRemindData;
		this.mCateInfo = mCateInfo;
	}

	public long getFromUid() {
		return mFromUid;
	}

	public void setFromUid(long mFromUid) {
		this.mFromUid = mFromUid;
	}

	public long getToUid() {
		return mToUid;
	}

	public void setToUid(long mToUid) {
		this.mToUid = mToUid;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long mTime) {
		this.mTime = mTime;
	}

	public int getRemindType() {
		return mRemindType;
	}

	public void setRemindType(int mRemindType) {
		this.mRemindType = mRemindType;
	}

	public String getRemindData() {
		return mRemindData;
	}

	public void setRemindData(String mRemindData) {
		this.mRemindData = mRemindData;
	}

	public String getCateInfo() {
		return mCateInfo;
	}

	public void setCateInfo(String mCateInfo) {
		this.mCateInfo = mCateInfo;
	}

}
