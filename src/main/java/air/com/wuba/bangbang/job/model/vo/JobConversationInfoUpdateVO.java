/*
 * Parcelable pair of a user uid and chat text, carried as an update to a conversation record.
 */
package air.com.wuba.bangbang.job.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 坐聊天界面更新会话记录对象
 * 
 */

public class JobConversationInfoUpdateVO implements Parcelable {

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(uid);
		out.writeString(info);
	}

	/**
	 * 一定要保证CREATOR变量名不能改变，否则在IPC无法反序序化！
	 */
	public static final Parcelable.Creator<JobConversationInfoUpdateVO> CREATOR = new Creator<JobConversationInfoUpdateVO>() {
		// Rebuilds an object through the private Parcel constructor.
		@Override
		public JobConversationInfoUpdateVO createFromParcel(Parcel source) {
			return new JobConversationInfoUpdateVO(source);
		}

		@Override
		public JobConversationInfoUpdateVO[] newArray(int size) {
			return new JobConversationInfoUpdateVO[size];
		}
	};

	/** 用户uid. */
	public long uid;
	/** 聊天内容. */
	public String info;

	public JobConversationInfoUpdateVO() {
	}

	private JobConversationInfoUpdateVO(Parcel source) {
		uid = source.readLong();
		info = source.readString();
	}
}
