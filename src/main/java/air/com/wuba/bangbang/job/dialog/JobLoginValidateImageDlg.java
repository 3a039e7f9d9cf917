/*
 * Dialog that asks for an image verification code and then retries a login request with it. On
 * creation it builds the views and asks JobLoginValidateImageProxy for a code image under
 * vcodekey; tapping the image fetches a new one. Confirm sends the typed code with the stored url,
 * httpParams and vcodekey, and turns on the host's loading state. Both proxy replies come back
 * through onResponse: a successful login goes to CallBack and closes the dialog, error 786 reveals
 * the error line and reloads the image, and other errors appear as alerts.
 */
package air.com.wuba.bangbang.job.dialog;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.proxy.JobLoginValidateImageProxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobLoginValidateImageDlg extends BaseDialog implements View.OnClickListener {
	public interface CallBack {
		void onBack(JobLoginValidateImageProxy.LoginWithImageEntity result);
	}

	public interface OnCancelListener {
		void onClick();
	}

	private IMEditText validateCodeEt;
	private IMImageView validateCodeImg;
	private IMTextView errorCodeView;

	/**
	 * The login request to repeat; url and httpParams are stored unchanged and handed to
	 * loginWithImage.
	 */
	private String url = null;
	private RequestParams httpParams = null;
	/**
	 * The same key is sent with every image fetch and with the login call.
	 */
	private String vcodekey;
	private CallBack callBack;
	private OnCancelListener listener;

	private IMTextView cancel;
	private IMTextView publish;
	private IMImageView clear_text;

	private JobLoginValidateImageProxy jobLoginValidateImageProxy;

	public JobLoginValidateImageDlg(Context context, String url, RequestParams httpParams, String vcodekey,
			CallBack callBack, OnCancelListener listener) {
		super(context, R.style.dialog_goku);
		this.url = url;
		this.httpParams = httpParams;
		this.vcodekey = vcodekey;
		this.callBack = callBack;
		this.listener = listener;
		// The proxy replies through the inherited handler, so results reach onResponse only while
		// this dialog is showing.
		jobLoginValidateImageProxy = new JobLoginValidateImageProxy(mProxyCallbackHandler, context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		// The first image is requested after initView, so setValidateCodeImg has a view to write
		// to when the reply arrives.
		jobLoginValidateImageProxy.getValidcode(vcodekey);
	}

	public void initView() {
		setContentView(R.layout.dialog_login_validate_image);
		// The back key cannot close it; within this class it closes only through the cancel button
		// or a successful login.
		setCancelable(false);
		validateCodeEt = (IMEditText) findViewById(R.id.validateCodeEt);
		validateCodeImg = (IMImageView) findViewById(R.id.validateCodeImg);
		errorCodeView = (IMTextView) findViewById(R.id.errorCodeView);
		cancel = (IMTextView) findViewById(R.id.cancel);
		publish = (IMTextView) findViewById(R.id.publish);
		clear_text = (IMImageView) findViewById(R.id.clear_text);
		cancel.setOnClickListener(this);
		clear_text.setOnClickListener(this);
		publish.setOnClickListener(this);

		validateCodeImg.setOnClickListener(this);
	}

	public void setValidateCodeImg(Bitmap bitmap) {
		// A null bitmap comes from a failed fetch or a wrong code and shows the failure drawable
		// in place of a stale image.
		if (bitmap == null) {
			validateCodeImg.setImageResource(R.drawable.icon_goku_imgcode_fail);
		} else {
			validateCodeImg.setImageBitmap(bitmap);
		}

	}

	public String getInputValidateCode() {
		return validateCodeEt.getText().toString();
	}

	public void clearInputValidateCode() {
		validateCodeEt.setText("");
	}

	public void setValidateErrorViewVisiable(boolean b) {
		if (b) {
			errorCodeView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
			// the error appears.
			errorCodeView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		if ("JobLoginValidateImageProxy.action_get_valid_code" == entity.getAction()) {
			// On error code 0 the data is the Bitmap; otherwise it is the message text.
			if (entity.getErrorCode() == 0) {
				setValidateCodeImg((Bitmap) entity.getData());
			} else {
				setValidateCodeImg(null);
				toastError(entity.getErrorCode(), (String) entity.getData());
			}

		} else if ("JobLoginValidateImageProxy.action_login_with_image" == entity.getAction()) {
			// Loading was turned on in confirmClick, so every login reply, success or failure,
			// turns it off.
			closeLoading();
			if (entity.getErrorCode() != 0) {
				// wrong image code: show the error and load a new image
				if (786 == entity.getErrorCode()) {
					setValidateErrorViewVisiable(true);
					setValidateCodeImg(null);
					jobLoginValidateImageProxy.getValidcode(vcodekey);
				} else {
					toastError(entity.getErrorCode(), (String) entity.getData());
				}
			} else {
				// callBack is used without a null check, so the constructor must receive one; it
				// runs before the dialog is dismissed.
				callBack.onBack((JobLoginValidateImageProxy.LoginWithImageEntity) entity.getData());
				dismiss();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_text:
			clearInputValidateCode();
			break;
		case R.id.validateCodeImg:
			jobLoginValidateImageProxy.getValidcode(vcodekey);
			break;
		case R.id.cancel:
			// Dismiss first, then notify the optional listener, which may be null.
			dismiss();
			if (listener != null) {
				listener.onClick();
			}
			break;
		case R.id.publish:
			confirmClick();
			break;

		default:
			break;
		}

	}

	private void confirmClick() {
		String value = getInputValidateCode();
		// Empty input is rejected locally with an alert and no request; the reason 0 is ignored by
		// toastError.
		if (TextUtils.isEmpty(value)) {
			toastError(0, "请输入图片验证码");
			return;
		} else {
			jobLoginValidateImageProxy.loginWithImage(url, httpParams, value, vcodekey);
			showLoading();
		}

	}
}
