/*
 * Fetches data for the resume search screen, namely the user's remaining resume quota, the hot
 * search position list and the current location, and reports each through the base proxy's
 * callback as a ProxyEntity tagged with an action string. The two network methods share one shape:
 * a GET without parameters, unwrapping respCode and the respData string, checking resultcode, then
 * building value objects or an error message. Each call creates its own entity. Failures use
 * 800002 for remains and 800001 for hot positions, both paired with ResultCode's text for 800003.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobHotResumeVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeRemainVo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobResumeSearchProxy extends BaseProxy {

	protected static final String TAG = JobResumeSearchProxy.class
			.getSimpleName();
	public static final String ACTION_JOB_GET_REMAINS = "air.com.wuba.bangbang.job.proxy.JobResumeSearchProxy.action_job_get_remains";
	public static final String ACTION_GET_HOT_POSITIONLIST = "air.com.wuba.bangbang.job.proxy.JobResumeSearchProxy.action_get_hot_positionlist";

	public static final String ACTION_GET_LOCATE_CITY = "action_get_locate_city";

	
	public JobResumeSearchProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 返回用户的简历剩余数据
	 */
	public void getRemainData() {
		final ProxyEntity mProxyEntity = new ProxyEntity(); // 封装查询之后的信息
		mProxyEntity.setAction(ACTION_JOB_GET_REMAINS);
		HttpClient mRemainAsync = new HttpClient();
		mRemainAsync.get(JobInterfaceConfig.JOB_GETREMAINS,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String jsonData = new String(responseBody);
						// Any Exception while parsing, not only JSONException, falls to the catch
						// and yields the generic error.
						try {
							JSONObject json = new JSONObject(jsonData);
							if (json.getInt("respCode") == 0) {
								Logger.d(mTag, json.toString());
								JSONObject obj = new JSONObject(json
										.getString("respData"));
								// result is read before resultcode is checked, so a reply lacking
								// result reaches the catch branch even when resultcode is nonzero
								// and msg is present.
								JSONObject mRemainData = obj
										.getJSONObject("result");
								if (obj.getInt("resultcode") == 0) {
									JobResumeRemainVo mRemainVo = new JobResumeRemainVo();
									// optString and optInt let missing quota fields pass as
									// defaults instead of aborting the parse.
									mRemainVo.setBalanceremain(mRemainData
											.optString("balanceremain"));
									mRemainVo.setFreeresume(mRemainData
											.optInt("freeresume"));
									mRemainVo.setResumeremain(mRemainData
											.optString("resumeremain"));
									// On success the error code is not set here and keeps
									// ProxyEntity's initial value.
									mProxyEntity.setData(mRemainVo);
								} else {
									mProxyEntity.setErrorCode(800002);
									// A nonzero resultcode passes the server's msg text as data.
									mProxyEntity.setData(obj.getString("msg"));
								}
							} else {
								mProxyEntity.setErrorCode(800002);
								mProxyEntity
										.setData(ResultCode
												.getError(800003));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mProxyEntity.setErrorCode(800002);
							mProxyEntity
									.setData(ResultCode
											.getError(800003));
						}
						// One callback per reply, after whichever branch filled the entity.
						callback(mProxyEntity);
					}


					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						// Transport failures carry the same code and text as parse failures.
						mProxyEntity.setErrorCode(800002);
						mProxyEntity.setData(ResultCode
								.getError(800003));
						callback(mProxyEntity);
					}
				});
	}

	/**
	 * 获取热门搜索职位列表
	 */
	public void getHotPositionList() {
		final ProxyEntity mProxyEntity = new ProxyEntity(); // 封装查询之后的信息
		mProxyEntity.setAction(ACTION_GET_HOT_POSITIONLIST);
		HttpClient mRemainAsync = new HttpClient();
		// The URL is built by appending hotpositionlist straight onto JobInterfaceConfig.API.
		String mRemainUri = JobInterfaceConfig.API + "hotpositionlist";
		mRemainAsync.get(mRemainUri, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String jsonData = new String(responseBody);
				ArrayList<JobHotResumeVo> mHotResumeVOs = new ArrayList<JobHotResumeVo>();
				try {
					JSONObject json = new JSONObject(jsonData);
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json
								.getString("respData"));
						// As with remains, the result array is read before resultcode, so a reply
						// without it goes to the catch branch.
						JSONArray mResumeHotData = obj.getJSONArray("result");
						if (obj.getInt("resultcode") == 0) {
							// Items keep server order, and missing searchname or catename keys
							// don't abort parsing.
							for (int index = 0; index < mResumeHotData.length(); index++) {
								JSONObject mHotResumeObj = mResumeHotData
										.getJSONObject(index);
								JobHotResumeVo mHotResumeVo = new JobHotResumeVo();
								mHotResumeVo.setSearchname(mHotResumeObj
										.optString("searchname"));
								mHotResumeVo.setCatename(mHotResumeObj
										.optString("catename"));
								mHotResumeVOs.add(mHotResumeVo);
							}
							// Unlike getRemainData, success here sets error code 0 explicitly.
							mProxyEntity.setErrorCode(0);
							mProxyEntity.setData(mHotResumeVOs);
						} else {
							mProxyEntity.setErrorCode(800001);
							mProxyEntity.setData(obj.getString("msg"));
						}
					} else {
						mProxyEntity.setErrorCode(800001);
						mProxyEntity
								.setData(ResultCode
										.getError(800003));
					}
				} catch (Exception e) {
					e.printStackTrace();
					mProxyEntity.setErrorCode(800001);
					mProxyEntity
							.setData(ResultCode
									.getError(800003));
				}
				callback(mProxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				mProxyEntity.setErrorCode(800001);
				mProxyEntity.setData(ResultCode
						.getError(800003));
				callback(mProxyEntity);
			}
		});
	}

	/**
	 * 获取定位信息
	 */
	public void getLocation() {
		final ProxyEntity mProxyEntity = new ProxyEntity(); // 封装查询之后的信息
		mProxyEntity.setAction(ACTION_GET_LOCATE_CITY);
		// The location comes from the shared IMLocaltionService instance, and the entity is
		// delivered from its listener callbacks.
		IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {

			@Override
			public void onSuccess(LocationInfo locationInfo) {
				mProxyEntity.setErrorCode(0);
				// Both listener outcomes go through setReqResultData, which sets the code and data
				// it is given and then calls back, so each outcome produces one callback.
				setReqResultData(mProxyEntity, 0,
						ResultCode.getError(800003));
			}

			@Override
			public void onFailure(int code) {
				mProxyEntity.setErrorCode(800001);
				setReqResultData(mProxyEntity, 0,
						ResultCode.getError(800003));
			}

		});
	}

	/**
	 * Writes the given code and data onto the entity, replacing any values set before, then
	 * delivers it through the base callback.
	 */
	private void setReqResultData(final ProxyEntity proxyEntity,
								  int errorCode, Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		this.callback(proxyEntity);
	}
}
