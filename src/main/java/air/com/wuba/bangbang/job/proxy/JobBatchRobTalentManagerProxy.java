/*
 * Loads data for the batch talent screens from job HTTP endpoints and reports the results through
 * the base proxy's callback, as ProxyEntity objects tagged with the action constants below.
 * getTanlentPositions fills a shared position list without sending a callback, and getFilterData
 * exposes that same list, so it shows whatever the last position load produced. The job and
 * category setters must be called before getBatchTalentsList, which sends their values as filters.
 * The two ahead-talent methods send the same request and differ only in the action they report.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobBatchRobTalentManagerProxy extends BaseProxy {
	/**
	 * Action strings set on each ProxyEntity so a receiver can tell which request it answers.
	 */
	public static final String ACTION_AHEAD_TALENTS_DATA = "air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_ahead_talents_data";
	public static final String ACTION_BATCH_AHEAD_TALENTS_DATA = "air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_ahead_talents_data";
	//获取批量人才/推送人才List
	public static final String ACTION_GET_BATCH_TALENTSLIST_DATA = "air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_data";
	public static final String ACTION_GET_BATCH_TALENTSLIST_OFFLINE_ANABLE_DATA = "air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_offline_anable_data";
	/**
	 * Values sent as the "type" parameter of the talent list request; only
	 * TALENTSLIST_TYPE_OFFLINE_ANABLE also changes the reported action.
	 */
	public static final int TALENTSLIST_TYPE_ONLINE = 1;
	public static final int TALENTSLIST_TYPE_OFFLINE = 2;
	public static final int TALENTSLIST_TYPE_OFFLINE_ANABLE = -1;
	public static final int TALENTSLIST_TYPE_OVER = 3;
	
	/**
	 * Position filter options: a leading "不限" entry followed by the positions from the server.
	 * getFilterData returns this list by reference.
	 */
	private ArrayList<Object> posTalentList = new ArrayList<Object>();
	/**
	 * Filters for getBatchTalentsList; each stays at its -1 default until its setter is called.
	 */
	private String jobid = "-1";
	private long cateid = -1;
	private String catename = "-1";
	/**
	 * Assigned only by the context constructor; getTanlentPositions and getBatchTalentsList read
	 * it, so they require that constructor.
	 */
	private User user;

	public JobBatchRobTalentManagerProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobBatchRobTalentManagerProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		
		user = User.getInstance();
	}
	
	public void setJobid(String jobsid) {
		this.jobid = jobsid;
	}

	public void setCateid(long catesid) {
		this.cateid = catesid;
	}

	public void setCatename(String catenames) {
		this.catename = catenames;
	}
	
	/*
	 * 获取用户职位类型
	 */
	public void getTanlentPositions() {
		// Requests the user's position types and rebuilds posTalentList. No callback is sent, so
		// callers read the result through getFilterData.
		String requestUrl = JobInterfaceConfig.JOB_GET_BATCHTALENTS_JOBTYPE;
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		
		httpClient.get(requestUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// The list is cleared only when a response arrives, so a failed request keeps the
				// previous options. After the clear, the "不限" entry with id -1 goes in first.
				posTalentList.clear();
				//添加不限筛选选项
				JobFilterJobVo vof = new JobFilterJobVo();
				vof.type = 0;
				vof.setmName("不限");
				vof.setmId("-1");
				vof.setJobsID("-1");
				posTalentList.add(vof);
				
				String respString = new String(responseBody);
				// The envelope needs respCode 0, then respData as a JSON string whose resultcode
				// must also be 0 before the result array is read. A parse error keeps the "不限"
				// entry plus any positions added before the error.
				try {
					JSONObject respJsonObject = new JSONObject(respString);
					if (respJsonObject.getInt("respCode") == 0) {

						JSONObject respDataJsonObject = new JSONObject(
								respJsonObject.getString("respData"));
						if (respDataJsonObject.getInt("resultcode") == 0) {
							JSONArray resultJsonArray = respDataJsonObject
									.getJSONArray("result");
							int len = resultJsonArray.length();
							for (int i = 0; i < len; i++) {
								JobFilterJobVo vo = new JobFilterJobVo();
								vo.parseBatchRobPosition(resultJsonArray.getJSONObject(i));
								posTalentList.add(vo);
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
				Logger.d(getTag(), respString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				Logger.d(getCharset(), "fail");
				
				
			}
		});
	}
	
	/**
	 * Returns one ordered entry keyed by the localized position-category label; its value is the
	 * live posTalentList rather than a copy.
	 */
	public Map<String,ArrayList<Object>> getFilterData(){
		/**
		 * 筛选条件- 职位列表
		 */
		Map<String,ArrayList<Object>> datas = new LinkedHashMap<String,ArrayList<Object>>();
		//职位分类
		datas.put(mContext.getResources().getString(R.string.job_batch_job_pos), posTalentList);
		return datas;
	}

	/**
	 * 
	 * @param type
	 *            人才列表类型
	 */
	public void getBatchTalentsList(final int type) {
		// Requests the talent list of the given type with the VIP flag, a fixed order of 1 and the
		// job and category filters, and reports it through callback once per response.
		String requestUrl = JobInterfaceConfig.JOB_GET_BATCH_TALENTSLIST;
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("isvip", user.isVip());
		params.put("order", 1);
		params.put("type", type);
		params.put("jobid", jobid);
		params.put("cateid", cateid);
		params.put("catename", catename);

		// The entity is built before the request with error code 800001 and an empty map, so every
		// path short of full success reports 800001 with that empty map.
		final HashMap<String, Object> talentMap = new HashMap<String, Object>();
		final ArrayList<JobResumeListItemVo> mTalentList = new ArrayList<JobResumeListItemVo>();
		final ProxyEntity entity = new ProxyEntity();
		// 离线受限不可操作
		if (type == TALENTSLIST_TYPE_OFFLINE_ANABLE) {
			entity.setAction(ACTION_GET_BATCH_TALENTSLIST_OFFLINE_ANABLE_DATA);
		} else {
			entity.setAction(ACTION_GET_BATCH_TALENTSLIST_DATA);
		}
		entity.setData(talentMap);
		entity.setErrorCode(800001);
		httpClient.get(requestUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(
							responseBody));
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = new JSONObject(
								jsonObject.getString("respData"));
						// Example: Totalnum "20", Leftnum "5" and three data items give a map with
						// totalnumStr "20", leftnumStr "5", a three-item talentList and error code
						// 0. The counts stay strings.
						if (respData.getInt("resultcode") == 0) {
							JSONObject sublayerObject = new JSONObject(
									respData.getString("result"));
							String totalnumStr = sublayerObject
									.getString("Totalnum");
							String leftnumStr = sublayerObject
									.getString("Leftnum");
							JSONArray resultDataArray = sublayerObject
									.getJSONArray("data");
							int len = resultDataArray.length();
							for (int i = 0; i < len; i++) {
								JobResumeListItemVo vo =
										JobResumeListItemVo.parse(new JSONObject(resultDataArray.getString(i)));
								mTalentList.add(vo);
							}
							// The keys are put only after every item has parsed, so a failure
							// inside the loop leaves the map empty.
							talentMap.put("totalnumStr", totalnumStr);
							talentMap.put("leftnumStr", leftnumStr);
							talentMap.put("talentList", mTalentList);
							entity.setErrorCode(0);
						}
					}
					Logger.d("onSuccess", "here");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called after the try block so a JSON error still produces exactly one callback.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure reports the preset 800001 with the empty map.
				callback(entity);
			}
		});
	}

    /**
     * 获取提前预约人才列表
     */
    public void getBatchAheadTalent(String touids) {
        // uid and touids are appended to the URL directly rather than passed through
        // RequestParams.
        HttpClient httpClient = new HttpClient();
        String url = JobInterfaceConfig.JOB_GET_BATCH_AHEADTALENTS;
        User user = User.getInstance();
        url += "?" + "uid=" + user.getUid();
        url += "&" + "touids=" + touids;
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respValue = new String(responseBody);
                try {
                    // Outcomes: resultcode 0 sends a String array of Totalnum, Leftnum and touids
                    // with code 0; resultcode -98 sends resultmsg with -98; any other resultcode
                    // sends resultmsg with 800001; a non-zero respCode sends the respData text
                    // with 800001; a JSON error or a network failure sends the ResultCode message
                    // with 800003.
                    JSONObject jsonObj = new JSONObject(respValue);
                    if (jsonObj.getInt("respCode") == 0) {
                        String jobJson = jsonObj.getString("respData");
                        JSONObject jobData = new JSONObject(jobJson);
                        // Read before resultcode is checked, so a response without resultmsg ends
                        // in the 800003 path even when resultcode is 0.
                        String resultmsg = jobData.getString("resultmsg");
                        if (jobData.getInt("resultcode") == 0) {
                            JSONObject resultObj = jobData.getJSONObject("result");
                            String[] resultArr = new String[]{
                                    resultObj.getString("Totalnum"), resultObj.getString("Leftnum"),resultObj.getString("touids")
                            };
                            setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, 0, resultArr);
                        } else if (jobData.getInt("resultcode") == -98) {
                            setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, -98, resultmsg);
                        } else {
                            setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, 800001, resultmsg);
                        }
                    } else {
                        setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, 800001, jsonObj.getString("respData"));
                    }
                } catch (JSONException e) {
                    setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, 800003, ResultCode.getError(800003));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                setReqData(ACTION_BATCH_AHEAD_TALENTS_DATA, 800003, ResultCode.getError(800003));
            }
        });
    }

    /**
     * 获取提前预约人才列表
     */
    public void getAheadTalent(String touids) {
        // Uses the same request and result handling as getBatchAheadTalent but reports under
        // ACTION_AHEAD_TALENTS_DATA.
        HttpClient httpClient = new HttpClient();
        String url = JobInterfaceConfig.JOB_GET_BATCH_AHEADTALENTS;
        User user = User.getInstance();
        url += "?" + "uid=" + user.getUid();
        url += "&" + "touids=" + touids;
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respValue = new String(responseBody);
                try {
                    JSONObject jsonObj = new JSONObject(respValue);
                    if (jsonObj.getInt("respCode") == 0) {
                        String jobJson = jsonObj.getString("respData");
                        JSONObject jobData = new JSONObject(jobJson);
                        String resultmsg = jobData.getString("resultmsg");
                        if (jobData.getInt("resultcode") == 0) {
                            JSONObject resultObj = jobData.getJSONObject("result");
                            String[] resultArr = new String[]{
                                    resultObj.getString("Totalnum"), resultObj.getString("Leftnum"),resultObj.getString("touids")
                            };
                            setReqData(ACTION_AHEAD_TALENTS_DATA, 0, resultArr);
                        } else if (jobData.getInt("resultcode") == -98) {
                            setReqData(ACTION_AHEAD_TALENTS_DATA, -98, resultmsg);
                        } else {
                            setReqData(ACTION_AHEAD_TALENTS_DATA, 800001, resultmsg);
                        }
                    } else {
                        setReqData(ACTION_AHEAD_TALENTS_DATA, 800001, jsonObj.getString("respData"));
                    }
                } catch (JSONException e) {
                    setReqData(ACTION_AHEAD_TALENTS_DATA, 800003, ResultCode.getError(800003));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                setReqData(ACTION_AHEAD_TALENTS_DATA, 800003, ResultCode.getError(800003));
            }
        });
    }

    /**
     * Wraps one result in a fresh ProxyEntity and passes it to callback. Despite the parameter
     * name, on success the data is the result array.
     */
    private void setReqData(String action, int errorCode, Object errorData) {
        ProxyEntity proxyEntity = new ProxyEntity();
        proxyEntity.setAction(action);
        proxyEntity.setErrorCode(errorCode);
        proxyEntity.setData(errorData);
        callback(proxyEntity);
    }
}
