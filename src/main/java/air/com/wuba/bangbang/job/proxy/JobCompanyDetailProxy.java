/*
 * Loads and saves an employer's company profile over HTTP and reports each outcome by passing a
 * ProxyEntity, tagged with one of the action strings below, to callback. The option lists for
 * industry, property, welfare and size go through loadData and getEntityFromListDataStr, while
 * getGridDatas fetches the job-type grid on its own path. getCompanyInfo caches the parsed profile
 * in mCompanyInfoVo; saveCompanyArea and saveJobCompanyPictureUrls edit that cache and
 * saveCompanyIntro posts it, so a profile must be cached first. getDetailListData builds the
 * settings rows whose fixed positions setCompanyListValue fills, and the selection helpers cap
 * choices at mLimitNum.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.ImageUploader;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyTypeVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCompanyDetailProxy extends BaseProxy {

    /**
     * Every ProxyEntity sent to callback carries one of these action strings, so the receiver can
     * tell which request an answer belongs to.
     */
    public final static String ACTION_GET_COMPANY_HY = "air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_company_hy";

    public final static String ACTION_GET_COMPANY_PROPERTY = "action_get_company_property";

    public final static String ACTION_GET_WELFARE_DATA = "air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_welfare_data";

    public final static String ACTION_GET_COMPANY_SIZE_DATA = "air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_companysize_data";

    public final static String ACTION_SET_COMPANY_INFO = "air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_set_company_info";

    public final static String ACTION_GET_COMPANY_INFO = "air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_company_info";

    public final static String ACTION_UPLOAD_PIC = "ir.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_upload_pic";

    public final static String ACTION_GET_JOB_TYPE_LIST = "action_get_job_type_list";

    /**
     * Taken once when the proxy is built; getGridDatas and getCompanyName read this field, while
     * most other requests call User.getInstance() again.
     */
    private User user = User.getInstance();

    /**
     * Upper bound on how many list items setHyArrayValue lets be selected at once; the default of
     * 1 makes the lists single-choice.
     */
    private int mLimitNum = 1;

    /**
     * Settings rows filled by getDetailListData; setCompanyListValue addresses them by fixed
     * index, so the row order there must not change.
     */
    public ArrayList<SettingEntity> mArrayList = new ArrayList<SettingEntity>();
    /**
     * Row that setCurrEntityValue writes into; callers assign it directly, and while it is null
     * that method does nothing.
     */
    public SettingEntity currEntity;

    /**
     * Cached profile shared by the fetch, edit and save methods; it stays null until
     * getCompanyInfo succeeds or getCompanyInfoVo or setCompanyInfoVo is called.
     */
    private JobCompanyInfoVo mCompanyInfoVo;

    public int getmLimitNum() {
        return mLimitNum;
    }

    public void setmLimitNum(int nLimit) {
        mLimitNum = nLimit;
    }

    public JobCompanyDetailProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public JobCompanyDetailProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * Returns an empty string instead of null when there is no user or job user info.
     */
    public String getCompanyName() {

        if (user == null || user.getJobUserInfo() == null)
            return "";
        return user.getJobUserInfo().getCompanyname();
    }

    // 获得设置项目
    public void getDetailListData() {
        // Rows 0, 5 and 9 are section headers; the editable rows sit at 1–4, 6–8 and 10–11. Each
        // call appends twelve more rows, so calling it twice would shift the indices
        // setCompanyListValue relies on.
        mArrayList.add(new SettingEntity("公司信息"));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_wsyj)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_sshy)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsxz)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsgm)));
        mArrayList.add(new SettingEntity("职位信息"));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsfl)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_xxdz)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.setting_job_company_gsjj)));
        mArrayList.add(new SettingEntity("联系方式"));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.comm_linkman)));
        mArrayList.add(new SettingEntity(mContext.getResources().getString(R.string.comm_linkphone)));
    }

    /**
     * 获得list页面的Grid数据（职位类别列表）
     */
    public void getGridDatas() {
        // The entity starts with error code 0, and every failure path replaces it with 800002, so
        // the receiver sees only success or 800002.
        HttpClient httpClient = new HttpClient(true);
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_GET_JOB_TYPE_LIST);
        entity.setErrorCode(0);

        String requestUrl = JobInterfaceConfig.JOB_GET_JOB_TYPE_LIST + "?uid=" + user.getUid();
        httpClient.get(requestUrl, null, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String respString = new String(responseBody);
                try {
                    JSONObject respJsonObject = new JSONObject(respString);
                    if (respJsonObject.getInt("respCode") == 0) {
                        // respData is read as text and parsed a second time as its own JSON object
                        // before resultcode is checked.
                        JSONObject respDataJsonObject = new JSONObject(respJsonObject.getString("respData"));
                        if (respDataJsonObject.getInt("resultcode") == 0) {
                            ArrayList<JobCompanyTypeVo> al = new ArrayList<JobCompanyTypeVo>();
                            JSONArray jarr = respDataJsonObject.getJSONArray("result");
                            Logger.d(mTag, jarr.toString());
                            // Each result element becomes a JobCompanyTypeVo from its name and id;
                            // optString and optInt give defaults for missing keys rather than
                            // throwing.
                            for (int j = 0; j < jarr.length(); j++) {
                                JobCompanyTypeVo hm = new JobCompanyTypeVo();
                                JSONObject jsonReult = jarr.optJSONObject(j);
                                hm.setName(jsonReult.optString("name"));
                                hm.setId(jsonReult.optInt("id"));
                                al.add(hm);
                            }
                            entity.setData(al);
                        } else {
                            entity.setErrorCode(800002);
                        }
                    } else {
                        entity.setErrorCode(800002);
                    }
                    // Called once per response, whether parsing succeeded or either code was
                    // nonzero; the catch block covers the case where parsing throws.
                    callback(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(800002);
                    callback(entity);
                }
                // Runs after callback, so the raw body is logged even when parsing failed.
                Logger.d(JobCompanyDetailProxy.this.getTag(), respString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getCharset(), "fail");
                // Network failures get the same 800002 code as bad responses, with no data
                // attached.
                entity.setErrorCode(800002);
                callback(entity);
            }
        });
    }

    // 更新右边文字
    public void setCurrEntityValue(String text) {

        // Lets a text update arrive before any row is chosen without throwing.
        if (currEntity != null) {
            currEntity.setRightTitle(text);
        }
    }

    /**
     * 获得公司所属行业
     */
    public void getCompanyHyData() {
        loadData(JobInterfaceConfig.GET_COMPANY_INDUSTRY, ACTION_GET_COMPANY_HY);

    }

    /**
     * 公司所属行业最大值判.
     *
     * @param data  当前值.
     * @param isSet 是否设定为选中状态.
     * @param arr   数组.
     * @return true又增减或false.
     */
    public boolean setHyArrayValue(JobCompanyItemDataVo data, boolean isSet, ArrayList<JobCompanyItemDataVo> arr) {
        // Returns true only when a selection is added. Deselecting always returns false even
        // though it changes the item, so callers cannot use the result to detect removals.
        boolean isChange = false;
        if (isSet) {
            int nSelectedCount = 0;
            int nSize = arr.size();
            for (int i = 0; i < nSize; i++) {
                if (arr.get(i).getSelected()) {
                    nSelectedCount++;
                }
            }

            // The count includes data itself if it is already selected. With mLimitNum 1: if
            // nothing is selected, data is selected and true is returned; if one item is selected,
            // nothing changes and false is returned.
            if (nSelectedCount < mLimitNum) {
                data.setSelected(true);
                isChange = true;
            }
        } else {
            // Deselection happens regardless of the limit.
            data.setSelected(false);
        }
        return isChange;
    }

    /**
     * 清空一个数组所有选中状态.
     *
     * @param arr .
     */
    public void clearSelected(ArrayList<JobCompanyItemDataVo> arr) {
        // Used to reset a list before a new choice is made under the limit.
        int nSize = arr.size();
        for (int i = 0; i < nSize; i++) {
            arr.get(i).setSelected(false);
        }
    }

    /**
     * 获得一个数组的管理Id和name列表.
     *
     * @param arr .
     * @return HashMap ,其值又两个list Ids和Names .
     */
    public HashMap<String, ArrayList<String>> getHyArrayValue(ArrayList<JobCompanyItemDataVo> arr) {
        // The map holds two parallel lists under the keys "ids" and "names", in list order.
        // Example: if items 0 and 2 are selected, ids is [id0, id2] and names is [data0, data2].
        // When nothing is selected, both lists are empty.
        int nSize = arr.size();
        HashMap<String, ArrayList<String>> hm = new HashMap<String, ArrayList<String>>();

        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();

        hm.put("ids", ids);
        hm.put("names", names);

        for (int i = 0; i < nSize; i++) {
            if (arr.get(i).getSelected()) {
                ids.add(arr.get(i).getId());
                names.add(arr.get(i).getData());
            }
        }
        return hm;
    }

    // 得到选中的行业在列表中的位置
    public ArrayList<Integer> getSelectedHyList(ArrayList<JobCompanyItemDataVo> arr) {
        // Returns the positions of the selected items in ascending order, for example [0, 2]; the
        // list is empty when nothing is selected.
        ArrayList<Integer> list = new ArrayList<Integer>();
        int nSize = arr.size();
        for (int i = 0; i < nSize; i++) {
            if (arr.get(i).getSelected()) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 获得单位性质.
     */
    public void getCompanyProperty() {
        loadData(JobInterfaceConfig.GET_COMPANY_PROPERTY, ACTION_GET_COMPANY_PROPERTY);
    }

    /**
     * 获得福利情况.
     */
    public void getJobWelfare() {
        loadData(JobInterfaceConfig.GET_WELFARE_DATA, ACTION_GET_WELFARE_DATA);
    }

    public JobCompanyInfoVo getCompanyInfoVo() {
        // Creates an empty profile on first use so callers always get a non-null object, which
        // saveCompanyIntro then relies on.
        if (mCompanyInfoVo == null) {
            mCompanyInfoVo = new JobCompanyInfoVo();
        }
        return mCompanyInfoVo;
    }

    public void setCompanyInfoVo(JobCompanyInfoVo vo) {
        mCompanyInfoVo = vo;
    }

    /**
     * 获取公司信息详情
     */
    public void getCompanyInfo() {
        // Unlike the list loaders, this request sends uid as a request parameter rather than
        // building it into the URL.
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", User.getInstance().getUid());
        final ProxyEntity entity = new ProxyEntity();

        entity.setAction(JobCompanyDetailProxy.ACTION_GET_COMPANY_INFO);

        httpClient.get(JobInterfaceConfig.GET_COMPANY_INFO, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataString = new String(responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    // Both respCode and resultcode must be 0. Otherwise no data is set and only
                    // the action is explicitly set; the error code keeps ProxyEntity's default.
                    if (jsonObject.getInt("respCode") == 0) {
                        String respString = jsonObject.getString("respData");
                        Logger.d(mTag, respString);
                        JSONObject respJsonObject = new JSONObject(respString);
                        if (respJsonObject.getInt("resultcode") == 0) {
                            JSONObject resultJsonObject = respJsonObject.getJSONObject("result");
                            // Replaces the shared cache, so any unsaved edits to the previous
                            // profile are discarded.
                            mCompanyInfoVo = new JobCompanyInfoVo(resultJsonObject);
                            entity.setErrorCode(0);
                            entity.setData(mCompanyInfoVo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so callback is also made when parsing throws.
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A network failure also reports error code 0, but with null data; receivers must
                // check the data to tell this apart from success.
                entity.setData(null);
                entity.setErrorCode(0);
                callback(entity);
            }
        });
    }

    // 设置title对应的值
    public void setCompanyListValue(ArrayList<SettingEntity> list, JobCompanyInfoVo vo) {
        // A type of "其他" is shown as an empty row, the same as a null type.
        if (vo.type != null && !vo.type.equals("其他")) {
            list.get(1).setRightTitle(vo.type);
        } else {
            list.get(1).setRightTitle("");
        }
        // The list needs at least 12 rows in the order built by getDetailListData; the header rows
        // 0, 5 and 9 are skipped.
        list.get(2).setRightTitle(vo.industry);
        list.get(3).setRightTitle(vo.property);
        list.get(4).setRightTitle(vo.size);
        list.get(6).setRightTitle(vo.welfare);
        list.get(7).setRightTitle(vo.address);
        list.get(8).setRightTitle(vo.summary);
        list.get(10).setRightTitle(vo.contact);
        list.get(11).setRightTitle(vo.phone);
    }

    /**
     * 保存信息
     */
    public void saveCompanyIntro() {
        // mCompanyInfoVo is read directly, not through getCompanyInfoVo, so a profile must already
        // be cached before this is called.
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", User.getInstance().getUid());
        // The cached profile's ids are sent, not the display names that setCompanyListValue shows.
        params.put("typeid", mCompanyInfoVo.typeid);
        params.put("entTrade", mCompanyInfoVo.industryid);
        params.put("entType", mCompanyInfoVo.propertyid);
        params.put("sizeid", mCompanyInfoVo.sizeid);
        params.put("welfareid", mCompanyInfoVo.welfareid);
        params.put("identical", mCompanyInfoVo.syncWelfare);
        params.put("summary", mCompanyInfoVo.summary);
        params.put("sqid", mCompanyInfoVo.sqid);
        params.put("contast", mCompanyInfoVo.contact);
        params.put("phone", mCompanyInfoVo.phone);
        params.put("appmac", AndroidUtil.getLocalMacAddress(mContext));

        // Address, city, local id and coordinates are sent only when an area has been set, for
        // example by saveCompanyArea.
        if (mCompanyInfoVo.area != null) {
            params.put("address", mCompanyInfoVo.area.address);
            params.put("cityid", mCompanyInfoVo.area.cityId);
            params.put("localid", mCompanyInfoVo.area.getUploadSqID());
            params.put("longitude", mCompanyInfoVo.area.longitude);
            params.put("latitude", mCompanyInfoVo.area.latitude);
        }

        // Holds whatever saveJobCompanyPictureUrls last stored.
        params.put("urls", mCompanyInfoVo.urls);

        final ProxyEntity entity = new ProxyEntity();

        entity.setAction(JobCompanyDetailProxy.ACTION_SET_COMPANY_INFO);

        httpClient.post(JobInterfaceConfig.SET_COMPANY_INFO, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataString = new String(responseBody);
                Logger.d(JobCompanyDetailProxy.this.getTag(), dataString);
                // The code starts as 800000 and becomes 0 only when every check below passes, so
                // any nonzero code or parse error reports 800000.
                entity.setErrorCode(800000);
                try {
                    JSONObject jsonObject = new JSONObject(dataString);
                    if (jsonObject.getInt("respCode") == 0) {
                        String respString = jsonObject.getString("respData");
                        JSONObject respJsonObject = new JSONObject(respString);
                        if (respJsonObject.getInt("resultcode") == 0) {
                            JSONObject resultJsonObject = respJsonObject.getJSONObject("result");
                            // Success needs respCode 0, resultcode 0 and result.success 1; the
                            // data is then the server's resultmsg text.
                            if (resultJsonObject.getInt("success") == 1) {
                                entity.setErrorCode(0);
                                entity.setData(respJsonObject.getString("resultmsg"));
                                JobUserInfo jobUserInfo = User.getInstance().getJobUserInfo();
                                if (jobUserInfo != null) {
                                    // Stores the returned companyper in the shared user info,
                                    // defaulting to "0" when the server omits it.
                                    jobUserInfo.setCompanyper(resultJsonObject.optString("companyper", "0"));
                                    User.getInstance().setJobUserInfo(jobUserInfo);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setData(null);
                // A network failure reports the same 800000 code as a rejected save, with null
                // data.
                entity.setErrorCode(800000);
                callback(entity);
            }
        });
    }

    public void saveCompanyArea(JobAreaVo areaVo) {

        // The area is replaced whenever company info is present, and sqid is updated only for a
        // non-null new area.
        if (mCompanyInfoVo != null) {

            mCompanyInfoVo.area = areaVo;
            if (areaVo != null) {
                mCompanyInfoVo.sqid = areaVo.getUploadSqID();
            }
        }

    }

    public void saveJobCompanyPictureUrls(String urls) {
        // Ignored when no profile is cached; the value goes out as the urls parameter in
        // saveCompanyIntro.
        if (mCompanyInfoVo != null) {
            mCompanyInfoVo.urls = urls;
        }
    }

    /**
     * 公司规模
     */
    public void getCompanySize() {
        // Shares loadData with the industry, property and welfare lists; only the URL and action
        // differ.
        loadData(JobInterfaceConfig.GET_COMPANY_SIZE, ACTION_GET_COMPANY_SIZE_DATA);
    }

    private void loadData(String url, final String actionStr) {
        ProxyEntity entity = new ProxyEntity();
        HttpClient hc = new HttpClient(true);
        User user = User.getInstance();

        // Builds the query by hand: uid followed by a fixed src=12.
        String s = url + "?uid=" + user.getUid();

        s += "&src=12";

        hc.get(s, new HttpResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures carry ResultCode's message for 800000 as data, and the action is
                // attached only here, just before callback.
                entity.setErrorCode(800000);
                entity.setData(ResultCode.getError(800000));
                entity.setAction(actionStr);
                callback(entity);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = new String(responseBody);

                // Parsing happens on the success path, and the returned entity already carries its
                // action.
                callback(getEntityFromListDataStr(msg, actionStr));
            }

        });
    }

    private ProxyEntity getEntityFromListDataStr(String msg, String action) {
        // Always returns an entity with its action set. Success gives error code 0 and a list of
        // JobCompanyItemDataVo; every other outcome gives 800001.
        ArrayList<JobCompanyItemDataVo> vArr = new ArrayList<JobCompanyItemDataVo>();
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        try {
            JSONObject jo = new JSONObject(msg);
            if (jo.getInt("respCode") == 0) {

                String jobJson = jo.getString("respData");
                JSONObject jobData = new JSONObject(jobJson);
                if (jobData.getInt("resultcode") == 0) {
                    JSONArray jarr = jobData.getJSONArray("result");
                    for (int i = 0; i < jarr.length(); i++) {
                        // The cast throws if an element is not an object; the outer catch turns
                        // that into an 800001 result.
                        JSONObject o = (JSONObject) jarr.get(i);
                        JobCompanyItemDataVo vo = new JobCompanyItemDataVo();

                        // 福利数据的字段名与其他列表不同
                        if (action.equals(ACTION_GET_WELFARE_DATA)) {
                            vo.setId(o.getString("welfareid"));
                            vo.setData(o.getString("welfarestring"));
                        } else {
                            vo.setId(o.getString("id"));
                            vo.setData(o.getString("name"));
                        }
                        vArr.add(vo);
                    }
                    // An empty result array still counts as success and yields an empty list.
                    entity.setErrorCode(0);
                    entity.setData(vArr);
                } else {
                    // A nonzero resultcode reports 800001, with data read from the outer response
                    // object.
                    entity.setData(jo.getString("resutmsg"));
                    entity.setErrorCode(800001);
                }
            } else {
                entity.setData(jo.getString("respData"));
                entity.setErrorCode(800001);
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any exception, including a missing key from getString, ends here with ResultCode's
            // message for 800001.
            entity.setData(ResultCode.getError(800001));
            entity.setErrorCode(800001);

        }

        return entity;
    }

    public void uploadImage(final String path, boolean isChanged) {
        if (!isChanged && path.contains("http://")) {
            final ProxyEntity entity = new ProxyEntity();
            entity.setAction(ACTION_UPLOAD_PIC);
            entity.setErrorCode(0);
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            list.add(path);
            entity.setData(list);
            callback(entity);
            return;
        }
        // The picture is compressed asynchronously, with 512 passed for both dimensions, before it
        // is uploaded; the rest runs in the result callback.
        CompressUtils.getCompressedBitmapFileAsyc(path, 512.0F, 512.0F,
                new CompressUtils.ICompressImageCompleteResult() {
                    @Override
                    public void onResult(File file) {
                        final ProxyEntity entity = new ProxyEntity();
                        entity.setAction(ACTION_UPLOAD_PIC);
                        FileInputStream fin = null;
                        try {
                            fin = new FileInputStream(file);
                            // An empty or unreadable compressed file reports error code 100 and
                            // skips the upload. The stream is opened only for this check and is
                            // closed in finally on every path.
                            if (fin.available() <= 0) {
                                entity.setErrorCode(100);
                                callback(entity);
                                return;
                            }
                        } catch (IOException e) {
                            entity.setErrorCode(100);
                            callback(entity);
                            return;
                        } finally {
                            try {
                                if (fin != null) {
                                    fin.close();
                                }
                            } catch (IOException e) {

                            }

                        }

                        // Uploads under "/bidding/big/". Errors report 500000 with the local path
                        // twice; completion reports code 0 with [local path, returned uri].
                        new ImageUploader(file, new ImageUploader.ImageUploaderStateChangeHandler() {
                            @Override
                            public void OnUploadError() {
                                final ProxyEntity entity = new ProxyEntity();
                                entity.setAction(ACTION_UPLOAD_PIC);
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(path);
                                list.add(path);
                                entity.setData(list);
                                entity.setErrorCode(500000);
                                callback(entity);
                            }

                            @Override
                            public void OnStartUpload() {
                            }

                            @Override
                            public void OnUploadComplete(String uriPath) {
                                // The second item is the uploaded image's location, which replaces
                                // the local path.
                                final ProxyEntity entity = new ProxyEntity();
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(path);
                                list.add(uriPath);
                                entity.setData(list);
                                entity.setErrorCode(0);
                                entity.setAction(ACTION_UPLOAD_PIC);
                                callback(entity);
                            }
                        }, "/bidding/big/");
                    }
                });

    }

}
