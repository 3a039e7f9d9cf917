/*
 * Supplies the salary option list, serving it from the user's job cache when present and otherwise
 * fetching it over HTTP and storing the result in that cache. initData builds one ProxyEntity
 * tagged GET_SALARY_LIST_DATA, and each path fills that same entity and passes it to the inherited
 * callback. A successful fetch yields a list of JobSalaryVo, each holding the display string and
 * the id. Each failure path sets error 800001 with a message string as data.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 薪水选择代理类
 * 
 */
public class JobSalarySelectorProxy extends BaseProxy {
	/** 获取薪水列表数据 */
	public static final String GET_SALARY_LIST_DATA = "get_salary_list_data";

	/**
	 * 构造函数
	 * 
	 * @param proxyCallbackHandler
	 */
	public JobSalarySelectorProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobSalarySelectorProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 初始化薪水数据
	 */
	public void initData() {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_SALARY_LIST_DATA);
		final User user = User.getInstance();
		// A non-null cached list, even an empty one, is returned at once and no request is made.
		if (user.getJobCache().getJobSalary() != null) {
			entity.setData(user.getJobCache().getJobSalary());
			callback(entity);
		} else {
			HttpClient hc = new HttpClient();
			String url = JobInterfaceConfig.GET_SALARY_DATA;
			Logger.d("requesting:", url);
			hc.get(url, new HttpResponse() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String d = new String(responseBody);
					Logger.d(JobSalarySelectorProxy.this.getTag(), "GET_SALARY_DATA:", d);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(d);
						if (jsonObject.getInt("respCode") == 0) {
							// respData arrives as a JSON string, so it is parsed again into the
							// inner object that holds result and resultcode.
							jsonObject = new JSONObject(jsonObject.getString("respData"));
							ArrayList<JobSalaryVo> arr = new ArrayList<JobSalaryVo>();
							// The result array is read before resultcode is checked, so an error
							// reply without a result array takes the JSONException path and sends
							// the generic message instead of msg.
							JSONArray resultDataArray = jsonObject.getJSONArray("result");
							if (jsonObject.getInt("resultcode") == 0) {
								for (int i = 0; i < resultDataArray.length(); i++) {
									JobSalaryVo vo = new JobSalaryVo();
									vo.setSalaryStr(resultDataArray.getJSONObject(i).getString("salstring"));
									vo.setSalaryId(resultDataArray.getJSONObject(i).getString("salid"));
									arr.add(vo);
								}
								// The cache is filled before the callback, so the next initData
								// call takes the cached branch.
								user.getJobCache().setJobSalary(arr);
								entity.setData(arr);
								JobSalarySelectorProxy.this.callback(entity);
							} else {
								entity.setErrorCode(800001);
								// For a non-zero resultcode the server's msg becomes the data.
								entity.setData(jsonObject.getString("msg"));
								Logger.e(JobSalarySelectorProxy.this.getTag(), "getResumeList response result error!");
								JobSalarySelectorProxy.this.callback(entity);
							}
						} else {
							entity.setErrorCode(800001);
							Logger.e(JobSalarySelectorProxy.this.getTag(), "getResumeList response error!");
							// A non-zero respCode, malformed JSON and a transport failure all send
							// the same fail_other_server_msg string.
							entity.setData(mContext.getString(R.string.fail_other_server_msg));
							JobSalarySelectorProxy.this.callback(entity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						entity.setErrorCode(800001);
						Logger.e(JobSalarySelectorProxy.this.getTag(), "getResumeList data error!");
						entity.setData(mContext.getString(R.string.fail_other_server_msg));
						JobSalarySelectorProxy.this.callback(entity);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					entity.setErrorCode(800001);
					Logger.e(JobSalarySelectorProxy.this.getTag(), "getResumeList error!");
					entity.setData(mContext.getString(R.string.fail_other_server_msg));
					JobSalarySelectorProxy.this.callback(entity);
				}
			});
		}
	}
}
