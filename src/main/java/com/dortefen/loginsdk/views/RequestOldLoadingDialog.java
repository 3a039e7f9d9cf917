/*
 * Modal dialog that switches between a spinner and a message with one or two buttons, tracked in
 * state. showLoading hides the buttons and starts the spinner. showResult and
 * showResultWithNegative stop the spinner, show the message with buttons and record a tag that the
 * button callbacks receive. hideLoading stops the spinner and posts timeoutRunnable through
 * uiHandler. Each show method removes that pending post first, so it is dropped if a new state is
 * shown before it runs.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.views.base.LoadingView;
import com.dortefen.loginsdk.views.base.NativeLoadingLayout;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 请求加载Dialog，包含加载和加载结果两个状态，加载结果状态下可自定义返回及提交按钮 用法： 1.构造Dialog时传入Context，必须为Activity Context
 * 2.设置按钮监听器（按钮点击结果回调） 3.调用两种状态的显示方法
 */
public class RequestOldLoadingDialog extends Dialog implements View.OnClickListener, LoadingView {
	/**
	 * Dialog状态
	 */
	public enum State {
		Normal, Loading, Result
	}

	/**
	 * 按钮动作回调
	 */
	public interface ButtonListener {
		/**
		 * Both callbacks get the state at click time and the tag from the last showResult call, or
		 * null after showLoading or hideLoading.
		 */
		void onPositiveClick(State dialogState, Object tag);

		void onNegativeClick(State dialogState, Object tag);
	}

	/**
	 * 用户取消拦截器
	 */
	public interface CancelInterceptor {
		/**
		 * @return true:拦截返回键，不向底层传递事件，false:不拦截
		 */
		boolean onInterceptBack();
	}

	/**
	 * 控件集合
	 */
	View contentWrap;
	NativeLoadingLayout loadingLayout;
	View messageLayout;
	TextView messageView;
	View buttonPanel;
	Button positiveButton;
	Button negativeButton;
	View leftSpacer;
	View rightSpacer;
	View dividerView;

	/**
	 * 按钮点击回调
	 */
	private ButtonListener buttonListener;

	/**
	 * 用户取消拦截者
	 */
	private CancelInterceptor cancelInterceptor;

	/**
	 * 用户设置的tag
	 */
	private Object tag;

	/**
	 * 默认显示的内容
	 */
	private final String loadingText;

	/**
	 * 当前状态
	 */
	private State state = State.Normal;

	/**
	 * Constructed with the main looper. hideLoading posts timeoutRunnable through it, and every
	 * show method removes that post through it.
	 */
	private SafeHandler uiHandler = new OldDialogHandler(this, Looper
			.getMainLooper());

