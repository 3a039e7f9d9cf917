/*
 * Dialog that requires a verification code before downloading a résumé. On creation it shows
 * showMobile, requests a code at once with sendSign and cid, and starts a 60-second countdown that
 * disables the request button. Confirm sends url, params, mobile, the typed code, cid and sign to
 * the download task, with the loading state on. onResponse hands the résumé string to
 * OnGetResumeCallback on success, shows error -3 under the input, and alerts on other failures of
 * either task.
 */
package air.com.wuba.bangbang.job.dialog;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.proxy.JobResumeDownloadCheckProxy;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobResumeDownloadCheckDlg extends BaseDialog implements View.OnClickListener {
	private IMTextView cancel;
	private IMTextView confirm;
	private IMTextView obtainValidateCode;
	private IMTextView phoneNum;
	private IMTextView volidateCodeError;
	private IMEditText volidateCode;
	/**
	 * sign is sent only with the download request, and sendSign only with the code request.
	 */
	private String sign;
	private String sendSign;

	public interface OnGetResumeCallback {
		void onBack(String resume);
	}

	private String url;
	private RequestParams params;
	/**
	 * showMobile is only displayed; mobile is the number that the download request sends.
	 */
	private String showMobile;
	private String mobile;
	private String cid;
	private OnGetResumeCallback onGetResumeCallback;

	// 60秒倒数计时
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		// Integer division truncates, so 42,300 ms left shows as 42 before the suffix.
		public void onTick(long millisUntilFinished) {
			long lastSecond = millisUntilFinished / 1000;
			setObtainValidateCodeValue(lastSecond + "s重发");
		}

		// Once 60 s have passed, the button is enabled again and gets its default label, allowing
		// a new code request.
		public void onFinish() {
			enableObtainValidateCode(true);
			setObtainValidateCodeDefaultValue();
		}
	};

	private JobResumeDownloadCheckProxy jobResumeDownloadCheckProxy;

	public JobResumeDownloadCheckDlg(Context context, String url, RequestParams params, String showMobile, String mobile,
			String sign, String sendSign, String cid, OnGetResumeCallback onGetResumeCallback) {
		super(context, R.style.dialog_goku);
		this.url = url;
		this.params = params;
		this.showMobile = showMobile;
		this.mobile = mobile;
		this.sign = sign;
		this.sendSign = sendSign;
		this.cid = cid;
		this.onGetResumeCallback = onGetResumeCallback;
		jobResumeDownloadCheckProxy = new JobResumeDownloadCheckProxy(mProxyCallbackHandler, context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setPhoneNum(showMobile);
		// A code is requested as soon as the dialog is created, without waiting for a tap, and
		// this also starts the countdown.
		onbtainValidateCodeBtnClick();
		Logger.trace("bjob_resume_download_check_show");
	}

	public void initView() {
		setContentView(R.layout.dialog_resume_download_check);
		cancel = (IMTextView) findViewById(R.id.cancel);
		confirm = (IMTextView) findViewById(R.id.confirm);
		obtainValidateCode = (IMTextView) findViewById(R.id.obtain_validate_code);
		phoneNum = (IMTextView) findViewById(R.id.phone_num);
		volidateCodeError = (IMTextView) findViewById(R.id.volidate_code_error);
		volidateCode = (IMEditText) findViewById(R.id.volidate_code);

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		obtainValidateCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Cancel only dismisses; no callback is told.
			dismiss();
			Logger.trace("bjob_resume_download_check_cancell_click");
			break;
		case R.id.obtain_validate_code:
			onbtainValidateCodeBtnClick();
			Logger.trace("bjob_resume_download_check_validatecode_click");
			break;
		case R.id.confirm:
			confirmClick();
			Logger.trace("bjob_resume_download_check_confirm_click");
			break;

		default:
			break;
		}

	}

	private void confirmClick() {
		String code = getValidateCode();
		// Empty input only raises an alert: nothing is sent and loading stays off.
		if (TextUtils.isEmpty(code)) {
			toastError(-1, "请输入获取的验证码");
		} else {
			// The loading state turned on here is turned off in onResponse for every download
			// reply.
			showLoading();
			jobResumeDownloadCheckProxy.downloadResumeWithCheckTask(url, params, mobile, code, cid, sign);
		}

	}

	/**
	 * The request and the countdown start together; a disabled view ignores taps, so no second
	 * request can start until onFinish.
	 */
	private void onbtainValidateCodeBtnClick() {
		jobResumeDownloadCheckProxy.resumeSendChkTask(sendSign, cid);
		enableObtainValidateCode(false);
		timer.start();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		if ("JobResumeDownloadCheckProxy.downloadResumeWithCheckTask" == entity.getAction()) {
			closeLoading();
			if (entity.getErrorCode() != 0) {
				// wrong validate code: show the message under the input
				if (-3 == entity.getErrorCode()) {
					showValidateCodeError((String) entity.getData());
				} else {
					toastError(entity.getErrorCode(), (String) entity.getData());
				}
			} else {
				// The dialog is dismissed before the callback gets the résumé string;
				// onGetResumeCallback is not null-checked.
				dismiss();
				onGetResumeCallback.onBack((String) entity.getData());
			}
		} else if ("JobResumeDownloadCheckProxy.resumeSendChkTask" == entity.getAction()) {
			// A successful code request needs no feedback; a failure raises an alert but leaves
			// the countdown running.
			if (entity.getErrorCode() != 0) {
				toastError(entity.getErrorCode(), (String) entity.getData());
			}
		}
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum.setText(phoneNum);
	}

	public void setObtainValidateCodeValue(String value) {
		obtainValidateCode.setText(value);
	}

	public void setObtainValidateCodeDefaultValue() {
		setObtainValidateCodeValue("获取验证码");
	}

	public void enableObtainValidateCode(boolean b) {
		obtainValidateCode.setEnabled(b);
	}

	public String getValidateCode() {
		return volidateCode.getText().toString();
	}

	public void setValidateErrorVisiable(boolean b) {
		if (b) {
			volidateCodeError.setVisibility(View.VISIBLE);
		} else {
			volidateCodeError.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Nothing in this class hides the error again, so it stays visible until the dialog closes.
	 */
	public void showValidateCodeError(String error) {
		setValidateErrorVisiable(true);
		volidateCodeError.setText(error);
	}
}
