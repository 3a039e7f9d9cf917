/*
 * Sends job-publishing requests for a user and reports each outcome to the UI through BaseProxy's
 * callback. Every request method builds a ProxyEntity tagged with one of the ACTION_ constants,
 * fires an asynchronous HTTP call, and fills in an error code and data before calling callback
 * from the response handler. Server replies share one envelope: an outer respCode, a respData
 * field holding a JSON string that is parsed again, and inside it a resultcode and result. The
 * User singleton supplies the uid for every request, and it also holds the cached company-type
 * grid and the job user info that a successful publish updates.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.http.PPUAsyncHttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoTempVo;
import air.com.wuba.bangbang.job.model.vo.JobLastPublishInfoVo;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JobSimplePublishProxy extends BaseProxy {

	public static final String ACTION_BATCH_PUBLISH_CLICK = "air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_batch_publish_click";
	public static final String ACTION_GET_PUBLISH_INFO = "air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_get_publish_info";
	public static final String ACTION_GETCOMPANYJOBLIST = "air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.ACTION_GETCOMPANYJOBLIST";
	public static final String ACTION_GET_UPDATE_COMPANYINFO = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_update_companyinfo";
	public static final String ACTION_JOB_GET_SALAYLEEL = "air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_job_get_salayleel";
	/**
	 * Values for the from argument of uploadPublishInfo; only FROM_JIJIAN_VIEW is compared there,
	 * and it decides the check flag.
	 */
	public static final String FROM_JIJIAN_VIEW = "fom_jijian_publish_view";
	public static final String FROM_PILIANG_VIEW = "fom_piliang_publish_view";
	private User user = User.getInstance();

	public ArrayList<SettingEntity> mArrayList = new ArrayList<SettingEntity>();

	/**
	 * Set only by the two-argument constructor and otherwise null; the success path of
	 * uploadPublishInfo writes through it, so that path needs the proxy built with a Context.
	 */
	private SharedPreferencesUtil spUtil;

	public JobSimplePublishProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobSimplePublishProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		spUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	/**
	 * Returns the company-type grid entries, each a map with icon, name and id keys. The list is
	 * built only while User holds no company types, then stored on User, so later calls return
	 * that stored list unchanged. Names are read from mContext resources, so a context must be
	 * available on the first call.
	 */
	public ArrayList<HashMap<String, Object>> getGridDatas() {
		if (user.getCompanyType() == null) {
			ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> hm1 = new HashMap<String, Object>();
			hm1.put("icon", R.drawable.company_type_catering);
			hm1.put("name", mContext.getResources().getString(R.string.company_type_catering));
			hm1.put("id", 1);
			al.add(hm1);
			HashMap<String, Object> hm2 = new HashMap<String, Object>();
			hm2.put("icon", R.drawable.company_type_supermarket);
			hm2.put("name", mContext.getResources().getString(R.string.company_type_supermarket));
			hm2.put("id", 2);
			al.add(hm2);
			HashMap<String, Object> hm3 = new HashMap<String, Object>();
			hm3.put("icon", R.drawable.company_type_beauty);
			hm3.put("name", mContext.getResources().getString(R.string.company_type_beauty));
			hm3.put("id", 3);
			al.add(hm3);
			HashMap<String, Object> hm4 = new HashMap<String, Object>();
			hm4.put("icon", R.drawable.company_type_rummery);
			hm4.put("name", mContext.getResources().getString(R.string.company_type_rummery));
			hm4.put("id", 4);
			al.add(hm4);
			HashMap<String, Object> hm5 = new HashMap<String, Object>();
			hm5.put("icon", R.drawable.company_type_bar);
			hm5.put("name", mContext.getResources().getString(R.string.company_type_bar));
			hm5.put("id", 5);
			al.add(hm5);
			HashMap<String, Object> hm6 = new HashMap<String, Object>();
			hm6.put("icon", R.drawable.company_type_ktv);
			hm6.put("name", mContext.getResources().getString(R.string.company_type_ktv));
			hm6.put("id", 6);
			al.add(hm6);
			HashMap<String, Object> hm7 = new HashMap<String, Object>();
			hm7.put("icon", R.drawable.company_type_housekeeper);
			hm7.put("name", mContext.getResources().getString(R.string.company_type_housekeeper));
			// The ids go 1 to 6, then 8 and 9, with the last "other" entry as 0; they are sent as
			// written and do not follow the list position.
			hm7.put("id", 8);
			al.add(hm7);
			HashMap<String, Object> hm8 = new HashMap<String, Object>();
			hm8.put("icon", R.drawable.company_type_mmerce);
			hm8.put("name", mContext.getResources().getString(R.string.company_type_mmerce));
			hm8.put("id", 9);
			al.add(hm8);
			HashMap<String, Object> hm9 = new HashMap<String, Object>();
			hm9.put("icon", R.drawable.company_type_other);
			hm9.put("name", mContext.getResources().getString(R.string.company_type_other));
			hm9.put("id", 0);
			al.add(hm9);
			user.setCompanyType(al);
		}
		return user.getCompanyType();
	}

	/**
	 * Posts the company profile; a null argument sends nothing and produces no callback. The
	 * result is reported under ACTION_GET_UPDATE_COMPANYINFO.
	 */
	public void setCompanyInfo(final JobCompanyInfoTempVo mCompanyInfoVo) {
		if (mCompanyInfoVo != null) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.put("uid", User.getInstance().getUid());
			params.put("typeid", mCompanyInfoVo.getTypeid());
			params.put("entname", mCompanyInfoVo.getEnname());
			params.put("phone", mCompanyInfoVo.getPhone());
			params.put("welfareid", mCompanyInfoVo.getWelfareid());
			params.put("appmac", AndroidUtil.getLocalMacAddress(mContext));
			params.put("address", mCompanyInfoVo.getAddress());
			params.put("cityid", mCompanyInfoVo.getCityid());
			params.put("localid", mCompanyInfoVo.getPlocalid());
			params.put("sqid", mCompanyInfoVo.getSqid());
			params.put("longitude", Double.valueOf(mCompanyInfoVo.getLongitude()));
			params.put("latitude", Double.valueOf(mCompanyInfoVo.getLatitude()));
			final ProxyEntity entity = new ProxyEntity();
			entity.setAction(JobSimplePublishProxy.ACTION_GET_UPDATE_COMPANYINFO);
			httpClient.post(JobInterfaceConfig.SET_COMPANY_INFO, params, new HttpResponse() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String dataString = new String(responseBody);
					Logger.d(getTag(), dataString);
					// Starts from error 800000 so that any non-zero respCode or resultcode, a
					// success value other than 1, or a JSON parse error still reaches callback as
					// a failure. Only the fully successful path sets 0 and stores resultmsg as
					// data.
					entity.setErrorCode(800000);
					try {
						JSONObject jsonObject = new JSONObject(dataString);
						int respCode = jsonObject.getInt("respCode");
						if(respCode == 0){
							String respData = jsonObject.getString("respData");
							JSONObject respJsonObject = new JSONObject(respData);
							if(respJsonObject.getInt("resultcode") == 0){
								int success = respJsonObject.getJSONObject("result").getInt("success");
								if(success == 1){
									entity.setErrorCode(0);
									entity.setData(respJsonObject.getString("resultmsg"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callback(entity);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable throwable) {
					// A transport failure reports error 800000 with null data.
					entity.setData(null);
					entity.setErrorCode(800000);
					callback(entity);
				}
			});
		}
	}

	/**
	 * 发布招聘信息
	 * 
	 * @param itemVO
	 * @param from
	 * @param mCompanyInfoVo
	 */
	public void uploadPublishInfo(JobMiniRelJobListVo itemVO, String from, JobCompanyInfoTempVo mCompanyInfoVo) {
		// Wraps the single job in a one-element list and delegates, so both overloads send the
		// same batch request; a null job sends nothing and produces no callback.
		if (itemVO == null) {
			return;
		}
		ArrayList<JobMiniRelJobListVo> itemVOs = new ArrayList<JobMiniRelJobListVo>();
		itemVOs.add(itemVO);
		uploadPublishInfo(itemVOs, from, mCompanyInfoVo);
	}

	/**
	 * Publishes the given jobs in one request and reports under ACTION_BATCH_PUBLISH_CLICK. A null
	 * list returns without a callback. An empty list still sends a request, with jobs set to "[]".
	 * from must not be null because equals is called on it.
	 */
	public void uploadPublishInfo(List<JobMiniRelJobListVo> itemVOs, String from, JobCompanyInfoTempVo mCompanyInfoVo) {

		if (itemVOs == null) {
			return;
		}
		PPUAsyncHttpClient hc = new PPUAsyncHttpClient();
		User user = User.getInstance();
		String url = JobInterfaceConfig.BATCH_PUBLISH_JOB;
		RequestParams params = new RequestParams();
		JSONStringer jsonStringer = new JSONStringer();
		try {
			// Serialises each job as an object with jobid, jobinfo, salid and jobtitle, in list
			// order. For example, two jobs become a two-element JSON array.
			jsonStringer.array();
			for (JobMiniRelJobListVo jobPublishSelectorItemVO : itemVOs) {
				jsonStringer.object();
				jsonStringer.key("jobid");
				jsonStringer.value(jobPublishSelectorItemVO.getJobId());
				jsonStringer.key("jobinfo");
				jsonStringer.value(jobPublishSelectorItemVO.getJobInfo());
				jsonStringer.key("salid");
				jsonStringer.value(jobPublishSelectorItemVO.getSalayrId());
				jsonStringer.key("jobtitle");
				jsonStringer.value(jobPublishSelectorItemVO.getJobTitle());
				jsonStringer.endObject();
			}
			jsonStringer.endArray();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		params.put("uid", user.getUid());
		// check is 0 only for FROM_JIJIAN_VIEW; any other value, including FROM_PILIANG_VIEW,
		// sends 1.
		if (from.equals(FROM_JIJIAN_VIEW)) {
			params.put("check", 0);
		} else {
			params.put("check", 1);
		}
		params.put("PostSourceID", 20);// 来源
		// A user whose isVip() is above 0 sends source 6; all others send 0.
		if (user.isVip() > 0) {
			params.put("source", 6);
		} else {
			params.put("source", 0);
		}
		params.put("appmac", AndroidUtil.getLocalMacAddress(mContext));
		params.put("jobs", jsonStringer.toString()); // 职位 json 数组: jobid, jobinfo, salid, jobtitle
		// Company fields are added only when a profile is given; otherwise the request carries
		// just the uid, flags, mac and jobs.
		if (mCompanyInfoVo != null) {
			params.put("typeid", mCompanyInfoVo.getTypeid());// 行业
			params.put("companyname", mCompanyInfoVo.getEnname());// 公司全称
			params.put("phone", mCompanyInfoVo.getPhone());// 公司电话
			params.put("addressid", mCompanyInfoVo.getAddressId());// 详细地址id
			params.put("address", mCompanyInfoVo.getAddress());// 公司地址
			params.put("cityid", mCompanyInfoVo.getCityid());// 城市
			params.put("localid", mCompanyInfoVo.getPlocalid());// 区域
			params.put("sqid", mCompanyInfoVo.getSqid());// 商圈id
			params.put("longitude", Double.valueOf(mCompanyInfoVo.getLongitude()));// 企业地址经度
			params.put("latitude", Double.valueOf(mCompanyInfoVo.getLatitude()));// 企业地址纬度
			params.put("welfareid", mCompanyInfoVo.getWelfareid());// 福利id
		}
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(JobSimplePublishProxy.ACTION_BATCH_PUBLISH_CLICK);
		hc.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), "GET_SALARY_DATA:", d);
				try {
					JSONObject jsonObject = new JSONObject(d);
					Log.d("tzx_simplepublish", jsonObject.toString());
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						int resultcode = respData.getInt("resultcode");
						if (resultcode == 0) {
							JSONObject result = respData.getJSONObject("result");
							Map<String, String> results = new HashMap<String, String>();
							// Jobid is required here, and a missing key throws into the catch
							// below and reports failure. companyper and companypercent default to
							// "0" when absent.
							String jobid = result.getString("Jobid");
							String companyper = result.optString("companyper", "0");
							String companypercent = result.optString("companypercent", "0");
							results.put("jobid", jobid);
							results.put("companyper", companyper);
							// 更新用户信息
							JobUserInfo jobUserInfo = User.getInstance().getJobUserInfo();
							// The percentage is copied into the cached JobUserInfo only when one
							// is already loaded; nothing is created when it is null.
							if(jobUserInfo != null){
								jobUserInfo.setCompanyper(String.valueOf(companypercent));
								User.getInstance().setJobUserInfo(jobUserInfo);
							}
							entity.setErrorCode(0);
							entity.setData(results);
							// The UI is notified before the per-uid preference flag is written, so
							// a listener running inside callback will not yet see the new value of
							// that flag.
							callback(entity);
							spUtil.setString("job_publish_a_number_of_jobs" + User.getInstance().getUid(), "1");
						} else {
							// When the server rejects the publish, its own resultmsg becomes the
							// data. A non-zero respCode, a parse error, or a transport failure
							// instead uses the generic publish-failure string; every error path
							// uses code 800002.
							String resultmsg = respData.getString("resultmsg");
							setResponseAndCallback(entity, 800002, resultmsg);
						}
					} else {
						setResponseAndCallback(entity, 800002, mContext.getResources().getString(R.string.job_publish_info_fail_commond));
					}
				} catch (JSONException e) {
					setResponseAndCallback(entity, 800002, mContext.getResources().getString(R.string.job_publish_info_fail_commond));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				setResponseAndCallback(entity, 800002, mContext.getResources().getString(R.string.job_publish_info_fail_commond));
			}
		});
	}

	/**
	 * Sets the code and data on the entity and delivers it in one step, so every error branch of
	 * uploadPublishInfo ends in exactly one callback.
	 */
	private void setResponseAndCallback(ProxyEntity proxyEntity, int errorCode, Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}

	/**
	 * Fetches the company's job list filtered by type and localid and reports under
	 * ACTION_GETCOMPANYJOBLIST.
	 */
	public void getMiniRelJobListData(int type, String localid) {
		String requestUrl = JobInterfaceConfig.GET_COMPANY_JOBLIST;
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", User.getInstance().getUid());
		params.put("type", type);
		params.put("localid", localid);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GETCOMPANYJOBLIST);
		// The entity starts as error 800001 with its matching error data, so a transport failure,
		// a parse error, or a non-zero respCode or resultcode is delivered with these preset
		// values.
		entity.setErrorCode(800001);
		entity.setData(ResultCode.getError(800001));
		httpClient.get(requestUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						int resultcode = respData.getInt("resultcode");
						if (resultcode == 0) {
							JSONArray resultDataArray = respData.getJSONArray("result");
							int len = resultDataArray.length();
							// An empty result array still sets error code 0, but the data keeps
							// the preset error value instead of a list, so callers receive no list
							// in that case.
							if (len > 0) {
								JobMiniRelJobListVo miniRelJobListVo = new JobMiniRelJobListVo();
								ArrayList<JobMiniRelJobListVo> miniRelJobListVos = miniRelJobListVo.parseJobList(resultDataArray);
								entity.setData(miniRelJobListVos);
							}
							entity.setErrorCode(0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				callback(entity);
			}
		});

	}

	/**
	 * Same behaviour as setResponseAndCallback; it is used by getSalaryLevel.
	 */
	private void setReqResultData(ProxyEntity proxyEntity, int errorCode, Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}

	/**
	 * Loads the salary levels with no request parameters and reports under
	 * ACTION_JOB_GET_SALAYLEEL. This handler receives the body already parsed as a JSONObject, and
	 * opt accessors are used, so a missing respCode or resultcode reads as 0.
	 */
	public void getSalaryLevel() {
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_JOB_GET_SALAYLEEL);
		HttpClient httpClient = new HttpClient();
		httpClient.get(JobInterfaceConfig.JOB_GET_SALARYLEVEL, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					if (response.optInt("respCode") == 0) {
						JSONObject respDataJsonObject = new JSONObject(response.optString("respData"));
						if (respDataJsonObject.optInt("resultcode") == 0) {
							JobSalaryVo miniSalayLevelVo = new JobSalaryVo();
							// optJSONArray yields null when result is absent, and parseSarLevel
							// receives that value as it is.
							ArrayList<JobSalaryVo> salayLevelVos = miniSalayLevelVo.parseSarLevel(respDataJsonObject.optJSONArray("result"));
							setReqResultData(mProxyEntity, 0, salayLevelVos);
						} else {
							// A non-zero code at either level, or a parse error, reports 800003
							// with its error data.
							setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
						}
					} else {
						setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
					}
				} catch (JSONException e) {
					setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				setReqResultData(mProxyEntity, 800002, ResultCode.getError(800003));
			}
		});
	}

	/**
	 * 获取上次发布信息
	 */
	public void getLastPublishInfo() {
		// Posts the uid to fetch the user's last published info and reports under
		// ACTION_GET_PUBLISH_INFO.
		String requestUrl = JobInterfaceConfig.JOB_GET_LASTED_INFO;
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", User.getInstance().getUid());
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_PUBLISH_INFO);
		// The preset error 800001 remains for a transport failure, a parse error, or a non-zero
		// respCode.
		entity.setErrorCode(800001);
		entity.setData(ResultCode.getError(800001));
		httpClient.post(requestUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						int resultcode = respData.getInt("resultcode");
						if (resultcode == 0) {
							JSONObject resultJsonObject = respData.getJSONObject("result");
							// The whole result object is passed to JobLastPublishInfoVo, and that
							// object is delivered with code 0.
							JobLastPublishInfoVo mCompanyInfoVo = new JobLastPublishInfoVo(resultJsonObject);
							entity.setErrorCode(0);
							entity.setData(mCompanyInfoVo);
						}else{
							// When resultcode is non-zero, the data becomes the server's
							// resultmsg, but the error code stays at the preset 800001.
							entity.setData(respData.getString("resultmsg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				callback(entity);
			}
		});
	}
}
