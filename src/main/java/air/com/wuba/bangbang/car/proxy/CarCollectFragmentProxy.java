/*
 * Loads the paged list of used-car collection posts and uses one request path for the first page
 * and for every later page. getListData, which refreshListData also calls, stores the filter
 * object and resets the page counter to 1. loadMoreListData keeps both and asks for the next page.
 * setParams turns the counter, the fixed page size and the filter into query parameters, and the
 * response handler parses respData.postArray into CarCollectVo items. The page counter is shared
 * state: it chooses between first-page and more-page actions and advances only after a page
 * parses.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarCollectVo;
import air.com.wuba.bangbang.car.model.vo.CarRequestCollectDataVo;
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
 * @ClassName CarCollectFragmentProxy
 * @Description 二手车收车首页交付类
 */
public class CarCollectFragmentProxy extends BaseProxy {

	public static final String GET_LIST_DATA_RESULT = "GET_LIST_DATA_RESULT";
	/**
	 * Failure action for page 1; GET_MORT_FAIL covers every later page.
	 */
	public static final String GET_LIST_DATA_FAIL = "GET_LIST_DATA_FAIL";

	/**
	 * Success action for any page after the first; the data is that page's items only, not the
	 * list so far.
	 */
	public static final String GET_MORE_RESULT = "GET_MORE_RESULT";
	public static final String GET_MORT_FAIL = "GET_MORT_FAIL";

	// 请求的页码
	private int mPageNum = 1;
	/**
	 * Sent as pagesize on every request and never changed.
	 */
	private int mPageSize = 20;

	// 请求参数
	private CarRequestCollectDataVo mRequestVo;


