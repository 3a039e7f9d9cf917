/*
 * Lets the user write or edit a reply to a left message, capped at 70 characters, with a public or
 * private toggle, and returns the result to the calling screen. The intent extras "title" and
 * "detail" seed the editor, the counter and the toggle. While the user types, onTextChanged
 * enforces the cap and checkHeadbarRightButton switches the head bar's right button between the
 * submit listener and a no-op. Submitting a private reply first shows a confirmation dialog,
 * unless this account has chosen not to be reminded again. On a success response the activity
 * waits one second, then returns RESULT_OK with NEW_STATUS and NEW_REPLY.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageDetailVo;
import air.com.wuba.bangbang.common.proxy.LeaveMessageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;

import java.util.ArrayList;
import java.util.List;

public class ReplyContentActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, TextWatcher {
	/**
	 * 回复完成后返回结果所带的参数
	 */
	public static final String NEW_STATUS = "new_status";
	/**
	 * Result extras: NEW_STATUS is 1 when the toggle is on (public) and 0 otherwise, and NEW_REPLY
	 * is the editor text at the moment of finishing.
	 */
	public static final String NEW_REPLY = "new_reply";
	/**
	 * Source of the user id, leave time and current status passed to every replyMessage call.
	 */
	private LeaveMessageDetailVo mDetail;

	private IMHeadBar mHeadbar;
	private EditText mContent;
	private IMToggleButton mToggleButton;
	private String mTitle;
	/**
	 * Mirrors the dialog's "no more remind" checkbox; saveToLocal only writes the preference while
	 * this is true.
	 */
	private boolean mNoTip;
	private boolean mIsModify=false;

	/**
	 * At exactly 70 characters the counter turns red; any edit that would go past 70 is reverted.
	 */
	private final int LIMIT_CHAR_NUMBER = 70;//70个字

	private TextView mReplyLength;
	private LeaveMessageProxy mProxy;

	/**
	 * Holds the last text that was within the limit, so an overflowing edit can be rolled back to
	 * it.
	 */
	private String mContentString = "";	//记录上次有效的输入内容

	/**
	 * mInitialState and mInitialString are the baseline that back() compares against to detect
	 * unsaved changes.
	 */
	private boolean mInitialState = false; //初始化公开/不公开按钮状态
	private String mInitialString = ""; //初始化回复内容


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_content);
		initView();
		mProxy = new LeaveMessageProxy(getProxyCallbackHandler());
	}

	private void initView() {
		mHeadbar = (IMHeadBar) findViewById(R.id.reply_content_headbar);
		mHeadbar.setOnBackClickListener(this);
		mHeadbar.setmRightBtnColor(getResources().getColor(R.color.gray_text));
		mContent = (EditText) findViewById(R.id.leave_message_content_tv);
		mToggleButton = (IMToggleButton) findViewById(R.id.leave_message_content_tb);
		mReplyLength =  (TextView) findViewById(R.id.leave_message_length_tv);
		initContent();
		// The button state is set once for the prefilled text. The watcher is added only after
		// initContent's setText, so prefilling does not run onTextChanged.
		checkHeadbarRightButton();
		mContent.addTextChangedListener(this);
	}

	private void initContent() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		mHeadbar.setTitle(mTitle);

		mDetail = (LeaveMessageDetailVo) intent.getSerializableExtra("detail");
		if (mDetail != null) {

			// A null reply content means a new reply: the editor stays empty and the counter keeps
			// its layout value.
			mContentString = mDetail.getReplyContent();
			if(mContentString != null ) {
				mInitialString = mDetail.getReplyContent();
				mContent.setText(mContentString);
				mReplyLength.setText(""+mContentString.length());	//设置已输入的回复字数
				if(mContentString.length() >= LIMIT_CHAR_NUMBER)
				{
					//达到字数上限时字数显示为红色
					mReplyLength.setTextColor(getResources().getColor(R.color.red_text));
				}
			}


			if(mContentString != null) {
				mContent.setSelection(mContentString.length());
			}
			// Status 1 turns the toggle on and 0 turns it off; any other value leaves the toggle's
			// default, which mInitialState then records.
			if(mDetail.getStatus() ==1) {
				mToggleButton.initToggleState(true);
			}else if(mDetail.getStatus() ==0) {
				mToggleButton.initToggleState(false);
			}

			mInitialState = mToggleButton.getToggleState(); //获取初始化公开/不公开状态
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object data = entity.getData();
		if ("REPLY_MESSAGE_SUCCESS".equals(action)) {
			// Only a String payload triggers the confirmation and the delayed result. Otherwise
			// the screen stays open and only the busy state is cleared.
			if(data != null && data instanceof String) {
				Crouton.makeText(this, (String)data, Style.CONFIRM).show();
				// The 1000 ms delay lets the confirmation crouton be seen. Status and text are
				// read when the delay ends, not when the response arrived.
				getProxyCallbackHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						int status = 0 ;
						if(mToggleButton.getToggleState()) {
							status = 1;
						}
						intent.putExtra(NEW_STATUS, status);
						intent.putExtra(NEW_REPLY, mContent.getText().toString());
						setResult(RESULT_OK , intent);
						finish();
					}
				}, 1000);
			}
		}

		if("REPLY_MESSAGE_FAIL".equals(action)){
			Crouton.makeText(this, getString(R.string.house_net_is_bad), Style.ALERT).show();
		}
		// Busy is cleared for every response, whatever its action.
		setOnBusy(false);
	}

	private IMHeadBar.IOnRightBtnClickListener mResponse = new IMHeadBar.IOnRightBtnClickListener() {

		@Override
		public void onRightBtnClick(View v) {
			User user = User.getInstance();
			long uid = 0;
			if(user != null)
			{
				uid = user.getUid();
			}
			// The key includes the uid, so the opt-out applies per account, with uid 0 when there
			// is no user. Despite its name, isShowTip is true when the user has opted out of the
			// tip.
			boolean isShowTip = SharedPreferencesUtil.getInstance(ReplyContentActivity.this).getBoolean("reply_with_no_tips"+uid, false);
			if(!isShowTip) {
				//用户没有选择过不再提醒
				if(mToggleButton.getToggleState()) {
					//点击公开
					if (getResources().getString(R.string.reply_content).equals(mTitle)) {
						Logger.trace("leave_message_reply_public");
					} else if (getResources().getString(R.string.modify_reply).equals(mTitle)) {
						if (mDetail != null && mDetail.getStatus() == 0) {
							Logger.trace("leave_message_modify_reply_public");
						}
					}
					// The new status is passed as 1 and the previous status as the last argument.
					// The trace events above depend on whether the title is the new-reply or the
					// modify-reply string.
					mProxy.replyMessage(mDetail.getUserId(), mContent.getText().toString(), mDetail.getLeaveTime(), 1, mDetail.getStatus());
					setOnBusy(true);

				}else {
					//点击不公开
					IMAlert alert = new IMAlert.Builder(ReplyContentActivity.this).setEditable(false).setTitle(getResources().getString(R.string.leave_message_reply_tip))
							.setPositiveButton(getResources().getString(R.string.leave_message_public), new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v, int which) {
									saveToLocal();
									mToggleButton.initToggleState(true);
									Logger.trace("leave_message_public");
								}
							}).setNegativeButton(getResources().getString(R.string.submit_anyway), new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v, int which) {
									saveToLocal();
									mProxy.replyMessage(mDetail.getUserId(), mContent.getText().toString(), mDetail.getLeaveTime(), 0, mDetail.getStatus());
									setOnBusy(true);
									Logger.trace("leave_message_unpublic");
								}
							}).setShowCheckbox(true, getResources().getString(R.string.no_more_remind), new IMAlert.Builder.IOnCheckboxStateChangedListener() {

								@Override
								public void onCheckboxStateChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									mNoTip = isChecked;
								}
							}).create();
					alert.show();
					Logger.trace("leave_message_reply_show_tip");
				}
			}else {
				// After opting out there is no dialog, and the status follows the toggle directly.
				int status = 0;
				if(mToggleButton.getToggleState()) {
					status = 1;
					if (getResources().getString(R.string.reply_content).equals(mTitle)) {
							Logger.trace("leave_message_reply_public");
					} else if (getResources().getString(R.string.modify_reply).equals(mTitle)) {
							if (mDetail != null && mDetail.getStatus() == 0) {
								Logger.trace("leave_message_modify_reply_public");
							}
						}
				}
				//用户选择过不再提醒
				mProxy.replyMessage(mDetail.getUserId(), mContent.getText().toString(), mDetail.getLeaveTime(), status, mDetail.getStatus());
				setOnBusy(true);
			}

		}
	};
	/**
	 * Installed while the text is blank, so tapping the greyed button does nothing.
	 */
	private IMHeadBar.IOnRightBtnClickListener mNoResponse = new IMHeadBar.IOnRightBtnClickListener() {
		@Override
		public void onRightBtnClick(View v) {

		}
	};

	@Override
	public void onBackClick(View v) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// The XOR is false when both toggle states match. The texts are compared after trimming,
		// so adding only a trailing space still counts as unchanged and finishes at once.
		if(mInitialString.trim().equals(mContent.getText().toString().trim()) && !(mInitialState^mToggleButton.getToggleState())) {
			//内容和公开状态都没有修改
			finish();
		}else {
			// A single "exit" item finishes the screen; dismissing the sheet keeps the user
			// editing.
			NormalActionSheet as = new NormalActionSheet(this);
			List<String> items = new ArrayList<String>();
			items.add(getResources().getString(R.string.exit));

			as.builder().setTitle(getResources().getString(R.string.leave_message_edit_tip)).setItems(items).setListener(new OnNormalASItemClickListener() {

				@Override
				public void onClick(String value) {
					if(value.equals(getResources().getString(R.string.exit))) {
						finish();
					}
				}
			}).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mIsModify = true;
		if(s != null) {
			String str = s.toString();
			// Runs on every change, including the rollback, so whitespace-only text disables
			// submit.
			checkHeadbarRightButton();
			if(str.length() > LIMIT_CHAR_NUMBER) {
					// This setText fires onTextChanged again with the restored text. For example,
					// pasting 5 characters onto 68 gives 73, which rolls back to the 68-character
					// string; the re-entry then takes the last branch and the counter shows 68.
					mContent.setText(mContentString);
					mContent.setSelection(mContentString.length());
				}else if(str.length() == LIMIT_CHAR_NUMBER) {
					mContentString = mContent.getText().toString();
					mReplyLength.setTextColor(getResources().getColor(R.color.red_text));
					mReplyLength.setText(""+LIMIT_CHAR_NUMBER);
				}else {
					mContentString = mContent.getText().toString();
					mReplyLength.setTextColor(getResources().getColor(R.color.normal_text));
					mReplyLength.setText(""+mContentString.length());
				}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void checkHeadbarRightButton() {
		// Whitespace-only content counts as empty.
		if(("").equals(mContent.getText().toString().trim())) {
			mHeadbar.setmRightBtnColor(getResources().getColor(R.color.gray_text));
			mHeadbar.setOnRightBtnClickListener(mNoResponse);
		}else {
			mHeadbar.setmRightBtnColor(getResources().getColor(R.color.yellow_text));
			mHeadbar.setOnRightBtnClickListener(mResponse);
		}
	}

	/**
	 * Only ever writes true, and does nothing when there is no current user.
	 */
	private void saveToLocal() {
		if(mNoTip) {
			//确认框勾选了不再提醒,保存到本地
			User user = User.getInstance();
			if(user != null) {
				SharedPreferencesUtil.getInstance(this).setBoolean("reply_with_no_tips"+user.getUid(), mNoTip);
				Logger.trace("leave_message_no_tip");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The proxy is released before the superclass teardown.
		if (mProxy != null) {
			mProxy.destroy();
		}
		super.onDestroy();
	}

}
