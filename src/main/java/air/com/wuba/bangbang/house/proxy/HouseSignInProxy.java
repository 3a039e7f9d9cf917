/*
 * Wraps the sign-in logic layer, the location service and an HTTP suggestion endpoint so that a
 * screen can drive agent check-ins at residential districts through one object. Each result goes
 * back through BaseProxy.callback as a ProxyEntity tagged with an action string, carrying the data
 * and, on most failures, the error code. The check-in path is two calls deep. getRealNameAndSignIn
 * queries a user field first. The private signIn then builds the request from that name, from the
 * User singleton's VIP and company data, and from the location service's coordinates. Those
 * coordinates are read when each request is built, and no new location lookup is started there.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.sign.GetHistoryRequest;
import com.belnotec.bean.sign.GetHistoryResponse;
import com.belnotec.bean.sign.GetLastVillageResponse;
import com.belnotec.bean.sign.GetStateResponse;
import com.belnotec.bean.sign.LatestVillageRequest;
import com.belnotec.bean.sign.LatestVillageResponse;
import com.belnotec.bean.sign.SignInRequest;
import com.belnotec.bean.sign.SignInResponse;
import com.belnotec.bean.sign.SignInfo;
import com.belnotec.bean.sign.VillageInfo;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 房产经纪人登记信息代理器
 * 
 */
public class HouseSignInProxy extends BaseProxy {

	/**
	 * Reference captured once in the constructor; signIn reads name, company and VIP data from
	 * this object when each request is built.
	 */
	private User mUser = null;
	/**
	 * Used only to read the fallback company string resource in signIn.
	 */
	private Context mContext ;

