/*
 * Talks to the job-side talent-selection HTTP endpoints: fetching recommended job seekers, pushing
 * them, fetching jobs that match a resume, pushing one resume or a batch, and checking whether a
 * phone number may be obtained. Each public method builds RequestParams from its arguments, mostly
 * with the current user's uid, and sends the request. It then unwraps the same envelope: the outer
 * respCode must be 0, then respData is parsed again as JSON and its resultcode must be 0. The
 * outcome goes back through BaseProxy's callback as a ProxyEntity tagged with an ACTION_ constant,
 * with errorCode 0 on success. Parsed results are kept in instance fields that the callbacks
 * attach as data.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobGetPhoneVo;
import air.com.wuba.bangbang.job.model.vo.JobPushResumeVo;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.imview.IMLogicCallbackListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobTalentSelectionProxy extends BaseProxy{

	/**
	 * Sent as the "v" parameter of getJobSeeker.
	 */
	private static final String VERSION = "1"; //字段版本
	
	/**
	 * Each constant is set as the action of the ProxyEntity passed to callback, so a receiver can
	 * tell which request an answer belongs to.
	 */
	public static final String ACTION_GET_JOBSEEKERLIST = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_jobseekerlist";
	public static final String ACTION_PUSH_JOBSEEKERLIST = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data";
	public static final String ACTION_GET_MATCH_JOBLIST = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_matchjoblist_data";
	public static final String ACTION_PUSH_RESUME = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_resume_data";
	public static final String ACTION_CAN_GET_PHONE = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_can_get_phone";
	public static final String ACTION_PUSH_JOBSEEKERLIST_FAIL = "ACTION_PUSH_JOBSEEKERLIST_FAIL";
	public static final String ACTION_BATCH_PUSH_RESUME = "air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_batch_push_resume";
	
	/** 人才选择列表 **/
	private ArrayList<JobTalentSelectionVo> mArrayList;
	private String mPushstr = "";
	
	private ArrayList<Object> mArrayPushList;
	
	/**
	 * Shared by getMatchJoblist and pushResume. Whichever response parses last overwrites it
	 * before its own callback reads it.
	 */
	private JobPushResumeVo mPushResnmeVo;
	
	/**
	 * Filled by getPhone just before its success callback attaches it as data.
	 */
	private JobGetPhoneVo mGetPhoneVo;
	
	public JobTalentSelectionProxy(Handler handler) {
		super(handler);
		
	}
	
	public JobTalentSelectionProxy(Handler mCallbackHandler,
			Context context) {
		super(mCallbackHandler, context);
	}

	/**
	 * 拉取人才优选信息
	 * @param infoid
	 */
	public void getJobSeeker(String infoid){
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_GET_JOBSEEKERLIST);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("v", VERSION);
		// infoid must not be null, because equals is called on it. An empty string leaves the
		// infoid parameter out entirely.
		if(!infoid.equals("")) {
			params.put("infoid", infoid);
		}
		// A fresh list is made per call and the same instance is passed as data. A later call
		// replaces the field, but an entity already delivered keeps the list it was given.
		mArrayList = new ArrayList<JobTalentSelectionVo>();
		httpClient.get(JobInterfaceConfig.GET_JOBSEEKERLIST, params,new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(
							responseBody));
					Logger.d(getTag(), "jsonObject:", jsonObject);
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject jsonObject2 = new JSONObject(
								jsonObject.getString("respData"));
						if (jsonObject2.getInt("resultcode") == 0) {
							JSONArray jsonArray = jsonObject2
									.getJSONArray("result");
							JobTalentSelectionVo mPullVo;
							// getJSONArray throws when "result" is missing, which ends in the
							// error path. An empty array instead succeeds with an empty list.
							if (jsonArray != null && jsonArray.length() > 0) {
								int len = jsonArray.length();
								for (int i = 0; i < len; i++) {
									mPullVo = JobTalentSelectionVo.parse(new JSONObject(jsonArray.getString(i)));
									mArrayList.add(mPullVo);
								}
							}
							setResponseAndCallback(mProxyEntity, 0,mArrayList);
						} else {
							// Every failure path here, including non-zero codes, JSON errors and
							// transport failure, reports errorCode 800002 with
							// ResultCode.getError(800003) as data.
							setResponseAndCallback(mProxyEntity,800002, ResultCode.getError(800003));
						}
					}else {
						setResponseAndCallback(mProxyEntity,800002, ResultCode.getError(800003));
					}
				} catch (JSONException e) {
					setResponseAndCallback(mProxyEntity,800002, ResultCode.getError(800003));
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(getTag(),"拉取人才优选数据失败");
				setResponseAndCallback(mProxyEntity,800002, ResultCode.getError(800003));
			}

			

		});
	}
	
	/**
	 * 推送人才优选信息
	 * @param ids
	 */
	public void pushJobSeeker(String ids){
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_PUSH_JOBSEEKERLIST);
		HttpClient httpClient = new HttpClient();
		
		User Zpuser = User.getInstance();
		
		RequestParams params = new RequestParams();
		params.put("from_uid", Zpuser.getUid());
		
		if(!ids.equals("")) {
			params.put("to_uids", ids);
		}
		
		httpClient.post(JobInterfaceConfig.PUSH_JOBSEEKERLIST, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str = new String(responseBody);
				// Preset to 800000 and switched to 0 only when both codes are 0. A JSON error is
				// just printed, and callback still runs exactly once with 800000. Success carries
				// no data.
				entity.setErrorCode(800000);
				try {
					JSONObject jsO = new JSONObject(str);
					if (jsO.getInt("respCode") == 0) {
						str = jsO.getString("respData");
						JSONObject jsS = new JSONObject(str);
						if (jsS.getInt("resultcode") == 0) {
							entity.setErrorCode(0);
		        		  	User user = User.getInstance();
		        		  	// Sets the job cache's reGetTalent flag only after the server confirms
		        		  	// the push.
		        		  	user.getJobCache().reGetTalent = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				callback(entity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failure reports the same 800000 code as a rejected or unparsable
				// reply.
				entity.setData(null);
				entity.setErrorCode(800000);
				callback(entity);
			}
		});
	}
	
	/**
	 * 拉取该条简历的匹配职位列表
	 * @param rid
	 * @param ids
	 */
	public void getMatchJoblist(long rid,String ids){
		HttpClient httpClient = new HttpClient();
		
		User Zpuser = User.getInstance();
		
		RequestParams params = new RequestParams();
		params.put("uid", Zpuser.getUid());
		
		// The resume id goes out under the name "resumeid" here, whereas pushResume sends it as
		// "rid".
		params.put("resumeid",rid);
		
		httpClient.get(JobInterfaceConfig.JOB_GET_MATCH_JOBLIST, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if(jsonObject.getInt("respCode") == 0) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("respData"));
						if(jsonObject2.getInt("resultcode") == 0) {
							JSONObject _jsonObject2 = jsonObject2.getJSONObject("result");
							mPushResnmeVo = JobPushResumeVo.parse(_jsonObject2) ;
							// The argument is ignored; the listener reads mPushResnmeVo, which was
							// assigned on the line above.
							callbackListener.responseCallback(null);
						} else {
							callbackListener.responseErrorCodeCallback(-1);
						}
					} else {
						callbackListener.responseErrorCodeCallback(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.responseErrorCodeCallback(-1);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callbackListener.responseErrorCodeCallback(-1);
			}
			
			// A field of the anonymous HttpResponse, initialized when the handler object is
			// constructed, so it exists before either onSuccess or onFailure can run. Every error
			// path passes -1.
			IMLogicCallbackListener callbackListener = new IMLogicCallbackListener() {
				
				@Override
				public void responseErrorCodeCallback(int errorCode) {
					ProxyEntity pEntity = new ProxyEntity();
					pEntity.setAction(ACTION_GET_MATCH_JOBLIST);
					pEntity.setErrorCode(errorCode);
					callback(pEntity);
				}
				
				@Override
				public void responseCallback(BaseCallbackEntity response) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_GET_MATCH_JOBLIST);
					entity.setData(mPushResnmeVo);
					entity.setErrorCode(0);
					callback(entity);
				}
			};
		});
	}
	
	/**
	 * 求职者推简历
	 * @param rid
	 * @param ids
	 */
	public void pushResume(long rid,String ids,long infoid){
		HttpClient httpClient = new HttpClient();
		
		User Zpuser = User.getInstance();
		
		RequestParams params = new RequestParams();
		params.put("uid", Zpuser.getUid());
		// The resume id is sent as "rid" and the ids string as "ruid".
		params.put("rid",rid);
		params.put("ruid",ids);
		// infoid is added only when positive, so 0 or a negative value omits it.
		if(infoid > 0){
			params.put("infoid",infoid);
		}
		httpClient.post(JobInterfaceConfig.PUSH_RESUME, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if(jsonObject.getInt("respCode") == 0) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("respData"));
						if(jsonObject2.getInt("resultcode") == 0) {
							JSONObject _jsonObject2 = jsonObject2.getJSONObject("result");
							mPushResnmeVo = JobPushResumeVo.parse(_jsonObject2) ;
							callbackListener.responseCallback(null);
						} else {
							callbackListener.responseErrorCodeCallback(-1);
						}
					} else {
						callbackListener.responseErrorCodeCallback(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.responseErrorCodeCallback(-1);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callbackListener.responseErrorCodeCallback(-1);
			}
			
			IMLogicCallbackListener callbackListener = new IMLogicCallbackListener() {
				
				@Override
				public void responseErrorCodeCallback(int errorCode) {
					ProxyEntity pEntity = new ProxyEntity();
					pEntity.setAction(ACTION_PUSH_RESUME);
					pEntity.setErrorCode(errorCode);
					callback(pEntity);
				}
				
				@Override
				public void responseCallback(BaseCallbackEntity response) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_PUSH_RESUME);
					entity.setData(mPushResnmeVo);
					entity.setErrorCode(0);
					callback(entity);
				}
			};
		});
	}
	
	/**
	 * 求职者简历批量大乱斗
	 * @param uids
	 * @param rids
	 */
	public void batchPushResume(String uids,String rids){
		HttpClient httpClient = new HttpClient();
		
		User Zpuser = User.getInstance();
		
		RequestParams params = new RequestParams();
		params.put("uid", Zpuser.getUid());
		// uids and rids are sent as given strings under "ruid" and "rid". This method does not
		// check their format or count.
		params.put("ruid",uids);
		params.put("rid",rids);
		
		httpClient.post(JobInterfaceConfig.JOB_BATCH_PUSHRESUME, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if(jsonObject.getInt("respCode") == 0) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("respData"));
						if(jsonObject2.getInt("resultcode") == 0) {
							// Batch success carries no data, only ACTION_BATCH_PUSH_RESUME with
							// errorCode 0.
							callbackListener.responseCallback(null);
						} else {
							callbackListener.responseErrorCodeCallback(-1);
						}
					} else {
						callbackListener.responseErrorCodeCallback(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.responseErrorCodeCallback(-1);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callbackListener.responseErrorCodeCallback(-1);
			}
			
			IMLogicCallbackListener callbackListener = new IMLogicCallbackListener() {
				
				@Override
				public void responseErrorCodeCallback(int errorCode) {
					ProxyEntity pEntity = new ProxyEntity();
					pEntity.setAction(ACTION_BATCH_PUSH_RESUME);
					pEntity.setErrorCode(errorCode);
					callback(pEntity);
				}
				
				@Override
				public void responseCallback(BaseCallbackEntity response) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_BATCH_PUSH_RESUME);
					entity.setErrorCode(0);
					callback(entity);
				}
			};
		});
	}
	
	/**
	 * 查看用户是否可以拨打电话
	 * @param rid//简历ID
	 */
	public void getPhone(long rid) {
		HttpClient httpClient = new HttpClient();
		
		RequestParams params = new RequestParams();

		// Unlike the other requests, only the resume id is sent; no uid parameter is added.
		params.put("rid",rid);
		
		httpClient.get(JobInterfaceConfig.CAN_GET_PHONE, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if(jsonObject.getInt("respCode") == 0) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("respData"));
						if(jsonObject2.getInt("resultcode") == 0) {
							JSONObject _jsonObject2 = jsonObject2.getJSONObject("result");
							// Parsed before the listener call, because responseCallback attaches
							// this field rather than its argument.
							mGetPhoneVo = JobGetPhoneVo.parse(_jsonObject2);
							callbackListener.responseCallback(null);
						} else {
							callbackListener.responseErrorCodeCallback(-1);
						}
					} else {
						callbackListener.responseErrorCodeCallback(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.responseErrorCodeCallback(-1);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callbackListener.responseErrorCodeCallback(-1);
			}
			
			IMLogicCallbackListener callbackListener = new IMLogicCallbackListener() {
				
				@Override
				public void responseErrorCodeCallback(int errorCode) {
					ProxyEntity pEntity = new ProxyEntity();
					pEntity.setAction(ACTION_CAN_GET_PHONE);
					pEntity.setErrorCode(errorCode);
					callback(pEntity);
				}
				
				@Override
				public void responseCallback(BaseCallbackEntity response) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_CAN_GET_PHONE);
					entity.setData(mGetPhoneVo);
					entity.setErrorCode(0);
					callback(entity);
				}
			};
		});
	}

	/**
	 * Sets the code and the data, then dispatches, so getJobSeeker's paths always send both fields
	 * together.
	 */
	private void setResponseAndCallback(ProxyEntity proxyEntity,int errorCode,Object data){
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(data);
		callback(proxyEntity);
	}
	
}
