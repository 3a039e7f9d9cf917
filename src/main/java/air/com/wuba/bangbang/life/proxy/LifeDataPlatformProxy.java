/*
 * Builds filter choices for a data-platform screen and fetches three kinds of statistics over
 * HTTP: base figures, VIP popularity rankings and chat success figures. initFliterListData fills
 * two filter lists, a fixed pair of time ranges and one entry per passed-in city and category
 * record, and getFliterItemListData later hands one of them back. Each fetch method builds a GET
 * URL from the current user's uid and its own arguments, and presets a ProxyEntity to its fail
 * action. On success it parses the JSON reply into value objects. It passes the entity to
 * BaseProxy's callback whether the request succeeded, failed, or could not be parsed.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCAvg;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCDel;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCMax;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCUst;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCommuniInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvWltInfo;
import air.com.wuba.bangbang.life.model.vo.LifeVIPDataPlatformPopularInfo;
import air.com.wuba.bangbang.life.model.vo.LifeVIPDataPlatformPopularItemVo;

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

public class LifeDataPlatformProxy extends BaseProxy {
	/*
	 * 数据平台页面
	 */
	public static final String GET_DATA_PLATFORM_INFO_SUCCESS = "GET_DATA_PLATFORM_INFO_SUCCESS";
	public static final String GET_DATA_PLATFORM_INFO_FAIL = "GET_DATA_PLATFORM_INFO_FAIL";
	
	/*
	 * 邦邦聊天成功率
	 */
	public static final String GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_SUCCESS = "GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_SUCCESS";
	public static final String GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_FAIL = "GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_FAIL";
	
	/*
	 * vip用户 数据平台数据
	 */
	public static final String LIFE_VIP_GET_POPULAR_SUCCESS = "life_vip_get_popular_success";
	public static final String LIFE_VIP_GET_POPULAR_FAIL = "life_vip_get_popular_fail";
	
	/**
	 * Type filter entries keyed by the position of each record given to initFliterListData; null
	 * until that method runs.
	 */
	private ArrayList<BaseFilterEntity> fliterTpyeArr;
	/**
	 * The two fixed time-range entries; also null until initFliterListData runs.
	 */
	private ArrayList<BaseFilterEntity> fliterTimeArr;
	/**
	 * Set only by the two-argument constructor; initFliterListData reads string resources through
	 * it.
	 */
	private Context mContext;

	/**
	 * 上周一周
	 */
	public static  String time_seven = "7";
	/**
	 * 昨天
	 */
	public static  String time_yesterday = "1";
	/**
	 * 筛选项
	 */
	public static final int FLITER_TPYE = 0;
	/**
	 * Selector values for getFliterItemListData; only FLITER_TIME is tested there, so any other
	 * value, not just FLITER_TPYE, picks the type list.
	 */
	public static final int FLITER_TIME = 1;
	
	/**
	 * Leaves mContext null, so initFliterListData cannot be used on a proxy built this way.
	 */
	public LifeDataPlatformProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	public LifeDataPlatformProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		this.mContext = context;
	}
	
	/**
	 * 初始化筛选项展示
	 * @param fliterTypeArr
	 */
	public void initFliterListData(ArrayList<LifeDataPlatformUvWltInfo> fliterTypeArr) {
		// Both lists are rebuilt on every call, replacing any lists handed out before; the time
		// entries use time_seven and time_yesterday as ids, in that order.
		this.fliterTimeArr = new ArrayList<BaseFilterEntity>();
		fliterTimeArr.add(new BaseFilterEntity(time_seven, mContext.getString(R.string.life_data_platform_time_seven)));
		fliterTimeArr.add(new BaseFilterEntity(time_yesterday, mContext.getString(R.string.life_data_platform_time_yesterday)));
		
		this.fliterTpyeArr = new ArrayList<BaseFilterEntity>();
		// Ids are positions in the passed list, not ids taken from the records, so the caller must
		// map a chosen id back through the same list. Example: records with city A and category B,
		// then city C and category D, give entries with id 0 and name A-B, and id 1 and name C-D.
		// An empty list gives an empty type list.
		for(int i = 0; i < fliterTypeArr.size(); i++) {
			LifeDataPlatformUvWltInfo item = fliterTypeArr.get(i);
			String _id = String.valueOf(i);
			String _name = item.getCityname() + "-" + item.getCatename();
			BaseFilterEntity filterItem = new BaseFilterEntity(_id, _name);
		
			fliterTpyeArr.add(filterItem);
		}
	}
	
	/**
	 * 获取筛选项展示列表
	 * @param action
	 * @return
	 */
	public ArrayList<BaseFilterEntity> getFliterItemListData(int action) {
		// Returns the stored list itself, or null if initFliterListData has not run yet.
		return action == FLITER_TIME ? fliterTimeArr : fliterTpyeArr;
	}
	
	public void getDataByTimeAndCityIdAndTypeId(String time,String localId,String cateId,int vipType,String endtime) {
		String dataUrl = LifeConfig.DATA_PLATFORM_BASE;
		// Without a User instance the request is sent with uid 0.
		long uid = 0;
		if(User.getInstance() != null) {
			uid = User.getInstance().getUid();
		}
		// Arguments are appended as given, with no URL encoding, so their values must already be
		// usable inside a query string.
		dataUrl = dataUrl + "?uid="+uid +"&days=" + time +"&localid=" + localId+"&cateid=" + cateId + "&isvip="+vipType + "&endtime=" + endtime;
		HttpClient client = new HttpClient();
		Log.d(getTag(), "getbasedata_url="+dataUrl);
		final ProxyEntity entiyt = new ProxyEntity();
		// Preset to the fail action so that every path not reaching the success branch reports
		// failure. This covers HTTP failure, a nonzero respCode, a missing array and parse errors.
		entiyt.setAction(GET_DATA_PLATFORM_INFO_FAIL);
		
		client.get(dataUrl, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonCon = new String(responseBody, "UTF-8");
					Log.d(getTag(), "getbasedata="+jsonCon);
					
					JSONObject respDta = new JSONObject(jsonCon);
					// A missing respCode reads as 0 through optInt, so it counts as success here.
					if(respDta.optInt("respCode") == 0) {
						ArrayList<LifeDataPlatformInfo> infos = new ArrayList<LifeDataPlatformInfo>();
						JSONObject respData = respDta.optJSONObject("respData");
						if(respData != null) {
							JSONArray basedata = respData.optJSONArray("basedata");
							// Success is set only when basedata is present; an empty array still
							// succeeds with an empty list, while a missing respData or basedata
							// leaves the fail action.
							if(basedata != null) {
								int length = basedata.length();
								for(int i = 0; i < length; i ++) {
									// getJSONObject throws if an element is not an object, which
									// abandons the whole list and leaves the fail action set.
									JSONObject jObject = basedata.getJSONObject(i);
									LifeDataPlatformInfo info = new LifeDataPlatformInfo();
									// Missing fields fall back to 0, "0" or an empty string rather
									// than failing the parse; tradeavg is kept as a string, not a
									// number.
									info.setUserTotal(jObject.optLong("usertotal",0));
									info.setType(jObject.optString("type",""));
									info.setTradeMax(jObject.optLong("trademax",0));
									info.setTradeAvg(jObject.optString("tradeavg","0"));
									info.setUserSort(jObject.optString("usersort", ""));
									infos.add(info);
								}
								
								entiyt.setData(infos);
								entiyt.setErrorCode(0);
								entiyt.setAction(GET_DATA_PLATFORM_INFO_SUCCESS);
							}
						} 
						
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Runs after the try so the entity is delivered even when decoding or parsing
				// threw.
				callback(entiyt);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failures deliver the preset fail entity unchanged.
				callback(entiyt);
			}
		});
	}
	
	public void getVIPPopular(String time,String localid,String cateid,String topnum){
		String dataUrl = LifeConfig.VIP_POPULAR;
		long uid = 0;
		if(User.getInstance() != null){
			uid = User.getInstance().getUid();
		}
		// The day count is sent here as predays, and topnum is passed through as given.
		dataUrl = dataUrl + "?uid="+uid +"&predays=" + time +"&localid=" + localid+"&cateid=" + cateid + "&topnum="+topnum;
		
		HttpClient client = new HttpClient();
		Log.d(getTag(), "popular_url="+dataUrl);
		
		final ProxyEntity entity = new ProxyEntity();
		// 800001 is the failure code until the success branch resets it to 0.
		entity.setErrorCode(800001);
		entity.setAction(LIFE_VIP_GET_POPULAR_FAIL);
		client.get(dataUrl, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonCon = new String(responseBody, "UTF-8");
					Log.d(getTag(), "popular=" + jsonCon);
					JSONObject jbObject = new JSONObject(jsonCon);
					if(jbObject.optInt("respCode") == 0) {
						JSONObject respData = jbObject.optJSONObject("respData");
						if(respData != null) {
							LifeVIPDataPlatformPopularInfo popularInfo = new LifeVIPDataPlatformPopularInfo();
							JSONArray popularArealist = respData.optJSONArray("popularArea");
							ArrayList<LifeVIPDataPlatformPopularItemVo> pal = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
							// Each of the three arrays is optional; a missing one yields an empty
							// list rather than a failure.
							if(popularArealist != null) {
								int length = popularArealist.length();
								for(int i = 0; i < length; i ++) {
									JSONObject popularArea = popularArealist.getJSONObject(i);
									LifeVIPDataPlatformPopularItemVo popularAreaVo = new LifeVIPDataPlatformPopularItemVo();
									popularAreaVo.setCityid(popularArea.optString("cityid", ""));
									popularAreaVo.setCityname(popularArea.optString("cityname", ""));
									popularAreaVo.setPrecent(popularArea.optString("percent", ""));
									pal.add(popularAreaVo);
								}
							}
							JSONArray popularDistrictlist = respData.optJSONArray("popularDistrict");
							ArrayList<LifeVIPDataPlatformPopularItemVo>  pdl = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
							if(popularDistrictlist != null) {
								int length = popularDistrictlist.length();
								for(int i = 0; i < length; i ++) {
									JSONObject popularDistrict = popularDistrictlist.getJSONObject(i);
									LifeVIPDataPlatformPopularItemVo popularDistrictVo = new LifeVIPDataPlatformPopularItemVo();
									popularDistrictVo.setCityid(popularDistrict.optString("cityid", ""));
									popularDistrictVo.setCityname(popularDistrict.optString("cityname", ""));
									popularDistrictVo.setPrecent(popularDistrict.optString("percent", ""));
									pdl.add(popularDistrictVo);
								}
							}
							JSONArray popularServicelist = respData.optJSONArray("popularService");
							ArrayList<LifeVIPDataPlatformPopularItemVo>  psl = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
							if(popularServicelist != null) {
								int length = popularServicelist.length();
								for(int i = 0; i < length; i ++) {
									JSONObject popularService = popularServicelist.getJSONObject(i);
									LifeVIPDataPlatformPopularItemVo popularServiceVo = new LifeVIPDataPlatformPopularItemVo();
									// Service entries reuse the same item type, storing cateid and
									// catename in its city id and city name fields.
									popularServiceVo.setCityid(popularService.optString("cateid", ""));
									popularServiceVo.setCityname(popularService.optString("catename", ""));
									popularServiceVo.setPrecent(popularService.optString("percent", ""));
									psl.add(popularServiceVo);
								}
							}
							
							popularInfo.setPopularArea(pal);
							popularInfo.setPopularDistrict(pdl);
							popularInfo.setPopularService(psl);
							entity.setData(popularInfo);
						}
						
						// Success is set whenever respCode is 0, even when respData is absent; in
						// that case no data is attached to the entity.
						entity.setErrorCode(0);
						entity.setAction(LIFE_VIP_GET_POPULAR_SUCCESS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				callback(entity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
	
	/**
	 * 获取邦邦聊天成功率
	 * @param time
	 */
	public void getBBCommunication(String time) {
		String dataUrl = LifeConfig.BB_COMMONICATION;
		long uid = 0;
		if(User.getInstance() != null) {
			uid = User.getInstance().getUid();
		}
		// Only the uid and the day count are sent to this endpoint.
		dataUrl = dataUrl + "?uid="+uid +"&days=" + time;
		
		Log.d(getTag(), "getbbcommuni_url="+dataUrl);
		HttpClient client = new HttpClient();
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800001);
		
		entity.setAction(GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_FAIL);
		client.get(dataUrl, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonCon = new String(responseBody, "UTF-8");
					Log.d(getTag(), "getbbcommuni=" + jsonCon);
					JSONObject jbObject = new JSONObject(jsonCon);
					if(jbObject.optInt("respCode") == 0) {
						JSONObject respData = jbObject.optJSONObject("respData");
						if(respData != null) {
							LifeDataPlatformBBCommuniInfo info = new LifeDataPlatformBBCommuniInfo();
							JSONArray avgdata = respData.optJSONArray("avgdata");
							ArrayList<LifeDataPlatformBBCAvg> avgList = new ArrayList<LifeDataPlatformBBCAvg>();
							// avgdata and detaildata are optional and become empty lists when
							// missing.
							if(avgdata != null) {
								for (int i = 0; i < avgdata.length(); i ++) {
									LifeDataPlatformBBCAvg tmp = new LifeDataPlatformBBCAvg();
									JSONObject jsonObject = avgdata.getJSONObject(i);
									tmp.setDate(jsonObject.optLong("date",0));
									tmp.setTradeavg(jsonObject.optString("tradeavg", "0"));
									avgList.add(tmp);
								}
							}
							JSONArray detaildata = respData.optJSONArray("detaildata");
							ArrayList<LifeDataPlatformBBCDel> delList = new ArrayList<LifeDataPlatformBBCDel>();
							if(detaildata != null) {
								for(int i = 0; i < detaildata.length(); i ++) {
									LifeDataPlatformBBCDel tmp = new LifeDataPlatformBBCDel();
									JSONObject jsonObject = detaildata.getJSONObject(i);
									tmp.setDate(jsonObject.optLong("date", 0));
									tmp.setUsertotal(jsonObject.optString("usertotal", "0"));
									delList.add(tmp);
								}
							}
							// maxdata and usersort are read with getJSONArray. If either key is
							// missing, a JSONException is thrown and the catch below runs, so the
							// fail action and code stay set.
							JSONArray maxdata = respData.getJSONArray("maxdata");
							ArrayList<LifeDataPlatformBBCMax> maxList = new ArrayList<LifeDataPlatformBBCMax>();
							if(maxList !=null) {
								for(int i = 0; i < maxdata.length(); i ++) {
									LifeDataPlatformBBCMax tmp = new LifeDataPlatformBBCMax();
									JSONObject jsonObject = maxdata.getJSONObject(i);
									tmp.setDate(jsonObject.optLong("date", 0));
									tmp.setTrademax(jsonObject.optString("trademax", "0"));
									maxList.add(tmp);
								}
							}
							JSONArray usersort = respData.getJSONArray("usersort");
							ArrayList<LifeDataPlatformBBCUst> ustList = new ArrayList<LifeDataPlatformBBCUst>();
							if(usersort != null) {
								for(int i = 0; i < usersort.length(); i ++) {
									LifeDataPlatformBBCUst tmp = new LifeDataPlatformBBCUst();
									JSONObject jsonObject = usersort.getJSONObject(i);
									tmp.setDate(jsonObject.optLong("date", 0));
									tmp.setUsersort(jsonObject.optString("usersort", "0"));
									ustList.add(tmp);
								}
							}
							// bbtotalpv defaults to 0 when absent.
							info.setBbtotalpv(respData.optLong("bbtotalpv", 0));
							info.setAvgdata(avgList);
							info.setDetaildata(delList);
							info.setMaxdata(maxList);
							info.setUsersort(ustList);
							
							entity.setData(info);
						}
						// As in getVIPPopular, a zero respCode with no respData still reports
						// success without data.
						entity.setErrorCode(0);
						entity.setAction(GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_SUCCESS);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Delivered after the try, so a parse error still reports the preset failure.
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
