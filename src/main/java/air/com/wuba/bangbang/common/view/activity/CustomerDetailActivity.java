/*
 * Shows one customer card (display name, phone, source, demand, remark) and its follow-up
 * timeline, built from whichever customer extra the launching intent carries. onCreate runs init,
 * which binds the views and fills them through initCustomerDetail and then initFollowRecordView,
 * and only afterwards creates the two proxies. Their replies come back through the base class's
 * proxy callback handler into onResponse. Editing, adding a follow record and deleting all lead
 * away from this page and finish it. Editing and adding a record reuse the original launching
 * intent, so its extras travel on to AddCustomerActivity.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.FollowRecordEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.vo.CrmPostVo;
import air.com.wuba.bangbang.common.proxy.CustomerDetailProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.SelectHouseProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.CustomerFragment;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddFollowRecordActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.SelectHouseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * function:客户卡片详情页面
 */
public class CustomerDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener, IActionSheetListener, View.OnClickListener {
    private CustomerDetailProxy mProxy;
    private SelectHouseProxy mInfosProxy;
    /**
     * Result code that onActivityResult acts on; its value 1 is the same number
     * onAddCustomerDiaryClick passes as its request code.
     */
    public static final int ADD_FOLLOW_RECORD_REQUEST = 0x001;
    private IMHeadBar mCustomerDetailHeadBar;
    /**
     * display
     */
    private TextView mCallTextView;
    private TextView mPhoneTextView;
    private TextView mMemoTextView;
    private TextView mSourceTextView;
    private TextView mRequirementTextView;
    private LinearLayout mFollowLinearLayout;
    private ImageView mCallImageView;
    //passed by intent
    private Intent mIntent;
    /**
     * Set only when the intent carries CALL_RECORD_ENTITY; initCustomerDetail also uses whether it
     * is null to choose the remark of the placeholder follow record.
     */
    private ContactEntity mEntity;
    /**
     * Never null once initCustomerDetail has run; rows are shown in reverse list order because
     * addFollowEvent inserts each one at the top.
     */
    ArrayList<FollowRecordEntity> mFollowList;
    /**
     * actionsheet options
     */
    private String[] mEditOption;
    private Button mAddFollowRecordButton;
    private Button mSendShortMessageButton;

    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_customer_detail);
        // init only reads the intent and binds views, so it can run before the proxies exist; it
        // must run first because onClick and onResponse read the views it binds.
        init();
        mProxy = new CustomerDetailProxy(getProxyCallbackHandler(), this);
        mInfosProxy = new SelectHouseProxy(getProxyCallbackHandler());
    }

    private void init() {
        resources = getResources();
        mCustomerDetailHeadBar = (IMHeadBar) findViewById(R.id.common_customer_detail_headbar);
        mCustomerDetailHeadBar.setOnBackClickListener(this);
        mCustomerDetailHeadBar.setOnRightBtnClickListener(this);
        Button rightButton = (Button) mCustomerDetailHeadBar.findViewById(R.id.head_bar_right_button);
        rightButton.setBackgroundResource(R.drawable.normal_headbar_right_button_background);
        mCallTextView = (TextView) findViewById(R.id.common_customer_detail_call_text_tv);
        mSourceTextView = (TextView) findViewById(R.id.common_customer_detail_source);
        mPhoneTextView = (TextView) findViewById(R.id.common_customer_detail_phone_text_tv);
        mRequirementTextView = (TextView) findViewById(R.id.common_customer_detail_requirement_text_tv);
        mMemoTextView = (TextView) findViewById(R.id.common_customer_detail_memo_text_tv);
        mEditOption = resources.getStringArray(R.array.customer_detail);
        mFollowLinearLayout = (LinearLayout) findViewById(R.id.common_customer_detail_follow_rl);
        mCallImageView = (ImageView) findViewById(R.id.common_customer_detail_phone_iv);
        mCallImageView.setOnClickListener(this);
        mAddFollowRecordButton = (Button)findViewById(R.id.common_add_follow_record_bt);
        mAddFollowRecordButton.setOnClickListener(this);
        mSendShortMessageButton = (Button)findViewById(R.id.common_send_short_message_bt);
        mSendShortMessageButton.setOnClickListener(this);
        // Order matters: initCustomerDetail guarantees mFollowList is non-null, which
        // initFollowRecordView needs before it calls size().
        initCustomerDetail();
        initFollowRecordView();
    }

    /**
     * function:初始化客户信息
     */
    private void initCustomerDetail() {
        mIntent = getIntent();
        //被动加入客户卡片，有跟进信息
        if (mIntent.getSerializableExtra("CALL_RECORD_ENTITY") != null) {
            mEntity = (ContactEntity) getIntent().getSerializableExtra("CALL_RECORD_ENTITY");
            String name=mEntity.getName();
            String phone=mEntity.getNumber();
            if(!StringUtils.isNullOrEmpty(name)){
                // A blank name falls back to the phone number, so the title line is never left
                // empty when a number exists.
                mCallTextView.setText(name);
            }
            else{
                mCallTextView.setText(phone);
            }
            mPhoneTextView.setText(phone);
            // Default source for contact imports; it is replaced when the contact already has a
            // CustomerEntity.
            mSourceTextView.setText(R.string.common_add_by_contact);
            CustomerEntity entity = mEntity.getCustomerEntity();
            if(entity!=null){
                mFollowList=entity.getFollows();
                mMemoTextView.setText(entity.getRemark());
                mSourceTextView.setText(entity.getSource());
                mRequirementTextView.setText(entity.getDemand());
            }
        }
        //加入客户，有跟进信息
        if (mIntent.getSerializableExtra("CUSTOMER_CARD_ENTITY") != null) {
            CustomerEntity customerEntity = (CustomerEntity) getIntent().getSerializableExtra("CUSTOMER_CARD_ENTITY");
            String name=customerEntity.getName();
            String phone=customerEntity.getPhone();
            // Writes a static field shared with CustomerFragment; only the CUSTOMER_CARD_ENTITY
            // path sets it.
            CustomerFragment.viewType = 1;
            if(!StringUtils.isNullOrEmpty(name)){
                mCallTextView.setText(name);
            }
            else{
                mCallTextView.setText(phone);
            }
            mPhoneTextView.setText(phone);
            mFollowList=customerEntity.getFollows();
            mMemoTextView.setText(customerEntity.getRemark());
            mSourceTextView.setText(customerEntity.getSource());
            mRequirementTextView.setText(customerEntity.getDemand());
        }
        //主动加入客户，没有跟进记录，请求接口添加成功后跳转到客户卡片详情页
        if (mIntent.getSerializableExtra("ADD_CUSTOMER_ENTITY") != null) {
            // Optional message passed by the caller, shown as a confirmation banner when the page
            // opens.
            if(getIntent().getStringExtra("remind")!=null){
                Crouton.makeText(this,
                        getIntent().getStringExtra("remind"), Style.CONFIRM).show();
            }
            CustomerEntity customerEntity = (CustomerEntity) getIntent().getSerializableExtra("ADD_CUSTOMER_ENTITY");
            String name=customerEntity.getName();
            String phone=customerEntity.getPhone();
            if(!StringUtils.isNullOrEmpty(name)){
                mCallTextView.setText(name);
            }
            else{
                mCallTextView.setText(phone);
            }
            mPhoneTextView.setText(phone);
            mFollowList=customerEntity.getFollows();
            mMemoTextView.setText(customerEntity.getRemark());
            mSourceTextView.setText(customerEntity.getSource());
            mRequirementTextView.setText(customerEntity.getDemand());
        }
        //联系人加入客户详情无跟进信息
        if (mFollowList == null) {
            mFollowList = new ArrayList<FollowRecordEntity>();
            FollowRecordEntity contactFollow = new FollowRecordEntity();
            if (mEntity == null) {
                //新增客户卡片跟进录
                contactFollow.setRemark(getResources().getString(R.string.common_add_customer_card));
            } else {
                //联系人加入客户跟进录
                contactFollow.setRemark(getResources().getString(R.string.common_import_customer_by_contact));
            }
            // Only the current hour and minute are stored, for example 14:05, with no date.
            contactFollow.setRecordTime(DateUtil.getFormatTime(System.currentTimeMillis(), "HH:mm"));
            //添加手机都是直拨电话
            contactFollow.setType(getResources().getString(R.string.common_call_phone));
            mFollowList.add(contactFollow);
        }
    }

    /**
     * function:设置跟进记录
     */
    private void initFollowRecordView() {
        // Clearing first lets the method be called again without duplicating rows.
        mFollowLinearLayout.removeAllViews();
        int length = mFollowList.size();
        for (int i = 0; i < length; i++) {
            FollowRecordEntity entity = mFollowList.get(i);
            addFollowEvent(entity.getRecordTime(), entity.getType(), entity.getRemark(), i,
                    length);
        }
    }

    /**
     * add follow record
     *
     * @param mFollowContent
     */
    @SuppressLint("InflateParams")
    private void addFollowEvent(final String mFollowDate, final String mFollowType, final String mFollowContent,
                                int index, int length) {
        View view = LayoutInflater.from(this).inflate(R.layout.customer_follow_record_item, null);

        View line1 = view.findViewById(R.id.customer_follow_record_line_1);
        View line2 = view.findViewById(R.id.customer_follow_record_line_2);
        // Each row has two connector lines; the timeline's two end rows each hide one. Trace for
        // length 3: index 0 shows line1 only, index 1 shows both, and index 2 (length-1) shows
        // line2 only. For length 2, index 1 takes the inner else and also shows line2 only. For
        // length 1, both lines are hidden.
        if (index == 0) {
            if (length == 1) {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
            }

        } else if (index == 1) {
            if (length > 2) {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
            }
        } else if (index == length - 1) {
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        TextView timeTv = (TextView) view.findViewById(R.id.customer_follow_record_time);
        timeTv.setText(mFollowDate);
        TextView followTv = (TextView) view.findViewById(R.id.customer_follow_record_text);
        followTv.setText(mFollowContent);
        // Inserting at position 0 reverses the order, so the last list entry ends up at the top of
        // the layout.
        mFollowLinearLayout.addView(view, 0);
    }

    /**
     * function:弹出编辑客户卡片列表
     *
     * @param v
     */
    @Override
    public void onRightBtnClick(View v) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(mEditOption)
                .setCancelableOnTouchOutside(false)
                .setListener(this).show();
        Logger.trace(CommonReportLogData.CRM_CUSTOMERCARD_EDIT_OVER_BTN_CLICK);//页面编辑按钮点击次数
    }

    /**
     * function:返回到上一页
     *
     * @param v
     */
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
        // Matching is done on the displayed label text, so the labels in customer_detail must
        // equal the edit and delete strings exactly.
        if (mEditOption[index].equals(resources.getString(R.string.edit))) {
            Logger.trace(CommonReportLogData.CRM_CUSTOMERCARD_EDIT_BTN_CLICK);//编辑页面编辑按钮点击次数
            // The original intent keeps its customer extras, so AddCustomerActivity receives the
            // same entity this page displayed, plus the edit marker.
            mIntent.putExtra("FromWhere", "fromCustomerEdit");
            mIntent.setClass(this, AddCustomerActivity.class);
            this.startActivity(mIntent);
            finish();
        } else if (mEditOption[index].equals(resources.getString(R.string.delete))) {
            Logger.trace(CommonReportLogData.DEL_CUSTOMERCARD_DIARY);
            Logger.trace(CommonReportLogData.CRM_CUSTOMERCARD_DEL_BTN_CLICK);//编辑页面编辑删除按钮点击次数
            IMAlert imAlert = new IMAlert.Builder(this)
                    .setEditable(false)
                    .setTitle(R.string.common_want_to_delete_this_card)
                    .setTitleStyle(R.style.custom_alert_title_style)
                    .setAlertTheme(R.style.custom_white_alert_style)
                    .setButtonStyle(R.drawable.alert_white_button_background)
                    .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
                        @Override
                        public void onClick(View v, int which) {
                            // The card is identified by the phone text shown on screen, and the
                            // page closes right after the request is issued.
                            mProxy.deleteCustomerCard(mPhoneTextView.getText().toString());
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

                        @Override
                        public void onClick(View v, int which) {

                        }
                    }).create();
            imAlert.show();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_send_short_message_bt:
                onSendMessageClick();
                break;
            case R.id.common_add_follow_record_bt:
                //添加跟进卷宗
                onAddCustomerDiaryClick();
                break;
            case R.id.common_customer_detail_phone_iv:
                // Dials whatever number is currently displayed in the phone field.
                AndroidUtil.call(mPhoneTextView.getText().toString(), this);
                break;
        }
    }

    private void onAddCustomerDiaryClick() {
        //记录跟进卷宗按钮点击次数
        Logger.trace(CommonReportLogData.ADD_CUSTOMERCARD_DIARY);
        Intent intent = new Intent(this, AddFollowRecordActivity.class);
        // Request code 1 matches ADD_FOLLOW_RECORD_REQUEST; the returned record is handled in
        // onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.bottom_in, R.anim.up_out);
    }

    private void onSendMessageClick() {
        Intent intent = new Intent(this, SelectHouseActivity.class);
        intent.putExtra("phoneNumber", mPhoneTextView.getText().toString());
        User user = User.getInstance();
        List<VipInfo> infos = user.getVipInfos();
        // Users who already have VIP info go straight to house selection. Otherwise the post list
        // is fetched first, and onResponse decides where to go.
        if(infos != null && infos.size() > 0){
            startActivity(intent);
        }else{
            mInfosProxy.getListData();
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        // A non-empty post list opens house selection for this phone. An empty list, or
        // GET_POST_ERROR, falls back to the phone's own SMS app.
        if ("GET_POST_RESULT".equals(action)) {
            List<CrmPostVo> infos = (ArrayList<CrmPostVo>) entity.getData();
            if (infos != null && infos.size() > 0) {
                Intent intent = new Intent(this, SelectHouseActivity.class);
                intent.putExtra("phoneNumber", mPhoneTextView.getText().toString());
                startActivity(intent);
            } else {
                AndroidUtil.sendSmsByLocalApp(mPhoneTextView.getText().toString(),this);
            }
        }else if("GET_POST_ERROR".equals(action)){
            AndroidUtil.sendSmsByLocalApp(mPhoneTextView.getText().toString(),this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the returned result code: only a result of 1 (ADD_FOLLOW_RECORD_REQUEST) is
        // processed, and any other code leaves the page unchanged.
        switch (resultCode) {
            case ADD_FOLLOW_RECORD_REQUEST:
                if (resultCode == ADD_FOLLOW_RECORD_REQUEST) {
                    String dateStr = data.getStringExtra("followDate");
                    String followType = data.getStringExtra("followType");
                    String followContent = data.getStringExtra("followContent");
                    FollowRecordEntity entity = new FollowRecordEntity();
                    entity.setRemark(followContent);
                    entity.setRecordTime(dateStr);
                    entity.setType(followType);
                    // The new record is not added to this page. It is attached to the original
                    // intent and handed to AddCustomerActivity in edit mode, and this page then
                    // finishes.
                    mIntent.putExtra("FromWhere", "fromCustomerEdit");
                    mIntent.putExtra("followRecordData", entity);
                    mIntent.setClass(this, AddCustomerActivity.class);
                    this.startActivity(mIntent);
                    finish();
                }
                break;
        }
    }

}
