/*
 * Sends the signed-in user's job-management requests over HTTP and turns each reply into a
 * ProxyEntity passed to callback from BaseProxy. Each entity is tagged with an action string so
 * the receiver can tell replies apart. The constructor builds three fixed filter lists from string
 * resources and registers with NewNotify under "notify_js", and destroy removes that registration,
 * so the two calls must be paired. initData, refreshJobList and getMoreJobList all go through
 * getJobList with different filters, pages and actions, while the currentPage field tracks paging
 * across the async replies.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobJobManagerProxy extends BaseProxy implements INotify {

	/**
	 * 获取职位列表管理
	 */
	public static final String GET_JOB_LIST = "get_job_list";
	public static final String GET_MORE_JOB_LIST = "get_more_job_list";
	/**
	 * Sent by notifyCallback with no data attached, telling the receiver to load the list again.
	 */
	public static final String ACTION_RE_GET_JOB_LIST = "action_re_get_job_list";
	public static final String REFRESH_OR_ESSENCE_JOB = "refresh_or_essence_job";
	public static final String CLOSE_JOB = "close_job";
	public static final String RECOVER_JOB = "recover_job";
	public static final String OPTION_JOB = "option_job";

	public static final String ACTION_GET_SHARE_INFO = "ACTION_GET_SHARE_INFO";

	/**
	 * 移步职位部分刷新条件的Action
	 */
	public static final String GET_REFRESH_CONDITION_RESULT = "GET_REFRESH_CONDITION_RESULT";
	/**
	 * getRefreshCondition marks its outcome only with one of these two actions and never sets an
	 * error code, so receivers must branch on the action.
	 */
	public static final String GET_REFRESH_CONDITION_FAIL = "GET_REFRESH_CONDITION_FAIL";
	/**
	 * 职位类别归类
	 */
	public static final int FLITER_CLASS = 0;
	public static final int FLITER_TYPE = 1;
	public static final int FLITER_STATUS = 2;

	/**
	 * Command that notifyCallback matches on the "notify_js" key; any other command is ignored.
	 */
	private final String MODIFY_SUCCESS = "job_modify_success";

	private Context mContext;
	/**
	 * Last page requested for paging. It starts at 1, refreshJobList resets it, getMoreJobList
	 * advances it, and the reply handlers in getJobList step it back when a more-page load fails.
	 */
	private int currentPage = 1;
	/**
	 * Built once in the constructor and returned by reference, so any change a caller makes to a
	 * list shows up in later calls.
	 */
	private ArrayList<BaseFilterEntity> fliterClassArr;
	private ArrayList<BaseFilterEntity> fliterTypeArr;
	private ArrayList<BaseFilterEntity> fliterStatusArr;

	public JobJobManagerProxy(Handler proxyCallbackHandler, Context ctx) {
		super(proxyCallbackHandler);
		mContext = ctx;
		initFliterListData();
		// The NewNotify singleton keeps a reference to this proxy until destroy removes it.
		NewNotify.getInstance().registerNotify("notify_js", this);
	}

	/**
	 * 初始化筛选类别
	 */
	private void initFliterListData() {
		fliterClassArr = new ArrayList<BaseFilterEntity>();
		fliterTypeArr = new ArrayList<BaseFilterEntity>();
		fliterStatusArr = new ArrayList<BaseFilterEntity>();
		// The first value of each entry is sent as a query value by getJobList. "-1" appears only
		// in the class and status lists, matching the -1 that initData passes for those two
		// filters, while the type list has only concrete values.
		fliterClassArr.add(new BaseFilterEntity("-1", mContext.getString(R.string.job_jobmanagement_unlimited)));
		fliterClassArr.add(new BaseFilterEntity("1", mContext.getString(R.string.job_jobmanagement_jobclass_common)));
		fliterClassArr.add(new BaseFilterEntity("11", mContext.getString(R.string.job_jobmanagement_jobclass_essence)));
		fliterTypeArr.add(new BaseFilterEntity("1", mContext.getString(R.string.job_jobmanagement_fulltime)));
		fliterTypeArr.add(new BaseFilterEntity("0", mContext.getString(R.string.job_jobmanagement_parttime)));
		fliterStatusArr.add(new BaseFilterEntity("-1", mContext.getString(R.string.job_jobmanagement_unlimited)));
		fliterStatusArr.add(new BaseFilterEntity("1", mContext.getString(R.string.job_jobmanagement_jobstatus_invating)));
		fliterStatusArr.add(new BaseFilterEntity("3", mContext.getString(R.string.job_jobmanagement_jobstatus_verifying)));
		fliterStatusArr.add(new BaseFilterEntity("0", mContext.getString(R.string.job_jobmanagement_jobstatus_closed)));
	}

	/**
	 * 获得所需的筛选类别
	 * 
	 * @param type
	 * @return
	 */
	public ArrayList<BaseFilterEntity> getFliterItemListData(int type) {
		// Any type other than the three keys falls back to the type list; for example, type 5
		// returns fliterTypeArr.
		ArrayList<BaseFilterEntity> baseArr = fliterTypeArr;
		switch (type) {
		case FLITER_CLASS:
			baseArr = fliterClassArr;
			break;
		case FLITER_TYPE:
			baseArr = fliterTypeArr;
			break;
		case FLITER_STATUS:
			baseArr = fliterStatusArr;
			break;
		}
		return baseArr;
	}

	/**
	 * 获取初始化数据
	 */
	public void initData() {
		// Loads page 1 with class -1, type 1 and status -1, the first entry of each filter list.
		// currentPage is not reset here.
		getJobList(-1, 1, -1, 1, GET_JOB_LIST);
	}

	/**
	 * 刷新职位列表
	 * 
	 * @param jobClass
	 * @param jobType
	 * @param JobStatus
	 */
	public void refreshJobList(int jobClass, int jobType, int JobStatus) {
		// The reset happens after the request is issued. The GET_JOB_LIST reply never touches
		// currentPage, so the next getMoreJobList asks for page 2.
		getJobList(jobClass, jobType, JobStatus, 1, GET_JOB_LIST);
		currentPage = 1;
	}

	/**
	 * 得到更多职位
	 * 
	 * @param jobClass
	 * @param jobType
	 * @param JobStatus
	 */
	public void getMoreJobList(int jobClass, int jobType, int JobStatus) {
		// The counter moves forward before the request and is moved back when the request fails,
		// so the next load asks for that page again.
		currentPage++;
		// The proxy does not remember the filters, so callers must pass the same values they used
		// for the page-1 load or the pages will not line up.
		getJobList(jobClass, jobType, JobStatus, currentPage, GET_MORE_JOB_LIST);
	}

	/**
	 * 职位列表
	 * 
	 * @param jobClass
	 *            职位分类
	 * @param jobType
	 *            全职:1 兼职:0
	 * @param JobStatus
	 *            招聘中:jobstate=1 审核中:jobstate=3 已下线:jobstate=0
	 * @param page
	 * @param action
	 */
	public void getJobList(int jobClass, int jobType, int JobStatus, int page, String action) {
		// Final so the anonymous handler can fill it in; the action is set now and the handler
		// adds only the data and error code.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		// Values are joined straight into the query; initData, for example, produces
		// jobtype=1&jobclass=-1&jobstate=-1&p=1 followed by the uid.
		String url = JobInterfaceConfig.API + "getjoblist?jobtype=" + jobType + "&jobclass=" + jobClass + "&jobstate="
				+ JobStatus + "&p=" + page + "&uid=" + user.getUid();
		Logger.d(getTag(), "loading...", url);
		hc.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), "getJobList:", d);
				try {
					// The reply has two layers: respCode on the outer object, and respData, a JSON
					// string that is parsed again and carries resultcode, result and resultmsg.
					JSONObject json = new JSONObject(d);
					ArrayList<JobJobManagerListVo> arr = new ArrayList<JobJobManagerListVo>();
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json.getString("respData"));
						// The result array is read before resultcode is checked, so a reply
						// without it throws into the catch and reports the generic 800003 text
						// rather than resultmsg.
						JSONArray jsonArr = obj.getJSONArray("result");
						if (obj.getInt("resultcode") == 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject o = jsonArr.getJSONObject(i);
								JobJobManagerListVo vo = new JobJobManagerListVo();
								// Fields read with getInt or getString are required, and one
								// missing field on any row fails the whole page through the catch.
								// Fields read with opt fall back to 0 or an empty string.
								vo.setInfoState(o.getInt("infostate"));
								vo.setJobClass(o.getInt("jobclass"));
								vo.setJobId(o.getString("jobid"));
								vo.setTitle(o.getString("jobtitle"));
								vo.setJobState(o.getInt("jobstate"));
								vo.setJobType(o.getInt("jobtype"));
								vo.setJobUrl(o.getString("joburl"));
								vo.setLookNum(o.getInt("looknum"));
								vo.setmUrl(o.getString("murl"));
								vo.setSal(o.getString("sal"));
								vo.setUnreadNum(o.getInt("unreadnum"));
								vo.setUpdateTime(o.getString("updatetime"));
								vo.setJz(o.optInt("jz", 0));//竞争力和竞争力链接
								vo.setJzurl(o.optString("jzurl", ""));
								vo.setSupportjz(o.optInt("supportjz", 0));//是否支持竞争力
								vo.setJobArea(o.optString("workplace", ""));//地区、年限和简历总数字段
								vo.setJobYear(o.optString("years", ""));
								vo.setJobResume(o.optInt("totalresume", 0));
								BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
								// bizstate is optional; without it the six flags keep the defaults
								// of BusinessProductDelegateVo. Each flag is true when its value
								// is greater than 0.
								if (o.has("bizstate")) {
									JSONObject bs = o.getJSONObject("bizstate");
									businessProductDelegateVo.setAdvt(bs.getInt("isadvt") > 0);
									businessProductDelegateVo.setCanAdvt(bs.getInt("canadvt") > 0);
									businessProductDelegateVo.setCpc(bs.getInt("iscpc") > 0);
									businessProductDelegateVo.setCanCpc(bs.getInt("cancpc") > 0);
									businessProductDelegateVo.setTop(bs.getInt("istop") > 0);
									businessProductDelegateVo.setCanTop(bs.getInt("cantop") > 0);
								}
								// canEssence comes from the local user's VIP level, not from the
								// reply, so every row on the page gets the same value.
								if (User.getInstance().isVip() > 0) {
									businessProductDelegateVo.setCanEssence(true);
								}
								// Ties the business delegate to this row's job id.
								businessProductDelegateVo.setPostId(vo.getJobId());
								vo.setBusinessProductDelegateVo(businessProductDelegateVo);
								arr.add(vo);
							}
							// Only the first row is flagged to show its option view. An empty
							// result still succeeds, with an empty list as data.
							if (arr != null && arr.size() > 0) {
								arr.get(0).isShowOptionView = true;
							}
							entity.setData(arr);
						} else {
							// Here the data is the server's message string rather than a list, so
							// receivers must check the error code before treating the data as a
							// list.
							entity.setErrorCode(800001);
							entity.setData(obj.getString("resultmsg"));
						}
					} else {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800003));
						Logger.d(getTag(), d);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(getTag(), e.getMessage());
					if (d != null) {
						Logger.d(getTag(), "get data:", d);
					}
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800003));

				}
				// Rolls back only for more-page loads. For example, getMoreJobList raises the
				// counter from 2 to 3, the reply fails, and the counter returns to 2, so the next
				// call asks for page 3 again. The page > 1 check keeps the counter from going
				// below 1.
				if (entity.getErrorCode() != 0 && GET_MORE_JOB_LIST.equals(action) && currentPage > 1) {
					currentPage--;
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				entity.setData(ResultCode.getError(800003));
				// A transport failure is always an error, so the rollback runs without checking
				// the error code.
				if (GET_MORE_JOB_LIST.equals(action) && currentPage > 1) {
					currentPage--;
				}
				callback(entity);
			}
		});
	}

	/**
	 * 获取移步职位刷新条件
	 * 
	 * @param jobid
	 *            职位ID
	 */
	public void getRefreshCondition(final String jobid) {
		// No action is set here; every branch below chooses RESULT or FAIL itself.
		final ProxyEntity entity = new ProxyEntity();
		HttpClient httpClient = new HttpClient();
		String url = "http://web.jobapp.example/business/freerefreshcountandcash";
		RequestParams params = new RequestParams();
		// Sends the job id as infoid along with a fixed source value.
		params.put("infoid", jobid);
		params.put("source", "7");
		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(GET_REFRESH_CONDITION_FAIL);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				String dataString;
				try {
					// The bytes are decoded as UTF-8. The failure branch returns early so the
					// shared callback at the end of the method does not fire a second time.
					dataString = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					Logger.d(getTag(), "返回数据为非UTF-8编码");
					entity.setAction(GET_REFRESH_CONDITION_FAIL);
					entity.setData(ResultCode.getError(800000));
					callback(entity);
					return;
				}
				try {
					Logger.d(getTag(), "获取刷新条件返回：", dataString);
					JSONObject jsonObj = new JSONObject(dataString);
					// respCode is compared as text here, while the other methods read it with
					// getInt.
					if (jsonObj.getString("respCode").equals("0")) {
						JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
						if (null != respData) {
							int code = respData.getInt("code");
							String msg = respData.getString("msg");
							// The job id is echoed back in the map with the code as a string and
							// the message, so the receiver can tell which job a reply belongs to.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("infoid", jobid);
							map.put("code", String.valueOf(code));
							map.put("msg", msg);
							entity.setAction(GET_REFRESH_CONDITION_RESULT);
							entity.setData(map);
						} else {
							entity.setAction(GET_REFRESH_CONDITION_FAIL);
							entity.setData(ResultCode.getError(800000));
						}
					} else {
						// errMsg is required; if it is missing, the JSONException path reports the
						// generic 800000 text instead.
						String errString = jsonObj.getString("errMsg");
						entity.setAction(GET_REFRESH_CONDITION_FAIL);
						entity.setData(errString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(GET_REFRESH_CONDITION_FAIL);
					entity.setData(ResultCode.getError(800000));
				}
				// One callback covers every branch of the try and catch above.
				callback(entity);
			}
		});

	}

	/**
	 * 优化职位
	 * 
	 * @param jobid
	 * @param type
	 */
	public void optimizeJobRefreshOrEssence(String jobid, int type) {
		// Posts uid, type and ids. The type is passed through unchanged, and a single job id is
		// sent as ids.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(REFRESH_OR_ESSENCE_JOB);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = JobInterfaceConfig.DO_OPTIMIZED;
		Logger.d(getTag(), "loading...", url);
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("type", type);
		params.put("ids", jobid);
		Logger.d(getTag(), "params...", params.toString());
		hc.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), d);
				try {
					JSONObject json = new JSONObject(d);
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json.getString("respData"));
						if (obj.getInt("resultcode") == 0) {
							// On success the server's resultmsg becomes the data and the error
							// code is left as the entity's default.
							entity.setData(obj.getString("resultmsg"));
						} else {
							entity.setErrorCode(800001);
							entity.setData(obj.getString("resultmsg"));
						}
					} else {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800003));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(getTag(), e.getMessage());
					if (d != null) {
						Logger.d(getTag(), "get data:", d);
					}
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800003));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				// A transport failure carries the 800001 error text, while parse failures carry
				// the 800003 text, so receivers see the same error code with different messages.
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});
	}

	/**
	 * 职位下线
	 * 
	 * @param vo
	 */
	public void closeJob(JobJobManagerListVo vo) {
		// Only the job id is taken from vo. The object itself is not changed, so the caller must
		// update or reload the row after a success.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(CLOSE_JOB);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = JobInterfaceConfig.JOB_CLOSE;
		Logger.d(getTag(), "loading...", url);
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("infoid", vo.getJobId());
		Logger.d(getTag(), "params...", params.toString());
		hc.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), d);
				try {
					JSONObject json = new JSONObject(d);
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json.getString("respData"));
						if (obj.getInt("resultcode") == 0) {
							entity.setData(obj.getString("resultmsg"));
						} else {
							entity.setErrorCode(800001);
							entity.setData(obj.getString("resultmsg"));
						}
					} else {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800003));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(getTag(), e.getMessage());
					if (d != null) {
						Logger.d(getTag(), "get data:", d);
					}
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800003));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});
	}

	/**
	 * 职位恢复
	 * 
	 * @param vo
	 */
	public void jobRecover(JobJobManagerListVo vo) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(RECOVER_JOB);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		// uid and infoid are sent both in the query string and in the posted form.
		String url = JobInterfaceConfig.POSITION_RECOVER + "?uid=" + user.getUid() + "&infoid=" + vo.getJobId();
		Logger.d(getTag(), "loading...", url);
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("infoid", vo.getJobId());
		Logger.d(getTag(), "params...", params.toString());
		hc.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), d);
				try {
					JSONObject json = new JSONObject(d);
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json.getString("respData"));
						if (obj.getInt("resultcode") == 0) {
							entity.setData(obj.getString("resultmsg"));

						} else {
							entity.setErrorCode(800001);
							entity.setData(obj.getString("resultmsg"));
						}
					} else {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800003));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(getTag(), e.getMessage());
					if (d != null) {
						Logger.d(getTag(), "get data:", d);
					}
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800003));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});
	}

	/**
	 * 取消紧急排序
	 * 
	 * @param vo
	 */
	public void jobCancelPromotion(final JobJobManagerListVo vo) {
		// vo is final because the success handler changes it.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(OPTION_JOB);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = JobInterfaceConfig.CANCEL_PROMOTION + "?uid=" + user.getUid() + "&infoid=" + vo.getJobId();
		Logger.d(getTag(), "loading...", url);
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("infoid", vo.getJobId());
		Logger.d(getTag(), "params...", params.toString());
		hc.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), d);
				try {
					JSONObject json = new JSONObject(d);
					if (json.getInt("respCode") == 0) {
						JSONObject obj = new JSONObject(json.getString("respData"));
						if (obj.getInt("resultcode") == 0) {
							entity.setData(obj.getString("resultmsg"));
							// On success the row object is changed in place to class 11, the id of
							// the third class-filter entry, so the object the caller holds already
							// shows the new class when the callback arrives.
							vo.setJobClass(11);
						} else {
							entity.setErrorCode(800001);
							entity.setData(obj.getString("resultmsg"));
						}
					} else {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800003));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(getTag(), e.getMessage());
					if (d != null) {
						Logger.d(getTag(), "get data:", d);
					}
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800003));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800001);
				entity.setData(ResultCode.getError(800001));
				callback(entity);
			}
		});
	}

	@Override
	public void destroy() {
		super.destroy();
		// Undoes the registration made in the constructor so the NewNotify singleton no longer
		// calls this proxy.
		NewNotify.getInstance().removeNotify("notify_js", this);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Both the key and the command must match. The entity sent on has only an action, with no
		// data and no error code set.
		if (entity.getKey().equals("notify_js") && entity.getCmd().equals(MODIFY_SUCCESS)) {
			ProxyEntity pe = new ProxyEntity();
			pe.setAction(ACTION_RE_GET_JOB_LIST);
			callback(pe);
		}
	}

	/**
	 * 获取分享信息
	 * 
	 * @param infoId
	 */
	public void getShareInfo(String infoId) {
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		// Query parameters are from, infoId and an empty callback value.
		params.add("from", "bangbang");
		params.add("infoId", infoId);
		params.add("callback", "");
		final ProxyEntity entity = new ProxyEntity();
		// The entity starts in a failure state, with code 800000 and the 800003 text, so every
		// failure path can send it unchanged; only the success branch replaces the code and data.
		entity.setErrorCode(800000);
		entity.setAction(ACTION_GET_SHARE_INFO);
		entity.setData(ResultCode.getError(800003));
		client.get("http://share.jobapp.example/share/getShareInfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Logger.d(mTag, "分享数据：" + response.toString());
					ShareInfo info = new ShareInfo();
					// A reply without errorCode counts as a failure because the default is 1.
					int code = response.optInt("errorCode", 1);
					if (code != 0) {
						callback(entity);
					} else {
						info.setTitle(response.optString("title", ""));
						info.setUrl(response.optString("shareUrl", ""));
						// Title, URL and description fall back to empty strings, while the picture
						// falls back to a fixed image address.
						info.setImageUrl(response.optString("picUrl", "http://jobapp.example/mobile/static/invite/share.png"));
						info.setText(response.optString("desc", ""));
						entity.setErrorCode(0);
						entity.setData(info);
						callback(entity);
					}
				} catch (Exception e) {
					callback(entity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				callback(entity);
			}
		});

	}
}
