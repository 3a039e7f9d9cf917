/*
 * Binds the user's account to a store using a typed code, in two server round trips. The bind
 * button calls startCheckCode, which sends the code for checking. onResponse handles the
 * "check_code" result and, when a store is found, asks for confirmation; the OK button calls
 * startBind to send the same field's code as the bind request. On a "bind_data" success the screen
 * shows the message. Two seconds later it opens the report-user screen with the building passed
 * in, sets result code 10 and finishes.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseStoreVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.model.ResponseStatusVo;
import air.com.wuba.bangbang.house.newhouse.proxy.HouseBindStoreProxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * 绑定店铺界面
 * 
 */
public class NewHouseBindStoreActivity extends BaseActivity implements
		IMHeadBar.IOnRightBtnClickListener {

	/**
	 * Result code handed back to the caller after a successful bind; it is set just before finish
	 * inside the delayed runnable.
	 */
	public final static int BIND_STORE_SUCCESS_RESULT_CODE = 10;
	private HouseBindStoreProxy mProxy;
	/**
	 * Store from the last successful code check; alertIfSureBind formats its name into the prompt,
	 * so it must be set before the dialog is built.
	 */
	private NewHouseStoreVo mCurrentStoreVo;

	private IMTextView mErrTipTxt;
	private IMEditText mCodeTxt;

	// 传递过来的楼盘Vo，绑定完成后随跳转一并传递
	private NewHouseVo currentNewHouseVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_new_house_bindstore_activity);
		init();
		Logger.trace("house_new_house_bindstore_show");
	}

	private void init() {
		IMHeadBar headBar = (IMHeadBar) findViewById(R.id.house_new_house_bindstore_head);
		headBar.setOnRightBtnClickListener(this);

		headBar.enableDefaultBackEvent(this);

		IMTextView tipTv = (IMTextView) findViewById(R.id.house_new_house_bindstore_tip);
		// The tip text goes through toDBC before display.
		tipTv.setText(toDBC(getString(R.string.house_new_house_bind_store_tip)));

		IMButton bindBtn = (IMButton) findViewById(R.id.house_new_house_bind_btn);
		bindBtn.setOnClickListener(this);

		mCodeTxt = (IMEditText) findViewById(R.id.house_new_house_bind_store_code);

		mErrTipTxt = (IMTextView) findViewById(R.id.house_new_house_bind_store_code_err_txt);

		mProxy = new HouseBindStoreProxy(getProxyCallbackHandler());

		// Sends no request; it only keeps the building that is forwarded to the next screen after
		// binding.
		initIntentData();
	}

	/**
	 * 获取传递过来的参数
	 */
	private void initIntentData() {
		Intent in = this.getIntent();
		if (in.hasExtra("vo")) {
			if (in.getSerializableExtra("vo") != null) {
				currentNewHouseVo = (NewHouseVo) in.getSerializableExtra("vo");
			}
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);

		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			setOnBusy(false);
		} else {
			if (entity.getAction().equals("check_code")) {
				setOnBusy(false);
				NewHouseStoreVo vo = (NewHouseStoreVo) entity.getData();
				mCurrentStoreVo = vo;
				// An id of -1 means no store matched; its name then holds the message shown under
				// the input, prefixed with two spaces.
				if (vo.getId() != -1) {
					alertIfSureBind();
					mErrTipTxt.setVisibility(View.GONE);
				} else {
					mErrTipTxt.setText("  " + vo.getName());
					mErrTipTxt.setVisibility(View.VISIBLE);
				}
			} else if (entity.getAction().equals(
					"bind_data")) {
				ResponseStatusVo vo = (ResponseStatusVo) entity.getData();
				setOnBusy(false);
				// Status 0 counts as success; any other status shows its text as an alert and
				// leaves the screen open for another attempt.
				if (vo.getStatus() == 0) {
					Crouton.makeText(this, vo.getText(), Style.CONFIRM).show();
					// The two-second delay keeps the confirmation visible before moving on; the
					// next screen receives the building only if one was passed in.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent in = new Intent(NewHouseBindStoreActivity.this,
									NewHouseReportUserActivity.class);
							if (currentNewHouseVo != null) {
								in.putExtra("vo", currentNewHouseVo);
							}
							startActivity(in);
							setResult(BIND_STORE_SUCCESS_RESULT_CODE);
							finish();
						}
					}, 2000);
				} else {
					Crouton.makeText(this, vo.getText(), Style.ALERT).show();
				}
			}
		}
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.house_new_house_bind_btn:
			startCheckCode();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Overridden so every close, including the delayed one after binding, hides the soft
		// keyboard first.
		hideIMSoftKeyboard();
		super.finish();
	}

	/**
	 * 检查口令是否有效
	 */
	private void startCheckCode() {

		Logger.trace("house_new_house_bindstore_bind_click");
		String code = mCodeTxt.getText().toString();
		// A blank or whitespace-only code never reaches the server and shows the local error text
		// instead; a non-blank code is sent untrimmed.
		if (code.trim().equals("")) {
			mErrTipTxt.setText(getString(
					R.string.house_new_house_bind_store_code_error));
			mErrTipTxt.setVisibility(View.VISIBLE);
		} else {
			mProxy.checkCode(code);
			setOnBusyWithString(true,
					getString(R.string.house_new_house_bind_store_verifying));
		}
	}

	/**
	 * 弹出确认对话框
	 */
	private void alertIfSureBind() {
		String bindTip = getString(R.string.house_new_house_bind_store_sure_tip);
		bindTip = String.format(bindTip, mCurrentStoreVo.getName());

		IMAlert dialog = new IMAlert.Builder(this)
				.setEditable(false)
				.setTitle(bindTip)
				.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						startBind();
					}
				})
				.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {

					}
				}).create();
		dialog.show();
	}

	/**
	 * 绑定
	 */
	private void startBind() {
		// The code is read from the input field again rather than taken from the checked store.
		String code = mCodeTxt.getText().toString();
		mProxy.bind(code);
		setOnBusyWithString(true,
				getString(R.string.house_new_house_bind_store_binding));
	}

	/**
	 * Rewrites a copy of the characters. Each char equal to 12288 becomes 32, and each char
	 * strictly between 65280 and 65375 is shifted down by 65248. For example, 65281 becomes 33 and
	 * 65374 becomes 126; all other chars are kept.
	 */
	public String toDBC(String input) {
		char[] c = input.toCharArray();

		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}

		return new String(c);
	}

}
