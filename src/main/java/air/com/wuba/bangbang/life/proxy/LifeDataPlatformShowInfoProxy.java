/*
 * Fetches per-day detail figures for one data-platform metric and supplies the labels used to
 * choose that metric. The constructor builds titles and the filter list at once, so both are ready
 * before any call. getDetailData sends a GET request built from the current uid and its arguments,
 * and presets a fail entity. On success it turns the detaildata array into
 * LifeDataPlatfromDetailInfo objects, and it passes the entity to BaseProxy's callback in every
 * outcome.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatfromDetailInfo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据平台 详细页面数据
 *
 */
public class LifeDataPlatformShowInfoProxy extends BaseProxy{
	
	public static final String GET_DETAIL_DATA_SUCCESS = "GET_DETAIL_DATA_SUCCESS";
	public static final String GET_DETAIL_DATA_FAIL = "GET_DETAIL_DATA_FAIL";
	/**
	 * Metric filter entries built in the constructor, in display order.
	 */
	private  ArrayList<BaseFilterEntity> fliterTpyeArr;
	private Context mContext;
	/**
	 * Labels indexed by the metric id used in the filter entries; index 0 holds an empty string so
	 * that ids 1 to 6 line up with their positions.
	 */
	public String[] titles;
	
	public LifeDataPlatformShowInfoProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		this.mContext = context;
		initFliterListData();
	}
	
	/**
	 * 初始化筛选项展示
	 */
	private void initFliterListData() {
		// Requires a non-null context, since each label is a string resource.
		titles = new String[]{"",mContext.getString(R.string.life_data_platform_info_show_num),mContext.getString(R.string.life_data_platform_visitor_number)
				 ,mContext.getString(R.string.life_data_platform_info_click_num),mContext.getString(R.string.life_data_platform_phone_clicked),
				 mContext.getString(R.string.life_data_platform_booking_success),mContext.getString(R.string.life_data_platform_bangbang_communication)}; 
		fliterTpyeArr = new ArrayList<BaseFilterEntity>();
		// Display order differs from id order: 1, 3, 2, 6, 4, 5. Each entry with id n takes its
		// label from titles[n], so any reordering here must keep that pairing.
		fliterTpyeArr.add(new BaseFilterEntity("1", titles[1]));
		fliterTpyeArr.add(new BaseFilterEntity("3", titles[3]));
		fliterTpyeArr.add(new BaseFilterEntity("2", titles[2]));
		fliterTpyeArr.add(new BaseFilterEntity("6", titles[6]));
		fliterTpyeArr.add(new BaseFilterEntity("4", titles[4]));
		fliterTpyeArr.add(new BaseFilterEntity("5", titles[5]));
	}
	
	public ArrayList<BaseFilterEntity> getFliterItemListData() {
		// Returns an empty list instead of null.
		if(fliterTpyeArr == null){
			fliterTpyeArr = new ArrayList<BaseFilterEntity>();
		}
		return fliterTpyeArr;
	}
	
	public String[] getTitles() {
		// Returns an empty array instead of null.
		if(titles == null) {
			titles = new String[0];
		}
		return titles;
	}
	
	
	public void getDetailData(String days,int visiterType,String cityId,String cateId,String endTime,String type) {
		String url = LifeConfig.DATA_PLATFORM_DETAIL;
		long uid = 0;
		if(User.getInstance() != null) {
			uid = User.getInstance().getUid();
		}
		// Arguments are appended without encoding, and a missing User sends uid 0.
		url=url+"?uid="+uid+"&days=" + days +"&isvip="+visiterType +"&localid=" + cityId +"&cateid=" + cateId + "&endtime=" + endTime + "&type="+type;
		HttpClient client = new HttpClient();
		Log.d(getTag(), "getdetaildata_url="+url);
		final ProxyEntity entity = new ProxyEntity();
		
		// Preset to fail with code 800001. Only a zero respCode together with a detaildata array
		// switches it to success, and an empty array succeeds with an empty list.
		entity.setAction(GET_DETAIL_DATA_FAIL);
		entity.setErrorCode(800001);
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonCon = new String(responseBody, "UTF-8");
					Log.d(getTag(), "getdetaildata=" + jsonCon);
					JSONObject jbObject = new JSONObject(jsonCon);
					if(jbObject.optInt("respCode") == 0) {
						
						ArrayList<LifeDataPlatfromDetailInfo> infos = new ArrayList<LifeDataPlatfromDetailInfo>();
						JSONObject respData = jbObject.optJSONObject("respData");
						
						if(respData != null) {
							
							JSONArray detaildata = respData.optJSONArray("detaildata");
							if(detaildata != null) {
								int length = detaildata.length();
								for(int i = 0; i < length; i ++) {
									// getJSONObject throws on a non-object element, which drops
									// the whole list and keeps the fail state.
									JSONObject jObject = detaildata.getJSONObject(i);
									LifeDataPlatfromDetailInfo info = new LifeDataPlatfromDetailInfo();
									// Missing fields default to 0, "0" or an empty string, and a
									// missing date becomes 0.
									info.setUserTotal(jObject.optLong("usertotal",0));
									info.setType(jObject.optString("type",""));
									info.setTradeMax(jObject.optLong("trademax",0));
									info.setTradeAvg(jObject.optString("tradeavg","0"));
									info.setUserSort(jObject.optString("usersort", ""));
									info.setDate(jObject.optLong("date", 0));
									infos.add(info);
								}
								entity.setData(infos);
								entity.setErrorCode(0);
								entity.setAction(GET_DETAIL_DATA_SUCCESS);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Delivered after the try, so parse errors also report the preset failure.
				callback(entity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// HTTP failure delivers the preset fail entity unchanged.
				callback(entity);
			}
		});
	}

}
