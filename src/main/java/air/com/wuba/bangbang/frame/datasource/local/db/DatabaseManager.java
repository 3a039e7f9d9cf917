/*
 * Holds one process-wide greenDAO session and hands out the DAOs for the chat quick-reply,
 * customer, favourite-customer and visitor-list tables. init must run first: it opens the named
 * database through DbOpenHelper, creates a DaoMaster and a session, caches each DAO in a field,
 * and then seeds default quick replies; until then every getter returns null. Classes such as
 * ChatFastReplyManager and CallRecordsProvider read their DAO from this manager once, in their
 * constructors, so they should be built after init.
 */
package air.com.wuba.bangbang.frame.datasource.local.db;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.ChatFastReplyDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.CustomersDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.DaoMaster;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.DaoSession;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.FavoritesCustomerDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.VisitorListBeanDao;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

public class DatabaseManager {
	// 声明上下文对象
	private Context mContext;
	// 声明greendao ORM框架数据库对象及辅助类对象
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	// 各个表的dao对象
	private ChatFastReplyDao chatFastReplyDao;
	private CustomersDao customersDao;
	/**
	 * Rebuilt on each initDefaultReplies call from the DAO cached above.
	 */
	private air.com.wuba.bangbang.frame.datasource.local.db.data.ChatFastReplyManager chatFastReplyManager;
	private FavoritesCustomerDao favoritesCustomerDao;
	// 定义数据库名
	private String dbName;
	private VisitorListBeanDao visitorListBeanDao;

	/**
	 * The holder class is loaded on the first getInstance call, so the instance is created lazily,
	 * and the JVM runs class initialisation once, so only one instance is ever built even with
	 * concurrent callers.
	 */
	private static class SingletonHolder {
		private static final DatabaseManager INSTANCE = new DatabaseManager();
	}

	public static DatabaseManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 初始化当前数据库
	 * 
	 * @param context
	 *            上下文对象
	 * @param dbName
	 *            数据库名
	 * @return 是否初始化成功
	 */
	public synchronized boolean init(Context context, String dbName) {
		// The application context is kept so the long-lived singleton does not hold on to an
		// activity that was passed in.
		mContext = context.getApplicationContext();
		if (null != mContext && dbName.length() != 0) {
			try {
				this.dbName = dbName;
				DbOpenHelper helper = new DbOpenHelper(mContext, this.dbName);
				daoMaster = new DaoMaster(helper.getWritableDatabase());
				// 得到各个表管理数据的dao对象
				daoSession = daoMaster.newSession();
				// These DAOs must be assigned before initData below, because ChatFastReplyManager
				// reads getChatFastReplyDao in its constructor.
				chatFastReplyDao = daoSession.getChatFastReplyDao();
				customersDao = daoSession.getCustomersDao();
				favoritesCustomerDao = daoSession.getFavoritesCustomerDao();
				visitorListBeanDao=daoSession.getVisitorListBeanDao();
				// 至此greendao框架基本使用配置完成。之后便可以定义管理类实现具体的业务操作。
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 初始化数据
			initData();
			// true only means the context and name passed the check; an exception while opening is
			// printed and initData still runs.
			return true;
		}
		return false;
	}

	/**
	 * Clears the session's cached entities so later loads read from the database again; the rows
	 * themselves are not deleted.
	 */
	public synchronized void clear() {
		if (null != daoSession) {
			daoSession.clear();
		}
	}

	private void initData() {// 本地添加默认快捷语
		initDefaultReplies();
	}

	// 初始化默认快捷语
	private void initDefaultReplies() {
		// 获取配置好的默认快捷语，存入数据库
		chatFastReplyManager = new air.com.wuba.bangbang.frame.datasource.local.db.data.ChatFastReplyManager(this);
		// The query only returns the current product's reply type, so when that type has no rows
		// all six defaults are written, three of type "normal" and three of type "job".
		List<ChatFastReply> chatFastReplies = chatFastReplyManager.getChatFastReplies();
		if (null == chatFastReplies || chatFastReplies.size() <= 0) {
			ChatFastReplyDao chatFastReplyDao = getChatFastReplyDao();
			Resources res = mContext.getResources();
			ChatFastReply f1 = new ChatFastReply();
			f1.setContent(res.getString(R.string.common_chat_reply_1));
			f1.setType("normal");
			ChatFastReply f2 = new ChatFastReply();
			f2.setContent(res.getString(R.string.common_chat_reply_2));
			f2.setType("normal");
			ChatFastReply f3 = new ChatFastReply();
			f3.setContent(res.getString(R.string.common_chat_reply_3));
			f3.setType("normal");
			ChatFastReply f4 = new ChatFastReply();
			f4.setContent(res.getString(R.string.common_chat_job_reply_1));
			f4.setType("job");
			ChatFastReply f5 = new ChatFastReply();
			f5.setContent(res.getString(R.string.common_chat_job_reply_2));
			f5.setType("job");
			ChatFastReply f6 = new ChatFastReply();
			f6.setContent(res.getString(R.string.common_chat_job_reply_3));
			f6.setType("job");
			chatFastReplyDao.insert(f1);
			chatFastReplyDao.insert(f2);
			chatFastReplyDao.insert(f3);
			chatFastReplyDao.insert(f4);
			chatFastReplyDao.insert(f5);
			chatFastReplyDao.insert(f6);
		}
	}

	/**
	 * 返回chatFastReplyDao对象
	 */
	public ChatFastReplyDao getChatFastReplyDao() {
		return chatFastReplyDao;
	}

	/**
	 * 返回customersDao对象
	 */
	public CustomersDao getCustomersDao() {
		return customersDao;
	}

	public FavoritesCustomerDao getFavoritesCustomerDao() {
		return favoritesCustomerDao;
	}

	/**
	 * 返回visitorListBeanDao对象
	 */
	public VisitorListBeanDao getVisitorListBeanDao() {
		return visitorListBeanDao;
	}
}
