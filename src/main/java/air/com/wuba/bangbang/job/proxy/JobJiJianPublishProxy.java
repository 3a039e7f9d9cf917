/*
 * Fetches a list of salary options and posts it to the caller's handler tagged
 * JI_JIAN_PUBLISH_MONEY_LIST_ACTION. loadMoneyListData sends a GET request with no parameters to
 * GET_SALARY_DATA. On success the handler checks respCode, parses the respData text, checks
 * resultcode and turns each result entry into a JobSalaryVo with a string label and a string id.
 * Any non-zero code, parse error or network failure instead posts error code 800001 with a message
 * as data, so each request posts one entity.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobJiJianPublishProxy extends BaseProxy {

    public static final String JI_JIAN_PUBLISH_MONEY_LIST_ACTION = "ji_jian_publish_money_list_action";

    public JobJiJianPublishProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public void loadMoneyListData() {

        HttpClient hc = new HttpClient();

        String url = JobInterfaceConfig.GET_SALARY_DATA;

        // Created per call and made final so the anonymous handler can fill it and post it after
        // the response arrives. Setting the action up front means the error entities carry it too.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(JI_JIAN_PUBLISH_MONEY_LIST_ACTION);

        hc.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response = new String(responseBody);
                Logger.d(getTag(), "GET_SALARY_DATA:", response);
                try {
                    final JSONObject dataJson = new JSONObject(response);
                    // respCode is compared as an integer, while respData holds JSON text that has
                    // to be parsed a second time.
                    if (dataJson.getInt("respCode") == 0) {
                        final JSONObject jsonResp = new JSONObject(
                                dataJson.getString("respData"));
                        final ArrayList<JobSalaryVo> mArrayList = new ArrayList<JobSalaryVo>();
                        // result is read before resultcode is checked, so a failure response
                        // without a result array ends in the JSONException branch instead of
                        // reporting msg.
                        JSONArray resultDataArray = jsonResp
                                .getJSONArray("result");
                        // Every branch, including the error and exception branches, posts the
                        // entity through callback.
                        if (jsonResp.getInt("resultcode") == 0) {
                            for (int n = 0; n < resultDataArray.length(); n++) {
                                JobSalaryVo vo = new JobSalaryVo();
                                // Both fields are read as strings. If either is missing in any
                                // entry, JSONException drops the entries collected so far and the
                                // error entity is posted instead.
                                vo.setSalaryStr(resultDataArray.getJSONObject(n).getString(
                                        "salstring"));
                                vo.setSalaryId(resultDataArray.getJSONObject(n).getString(
                                        "salid"));
                                mArrayList.add(vo);
                            }
                            // Only data is set here; the error code keeps whatever value the new
                            // entity had.
                            entity.setData(mArrayList);
                            callback(entity);
                        } else {
                            entity.setErrorCode(800001);
                            // On a non-zero resultcode, the server's msg text becomes the data
                            // instead of the generic ResultCode message.
                            entity.setData(jsonResp.getString("msg"));
                            Logger.e(getTag(), "getResumeList response result error!");
                            callback(entity);
                        }
                    } else {
                        entity.setErrorCode(800001);
                        Logger.e(getTag(), "getResumeList response error!");
                        entity.setData(ResultCode
                                .getError(800001));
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

            // Records error 800001 on the entity and posts it, so a caller waiting on the
            // handler learns of a network failure.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                entity.setErrorCode(800001);
                Logger.e(getTag(), "getResumeList error!");
                entity.setData(ResultCode.getError(800001));
                callback(entity);

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Sets the code, then the data, then posts: the same three steps in the same order as the
     * error branches of loadMoneyListData.
     */
    private void setResponseAndCallback(ProxyEntity proxyEntity, int errorCode, Object errorData) {
        proxyEntity.setErrorCode(errorCode);
        proxyEntity.setData(errorData);
        callback(proxyEntity);
    }


}