	@Override
	public void onBackPressed() {
		// An interceptor that returns true consumes the back key and leaves the dialog open.
		// Otherwise the default back handling runs.
		if (cancelInterceptor != null && cancelInterceptor.onInterceptBack()) {

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 当前操作dismiss runnable
	 */
	private Runnable timeoutRunnable = new OldDismissRunnable(this);

	/**
	 * 根据资源设置dialog的contentView
	 *
	 * @param context
	 *            上下文，必须为Activity上下文
	 */
	public RequestOldLoadingDialog(Context context) {
		super(context, R.style.RequestDialog);
		// Taps outside the dialog never close it, while back presses still go through
		// onBackPressed.
		setCanceledOnTouchOutside(false);
		// The default loading text is resolved once here and reused by showDefaultLoading.
		loadingText = context.getResources().getString(
				R.string.request_loading_info);
		initViews(context);
	}

	/**
	 * 返回dialog设置的tag
	 *
	 * @return
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 获取当前dialog状态
	 *
	 * @return
	 */
	public State getState() {
		return state;
	}

	/**
	 * 设置按钮监听器
	 *
	 * @param buttonListener
	 */
	public void setButtonListener(ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	/**
	 * 设置标题资源
	 *
	 * @param resId
	 */
	public void setTitleResource(int resId) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(resId);
	}

	/**
	 * 初始化View，绑定listener
	 *
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		addContentView(inflater.inflate(
				R.layout.loginsdk_request_dialog, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) findViewById(R.id.title)).setText("");
		LinearLayout contentPanel = (LinearLayout) findViewById(R.id.contentPanel);
		// The progress layout is inflated against contentPanel without attaching, so it gets that
		// panel's layout params, and is then added explicitly.
		contentPanel.addView(inflater.inflate(
				R.layout.loginsdk_request_dialog_progress, contentPanel,
				false));

		contentWrap = findViewById(R.id.content_wrap);
		loadingLayout = (NativeLoadingLayout) findViewById(R.id.loading_dialog_content_layout);

		messageLayout = findViewById(R.id.message_layout);
		messageView = (TextView) findViewById(R.id.message);

		buttonPanel = findViewById(R.id.buttonPanel);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
		leftSpacer = findViewById(R.id.leftSpacer);
		rightSpacer = findViewById(R.id.rightSpacer);

		dividerView = findViewById(R.id.dialog_btn_divider);
	}

	/**
	 * 设置返回键拦截器
	 */
	public void setCancelInterceptor(CancelInterceptor cancelInterceptor) {
		this.cancelInterceptor = cancelInterceptor;
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		// With no listener, the negative button dismisses the dialog, but the positive button does
		// nothing.
		if (v.getId() == R.id.positiveButton) {
			if (buttonListener != null) {
				buttonListener.onPositiveClick(state, tag);
			}
		} else if (v.getId() == R.id.negativeButton) {
			if (buttonListener != null) {
				buttonListener.onNegativeClick(state, tag);
			} else {
				dismiss();
			}
		}
	}

	@Override
	public void hideLoading() {
		// Only a showing dialog posts timeoutRunnable, and any earlier post is removed first, so
		// at most one is pending. state and tag are reset either way.
		if (isShowing()) {
			uiHandler.removeCallbacks(timeoutRunnable);
			uiHandler.post(timeoutRunnable);
			loadingLayout.stopLoading();
		}
		state = State.Normal;
		tag = null;
	}

	public void showDefaultLoading() {
		showLoading(loadingText);
	}

	/**
	 * 显示加载状态
	 *
	 * @param text
	 */
	@Override
	public void showLoading(String text) {
		// A second call while loading is ignored, so its text is not applied until the state
		// leaves Loading.
		if (state == State.Loading) {
			return;// 当前已处于加载状态，直接不处理
		}
		state = State.Loading;
		tag = null;
		uiHandler.removeCallbacks(timeoutRunnable);
		if (!isShowing()) {
			show();
		}
		buttonPanel.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.startLoading();
		// A null text keeps whatever label the loading layout already had.
		if (text != null) {
			loadingLayout.setText(text);
		}
		messageLayout.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @param tag
	 * @param info
	 *            显示信息
	 * @param okText
	 *            确定按钮文案
	 */
	public void showResult(Object tag, String info, String okText) {
		// There is no state guard here, so a result directly replaces loading or an earlier
		// result.
		state = State.Result;
		this.tag = tag;
		uiHandler.removeCallbacks(timeoutRunnable);
		if (!isShowing()) {
			show();
		}
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.stopLoading();

		messageLayout.setVisibility(View.VISIBLE);
		messageView.setText(info);
		messageView.requestLayout();

		buttonPanel.setVisibility(View.VISIBLE);
		// Single-button layout: the negative button and the divider are hidden, and both spacers
		// are shown.
		negativeButton.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		leftSpacer.setVisibility(View.VISIBLE);
		rightSpacer.setVisibility(View.VISIBLE);
		positiveButton.setText(okText);
	}

	/**
	 *
	 * @param tag
	 * @param text
	 *            显示文字
	 * @param okText
	 *            确定按钮文字
	 * @param cancelText
	 *            取消按钮文字
	 */
	public void showResultWithNegative(Object tag, String text, String okText,
			String cancelText) {
		state = State.Result;
		this.tag = tag;
		uiHandler.removeCallbacks(timeoutRunnable);
		if (!isShowing()) {
			show();
		}
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.stopLoading();

		messageLayout.setVisibility(View.VISIBLE);
		messageView.setText(text);
		buttonPanel.setVisibility(View.VISIBLE);
		// Two-button layout, the inverse of showResult: the negative button and divider are shown,
		// and the spacers are hidden.
		negativeButton.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		leftSpacer.setVisibility(View.GONE);
		rightSpacer.setVisibility(View.GONE);
		positiveButton.setText(okText);
		negativeButton.setText(cancelText);
	}

}
