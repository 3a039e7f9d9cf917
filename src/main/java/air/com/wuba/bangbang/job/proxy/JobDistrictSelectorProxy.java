/*
 * Loads the district list for a city id and posts it to the caller's handler as a ProxyEntity.
 * initData is a shortcut that tags the result with GET_JOB_DISTRICT_LIST_DATA1. initClassData lets
 * a caller pick either action string, so two lists requested through the same handler can be told
 * apart. The response handler turns each result entry other than "不限" into a JobDistrictVo and
 * sets error code 0 with the list, or 800001 with a message. Each request posts exactly one
 * entity.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.http.PPUAsyncHttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDistrictSelectorProxy extends BaseProxy {

	public static final String GET_JOB_DISTRICT_LIST_DATA1 = "get_job_district_list_data1";
	public static final String GET_JOB_DISTRICT_LIST_DATA2 = "get_job_district_list_data2";

	public JobDistrictSelectorProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public void initData(int cid) {
		initClassData(cid, GET_JOB_DISTRICT_LIST_DATA1);
	}

	public void initClassData(final int cid, final String action) {
		PPUAsyncHttpClient hc = new PPUAsyncHttpClient(true);
		// The city id is the only query parameter, so cid 1 gives TAB_WORK_DITRICTS + "?cid=1".
		String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + cid;
		final ProxyEntity entity = new ProxyEntity();
		// The action is set before sending so the entities posted by both onSuccess and onFailure
		// carry the caller's tag.
		entity.setAction(action);
		Logger.d("AsyncCacheHttpResponseHandler:", url);
		hc.get(mContext, url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				Logger.d(getTag(), "GET_JOB_DISTRICT_LIST_DATA:", response);
				try {
					final JSONObject dataJson = new JSONObject(response);
					if (dataJson.getInt("respCode") == 0) {
						final JSONObject jsonResp = new JSONObject(
								dataJson.getString("respData"));
						final ArrayList<JobDistrictVo> arr = new ArrayList<JobDistrictVo>();
						// The result array is read before resultcode is checked, so a response
						// without result goes to the JSONException branch rather than the msg
						// branch.
						JSONArray resultDataArray = jsonResp
								.getJSONArray("result");
						if (jsonResp.getInt("resultcode") == 0) {
							// Entries named "不限" are skipped, so three entries with one "不限" give
							// a list of two. Every kept entry is marked as having no children.
							for (int n = 0; n < resultDataArray.length(); n++) {
								// 工作地点不限不需要显示
								if (!resultDataArray.getJSONObject(n)
										.getString("districtname").equals("不限")) {
									JobDistrictVo vo = new JobDistrictVo();

									vo.setDistrictId(resultDataArray
											.getJSONObject(n).getInt(
													"districtid"));
									vo.setLevel(resultDataArray.getJSONObject(n)
											.getInt("level"));
									vo.setDistrictName(resultDataArray
											.getJSONObject(n).getString(
													"districtname"));
									vo.setLatitude(resultDataArray
											.getJSONObject(n).getDouble(
													"latitude"));
									vo.setLongitude(resultDataArray
											.getJSONObject(n).getDouble(
													"longitude"));
									vo.setHasChildren(false);
									arr.add(vo);
								}
							}
							entity.setErrorCode(0);
							entity.setData(arr);
						} else {
							entity.setErrorCode(800001);
							entity.setData(jsonResp.getString("msg"));
							Logger.e(getTag(), "getResumeList response result error!");
						}
					} else {
						entity.setErrorCode(800001);
						Logger.e(getTag(), "getResumeList response error!");
						entity.setData(ResultCode
								.getError(800001));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					Logger.e(getTag(), "getResumeList data error!");
					entity.setData(ResultCode.getError(800001));
				}
				// Placed after the try/catch so every outcome of onSuccess, parse errors included,
				// reaches the handler exactly once.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				Logger.e(getTag(), "getResumeList error!");
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});

	}
}
