/*
 * Base for the IM services: keeps the subclass's simple name as a log tag and holds the shared DAO
 * manager.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.common.model.IMUserDaoMgr;

public abstract class IMBaseService implements IIMService {

	protected final String mTag;
	protected IMUserDaoMgr mUserDaoMgr;

	public IMBaseService() {
		mTag = getClass().getSimpleName();
		mUserDaoMgr = IMUserDaoMgr.getInstance();
	}

	protected void destroy() {
	}

}
