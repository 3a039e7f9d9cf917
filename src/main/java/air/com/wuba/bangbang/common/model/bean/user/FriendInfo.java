/*
 * Holds one friend's uid, account, nickname and two presence codes, and derives from them the name
 * to show and whether the friend counts as online.
 */
package air.com.wuba.bangbang.common.model.bean.user;

import air.com.wuba.bangbang.common.utils.StringUtils;

public class FriendInfo {
	private long mUid; // 好友uid
	private String mAccount; // 帐号
	private String mNickName; // 昵称
	private int mStatus; // 状态
	private int mMobileStatus;

	/**
	 * Returns the nickname, or the account when StringUtils.isNullOrEmpty reports the nickname
	 * null or empty; the account may itself be null.
	 */
	public String getShowName() {
		String showName;
		if (!StringUtils.isNullOrEmpty(mNickName)) {
			showName = mNickName;
		} else {
			showName = mAccount;
		}
		return showName;
	}

	/**
	 * Status 4 or 5 counts as online only when the mobile status is 3 or lower, and any other
	 * status counts as online. For example, status 4 with mobile 5 gives false, and status 2 gives
	 * true.
	 */
	public boolean getIsOnline() {
		boolean isOnline = false;
		if (mStatus > 3 && mStatus <= 5) {
			if (mMobileStatus <= 3) {
				isOnline = true;
			}
		} else {
			isOnline = true;
		}
		return isOnline;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		this.mAccount = account;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getMobileStatus() {
		return mMobileStatus;
	}

	public void setMobileStatus(int mobileStatus) {
		this.mMobileStatus = mobileStatus;
	}

}
