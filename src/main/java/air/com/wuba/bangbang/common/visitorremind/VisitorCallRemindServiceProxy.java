/*
 * Loads the locally stored customers off the main thread and delivers them through
 * BaseProxy.callback under SELECT_CUSTOMER_RESULT. Each Customers row is copied field by field
 * into a CustomerEntity. The list is sorted newest first by modify time, and error code 0 goes
 * with a non-empty result while 800001 is sent when there is nothing to return.
 */
package air.com.wuba.bangbang.common.visitorremind;

import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.orm.Customers;
import air.com.wuba.bangbang.common.model.orm.CustomersDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitorCallRemindServiceProxy extends BaseProxy {

	public  static final String SELECT_CUSTOMER_RESULT="VisitorCallRemindServiceProxy.SELECT_CUSTOMER_RESULT";
	private CustomersDao mCustomerDao;

	public VisitorCallRemindServiceProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler, context);
		// The DAO comes from mUserDaoMgr, which is set up by the superclass constructor.
		mCustomerDao=mUserDaoMgr.getmCustomersDao();
	}
	/**
	 * This constructor leaves the DAO null, so getCustomer always reports 800001.
	 */
	public VisitorCallRemindServiceProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);

	}


	public void getCustomer() {
		AsyncTask<Void, Void, ArrayList<CustomerEntity>> getCustomer = new AsyncTask<Void, Void, ArrayList<CustomerEntity>>() {

			@Override
			protected ArrayList<CustomerEntity> doInBackground(Void... params) {
				ProxyEntity entity=new ProxyEntity();
				entity.setAction(SELECT_CUSTOMER_RESULT);
				List<Customers> list=selectCustomer();
						if(list!=null&&list.size()>0){
							int length=list.size();
							ArrayList<CustomerEntity> cList=new ArrayList<CustomerEntity>();
							for(int i=0;i<length;i++){
								Customers customer=list.get(i);
								CustomerEntity cEntity=new CustomerEntity();
								cEntity.setDemand(customer.getDemand());
								cEntity.setName(customer.getName());
								cEntity.setPhone(customer.getPhone());
								cEntity.setRemark(customer.getRemark());
								cEntity.setSource(customer.getSource());
								cEntity.wapper(customer.getData());
								cEntity.setModifyTime(customer.getModfytime());
								cList.add(cEntity);

							}
							entity.setErrorCode(0);
							entity.setData(cList);
							// The list is sorted in place after setData and before callback, so
							// the receiver gets it sorted.
							Collections.sort(cList, new SortCustomerEntityByTime());
							callback(entity);

						}else{
							entity.setErrorCode(800001);
							callback(entity);
						}
				// Results go out only through callback, so the task returns null and has no
				// onPostExecute.
				return null;
			}
		};
		getCustomer.execute();
	}
	public List<Customers> selectCustomer() {
		if(mCustomerDao==null){
			return null;
		}
		// The query sorts by modify time ascending, and getCustomer then re-sorts the converted
		// list descending.
		return mCustomerDao.queryBuilder().orderAsc(CustomersDao.Properties.Modfytime).list();
	}

	// newest first
	class SortCustomerEntityByTime implements Comparator<CustomerEntity> {
		@Override
		public int compare(CustomerEntity s, CustomerEntity t) {
			// Equal modify times compare as 0.
			if (s.getModifyTime() > t.getModifyTime()) {
				return -1;
			} else if (s.getModifyTime() < t.getModifyTime()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
