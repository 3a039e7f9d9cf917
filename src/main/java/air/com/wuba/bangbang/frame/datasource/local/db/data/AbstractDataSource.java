/*
 * Base for data sources that pair a DaoHelper with a DAO chosen by the subclass.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.data;

import air.com.wuba.bangbang.base.IBaseBean;
import air.com.wuba.bangbang.frame.datasource.local.db.DaoHelper;

import android.content.Context;

import org.greenrobot.greendao.AbstractDao;

/**
 * 抽象数据源.
 */

public abstract class AbstractDataSource<T extends AbstractDao, R extends IBaseBean> {

	public DaoHelper<T, R> dataAccessor;
	public T dao;

	public AbstractDataSource(Context context) {
		dataAccessor = new DaoHelper<T, R>(context);
		// createDao runs inside this constructor, before subclass field initialisers, so it must
		// not rely on subclass fields.
		this.dao = createDao();// 初始化Dao
	}

	/**
	 * 建立Dao
	 */
	protected abstract T createDao();
}
