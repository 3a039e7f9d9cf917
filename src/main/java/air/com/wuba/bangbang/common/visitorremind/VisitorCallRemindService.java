/*
 * Shows a reminder screen about an incoming caller once the call is idle and the number's lookup
 * has returned. onCreate registers for NewNotify events and asks VisitorCallRemindServiceProxy for
 * stored customers, which arrive in onResponse. The number reaches the service in one of two ways.
 * Through onStartCommand, a type 1 command carries the number and a later type 0 command marks the
 * call idle; through notifyCallback, this path is used when the user's industry ID is 4.
 * getInfoWithPPU logs in first if there is no PPU, then getVisitorInfo matches the number against
 * customers and queries a remote check. The flags http_get_visitor_info_isback and call_state_idle
 * let whichever of those two events comes second call start_Dialog, which resets them and stops
 * the service.
 */
package air.com.wuba.bangbang.common.visitorremind;

import air.com.wuba.bangbang.common.BaseService;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.VisitorCallRemindActivity;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class VisitorCallRemindService extends BaseService implements INotify {

    public static final String VISITOR_CALL_REMIND_SERVICE_NOTIFY = "visitor_call_remind_service_notify";
    public static final String JOB_PHONE_DIALOG_ON = "job_phone_dialog_on";
    public static final String JOB_PHONE_DIALOG_OFF = "job_phone_dialog_off";

    /**
     * from and title are filled from a positive remote answer and passed to the activity
     * unchanged.
     */
    public String from = "";
    public String title = "";
    public String incomingNum = "";
    /**
     * Set true once the HTTP callback has run, whether it succeeded or failed.
     */
    public boolean http_get_visitor_info_isback = false;
    public boolean call_state_idle = false;

    private static final String TAG = "VisitorCallRemmindService";
    private HttpLoginProxy mHttpLoginProxy;

    private ArrayList<CustomerEntity> cList;

    private VisitorCallRemindServiceProxy mProxy;

    /**
     * Set to 240 at the start of each lookup and to 241 or 242 after a positive remote answer. It
     * is sent as the "type" extra.
     */
    private int currentType;

    private CustomerEntity customerEntity;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        http_get_visitor_info_isback = false;
        call_state_idle = false;
        NewNotify.getInstance().registerNotify(VISITOR_CALL_REMIND_SERVICE_NOTIFY, this);
        mProxy = new VisitorCallRemindServiceProxy(getProxyCallbackHandler(), this);
        mProxy.getCustomer();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // For industry ID 4, start commands are ignored and numbers come only through
        // notifyCallback.
        if (User.getInstance().getIndustryID() != 4) {
            // A missing extra gives -1, which matches neither branch.
            int type = intent.getIntExtra("type", -1);
            // Cleared on every command, so only a type 0 command marks the call idle.
            call_state_idle = false;
            if (type == 1) {
                incomingNum = intent.getStringExtra("incomingNum");
                getInfoWithPPU();

            } else if (type == 0) {

                call_state_idle = true;

                // If the lookup is still pending, call_state_idle stays true and the HTTP callback
                // opens the dialog when it returns.
                if (http_get_visitor_info_isback) {
                    start_Dialog();
                }

            }

        }
        return START_NOT_STICKY;
    }

    private void getInfoWithPPU() {
        String ppu = User.getInstance().getPPU();
        // With no PPU, the lookup waits for login: a successful login response in onResponse leads
        // to getVisitorInfo.
        if ("".equals(ppu)) {
            handleLogin();
        } else {
            getVisitorInfo();
        }
    }

    private void handleLogin() {
        mHttpLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
        UserInfo userinfo = mHttpLoginProxy.getHistoryUserInfo();
        String account = userinfo.getAccount();
        String password = userinfo.getPassword();
        boolean isautologin = userinfo.getIsautologin();
        int industryid = -1;
        try {
            // A missing or non-numeric industry ID leaves -1, which blocks auto-login.
            industryid = Integer.parseInt(userinfo.getIndustryid());
        } catch (Exception e) {
        }
        // If any condition fails, no request is sent, so nothing further happens for this number.
        if (!StringUtils.isNullOrEmpty(account) && !StringUtils.isNullOrEmpty(password) && industryid != -1 && isautologin) {
            Logger.d(getClass().getSimpleName(), "开始自动登录，当前用户：", account);
            mHttpLoginProxy.checkBind(account, industryid, 4, password);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public void start_Dialog() {

        // With type 240 (no positive remote answer) and no matched customer, the service stops
        // without a dialog.
        if (currentType == 240) {
            if (customerEntity == null) {
                stopSelf();
                return;
            }
        }
        Intent intentv = new Intent(getBaseContext(), VisitorCallRemindActivity.class);
        intentv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentv.putExtra("from", from);
        intentv.putExtra("title", title);
        // A number with no matching customer becomes an entity that carries only the phone.
        if (customerEntity == null) {
            customerEntity = new CustomerEntity();
            customerEntity.setPhone(incomingNum);
        }
        intentv.putExtra("customer", customerEntity);
        intentv.putExtra("type", currentType);
        getApplication().startActivity(intentv);
        // The flags are reset so that the next call starts from scratch.
        call_state_idle = false;
        http_get_visitor_info_isback = false;
        Logger.trace(CommonReportLogData.VISITOR_CALL_REMIND_DIALOG_SHOW);
        stopSelf();
    }

    @Override
    public void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        int responseCode = entity.getErrorCode();
        if (action.equals("air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
            Logger.d(getTag(), "登录服务返回处理结果：", responseCode);
            if (responseCode == 0) {
                // The data string is passed on, but loginSuccess ignores it and simply starts the
                // lookup.
                loginSuccess(entity.getData().toString());
            }
        } else if (VisitorCallRemindServiceProxy.SELECT_CUSTOMER_RESULT.equals(action)) {
            if (responseCode == 0) {
                // The list is matched against the current incomingNum as soon as it arrives.
                cList = (ArrayList<CustomerEntity>) entity.getData();

                visitorIsCustomer();
            }
        }
    }

    /**
     * Takes the first stored customer whose phone equals incomingNum exactly. With the proxy's
     * newest-first order, that is the most recently modified one. When nothing matches,
     * customerEntity keeps its previous value.
     */
    private boolean visitorIsCustomer() {
        if (cList != null && cList.size() > 0) {
            for (CustomerEntity s : cList) {
                if (incomingNum.equals(s.getPhone())) {
                    customerEntity = s;
                    return true;
                }

            }

            return false;
        }

        return false;
    }

    private void getVisitorInfo() {

        currentType = 240;
        // If the proxy has not answered yet, cList is null and no customer is matched.
        visitorIsCustomer();

        // When the call is already idle, the remote check is skipped and the dialog path runs at
        // once with type 240. The service therefore stops unless a customer was matched.
        if (call_state_idle) {
            start_Dialog();
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", incomingNum);
            HttpClient httpClient = new HttpClient();

            httpClient.get("https://api.example/misc/guest/check", params, new HttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = new String(responseBody);

                    // Set before parsing, so a later idle command still reaches start_Dialog even
                    // if parsing fails.
                    http_get_visitor_info_isback = true;
                    Log.d(getTag(), "mobile=" + incomingNum + " " + "  str=" + str);

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String respCode = jsonObject.getString("respCode");

                        // Example: with respCode "0" and type "1", a matched customer gives 241
                        // and an unmatched number gives 242. Any other answer shows the dialog
                        // only for a matched customer.
                        if ("0".equals(respCode)) {
                            JSONObject respData = jsonObject.getJSONObject("respData");
                            String type = respData.getString("type");
                            if ("1".equals(type)) {
                                from = respData.getString("from");
                                title = respData.getString("title");

                                if (customerEntity != null) {
                                    currentType = 241;
                                } else {
                                    currentType = 242;
                                }

                                if (call_state_idle) {
                                    start_Dialog();
                                }
                            } else {

                                if (customerEntity != null) {
                                    if (call_state_idle) {
                                        start_Dialog();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON, or lacks a field, is handled like a
                        // negative answer.
                        if (customerEntity != null) {
                            if (call_state_idle) {
                                start_Dialog();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // After a failure, only a matched customer can produce the dialog, either now
                    // or from a later idle command.
                    http_get_visitor_info_isback = true;
                    if (customerEntity != null) {
                        if (call_state_idle) {
                            start_Dialog();
                        }
                    }
                }
            });
        }
    }

    private void loginSuccess(String aciton) {
        getVisitorInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NewNotify.getInstance().removeNotify(VISITOR_CALL_REMIND_SERVICE_NOTIFY, this);
        if (null != mHttpLoginProxy) {
            mHttpLoginProxy.destroy();
        }

    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        // Only users with industry ID 4 are handled here. For everyone else the event is ignored.
        if (User.getInstance().getIndustryID() == 4) {
            if (entity.getKey().equals(VisitorCallRemindService.VISITOR_CALL_REMIND_SERVICE_NOTIFY)) {
                String Job_Dialog_Show = entity.getObject().toString();
                // Because idle is set before the lookup, getVisitorInfo takes its idle branch and
                // shows the dialog without the remote check.
                call_state_idle = true;
                if (JOB_PHONE_DIALOG_OFF.equals(Job_Dialog_Show)) {
                    incomingNum = entity.getCmd();
                    getInfoWithPPU();
                } else {
                    // Any value other than JOB_PHONE_DIALOG_OFF stops the service.
                    stopSelf();
                }
            }

        }

    }

}
