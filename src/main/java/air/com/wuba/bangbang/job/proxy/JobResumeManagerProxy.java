/*
 * Wraps the HTTP endpoints behind a recruiter's resume screens. It loads filter option lists,
 * pages through resume lists, downloads a resume (with an optional SMS check), marks resumes read
 * and buys resume packages. The option-list requests fill lists the proxy keeps for its whole life
 * and notify no one, so callers read the results later through the getters or the map builders.
 * Resume list, district, download and purchase requests report through callback with a
 * ProxyEntity; its action constant names the request and its error code is 0 on success. Callers
 * set the filter fields first, directly or through setFilterCondition, and then call
 * getApplyResumeList.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.dialog.JobResumeDownloadCheckDlg;
import air.com.wuba.bangbang.job.fragment.JobResumeDownloadedFragment;
import air.com.wuba.bangbang.job.fragment.JobResumeGroupFragment;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeDownloadVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobResumeManagerProxy extends BaseProxy {

	/**
	 * Works as a threshold in getApplyResumeList: "type" and "gid" are sent only when their value
	 * is greater than this.
	 */
	public final static int RESUME_TYPE_GROUP = -1;
	public final static int RESUME_TYPE_DOWN = 1;
	public final static int RESUME_TYPE_APPLY = 2;

	/**
	 * getApplyResumeList replaces this list on each call, so a ProxyEntity from an earlier call
	 * keeps its own list and is not cleared by later requests.
	 */
	private ArrayList<JobResumeListItemVo> mArrayList;
	/**
	 * Option lists are cleared and refilled in place by the success handlers, so a caller holding
	 * a reference from a getter or map builder sees new contents without asking again.
	 */
	private ArrayList<Object> posArrayList = new ArrayList<Object>();
	private ArrayList<Object> expArrayList = new ArrayList<Object>();
	private ArrayList<Object> eduArrayList = new ArrayList<Object>();
	private ArrayList<Object> ageArrayList = new ArrayList<Object>();
	private ArrayList<Object> districtArrayList = new ArrayList<Object>();
	private ArrayList<Object> groupArrayList = new ArrayList<Object>();

	/**
	 * Query filters for getApplyResumeList: a value of -1 means the filter is not sent (cityId and
	 * cateid also skip 0, while exper still sends 0).
	 */
	private long cityId = -1;
	private long cateid = -1;
	private long exper = -1;
	private long age = -1;
	/**
	 * Page number sent as "p"; pages are 30 items long because getApplyResumeList always sends
	 * "ps" as 30.
	 */
	private int pageIndex = 1;
	private String keyword = "";
	/**
	 * Defaults to 0, which is above RESUME_TYPE_GROUP, so "gid" is sent as 0 unless set to -1 or
	 * lower.
	 */
	private long gid;
	private long edu=-1;
	private long pid=-1;
	private User user;
	/**
	 * Action tags put on each ProxyEntity so the handler receiving callback can tell which request
	 * produced it.
	 */
	public final static String ACTION_GET_RESUME_ALL_DISTRICTS = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_all_districts";
	public final static String ACTION_GET_RESUME_DOWNLOAD1 = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_download1";
	public final static String ACTION_GET_APPLYRESUMELIST_DATA = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_applyresumelist_data";
	public final static String ACTION_GET_RESUME_DOWN = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_down";
	public final static String ACTION_GET_RESUME_ALL_CITIES = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_all_cities";
	public final static String ACTION_BUY_RESUMEPACKAGE = "air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_buy_resumepackage";

	public JobResumeManagerProxy(Handler proxyCallbackHandler) {
		// This constructor leaves user null, while most request methods read user.getUid().
		super(proxyCallbackHandler);
	}

	public JobResumeManagerProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		// Takes the shared User instance once; its uid is sent with nearly every request below.
		user=User.getInstance();
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getCateid() {
		return cateid;
	}

	public void setCateid(long cateid) {
		this.cateid = cateid;
	}

	public long getExper() {
		return exper;
	}

	public void setExper(long exper) {
		this.exper = exper;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public long getEdu() {
		return edu;
	}

	public void setEdu(long edu) {
		this.edu = edu;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public void getResumePositions() {

		HttpClient httpClient = new HttpClient();

		RequestParams params = new RequestParams();
		// The success handler unwraps the common envelope: top-level respCode must be 0, respData
		// holds a JSON object as a string that is parsed again, and its resultcode must be 0
		// before the result array is read.
		params.put("uid", user.getUid());
	
		httpClient.get(JobInterfaceConfig.TAB_POSITIONS_LIST, params,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Cleared before parsing, so a reply with a non-zero code or bad JSON
						// leaves the list empty rather than stale.
						posArrayList.clear();
						String respString = new String(responseBody);
						try {
							JSONObject respJsonObject = new JSONObject(
									respString);
							int nResultCode = respJsonObject.getInt("respCode");
							if (nResultCode == 0) {
								String respData = respJsonObject
										.getString("respData");
								JSONObject respDataJsonObject = new JSONObject(
										respData);
								int nDataResultCode = respDataJsonObject
										.getInt("resultcode");
								if (nDataResultCode == 0) {
									JSONArray resultJsonArray = respDataJsonObject
											.getJSONArray("result");
									int len = resultJsonArray.length();
									for (int i = 0; i < len; i++) {

										JobFilterJobVo vo = new JobFilterJobVo();
										// Each array element becomes one JobFilterJobVo, and
										// parsePosition picks the position fields from it.
										vo.parsePosition(resultJsonArray
												.getJSONObject(i));

										posArrayList.add(vo);
									}

								}
							}
						} catch (JSONException e) {

							// A parse error stops the loop; items added before it stay in the
							// list, and no caller is notified either way.
							e.printStackTrace();
						}
						Logger.d(JobResumeManagerProxy.this.getTag(), respString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only logs; posArrayList keeps whatever it held before.
						Logger.d(getCharset(), "fail");
					}

				});
	}

	public void getResumeExperience() {

		HttpClient httpClient = new HttpClient(true);
		// The uid goes into the query string directly instead of through RequestParams.
		String url = JobInterfaceConfig.TAB_Experience_LIST + "?uid="
				+ user.getUid();
		httpClient.get(url, null, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Same envelope handling as getResumePositions; only the parse method and target
				// list differ.
				expArrayList.clear();
				String respString = new String(responseBody);
				try {
					JSONObject respJsonObject = new JSONObject(respString);
					int nResultCode = respJsonObject.getInt("respCode");
					if (nResultCode == 0) {
						String respData = respJsonObject
								.getString("respData");
						JSONObject respDataJsonObject = new JSONObject(respData);
						int nDataResultCode = respDataJsonObject
								.getInt("resultcode");
						if (nDataResultCode == 0) {
							JSONArray resultJsonArray = respDataJsonObject
									.getJSONArray("result");
							int len = resultJsonArray.length();
							for (int i = 0; i < len; i++) {

								JobFilterJobVo vo = new JobFilterJobVo();
								vo.parseExperience(resultJsonArray
										.getJSONObject(i));
								expArrayList.add(vo);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.d(JobResumeManagerProxy.this.getTag(), respString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(getCharset(), "fail");
			}

		});
	}

	public void getResumeEducation() {
		HttpClient httpClient = new HttpClient(true);
		RequestParams params = new RequestParams();
		// The uid is passed through RequestParams, which encodes it into the GET query.
		params.put("uid", user.getUid());
	
		httpClient.get(JobInterfaceConfig.TAB_EDUCATION_LIST, params,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						eduArrayList.clear();
						String respString = new String(responseBody);
						try {
							JSONObject respJsonObject = new JSONObject(
									respString);
							int nResultCode = respJsonObject.getInt("respCode");
							if (nResultCode == 0) {
								String respData = respJsonObject
										.getString("respData");
								JSONObject respDataJsonObject = new JSONObject(
										respData);
								int nDataResultCode = respDataJsonObject
										.getInt("resultcode");
								if (nDataResultCode == 0) {
									JSONArray resultJsonArray = respDataJsonObject
											.getJSONArray("result");
									int len = resultJsonArray.length();
									for (int i = 0; i < len; i++) {

										JobFilterJobVo vo = new JobFilterJobVo();
										vo.parseEducation(resultJsonArray
												.getJSONObject(i));
										eduArrayList.add(vo);
									}

								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
						Logger.d(JobResumeManagerProxy.this.getTag(), respString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Logger.d(getCharset(), "fail");
					}

				});
	}

	public void getResumeAge() {
		HttpClient httpClient = new HttpClient(true);
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		httpClient.get(JobInterfaceConfig.TAB_AGE_LIST, null,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Cleared on every successful reply, even one whose codes are non-zero.
						ageArrayList.clear();
						String respString = new String(responseBody);
						try {
							JSONObject respJsonObject = new JSONObject(
									respString);
							int nResultCode = respJsonObject.getInt("respCode");
							if (nResultCode == 0) {
								String respData = respJsonObject
										.getString("respData");
								JSONObject respDataJsonObject = new JSONObject(
										respData);
								int nDataResultCode = respDataJsonObject
										.getInt("resultcode");
								if (nDataResultCode == 0) {
									JSONArray resultJsonArray = respDataJsonObject
											.getJSONArray("result");
									int len = resultJsonArray.length();
									for (int i = 0; i < len; i++) {

										JobFilterJobVo vo = new JobFilterJobVo();
										vo.parseAge(resultJsonArray
												.getJSONObject(i));
										ageArrayList.add(vo);
									}

								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
						Logger.d(JobResumeManagerProxy.this.getTag(), respString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Logger.d(getCharset(), "fail");
					}

				});
	}

	public void getResumeGroup() {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		String url = JobInterfaceConfig.TAB_GROUP_LIST + "?uid="
				+ user.getUid();
		httpClient.get(url, null, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Filled with group entries; it backs getFilterDataGroup and getGroupArrayList and
				// is not part of getFilterData.
				groupArrayList.clear();
				String respString = new String(responseBody);
				try {
					JSONObject respJsonObject = new JSONObject(respString);
					int nResultCode = respJsonObject.getInt("respCode");
					if (nResultCode == 0) {
						String respData = respJsonObject
								.getString("respData");
						JSONObject respDataJsonObject = new JSONObject(respData);
						int nDataResultCode = respDataJsonObject
								.getInt("resultcode");
						if (nDataResultCode == 0) {
							JSONArray resultJsonArray = respDataJsonObject
									.getJSONArray("result");
							int len = resultJsonArray.length();
							for (int i = 0; i < len; i++) {
								JobFilterJobVo vo = new JobFilterJobVo();
								// parseGroup reads the group fields; on a JSONException the list
								// keeps the entries parsed so far.
								vo.parseGroup(resultJsonArray.getJSONObject(i));
								groupArrayList.add(vo);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.d(JobResumeManagerProxy.this.getTag(), respString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(getCharset(), "fail");
			}

		});
	}

	/**
	 * Builds the four-section filter map for list screens. The LinkedHashMap keeps insertion
	 * order, so sections appear as position, experience, education, age, with keys taken from
	 * string resources.
	 */
	public Map<String, ArrayList<Object>> getFilterData() {
		Map<String, ArrayList<Object>> datas = new LinkedHashMap<String, ArrayList<Object>>();
		// The values are the live lists, not copies, so the map reflects any later refill.
		datas.put(mContext.getResources().getString(R.string.job_job_pos),
				posArrayList);
		datas.put(mContext.getResources().getString(R.string.job_job_exp),
				expArrayList);
		datas.put(mContext.getResources().getString(R.string.job_job_edu),
				eduArrayList);
		datas.put(mContext.getResources().getString(R.string.job_job_age),
				ageArrayList);
		return datas;
	}

	/**
	 * Returns the same four section titles in the same order as getFilterData, for screens that
	 * need only the labels.
	 */
	public ArrayList<String> applyResumeFilterNames() {
		ArrayList<String> data = new ArrayList<String>();
		data.add(mContext.getResources().getString(R.string.job_job_pos));
		data.add(mContext.getResources().getString(R.string.job_job_exp));
		data.add(mContext.getResources().getString(R.string.job_job_edu));
		data.add(mContext.getResources().getString(R.string.job_job_age));
		return data;
	}

	public ArrayList<Object> getPosArrayList() {
		return posArrayList;
	}

	public ArrayList<Object> getExpArrayList() {
		return expArrayList;
	}

	public ArrayList<Object> getEduArrayList() {
		return eduArrayList;
	}

	public ArrayList<Object> getAgeArrayList() {
		return ageArrayList;
	}

	public ArrayList<Object> getGroupArrayList() {
		return groupArrayList;
	}

	/**
	 * Single-entry map keyed by the group title; order does not matter with one key, so a plain
	 * HashMap is enough.
	 */
	public HashMap<String, ArrayList<Object>> getFilterDataGroup() {
		HashMap<String, ArrayList<Object>> datas = new HashMap<String, ArrayList<Object>>();
		datas.put(mContext.getResources().getString(R.string.job_job_group),
				groupArrayList);
		return datas;
	}

	/**
	 * A TreeMap orders these three sections by the natural string order of the localized titles
	 * rather than the order they are put in, so the displayed order depends on the resource text.
	 */
	public TreeMap<String, ArrayList<Object>> getResumeFilterData() {
		TreeMap<String, ArrayList<Object>> datas = new TreeMap<String, ArrayList<Object>>();
		datas.put(mContext.getResources()
				.getString(R.string.job_job_district), districtArrayList);
		datas.put(mContext.getResources().getString(R.string.job_job_exp),
				expArrayList);
		datas.put(mContext.getResources().getString(R.string.job_job_age),
				ageArrayList);
		return datas;
	}

	/**
	 * Fetches one page of resumes. type selects the list kind, url overrides the default endpoint
	 * when non-empty, and listType is the requesting object; its class decides which flag is set
	 * on each item.
	 */
	public void getApplyResumeList(int type, final String url,final Object listType) {

		String reqUrl = JobInterfaceConfig.GET_RESUME_LIST_URL;

		// TextUtils.isEmpty already handles null; an empty or null url falls back to
		// GET_RESUME_LIST_URL.
		if (url != null && !TextUtils.isEmpty(url)) {
			reqUrl = url;
		}
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("ps", 30);
		params.put("p", pageIndex);
		// With defaults and type 1 the query is uid, ps=30, p=1, type=1, gid=0; every other filter
		// stays out because its field is -1 or the keyword is empty.
		if (type > RESUME_TYPE_GROUP) {
			params.put("type", type);
		}
		// cateid and cityId are sent only when positive, while exper, age, edu and pid are sent
		// from 0 upward.
		if (cateid > 0) {
			params.put("cateid", cateid);
		}

		if (exper >= 0) {
			params.put("exper", exper);
		}

		if (cityId > 0) {
			params.put("localid", cityId);
		}

		if (age > -1) {
			params.put("age", age);
		}
		if(edu>-1){
			params.put("edu",edu);
		}
		if(pid>-1){
			params.put("pid",pid);
		}

		// Empty keyword is treated like null: no "keyword" parameter.
		if (keyword != null && !keyword.equals("")) {
			params.put("keyword", keyword);
		}

		if (gid > RESUME_TYPE_GROUP) {
			params.put("gid", gid);
		}


		mArrayList = new ArrayList<JobResumeListItemVo>();
		// The entity starts with error 800001 and the new, empty list. Only a reply whose two
		// codes are both 0 changes the error to 0, so every other outcome reaches the caller as
		// 800001 with a possibly partly filled list.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_APPLYRESUMELIST_DATA);
		entity.setData(mArrayList);
		entity.setErrorCode(800001);
		httpClient.get(reqUrl, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// Here the body is parsed without the clear-and-refill pattern of the option
					// lists; items go into the fresh mArrayList.
					JSONObject jsonObject = new JSONObject(new String(
							responseBody));
					int nResultCode = jsonObject.getInt("respCode");
					if (nResultCode == 0) {
						JSONObject respData = new JSONObject(
								jsonObject.getString("respData"));
						if (respData.getInt("resultcode") == 0) {
							JSONArray resultDataArray = respData
									.getJSONArray("result");
							int len = resultDataArray.length();
							for (int i = 0; i < len; i++) {
								// Each element is read as a string and parsed again into a
								// JSONObject before JobResumeListItemVo.parse.
								JobResumeListItemVo vo = JobResumeListItemVo
										.parse(new JSONObject(resultDataArray
												.getString(i)));
								// Items from a downloaded-list fragment get isDownload and items
								// from a group fragment get isGroup; any other listType, such as
								// this proxy in getResumeSearchList, sets neither.
								if (listType instanceof JobResumeDownloadedFragment) {
									vo.isDownload=true;
								}else if(listType instanceof JobResumeGroupFragment){
									vo.isGroup=true;
								}
								mArrayList.add(vo);
							}
							entity.setErrorCode(0);
						}
					}
					Logger.d("onSuccess", "here");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so the caller gets exactly one callback on success
				// even when parsing throws part way.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure reports the untouched entity: error 800001 and an empty list.
				callback(entity);
			}

		});

	}

	/**
	 * Loads the districts of city cid into districtArrayList and reports them under
	 * ACTION_GET_RESUME_ALL_DISTRICTS.
	 */
	public void getResumeDistricts(final String cid) {
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_GET_RESUME_ALL_DISTRICTS);
		HttpClient httpClient = new HttpClient();
		// cid is appended to the URL as is, with no encoding.
		String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + cid;
		httpClient.get(url, null, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Cleared before parsing, like the other option lists, so a failed parse leaves it
				// empty.
				districtArrayList.clear();
				String respString = new String(responseBody);
				try {
					JSONObject respJsonObject = new JSONObject(respString);
					int nResultCode = respJsonObject.getInt("respCode");
					if (nResultCode == 0) {
						String respData = respJsonObject
								.getString("respData");
						JSONObject respDataJsonObject = new JSONObject(
								respData);
						int nDataResultCode = respDataJsonObject
								.getInt("resultcode");
						if (nDataResultCode == 0) {
							JSONArray resultJsonArray = respDataJsonObject
									.getJSONArray("result");
							int len = resultJsonArray.length();
							for (int i = 0; i < len; i++) {

								JobFilterJobVo cityvo = new JobFilterJobVo();
								// Every district entry carries the parent city id, set before
								// parseDistricts reads the element.
								cityvo.setmId(cid);
								cityvo.parseDistricts(resultJsonArray
										.getJSONObject(i));
								districtArrayList.add(cityvo);
							}
						}
						// The entity carries the shared districtArrayList itself, the same
						// instance getDistrictArrayList returns. It is reported with whatever
						// error code the entity already has even when the inner resultcode is
						// non-zero, in which case the list is empty.
						mProxyEntity.setData(districtArrayList);

						callback(mProxyEntity);
					} else {
						// A non-zero respCode reports 800003 with the message ResultCode gives for
						// that code.
						setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
					}
				} catch (JSONException e) {

					e.printStackTrace();
					// A parse error can come after the normal callback above has already run, in
					// which case the caller is called twice.
					setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
				}
				Logger.d(JobResumeManagerProxy.this.getTag(), respString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(JobResumeManagerProxy.this.getTag(), "fail");
				setReqResultData(mProxyEntity, 800003, ResultCode.getError(800003));
			}

		});
	}

	/**
	 * Copies page, age, category, district and experience from a filter VO into the query fields.
	 * Edu, pid and gid are left as they are.
	 */
	public void setFilterCondition(JobFilterJobVo mFilterVo) {
		setPageIndex(mFilterVo.getP());
		setAge(mFilterVo.getAge());
		setCateid(mFilterVo.getCateid());
		// Only a non-blank districtid replaces cityId; Long.valueOf throws NumberFormatException
		// for text that is not a whole number. A blank one keeps the previous cityId.
		if(StringUtils.isNotBlank(mFilterVo.getDistrictid())&&
				StringUtils.isNotEmpty(mFilterVo.getDistrictid())){
			setCityId(Long.valueOf(mFilterVo.getDistrictid()));
		}
		
		setExper(mFilterVo.getExper());
		setKeyword(mFilterVo.getKeyword());
	}
	
	public void getResumeSearchList(){
		// Type -1 keeps "type" out of the query, and passing this as listType means no result item
		// gets the download or group flag.
		getApplyResumeList(-1,
				JobInterfaceConfig.GET_RESUME_SEARCHLIST_URL,this);
	}

	/**
	 * Posts a resume download request for resumeVo and reports a JobResumeDownloadVo under
	 * ACTION_GET_RESUME_DOWNLOAD1.
	 */
	public void getResummeDownload(final JobResumeListItemVo resumeVo) {

		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_GET_RESUME_DOWNLOAD1);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		// The VIP state is turned into a string by concatenation with "".
		params.put("zpusertype", "" + user.isVip());
		params.put("rid", resumeVo.resumeID);
		httpClient.post(JobInterfaceConfig.JOB_RESUME_DOWNLOAD1, params,
				new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String respValue = new String(responseBody);
						Logger.d(JobResumeManagerProxy.this.getTag(), "getResumeDownloadd():" + respValue);
						try {
							JSONObject jsonObj = new JSONObject(respValue);
							// optInt gives 0 for a missing respCode, so a reply without that key
							// goes down the success branch here.
							if (jsonObj.optInt("respCode") == 0) {
								JSONObject respData = new JSONObject(
										jsonObj.getString("respData"));
								JobResumeDownloadVo resumeDownloadVo = new JobResumeDownloadVo();
								// The resume id is copied from the request before parsing because
								// the reply is read through parseResumeDownload, which may not
								// carry it.
								resumeDownloadVo.setResumeId(resumeVo.resumeID);
								resumeDownloadVo.parseResumeDownload(respData);
								setReqResultData(mProxyEntity,
										0, resumeDownloadVo);
							} else {
								// Every failure path here, whether a bad code, bad JSON or a
								// failed request, reports error 800002.
								setReqResultData(
										mProxyEntity,
										800002,
										ResultCode
												.getError(800003));
							}

						} catch (JSONException e) {
							setReqResultData(mProxyEntity,
									800002,
									ResultCode
											.getError(800003));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						setReqResultData(mProxyEntity,
								800002,
								ResultCode
										.getError(800003));
					}
				});

	}

	/**
	 * Sets the code and data before callback, so the receiver always sees both filled; every
	 * reporting path except the list and district successes goes through here.
	 */
	private void setReqResultData(final ProxyEntity proxyEntity,
			int errorCode, Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}

	public ArrayList<Object> getDistrictArrayList() {
		return districtArrayList;
	}
	
	/**
	 * Tells the server the resume was read. Both handlers are empty, so the outcome is neither
	 * checked nor reported.
	 */
	public void sesetResumeRead(long resumeId){
		HttpClient httpClient=new HttpClient();
		String url=JobInterfaceConfig.JOB_SET_RESUME_READ;
		url+="?uid="+user.getUid();
		url+="&rid="+resumeId;
		httpClient.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}
		});
	}
	
	
	/**
	 * Starts the download that may need an SMS check, reporting under ACTION_GET_RESUME_DOWN.
	 */
	public void getResumeDown(JobResumeDownloadVo mDownloadVo){
		HttpClient httpClient=new HttpClient();
		// params is final and passed on so the verification dialog can send the same request again
		// with its own values added.
		final RequestParams params=new RequestParams();
		params.put("zpusertype", user.isVip()+"");
		params.put("rid", mDownloadVo.getResumeId());
		params.put("downType", mDownloadVo.getDownType());
		params.put("from", "bangbang");
		params.put("imei", AndroidUtil.getIMEI(mContext));
		// Records a trace event whose name ends with the download type, e.g. type 2 gives
		// "zp_resume_download_show_2".
		Logger.trace("zp_resume_download_show_"+Integer.toString(mDownloadVo.getDownType()));
		httpClient.get("http://web.recruit.example/zhaopin/downloadresumewithcheck", params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String respValue = new String(responseBody);
				Logger.d(JobResumeManagerProxy.this.getTag(), "getResumeDownloadd():" + respValue);
				// The same URL and params go along so that an SMS-check reply can replay the
				// request.
				doGetResumeDownCallback("http://web.recruit.example/zhaopin/downloadresumewithcheck",params,respValue);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// A new entity is needed because the success path builds its own inside
				// doGetResumeDownCallback.
				final ProxyEntity mProxyEntity = new ProxyEntity();
				mProxyEntity.setAction(ACTION_GET_RESUME_DOWN);
				setReqResultData(mProxyEntity,800003,ResultCode.getError(800003));
			}
		});
	}
	
	/**
	 * Reads one download reply. It is called first from getResumeDown and then again with each
	 * reply the verification dialog returns, until resultcode is no longer -2.
	 */
	private void doGetResumeDownCallback(final String reqUrl ,final RequestParams params,final String respValue){
		final ProxyEntity mProxyEntity = new ProxyEntity();
		mProxyEntity.setAction(ACTION_GET_RESUME_DOWN);
		try {
			JSONObject jsonObj = new JSONObject(respValue);
			// optInt turns a missing respCode into 0, so only an explicit non-zero value goes to
			// the else branch.
			if (jsonObj.optInt("respCode") == 0) {
				JSONObject respData = new JSONObject(
						jsonObj.getString("respData"));
				int resultcode = respData.getInt("resultcode");
				// result is read before the resultcode check, so a reply without a "result" object
				// throws and reports 800003 even when resultcode is 0.
				JSONObject result=respData.getJSONObject("result");
				
				if(resultcode==-2){//需要短信验证
					// Turns off the busy state while the dialog waits for the user; only a
					// BaseActivity context can be updated.
					if(mContext instanceof BaseActivity){
						((BaseActivity) mContext).setOnBusy(false);
					}
					String showMobile=result.getString("showMobile");
					String mobile=result.getString("mobile");
					String sign=result.getString("sign");
					String sendSign=result.getString("sendSign");
					String cid=result.getString("cid");
					// The dialog gets the original URL and params plus the server's phone, sign
					// and cid values. Its onBack re-enters this method, so this path sends no
					// callback of its own.
					JobResumeDownloadCheckDlg mDlg=new JobResumeDownloadCheckDlg(mContext,reqUrl,params,
							showMobile,mobile,sign,sendSign,cid, new JobResumeDownloadCheckDlg.OnGetResumeCallback() {
								@Override
								public void onBack(String value) {
									doGetResumeDownCallback(reqUrl,params,value);
								}
							});
					mDlg.show();
				}else if(resultcode==0){
					JobResumeDownloadVo resumeDownloadVo=new JobResumeDownloadVo();
					// On success the whole respData, not just result, goes to parseResumeDown.
					resumeDownloadVo.parseResumeDown(respData);
					setReqResultData(mProxyEntity, 0,resumeDownloadVo);
				}else {
					// For any other resultcode the server's msgContent text becomes the entity
					// data, so the receiver can show it as is with error 800003.
					String msgContent=result.getString("msgContent");
					setReqResultData(mProxyEntity, 800003,msgContent);
				}
				
			}else {
				setReqResultData(mProxyEntity, 800003,ResultCode.getError(800003));
			}
		} catch (JSONException e) {
			setReqResultData(mProxyEntity, 800003,ResultCode.getError(800003));
		}
	}
	
	public static int mBuyPackCount=0;
	/**
	 * Buys the package with packageVo's initnum and reports under ACTION_BUY_RESUMEPACKAGE: error
	 * 0 with null data when resultCode is 0.
	 */
	public void buyResumePackage(JobResumeDownloadVo.ResumePackageVo packageVo){
		final ProxyEntity mProxyEntity=new ProxyEntity();
		mProxyEntity.setAction(ACTION_BUY_RESUMEPACKAGE);
		JobHttpClient jobHttpClient=new JobHttpClient();
		RequestParams httpParams=new RequestParams();
		httpParams.put("initnum", packageVo.getInitnum());
		jobHttpClient.post("http://web.recruit.example/zhaopin/forwarding/buyresumepackageV2",
				httpParams, "", new IJobHttpCallback() {
					
					@Override
					public void onResult(JobHttpResultVO result) {
						if(result.resultCode==0){
							setReqResultData(mProxyEntity, 0, null);
						}else {
							// On failure the entity's own current data is sent back, since nothing
							// else is put into it before this point.
							setReqResultData(mProxyEntity, 800003,mProxyEntity.getData());
						}
						
					}
				});
	}

}
