/*
 * Sends resume-deletion and delivery-read requests for one resume list item and reports each
 * outcome to the base proxy's callback as a ProxyEntity tagged with this class's action strings.
 * Deletion first starts an AsyncTask that removes the matching local greenDAO rows, then posts to
 * the server without waiting for that task, so local and remote deletion run independently. Both
 * network methods start their entity with error code 800001 and change it to 0 only when respCode
 * and the nested resultcode are both 0. A null item makes either method do nothing and send no
 * callback.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.JobResumeItem;
import air.com.wuba.bangbang.common.model.orm.JobResumeItemDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobResumeDetailProxy extends BaseProxy {

    /**
     * 删除简历
     */
    public static final String ACTION_DELETE_RESUME = "air.com.wuba.bangbang.job.proxy.JobResumeDetailProxy.action_delete_resume";
    
    /**
     * 查看已读简历
     */
    public static final String ACTION_DELIVERYREAD_RESUME = "air.com.wuba.bangbang.job.proxy.JobResumeDetailProxy.action_resume_deliveryread";

	public JobResumeDetailProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
    }
	
	
   public JobResumeDetailProxy(Handler proxyCallbackHandler,
    		Context context) {
    	super(proxyCallbackHandler,context);
    }

	/**
	 * 删除简历
	 * @param vo
	 */
	public void deleteResumeById(JobResumeListItemVo vo) {
		// A null item returns without deleting anything or calling back, so a caller waiting for
		// ACTION_DELETE_RESUME gets no reply.
		if (vo != null) {
			final User user = User.getInstance();
			
			//删除本地数据
			deleteLocalData(vo);
			
			// response回来后的回调entity
			final ProxyEntity entity = new ProxyEntity();
			entity.setAction(ACTION_DELETE_RESUME);
			// 800001 is the default failure code; only a fully successful reply replaces it with
			// 0, so every other outcome reports failure.
			entity.setErrorCode(800001);
			
			
			// 访问网络，获取数据
			HttpClient httpClient = new HttpClient();
			
            RequestParams params = new RequestParams();
            
			params.put("rid", vo.resumeID);
			params.put("type", vo.type);
			params.put("uid", user.getUid());
			
			httpClient.post(JobInterfaceConfig.DELETE_RESUME, params,
					new HttpResponse() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				                
							String rs = new String(responseBody);
							
							Logger.d(getTag(), rs);

							try {
								JSONObject respJsonObject = new JSONObject(rs);

								// respData holds a JSON string, so it is parsed a second time;
								// success needs respCode 0 and then resultcode 0 inside it.
								if (respJsonObject.getInt("respCode") == 0) {

									JSONObject respData = new JSONObject(
											respJsonObject.getString("respData"));

									if (respData.getInt("resultcode") == 0) {
										entity.setErrorCode(0);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// The callback runs once per reply, also after a JSONException, and
							// then still carries 800001.
							callback(entity);
							
						}

						@Override
		                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							// A network failure delivers the same entity with its initial 800001
							// code.
							callback(entity);
						}
					});
		}
	}

	public void deleteLocalData(final JobResumeListItemVo data) {
		// The deletion runs on an AsyncTask background thread, so deleteResumeById carries on
		// before the rows are gone.
		AsyncTask<JobResumeListItemVo, Void, Void> task = new AsyncTask<JobResumeListItemVo, Void, Void>() {
			@Override
			protected Void doInBackground(JobResumeListItemVo... params) {
				final JobResumeListItemVo data = params[0];
				
				// The whole table is loaded here only to log its size before the delete.
				List<JobResumeItem> list= mUserDaoMgr.getmJobResumeItemDao().queryBuilder().list();
				Logger.d(getTag(), "删除前数据长度："+ list.size());
				
				QueryBuilder<JobResumeItem> builder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
				
				String key;
				// The local key joins ruserId with a suffix: given resumes always use 3, others
				// use their type; e.g. ruserId 42 with type 1 gives 42_1, while isGive gives 42_3
				// whatever the type.
				if(data.isGive){
					key = data.ruserId + "_3";
				}else{
					key = data.ruserId + "_" + data.type ;
				}

				DeleteQuery<JobResumeItem> deleteQuery = builder.where(JobResumeItemDao.Properties.Key.eq(key)).buildDelete();
				// Rows matching the key are deleted in the database without detaching entity
				// objects already loaded into the DAO session; a key with no rows deletes nothing.
				deleteQuery.executeDeleteWithoutDetachingEntities();
				Logger.d(getTag(), "删除后数据长度："+mUserDaoMgr.getmJobResumeItemDao().count());
				return null;
			}
		};

		task.execute(data);
	}
	
	/**
	 * 查看已读简历
	 * @param vo
	 */
	public void resumeDeliveryRead(final JobResumeListItemVo vo) {
		// Same null guard as deletion: no request and no callback.
		if (vo != null) {
			final User user = User.getInstance();
			
			// response回来后的回调entity
			final ProxyEntity entity = new ProxyEntity();
			entity.setAction(ACTION_DELIVERYREAD_RESUME);
			entity.setErrorCode(800001);
			
			
			// 访问网络，获取数据
			HttpClient httpClient = new HttpClient();
			
            RequestParams params = new RequestParams();
            
			// Unlike deletion, this sends infoid instead of type and leaves local data untouched.
			params.put("rid", vo.resumeID);
			params.put("infoid", vo.infoId);
			params.put("uid", user.getUid());
			
			httpClient.post(JobInterfaceConfig.JOB_GET_DELIVERYREAD, params,
					new HttpResponse() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				                
							String rs = new String(responseBody);
							
							try {
								JSONObject respJsonObject = new JSONObject(rs);

								if (respJsonObject.getInt("respCode") == 0) {

									JSONObject respData = new JSONObject(
											respJsonObject.getString("respData"));

									if (respData.getInt("resultcode") == 0) {
										entity.setErrorCode(0);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// Same decision as deletion: 0 only when both codes are 0, otherwise
							// 800001, with one callback per reply.
							callback(entity);
							
						}

						@Override
		                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							callback(entity);
						}
					});
		}
	}

	

}
