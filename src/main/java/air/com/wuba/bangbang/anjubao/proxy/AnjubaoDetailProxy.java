/*
 * Loads the detail of one demand assignment over HTTP, parses it into an AnjubaoDetailVO and
 * reports the outcome through the inherited callback, using the string actions
 * ANJUBAO_DETAIL_SUCCESS_RESULT and ANJUBAO_DETAIL_FAIL_RESULT. Parsing also writes appointment
 * and house fields straight into static fields of OrderDataPool. Those values are therefore shared
 * across the process and overwritten by each parse that carries them. The cache path is static as
 * well, so setCachePath on any instance changes where every instance writes the raw JSON of a
 * successful response.
 */
package air.com.wuba.bangbang.anjubao.proxy;

import air.com.wuba.bangbang.anjubao.model.vo.AJBCustomerRequireVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDetailListVO;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDetailVO;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoJsonWriter;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnjubaoDetailProxy extends BaseProxy {

	/**
	 * 安居宝详情缓存目录
	 */
	public static String sDetailPageCachePath;

	public AnjubaoDetailProxy(Handler proxyCallbackHandler, Context context) {
		// Calls the one-argument super constructor and then assigns the inherited mContext itself.
		super(proxyCallbackHandler);
		mContext = context;
	}

	/**
	 * 拉取安居宝详情
	 * 
	 * @param demandAssignId
	 *            责任指派ID
	 */
	public void getHttpDetailMessage(String demandAssignId) {
		HttpClient httpClient = new HttpClient();
		// demandAssignId is concatenated as-is, so it must already be URL-safe; a null id becomes
		// the text "null".
		String url = "http://web.housing-app.example/house/tshouse/detail?demandAssignId=" + demandAssignId + "&version=4.0";
		httpClient.get(url, new HttpResponse() {
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				String dataString;
				try {
					dataString = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.e("detailLog", "返回数据为非UTF-8编码", e);
					entity.setAction("ANJUBAO_DETAIL_FAIL_RESULT");
					callback(entity);
					return;
				}

				// getAnjubaoDetailData never returns null and catches its own parse errors, so a
				// bad body just leaves the codes null and fails the check below.
				AnjubaoDetailVO vo = getAnjubaoDetailData(dataString);
				Logger.d("detailLog", "detail respCode=" + vo.getRespCode());
				// Both the outer respCode and the respCode inside respData must equal "0"; for
				// example, outer "0" with inner "1" reports failure and nothing is cached.
				if ("0".equals(vo.getRespCode()) && "0".equals(vo.getResultCode())) {
					entity.setAction("ANJUBAO_DETAIL_SUCCESS_RESULT");
					entity.setData(vo);
					// The raw response text is cached before callback, so the file reflects the
					// latest successful response.
					AnjubaoJsonWriter.getInstance().writeData(dataString, sDetailPageCachePath);
				} else {
					entity.setAction("ANJUBAO_DETAIL_FAIL_RESULT");
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction("ANJUBAO_DETAIL_FAIL_RESULT");
				callback(entity);
			}
		});
	}

	/**
	 * Parses the top-level respCode, then respData (re-parsed from a string) with its own
	 * respCode, then its result object holding newDemand, statusDetail and messages. Any exception
	 * is logged with the raw input and resets OrderDataPool.changeTimes to -1, and the partly
	 * filled vo is returned.
	 */
	public AnjubaoDetailVO getAnjubaoDetailData(String dataString) {
		AnjubaoDetailVO v = new AnjubaoDetailVO();
		JSONObject jsonObj = null;
		try {
			JSONObject json = new JSONObject(dataString);
			if (json.has("respCode")) {
				v.setRespCode(json.getString("respCode"));
			}
			if (json.has("respData")) {
				String respDataStr = json.getString("respData");
				jsonObj = new JSONObject(respDataStr);
				if (jsonObj.has("respCode")) {
					v.setResultCode(jsonObj.getString("respCode"));
				}
				if (jsonObj.has("result")) {
					// jsonObj is rebound from respData to its result object, so the statusDetail
					// and messages lookups below read from result.
					jsonObj = jsonObj.getJSONObject("result");
					if (jsonObj.has("newDemand")) {
						AJBCustomerRequireVo requireVo = new AJBCustomerRequireVo();
						JSONObject newDemand = jsonObj.getJSONObject("newDemand");
						if (newDemand.has("userTitle")) {
							requireVo.setCusromerName(newDemand.getString("userTitle"));
						}
						if (newDemand.has("tel")) {
							requireVo.setCusromerNumber(newDemand.getString("tel"));
						}
						if (newDemand.has("hotline")) {
							String hotline = newDemand.getString("hotline");
							requireVo.setHotLine(hotline);
						}

						if (newDemand.has("localText")) {
							requireVo.setLocalMessage(newDemand.getString("localText"));
						}

						if (newDemand.has("targetLocals")) {
							JSONArray localArray = newDemand.getJSONArray("targetLocals");
							ArrayList<String> localList = new ArrayList<String>();
							// targetLocals keeps the server's order; a missing key leaves the list
							// unset rather than empty.
							for (int i = 0; i < localArray.length(); i++) {
								localList.add(localArray.getString(i));
							}
							requireVo.setLocalArrays(localList);
						}

						if (newDemand.has("demandDesc")) {
							requireVo.setCusromerDemand(newDemand.getString("demandDesc"));
						}

						if (newDemand.has("status")) {
							requireVo.setState(newDemand.getString("status"));
						}
						
						if(newDemand.has("requireId")){
							requireVo.setRequireId(newDemand.getString("requireId"));
						}
						

						if (newDemand.has("demandItems")) {
							JSONArray itemsArray = newDemand.getJSONArray("demandItems");
							ArrayList<ArrayList<AJBCustomerRequireVo.ColBean>> itemsList = new ArrayList<ArrayList<AJBCustomerRequireVo.ColBean>>();
							// demandItems is an array of rows, each row an array of objects, and
							// each object becomes one ColBean.
							for (int i = 0; i < itemsArray.length(); i++) {
								JSONArray itemArray = itemsArray.getJSONArray(i);
								ArrayList<AJBCustomerRequireVo.ColBean> colBeans = new ArrayList<AJBCustomerRequireVo.ColBean>();
								for (int j = 0; j < itemArray.length(); j++) {
									JSONObject itemObj = itemArray.getJSONObject(j);
									AJBCustomerRequireVo.ColBean colBean = new AJBCustomerRequireVo.ColBean();
									Iterator<String> keys = itemObj.keys();
									// Every key overwrites title and content. A single-key object
									// like {"面积":"80"} gives title 面积 and content 80; with several
									// keys only the last one iterated is kept, and an empty object
									// yields a ColBean with nothing set.
									while (keys.hasNext()) {
										String key = keys.next();
										colBean.setTitle(key);
										colBean.setContent(itemObj.getString(key));
									}
									colBeans.add(colBean);
								}
								itemsList.add(colBeans);
							}
							requireVo.setRequireInfos(itemsList);
						}
						
						if (newDemand.has("otherRequires")) {
							requireVo.setOtherRequires(newDemand.getString("otherRequires"));
						}
						if (newDemand.has("remark")) {
							requireVo.setRemark(newDemand.getString("remark"));
						}


						v.setRequireVo(requireVo);
					}
					if (jsonObj.has("statusDetail")) {
						JSONObject statusDetail = jsonObj.getJSONObject("statusDetail");
						if (statusDetail.has("statusName")) {
							v.setmNextProcess(statusDetail.getString("statusName"));
						}
						
						if (statusDetail.has("statusDesc")) {
							v.setmNextProcessContent(statusDetail.getString("statusDesc"));
						}

						JSONObject regsterTime = null;
						if (statusDetail.has("regsterTime")) {// 预约成功将时间取出
							// optJSONObject gives null when regsterTime is not an object; the
							// block is then skipped and the time fields left in OrderDataPool by
							// an earlier parse stay in place.
							regsterTime = statusDetail.optJSONObject("regsterTime");
							if (regsterTime != null) {
								if (regsterTime.has("lookTime")) {
									// lookTime is read as seconds and stored as milliseconds; for
									// example, 1500 becomes 1500000.
									OrderDataPool.mills = regsterTime.getLong("lookTime") * 1000;
								}
								if (regsterTime.has("lookTimeStr")) {
									OrderDataPool.selectDate = regsterTime.getString("lookTimeStr");
								}
								if (regsterTime.has("hours")) {
									try {
										// Non-numeric hours fall back to 0 instead of ending the
										// parse; for example, "09" gives 9 and "" gives 0. Minutes
										// below follow the same rule.
										OrderDataPool.selectHour = Integer.parseInt(regsterTime.getString("hours"));
									} catch (NumberFormatException e) {
										OrderDataPool.selectHour = 0;
									}
								}
								if (regsterTime.has("minutes")) {
									try {
										OrderDataPool.selectMin = Integer.parseInt(regsterTime.getString("minutes"));
									} catch (NumberFormatException e) {
										OrderDataPool.selectMin = 0;
									}
								}
								if (regsterTime.has("weekday")) {
									OrderDataPool.selectWeek = regsterTime.getString("weekday");
								}
							}
						}

						JSONObject houseDesc = null;
						JSONObject houseDteail = null;
						if (statusDetail.has("houseDesc")) {
							houseDesc = statusDetail.optJSONObject("houseDesc");
							if (houseDesc != null) {
								// changeTimes becomes -1 when the key is missing or not numeric;
								// when houseDesc itself is absent, changeTimes keeps its previous
								// value.
								if (houseDesc.has("changeTimes")) {
									OrderDataPool.changeTimes = houseDesc.optInt("changeTimes", -1);
								} else {
									OrderDataPool.changeTimes = -1;
								}
								if (houseDesc.has("houseDetail")) {
									houseDteail = houseDesc.optJSONObject("houseDetail");
									if (houseDteail != null) {
										if (houseDteail.has("infoId")) {
											// infoId falls back to 0 when the value is not a
											// number.
											OrderDataPool.infoid = houseDteail.optLong("infoId", 0);
										}
										if (houseDteail.has("xiaoqu")) {
											OrderDataPool.houseName = houseDteail.getString("xiaoqu");
										}
										if (houseDteail.has("shi")) {
											OrderDataPool.room = houseDteail.getString("shi");
										}
										if (houseDteail.has("ting")) {
											OrderDataPool.hall = houseDteail.getString("ting");
										}
										if (houseDteail.has("area")) {
											OrderDataPool.area = houseDteail.getString("area");
										}
										if (houseDteail.has("price")) {
											OrderDataPool.price = houseDteail.getString("price");
										}
									}
								}
							}
						}
					}

					if (jsonObj.has("messages")) {
						ArrayList<AnjubaoDetailListVO> mList = new ArrayList<AnjubaoDetailListVO>();
						JSONArray jsonArray = jsonObj.getJSONArray("messages");
						for (int ind = 0; ind < jsonArray.length(); ind++) {
							AnjubaoDetailListVO anjubaoDetailListVO = new AnjubaoDetailListVO();
							// The cast throws ClassCastException for a non-object element; the
							// catch below then handles it, and no messages list is set, because
							// setmList runs only after the loop.
							JSONObject jsonObject = (JSONObject) jsonArray.get(ind);
							if (jsonObject.has("status")) {
								anjubaoDetailListVO.setmOrderState(jsonObject.getString("status"));
							}

							if (jsonObject.has("message")) {
								anjubaoDetailListVO.setmHistoryTitle(jsonObject.getString("message"));
							}

							if (jsonObject.has("showTime")) {
								anjubaoDetailListVO.setmHistoryTime(jsonObject.getLong("showTime"));
							}

							if (jsonObject.has("messageDesc")) {
								anjubaoDetailListVO.setmHistoryDetail(jsonObject.getString("messageDesc"));
							}
							mList.add(anjubaoDetailListVO);
						}
						v.setmList(mList);
					}
				}
			}
		} catch (Exception e) {
			// The whole raw response string is logged as the message text.
			Logger.e("parseLog", dataString, e);
			// Only changeTimes is reset on failure; the other OrderDataPool fields may hold values
			// from this partial parse or from an earlier one.
			OrderDataPool.changeTimes = -1;
		}
		return v;
	}

	/**
	 * 设置缓存目录
	 * @param filePath
	 */
	public void setCachePath(String filePath) {
		// The assignment is to a static field, so it changes the cache path for every
		// AnjubaoDetailProxy instance.
		sDetailPageCachePath = filePath;
	}

}