	public HouseSignInProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler);
		mUser = User.getInstance();
		this.mContext = context ;
	}

	/**
	 * 获取当前位置信息
	 */
	public void getLocation() {

		final IMLocaltionService locationService = IMLocaltionService
				.getInstance();
		locationService
				.getLocation(new IMLocaltionService.OnLocationListener() {
					@Override
					public void onSuccess(LocationInfo locationInfo) {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction("GET_LOCAL_POSITION");
						entity.setData(locationInfo);
						callback(entity);
					}

					// A failure sends no entity, so a caller waiting for GET_LOCAL_POSITION
					// receives nothing when location fails.
					@Override
					public void onFailure(int errorCode) {
						// do nothing
					}
				});
	}

	/***
	 * 获取最近一次签到过的小区信息
	 */
	public void getLatestSignInDistrict() {
		mLogicManager.mSignLogic
				.getLatestSignInVillage(new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						ProxyEntity entity = new ProxyEntity();
						entity.setData(null);
						entity.setErrorCode(errorCode);
						entity.setAction("GET_LATEST_SIGN_IN_VILLAGE_FAIL");
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						GetLastVillageResponse res = (GetLastVillageResponse) response;
						List<VillageInfo> mData = res.getmVillageInfos();
						ProxyEntity entity = new ProxyEntity();
						entity.setAction("GET_LATEST_SIGN_IN_VILLAGE_SUCCESS");
						entity.setData(mData);
						callback(entity);
					}

				});
	}

	/***
	 * 获取附近小区的信息(根据经纬度)
	 */
	public void getLatestDistrict() {
		LatestVillageRequest request = new LatestVillageRequest();
		// Coordinates are read from the location service as the request is built, with no new
		// lookup started here; call getLocation beforehand to refresh them.
		request.setmLatitude(IMLocaltionService.getInstance().getmLatitude());
		request.setmLongitude(IMLocaltionService.getInstance()
				.getmLongtitude());
		mLogicManager.mSignLogic.getLatestVillage(request,
				new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						ProxyEntity entity = new ProxyEntity();
						entity.setData(null);
						entity.setErrorCode(errorCode);
						entity.setAction("GET_LATEST_VILLAGE_FAIL");
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						LatestVillageResponse mResponse = (LatestVillageResponse) response;
						List<VillageInfo> mData = mResponse.getmVillageInfos();
						ProxyEntity entity = new ProxyEntity();
						entity.setAction("GET_LATEST_VILLAGE_SUCCESS");
						entity.setData(mData);
						callback(entity);
					}

				});
	}

	/***
	 * 获取签到状态
	 */
	public void getState() {
		mLogicManager.mSignLogic.getState(new IMLogicCallbackListener() {

			@Override
			public void responseErrorCodeCallback(int errorCode) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction("GET_STATE_FAIL");
				entity.setData(null);
				entity.setErrorCode(errorCode);
				callback(entity);
			}

			@Override
			public void responseCallback(BaseCallbackEntity response) {
				GetStateResponse mResponse = (GetStateResponse) response;
				ProxyEntity entity = new ProxyEntity();
				entity.setAction("GET_STATE_SUCCESS");
				entity.setData(mResponse);
				callback(entity);
			}
		});
	}

	/***
	 * 获取真实用户名，并在签到
	 */
	public void getRealNameAndSignIn(final int villageId) {
		// 先获取真实姓名
		List<Long> mUids = new ArrayList<Long>();
		// Only the current user's uid is queried, and only field 23 is requested; the response is
		// then scanned for that same field id.
		mUids.add(user.getUid());
		List<Integer> mFields = new ArrayList<Integer>();
		mFields.add(23);
		UserQueryRequest request = new UserQueryRequest(mUids, mFields, 1, null, null);

		mLogicManager.mUserLogic.doUserQuery(request,
				new IMLogicCallbackListener() {

					// A failed lookup still checks in, passing an empty name that signIn replaces
					// with the account user name.
					@Override
					public void responseErrorCodeCallback(int errorCode) {
						// 获取真实姓名失败，也进行签到
						signIn(villageId, "");
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						String realName = "";
						UserQueryResponse resp = (UserQueryResponse) response;
						List<UserQueryResults> mList = resp.getList();
						// Every result and every field entry is scanned. If field 23 appears more
						// than once, the last value wins. If it never appears, realName stays
						// empty and signIn falls back.
						for (int i = 0; i < mList.size(); i++) {
							List<UserInfoValue> mFieldResults = mList.get(i)
									.getFieldResults();
							for (int j = 0; j < mFieldResults.size(); j++) {
								if (mFieldResults.get(j).getField() == 23) {
									realName = mFieldResults.get(j)
											.getInfoValue();
								}
							}
						}

						// 获取到真实姓名之后调用签到
						signIn(villageId, realName);
					}

				});
	}

	/***
	 * 签到
	 * 
	 * @param villageId
	 *            签到的小区ID
	 * @param realName
	 *            用户真实名字
	 */
	private void signIn(int villageId, String realName) {

		SignInRequest request = new SignInRequest();
		request.setmVillageId(villageId);
		// isVip is 1 exactly when the user has at least one VipInfo, otherwise 0.
		if(mUser!=null && mUser.getVipInfos()!=null&&mUser.getVipInfos().size()>0) {
			request.setIsVip(1) ;
		}else{
			request.setIsVip(0);
		}

		// An empty realName, whether from a failed query or a missing field, is replaced by the
		// account user name.
		if (!"".equals(realName)) {
			request.setmName(realName);
		} else {
			request.setmName(mUser.getUserName());
		}
		
		// A blank company name falls back to the localized house_personal string.
		if(!"".equals(mUser.getCompanyName())&&mUser.getCompanyName()!=null){
			request.setmCompany(mUser.getCompanyName());
		}else {
			request.setmCompany(mContext.getResources().getString(R.string.house_personal));
		}
		
		ArrayList<VipInfo> vips = mUser.getVipInfos() ;
		// With no VipInfo the category is 0. Otherwise only the first VipInfo's display-category
		// list is used, and each entry overwrites the previous one, so the final entry is sent: a
		// list of "12","34" sends 34. An empty or null list leaves mCateId unset, and
		// Integer.valueOf throws NumberFormatException on a non-numeric entry.
		if(vips.size()<=0) {
			request.setmCateId(0);
		}else{
			VipInfo vipInfo = vips.get(0);
			List<String> disps = vipInfo.getDispcateList();
			int size = disps == null ? 0 : disps.size();
			for(int i=0;i<size;i++) {
				request.setmCateId(Integer.valueOf(disps.get(i)));
			}
		}
		request.setmLatitude(IMLocaltionService.getInstance().getmLatitude());
		request.setmLongitude(IMLocaltionService.getInstance().getmLongtitude());
		mLogicManager.mSignLogic.SignIn(request,
				new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction("SIGN_IN_FAIL");
						entity.setData(null);
						entity.setErrorCode(errorCode);
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						SignInResponse mResponse = (SignInResponse) response;
						ProxyEntity entity = new ProxyEntity();
						entity.setAction("SIGN_IN_SUCCESS");
						entity.setData(mResponse);
						callback(entity);
					}

				});
	}

	/***
	 * 获取历史签到信息
	 */
	public void getSignHistory() {
		// Unlike HouseSignHistoryProxy, this always asks for page 1 with 10 rows and unique set to
		// 1, and keeps no paging state, so repeated calls request the same page.
		GetHistoryRequest request = new GetHistoryRequest();
		request.setmPageNum(1);
		request.setmPageSize(10);
		request.setUnique(1) ;
		mLogicManager.mSignLogic.getHistory(request,
				new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						ProxyEntity entity = new ProxyEntity();
						entity.setData(null);
						entity.setAction("GET_SIGN_HISTORY_FAIL");
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						ProxyEntity entity = new ProxyEntity();
						GetHistoryResponse res = (GetHistoryResponse) response;
						List<SignInfo> mInfos = res.getmSignInfos();
						entity.setData(mInfos);
						entity.setAction("GET_SIGN_HISTORY_SUCCESS");
						callback(entity);
					}
				});
	}

	/**
	 * 搜索小区信息
	 */
	public void searchDistrict(String key) {
		HttpClient httpClient = new HttpClient();

		try {
			// The key is URL-encoded before it is appended to the query string; if UTF-8 were
			// unsupported, the raw key would be used.
			key = java.net.URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction("HOUSE_SIGN_SEARCH_DISTRICT");
		// Without a last location, or without its city id, the method returns early and no entity
		// is sent, so the caller gets no search result at all.
		if (IMLocaltionService.getInstance() == null
				|| IMLocaltionService.getInstance().getmLastLocationInfo() == null) {
			return;
		}

		if (IMLocaltionService.getInstance().getmLastLocationInfo().getCityId() == null) {
			return;
		}

		String url = "http://api.house-portal.example/house/tshouse/searchsuggest?inputbox="
				+ key
				+ "&cityid="
				+ IMLocaltionService.getInstance().getmLastLocationInfo()
						.getCityId() + "&type=1&num=10&callback=c";

		httpClient.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String d = new String(responseBody);

				try {
					JSONObject jo = new JSONObject(d);

					d = jo.getString("respData");

					// At least 3 characters are needed so that substring(2, length - 1) has a
					// valid range. For example, c({"w":[]}) becomes {"w":[]}, and "ab" is logged
					// and dropped without any callback.
					if (d.length() < 3) {
						Logger.e(HouseSignInProxy.this.getTag(), "getCommunity error:", d);
						return;
					}

					// 去掉 JSONP 回调的包裹
					d = d.substring(2, d.length() - 1);

					Logger.d(HouseSignInProxy.this.getTag(), d);
					jo = new JSONObject(d);
					ArrayList<HouseXiaoQuVo> arr = new ArrayList<HouseXiaoQuVo>();
					JSONArray jArray = jo.getJSONArray("w");
					// Each object in the w array becomes one HouseXiaoQuVo. Absent keys leave that
					// field at its default instead of failing the parse.
					for (int i = 0; i < jArray.length(); i++) {
						jo = jArray.getJSONObject(i);
						HouseXiaoQuVo vo = new HouseXiaoQuVo();
						if (jo.has("k")) {
							vo.setK(jo.getString("k"));
						}

						if (jo.has("s")) {
							vo.setS(jo.getString("s"));
						}

						if (jo.has("id")) {
							vo.setId(jo.getInt("id"));
						}

						if (jo.has("r")) {
							vo.setR(jo.getInt("r"));
						}

						if (jo.has("m")) {
							vo.setM(jo.getInt("m"));
						}

						if (jo.has("a")) {
							vo.setA("a");
						}

						arr.add(vo);
					}

					// Error code 0 with the list as data marks success. The action is the same on
					// success and on failure, so listeners must check the error code.
					entity.setErrorCode(0);
					entity.setData(arr);
				} catch (Exception e) {
					e.printStackTrace();
					entity.setErrorCode(100000);
					entity.setData(ResultCode
							.getError(100000));
				}

				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// An HTTP failure reports 800001 under the same HOUSE_SIGN_SEARCH_DISTRICT action.
				entity.setErrorCode(800001);
				entity.setData(ResultCode
						.getError(800001));
				Logger.d(HouseSignInProxy.this.getTag(), "get data error");
				callback(entity);
			}
		});
	}
}
