/*
 * Loads two paged house lists, houses still to be grabbed and houses already grabbed, and sends
 * grab and contact-owner requests. Each result reaches callback as a ProxyEntity with a string
 * action. Each list keeps its own page counter, which goes up by one only after a page with
 * respCode 0 parses fully. So the getMore methods fetch the next page, and the refresh methods
 * reset to page 1 first. The counter also picks the action: page 1 gives the plain GET_..._SUCCESS
 * or _FAIL name, later pages the GET_MORE_... name. The index is read when a request is built and
 * changed only when a reply arrives. So two loads started before either returns send the same
 * pageIndex.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.house.model.vo.GrapHouseResponseVo;
import air.com.wuba.bangbang.house.model.vo.HouseGrapData;
import air.com.wuba.bangbang.house.model.vo.HouseGrapListVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseGrapProxy extends BaseProxy {

	// 默认每页显数据示量
	private static final int mPageSize = 15;

	/**
	 * Page size for the grabbed list; like mPageSize it is 15 and is sent as pageSize.
	 */
	private static final int mGrappedPageSize = 15;

	// 代抢房第几页
	private int mPageIndex = 1;

	// 已抢房第几页
	private int mGrappedPageIndex = 1;

	public HouseGrapProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	// 获取代抢房列表
	public void getGrapHouseList() {

		// The request carries the current mPageIndex, e.g. the first call sends pageSize=15 and
		// pageIndex=1.
		HttpClient httpClient = new HttpClient();

		String url = "http://api.host.example/house/gethouselist";
		RequestParams params = new RequestParams();
		params.put("pageSize", mPageSize);
		params.put("pageIndex", mPageIndex);
		httpClient.get(url, params, new HttpResponse() {

			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				ProxyEntity entry = new ProxyEntity();
				String resultData = new String(results);

				HouseGrapListVo vo = new HouseGrapListVo();
				List<HouseGrapData> list = new ArrayList<HouseGrapData>();

				try {
					JSONObject orgObj = new JSONObject(resultData);
					// Any respCode other than 0 goes to the fail branch below, which still passes
					// the vo, with no list set, as data.
					if (orgObj.getInt("respCode") == 0) {
						vo.setRespCode(0);
						vo.setMsg(orgObj.getString("msg"));
						JSONArray array = orgObj.getJSONArray("respData");
						int len = array.length();
						// Every field is read with a get method. So one item lacking any of these
						// keys throws JSONException, and the whole page is reported as failed with
						// null data, dropping items already parsed.
						for (int i = 0; i < len; i++) {
							JSONObject itemObj = array.getJSONObject(i);
							HouseGrapData hvo = new HouseGrapData();
							hvo.setmArea(itemObj.getString("area"));
							hvo.setmHasConnected(itemObj.getInt("hasConnected"));
							hvo.setmInfoId(itemObj.getLong("infoId"));
							hvo.setmLocation(itemObj.getString("location"));
							hvo.setmOwnerName(itemObj.getString("ownerName"));
							hvo.setmPhoneNumber(itemObj.getString("phoneNumber"));
							hvo.setmPostDate(itemObj.getLong("postDate"));
							hvo.setmPrice(itemObj.getString("price"));
							hvo.setmShiting(itemObj.getString("shiting"));
							hvo.setmState(itemObj.getInt("state"));
							hvo.setmUrl(itemObj.getString("url"));
							list.add(hvo);
						}
						vo.setmList(list);
						// Checked before the increment below, so the action names the page just
						// loaded: page 1 gives GET_GRAP_HOUSE_SUCCESS, page 2 onward
						// GET_MORE_GRAP_HOUSE_SUCCESS.
						if (mPageIndex == 1) {
							entry.setAction("GET_GRAP_HOUSE_SUCCESS");
						} else {
							entry.setAction("GET_MORE_GRAP_HOUSE_SUCCESS");
						}
						entry.setData(vo);
						// Advancing only here means a failed load-more asks for the same page
						// again. After pages 1 and 2 succeed, the index is 3.
						mPageIndex++;
					} else {
						if (mPageIndex == 1) {
							entry.setAction("GET_GRAP_HOUSE_FAIL");
						} else {
							entry.setAction("GET_MORE_GRAP_HOUSE_FAIL");
						}
						entry.setData(vo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (mPageIndex == 1) {
						entry.setAction("GET_GRAP_HOUSE_FAIL");
					} else {
						entry.setAction("GET_MORE_GRAP_HOUSE_FAIL");
					}
					entry.setData(null);
				}
				// Reached from the success, error-code and parse-failure branches alike, so each
				// reply sends one entity.
				callback(entry);
			};

			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ProxyEntity entry = new ProxyEntity();
				// The action depends only on the index, not on the cause, so a transport failure
				// looks like a bad reply to receivers.
				if (mPageIndex == 1) {
					entry.setAction("GET_GRAP_HOUSE_FAIL");
				} else {
					entry.setAction("GET_MORE_GRAP_HOUSE_FAIL");
				}
				entry.setData(null);
				callback(entry);
			}
		});
	}

	// 获取更多代抢房列表
	public void getMoreGrapHouseList() {
		// Adds no state of its own; it relies on mPageIndex having been advanced by the last
		// successful load.
		getGrapHouseList();
	}

	// 重新请求第一页代抢房列表
	public void refreshGrapHouseList() {
		// Resetting before the request makes the reply use first-page actions, and the next
		// success sets the index to 2.
		mPageIndex = 1;
		getGrapHouseList();
	}

	// 抢房
	public void getHouse(long houseId) {
		// Each grab builds its own client carrying the id as text. onSuccess reads the reply's id
		// from this client's getData rather than from houseId.
		HttpClient httpClient = new HttpClient(houseId + "");
		RequestParams params = new RequestParams();
		params.put("hid", houseId);
		String url = "http://api.host.example/house/gethouse";
		httpClient.get(url, params, new HttpResponse() {
			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				String id = httpClient.getData().toString();
				String resultData = new String(results);
				ProxyEntity entry = new ProxyEntity();
				GrapHouseResponseVo vo = new GrapHouseResponseVo();
				// Long.valueOf throws NumberFormatException, outside the JSON catch, if getData
				// does not give the decimal text of a long.
				vo.setmInfoId(Long.valueOf(id));
				try {
					JSONObject orgObj = new JSONObject(resultData);
					// respCode is stored first, but the vo is sent only when it is 0; any other
					// code sends GET_HOUSE_FAIL with null data.
					vo.setRespCode(orgObj.getInt("respCode"));
					if (orgObj.getInt("respCode") == 0) {
						// state and errMsg are optional in a successful reply; when a key is
						// absent that field is left unset.
						if (orgObj.has("state")) {
							vo.setmState(orgObj.getInt("state"));
						}
						if (orgObj.has("errMsg")) {
							vo.setmErrMsg(orgObj.getString("errMsg"));
						}
						entry.setAction("GET_HOUSE_SUCCESS");
						entry.setData(vo);
					} else {
						entry.setAction("GET_HOUSE_FAIL");
						entry.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entry.setAction("GET_HOUSE_FAIL");
					entry.setData(null);
				}
				callback(entry);
			};

			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ProxyEntity entry = new ProxyEntity();
				entry.setAction("GET_HOUSE_FAIL");
				entry.setData(null);
				callback(entry);
			}
		});
	}

	// 获取已抢房列表
	public void getGrappedHouseList() {

		// Same request shape as getGrapHouseList, but it pages with mGrappedPageIndex.
		HttpClient httpClient = new HttpClient();
		String url = "http://api.host.example/house/getdisposehouselist";
		RequestParams params = new RequestParams();
		params.put("pageSize", mGrappedPageSize);
		params.put("pageIndex", mGrappedPageIndex);
		httpClient.get(url, params, new HttpResponse() {
			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				ProxyEntity entry = new ProxyEntity();
				String resultData = new String(results);

				HouseGrapListVo vo = new HouseGrapListVo();
				List<HouseGrapData> list = new ArrayList<HouseGrapData>();

				try {
					JSONObject orgObj = new JSONObject(resultData);
					// Parsing and action rules match getGrapHouseList, with the GRAPPED action
					// names, so the two lists page independently.
					if (orgObj.getInt("respCode") == 0) {
						vo.setRespCode(0);
						vo.setMsg(orgObj.getString("msg"));
						JSONArray array = orgObj.getJSONArray("respData");
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject itemObj = array.getJSONObject(i);
							HouseGrapData hvo = new HouseGrapData();
							hvo.setmArea(itemObj.getString("area"));
							hvo.setmHasConnected(itemObj.getInt("hasConnected"));
							hvo.setmInfoId(itemObj.getLong("infoId"));
							hvo.setmLocation(itemObj.getString("location"));
							hvo.setmOwnerName(itemObj.getString("ownerName"));
							hvo.setmPhoneNumber(itemObj.getString("phoneNumber"));
							hvo.setmPostDate(itemObj.getLong("postDate"));
							hvo.setmPrice(itemObj.getString("price"));
							hvo.setmShiting(itemObj.getString("shiting"));
							hvo.setmState(itemObj.getInt("state"));
							hvo.setmUrl(itemObj.getString("url"));
							list.add(hvo);
						}
						vo.setmList(list);
						if (mGrappedPageIndex == 1) {
							entry.setAction("GET_GRAPPED_HOUSE_SUCCESS");
						} else {
							entry.setAction("GET_MORE_GRAPPED_HOUSE_SUCCESS");
						}
						entry.setData(vo);
						// e.g. a refresh followed by one load-more leaves mGrappedPageIndex at 3
						// if both succeed.
						mGrappedPageIndex++;
					} else {
						if (mGrappedPageIndex == 1) {
							entry.setAction("GET_GRAPPED_HOUSE_FAIL");
						} else {
							entry.setAction("GET_MORE_GRAPPED_HOUSE_FAIL");
						}
						entry.setData(vo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (mGrappedPageIndex == 1) {
						entry.setAction("GET_GRAPPED_HOUSE_FAIL");
					} else {
						entry.setAction("GET_MORE_GRAPPED_HOUSE_FAIL");
					}
					entry.setData(null);
				}
				callback(entry);
			};

			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ProxyEntity entry = new ProxyEntity();
				if (mGrappedPageIndex == 1) {
					entry.setAction("GET_GRAPPED_HOUSE_FAIL");
				} else {
					entry.setAction("GET_MORE_GRAPPED_HOUSE_FAIL");
				}
				entry.setData(null);
				callback(entry);
			}
		});
	}

	// 获取更多已抢房列表
	public void getMoreGrappedHouseList() {
		// Relies on mGrappedPageIndex having been advanced by the last successful grabbed-list
		// load.
		getGrappedHouseList();
	}

	// 重新请求第一页已抢房列表
	public void refreshGrappedHouseList() {
		// Reset before the request so the reply uses the GET_GRAPPED_HOUSE_ actions.
		mGrappedPageIndex = 1;
		getGrappedHouseList();
	}

	// 联系房东
	public void contactHouseOwner(long houseId) {

		// Here the client carries the id as a Long; both handlers read it back through
		// getData().toString() and Long.valueOf.
		HttpClient httpClient = new HttpClient(Long.valueOf(houseId));
		RequestParams params = new RequestParams();
		params.put("hid", houseId);

		String url = "http://api.host.example/house/recordconnecthouseowner";
		httpClient.post(url, params, new HttpResponse() {
			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				ProxyEntity entry = new ProxyEntity();
				// The reply body is not read; only the house id is passed on as data.
				entry.setAction("CONTACT_HOUSE_OWNER_SUCCESS");
				entry.setData(Long.valueOf(httpClient.getData().toString()));
				callback(entry);
			};

			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ProxyEntity entry = new ProxyEntity();
				entry.setAction("CONTACT_HOUSE_OWNER_SUCCESS");
				entry.setData(Long.valueOf(httpClient.getData().toString()));
				callback(entry);
			}
		});
	}
}
