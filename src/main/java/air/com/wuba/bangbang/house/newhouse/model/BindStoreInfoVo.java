package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * The store the broker is bound to for new houses; id -1 means none, mIsGet that the server was asked.
 */
public class BindStoreInfoVo implements Serializable {
	/**
	 * A new object holds id 0, not -1, so read mIsGet before taking id as "no store".
	 */
	private long id;
	private String name;
	private boolean mIsGet;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean ismIsGet() {
		return mIsGet;
	}

	public void setmIsGet(boolean mIsGet) {
		this.mIsGet = mIsGet;
	}
}
