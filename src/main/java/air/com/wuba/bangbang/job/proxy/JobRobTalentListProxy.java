/*
 * Fetches the list of talents open for early contact and sends the early-contact request. Each
 * server reply becomes a ProxyEntity tagged with one of two action strings and is handed to the
 * inherited callback through setReqData. initData delegates to loadTalents, which goes through
 * JobHttpClient, while getAheadTalent uses a plain HttpClient and unwraps the nested JSON reply
 * itself. Error code 0 marks success in both flows, and 800001, 800003 or -98 carry a message
 * string as data. getFilterDataRob builds the sort options, and their ids match the order values
 * the list request sends.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultType;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobRobTalentListProxy extends BaseProxy {
	public final static String ACTION_ROB_TALENT = "action_rob_talent";
	/**
	 * 抢先联系简历列表加载标记
	 */
	public static final String ACTION_ROB_TALENT_LOAD_DATA = "action_rob_talent_load_data";

	/**
	 * Holds the sort options built by getFilterDataRob; the list is a field kept across calls, so
	 * each call appends two more entries to the same list.
	 */
	private ArrayList<Object> robArrayList = new ArrayList<Object>();
	private SharedPreferencesUtil spUtil;

	public JobRobTalentListProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		spUtil = SharedPreferencesUtil.getInstance(mContext);
	}

	/**
	 * 初始化数据
	 * 
	 */
	public void initData(int order) {
			loadTalents(order);
	}


	/**
	 * 抢先联系简历列表
	 * 
	 * @param order 排序类型 0 距离 1 时间
	 */
	private void loadTalents(int order) {
		String url = JobInterfaceConfig.GET_ROB_TALENTS_LIST;
		User user= User.getInstance();
		JobHttpClient jobHttpClient = new JobHttpClient();
		RequestParams params=new RequestParams();
		params.put("uid", user.getUid());
		// order is sent unchanged: 0 sorts by distance and 1 by time, the same ids
		// getFilterDataRob gives its two options.
		params.put("order", order);
		params.put("isvip", user.isVip()+"");
		jobHttpClient.get(url, params,"", new IJobHttpCallback() {
			@Override
			public void onResult(JobHttpResultVO vo) {
				// Only a SUCCESS result is parsed; the cast and the per-item parse sit inside the
				// try, so a non-array result or a bad item reports 800003 instead of throwing out
				// of the callback.
				if(vo.resultType==JobHttpResultType.SUCCESS){
					try {
						JSONArray jarr = (JSONArray) vo.result;
						ArrayList<JobResumeListItemVo> vArr= new ArrayList<JobResumeListItemVo>();
						for(int j=0;j<jarr.length();j++){
							JSONObject o = (JSONObject) jarr.get(j);
							JobResumeListItemVo v = JobResumeListItemVo.parse(o);
							vArr.add(v);
						}
						// On success the data is the list of parsed items, which is empty when the
						// server array is empty.
						setReqData(ACTION_ROB_TALENT_LOAD_DATA, 0,vArr);
					} catch (Exception e) {
						setReqData(ACTION_ROB_TALENT_LOAD_DATA, 800003,ResultCode.getError(800003));
					}
				}else if(vo.resultType==JobHttpResultType.OTHER_SERVER_ERROR){
					setReqData(ACTION_ROB_TALENT_LOAD_DATA, 800003,vo.resultMessage);
				}else{
					setReqData(ACTION_ROB_TALENT_LOAD_DATA, 800003,mContext.getResources().getString(R.string.job_get_data_fail_commond)); 
				}
			}
		});
	}

	/**
	 * 抢先联系简历
	 * 
	 * @param vo
	 */
	public void getAheadTalent(JobResumeListItemVo vo) {
		HttpClient hc = new HttpClient();
		String url = JobInterfaceConfig.ROB_TALENT;
		User user= User.getInstance();
		// Parameters are appended straight to the URL rather than passed as RequestParams, in the
		// order uid, touid, infoid, isvip, dis, rid.
		url = url + "?uid=" + user.getUid();
		url = url + "&touid=" + vo.ruserId;
		url = url + "&infoid=" + vo.infoId;
		url = url + "&isvip=" + user.isVip();
		url = url + "&dis=" + vo.distance;
		url = url + "&rid=" + vo.resumeID;
		hc.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String respValue = new String(responseBody);
				try {
					/**
					 * respCode int 响应状态码 0成功; respData 具体数据:
					 * resultcode int 响应状态码 0成功; resultmsg string 出错信息; result 具体结果
					 */
					JSONObject jsonObj = new JSONObject(respValue);
					JSONObject jsonObject;
					// The reply has two levels: respCode at the top, then a JSON string in
					// respData whose resultcode decides the outcome.
					if (jsonObj.getInt("respCode") == 0) {
						String jobJson = jsonObj.getString("respData");
						jsonObject = new JSONObject(jobJson);
						// resultmsg is read before resultcode is checked, so an inner object
						// without it ends in the JSONException branch even when resultcode is 0.
						String resultmsg = jsonObject.getString("resultmsg");
						if (jsonObject.getInt("resultcode") == 0) {
							JSONObject result = jsonObject.getJSONObject("result");
							String[] arr = new String[2];
							arr[0] = result.getString("touid");
							arr[1] = result.getString("resumeid");
							// On success the data is a two-element array: index 0 is the contacted
							// user id and index 1 is the resume id.
							setReqData(ACTION_ROB_TALENT, 0, arr);
						} else if (jsonObject.getInt("resultcode") == -98) {
							// -98 is passed through as its own error code, so the receiver can
							// tell it apart from the generic 800001.
							setReqData(ACTION_ROB_TALENT, -98, resultmsg);
						} else {
							setReqData(ACTION_ROB_TALENT, 800001, resultmsg);
						}

					} else {
						// When respCode is non-zero, respData itself is sent as the message.
						String resultmsg = jsonObj.getString("respData");
						setReqData(ACTION_ROB_TALENT, 800001, resultmsg);
					}
				} catch (JSONException e) {
					setReqData(ACTION_ROB_TALENT, 800003, ResultCode.getError(800003));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport failures and malformed JSON both report 800003 with the ResultCode
				// text.
				setReqData(ACTION_ROB_TALENT, 800003, ResultCode.getError(800003));
			}
		});
	}

	/**
	 * Every outcome of both requests goes through here. The receiver tells the flows apart only by
	 * action, and reads data as a list, a String array or a message depending on the error code.
	 */
	private void setReqData(String action, int error, Object data) {
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		entity.setErrorCode(error);
		entity.setData(data);
		callback(entity);
	}

	/**
	 * Returns a one-entry map keyed by the time label, whose value holds both type-7 options: id
	 * "1" is time and "0" is distance, matching the order parameter of loadTalents.
	 */
	public HashMap<String, ArrayList<Object>> getFilterDataRob() {
		HashMap<String, ArrayList<Object>> datas = null;

		JobFilterJobVo vofirst = new JobFilterJobVo();
		vofirst.type = 7;
		vofirst.setmName(mContext.getResources().getString(R.string.job_rob_sort_time));
		vofirst.setmId("1");

		JobFilterJobVo vosecond = new JobFilterJobVo();
		vosecond.type = 7;
		vosecond.setmName(mContext.getResources().getString(R.string.job_rob_sort_distance));
		vosecond.setmId("0");

		robArrayList.add(vofirst);
		robArrayList.add(vosecond);
		datas = new HashMap<String, ArrayList<Object>>();
		datas.put(mContext.getResources().getString(R.string.job_rob_sort_time), robArrayList);
		return datas;
	}
}
