/*
 * Fetches the job list for the publish selector from GET_JURISDICTION_DATA, sending fixed
 * jobtypeid and check values plus the user's VIP flag. Each entry of the response's "jobdatas"
 * array becomes a JobMiniRelJobListVo, and the list goes out in one callback tagged
 * SHOW_JOB_PUBLISH_SELECTOR_ACTION. Failures set error code 800001 with either the server's
 * message or the generic text for that code.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultType;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向工作台发布
 *
 */
public class JobPublishSelectorProxy extends BaseProxy {

    public static final String SHOW_JOB_PUBLISH_SELECTOR_ACTION = "show_job_publish_selector_action";
    public static final String SHOW_JOB_PUBLISH_NOMAL_ACTION = "show_job_publish_nomal_action";

    public JobPublishSelectorProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }
    
    /**
     * Public entry point; it only starts the selector request.
     */
    public void loadData() {
        loadSelectorData();
    }

    /**
     * 获取下拉列表数据
     */
    private void loadSelectorData() {
        User user = User.getInstance();
        JobHttpClient httpClient = new JobHttpClient();
        RequestParams params = new RequestParams();
        params.add("jobtypeid", "574");
        params.add("check", "0");
        // isVip() is sent as its numeric value in text form.
        params.add("isvip", user.isVip() + "");
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(SHOW_JOB_PUBLISH_SELECTOR_ACTION);

        httpClient.get(JobInterfaceConfig.GET_JURISDICTION_DATA, params, "", new IJobHttpCallback() {

                    @Override
                    public void onResult(JobHttpResultVO result) {
                        if (result.resultType == JobHttpResultType.SUCCESS) {

                            try {
                                JSONObject respData = (JSONObject) result.result;
                                // Without "jobdatas" the data becomes an empty string and the
                                // error code is left unset, so the receiver gets a String instead
                                // of a list.
                                if (!respData.has("jobdatas")) {
                                    entity.setData("");
                                    callback(entity);
                                    return;
                                }

                                ArrayList<JobMiniRelJobListVo> mArrayList = new ArrayList<JobMiniRelJobListVo>();

                                Logger.d(mTag, respData.toString());

                                JSONArray resultDataArray = respData.getJSONArray("jobdatas");
                                // Every entry needs all five keys; one missing throws, and the
                                // catch below drops the partial list. An empty array never calls
                                // setData.
                                for (int i = 0; i < resultDataArray.length(); i++) {
                                    JobMiniRelJobListVo vo = new JobMiniRelJobListVo();
                                    vo.setJobId(resultDataArray.getJSONObject(i).getString("jobid"));
                                    vo.setJobInfo(resultDataArray.getJSONObject(i).getString("jobinfo"));
                                    vo.setJobTitle(resultDataArray.getJSONObject(i).getString("jobtitle"));
                                    vo.setSalary(resultDataArray.getJSONObject(i).getString("sal"));
                                    vo.setSalayrId(resultDataArray.getJSONObject(i).getString("salid"));
                                    mArrayList.add(vo);
                                    // The same list is set on each pass, so after the loop the
                                    // entity holds every parsed entry.
                                    entity.setData(mArrayList);
                                }
                            } catch (Exception e) {
                                // Any exception here, including a result that is not a JSONObject,
                                // maps to 800001 with the generic message.
                                entity.setErrorCode(800001);
                                entity.setData(ResultCode.getError(800001));
                            }
                        } else if (result.resultType == JobHttpResultType.OTHER_SERVER_ERROR) {
                            // For server errors the server's own message is passed through in
                            // place of the generic text.
                            entity.setErrorCode(800001);
                            entity.setData(result.resultMessage);
                        } else {
                            entity.setErrorCode(800001);
                            entity.setData(ResultCode.getError(800001));
                        }
                        // Every path except the early "jobdatas" return reaches this single
                        // callback.
                        callback(entity);
                    }

                });

    }

    @Override
    public void destroy() {
        // Only delegates to BaseProxy.
        super.destroy();
    }
}
