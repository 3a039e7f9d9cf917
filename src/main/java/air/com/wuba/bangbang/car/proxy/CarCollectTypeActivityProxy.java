/*
 * Fetches two levels of car-type choices for the collection list: the full brand list, then the
 * series of one chosen brand. Both requests decode the body as UTF-8, require respCode "0", read
 * respData as a JSON array and parse each element with CarBrandVo.parse, so brands and series
 * arrive as the same item type. Each outcome goes through callback with its own pair of actions,
 * BRAND or LINE, so a caller can tell which request finished even when both are in flight. The two
 * methods share no state.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.vo.CarBrandVo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CarCollectTypeActivityProxy
 * @Description 二手车列表选择车型界面交付类
 */
public class CarCollectTypeActivityProxy extends BaseProxy {

	/**
	 * Success action for getBrandData; the data is an ArrayList of CarBrandVo, possibly empty.
	 */
	public static final String GET_COLLECT_BRAND_RESULT = "GET_COLLECT_BRAND_RESULT";
	public static final String GET_COLLECT_BRAND_FAIL = "GET_COLLECT_BRAND_FAIL";
	/**
	 * Success action for getLineData; the data is also an ArrayList of CarBrandVo, one per series.
	 */
	public static final String GET_COLLECT_LINE_RESULT = "GET_COLLECT_LINE_RESULT";
	public static final String GET_COLLECT_LINE_FAIL = "GET_COLLECT_LINE_FAIL";

	public CarCollectTypeActivityProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * @MethodName getBrandData
	 * @Description 获取车型品牌信息
	 */
	public void getBrandData() {
		// 创建对象
		HttpClient httpClient = new HttpClient(true);
		// 请求地址
		String url = "http://web.service.example/ershouche/brand";
		// 执行网络请求
		httpClient.get(url, new HttpResponse() {
			// A fresh entity per request, so a brand reply and a series reply never share a result
			// object.
			private ProxyEntity mEntity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header,
					byte[] data) {
				ArrayList<CarBrandVo> arrVo = new ArrayList<>();
				String str;
				try {
					str = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
					mEntity.setAction(GET_COLLECT_BRAND_FAIL);
					callback(mEntity);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "brandData:", jsonObject);
					String respCode = jsonObject.getString("respCode");
					if (respCode.equals("0")) {
						Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取品牌信息成功");
						// 编码成功，解析数据
						JSONArray jsonArr = jsonObject.getJSONArray("respData");
						CarBrandVo vo;

						for (int i = 0; i < jsonArr.length(); i++) {
							// 封装数据
							vo = CarBrandVo.parse(jsonArr.getJSONObject(i));
							arrVo.add(vo);
						}
						mEntity.setAction(GET_COLLECT_BRAND_RESULT);
						mEntity.setData(arrVo);
					} else {
						Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取品牌信息失败！");
						// 失败
						mEntity.setAction(GET_COLLECT_BRAND_FAIL);
					}
				} catch (JSONException e) {
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取品牌信息解析失败！");
					mEntity.setAction(GET_COLLECT_BRAND_FAIL);
				}
				// Success, bad respCode and JSON errors each lead to this single callback; only
				// the encoding-failure path sends its own and returns early.
				callback(mEntity);
			}

			@Override
			public void onFailure(int responseCode, Header[] header,
					byte[] data, Throwable throwable) {
				Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取车型品牌信息失败！");
				// Transport failures report the same action as parse failures, with no data
				// attached.
				mEntity.setAction(GET_COLLECT_BRAND_FAIL);
				callback(mEntity);
			}
		});
	}

	/**
	 * @MethodName getLineData
	 * @Description 根据品牌id获取车系
	 * @param brandId 品牌id
	 * @param brandName 品牌名称
	 */
	public void getLineData(String brandId, String brandName) {
		// 创建对象
		HttpClient httpClient = new HttpClient();
		// 请求地址
		String url = "http://web.service.example/ershouche/chexi";
		// 创建请求数据
		RequestParams params = new RequestParams();
		// 设置品牌id参数
		params.put("i", brandId);
		// 设置品牌名称
		params.put("txt", brandName);

		// 执行网络请求
		httpClient.get(url, params, new HttpResponse() {
			// Separate from the brand handler's entity, so a series reply never changes a brand
			// result.
			private ProxyEntity mEntity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header,
					byte[] data) {
				ArrayList<CarBrandVo> arrVo = new ArrayList<>();
				String str;
				try {
					str = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
					mEntity.setAction(GET_COLLECT_LINE_FAIL);
					callback(mEntity);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "brandData:", jsonObject);
					String respCode = jsonObject.getString("respCode");
					if (respCode.equals("0")) {
						Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取车系信息成功");
						// 编码成功，解析数据
						JSONArray jsonArr = jsonObject.getJSONArray("respData");
						CarBrandVo vo;

						for (int i = 0; i < jsonArr.length(); i++) {
							// 封装数据
							vo = CarBrandVo.parse(jsonArr.getJSONObject(i));
							arrVo.add(vo);
						}
						// Series results use the LINE actions so the caller can route them apart
						// from brand results, even though both carry CarBrandVo lists.
						mEntity.setAction(GET_COLLECT_LINE_RESULT);
						mEntity.setData(arrVo);
					} else {
						Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取车系详情信息失败！");
						// 失败
						mEntity.setAction(GET_COLLECT_LINE_FAIL);
					}
				} catch (JSONException e) {
					Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取车系信息解析失败！");
					mEntity.setAction(GET_COLLECT_LINE_FAIL);
				}
				callback(mEntity);
			}

			@Override
			public void onFailure(int responseCode, Header[] header,
					byte[] data, Throwable throwable) {
				Logger.d(CarCollectTypeActivityProxy.this.getTag(), "获取车系详情信息失败！");
				// A transport failure for series gives GET_COLLECT_LINE_FAIL, the same action as a
				// bad respCode or parse error, with no data.
				mEntity.setAction(GET_COLLECT_LINE_FAIL);
				callback(mEntity);
			}
		});
	}

}
