/*
 * Wraps the shared HttpClient for GET and POST and folds every outcome into one JobHttpResultVO
 * handed to an IJobHttpCallback. Each request gets a uid parameter from the current User unless
 * the caller already set one. Transport failures become HTTP_ERROR. A JSON object body goes
 * through jsonResultOption, which checks the outer respCode and, for a nested job-service
 * envelope, its resultcode, then chooses SUCCESS, a server error type or JSON_CONVERT_ERROR. The
 * caller's cmd string is copied into every result so one callback can tell requests apart.
 */
package air.com.wuba.bangbang.job.utils.JobHttpUtils;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.http.HttpClient;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobHttpClient {

	/**
	 * get请求
	 * @param url
	 * @param cmd
	 * @param callback
	 */
	public void get(final String url, final String cmd, final IJobHttpCallback callback) {
		get(url, null, cmd, callback);
	}

	/**
	 * get
	 * @param url
	 * @param params
	 * @param cmd
	 * @param callback
	 */
	public void get(final String url, RequestParams params, final String cmd, final IJobHttpCallback callback) {
		// A null params is replaced so the uid can be added. A caller's own RequestParams object
		// gets the uid put into it in place.
		if (params == null) {
			params = new RequestParams();
		}
		if (!params.has("uid")) {
			params.put("uid", User.getInstance().getUid());
		}
		
		HttpClient client = new HttpClient();
		// All three onFailure overloads report the same HTTP_ERROR with code -1 and a null result,
		// whatever the status code or body.
		client.get(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				jsonResultOption(response, cmd, callback);
			}
		});
	}

	/**
	 * post请求
	 * @param url
	 * @param cmd
	 * @param callback
	 */
	public void post(final String url, final String cmd, final IJobHttpCallback callback) {
		post(url, null, cmd, callback);
	}

	/**
	 * post请求
	 * @param url
	 * @param params
	 * @param cmd
	 * @param callback
	 */
	public void post(final String url, RequestParams params, final String cmd, final IJobHttpCallback callback) {
		// Same uid defaulting as get, applied before the POST body is sent.
		if (params == null) {
			params = new RequestParams();
		}
		if (params != null && !params.has("uid")) {
			params.put("uid", User.getInstance().getUid());
		}
		
		HttpClient client = new HttpClient();
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				setResult(JobHttpResultType.HTTP_ERROR, -1, "http\u8bf7\u6c42\u9519\u8bef", cmd, null, callback);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				jsonResultOption(response, cmd, callback);
			}
		});
	}
	
	/**
	 * json返回结果处理
	 * @param response
	 * @param cmd
	 * @param callback
	 */
	private void jsonResultOption(JSONObject response, String cmd, IJobHttpCallback callback) {
		// optInt reads a missing respCode as 0, so a response without it takes the success path.
		if (response.optInt("respCode") == 0) {
			// 请求成功，状态码为0
			String jobJson = response.optString("respData");
			// respData is read as text, and the test is a plain substring match. If it contains
			// resultcode, it is parsed as the job-service envelope; for example
			// {"resultcode":0,"result":[...]} yields SUCCESS with that result.
			if (jobJson.contains("resultcode")) {
				// 招聘接口结构
				try {
					JSONObject jsonData = new JSONObject(jobJson);
					// A non-zero resultcode becomes OTHER_SERVER_ERROR carrying that code and
					// resultmsg. A missing key or malformed text throws and lands in the catch as
					// JSON_CONVERT_ERROR with code -1.
					if (jsonData.getInt("resultcode") == 0) {
						setResult(jsonData.get("result"), cmd, callback);
					} else {
						// 非0返回为错误状态
						// 招聘服务端错误信息返回
						setResult(JobHttpResultType.OTHER_SERVER_ERROR, 
								jsonData.getInt("resultcode"), jsonData.getString("resultmsg"), 
								cmd, null, callback);
					}
				} catch (Exception e) {
					// json解析错误
					setResult(JobHttpResultType.JSON_CONVERT_ERROR, -1, "json\u89e3\u6790\u5931\u8d25", cmd, null, callback);
				}
			} else {
				// Without the envelope, the respData array itself is the result. optJSONArray
				// gives null when respData is not a JSON array.
				setResult(response.optJSONArray("respData"), cmd, callback);
			}
		} else {
			// bb服务端错误信息返回
			setResult(JobHttpResultType.BB_SERVER_ERROR, 
					response.optInt("respCode"), response.optString("resultmsg"), 
					cmd, null, callback);
		}
	}
	
	/**
	 * 结果处理
	 * @param type
	 * @param resultCode
	 * @param resultMessage
	 * @param cmd
	 * @param result
	 * @param callback
	 */
	private void setResult(int type, int resultCode, String resultMessage, String cmd, Object result, IJobHttpCallback callback) {
		// With a null callback nothing is built or delivered, and the request's outcome is
		// dropped.
		if (callback != null) {
			JobHttpResultVO job = new JobHttpResultVO();
			job.resultType = type;
			job.resultCode = resultCode;
			job.resultMessage = resultMessage;
			job.result = result;
			job.cmd = cmd;
			callback.onResult(job);
		}
	}
	
	/**
	 * 只传入结果的简化方法
	 * @param result
	 * @param cmd
	 * @param callback
	 */
	private void setResult(Object result, String cmd, IJobHttpCallback callback) {
		// Success always carries type SUCCESS, code 0 and an empty message.
		setResult(JobHttpResultType.SUCCESS, 0, "", cmd, result, callback);
	}
}
