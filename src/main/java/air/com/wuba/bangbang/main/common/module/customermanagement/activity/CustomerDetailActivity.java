/*
 * Shows one customer's name, phone, source, demand, memo and follow-up history, with actions to
 * call, add a follow-up, send a message, edit or delete. loadCustomerData fills the views from
 * whichever serialized entity the launching intent carries and leaves followRecords non-empty, and
 * renderFollowRecords then draws that list as a timeline. Edit and a returned follow-up both add
 * extras to the incoming intent and redirect it to AddCustomerActivity before finishing, so that
 * screen receives the original entity. Delete goes through CustomerDetailPresenter, keyed by the
 * phone number on screen.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.CustomerDetailPresenter;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.FollowRecordEntity;
import air.com.wuba.bangbang.utils.AppUtils;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomerDetailActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.HeadBarClickListener,
		IMActionSheetDialog.ActionSheetListener {
	@BindView(R.id.common_customer_detail_call_text_tv) TextView mCallTextView;
	@BindView(R.id.common_customer_detail_phone_text_tv) TextView mPhoneTextView;
	@BindView(R.id.common_customer_detail_source) TextView mSourceTextView;
	@BindView(R.id.common_customer_detail_requirement_text_tv) TextView mRequirementTextView;
	@BindView(R.id.common_customer_detail_memo_text_tv) TextView mMemoTextView;
	@BindView(R.id.common_customer_detail_phone_iv) ImageView mCallImageView;
	@BindView(R.id.common_customer_detail_follow_rl) LinearLayout mFollowLinearLayout;
	@BindView(R.id.common_send_short_message_bt) Button mSendShortMessageButton;
	@BindView(R.id.common_add_follow_record_bt) Button mAddFollowRecordButton;
	private ContactEntity contactEntity;
	private Resources resources;
	private String[] actionSheetItems;
	/**
	 * Taken from the customer entity, or set to one placeholder record when that yields null.
	 * renderFollowRecords reads it without a null check, so loadCustomerData must run first.
	 */
	ArrayList<FollowRecordEntity> followRecords;
	public static final int REQUEST_FOLLOW_RECORD = 1;
	/**
	 * The launching intent, kept so that edit and follow-up results can forward its extras to
	 * AddCustomerActivity.
	 */
	private Intent mIntent;

	@Override
	protected BasePresenter createPresenter() {
		return createCustomerDetailPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_customer_detail;
	}

	@Override
	public void init() {
		resources = getResources();
		// The right header button opens the edit/delete action sheet in onRightBtnClick.
		mHeadbar.setOnRightBtnClickListener(this);
		Button titlebarButton = mHeadbar
				.findViewById(R.id.head_bar_right_button);
		titlebarButton
				.setBackgroundResource(R.drawable.normal_headbar_right_button_background);
		// onItemSelected compares these entries with the edit and delete strings, so the array
		// text must match those resources exactly.
		actionSheetItems = resources.getStringArray(R.array.customer_detail);
		mCallImageView.setOnClickListener(this);
		mAddFollowRecordButton.setOnClickListener(this);
		mSendShortMessageButton.setOnClickListener(this);
		// The order matters: loadCustomerData sets followRecords before renderFollowRecords
		// iterates over it.
		loadCustomerData();
		renderFollowRecords();
	}

	protected CustomerDetailPresenter createCustomerDetailPresenter() {
		return new CustomerDetailPresenter(this);
	}

	@Override
	protected String getEventOperateType() {
		return TrackingEvents.PAGE_SERVICE_MAILLIST_MESSAGE;
	}

	private void loadCustomerData() {
		mIntent = getIntent();
		CustomerEntity customerEntity;
		//从联系人传来
		if (mIntent.getSerializableExtra("CALL_RECORD_ENTITY") != null) {
			contactEntity = (ContactEntity) getIntent().getSerializableExtra(
					"CALL_RECORD_ENTITY");
			String contact_name = contactEntity.getName();
			String address = contactEntity.getNumber();
			// With a null or empty name, the number fills the title line too, so the phone number
			// appears twice.
			if (!StringUtils.isNullOrEmpty(contact_name)) {
				mCallTextView.setText(contact_name);
			} else {
				mCallTextView.setText(address);
			}
			mPhoneTextView.setText(address);
			// Default source text, which is replaced below by the linked customer's own source
			// when one exists.
			mSourceTextView.setText(R.string.common_add_by_contact);
			customerEntity = contactEntity.getCustomerEntity();
			if (customerEntity != null) {
				followRecords = customerEntity.getFollows();
				mMemoTextView.setText(customerEntity.getRemark());
				mSourceTextView.setText(customerEntity.getSource());
				mRequirementTextView.setText(customerEntity.getDemand());
			}
		}
		//从客户名片传来
		if (mIntent.getSerializableExtra("CUSTOMER_CARD_ENTITY") != null) {
			customerEntity = (CustomerEntity) getIntent()
					.getSerializableExtra("CUSTOMER_CARD_ENTITY");
			String contact_name = customerEntity.getName();
			String address = customerEntity.getPhone();
			if (!StringUtils.isNullOrEmpty(contact_name)) {
				mCallTextView.setText(contact_name);
			} else {
				mCallTextView.setText(address);
			}
			mPhoneTextView.setText(address);
			followRecords = customerEntity.getFollows();
			mMemoTextView.setText(customerEntity.getRemark());
			mSourceTextView.setText(customerEntity.getSource());
			mRequirementTextView.setText(customerEntity.getDemand());
		}
		if (mIntent.getSerializableExtra("ADD_CUSTOMER_ENTITY") != null) {
			// An optional remind message is shown as a notice when the screen opens with a newly
			// added customer.
			if (getIntent().getStringExtra("remind") != null) {
				IMNotice.make(this, getIntent().getStringExtra("remind"), IMNoticeStyle.REMIND).show();
			}
			customerEntity = (CustomerEntity) getIntent()
					.getSerializableExtra("ADD_CUSTOMER_ENTITY");
			String contact_name = customerEntity.getName();
			String address = customerEntity.getPhone();
			if (!StringUtils.isNullOrEmpty(contact_name)) {
				mCallTextView.setText(contact_name);
			} else {
				mCallTextView.setText(address);
			}
			mPhoneTextView.setText(address);
			followRecords = customerEntity.getFollows();
			mMemoTextView.setText(customerEntity.getRemark());
			mSourceTextView.setText(customerEntity.getSource());
			mRequirementTextView.setText(customerEntity.getDemand());
		}
		// If no entity was loaded, or the entity has no follow-ups, the list gets one placeholder
		// timed at the current hour and minute. Its remark reads as a card addition unless a
		// contact entity was loaded, in which case it reads as an import from contacts.
		if (followRecords == null) {
			followRecords = new ArrayList<>();
			FollowRecordEntity followRecordEntity = new FollowRecordEntity();
			if (contactEntity == null) {
				followRecordEntity.setRemark(getResources().getString(
						R.string.common_add_customer_card));
			} else {
				followRecordEntity.setRemark(getResources().getString(
						R.string.common_import_customer_by_contact));
			}
			followRecordEntity.setRecordTime(DateUtils.formatTime(
					System.currentTimeMillis(), "HH:mm"));
			followRecordEntity
					.setType(getResources().getString(R.string.common_call_phone));
			followRecords.add(followRecordEntity);
		}
	}

	private void renderFollowRecords() {
		// Cleared first, so rendering again does not duplicate rows.
		mFollowLinearLayout.removeAllViews();
		int length = followRecords.size();
		for (int i = 0; i < length; i++) {
			FollowRecordEntity mFollowRecordEntity = followRecords.get(i);
			String recordTime = mFollowRecordEntity.getRecordTime();
			String recordType = mFollowRecordEntity.getType();
			String remark = mFollowRecordEntity.getRemark();
			// The index and the total are passed so each row can work out which connector lines to
			// show.
			addFollowRecordView(recordTime, recordType, remark, i, length);
		}
	}

	@SuppressLint("InflateParams")
	private void addFollowRecordView(String followDate, String followType,
			String followContent, int recordPosition, int length) {
		View follow_record_item_view = LayoutInflater.from(this).inflate(
				R.layout.new_customer_follow_record_item, null);
		View line1View = follow_record_item_view
				.findViewById(R.id.customer_follow_record_line_1);
		View line2View = follow_record_item_view
				.findViewById(R.id.customer_follow_record_line_2);
		// Example with three records: index 0 shows line1 only, index 1 shows both, index 2 shows
		// line2 only. With two records, index 0 shows line1 and index 1 shows line2, and a single
		// record shows neither. Index 1 is tested before length - 1, and for two records both
		// branches give the same result.
		if (recordPosition == 0) {
			if (length == 1) {
				line1View.setVisibility(View.INVISIBLE);
				line2View.setVisibility(View.INVISIBLE);
			} else {
				line1View.setVisibility(View.VISIBLE);
				line2View.setVisibility(View.INVISIBLE);
			}
		} else if (recordPosition == 1) {
			if (length > 2) {
				line1View.setVisibility(View.VISIBLE);
				line2View.setVisibility(View.VISIBLE);
			} else {
				line1View.setVisibility(View.INVISIBLE);
				line2View.setVisibility(View.VISIBLE);
			}
		} else if (recordPosition == length - 1) {
			line1View.setVisibility(View.INVISIBLE);
			line2View.setVisibility(View.VISIBLE);
		} else {
			line1View.setVisibility(View.VISIBLE);
			line2View.setVisibility(View.VISIBLE);
		}
		TextView followDateTextView = follow_record_item_view
				.findViewById(R.id.customer_follow_record_time);
		followDateTextView.setText(followDate);
		TextView followContentTextView = follow_record_item_view
				.findViewById(R.id.customer_follow_record_text);
		followContentTextView.setText(followContent);
		// Inserting at index 0 stacks each later record above the earlier ones, so the last list
		// entry is on top and record 0, with line2 hidden, is at the bottom.
		mFollowLinearLayout.addView(follow_record_item_view, 0);
	}

	@Override
	public void onRightBtnClick(View v) {
		new IMActionSheetDialog(this).create()
				.setItems(Arrays.asList(actionSheetItems), this).show();
	}

	@Override
	public void onItemSelected(String selectItem, int position) {
		// The choice is matched by text rather than by position, so reordering the array does not
		// change what each item does.
		if (actionSheetItems[position].equals(resources
				.getString(R.string.edit))) {
			// Marks the original intent and retargets it, so AddCustomerActivity gets the
			// displayed entity plus FromWhere; this screen then closes.
			mIntent.putExtra("FromWhere", "fromCustomerEdit");
			mIntent.setClass(this, AddCustomerActivity.class);
			startActivity(mIntent);
			finish();
		} else if (actionSheetItems[position].equals(resources
				.getString(R.string.delete))) {
			// A confirmation that cannot be cancelled; only the positive button deletes.
			new IMAlert.Builder(this)
					.setCancelable(false)
					.setMessageResource(R.string.common_want_to_delete_this_card)
					.setTitleTextAppearance(R.style.custom_alert_title_style)
					.setTheme(R.style.custom_white_alert_style)
					.setButtonStyle(R.drawable.alert_white_button_background)
					.setOnButtonClickListener(new IMAlert.AlertClickListener() {

						@Override
						public void onButtonClick(View v, int i) {
							if (i == DialogInterface.BUTTON_POSITIVE) {
								((CustomerDetailPresenter) presenter)
										.deleteCustomer(mPhoneTextView.getText()
												.toString());
								finish();
							}
						}
					}).create().show();

		}

	}

	@Override
	public void onCancel2() {
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		switch (v.getId()) {
			case R.id.common_customer_detail_phone_iv:
				// Dials the number on screen, which comes from the contact or the customer
				// depending on which extra was loaded.
				AppUtils.callPhone(mPhoneTextView.getText().toString(), this);
				break;
			case R.id.common_add_follow_record_bt: {
				Intent intent = new Intent(this, AddFollowRecordActivity.class);
				// The result comes back through onActivityResult, which acts only on result code
				// 1.
				startActivityForResult(intent, REQUEST_FOLLOW_RECORD);
				break;
			}
			case R.id.common_send_short_message_bt:
				openSelectHouse();
				break;
			default:
				break;
		}
	}

	private void openSelectHouse() {
		Intent selectHouseIntent = new Intent(this, SelectHouseActivity.class);
		// Passes the displayed phone number under the phoneNumber key.
		selectHouseIntent.putExtra("phoneNumber", mPhoneTextView.getText().toString());
		startActivity(selectHouseIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code alone. A code of 1, with date, type and content extras,
		// becomes a new follow-up record.
		switch (resultCode) {
			case 1:
				if (resultCode == 1) {
					String followDate = data.getStringExtra("followDate");
					String followType = data.getStringExtra("followType");
					String followContent = data.getStringExtra("followContent");
					FollowRecordEntity recordEntity = new FollowRecordEntity();
					recordEntity.setRemark(followContent);
					recordEntity.setRecordTime(followDate);
					recordEntity.setType(followType);
					// The record is not added to followRecords here. It is sent with the original
					// extras to AddCustomerActivity, and this screen finishes.
					mIntent.putExtra("FromWhere", "fromCustomerEdit");
					mIntent.putExtra("followRecordData", recordEntity);
					mIntent.setClass(this, AddCustomerActivity.class);
					startActivity(mIntent);
					finish();
				}
				break;
			default:
				break;
		}

	}
}
