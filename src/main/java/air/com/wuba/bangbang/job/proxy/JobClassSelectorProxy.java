/*
 * Loads job category lists for a selector, serving them from the user's job cache when present and
 * otherwise fetching them over HTTP. Fetched lists are parsed into JobClassVo items, stored in the
 * cache, and delivered through one callback of a ProxyEntity carrying the action, either the list
 * or an error code with a message. The action decides whether parsed items are marked as having
 * children.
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
import air.com.wuba.bangbang.job.model.vo.JobClassVo;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类选择器的proxy
 */
public class JobClassSelectorProxy extends BaseProxy {
	/**
	 * Category id that initData requests for the first-level list.
	 */
	private static final String CLASS1_TYPE_ID = "9224";
	public static final String GET_JOB_CLASS_LIST_DATA1 = "get_job_class_list_data1";
	public static final String GET_JOB_CLASS_LIST_DATA2 = "get_job_class_list_data2";

	public JobClassSelectorProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public void initData() {
		initClassData(CLASS1_TYPE_ID, GET_JOB_CLASS_LIST_DATA1);
	}

	/**
	 * 加载类目数据,优先使用缓存
	 * @param cid
	 *            类目id
	 * @param action
	 *            回调的动作
	 */
	public void initClassData(String cid /* 类目 */, final String action) {
		// Created before the cache check so cached and network results report the same action.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		User user = User.getInstance();
		// cid为空时使用默认缓存键
		if (cid == null || cid.equals("")) {
			// cache里面有类目数据
			if (user.getJobCache().getJobClass("job_class_key") != null) {
				entity.setData(user.getJobCache().getJobClass(
						"job_class_key"));
				callback(entity);
				return;
			}
		} else {
			if (user.getJobCache().getJobClass(cid) != null) {
				entity.setData(user.getJobCache().getJobClass(cid));
				callback(entity);
				return;
			}

		}

		HttpClient hc = new HttpClient();
		// The cache check above uses this same cid as its key.
		String url = JobInterfaceConfig.GET_JOBTYPE_DATA + "?cid=" + cid;
		Logger.d("requesting:", url);
		hc.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String d = new String(arg2);
				Logger.d(JobClassSelectorProxy.this.getTag(), "GET_JOB_CLASS_LIST_DATA:", d);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(d);
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = new JSONObject(
								jsonObject.getString("respData"));
						ArrayList<JobClassVo> arr = new ArrayList<JobClassVo>();
						// The result array is read before resultcode is checked, so a response
						// lacking it goes to the JSONException branch.
						JSONArray resultDataArray = respData
								.getJSONArray("result");

						if (respData.getInt("resultcode") == 0) {
							for (int i = 0; i < resultDataArray.length(); i++) {
								JobClassVo vo = new JobClassVo();
								vo.setId(resultDataArray.getJSONObject(i)
										.getString("id"));
								vo.setJobTypeContent(resultDataArray
										.getJSONObject(i).getString("jobtypecontent"));
								vo.setParented(resultDataArray
										.getJSONObject(i).getString("parented"));
								// Items loaded with the first-level action are marked as having
								// children; any other action yields leaf items.
								if (action.equals(GET_JOB_CLASS_LIST_DATA1)) {
									vo.setHasChild(true);
								} else {
									vo.setHasChild(false);
								}
								arr.add(vo);
							}

							// Stored under the same key the lookup used, so the next call for this
							// cid is served from cache.
							if (cid == null || cid.equals("")) {
								user.getJobCache().setJobClass(
										"job_class_key", arr);
							} else {
								user.getJobCache().setJobClass(cid, arr);
							}
							entity.setData(arr);

						} else {
							// A nonzero resultcode returns the server's msg text with 800001 and
							// caches nothing.
							entity.setErrorCode(800001);
							entity.setData(respData.getString("msg"));
							Logger.e(JobClassSelectorProxy.this.getTag(),
									"getResumeList response result error!");
						}

					} else {
						entity.setErrorCode(800001);
						Logger.e(JobClassSelectorProxy.this.getTag(), "getResumeList response error!");
						entity.setData(ResultCode.getError(800001));
					}

					// One callback for every branch above; the catch block calls it separately
					// because an exception skips this line.
					callback(entity);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					Logger.e(JobClassSelectorProxy.this.getTag(), "getResumeList data error!");
					entity.setData(ResultCode.getError(800001));
					callback(entity);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Transport failures here use 800001, the same code as parse errors.
				entity.setErrorCode(800001);
				Logger.e(JobClassSelectorProxy.this.getTag(), "getResumeList error!");
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});
	}
}
