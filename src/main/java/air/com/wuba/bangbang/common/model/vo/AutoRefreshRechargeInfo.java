package air.com.wuba.bangbang.common.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个自动刷新套餐：状态、每天刷新次数、天数、价格说明
 */
public class AutoRefreshRechargeInfo implements Parcelable {
	private String autoRefreshStatus;
	private String mDayRefreshCount;
	private String days;
	private String valueString;

	/**
	 * All four values are kept as strings, the counts included.
	 */
	public AutoRefreshRechargeInfo(String status, String dayRefreshCount, String days, String valueString) {
		this.autoRefreshStatus = status;
		this.mDayRefreshCount = dayRefreshCount;
		this.days = days;
		this.valueString = valueString;
	}

	public String getAutoRefreshStatus() { return autoRefreshStatus; }
	public String getmDayRefreshCount() { return mDayRefreshCount; }
	public String getDays() { return days; }
	public String getValueString() { return valueString; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in CREATOR: status, day refresh count, days,
		// value string.
		dest.writeString(autoRefreshStatus);
		dest.writeString(mDayRefreshCount);
		dest.writeString(days);
		dest.writeString(valueString);
	}

	public static final Creator<AutoRefreshRechargeInfo> CREATOR = new Creator<AutoRefreshRechargeInfo>() {
		@Override
		public AutoRefreshRechargeInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four readString calls read the fields
			// back in the order writeToParcel wrote them.
			return new AutoRefreshRechargeInfo(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public AutoRefreshRechargeInfo[] newArray(int size) {
			return new AutoRefreshRechargeInfo[size];
		}
	};
}
