/*
 * Shows the status of the current car's accurate-promotion plan and lets the user pause or resume
 * it, edit it, delete it, or top up the account balance. onCreate puts placeholder texts in place,
 * wires the buttons and asks CarJingzhunProxy for the plan data. Every proxy reply comes back
 * through onResponse, which branches on the action string to fill the screen or close it. The
 * balance is read from and written to the shared CarWorkbenchData singleton. A successful recharge
 * through Pay58 asks the proxy for the balance again, and a GET_MONEY_RESULT reply then updates
 * the balance line.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.model.vo.DispLocalVO;
import air.com.wuba.bangbang.car.model.vo.JingzhunPageInitVO;
import air.com.wuba.bangbang.car.proxy.CarJingzhunProxy;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SMSValidtionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlert.Builder;
import com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class CarJingzhunStatusActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Passed as the "fromwhere" extra so the edit screen can tell it was opened from this status
	 * screen.
	 */
	public static final String CAR_JINGZHUN_STATUS_ACTIVITY = "CAR_JINGZHUN_STATUS_ACTIVITY";

	private CarJingzhunProxy mProxy;
	private IMTextView mRecharge;

	/**
	 * Asks for confirmation before deleting; only the positive button sends the delete request,
	 * and the negative button does nothing.
	 */
	private OnClickListener deleteButtonHandler = new OnClickListener() {
		public void onClick(View v) {
			final Builder builder = new IMAlert.Builder(
					CarJingzhunStatusActivity.this);
			builder.setTitle(getString(R.string.car_management_ask_delete_accurate));
			builder.setEditable(false);
			builder.setPositiveButton(getString(R.string.ok),
					new IOnClickListener() {
						@Override
						public void onClick(View view, int which) {
							mProxy.deleteJingzhun(CarWorkbenchData
									.getInstance().getCurrentCarInfo());
						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new IOnClickListener() {

						@Override
						public void onClick(View view, int which) {

						}
					});
			builder.create().show();
		}
	};

	/** 修改按钮 */
	private OnClickListener modifyButtonHandler = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Sets the modify flag in the shared workbench data before starting the edit screen;
			// this screen then finishes, so the status is loaded again when it is reopened.
			CarWorkbenchData.getInstance().setmModifyJingzhun(true);
			Intent intent = new Intent(CarJingzhunStatusActivity.this,
					CarJingzhunActivity.class);
			intent.putExtra("fromwhere", CAR_JINGZHUN_STATUS_ACTIVITY);
			startActivity(intent);
			finish();
		}
	};

	/** 暂停按钮 */
	private OnClickListener pauseButtonHandler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			IMButton button = (IMButton) findViewById(R.id.car_jingzhu_state_btn_pause);
			// The button text is the only state used here: onResponse writes "pause" when
			// subscribe_state is 0 and the open label otherwise, so the text decides whether a
			// stop or a start request is sent.
			if (button.getText().equals(getString(R.string.pause))) {
				// 停止计划
				mProxy.stopJingzhun();
			} else {
				// 启动计划
				mProxy.startJingzhun();
			}
		}
	};

	/** 上一页传入的提示，非空时显示操作成功 */
	private String mTip;

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {
		String action = proxyEntity.getAction();
		// Error 800003 is checked first, whatever the action, and only a load-error notice is
		// shown. A GET_JINGZHUN_DATA reply with any other nonzero code falls through to the action
		// checks below and matches none of them, so nothing happens.
		if (proxyEntity.getErrorCode() == 800003) {
			Crouton.makeText(this, getString(R.string.car_load_error),
					Style.ALERT).show();
		} else if (proxyEntity.getErrorCode() == 0
				&& proxyEntity.getAction().equals("GET_JINGZHUN_DATA")) {
			JingzhunPageInitVO jinzhunPageInitVO = (JingzhunPageInitVO) proxyEntity
					.getData();
			if (jinzhunPageInitVO != null) {
				// Bid and day budget arrive as integer strings in hundredths of a yuan. For
				// example "250" becomes 250 / 100.0 = 2.5, which is shown in the highlight colour
				// between the prefix label and the unit label.
				Spanned chujia = Html.fromHtml(getString(R.string.car_management_bid) + "<font  color=\"#FEB127\">" + (Integer.parseInt(jinzhunPageInitVO.getBid()) / 100.0) + "</font>" + getString(R.string.car_management_yuan_pre_click));
				Spanned yusuan =Html.fromHtml(getString(R.string.car_management_budget_pre_day) + "<font  color=\"#FEB127\">" + (Integer.parseInt(jinzhunPageInitVO.getDay_budget()) / 100.0) + "</font>" + getString(R.string.car_management_yuan_pre_day));
				
				// A balance of zero or below is shown as 0 rather than the stored value.
				if(CarWorkbenchData.getInstance().get_money() <= 0){
					((IMTextView)findViewById(R.id.car_jingzhun_state_title1)).setText(Html.fromHtml(getString(R.string.car_management_accurate_balance)+"<font  color=\"#FEB127\">" + 0 + "</font>" + getString(R.string.yuan)));
				}else{
					((IMTextView)findViewById(R.id.car_jingzhun_state_title1)).setText(Html.fromHtml(getString(R.string.car_management_accurate_balance)+"<font  color=\"#FEB127\">" + CarWorkbenchData.getInstance().get_money() + "</font>" + getString(R.string.yuan)));
				}
				
				// The layout is shown only while the balance is zero or below, and is hidden once
				// there is money.
				if(CarWorkbenchData.getInstance().get_money()>0){
					findViewById(R.id.car_jingzhun_state_layout).setVisibility(View.GONE);
				}else{
					findViewById(R.id.car_jingzhun_state_layout).setVisibility(View.VISIBLE);
				}
				
				((IMTextView) findViewById(R.id.car_jingzhun_state_chujia))
						.setText(chujia);
				((IMTextView) findViewById(R.id.car_jingzhun_state_yusuan))
						.setText(yusuan);
				if (Integer.parseInt(jinzhunPageInitVO.getSubscribe_state()) == 0) {
					IMButton button = (IMButton) findViewById(R.id.car_jingzhu_state_btn_pause);
					button.setText(R.string.pause);
				} else {
					IMButton button = (IMButton) findViewById(R.id.car_jingzhu_state_btn_pause);
					button.setText(R.string.car_management_open_accurate);
				}
				StringBuffer buf = new StringBuffer();
				// Joins the display names of all places, each followed by two spaces; an empty
				// list leaves the label blank.
				for (int i = 0; i < jinzhunPageInitVO.getPlaces().size(); i++) {
					buf.append(jinzhunPageInitVO.getPlaces().get(i).getDispLocalName() + "  ");
				}
				String citys = buf.toString();
				((IMTextView) findViewById(R.id.car_jingzhun_state_label_container)).setText(citys);
				if(jinzhunPageInitVO.getCreative_state() == 8){
				}
			}
		} else 
			if (action.equals("GET_STOP_JINGZHUN")) {
			if (proxyEntity.getErrorCode() == 0) {
				((IMButton) findViewById(R.id.car_jingzhu_state_btn_pause))
						.setText(R.string.car_management_open_accurate);
				// The stop and start branches change the button text and then close the screen,
				// but only when the error code is 0; on failure the screen stays as it was.
				finish();
			}
		} else if (action.equals("GET_START_JINGZHUN")) {
			if (proxyEntity.getErrorCode() == 0) {
				((IMButton) findViewById(R.id.car_jingzhu_state_btn_pause))
						.setText(R.string.pause);
				finish();
			}
		} else if (action.equals("GET_DELETE_JINGZHUN")) {
			if (proxyEntity.getErrorCode() == 0) {
				finish();
			}
		} else if (action
				.equals("ERROR_NEED_SMS_CODE_VALIDATION")) {
			// When the server asks for SMS validation, that screen is opened, and the request is
			// not sent again from here.
			startActivity(new Intent(this, SMSValidtionActivity.class));
		} else if (action.equals("ERROR_SMSCODE_WRONG")) {
			Crouton.makeText(this,
					getString(R.string.car_management_security_code_error),
					Style.CONFIRM).show();
		} else if (action.equals("GET_MONEY_RESULT")) {
			Logger.d(getTag(), "获取余额成功");
			// The reply data is cast to Float. The value is saved into the shared workbench data
			// before it is displayed, and the displayed text is clamped to "0" when the value is 0
			// or less.
			float oo = (Float)proxyEntity.getData();
			CarWorkbenchData.getInstance().set_money(oo);
			String money = CarWorkbenchData.getInstance().get_money() + "";
			if(oo <= 0){
				money = "0";
			}
			((IMTextView) findViewById(R.id.car_jingzhun_state_title1)).setText(Html.fromHtml(getString(R.string.car_management_accurate_balance)+"<font  color=\"#FEB127\">" + money + "</font>" + getString(R.string.yuan)));
		} else if (action.equals("GET_MONEY_FAIL")) {
			Logger.d(getTag(), "获取余额失败");
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_jingzhun_state);

		Intent intent = getIntent();
		// With no intent the screen closes at once, so mProxy stays null; onDestroy checks for
		// that.
		if (intent == null) {
			finish();
		} else {
			// Any non-empty "showtip" extra makes the screen show an operation-success notice once
			// setup is done.
			if (intent.hasExtra("showtip")) {
				mTip = intent.getStringExtra("showtip");
			}

			((IMHeadBar) findViewById(R.id.car_jingzhun_header))
					.enableDefaultBackEvent(this);
			
			mRecharge = (IMTextView) findViewById(R.id.car_jingzhun_state_recharge);
			mRecharge.setOnClickListener(this);
			
			((IMTextView) findViewById(R.id.car_jingzhun_state_chujia))
					.setText(getString(R.string.car_management_bid)
							+ " "
							+ getString(R.string.car_management_yuan_pre_click));
			((IMTextView) findViewById(R.id.car_jingzhun_state_yusuan))
					.setText(getString(R.string.car_management_budget_pre_day)
							+ " "
							+ getString(R.string.car_management_yuan_pre_day));
			findViewById(R.id.car_jingzhu_state_btn_modify)
					.setOnClickListener(modifyButtonHandler);
			findViewById(R.id.car_jingzhu_state_btn_pause).setOnClickListener(
					pauseButtonHandler);
			findViewById(R.id.car_jingzhu_state_btn_delete).setOnClickListener(
					deleteButtonHandler);
			// The proxy must exist before initData, which uses it to request the plan data.
			mProxy = new CarJingzhunProxy(getProxyCallbackHandler(), this);
			initData();

			if (!StringUtils.isNullOrEmpty(mTip)) {
				Crouton.makeText(this, getString(R.string.car_management_operate_success),
						Style.CONFIRM).show();
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_jingzhun_state_recharge:
			Logger.d(getTag(), "点击充值");
			recharge();
			break;
		}
	}
	
	private void recharge(){
		CommonPayProxy mCommonPayProxy = new CommonPayProxy(getProxyCallbackHandler(),this);
		// Builds a fixed recharge order of 50.0 with a null first argument, and turns off editing
		// of the amount before the Pay58 recharge flow starts.
		Order order = mCommonPayProxy.generateOrder(null, "充值", "余额充值", 50.0F);
		Pay58.getInstance().setRechargeEditable(false);
		Pay58.getInstance().pay58Recharge(this, order, callback);
	}
	
	private Pay58ResultCallback callback = new Pay58ResultCallback() {
		@Override
		public void pay58ResultCallback(PayResult result) {
			// A result code of 0 means success: its message is shown as a confirmation and the
			// balance is requested again. Any other code shows the message as an alert.
			if(result.result == 0){
				Crouton.makeText(CarJingzhunStatusActivity.this, result.message, Style.CONFIRM).show();
				mProxy.getBalance();
			}else{
				Crouton.makeText(CarJingzhunStatusActivity.this, result.message, Style.ALERT).show();
			}
		}
	};
	

	/**
	 * Releases the proxy when the screen is destroyed. The null check covers the case where
	 * onCreate finished early and never created it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mProxy != null) {
			mProxy.destroy();
		}
	}

	private void initData() {
		mProxy.loadJingzhunStatusData();
	}

}
