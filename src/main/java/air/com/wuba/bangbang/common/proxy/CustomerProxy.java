package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 通话记录：读取设备通话记录并按号码或姓名查找
 */
public class CustomerProxy extends BaseProxy {
	/**
	 * Screens compare actions by this exact string.
	 */
	public static final String ACTION_SELECT_CALL_RECORD_RESULT = "air.com.wuba.bangbang.universal.proxy.CallRecordsProxy.SELECT_CALL_RECORD_RESULT";
	private CallRecordsProvider mProvider;

	public CustomerProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mProvider = new CallRecordsProvider(DatabaseManager.getInstance(), context);
	}

	public void selectCallRecords() {
		// Each event from the provider becomes one result; errorCode stays at ProxyEntity's
		// default of 0.
		mProvider.loadCallRecords().subscribe(new Action1<ProxyEvent>() {
			@Override
			public void call(ProxyEvent event) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(ACTION_SELECT_CALL_RECORD_RESULT);
				entity.setData(event.getData());
				callback(entity);
			}
		});
	}

	/**
	 * Runs on the caller's thread and returns directly; nothing goes through the handler.
	 */
	public ArrayList<ContactEntity> searchByNumberOrName(ArrayList<ContactEntity> list, String key) {
		return mProvider.filterContacts(list, key);
	}
}
