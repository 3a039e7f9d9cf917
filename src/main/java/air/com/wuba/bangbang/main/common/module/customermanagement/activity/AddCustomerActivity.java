/*
 * Runs the form that creates a customer or edits an existing one: name, phone, source,
 * requirement, memo and a list of follow-up records. init fills the fields from whichever intent
 * extras are present through loadIntentData, draws the follow list, and then snapshots the field
 * texts into FormSnapshot. Saving and leaving both compare the current texts with that snapshot,
 * and mDataChanged also turns true when follow records are added or deleted. Saving goes through
 * AddCustomerPresenter: a boolean saveCustomer in add mode, or updateCustomer keyed by the
 * original phone in edit mode. Either way the screen then opens CustomerDetailActivity and
 * finishes.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.FollowRecordEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.AddCustomerPresenter;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class AddCustomerActivity extends BaseActivity implements ResultCallback, View.OnClickListener, IMHeadBar.IOnBackClickListener, IMActionSheetDialog.ActionSheetListener {
    @BindView(R.id.head_bar_right_button)
    Button mBtnSave;
    @BindView(R.id.common_call_text_tv)
    EditText mCallEditText;
    @BindView(R.id.common_phone_text_tv)
    EditText mPhoneEditText;
    @BindView(R.id.common_add_customer_source)
    TextView mSourceTextView;
    @BindView(R.id.common_requirement_text_tv)
    TextView mRequirementTextView;
    @BindView(R.id.common_memo_text_tv)
    EditText mMemoEditText;
    @BindView(R.id.common_add_customer_save_btn)
    Button mSaveBtn;
    @BindView(R.id.common_add_customer_follow_bt)
    Button mAddFollowButton;
    @BindView(R.id.common_follow_rl)
    LinearLayout mFollowLinearLayout;
    private static final int REQUEST_ADD_FOLLOW = 1;
    /**
     * Set to true by checkForChanges, by follow-record additions or deletions, and by a follow
     * record passed in the intent. Nothing here sets it back to false, so once any change is seen,
     * leaving always asks for confirmation.
     */
    private boolean mDataChanged = false;
    /**
     * Picks the save mode. saveCustomer compares it with the add-customer and customer-detail
     * strings, so it must hold exactly one of those two.
     */
    private String mTitle;
    /**
     * Made non-null by loadIntentData, which refreshFollowList and the add and delete paths rely
     * on.
     */
    private ArrayList<FollowRecordEntity> mFollowRecords;
    /**
     * Captured once, at the end of init, after the intent extras have been applied, so prefilled
     * values count as unchanged.
     */
    private FormSnapshot mOriginalSnapshot;
    /**
     * Set only when a call-record extra arrives. It also decides the remark of the default follow
     * record.
     */
    private ContactEntity mCallRecord;
    private String mNickname;
    private String[] mRequirementOptions;

    @Override
    protected BasePresenter createPresenter() {
        // saveCustomer casts presenter to AddCustomerPresenter, so whatever the protected factory
        // returns must be of that type.
        return createCustomerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init puts this into the name field when it is non-empty. loadIntentData runs after that
        // and may overwrite it.
        mNickname = getIntent().getStringExtra("NICKNAME");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected void init() {
        // onItemSelected indexes this array by the position the action sheet reports, so the sheet
        // is built from this same array in the same order.
        mRequirementOptions = getResources().getStringArray(R.array.requirement_option);
        mBtnSave.setOnClickListener(this);
        mRequirementTextView.setOnClickListener(this);
        mAddFollowButton.setOnClickListener(this);
        mTitle = getResources().getString(R.string.common_add_customer);
        String fromWhere = getIntent().getStringExtra("FromWhere");
        if (fromWhere != null) { // 从客户编辑页进来
            if (fromWhere.equals("fromCustomerEdit")) {
                mHeadbar.setTitle(getResources().getString(R.string.common_customer_edit));
                // The title field gets the detail string, not the edit string shown in the head
                // bar. saveCustomer treats this value as edit mode, and any other FromWhere value
                // keeps add mode.
                mTitle = getResources().getString(R.string.common_customer_detail);
            }
        }
        mHeadbar.setRightButtonText(R.string.save);
        mHeadbar.setOnBackClickListener(this);
        if (!TextUtils.isEmpty(mNickname)) {
            mCallEditText.setText(mNickname);
        }
        mSaveBtn.setOnClickListener(this);
        // The order matters: extras must be loaded before the list is drawn, which needs a
        // non-null list, and before the snapshot, so that loaded values are not reported as edits.
        loadIntentData();
        refreshFollowList();
        mOriginalSnapshot = new FormSnapshot();
        mOriginalSnapshot.mOriginalName = mCallEditText.getText().toString();
        mOriginalSnapshot.mSource = mSourceTextView.getText().toString();
        mOriginalSnapshot.mPhone = mPhoneEditText.getText().toString();
        mOriginalSnapshot.mOriginalRequirement = mRequirementTextView.getText().toString();
        mOriginalSnapshot.mOriginalMemo = mMemoEditText.getText().toString();
    }

    protected AddCustomerPresenter createCustomerPresenter() {
        return new AddCustomerPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return TrackingEvents.PAGE_SERVICE_MAILLIST_ADD;
    }

    /**
     * Reads each optional extra in turn, and later blocks overwrite earlier ones. If both a call
     * record and a card entity arrive, the card's name, phone, follows, memo and source win, but
     * mCallRecord stays set. Empty names fall back to showing the phone in the name field.
     */
    private void loadIntentData() {
        // 从呼叫记录页跳到创建客户页
        if (getIntent().getSerializableExtra("CALL_RECORD_ENTITY") != null) {
            mCallRecord = (ContactEntity) getIntent().getSerializableExtra("CALL_RECORD_ENTITY");
            String name = mCallRecord.getName();
            String number = mCallRecord.getNumber();
            if (!StringUtils.isNullOrEmpty(name)) { // 已有姓名
                mCallEditText.setText(name);
            } else { // 没有姓名时，把电话号码作为显示项
                mCallEditText.setText(number);
            }
            mPhoneEditText.setText(number);
            mSourceTextView.setText(R.string.common_add_by_contact);
            CustomerEntity customerEntity = mCallRecord.getCustomerEntity();
            if (customerEntity != null) {
                // If the entity carries no follow list, this leaves the field null, and the
                // default record at the end of the method fills it.
                mFollowRecords = customerEntity.getFollows();
                mMemoEditText.setText(customerEntity.getRemark());
                mSourceTextView.setText(customerEntity.getSource());
            }
        }

        // 从名片页跳到创建客户页
        if (getIntent().getSerializableExtra("CUSTOMER_CARD_ENTITY") != null) {
            CustomerEntity customer = (CustomerEntity) getIntent().getSerializableExtra("CUSTOMER_CARD_ENTITY");
            String name = customer.getName();
            String phone = customer.getPhone();

            if (!StringUtils.isNullOrEmpty(name)) {
                mCallEditText.setText(name);
            } else {
                mCallEditText.setText(phone);
            }
            mPhoneEditText.setText(phone);
            mFollowRecords = customer.getFollows();
            mMemoEditText.setText(customer.getRemark());
            mSourceTextView.setText(customer.getSource());
        }

        if (getIntent().getSerializableExtra("ADD_CUSTOMER_ENTITY") != null) {
            CustomerEntity customer = (CustomerEntity) getIntent().getSerializableExtra("ADD_CUSTOMER_ENTITY");
            String name = customer.getName();
            String phone = customer.getPhone();

            if (!StringUtils.isNullOrEmpty(name)) {
                mCallEditText.setText(name);
            } else {
                mCallEditText.setText(phone);
            }
            mPhoneEditText.setText(phone);
            mFollowRecords = customer.getFollows();
            mMemoEditText.setText(customer.getRemark());
            mSourceTextView.setText(customer.getSource());
        }

        // 传入的跟进记录
        if (getIntent().getSerializableExtra("followRecordData") != null) {
            FollowRecordEntity followRecord = (FollowRecordEntity) getIntent().getSerializableExtra("followRecordData");
            if (followRecord != null) {
                if (mFollowRecords == null) {
                    mFollowRecords = new ArrayList<>();
                }
                // The passed record is appended after any follows the entity supplied. Marking the
                // form as changed makes back navigation ask before discarding it.
                mFollowRecords.add(followRecord);
                mDataChanged = true;
            }
        }

        // 从访客跳到创建客户页
        if (getIntent().getSerializableExtra("CUSTOMER_VISITOR_ENTIRY") != null) {
            CustomerEntity visitor = (CustomerEntity) getIntent().getSerializableExtra("CUSTOMER_VISITOR_ENTIRY");
            String phone = visitor.getPhone();
            // A visitor contributes only its phone, and only when StringUtils accepts it as valid,
            // so an invalid number leaves the phone field as earlier blocks set it.
            if (StringUtils.isValidPhone(phone)) {
                mPhoneEditText.setText(phone);
            }
        }

        // 无论从哪个入口跳转过来，都应该展示跟进记录（如果没有则以自动添加跟进记录形式给出）
        if (mFollowRecords == null) {
            mFollowRecords = new ArrayList<>();
            FollowRecordEntity record = new FollowRecordEntity();
            if (mCallRecord == null) { // 应该添加记录
                record.setRemark(getResources().getString(R.string.common_add_customer_card));
            } else { // 应该导入记录
                record.setRemark(getResources().getString(R.string.common_import_customer_by_contact));
            }
            // The default record is stamped with the current time formatted as HH:mm, has the
            // call-phone type, and carries an import or add remark depending on whether a call
            // record was given.
            record.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            record.setType(getResources().getString(R.string.common_call_phone));
            mFollowRecords.add(record);
        }
    }

    /**
     * Rebuilds every row from scratch, passing each row its list index and the total count. The
     * index becomes the delete button's tag, so rebuilding after a removal renumbers the tags.
     */
    private void refreshFollowList() {
        mFollowLinearLayout.removeAllViews();
        int size = mFollowRecords.size();
        for (int i = 0; i < size; i++) {
            FollowRecordEntity record = mFollowRecords.get(i);
            addFollowItemView(record.getRecordTime(), record.getType(), record.getRemark(), i, size);
        }
    }

    @Override
    public void onClick(View v) {
        // WmdaAgent.onViewClick reports every click before it is dispatched.
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_requirement_text_tv: // 需求
                new IMActionSheetDialog(this).create().setItems(Arrays.asList(mRequirementOptions), this).show();
                break;

            case R.id.common_add_customer_follow_bt: // 添加跟进记录
                Intent intent = new Intent(this, AddFollowRecordActivity.class);
                startActivityForResult(intent, REQUEST_ADD_FOLLOW);
                break;

            case R.id.head_bar_right_button: // 保存
                saveCustomer();
                // Only the head-bar save logs the analytics event; the bottom save button calls
                // saveCustomer without it.
                onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MAILLIST_SAVE, "");
                break;

            case R.id.common_add_customer_save_btn: //保存客户
                saveCustomer();
                break;

            case R.id.follow_record_delete_iv: // 删除跟进记录
                // The tag is the list index that addFollowItemView stored on the delete icon. The
                // record's time is used only to name the entry in the confirmation message.
                int index = (Integer) v.getTag();
                final String itemName = mFollowRecords.get(index).getRecordTime();
                new IMAlert.Builder(AddCustomerActivity.this)
                        .setInputEnabled(false)
                        .setTitleResource(R.string.warm)
                        .setMessage(getResources().getString(R.string.common_customer_want_to_delete)
                                + itemName
                                + getResources().getString(R.string.common_customers_follow_record))
                        .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                            @Override
                            public void onButtonClick(View view, int which) {
                                // Only the button reported as -1 deletes; any other choice just
                                // closes the alert.
                                if (which == -1) {
                                    deleteFollowRecord(v);
                                }
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * The phone is the one required field: an empty phone shows a warning and nothing is saved.
     * The entity is built from the current field texts and the current follow list, stamped with
     * the current time.
     */
    private void saveCustomer() {
        if (mPhoneEditText.getText() == null
                || StringUtils.isNullOrEmpty(mPhoneEditText.getText().toString())) { // 电话号码不能为空
            IMNotice.makeNotice(this, R.string.common_save_customer_phone_isnull, IMNoticeStyle.WARNING).show();
        } else {
            CustomerEntity customer = new CustomerEntity();
            customer.setDemand(mRequirementTextView.getText().toString());
            customer.setName(mCallEditText.getText().toString());
            customer.setPhone(mPhoneEditText.getText().toString());
            customer.setRemark(mMemoEditText.getText().toString());
            customer.setSource(mSourceTextView.getText().toString());
            customer.setFollows(mFollowRecords);
            customer.setModifyTime(System.currentTimeMillis());

            if (mTitle.equals(getResources().getString(R.string.common_add_customer))) { // 如果是“添加客户”
                if (((AddCustomerPresenter) presenter).saveCustomer(customer)) { // 添加客户成功返回true
                    Intent addCustomerIntent = new Intent(this, CustomerDetailActivity.class);
                    addCustomerIntent.putExtra("ADD_CUSTOMER_ENTITY", customer);
                    addCustomerIntent.putExtra("remind", getResources().getString(R.string.common_add_success));
                    startActivity(addCustomerIntent);
                    finish();
                    Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.common_add_success),
                            Toast.LENGTH_LONG).show();
                } else { // 客户已存在
                    Toast.makeText(AddCustomerActivity.this, R.string.common_customer_is_exist, Toast.LENGTH_LONG).show();
                }
            } else if (mTitle.equals(getResources().getString(R.string.common_customer_detail))) { // 是“客户编辑”，则比对有无变化，如果有变化应更新原客户信息
                Intent addCustomerIntent = new Intent(this, CustomerDetailActivity.class);
                addCustomerIntent.putExtra("ADD_CUSTOMER_ENTITY", customer);
                // The detail screen is opened whether or not anything changed. The "remind"
                // message is attached only when an update was sent.
                checkForChanges();
                if (mDataChanged) { // 有变化需要先更新customer对象
                    ((AddCustomerPresenter) presenter).updateCustomer(mOriginalSnapshot.mPhone, customer); //用原来的电话号码作为查找条件
                    addCustomerIntent.putExtra("remind", getResources().getString(R.string.common_update_success));
                }
                startActivity(addCustomerIntent);
                finish();
            }
        }
    }

    /**
     * Inflates one follow row and sets its two connector lines by position. Rows are inserted at
     * index 0, so the last record ends up at the top. For three records: index 0 shows only line1,
     * index 1 shows both, and index 2 shows only line2. A single record shows neither. Index 0
     * also hides its delete button, so the first record cannot be removed.
     */
    @SuppressLint("InflateParams")
    private void addFollowItemView(String timeData, String typeData, String contentData, int itemPosition,
                                   int itemCount) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the item root's own layout attributes are not applied; addView gives
        // it the LinearLayout's default parameters.
        View view = inflater.inflate(R.layout.new_customer_follow_record_item, null);
        View line1 = view.findViewById(R.id.customer_follow_record_line_1);
        View line2 = view.findViewById(R.id.customer_follow_record_line_2);
        ImageView delete = view.findViewById(R.id.follow_record_delete_iv);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);
        delete.setTag(itemPosition);
        view.setTag(itemPosition);
        if (itemPosition != 0) {
            if (itemPosition == 1 && itemCount > 2) {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else if (itemPosition == itemCount - 1) {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else if (itemPosition == 1 && itemCount <= 2) {

                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            delete.setVisibility(View.GONE);
            if (itemCount != 1) {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
            } else {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
            }
        }
        ((TextView) view.findViewById(R.id.customer_follow_record_time)).setText(timeData);
        ((TextView) view.findViewById(R.id.customer_follow_record_text)).setText(contentData);
        mFollowLinearLayout.addView(view, 0);
    }

    //删除跟进记录
    private void deleteFollowRecord(View v) {
        // Unboxing the tag to int makes remove take an index rather than an object, so it removes
        // the record at that position.
        int tag = (Integer) v.getTag();
        mFollowRecords.remove(tag);
        refreshFollowList();
        mDataChanged = true;
    }

    /**
     * Compares each field's current text with the snapshot. It only ever raises the flag, so a
     * field edited and then restored still counts as changed.
     */
    private void checkForChanges() {
        if (!mOriginalSnapshot.mOriginalName.equals(mCallEditText.getText().toString())) {
            mDataChanged = true;
        }
        if (!mOriginalSnapshot.mSource.equals(mSourceTextView.getText().toString())) {
            mDataChanged = true;
        }
        if (!mOriginalSnapshot.mPhone.equals(mPhoneEditText.getText().toString())) {
            mDataChanged = true;
        }
        if (!mOriginalSnapshot.mOriginalRequirement.equals(mRequirementTextView.getText().toString())) {
            mDataChanged = true;
        }
        if (!mOriginalSnapshot.mOriginalMemo.equals(mMemoEditText.getText().toString())) {
            mDataChanged = true;
        }
    }

    @Override
    public void onBackClick(View v) {
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Both the head-bar back button and the system back key land here. Without changes the screen
     * closes at once; otherwise only the alert button reported as -1 closes it.
     */
    private void handleBackPress() {
        checkForChanges();
        if (!mDataChanged) {
            finish();
        } else {
            new IMAlert.Builder(this)
                    .setInputEnabled(false)
                    .setTitleResource(R.string.warm)
                    .setMessageResource(R.string.give_up_edit)
                    .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                        @Override
                        public void onButtonClick(View view, int which) {
                            if (which == -1) {
                                finish();
                            }
                        }
                    }).create().show();
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code. AddFollowRecordActivity sets RESULT_FOLLOW_ADDED together
        // with the followDate, followType and followContent extras, and any other result leaves
        // the list untouched.
        switch (resultCode) {
            case AddFollowRecordActivity.RESULT_FOLLOW_ADDED:
                String date = data.getStringExtra("followDate");
                String type = data.getStringExtra("followType");
                String content = data.getStringExtra("followContent");

                FollowRecordEntity recordEntity = new FollowRecordEntity();
                recordEntity.setRemark(content);
                recordEntity.setRecordTime(date);
                recordEntity.setType(type);
                mFollowRecords.add(recordEntity);

                refreshFollowList();
                // Marking the form changed here matters because checkForChanges compares only text
                // fields, not the follow list.
                mDataChanged = true;
                break;

        }
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onItemSelected(String item, int which) {
        // The option equal to the manual-fill string opens an input alert instead of applying the
        // option directly. The entry is capped at 10 characters, and blank input leaves the
        // requirement unchanged.
        if (mRequirementOptions[which].equals(getResources().getString(R.string.manually_fill))) { // 手动填写
            new IMAlert.Builder(AddCustomerActivity.this)
                    .setInputEnabled(true)
                    .setTitle("手动填写")
                    .setNegativeTextResource(R.string.cancel)
                    .setPositiveTextResource(R.string.common_customer_ok)
                    .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                        @Override
                        public void onButtonClick(View view, int which) {
                            if (which == -1) {
                                EditText editText = (EditText) view.findViewById(R.id.im_alert_edit_text);
                                if (!editText.getText().toString().equals("")) {
                                    mRequirementTextView.setText(editText.getText().toString());
                                }
                            }
                        }
                    }).setInputMaxLength(10).create().show();
        } else {
            mRequirementTextView.setText(mRequirementOptions[which]);
        }
    }

    @Override
    public void onCancel2() {

    }

    /**
     * Holds the field texts captured at the end of init, which checkForChanges compares against.
     */
    private class FormSnapshot {
        private String mOriginalName;
        private String mSource;
        private String mPhone;
        private String mOriginalRequirement;
        private String mOriginalMemo;
    }
}
