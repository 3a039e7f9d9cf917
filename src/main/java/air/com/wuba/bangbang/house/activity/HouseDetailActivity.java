/*
 * Shows one house post's status page and lets the user change its paid and status options. init
 * reads the post (and an optional workbench item) from the launching intent and wires the views,
 * then onCreate and onResume ask a HouseDetailProxy for refresh counts, flags, picture and
 * promotion state. Every proxy reply comes back through onResponse keyed by an action string,
 * which writes the result into the shared mData flags and the matching toggle views. Clicks
 * usually flip a toggle at once, confirm in a dialog or action sheet, and call the proxy; the
 * reply then sets the toggle to the server's outcome.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.HonestTaxFreeResponseVo;
import air.com.wuba.bangbang.house.model.vo.HouseDetailStateVo;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseDetailProxy;
import air.com.wuba.bangbang.post.model.PostUser;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;
import air.com.wuba.bangbang.template.model.TemplateModifyInfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;

import java.util.List;

/**
 * 房源概况页面。
 */
public class HouseDetailActivity extends BaseActivity implements View.OnClickListener,
	IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, IActionSheetListener {
	private IMHeadBar mHeadBar;
	private TextView mTitle;
	private TextView mFirstPush;
	private IMToggleButton mFirstPushState;
	private RelativeLayout mShareHouse;
	private IMToggleButton mNoTaxHouseState;
	private TextView mNoTaxHouse;
	/**
	 * Post passed in under "vo"; almost every handler dereferences it, so the intent must carry
	 * one.
	 */
	private HousePostVo mData;
	/**
	 * Assigned from mData only when a delete is confirmed, then returned to the caller with the
	 * delete result.
	 */
	private HousePostVo mDelPostVo;

	private IMLinearLayout mMoveTop;
	private IMLinearLayout mIntelligentPush;
	private IMLinearLayout mHouseDetailPreciseRel;

	private IMTextView mHouseDetailPreciseTv;
	private RelativeLayout mRefreshLayout;
	private TextView mRefreshState;
	private TextView mIntelligentPushState;
	private TextView topState;
	private IMTextView mAdvtRewardTxt;
	private IMTextView mCpcRewardTxt;
	private IMTextView mTopRewardTxt;

	private HouseDetailProxy mProxy;
	/**
	 * Labels for the priority-push action sheet, parallel to mFirstPushNum: the label at index i
	 * pairs with the number at index i.
	 */
	private String[] mFirstPushData;
	private int[] mFirstPushNum;

	private TextView mRemainRefresh;
	private Button mRefresh;
	private Button mModifyButton;
	private RelativeLayout mNoTaxHouseLayout;
	private Intent mIntent;
	/**
	 * Optional; when null, the refresh-count and state-info requests and all trace logging are
	 * skipped.
	 */
	private HouseWorkbenchItemVo mWorkbenchData;

	/**
	 * Same value as the request code onActivityResult checks before showing an "info"
	 * confirmation.
	 */
	public static final int INTELLIGENT_PROMOTE = 100;
	private BusinessProductDelegate businessProductDelegate;
	/**
	 * Reused for every web-page launch; its post id is reset before each use so it always names
	 * the shown post.
	 */
	private BusinessProductDelegateVo bvo = new BusinessProductDelegateVo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_activity);
		// init must run first, because the proxy calls below read mData, which init loads from the
		// intent.
		init();

		mProxy = new HouseDetailProxy(getProxyCallbackHandler(), this);

		// Remaining refreshes and state info need the dispcate id, which only the workbench item
		// supplies.
		if (mWorkbenchData != null) {
			mProxy.getRemainRefresh(mWorkbenchData.getDispcateId(), 100301);
			mProxy.getStateInfo(mData.postInfoId, mWorkbenchData.getDispcateId(), 100301);
		}
		// Its reply, GET_STATE_SUCCESS, overwrites the flags read from the intent with the
		// server's values.
		mProxy.getState(mData.postInfoId + "");

		// 获取图片
		mProxy.getPicInfo(mData.postInfoId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queried on each resume so the top, intelligent and precise labels and rewards show
		// current state after returning from another screen.
		mProxy.getBusinessState(mData.postInfoId);
	}

	private void init() {
		Intent intent = getIntent();
		mData = (HousePostVo) intent.getSerializableExtra("vo");
		mWorkbenchData = (HouseWorkbenchItemVo) intent.getSerializableExtra("HouseWorkbenchItemVo");
		// Both arrays come from resources and must have equal length, since onOtherButtonClick
		// indexes mFirstPushNum with the sheet position.
		mFirstPushData = getResources().getStringArray(R.array.house_proir_days);
		mFirstPushNum = getResources().getIntArray(R.array.house_proir_days_num);

		mHeadBar = (IMHeadBar) findViewById(R.id.house_detail_headbar);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);

		mTitle = (TextView) findViewById(R.id.house_detail_tv);
		mTitle.setText(mData.postTitle);
		mTitle.setOnClickListener(this);

		mFirstPush = (TextView) findViewById(R.id.house_detail_rist_push_tv);
		mFirstPush.setOnClickListener(this);

		mFirstPushState = (IMToggleButton) findViewById(R.id.house_detail_first_cb);
		mFirstPushState.setToggleState(mData.isPriorityPush);

		mRefreshLayout = (RelativeLayout) findViewById(R.id.house_detail_refresh_rl);
		if (mData.isPriorityPush) {
			mRefreshLayout.setVisibility(View.GONE);
		} else {
			mRefreshLayout.setVisibility(View.GONE);
		}

		mRefresh = (Button) findViewById(R.id.house_detail_refresh_bt);
		mRefresh.setOnClickListener(this);

		mNoTaxHouseLayout = (RelativeLayout) findViewById(R.id.house_detail_no_tax_house);
		// The honest/duty-free row exists only for categories 8, 10 and 12.
		if (mData.cateId == 8 || mData.cateId == 10 || mData.cateId == 12) {
			mNoTaxHouseLayout.setVisibility(View.VISIBLE);
		} else {
			mNoTaxHouseLayout.setVisibility(View.GONE);
		}

		mNoTaxHouseState = (IMToggleButton) findViewById(R.id.house_detail_no_tax_cb);
		mNoTaxHouseState.setOnClickListener(this);

		mNoTaxHouse = (TextView) findViewById(R.id.house_detail_no_tax_tv);
		mNoTaxHouse.setOnClickListener(this);

		// Categories 8 and 10 bind the row to the honest flag and title, 12 to the duty-free flag
		// and title.
		if (mData.cateId == 8 || mData.cateId == 10) {
			mNoTaxHouse.setText(getResources().getString(R.string.house_sincerity_tab_title));
			mNoTaxHouseState.initToggleState(mData.isHonest);
		} else if (mData.cateId == 12) {
			mNoTaxHouse.setText(getResources().getString(R.string.house_free_tab_title));
			mNoTaxHouseState.initToggleState(mData.isDutyFree);
		}

		mMoveTop = (IMLinearLayout) findViewById(R.id.house_detail_move_to_top);
		mMoveTop.setOnClickListener(this);

		mHouseDetailPreciseRel = (IMLinearLayout) findViewById(R.id.house_detail_accurate_push);
		mHouseDetailPreciseTv = (IMTextView) findViewById(R.id.mHouseDetailPreciseTv);
		// Opens the precise-push web page (type "1"); move to top uses "3" and intelligent push
		// "2" in onClick.
		mHouseDetailPreciseRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bvo.setPostId(mData.postInfoId + "");
				businessProductDelegate.startWebPage(bvo, "1");
			}
		});

		topState = (TextView) findViewById(R.id.house_detail_top_state);
		mAdvtRewardTxt = (IMTextView) findViewById(R.id.house_detail_intelligent_state_reward);
		mCpcRewardTxt = (IMTextView) findViewById(R.id.house_detail_accurate_reward);
		mTopRewardTxt = (IMTextView) findViewById(R.id.house_detail_top_state_reward);

		mIntelligentPush = (IMLinearLayout) findViewById(R.id.house_detail_intelligent_push);
		mIntelligentPush.setOnClickListener(this);
		mShareHouse = (RelativeLayout) findViewById(R.id.house_detail_share_house);
		mShareHouse.setOnClickListener(this);
		mIntelligentPushState = (TextView) findViewById(R.id.house_detail_intelligent_push_state);

		mRefreshState = (TextView) findViewById(R.id.house_detail_refreshed_tv);

		mRemainRefresh = (TextView) findViewById(R.id.house_detail_remain_refresh_tv);

		mModifyButton = (Button) findViewById(R.id.house_detail_modify_bt);

		// The modify button is shown and made clickable only for the same three categories.
		if (mData != null) {
			if (mData.cateId == 8 || mData.cateId == 10 || mData.cateId == 12) {
				mModifyButton.setVisibility(View.VISIBLE);
				mModifyButton.setOnClickListener(this);
			}
		}

		// Created last in init; the listeners above use it only on later clicks, after it exists.
		businessProductDelegate=new BusinessProductDelegate(this);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		int errorCode = entity.getErrorCode();

		if ("GET_REMAIN_REFRESH_COUNT_SUCCESS".equals(action)) {
			String remainRefreshCount = (String) entity.getData();
			String format = getResources().getString(R.string.house_remain_refresh_count);
			// Every "-" in the resource string is replaced by the count, so a format of "left: -"
			// with count "3" becomes "left: 3".
			format = format.replace("-", remainRefreshCount + "");
			mRemainRefresh.setText(format);
		} else if ("GET_REFRESHED_COUNT_SUCCESS".equals(action)) {
			int refreshedCount = (Integer) (entity.getData());
			mRefreshState.setText(refreshedCount + "");

		} else if ("GET_REFRESHED_COUNT_FAIL".equals(action)
			|| "GET_REMAIN_REFRESH_COUNT_FAIL".equals(action)) {
			// 失败时不做处理
		} else if ("GET_STATE_SUCCESS".equals(action)) {
			// Only the first element is used; a null or empty list leaves flags and views
			// unchanged.
			List<HouseDetailStateVo> vos = (List<HouseDetailStateVo>) entity.getData();
			if (vos != null && vos.size() > 0) {
				HouseDetailStateVo vo = vos.get(0);
				mData.isDutyFree = vo.isDutyFree();
				mData.isHonest = vo.isHonest();
				mData.isPriorityPush = vo.isPriorityPush();

				if (mData.cateId == 8 || mData.cateId == 10) {
					mNoTaxHouseState.initToggleState(vo.isHonest());
				} else if (mData.cateId == 12) {
					mNoTaxHouseState.initToggleState(vo.isDutyFree());
				}

				mFirstPushState.initToggleState(vo.isPriorityPush());

				if (mData.isPriorityPush) {
					mRefreshLayout.setVisibility(View.GONE);
				} else {
					mRefreshLayout.setVisibility(View.GONE);
				}
			}
		} else if ("GET_STATE_FAIL".equals(action)) {
			// 失败时不做处理
		} else if ("HOUSE_DETAIL_REFRESH_SUCCESS".equals(action)) {
			// A refresh spends a count, so state info and the remaining count are fetched again to
			// update the labels.
			if (mWorkbenchData != null) {
				Logger.trace("refresh_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "1");
				mProxy.getStateInfo(mData.postInfoId, mWorkbenchData.getDispcateId(), 100301);
				mProxy.getRemainRefresh(mWorkbenchData.getDispcateId(), 100301);
			}

			String info = (String) entity.getData();
			Crouton.makeText(this, info, Style.CONFIRM).show();

		} else if ("HOUSE_DETAIL_REFRESH_FAIL".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("refresh_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "-1");
			}
			// The server's message is shown when present, otherwise the local failure text.
			if (entity.getData() != null) {
				String info = (String) entity.getData();
				Crouton.makeText(this, info, Style.ALERT).show();
			} else {
				Crouton.makeText(this, getResources().getString(R.string.house_detail_refresh_fail),
					Style.ALERT).show();
			}

		} else if ("HOUSE_SET_FIRST_PUSH_SUCCESS".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("push_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "1");
			}
			// Success fixes both the stored flag and the toggle on, settling the flip made when
			// the user tapped.
			mRefreshLayout.setVisibility(View.GONE);
			mData.isPriorityPush = true;
			mFirstPushState.initToggleState(true);
			String data = (String) entity.getData();

			Crouton.makeText(this,
				getResources().getString(R.string.house_detail_first_push_success), Style.CONFIRM).show();

		} else if ("HOUSE_SET_FIRST_PUSH_FAIL".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("push_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "-1");
			}
			// Failure sets the flag and toggle back off, undoing the flip made on tap.
			mData.isPriorityPush = false;
			mFirstPushState.initToggleState(false);
			if (entity.getData() != null) {
				String info = (String) entity.getData();
				Crouton.makeText(this, info, Style.ALERT).show();
			} else {
				Crouton.makeText(
						this,
					getResources().getString(
						R.string.house_set_first_push_fail_alert), Style.ALERT).show();

			}

		} else if ("HOUSE_CANCEL_FIRST_PUSH_SUCCESS".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("cancelpush_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result",
					"1");
			}
			mRefreshLayout.setVisibility(View.GONE);
			// Cancel success turns priority push off in both the stored flag and the toggle.
			mData.isPriorityPush = false;
			mFirstPushState.initToggleState(false);
			String data = (String) entity.getData();
			Crouton.makeText(
					this,
				getResources().getString(
					R.string.house_detail_cancel_first_push_success), Style.CONFIRM).show();

		} else if ("HOUSE_CANCEL_FIRST_PUSH_FAIL".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("cancelpush_vippost_over", null, mWorkbenchData.getDispcateId(), "100301",
					"result", "-1");
			}
			// Cancel failure keeps priority push on.
			mData.isPriorityPush = true;
			mFirstPushState.initToggleState(true);
			if (entity.getData() != null) {
				String info = (String) entity.getData();
				Crouton.makeText(this, info, Style.ALERT).show();
			} else {
				Crouton.makeText(
						this,
					getResources().getString(
						R.string.house_detail_cancel_first_push_fail), Style.ALERT).show();
			}

		} else if ("HOUSE_DETAIL_DELETE_SUCCESS".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("delete_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "1");
			}
			// Returns the server message and the deleted post to the caller with RESULT_OK and
			// closes the page.
			String info = (String) entity.getData();
			Intent data = new Intent();
			data.putExtra("info", info);
			data.putExtra("delVo", mDelPostVo);
			this.setResult(RESULT_OK, data);
			finish();
		} else if ("HOUSE_DETAIL_DELETE_FAIL".equals(action)) {
			if (mWorkbenchData != null) {
				Logger.trace("delete_vippost_over", null, "cid", mWorkbenchData.getDispcateId(), "result", "-1");
			}
			if (entity.getData() != null) {
				String info = (String) entity.getData();
				Crouton.makeText(
						this,
					getResources().getString(R.string.house_detail_delete_fail) + ":" + info, Style.ALERT)
						.show();
			} else {
				Crouton.makeText(this,
					getResources().getString(R.string.house_detail_delete_fail), Style.ALERT).show();
			}
		} else if ("get_bussiness_state_action".equals(action)) {/* 业务数据查询 */

			// Only a top state id of -1 means unused; any other value shows "using".
			if (mProxy.topStateId == -1) {
				topState.setText(getString(R.string.house_precise_unuse));
			} else {
				topState.setText(getResources().getString(R.string.house_detail_using));
			}

			// For intelligent push the rule is the reverse: only exactly 1 shows "using".
			if (mProxy.zhinengStateId == 1) {
				mIntelligentPushState.setText(getResources().getString(R.string.house_detail_using));
			} else {
				mIntelligentPushState.setText(getString(R.string.house_precise_unuse));
			}

			handlePrecise();
			// Reward texts come from fields on the proxy, not from the entity data.
			mCpcRewardTxt.setText(mProxy.cpcReward);
			mTopRewardTxt.setText(mProxy.topReward);
			mAdvtRewardTxt.setText(mProxy.advtReward);

		} else if (action.equals("TYPE_SINCERITY2")) {
			// Reply to setting honest: code 0 turns it on and any other code turns it off, showing
			// the server's info either way. A nonzero errorCode also turns it off with a local
			// alert. Null data with errorCode 0 changes nothing, leaving the tapped toggle as it
			// is.
			if (errorCode == 0) {
				if (entity.getData() != null) {
					HonestTaxFreeResponseVo htfrv = (HonestTaxFreeResponseVo) entity
						.getData();
					if (htfrv.getCode() == 0) {
						mData.isHonest = true;
						mNoTaxHouseState.initToggleState(true);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					} else {
						mData.isHonest = false;
						mNoTaxHouseState.initToggleState(false);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					}
				}
			} else {
				mData.isHonest = false;
				Crouton.makeText(this,
					getResources().getString(R.string.house_detail_set_tax_or_honest_fee_fail),
                            Style.ALERT).show();
				mNoTaxHouseState.initToggleState(false);
			}

		} else if (action.equals("TYPE_SINCERITY3")) {
			if (errorCode == 0) {
				if (entity.getData() != null) {
					HonestTaxFreeResponseVo htfrv = (HonestTaxFreeResponseVo) entity
						.getData();
					// When the code is not 0 on cancel, the flag keeps its current value, the
					// toggle is set back on and no message is shown.
					if (htfrv.getCode() == 0) {
						mData.isHonest = false;
						mNoTaxHouseState.initToggleState(false);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					} else {
						mNoTaxHouseState.initToggleState(true);
					}
				}
			} else {
				// A failed cancel request leaves honest on, in both the flag and the toggle.
				mData.isHonest = true;
				Crouton.makeText(this,
					getResources().getString(R.string.house_detail_set_tax_or_honest_fee_fail),
                            Style.ALERT).show();
				mNoTaxHouseState.initToggleState(true);
			}

		} else if (action.equals("TYPE_FREE2")) {
			// Mirrors the honest-set branch for duty-free: code 0 turns it on, any other code or a
			// nonzero errorCode turns it off.
			if (errorCode == 0) {
				if (entity.getData() != null) {
					HonestTaxFreeResponseVo htfrv = (HonestTaxFreeResponseVo) entity
						.getData();
					if (htfrv.getCode() == 0) {
						mData.isDutyFree = true;
						mNoTaxHouseState.initToggleState(true);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					} else {
						mData.isDutyFree = false;
						mNoTaxHouseState.initToggleState(false);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					}
				}
			} else {
				mData.isDutyFree = false;
				Crouton.makeText(this,
					getResources().getString(R.string.house_detail_set_tax_or_honest_fee_fail),
                            Style.ALERT).show();
				mNoTaxHouseState.initToggleState(false);
			}

		} else if (action.equals("TYPE_FREE3")) {
			// Mirrors the honest-cancel branch: code 0 turns duty-free off; otherwise the toggle
			// goes back on.
			if (errorCode == 0) {
				if (entity.getData() != null) {
					HonestTaxFreeResponseVo htfrv = (HonestTaxFreeResponseVo) entity
						.getData();
					if (htfrv.getCode() == 0) {
						mData.isDutyFree = false;
						mNoTaxHouseState.initToggleState(false);
						Crouton.makeText(this, htfrv.getInfo(), Style.CONFIRM).show();
					} else {
						mNoTaxHouseState.initToggleState(true);
					}
				}
			} else {
				mData.isDutyFree = true;
				Crouton.makeText(this,
					getResources().getString(R.string.house_detail_set_tax_or_honest_fee_fail),
                            Style.ALERT).show();
				mNoTaxHouseState.initToggleState(true);
			}

		} else if (action.equals("GET_PIC_URL")) {
			// A null or empty path leaves picurl unchanged.
			String picUrl = (String) entity.getData();
			if (picUrl != null && !"".equals(picUrl)) {
				if (mData != null) {
					// Both size folders are rewritten to the small variant, e.g. "/a/big/1.jpg"
					// becomes "/a/tiny/1.jpg", then the download server prefix is added.
					picUrl = picUrl.replaceAll("/big/", "/tiny/");
					picUrl = picUrl.replaceAll("/small/", "/tiny/");
					mData.picurl = Config.DOWNLOAD_SERVER_URL()
						+ picUrl;
				}
			}
		} else if (action.equals("GET_MODIFY_INFO_SUCCESS")) {
			// Data of another type is ignored; the busy state set by the modify click is cleared
			// on both outcomes.
			Object o = entity.getData();
			if (o instanceof TemplateModifyInfo) {
				checkModify((TemplateModifyInfo) o);
			}
			setOnBusy(false);
		} else if (action.equals("GET_MODIFY_INFO_FAIL")) {
			Crouton.makeText(this, getResources().getString(R.string.house_net_is_bad), Style.ALERT)
					.show();
			setOnBusy(false);

		} else if (action.equals("action_get_share_info")) {
			Object object = entity.getData();
			// Share info opens the share sheet; any other data is shown as an alert message.
			if (object instanceof ShareInfo) {
				ShareInfo shareInfo = (ShareInfo) entity.getData();
				ShareFragment shareFragment = new ShareFragment();
				shareFragment.open(getSupportFragmentManager(), shareInfo);
			} else {
				Crouton.makeText(this, (String) object, Style.ALERT).show();
			}
		}
	}

	/**
	 * The precise row appears only when isDeliverSupport is 0 and is hidden for any other value.
	 */
	private void handlePrecise() {
		if ( 0 == mProxy.isDeliverSupport ) {
			mHouseDetailPreciseRel.setVisibility(View.VISIBLE);
			// isIndeliver为0表示使用中
			if ( 0 == mProxy.isIndeliver ) {
				mHouseDetailPreciseTv.setText(getString(R.string.house_precise_using));
			} else {
				mHouseDetailPreciseTv.setText(getString(R.string.house_precise_unuse));
			}
		} else {
			mHouseDetailPreciseRel.setVisibility(View.GONE);
		}

	}


	@Override
	public void onClick(View v) {
		// Set before the switch so every web-page case sends the current post id.
		bvo.setPostId(mData.postInfoId + "");
		switch (v.getId()) {
			case R.id.house_detail_tv:
				if (mWorkbenchData != null) {
					Logger.trace("view_vippost_over", null, "cid", mWorkbenchData.getDispcateId());
				}
				// The catch covers the case where no app can open the post's mobile URL, showing a
				// message instead of crashing.
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mData.postURL_M);
					intent.setData(content_url);
					startActivity(intent);
				} catch (Exception e) {
					Crouton.makeText(this, "没有成功调起手机浏览器，请选择其他方式查看。", Style.ALERT)
						.show();
					e.printStackTrace();
					Logger.e(getTag(), e.toString());
				}
				break;
			case R.id.house_detail_rist_push_tv:
				// The toggle flips at once. The alert's cancel flips it back, a dismissed action
				// sheet resets it in onDismiss, and the proxy reply sets the final value.
				mFirstPushState.setToggleState(!mFirstPushState.getToggleState());
				// The stored flag, not the toggle, decides between cancel and set, because the
				// toggle was just flipped.
				if (mData.isPriorityPush) {

					IMAlert alert = new IMAlert.Builder(this).setEditable(false)
						.setTitle(R.string.house_detail_cancel_first_push_alert)
						.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
							@Override
							public void onClick(View v, int which) {
								mProxy.cancelPush(mData.postInfoId, 100301);
							}
						})
						.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
							@Override
							public void onClick(View v, int which) {
								mFirstPushState.setToggleState(!mFirstPushState.getToggleState());
							}
						}).create();
					alert.show();
				} else {
					// The sheet lists the mFirstPushData labels; a pick arrives in
					// onOtherButtonClick and a cancel in onDismiss.
					ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle(
							getResources().getString(R.string.cancel))
						.setOtherButtonTitles(mFirstPushData)
						.setCancelableOnTouchOutside(false).setListener(this).show();
				}
				break;
			case R.id.house_detail_refresh_bt:
				// The outcome arrives as HOUSE_DETAIL_REFRESH_SUCCESS or HOUSE_DETAIL_REFRESH_FAIL
				// in onResponse.
				mProxy.refresh(mData.postInfoId, 100301);
				break;

			case R.id.house_detail_no_tax_tv:
				// Same pattern as priority push: flip now, let the stored flag pick set or cancel,
				// and let the proxy reply settle the toggle.
				mNoTaxHouseState.setToggleState(!mNoTaxHouseState.getToggleState());

				IMAlert.Builder alertBuilder = new IMAlert.Builder(this);
				alertBuilder.setEditable(false);

				// Categories 8 and 10 change the honest flag through operationSincerity; 12
				// changes duty-free through operationFree.
				if (mData.cateId == 8 || mData.cateId == 10) {
					if (mData.isHonest) {
						alertBuilder.setTitle(R.string.house_sincerity_cancel);
						alertBuilder.setPositiveButton(R.string.ok,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mProxy.operationSincerity(mData,
										mWorkbenchData, false);
								}
							});
						alertBuilder.setNegativeButton(R.string.cancel,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									// Cancelling the dialog flips the toggle back to match the
									// unchanged flag.
									mNoTaxHouseState.setToggleState(!mNoTaxHouseState
										.getToggleState());
								}
							});
                                alertBuilder.create().show();
					} else {
						alertBuilder.setTitle(R.string.house_sincerity_set);
						alertBuilder.setPositiveButton(R.string.ok,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mProxy.operationSincerity(mData,
										mWorkbenchData, true);
								}
							});
						alertBuilder.setNegativeButton(R.string.cancel,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mNoTaxHouseState.setToggleState(!mNoTaxHouseState
										.getToggleState());
								}
							});
						alertBuilder.create().show();
					}
				} else if (mData.cateId == 12) {
					if (mData.isDutyFree) {
						alertBuilder.setTitle(R.string.house_free_cancel);
						alertBuilder.setPositiveButton(R.string.ok,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mProxy.operationFree(mData, mWorkbenchData,
										false);
								}
							});
						alertBuilder.setNegativeButton(R.string.cancel,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mNoTaxHouseState.setToggleState(!mNoTaxHouseState
										.getToggleState());
								}
							});
						alertBuilder.create().show();
					} else {
						alertBuilder.setTitle(R.string.house_free_set);
						alertBuilder.setPositiveButton(R.string.ok,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mProxy.operationFree(mData, mWorkbenchData,
										true);
								}
							});
						alertBuilder.setNegativeButton(R.string.cancel,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View v, int which) {
									mNoTaxHouseState.setToggleState(!mNoTaxHouseState
										.getToggleState());
								}
							});
                                alertBuilder.create().show();
					}
				}
				break;

                case R.id.house_detail_move_to_top:
                    Logger.trace("housedetailview_set2top_click");
                    businessProductDelegate.startWebPage(bvo, "3");
                    break;

                case R.id.house_detail_intelligent_push:
                    Logger.trace("housedetailview_smartpromotion_click");
                    businessProductDelegate.startWebPage(bvo, "2");
                    break;

			case R.id.house_detail_share_house:
				// The reply arrives as "action_get_share_info".
				mProxy.getShareInfo(String.valueOf(mData.postInfoId));
				break;

			case R.id.house_detail_modify_bt:
				if (mData != null) {
					// The busy state stays on until the GET_MODIFY_INFO reply clears it.
					setOnBusy(true);
					mProxy.getModifyInfo("" + mData.postInfoId);
					Logger.trace("house_vipinfo_edit_click");
                    }
                default:
                    break;
        }
    }

	/**
	 * canMod 0 opens the editor directly. 1 only shows desc with an acknowledge button. 2 shows
	 * desc and opens the editor on OK. For 1 or 2 with an empty desc, or any other value, nothing
	 * happens.
	 */
	private void checkModify(final TemplateModifyInfo vo) {
		if (vo.canMod == 0) {
				startModify(vo);
		} else if (vo.canMod == 1) {
				if (!TextUtils.isEmpty(vo.desc)) {
					IMAlert dialog = new IMAlert.Builder(this)
						.setEditable(false)
						.setTitle(vo.desc)
						.setNegativeButton(R.string.known_it,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View view, int i) {

								}
							}).create();
					dialog.show();
				}

		} else if (vo.canMod == 2) {
				if (!TextUtils.isEmpty(vo.desc)) {
					IMAlert dialog = new IMAlert.Builder(this)
						.setEditable(false)
						.setTitle(vo.desc)
						.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
							@Override
							public void onClick(View view, int i) {
								startModify(vo);
							}
						})
						.setNegativeButton(R.string.cancel,
							new IMAlert.IOnClickListener() {
								@Override
								public void onClick(View view, int i) {

								}
							}).create();
					dialog.show();
				}

			}

		}

		/**
		 * Builds a PostUser with industry 0, the post's category, the modify info and its city,
		 * and opens TemplatePublishActivity in house-modify mode. It is started without a request
		 * code, so no result comes back here.
		 */
		private void startModify(TemplateModifyInfo vo) {
        if (mData != null) {
				PostUser postUser = new PostUser();
				postUser.setIndustryID(0);
				postUser.setCategoryID(mData.cateId + "");
				postUser.setTemplateModifyInfo(vo);
				postUser.setCityID(vo.cityId);
				Intent intent = new Intent(HouseDetailActivity.this, TemplatePublishActivity.class);
				intent.putExtra("postuser", postUser);
				intent.putExtra("isHouseModify", true);
				// 传递是否优先推送
				intent.putExtra("isPriorityPush", mFirstPushState.getToggleState());
				startActivity(intent);
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String info = null;
		if (null != data) {
            // For request code 1, RESULT_OK shows the optional message and reloads the promotion
            // state; RESULT_CANCELED shows the optional error.
            if (requestCode == 1) {
            	if (resultCode == RESULT_OK) {
                    String showMsg = data.getStringExtra("showMsg");
                    if (showMsg != null)
                        Crouton.makeText(HouseDetailActivity.this, showMsg, Style.ALERT)
                            .show();
                    mProxy.getBusinessState(mData.postInfoId);
            	} else if (resultCode == RESULT_CANCELED) {
            		String errorStr = data.getStringExtra("errorMsg");
            		if (errorStr != null) {
            			Crouton.makeText(HouseDetailActivity.this, errorStr, Style.ALERT)
            			.show();
            		}
            	}
            }

			// Request code 100 shows the returned "info" as a confirmation.
			if (resultCode == RESULT_OK && requestCode == 100) {
				info = data.getStringExtra("info");
				Crouton.makeText(this, info, Style.CONFIRM).show();
			}
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		// Delete confirmation from the head bar's right button; the reply arrives as
		// HOUSE_DETAIL_DELETE_SUCCESS or HOUSE_DETAIL_DELETE_FAIL.
		IMAlert alert = new IMAlert.Builder(this).setEditable(false)
			.setTitle(R.string.house_detail_delete_alert)
			.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
				@Override
				public void onClick(View v, int which) {
					// Kept before the request so the success handler can return the deleted post.
					mDelPostVo = mData;
					mProxy.deletePost(mData.postInfoId);
				}
			})
			.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
				@Override
				public void onClick(View v, int which) {
				}
			}).create();
		alert.show();
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {
		// The sheet is shown only when priority push is off, so a cancel resets the flipped toggle
		// back to off, matching the flag.
		if (isCancel) {
			mFirstPushState.setToggleState(false);
		}
	}

	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		// The sheet index selects the number at the same position in mFirstPushNum; e.g. picking
		// the second label sends mFirstPushNum[1].
		mProxy.setPush(mData.postInfoId, mFirstPushNum[index], 100301);

	}
}
