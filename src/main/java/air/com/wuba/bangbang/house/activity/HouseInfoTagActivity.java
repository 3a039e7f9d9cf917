/*
 * Shows a form for company name, real name and phone number, and returns the edited values to the
 * caller. Initial values come from intent extras, then from an entry saved for the current user,
 * and otherwise from the User profile plus an asynchronous phone lookup whose result arrives in
 * onResponse. The saved entry lives in shared preferences under MY_INFO_KEY plus the user id, as
 * the three fields and a trailing "end" joined by "&". checkMyInfo must run before saving or
 * clearing because it initializes mShareObject, which saveMyInfo and clearMyInfo use.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.proxy.HouseInfoTagProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房源标签界面
 * 
 */
public class HouseInfoTagActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener {

    /**
     * header 标签
     */
    private IMHeadBar mHeadBar;

    /**
     * Prefix of the shared-preferences key; the user's uid is appended so each account keeps its
     * own saved info.
     */
    public static final String MY_INFO_KEY = "myinfokey";

    /**
     * 返回信息的结果码
     */
    public static final int GET_INFO_RESULT_CODE = 184001;

    private IMEditText mCompany;

    private IMEditText mRealName;

    private IMEditText mPhoneNumber;

    private SharedPreferencesUtil mShareObject;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 手机号码
     */
    private String phoneNumber;

