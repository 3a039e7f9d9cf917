/*
 * Asks the server whether the user may request or download a resume and reports the verdict to the
 * base proxy's callback under one of two action strings. Each public method issues a GET and
 * routes the outcome through setData for success, setError for a rejection carrying the server's
 * message, or setCommError for network and parsing failures. The two endpoints use different reply
 * shapes: the download check reads a respCode/respData envelope, while the send check reads
 * resultcode at the top level.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobResumeDownloadCheckProxy extends BaseProxy {

	/**
	 * ACTION:获取简历服务端校验
	 */
	public static final String ACTION_RESUMESENDCHKTASK = "JobResumeDownloadCheckProxy.resumeSendChkTask";

	/**
	 * ACTION:下载简历服务端校验
	 */
	public static final String ACTION_DOWNLOADRESUMEWITHCHECKTASK = "JobResumeDownloadCheckProxy.downloadResumeWithCheckTask";

	public JobResumeDownloadCheckProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobResumeDownloadCheckProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 下载简历服务端校验
	 * 
	 * @param url
	 *            请求地址
	 * @param httpParams
	 *            调用下载接口的参数
	 * @param mobile
	 *            手机号
	 * @param code
	 *            验证码
	 * @param cid
	 *            渠道号
	 * @param sign
	 *            签名
	 */
	public void downloadResumeWithCheckTask(final String url,
			final RequestParams httpParams, final String mobile,
			final String code, final String cid, final String sign) {
		HttpClient httpClient = new HttpClient();

		// The caller's RequestParams object is modified in place: mobile, code, cid and sign are
		// added to the download parameters it already holds.
		httpParams.put("mobile", mobile);
		httpParams.put("code", code);
		httpParams.put("cid", cid);
		httpParams.put("sign", sign);

		Logger.d("JobResumeDownloadWithCheckTask", "url = " + url + "?"
				+ httpParams);
		httpClient.get(url, httpParams,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String respValue = new String(
									responseBody);
							try {
								JSONObject jsonObj = new JSONObject(
										respValue);

								// optInt yields 0 when respCode is absent, so a reply without it
								// is treated as a success envelope and goes on to parse respData.
								if (jsonObj.optInt("respCode") == 0) {
									

									JSONObject respData = new JSONObject(
											jsonObj.getString("respData"));

									// 判断是否符合获取简历的要求
									int resultcode = respData
											.getInt("resultcode");
									// -3 is the only rejection handled here: its text comes from
									// result.msgContent and is delivered with code -3; any other
									// resultcode counts as success and passes the whole raw reply
									// string on.
									if (resultcode == -3) {
										// 不符合事件要求的，立即返回提示，结束调用
										JSONObject resultObj = respData
												.getJSONObject("result");
										String msgContent = resultObj
												.getString("msgContent");

										setError(
												ACTION_DOWNLOADRESUMEWITHCHECKTASK,
												-3, msgContent);
									} else {
										// 符合要求 返回数据
										setData(
												ACTION_DOWNLOADRESUMEWITHCHECKTASK,
												respValue);
									}

								} else {
									// 服务器异常
									setCommError(ACTION_DOWNLOADRESUMEWITHCHECKTASK);
								}
							} catch (JSONException e) {
								// A missing respData, resultcode or, for -3, result.msgContent all
								// end here as the common error.
								setCommError(ACTION_DOWNLOADRESUMEWITHCHECKTASK);
							}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Transport failures use the same common error as parse failures.
						setCommError(ACTION_DOWNLOADRESUMEWITHCHECKTASK);
					}
				});
	}

	/**
	 * 获取简历服务端校验
	 * 
	 * @param sendSign
	 *            签名
	 * @param cid
	 *            渠道号
	 */
	public void resumeSendChkTask(final String sendSign,final String cid) {
		HttpClient httpClient = new HttpClient();

		// Unlike the download check, this builds fresh parameters holding only sign and cid.
		RequestParams httpParams = new RequestParams();
		httpParams.put("sign", sendSign);
		httpParams.put("cid", cid);

		Logger.d("JobResumeSendChkTask", "url = "
				+ JobInterfaceConfig.RESUME_RESUMESENDCHK + "?" + httpParams);
		httpClient.get(JobInterfaceConfig.RESUME_RESUMESENDCHK,
				httpParams,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String respValue = new String(
									responseBody);
							try {
								JSONObject jsonObj = new JSONObject(
										respValue);
								
								// 判断是否符合获取简历的要求：0表示可以索取
								int resultcode = jsonObj
										.getInt("resultcode");
								// This endpoint has no respCode/respData envelope; any nonzero
								// resultcode is a rejection and becomes the error code itself,
								// e.g. resultcode 5 reaches the callback as code 5 with resultmsg
								// as data.
								if (resultcode != 0) {
									// 不符合事件要求的，立即返回提示，结束调用

									String resultmsg = jsonObj
											.getString("resultmsg");

									setError(
											ACTION_RESUMESENDCHKTASK,
											resultcode, resultmsg);
								} else {
									// 符合要求 返回数据
									setData(
											ACTION_RESUMESENDCHKTASK, null);
								}

							} catch (JSONException e) {
								setCommError(ACTION_RESUMESENDCHKTASK);
							}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						setCommError(ACTION_RESUMESENDCHKTASK);
					}
				});
	}

	/**
	 * 信息有问题，给出错误提示
	 */
	private void setCommError(String action) {
		// Common failures report code 800002 with the message text ResultCode returns for 800003.
		setError(action,
				800002,
				ResultCode.getError(800003));
	}

	/**
	 * 统一设置数据
	 */
	private void setData(String action, Object data) {
		// Each call builds a new entity, so separate requests don't share one.
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		entity.setErrorCode(0);
		entity.setData(data);

		callback(entity);
	}

	/**
	 * 统一设置错误
	 */
	private void setError(String action, int errorCode, String errorMsg) {
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		entity.setErrorCode(errorCode);
		// The error message travels in the data field, not in a field of its own.
		entity.setData(errorMsg);

		callback(entity);
	}

}
