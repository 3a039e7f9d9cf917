/*
 * Carries an id and its category code between Android components as a Parcelable.
 */
package air.com.wuba.bangbang.job.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class JobTalkAboutVO implements Parcelable {

	public long infoId; // 职位ID/简历ID

	public int type; // 分类

	public JobTalkAboutVO() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor: infoId first, then
		// type.
		dest.writeLong(infoId);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<JobTalkAboutVO> CREATOR = new Parcelable.Creator<JobTalkAboutVO>() {
		@Override
		public JobTalkAboutVO createFromParcel(Parcel source) {
			return new JobTalkAboutVO(source);
		}

		@Override
		public JobTalkAboutVO[] newArray(int size) {
			return new JobTalkAboutVO[size];
		}
	};

	/**
	 * Reached only through CREATOR, to rebuild an instance from a parcel.
	 */
	private JobTalkAboutVO(Parcel in) {
		infoId = in.readLong();
		type = in.readInt();
	}

}
