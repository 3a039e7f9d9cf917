/*
 * Shows the detail screen for one assigned customer demand and the actions the agent can take on
 * it. onCreate reads the demand id, builds a per-demand cache file path, binds the views and
 * listeners, then starts ParseDetailCacheTask. That task renders any cached JSON and always
 * follows with an HTTP detail request. Cached and network results, and the results of other proxy
 * calls, all come back through onResponse, which switches on the action string. The state code
 * mState decides the head bar, call icon, status image and action buttons. Actions that open
 * another screen set refresh, so onResume fetches the detail again when the user returns.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.adapter.DetailInfoAdapter;
import air.com.wuba.bangbang.anjubao.model.vo.AJBCustomerRequireVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDetailVO;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoPostUser;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoDetailProxy;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoCallUtils;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoDialogUtils;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoFileUtils;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.anjubao.utils.StatusUtils;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 类说明 ： 安居宝 - 客户详情页
 * 
 */
public class AnjubaoDetailActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener,
		IMHeadBar.IOnRightBtnClickListener {

	// 安居宝头部
	private IMHeadBar mHeadBar;
	// 客户信息
	private IMTextView mCusromerName;
	private IMImageView mCallCusromer;
	private IMTextView mLocalMessage;
	private IMTextView mCusromerDemand;
	private IMTextView mLocalMessageContent;
	private IMTextView mCusromerDemandContent;
	// 状态及详情
	private IMImageView mStatePic;
	private IMTextView mNextProcess;
	private IMTextView mNextProcessContent;
	// 操作按钮
	private IMButton mCenterButton;
	private IMButton mLeftButton;
	private IMButton mRightButton;
	private IMLinearLayout mButtonsLayout;
	// 带看记录列表
	private IMListView mListView;
	private DetailInfoAdapter mDetailInfoAdapter;
	private AnjubaoDetailVO mAnjubaoDetailVO;
	// 空页面数据及操作
	private IMRelativeLayout mAnjubaoDetail;
	private View mEmptyIcon;
	private View mEmotyText;
	private View mEmptyView;
	// 客户诉求
	private AJBCustomerRequireVo customerRequireVo;
	// 业务相关数据
	private String mDemandAssignId;
	private AnjubaoDetailProxy mAnjubaoDetailProxy;
	private AnjubaoProxy mAnjubaoProxy;
	/**
	 * Set from the customer info on each successful detail load and read by the call dialog when
	 * dialling.
	 */
	private String mCallNumber;
	/**
	 * Set just before opening a screen that can change this demand; onResume consumes it by
	 * refetching the detail and clearing it.
	 */
	private boolean refresh;
	private View demandView;
	/**
	 * Rebuilt in every onCreate from the demand id, e.g. id "123" gives
	 * ".../anjubao_cache/detail_cache_123.json".
	 */
	private static String sDetailCachePath;
	/**
	 * State code from the customer require VO, possibly overridden to "10" in onResponse; every
	 * init*Data method branches on it.
	 */
	private String mState;

	private StatusUtils statusUtils;

	/**
	 * Set when a call is placed while the state is "1"; the next onResume clears it and shows the
	 * follow-up dialog once.
	 */
	private boolean isWaitOrder;

	private static final int CALL_TYPE = 1;

	private static final int ORDER_TYPE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_detail");
		setContentView(R.layout.anjubao_datail);
		Intent intent = this.getIntent();
		if (intent != null) {
			// Stays null when the extra is absent, and string concatenation then puts "null" into
			// the cache file name.
			mDemandAssignId = intent
					.getStringExtra("intent_flag_demandid");
			Logger.d("zhangyan", "detail demandid=" + mDemandAssignId);
		}

		sDetailCachePath = "/data/data/air.com.wuba.bangbang/anjubao_cache"
				+ File.separator + "detail_cache_" + mDemandAssignId
				+ ".json";

		statusUtils = StatusUtils.getInstance();

		/** 初始化view */
		initializeView();

		/** 设置监听 */
		setListener();

		/** 初始化数据 */
		initializeData();
	}

	/**
	 * Must run before setListener and initializeData, because both dereference the fields assigned
	 * here.
	 */
	private void initializeView() {
		mHeadBar = (IMHeadBar) findViewById(R.id.anjubao_detail_headbar);
		mCusromerName = (IMTextView) findViewById(R.id.anjubao_cusromer_name);
		mCallCusromer = (IMImageView) findViewById(R.id.anjubao_call_cusromer);
		mLocalMessage = (IMTextView) findViewById(R.id.anjubao_local_message);
		mCusromerDemand = (IMTextView) findViewById(R.id.anjubao_cusromer_demand);
		mLocalMessageContent = (IMTextView) findViewById(R.id.anjubao_local_message_content);
		mCusromerDemandContent = (IMTextView) findViewById(R.id.anjubao_cusromer_demand_content);
		mStatePic = (IMImageView) findViewById(R.id.anjubao_state_pic);
		mNextProcess = (IMTextView) findViewById(R.id.anjubao_next_process);
		mNextProcessContent = (IMTextView) findViewById(R.id.anjubao_next_process_content);
		mCenterButton = (IMButton) findViewById(R.id.anjubao_center_button);
		mLeftButton = (IMButton) findViewById(R.id.anjubao_left_button);
		mRightButton = (IMButton) findViewById(R.id.anjubao_right_button);
		mButtonsLayout = (IMLinearLayout) findViewById(R.id.anjubao_buttons_layout);
		mListView = (IMListView) findViewById(R.id.add_customer_followup_list);
		mEmptyView = findViewById(R.id.anjubao_detail_first_show);
		mAnjubaoDetail = (IMRelativeLayout) findViewById(R.id.anjubao_detail_layout);
		mEmptyIcon = findViewById(R.id.ajb_detail_empty_icon);
		mEmotyText = findViewById(R.id.ajb_detail_empty_text);
		demandView = findViewById(R.id.demand_layout);
	}

	/**
	 * The activity is the single click listener for the call icon and the demand layout, and
	 * onClick tells them apart by view id.
	 */
	private void setListener() {
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		mCallCusromer.setOnClickListener(this);
		demandView.setOnClickListener(this);
	}

	private void initializeData() {
		mDetailInfoAdapter = new DetailInfoAdapter(this);
		mListView.setAdapter(mDetailInfoAdapter);
		mAnjubaoProxy = new AnjubaoProxy(getProxyCallbackHandler(), this);
		mAnjubaoDetailProxy = new AnjubaoDetailProxy(getProxyCallbackHandler(),
				this);
		// The path is handed to the detail proxy before the cache task runs, so both refer to the
		// same demand's file.
		mAnjubaoDetailProxy.setCachePath(sDetailCachePath);
		// Reads the cache off the UI thread; the network request is only started from the task's
		// onPostExecute.
		new ParseDetailCacheTask().execute();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refresh) {
			mAnjubaoDetailProxy.getHttpDetailMessage(mDemandAssignId);
			setOnBusy(true);
			refresh = false;
		}
		// Cleared before the dialog is shown so that a later resume does not prompt again.
		if (isWaitOrder) {
			isWaitOrder = false;
			showUpdateDialog();
		}

	}

	/**
	 * Only the positive choice acts, opening the order-time screen; the negative choice just
	 * dismisses.
	 */
	private void showUpdateDialog() {
		AnjubaoDialogUtils.showUpDownDialog(AnjubaoDetailActivity.this,
				getString(R.string.anjubao_order_dialog_msg), "已经约好，下一步",
				"还没约好，稍后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							break;

						case DialogInterface.BUTTON_POSITIVE:
							Intent in = new Intent(AnjubaoDetailActivity.this,
									AnjubaoOrderTimeAct.class);
							startActivity(in);
							break;
						}
					}
				}, true);
	}

	private void showFailPage() {
		// The empty view shares a relative layout with the detail content, so bringing it to the
		// front hides the details behind the failure icon and text.
		mAnjubaoDetail.bringChildToFront(mEmptyView);
		mEmptyIcon.setVisibility(View.VISIBLE);
		mEmotyText.setVisibility(View.VISIBLE);
		showToast(getString(R.string.anjubao_request_fail));
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Logger.d("zhangyan", "onResponse action=" + action);
		// Cached data from ParseDetailCacheTask also arrives under this action, so this branch may
		// run twice per load: first from the cache, then from the network.
		if ("ANJUBAO_DETAIL_SUCCESS_RESULT".equals(action)) {
			setOnBusy(false);
			mAnjubaoDetailVO = (AnjubaoDetailVO) entity.getData();
			customerRequireVo = mAnjubaoDetailVO.getRequireVo();
			// A response without a require VO is treated like a failed request.
			if (customerRequireVo == null) {
				showFailPage();
			} else {
				mEmptyView.setVisibility(View.GONE);
				mState = customerRequireVo.getState();
				Logger.d("zhangyan", "mState=" + mState);
				// Server state "8" becomes "10" when the preference "state"+id holds "10". The
				// post_click_success branch below writes that preference. States 8 and 10 get the
				// same buttons, so the override mainly changes the status image.
				if ("8".equals(mState)
						&& "10"
						.equals(SharedPreferencesUtil.getInstance(this)
								.getString("state" + mDemandAssignId))) {
					mState = "10";
				}
				initHeadBarData();
				initCusromerInfoData(customerRequireVo.getCusromerName(),
						customerRequireVo.getCusromerNumber(),
						customerRequireVo.getLocalMessage(),
						customerRequireVo.getCusromerDemand());
				initStatusBarData(mAnjubaoDetailVO.getmNextProcess(),
						mAnjubaoDetailVO.getmNextProcessContent());
				initSelectButtonsData();
				mDetailInfoAdapter.changeData(mAnjubaoDetailVO.getmList());
			}
		} else if ("ANJUBAO_DETAIL_FAIL_RESULT".equals(action)) {
			setOnBusy(false);
			showFailPage();
		} else if ("abandon_order_success".equals(action)) {
			setOnBusy(false);
			finish();
		} else if ("abandon_order_fail".equals(action)) {
			setOnBusy(false);
			showToast(getString(R.string.anjubao_request_fail));
		} else if ("post_click_success".equals(action)) {
			setOnBusy(false);
			SharedPreferencesUtil.getInstance(this).setString(
					"state" + mDemandAssignId,
					"10");
			Crouton.makeText(this, getString(R.string.anjubao_send_success),
					Style.SUCCESS).show();
		} else if ("post_click_fail".equals(action)) {
			setOnBusy(false);
			showToast(getString(R.string.anjubao_send_fail));
		} else if ("finish_see_fail".equals(action)) {
			setOnBusy(false);
			showToast(getString(R.string.anjubao_customer_finish_see_fail_text));
		} else if ("finish_see_timeout".equals(action)) {
			setOnBusy(false);
			showToast(getString(R.string.anjubao_customer_finish_see_timeout_text));
		} else if ("finish_see_success".equals(action)) {
			setOnBusy(true);
			mEmptyView.setVisibility(View.GONE);
			mAnjubaoDetailProxy.getHttpDetailMessage(mDemandAssignId);
		}
	}

	private void initHeadBarData() {
		mHeadBar.setRightButtonText(getString(R.string.anjubao_cancel_demand_btn_text));
		// In states 15, 17 and 18 the cancel-demand button is greyed and made unclickable.
		if ("15".equals(mState)
				|| "17".equals(mState)
				|| "18".equals(mState)) {
			mHeadBar.setmRightBtnColor(getIMResources().getColor(
					R.color.hard_gray_alpha_text));
			mHeadBar.setRightButtonClickable(false);
		}
	}

	private void initCusromerInfoData(String mcusromername,
			String mcusromernumber, String mlocalmessage, String mcusromerdemand) {

		// The call icon is disabled in states 9, 15 and 18 and enabled in every other state.
		if ("9".equals(mState)
				|| "15".equals(mState)
				|| "18".equals(mState)) {
			mCallCusromer.setEnabled(false);
		} else {
			mCallCusromer.setEnabled(true);
		}
		// 客户名最多显示 7 个字符
		mCusromerName
				.setText(mcusromername.substring(0, mcusromername.length() <= 7 ? mcusromername
						.length() : 7));
		mCallNumber = mcusromernumber;
		mLocalMessage.setText(getString(R.string.anjubao_local));
		mCusromerDemand.setText(getString(R.string.anjubao_need));
		mLocalMessageContent.setText(mlocalmessage);
		mCusromerDemandContent.setText(mcusromerdemand);
	}

	private void initStatusBarData(String mnextprocess,
			String mnextprocesscontent) {
		try {
			// An unmapped state makes get return null, and unboxing it for the int parameter
			// throws NullPointerException, so the catch falls back to the default "see" image.
			mStatePic.setImageResource(StatusUtils.sStatusMap.get(mState));
		} catch (NullPointerException npe) {
			mStatePic
					.setImageResource(R.drawable.anjubao_detail_status_see);
		}
		mNextProcess.setText(mnextprocess);
		mNextProcessContent.setText(mnextprocesscontent);
	}

	private boolean isStateWaitOrder() {
		return "1".equals(mState);
	}

	private void initSelectButtonsData() {
		// parseInt throws NumberFormatException for a null or non-numeric state, and nothing here
		// catches it. States 1, 4/14, 6/19 and 8/10 get buttons; every other state hides them all.
		switch (Integer.parseInt(mState)) {
		case 1:
			// 待预约
			getBtnLayoutByState(1);
			mCenterButton.setText(getString(R.string.anjubao_start_order));
			mCenterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fillReservationInfo();
				}
			});
			break;
		case 4:
		case 14:
			// 带看中
			if (setBtnStateViaChangeTimes()) {
				getBtnLayoutByState(2);
				mLeftButton.setText(getString(R.string.anjubao_order_change));
				mLeftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						modifyOrderInfo();
					}
				});
				mRightButton.setText(getString(R.string.anjubao_finish_see));
				mRightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishSeeAlert();
					}
				});
			} else {
				getBtnLayoutByState(1);
				mCenterButton.setText(getString(R.string.anjubao_finish_see));
				mCenterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFinishSeeAlert();
					}
				});
			}

			break;
		case 6:
		case 19:
			// 等待交易达成
			getBtnLayoutByState(2);
			mLeftButton.setText(getString(R.string.anjubao_submit_this_order));
			mLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					declareTransaction();
				}
			});
			mRightButton.setText(getString(R.string.anjubao_invite_again));
			mRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inviteAgain();
				}
			});
			break;
		case 8:
		case 10:
			handleFinishSee();
			break;
		default:
			getBtnLayoutByState(0);
			break;
		}
	}

	/**
	 * Used for states 8 and 10: a single centred button that asks for confirmation and then
	 * reports that the viewing is finished.
	 */
	private void handleFinishSee() {
		// 看完房
		getBtnLayoutByState(1);
		mCenterButton.setText(getString(R.string.anjubao_finish_see));
		mCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishShowHouse();
			}
		});
	}

	/**
	 * 填写预约信息，创建订单
	 */
	private void fillReservationInfo() {
		// refresh is set so that returning from the order screen reloads the new state.
		Logger.trace("fcb_ajb_detail_order");
		refresh = true;
		Intent orderIntent = new Intent(this, AnjubaoOrderTimeAct.class);
		// The demand id reaches the order screen through the static OrderDataPool field, not
		// through an intent extra.
		OrderDataPool.demandId = mDemandAssignId;
		startActivity(orderIntent);
	}

	/**
	 * 申报成交，跳转到模板发布页
	 */
	private void declareTransaction() {
		// Reloads on return because the state may change after the deal is declared on the
		// template publish screen.
		refresh = true;
		Logger.trace("fcb_ajb_detail_deal");
		completeSubmit();
	}

	private void inviteAgain() {
		Logger.trace("fcb_ajb_detail_again");
		refresh = true;
		// Clears the stored "status"+id entry; this is a different key from the "state"+id entry
		// used for the "10" override.
		SharedPreferencesUtil.getInstance(this).setString(
				"status" + mDemandAssignId, "");
		Intent orderIntent = new Intent(this, AnjubaoOrderTimeAct.class);
		OrderDataPool.demandId = mDemandAssignId;
		startActivity(orderIntent);
	}

	/**
	 * 看完房
	 */
	private void finishShowHouse() {
		Logger.trace("fcb_ajb_detail_invite");
		final String[] otherLables = { "确定" };
		NormalActionSheet as = new NormalActionSheet(this);
		as.builder()
				.setTitle(getString(R.string.anjubao_finish_see_text))
				.setItems(Arrays.asList(otherLables))
				.setListener(new OnNormalASItemClickListener() {
					@Override
					public void onClick(String value) {
						// Only the single "确定" item triggers the request; any other value from the
						// sheet is ignored.
						if (otherLables != null && otherLables.length >= 1
								&& otherLables[0].equals(value)) {
							setOnBusy(true);
							mLeftButton.setEnabled(true);
							// Sends code "20" for this demand through the list proxy while the
							// busy indicator is shown.
							mAnjubaoProxy.handleFinishSee(mDemandAssignId,
									"20");
						}
					}
				}).show();
	}

	/**
	 * 修改预约信息
	 */
	private void modifyOrderInfo() {
		Logger.d("anjubao_order_change", "onCLick");
		Logger.trace("fcb_ajb_detail_changeorderinfo");
		final String[] makeSure = { "确定" };
		NormalActionSheet normalActionSheet = new NormalActionSheet(this);
		// The title shows the remaining change count from OrderDataPool, e.g. "您还有2次…".
		normalActionSheet
				.builder()
				.setTitle(
						"您还有" + OrderDataPool.changeTimes
								+ "次修改带看信息的机会，是否确认修改？")
				.setItems(Arrays.asList(makeSure))
				.setListener(new OnNormalASItemClickListener() {
					@Override
					public void onClick(String value) {
						if ("确定".equals(value)) {
							refresh = true;
							Logger.d("jumpTo", "toChangeOrderActivity");
							Intent toChangeOrderActivity = new Intent(
									AnjubaoDetailActivity.this,
									AnjubaoOrderInfoAct.class);
							OrderDataPool.demandId = mDemandAssignId;
							startActivity(toChangeOrderActivity);
						}
					}
				}).show();
	}

	/**
	 * 是否还有修改预约信息的次数
	 * 
	 * */
	private boolean setBtnStateViaChangeTimes() {
		// True only when changeTimes is above zero; zero or a negative count gives false.
		boolean isWithSea;
		if (OrderDataPool.changeTimes > 0) {
			isWithSea = true;
		} else {
			isWithSea = false;
		}
		return isWithSea;
	}

	/**
	 * 0 hides every action button, 1 shows only the centre button, 2 shows only the paired
	 * left/right layout; any other value leaves visibility unchanged.
	 */
	private void getBtnLayoutByState(int count) {
		switch (count) {
		case 0:
			mCenterButton.setVisibility(View.GONE);
			mButtonsLayout.setVisibility(View.GONE);
			break;
		case 1:
			mCenterButton.setVisibility(View.VISIBLE);
			mButtonsLayout.setVisibility(View.GONE);
			break;
		case 2:
			mCenterButton.setVisibility(View.GONE);
			mButtonsLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Logger.trace("fcb_ajb_detail_back");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		Logger.trace("fcb_ajb_detail_complain");
		// Ignored until a detail with a require VO has been loaded, since the hotline and require
		// id come from it.
		if (customerRequireVo == null) {
			return;
		}
		refresh = true;
		Intent intent = new Intent(this, AJBRevokeDemandTipsActivity.class);
		intent.putExtra("hotline",
				customerRequireVo.getHotLine());
		intent.putExtra("demandid",
				customerRequireVo.getRequireId());
		this.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Guarded because onDestroy can in principle run without initializeData having created the
		// proxy.
		if (mAnjubaoDetailProxy != null) {
			mAnjubaoDetailProxy.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anjubao_call_cusromer:
			Logger.trace("fcb_ajb_detail_phone");
			// The phone number itself is the dialog message; the positive button dials it.
			showDialog(mCallNumber, "取消", "呼出", CALL_TYPE);
			break;
		case R.id.demand_layout:
			Logger.trace("fcb_ajb_detail_moredetails");
			Intent intent = new Intent(this, AJBCustomerDetailActivity.class);
			// Before any detail has loaded, the extra is null.
			intent.putExtra("detail_data", this.customerRequireVo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showFinishSeeAlert() {
		IMAlert.Builder builder = new IMAlert.Builder(this);
		// The title carries the question; the positive button sets refresh and opens the
		// finish-see confirmation screen with the demand id.
		builder.setEditable(false);
		builder.setTitle(getString(R.string.anjubao_finish_see_not_arrive));
		builder.setMessageGravity(Gravity.CENTER);
		builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				refresh = true;
				Intent finishSeeIntent = new Intent(AnjubaoDetailActivity.this,
						AnjubaoFinishSeeConfirmActivity.class);
				finishSeeIntent.putExtra("demandId", mDemandAssignId);
				AnjubaoDetailActivity.this.startActivity(finishSeeIntent);
			}
		});
		builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {

			}
		});
		// A failure to show the alert is only logged, so the tap then has no visible effect.
		try {
			builder.create().show();
		} catch (Exception e) {
			Logger.d("lh", "Exception:showFinishSeeAlert FAIL");
		}
	}

	/**
	 * Needs customerRequireVo to be non-null; it is only reached through buttons that are built
	 * after a successful load.
	 */
	private void completeSubmit() {
		Intent nextIntent = new Intent(this, TemplatePublishActivity.class);

		User user = User.getInstance();

		AnjubaoPostUser postUser = new AnjubaoPostUser();
		postUser.setUserid(user.getUid());
		// The numeric city id is converted to a string by concatenation.
		postUser.setCityID(user.getCityDefaultID() + "");
		postUser.setCategoryID("anjubao");
		postUser.setDemandId(customerRequireVo.getRequireId());
		// Fixed publish settings for this flow: industry 2, at most 4 pictures, and the title
		// "申报成交".
		postUser.setIndustryID(2);
		postUser.setMaxPicNum(4);
		postUser.setUserName(customerRequireVo.getCusromerName());
		postUser.setDemandAssignId(mDemandAssignId);
		postUser.setTitle("申报成交");
		try {
			// A failure while adding the extra or starting the activity is logged, and the user
			// stays on this screen.
			nextIntent.putExtra("anjubaopostuser", postUser);
			startActivity(nextIntent);
		} catch (Exception e) {
			Logger.e(getTag(), " 申报跳转异常", e);
		}
	}

	private void showToast(String content) {
		Crouton.makeText(this, content, Style.ALERT).show();
	}

	/**
	 * 显示 Dialog
	 * 
	 * @param message
	 * @param cancel
	 * @param sure
	 * @param type
	 */
	private void showDialog(String message, String cancel, String sure,
			final int type) {
		// The message is centred and not editable, like the finish-see alert.
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setEditable(false);
		builder.setMessage(message);
		builder.setMessageGravity(Gravity.CENTER);
		builder.setPositiveButton(sure, new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				// Captured before dialling, so that resuming after the call prompts the user about
				// the appointment.
				isWaitOrder = isStateWaitOrder();
				AnjubaoCallUtils.call(AnjubaoDetailActivity.this,
						AnjubaoCallUtils.parseNumber(mCallNumber));
			}
		});
		builder.setNegativeButton(cancel, new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				// Cancelling the call in state "1" shows the appointment prompt at once instead of
				// waiting for a resume.
				if (isStateWaitOrder()) {
					showUpdateDialog();
				}
			}
		});
		try {
			builder.create().show();
		} catch (Exception e) {
			Logger.d("dgz", "Exception:IMAlert FAIL");
		}
	}

	/**
	 * Returns application-level resources; the head bar uses them for the greyed button colour.
	 */
	protected Resources getIMResources() {
		return App.getApp().getResources();
	}

	private class ParseDetailCacheTask extends
			AsyncTask<Void, Void, ProxyEntity> {

		@Override
		protected ProxyEntity doInBackground(Void... arg0) {
			ProxyEntity entity = null;
			// Any read or parse error is logged and yields null, so the screen then relies on the
			// network result alone.
			try {
				InputStream fileInputStream = getDemandCacheStream();
				if (fileInputStream != null) {
					String json = AnjubaoFileUtils
							.readFileToString(fileInputStream);
					entity = new ProxyEntity();
					entity.setData(mAnjubaoDetailProxy
							.getAnjubaoDetailData(json));
					entity.setAction("ANJUBAO_DETAIL_SUCCESS_RESULT");
				}
			} catch (Exception e) {
				Logger.d("dgz", "CACHE　FAIL");
			}
			return entity;
		}

		@Override
		protected void onPostExecute(ProxyEntity result) {
			if (result != null) {
				onResponse(result);
			}
			// Runs whether or not the cache was rendered, so a fresh detail is always requested
			// after the cached one is shown.
			setOnBusy(true);
			mAnjubaoDetailProxy.getHttpDetailMessage(mDemandAssignId);
		}

	}

	public InputStream getDemandCacheStream() throws Exception {
		// Returns null when no cache file exists for this demand, which the task treats as no
		// cache.
		InputStream inputStream = null;
		File cacheFile = new File(sDetailCachePath);
		if (cacheFile.exists()) {
			inputStream = new FileInputStream(cacheFile);
		}
		return inputStream;
	}

}