    private HouseInfoTagProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_info_tag_activity);
        mProxy = new HouseInfoTagProxy(getProxyCallbackHandler());
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Extras only seed the fields; setInfo replaces them with any locally saved values.
        if (intent.hasExtra("companyName")) {
            companyName = bundle.getString("companyName");
        }
        if (intent.hasExtra("realName")) {
            realName = bundle.getString("realName");
        }
        if (intent.hasExtra("phoneNumber")) {
            phoneNumber = bundle.getString("phoneNumber");
        }
        init();
    }

    /**
     * 初始化UI
     */
    private void init() {
        mHeadBar = (IMHeadBar)findViewById(R.id.house_info_tag_headbar);
        mCompany = (IMEditText)findViewById(R.id.info_tag_company_name);
        mRealName = (IMEditText)findViewById(R.id.info_tag_real_name);
        mPhoneNumber = (IMEditText)findViewById(R.id.info_tag_phone_number);

        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setOnBackClickListener(this);
        // 设置信息
        setInfo();
    }

    private void setInfo() {
        User user = User.getInstance();
        // 获取上一次输入的信息
        List<String> infoArr = checkMyInfo();
        Logger.d(getTag(), "获取本地信息：" + infoArr);
        Logger.d(getTag(), "拉取infoArr.size():" + infoArr.size());
        // checkMyInfo returns either an empty list or exactly three entries, so this branch means
        // a saved entry was found and it overrides the intent extras.
        if (infoArr.size() > 0 && infoArr.size() <= 3) {
            companyName = infoArr.get(0);
            realName = infoArr.get(1);
            phoneNumber = infoArr.get(2);
        }
        else if (StringUtils.isNullOrEmpty(companyName) && StringUtils.isNullOrEmpty(realName)
                && StringUtils.isNullOrEmpty(phoneNumber) && infoArr.size() == 0) {
            companyName = user.getCompanyName();
            realName = user.getUserRealName();
            mProxy.getPhoneNumber();
        }
        if (!StringUtils.isNullOrEmpty(companyName))
            mCompany.setText(companyName);
        if (!StringUtils.isNullOrEmpty(realName))
            mRealName.setText(realName);
        if (!StringUtils.isNullOrEmpty(phoneNumber))
            mPhoneNumber.setText(phoneNumber);
    }

    @Override
    public void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        Logger.trace("hos_pt_infoview_myinfo_save");

        // The result code is set even when every field is empty; the bundle then holds no extras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        companyName = mCompany.getText().toString();
        if (!StringUtils.isNullOrEmpty(companyName))
            bundle.putString("companyName", companyName);
        realName = mRealName.getText().toString();
        if (!StringUtils.isNullOrEmpty(realName))
            bundle.putString("realName", realName);
        phoneNumber = mPhoneNumber.getText().toString();
        if (!StringUtils.isNullOrEmpty(phoneNumber))
            bundle.putString("phoneNumber", phoneNumber);
        // 当前无信息执行清除操作，其他情况记录当前输入
        if (StringUtils.isNullOrEmpty(companyName) && StringUtils.isNullOrEmpty(realName)
                && StringUtils.isNullOrEmpty(phoneNumber)) {
            clearMyInfo();
        }
        else {
            List<String> infoArr = new ArrayList<String>();
            infoArr.add(companyName);
            infoArr.add(realName);
            infoArr.add(phoneNumber);
            // The "end" sentinel keeps a trailing empty field: String.split drops trailing empty
            // strings, so "A&B&" would give 2 parts, while "A&B&&end" gives the 4 that checkMyInfo
            // requires.
            infoArr.add("end");
            Logger.d(getTag(), "存储我的信息infoArr:" + infoArr);
            Logger.d(getTag(), "点击完成infoArr.size():" + infoArr.size());
            saveMyInfo(infoArr);
        }
        intent.putExtras(bundle);
        setResult(GET_INFO_RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity response) {
        String action = response.getAction();
        if (action.equals("GET_PHONE_NUMBER_RESULT")) {
            // Fills the phone field with the looked-up number; a failure response leaves the field
            // as it was.
            phoneNumber = response.getData().toString();
            mPhoneNumber.setText(phoneNumber);
        }
        else if (action.equals("GET_PHONE_NUMBER_FAIL")) {

        }
    }

    /**
     * 检查本地是否存有上次记忆的我的信息
     * 
     * @return
     */
    private List<String> checkMyInfo() {
        List<String> infoArr = new ArrayList<String>();
        try {
            // This assignment is what saveMyInfo and clearMyInfo later rely on, so this method
            // must run first.
            mShareObject = SharedPreferencesUtil.getInstance(this);
            User user = User.getInstance();
            String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
            String infoStr = mShareObject.getString(infoKey);
            Logger.d(getTag(), "infoStrA:" + infoStr);
            if (!StringUtils.isNullOrEmpty(infoStr)) {
                String[] arr = infoStr.split("&");
                // Exactly four parts are required, the fourth being the "end" sentinel; for
                // example "A&B&C&end" yields [A, B, C]. A field that itself contains "&" changes
                // the count, so the entry is ignored.
                if (arr != null && arr.length == 4)
                    infoArr = Arrays.asList(arr).subList(0, 3);
            }
            Logger.d(getTag(), "infoArrA:" + infoArr);
        }
        catch (Exception e) {
            Logger.d(getTag(), "获取本地我的信息异常");
        }
        return infoArr;
    }

    /**
     * 当前点击完成后保存我的信息到本地
     * 
     * @param arr 信息数组
     */
    private void saveMyInfo(List<String> arr) {
        try {
            User user = User.getInstance();
            String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
            Logger.d(getTag(), "infoArrB:" + arr);
            // subList(0, size) spans the whole list, so all four entries, including "end", are
            // joined with "&".
            String infoStr = StringUtils.join(arr.subList(0, arr.size()), "&");
            Logger.d(getTag(), "infoStrB:" + infoStr);
            mShareObject.setString(infoKey, infoStr);
        }
        catch (Exception e) {
            Logger.d(getTag(), "保存我的信息到本地异常");
        }
    }

    /**
     * 在"我的信息"无内容的情况下清除本地记录
     */
    private void clearMyInfo() {
        User user = User.getInstance();
        String infoKey = MY_INFO_KEY + String.valueOf(user.getUid());
        mShareObject.setString(infoKey, "");
    }
}
