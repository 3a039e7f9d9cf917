/*
 * Loads the resume list for one position page by page and clears a position's unread count on the
 * server. refreshResumeList and getMoreResumeList both feed getResumeList, which GETs with ps 30
 * and delivers a ProxyEntity carrying either a list of parsed JobResumeListItemVo or an error
 * message. The public currentPage field is the only state kept between calls: a refresh resets it
 * and each load-more advances it. resetUnReadCount produces no callback and only logs the outcome.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobResumeListProxy extends BaseProxy {

	public static final String REFRESH_RESUME_LIST = "refresh_resume_list";
	// 获取更多简历
	public static final String GET_MORE_RESUME_LIST = "get_more_resume_list";
	// 简历的分页获取代码
	public int currentPage = 1;
	
    public JobResumeListProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

	// 刷新简历
    public void refreshResumeList(String pid) {
    	currentPage = 1;
    	// 获取简历
    	getResumeList(pid, 1,2, REFRESH_RESUME_LIST);
    }

    // 获取更多简历信息
    public void getMoreResumeList(String pid) {
    	// 获取简历
    	currentPage += 1;
    	getResumeList(pid, currentPage,2, GET_MORE_RESUME_LIST);
    }
    
    public void getResumeList(String pid, int pageIndex, int type, String action) {
    	HttpClient hc = new HttpClient();
    	User user = User.getInstance();
    	
    	RequestParams params = new RequestParams();
    	params.put("uid", user.getUid());
    	params.put("ps", 30);
    	params.put("p", pageIndex);
    	params.put("type", type);
    	params.put("pid", pid);
    	
    	final ProxyEntity entity = new ProxyEntity();
    	entity.setAction(action);
    	
    	hc.get(JobInterfaceConfig.GET_RESUME_LIST_URL, params, new HttpResponse() {
    		
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    			String d = new String(responseBody);
				Logger.d(getTag(), "getResumeList:", d);
				
				
				try {
					JSONObject jsonObject = new JSONObject(d);
					// Success needs respCode 0 and then resultcode 0 inside respData, which is a
					// JSON string parsed a second time.
					if(jsonObject.getInt("respCode") == 0) {
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						if(respData.getInt("resultcode") == 0) {
							ArrayList<JobResumeListItemVo> mArrayList = new ArrayList<JobResumeListItemVo>();
							
							JSONArray resultDataArray = respData.getJSONArray("result");
							int len = resultDataArray.length();
							for(int i = 0; i < len; i++) {
								// Each element is read as a string and re-parsed; one bad element
								// throws and the whole page is reported as a data error rather
								// than a partial list.
								JobResumeListItemVo vo = JobResumeListItemVo.parse(
										new JSONObject(resultDataArray.getString(i)));
								mArrayList.add(vo);
							}
							
							// The error code is not set on this path, so it keeps ProxyEntity's
							// initial value; an empty result array yields an empty list.
							entity.setData(mArrayList);
							callback(entity);
						}
						else {
							entity.setErrorCode(800001);
							// A business failure passes the server's msg text; the other failure
							// paths pass ResultCode's text for 800001.
							entity.setData(respData.getString("msg"));
							Logger.e(getTag(), "getResumeList response result error!");
							callback(entity);
						}
					}
					else {
						entity.setErrorCode(800001);
						Logger.e(getTag(), "getResumeList response error!");
						entity.setData(ResultCode.getError(800001));
						callback(entity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					Logger.e(getTag(), "getResumeList data error!");
					entity.setData(ResultCode.getError(800001));
					callback(entity);
				}
    		}
    		
    		@Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    			entity.setErrorCode(800001);
				Logger.e(getTag(), "getResumeList error!");
				entity.setData(ResultCode.getError(800001));
				callback(entity);
    		}
    	});
    }
    
    /**
     * No entity or callback is produced; the reply is only logged, so callers cannot learn whether
     * the reset took effect.
     */
    public void resetUnReadCount(JobJobManagerListVo vo) {
    	HttpClient hc = new HttpClient();
    	User user = User.getInstance();
    	
    	RequestParams params = new RequestParams();
    	params.put("uid", user.getUid());
    	params.put("infoid", vo.getJobId());
    	
    	hc.post(JobInterfaceConfig.UPDATE_APPLEY_TIME, params, new HttpResponse() {
    		
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    			String d = new String(responseBody);
    			Logger.d(getTag(), "resetUnReadCount:", d);
    		}
    		
    		@Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.e(getTag(), "resetUnReadCount error!");
    		}
    	});
    }
}