	public CarCollectFragmentProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public CarCollectFragmentProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		// setParams reads the unlimited label through mContext, so this constructor is needed when
		// year or price filters may be set.
		this.mContext = context;
	}

	/**
	 * @MethodName getListData
	 * @Description 获取列表数据（有参）
	 * @param carRequestVo
	 */
	public void getListData(CarRequestCollectDataVo carRequestVo) {
		this.mRequestVo = carRequestVo;
		// Resetting to 1 restarts paging under the new filter and makes the next response report a
		// GET_LIST_DATA action.
		mPageNum = 1;
		loadListData();
	}

	/**
	 * @MethodName refreshListData
	 * @Description 刷新列表数据
	 * @param carRequestVo
	 */
	public void refreshListData(CarRequestCollectDataVo carRequestVo) {
		getListData(carRequestVo);
	}

	/**
	 * @MethodName loadMoreListData
	 * @Description 加载更多列表数据
	 */
	public void loadMoreListData() {
		// Keeps the last filter and page counter; for example, after page 1 succeeds the counter
		// is 2, so this sends pagenum=2 and reports GET_MORE_RESULT, then 3 after the next
		// success.
		loadListData();
	}

	/**
	 * @MethodName loadListData
	 * @Description 加载列表数据（公共方法）
	 */
	private void loadListData() {
		// 创建对象
		HttpClient httpClient = new HttpClient();
		// 请求地址
		String url = "http://web.service.example/ershouche/getpostlist";
		// 创建请求数据
		RequestParams params = new RequestParams();
		// 设置参数
		setParams(params);
		// 参数输出
		Logger.d(super.getTag(), "params:", params);
		// 执行网络请求
		httpClient.get(url, params, new HttpResponse() {
			private ProxyEntity mEntity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header,
					byte[] data) {
				ArrayList<CarCollectVo> arrVo = new ArrayList<>();
				String str;
				try {
					str = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(CarCollectFragmentProxy.this.getTag(), "返回数据为非UTF-8编码");
					// The counter is read when the response arrives, so its current value decides
					// between first-page and more-page actions.
					if (mPageNum == 1) {
						mEntity.setAction(GET_LIST_DATA_FAIL);
					} else {
						mEntity.setAction(GET_MORT_FAIL);
					}					
					callback(mEntity);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					String respCode = jsonObject.getString("respCode");
					if (respCode.equals("0")) {
						// 编码成功，解析数据
						JSONObject jsonData = new JSONObject(
								jsonObject.getString("respData"));
						// A missing postArray or a respData that isn't a JSON object throws here
						// and is reported as a failure for the current page.
						JSONArray jsonArr = jsonData.getJSONArray("postArray");
						Logger.d(CarCollectFragmentProxy.this.getTag(), "jsonArr:",jsonArr);
						CarCollectVo vo;

						for (int i = 0; i < jsonArr.length(); i++) {
							// 封装数据
							vo = CarCollectVo.parse((JSONObject) jsonArr
									.get(i));
							arrVo.add(vo);
						}
						if (mPageNum == 1) {
							mEntity.setAction(GET_LIST_DATA_RESULT);
						} else {
							mEntity.setAction(GET_MORE_RESULT);	
						}						
						// An empty postArray still gives a result action, with an empty list, not
						// a failure.
						mEntity.setData(arrVo);
						// Advances only after a parsed page; on any failure the counter stays, so
						// a retried load-more asks for the same page again.
						mPageNum++;
					} else {
						Logger.d(CarCollectFragmentProxy.this.getTag(), "获取收车列表数据失败");
						// 失败
						if (mPageNum == 1) {
							mEntity.setAction(GET_LIST_DATA_FAIL);
						} else {
							mEntity.setAction(GET_MORT_FAIL);	
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.d(CarCollectFragmentProxy.this.getTag(), "获取收车列表数据解析失败");
					if (mPageNum == 1) {
						mEntity.setAction(GET_LIST_DATA_FAIL);
					} else {
						mEntity.setAction(GET_MORT_FAIL);	
					}
				}
				callback(mEntity);
			}

			@Override
			public void onFailure(int responseCode, Header[] header,
					byte[] data, Throwable throwable) {
				Logger.d(CarCollectFragmentProxy.this.getTag(), "获取收车列表数据失败：",responseCode, header, data,
						throwable);
				if (mPageNum == 1) {
					mEntity.setAction(GET_LIST_DATA_FAIL);
				} else {
					mEntity.setAction(GET_MORT_FAIL);	
				}
				callback(mEntity);
			}
		});
	}

	/**
	 * @MethodName setParams
	 * @Description 设置加载数据的请求参数
	 * @param params
	 */
	private void setParams(RequestParams params) {
		// 设置默认身份条件
		params.put("isbiz", "0|1");
		// 设置排序条件
		params.put("order", "adddate");
		// 设置当前加载页码
		params.put("pagenum", mPageNum);
		// 设置每次加载多少数据
		params.put("pagesize", mPageSize);
		
		// Without a filter object only the defaults above are sent: isbiz 0|1, order adddate, page
		// number and size.
		if (mRequestVo != null) {
			if (mRequestVo.getCityIds() != null) {
				params.put("local", mRequestVo.getCityIds());
			}

			if (mRequestVo.getBrandVid() != null) {
				params.put("brand", mRequestVo.getBrandVid());
			}

			if (mRequestVo.getLineVid() != null) {
				params.put("chexi", mRequestVo.getLineVid());
			}
			
			// Year and price are left out when they equal the unlimited label from resources, so
			// choosing unlimited sends no age or price filter.
			if (mRequestVo.getYear() != null && !mRequestVo.getYear().equals(mContext.getString(R.string.car_collect_area_unlimited))) {
				params.put("age", mRequestVo.getYear());

			}
			if (mRequestVo.getSort() != null) {
				// Putting the same key again replaces the default order set at the top; isbiz
				// below works the same way.
				params.put("order", mRequestVo.getSort());
			}
			
			if (mRequestVo.getIdentity() != null) {
				params.put("isbiz", mRequestVo.getIdentity());
			}
			if (mRequestVo.getPrice() != null && !mRequestVo.getPrice().equals(mContext.getString(R.string.car_collect_area_unlimited))) {
				params.put("price", mRequestVo.getPrice());
			}			
		}
		
		
	}

}
