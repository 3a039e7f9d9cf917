/*
 * Fetches the detail of one used-car collection post and the share data for a post over HTTP GET,
 * and reports each outcome through callback as a ProxyEntity whose action names the request and
 * whether it worked. getCarData decodes the body as UTF-8 and requires respCode "0". It then
 * parses respData into a CarCollectDetailVo, and any decode, status or JSON error becomes
 * GET_COLLECT_DETAIL_FAIL. getShareInfo builds its entity up front as a failure result and swaps
 * in a ShareInfo only when the server reports errorCode 0. The two methods share no state and can
 * be called in any order.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.vo.CarCollectDetailVo;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CarCollectDetailActivityProxy
 * @Description 二手车详情页交付类
 */
public class CarCollectDetailActivityProxy extends BaseProxy {
	/**
	 * Action set when the detail parsed; the entity's data is then a CarCollectDetailVo.
	 */
	public static final String GET_COLLECT_DETAIL_RESULT = "GET_COLLECT_DETAIL_RESULT";
	/**
	 * Action for every detail failure (transport error, undecodable body, non-"0" respCode,
	 * malformed JSON); no data is attached.
	 */
	public static final String GET_COLLECT_DETAIL_FAIL = "GET_COLLECT_DETAIL_FAIL";
	// 分享
	public static final String ACTION_GET_SHARE_INFO = "action_get_share_info";

	public CarCollectDetailActivityProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * @MethodName getCarData
	 * @Description 用id获取收车信息详情
	 * @param infoid
	 */
	public void getCarData(String infoid) {
		// 创建对象
		HttpClient httpClient = new HttpClient();
		// 请求地址
		String url = "http://web.service.example/ershouche/getpostdetailinfo";
		// 创建请求数据
		RequestParams params = new RequestParams();
		params.put("infoid", infoid);
		// 执行网络请求
		httpClient.get(url, params, new HttpResponse() {
			// Each request gets its own entity, held by its handler, so two detail requests in
			// flight never share a result object.
			private ProxyEntity mEntity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header,
					byte[] data) {
				String str;
				try {
					str = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(CarCollectDetailActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
					mEntity.setAction(GET_COLLECT_DETAIL_FAIL);
					callback(mEntity);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					Logger.d(CarCollectDetailActivityProxy.this.getTag(), "carData:",jsonObject);
					// A missing respCode makes getString throw, which goes to the JSONException
					// branch and reports failure; getString coerces values, so a numeric 0 also
					// matches "0".
					String respCode = jsonObject.getString("respCode");
					if (respCode.equals("0")) {
						Logger.d(CarCollectDetailActivityProxy.this.getTag(), "获取详情信息成功");
						// 编码成功，解析数据
						JSONObject jsonData = new JSONObject(jsonObject.getString("respData"));
						// 封装数据
						CarCollectDetailVo vo = CarCollectDetailVo.parse(jsonData);
						mEntity.setAction(GET_COLLECT_DETAIL_RESULT);
						mEntity.setData(vo);
					} else {
						Logger.d(CarCollectDetailActivityProxy.this.getTag(), "获取收车详情信息失败！");
						// 失败
						mEntity.setAction(GET_COLLECT_DETAIL_FAIL);
					}
				} catch (JSONException e) {
					Logger.d(CarCollectDetailActivityProxy.this.getTag(), "获取详情信息解析失败！");
					mEntity.setAction(GET_COLLECT_DETAIL_FAIL);
				}
				// One callback covers success, bad respCode and JSON errors; the early return
				// above keeps the encoding-failure path from sending a second one.
				callback(mEntity);
			}
			
			@Override
			public void onFailure(int responseCode, Header[] header,
					byte[] data, Throwable throwable) {
				Logger.d(CarCollectDetailActivityProxy.this.getTag(), "获取收车详情信息失败！");
				mEntity.setAction(GET_COLLECT_DETAIL_FAIL);
				callback(mEntity);
			}
		});
	}
	
	public void getShareInfo(String infoId) {
		HttpClient client = new HttpClient();
		RequestParams p = new RequestParams();
		p.add("from", "bangbang");
		p.add("infoId", infoId);
		p.add("callback", "");
		// Preset as the failure result, with error code 800000 and ResultCode.getError(800003) as
		// data; only the success branch overwrites code and data, and every other path sends it
		// unchanged.
		ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800000);
		entity.setAction(ACTION_GET_SHARE_INFO);
		entity.setData(ResultCode.getError(800003));
		
		client.get("http://share.service.example/share/getShareInfo", p, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					Logger.d(mTag, "分享数据：" + response.toString());
					
					ShareInfo info = new ShareInfo();
					// A missing errorCode defaults to 1, so a reply without the field counts as
					// failure.
					int errorCode = response.optInt("errorCode", 1);
					if (errorCode != 0) {
						callback(entity);
					} else {
						info.setTitle(response.optString("title", ""));
						info.setUrl(response.optString("shareUrl", ""));
						// Title, url and text default to empty strings so they are never null;
						// only the image falls back to a fixed picture URL.
						info.setImageUrl(response.optString("picUrl", "http://www.service.example/mobile/static/invite/share.png"));
						info.setText(response.optString("desc", ""));
						
						entity.setErrorCode(0);
						entity.setData(info);
						callback(entity);
					}
				} catch (Exception e) {
					// Any exception while reading the response, including a null response object,
					// falls back to the preset failure entity.
					callback(entity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				callback(entity);
			}

			// This plain-text failure overload and the JSON one above report the same preset
			// failure entity.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				
				callback(entity);
			}
		});
	}
}
