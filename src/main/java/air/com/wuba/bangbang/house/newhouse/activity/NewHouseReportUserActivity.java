/*
 * Lets the user report a customer for one or more new-house buildings and submit that report
 * through NewHouseReportUserProxy. onCreate inflates the layout and calls init, which binds the
 * views and click listeners and seeds the building list from the optional "vo" extra. Clicks open
 * the building selector or the address book for a result; onActivityResult then replaces
 * mHousesArr or fills in the name and number. submitNow checks the agreement box and the field
 * rules, sends the joined building ids, and waits for onResponse, which clears the busy state and
 * shows a success or error dialog. mHousesArr feeds the displayed building names, the selector
 * intent and the submitted ids.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.AddressBookActivity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.UserAgreementActivity;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.model.ResponseStatusVo;
import air.com.wuba.bangbang.house.newhouse.proxy.NewHouseReportUserProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class NewHouseReportUserActivity extends BaseActivity {
	/**
	 * The two request codes let onActivityResult tell the building-selector result from the
	 * address-book result, so they must stay distinct.
	 */
	private static final int BUILDINGLIST_REQ_CODE = 100;
	private static final int ADDRESS_BOOK_REQ_CODE = 101;

	private IMTextView mIntentionTxt;
	private IMTextView mIntentionTipTxt;
	private IMEditText mCustomerNameTxt;
	private IMEditText mCustomerNumberTxt;
	private IMCheckBox mCheckBox;
	private IMTextView mAgreeTxt;
	private IMTextView mCustomerNameTipTxt;
	private IMTextView mCustomerNumberTipTxt;
	private IMImageView mBuildingEditIcon;
	private IMImageView mCustomerEditIcon;
	private IMTextView mSubmitTxt;

	/**
	 * The whole list is replaced by the selector's result, so any other reference to the old list
	 * goes stale.
	 */
	private ArrayList<NewHouseVo> mHousesArr;
	private NewHouseVo currentNewHouseVo;
	private NewHouseReportUserProxy mProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前view的布局,必须首先调用
    	setContentView(R.layout.house_new_house_reportuser_activity);
		
    	// init must run after setContentView, because every findViewById call in it looks up views
    	// in this layout.
    	init();
    	
    	Logger.trace("house_new_house_reportuser_show");
	}
	
	private void init() {
		// 获取标题头实例,根据具体需求修改默认实现
    	IMHeadBar headBar = (IMHeadBar) findViewById(R.id.house_new_house_reportuser_headbar);
    	headBar.enableDefaultBackEvent(this);
    	
		mIntentionTxt = (IMTextView) findViewById(R.id.house_new_house_intention_txt);
		mIntentionTipTxt = (IMTextView) findViewById(R.id.house_new_house_intention_txt_tip);
		mCustomerNameTxt = (IMEditText) findViewById(R.id.house_new_house_custom_name_txt);
		//设置删除提示
		mCustomerNameTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && "".equals(s.toString())) {
					if (mCustomerNameTipTxt != null) {
						mCustomerNameTipTxt.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCustomerNumberTxt = (IMEditText) findViewById(R.id.house_new_house_custom_number_txt);
		// Works the same as the name watcher but for the phone number tip.
		mCustomerNumberTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && "".equals(s.toString())) {
					if (mCustomerNumberTipTxt != null) {
						mCustomerNumberTipTxt.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCustomerNameTipTxt = (IMTextView) findViewById(R.id.house_new_house_custom_name_txt_tip);
		mCustomerNumberTipTxt = (IMTextView) findViewById(R.id.house_new_house_custom_number_txt_tip);
		mCheckBox = (IMCheckBox) findViewById(R.id.house_new_house_agreement_checkbox);
		mAgreeTxt = (IMTextView) findViewById(R.id.house_new_house_agreement_txt);
		mBuildingEditIcon = (IMImageView) findViewById(R.id.house_new_house_reportuser_building_edit_icon);
		mCustomerEditIcon = (IMImageView) findViewById(R.id.house_new_house_reportuser_customer_edit_icon);
		mSubmitTxt = (IMTextView) findViewById(R.id.house_new_house_report_now_txt);

		mIntentionTxt.setOnClickListener(this);
		mAgreeTxt.setOnClickListener(this);
		mBuildingEditIcon.setOnClickListener(this);//意向楼盘编辑图标
		mCustomerEditIcon.setOnClickListener(this);
		mSubmitTxt.setOnClickListener(this);
		
		// The proxy's callbacks go through this handler and arrive in onResponse.
		mProxy = new NewHouseReportUserProxy(getProxyCallbackHandler());
		mHousesArr = new ArrayList<NewHouseVo>();
		// Must come after mHousesArr is created, because initIntentData clears the list and adds
		// to it.
		initIntentData();
	}

	private void initIntentData() {
		// 获取Intent启动当前的Activity的请求参数
		Intent intent = getIntent();
		// Without the "vo" extra, or with a null one, the list stays empty and the intention text
		// keeps its layout value.
		if (intent.hasExtra("vo")) {
			mHousesArr.clear();
			if (intent.getSerializableExtra("vo") != null) {
				currentNewHouseVo = (NewHouseVo) intent.getSerializableExtra("vo");

				mIntentionTxt.setText(currentNewHouseVo.getBuildname());
				mHousesArr.add(currentNewHouseVo);
				resetBuildingsTxt();
			}
		}
	}

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {
		super.onResponse(proxyEntity);
		// On any non-zero error code the data's toString is shown as an alert and the busy state
		// is cleared so the user can submit again.
		if (proxyEntity.getErrorCode() != 0) {
    		Crouton crouton = Crouton.makeText(this, proxyEntity.getData().toString(), Style.ALERT);
    		crouton.show();
    		setOnBusy(false);
		} else {
			// 接收请求返回的数据，根据具体逻辑进行实现
			if (proxyEntity.getAction().equals("report_user")) {
				final ResponseStatusVo vo = (ResponseStatusVo) proxyEntity.getData();
				setOnBusy(false);
				// A status of 0 means success; either way the server's text becomes the dialog
				// message.
				if (vo.getStatus() == 0) {
					showReportUserSuccess(vo.getText());
				} else {
					showReportUserError(vo.getText());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both the intention text and its edit icon open the selector, which receives the current
		// list under "housesArr".
		case R.id.house_new_house_intention_txt:
		case R.id.house_new_house_reportuser_building_edit_icon:
			Intent intent = new Intent(this, NewHouseBuildingSelectorActivty.class);
			intent.putExtra("housesArr", mHousesArr);
			startActivityForResult(intent, BUILDINGLIST_REQ_CODE);
			break;
		case R.id.house_new_house_reportuser_customer_edit_icon:
			Intent addressBookIntent = new Intent(this, AddressBookActivity.class);
			startActivityForResult(addressBookIntent, ADDRESS_BOOK_REQ_CODE);
			break;
		case R.id.house_new_house_agreement_txt:
			startActivity(new Intent(this, UserAgreementActivity.class));
			break;
		case R.id.house_new_house_report_now_txt:
			submitNow();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked. Any return that carries "resultHouses" replaces the
		// selection, while a return with no data keeps the earlier list.
		if (requestCode == BUILDINGLIST_REQ_CODE) {
			if (data != null && data.hasExtra("resultHouses")) {
				mHousesArr = (ArrayList<NewHouseVo>) data.getSerializableExtra("resultHouses");
				resetBuildingsTxt();
			}
		} else if (requestCode == ADDRESS_BOOK_REQ_CODE) {
			if (data != null && data.hasExtra("resultContact")) {
				ContactEntity c = (ContactEntity) data.getSerializableExtra("resultContact");
				// Setting the text fires the watchers above, which hide a tip only if the new
				// value is empty.
				mCustomerNameTxt.setText(c.getName());
				mCustomerNumberTxt.setText(c.getNumber());
			}
		}
	}
	
    /**
     * 关闭当前Activity,关闭前隐藏软键盘
     */
    @Override
    public void finish() {
    	// The soft keyboard is hidden before super.finish, while the window is still in place.
    	hideIMSoftKeyboard();
    	
        super.finish();
    }

	/**
	 * Joins the building names with newlines; for example, names A, B and C give "A\nB\nC". An
	 * empty list gives "", which checkSubmit then reports as a missing intention.
	 */
	private void resetBuildingsTxt() {
        if (mHousesArr != null) {
        	String str = "";
			for (int i=0; i<mHousesArr.size(); i++) {
				if (i != 0) {
					str += "\n" + mHousesArr.get(i).getBuildname();
				} else {
					str += mHousesArr.get(i).getBuildname();
				}
			}
			mIntentionTxt.setText(str);
        }
	}

	private void submitNow() {
		Logger.trace("house_new_house_reportuser_reportnow_click");
		// The agreement box is checked first, so no field tips appear until it is ticked.
		if (!mCheckBox.isChecked()) {
			Crouton.makeText(this, getString(R.string.house_new_house_customer_not_agree), Style.ALERT).show();
		} else if (checkSubmit()) {
			// Each id is followed by a comma, so ids 12 and 34 give "12,34," with a trailing
			// comma.
			String buildingIds = "";
			for (NewHouseVo vo : mHousesArr) {
				buildingIds += vo.getBuildid() + ",";
			}
			// The busy state set here is cleared in onResponse.
			setOnBusy(true);
			mProxy.reportUser(buildingIds, mCustomerNameTxt.getText().toString(), mCustomerNumberTxt.getText().toString());
		}
	}

	/**
	 * Runs all three checks without stopping early, so every failing field shows its tip at once;
	 * it returns false if any check fails.
	 */
	private boolean checkSubmit() {
		// 初始化
		clearTip();

		boolean flag = true;

		// 客户姓名规则：1.必须输入，2.长度2-6字符，3.允许的字符为：汉字、字母、数字
		if (!verifyName(mCustomerNameTxt.getText().toString())) {
			mCustomerNameTipTxt.setVisibility(View.VISIBLE);
			mCustomerNameTipTxt.setText(R.string.house_new_house_report_user_name_error_tip);
			flag = false;
		} else {
			mCustomerNameTipTxt.setVisibility(View.GONE);
		}

		// 客户电话规则：手机、固定电话、400/800电话、95013号码
		if (!verifyNumber(mCustomerNumberTxt.getText().toString())) {
			mCustomerNumberTipTxt.setVisibility(View.VISIBLE);
			mCustomerNumberTipTxt.setText(R.string.house_new_house_report_user_number_error_tip);
			flag = false;
		} else {
			mCustomerNumberTipTxt.setVisibility(View.GONE);
		}

		// 意向楼盘不能为空
		if (mIntentionTxt.getText().toString().trim().equals("")) {
			mIntentionTipTxt.setVisibility(View.VISIBLE);
			mIntentionTipTxt.setText(R.string.house_new_house_report_user_intention_error_tip);
			flag = false;
		} else {
			mIntentionTipTxt.setVisibility(View.GONE);
		}

		return flag;
	}

	private void clearTip() {
		mCustomerNameTipTxt.setVisibility(View.GONE);
		mCustomerNumberTipTxt.setVisibility(View.GONE);
	}

	private boolean verifyName(String str) {
		boolean flag = true;
		// All three patterns must match. \S+ rejects any whitespace, so the \s allowed by the
		// third pattern never passes, and an empty string fails here.
		if (!str.matches("\\S+")) { // 不 为 空 （不能为空格，制 表符，换行符等）
			flag = false;
		}
		// The length is 2 to 6 characters: "张三" passes, and "a" or a 7-character name fails.
		if (!str.matches("^(.){2,6}$")) { // 长度2-6
			flag = false;
		}
		// Only word characters, digits and the CJK range 4e00–9fa5 are allowed, so "ab-c" fails.
		if (!str.matches("^[\\w\\d\\s\u4e00-\u9fa5]*$")) { // 只允许字母、数字、下划线、空白和汉字
			flag = false;
		}
		Logger.d(getTag(), "matches:", str, flag);
		return flag;
	}

	private boolean verifyNumber(String str) {
		// matches() needs the whole string to fit one of four forms. A landline has an optional 0
		// plus 2–3 digit area code, an optional hyphen, a 6–8 digit number starting 2–9 and an
		// optional 1–5 digit extension, e.g. "010-62345678-123". A mobile number is 11 digits
		// starting 13, 14, 15, 17 or 18, with an optional "(ddd)" prefix, e.g. "13812345678". The
		// last two forms are 400 or 800 plus 7 digits with an optional extension, and 95013 plus
		// 6–8 digits.
		return str.matches("(^(0\\d{2,3})?-?([2-9]\\d{5,7})(-\\d{1,5})?$)|(^((\\(\\d{3}\\))|(\\d{0}))?(13|14|15|18|17)\\d{9}$)|(^(400|800)\\d{7}(-\\d{1,6})?$)|(^(95013)\\d{6,8}$)");
	}

	private void showReportUserSuccess(String str) {
		Logger.trace("house_new_house_reportuser_success", null, "tel", mCustomerNumberTxt.getText().toString());
		// Logs the submitted phone number and how many buildings were reported.
		Logger.trace("house_new_house_reportuser_building_count", null, "buildingCount", String.valueOf(mHousesArr.size()));
		IMAlert imAlert = new IMAlert.Builder(this).setEditable(false)
    			.setTitle(getString(R.string.house_new_house_report_user_success_tip))
    			.setIcon(R.drawable.tab_icon_got_cur)
    			.setMessage(str)
    			.setPositiveButton(R.string.house_new_house_report_user_continue_report, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						// "Continue" clears only the customer fields and keeps the selected
						// buildings for the next report.
						mCustomerNameTxt.setText("");
						mCustomerNumberTxt.setText("");
						Logger.trace("house_new_house_reportuser_success_continue_click");
					}
				})
    			.setNegativeButton(R.string.house_new_house_report_user_goto_custom, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						// CLEAR_TOP with SINGLE_TOP brings an existing NewHouseActivity to the
						// front with the "tabChange" extra instead of stacking a new one, and
						// finish then closes this screen.
						Intent intent = new Intent(NewHouseReportUserActivity.this, NewHouseActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   
						intent.putExtra("tabChange", "myCustomer");
						startActivity(intent);
						finish();
						Logger.trace("house_new_house_reportuser_success_custom_click");
					}
				}).create();
		imAlert.show();
	}

	/**
	 * The error dialog only informs the user; the fields and buildings stay as they were so they
	 * can be corrected and submitted again.
	 */
	private void showReportUserError(String str) {
		IMAlert imAlert = new IMAlert.Builder(this).setEditable(false)
    			.setTitle(getString(R.string.house_new_house_report_user_error_tip))
    			.setIcon(R.drawable.customer_info)
    			.setMessage(str)
    			.setNegativeButton(R.string.known_it, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						Logger.trace("house_new_house_reportuser_fail_know_click");
					}
				}).create();
		imAlert.show();
	}
}
