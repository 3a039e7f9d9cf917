/*
 * Shows the result screen after a house listing is posted, with controls to share it, turn
 * priority push on or off, and go to top placement. init reads an optional HousePublishSuccessVo
 * from the "vo" extra to set VIP-dependent text and the toggle's starting state, then asks
 * HouseDetailProxy for publish info. User actions call the proxy. onResponse matches the returned
 * action string and then updates the toggle, tip text or button, shows a Crouton message, or opens
 * the share sheet. Turning the toggle on goes through an ActionSheet of day options, and the
 * chosen index picks the matching entry of mFirstPushNum.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.PublishSuccessInfoVO;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.HousePublishSuccessVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseDetailProxy;
import air.com.wuba.bangbang.life.activity.PromotionGuidanceActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

import java.util.ArrayList;

public class HousePublishSuccessActivity extends BaseActivity implements
		View.OnClickListener, IOnToggleStateChangeListener, IActionSheetListener,
		IMHeadBar.IOnRightBtnClickListener {

	private IMHeadBar headBar;
	private IMButton mShareBtn;
	private IMToggleButton mTogBtn;
	/**
	 * Labels shown in the priority push sheet. Index i matches mFirstPushNum[i], so both resource
	 * arrays must keep the same length and order.
	 */
	private String[] mFirstPushData;
	/**
	 * Day counts sent with setPush, looked up by the sheet's button index.
	 */
	private int[] mFirstPushNum;
	private IMImageView mPromotionImg;

	private HouseDetailProxy mProxy;

	/**
	 * Posted listing details from the "vo" extra. It stays null when the extra is missing, which
	 * the share click and the trace calls check for.
	 */
	private HousePublishSuccessVo vo;

	private IMLinearLayout publish_success_layout;

	private Button mTop; // 去置顶或了解置顶
	private IMTextView mSetTopTip; // 了解置顶默认提示语

	/**
	 * Publish info kept from the last get_publish_info response.
	 */
	private PublishSuccessInfoVO infoVO;

	private BusinessProductDelegate businessProductDelegate;
	
	private IMLinearLayout unvip_publish_success_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_publish_success_activity);
		init();
	}

	private void init() {
		headBar = (IMHeadBar) findViewById(R.id.common_publish_success_headbar);
		headBar.enableDefaultBackEvent(this);
		// The right head bar button closes the screen through onRightBtnClick.
		headBar.setOnRightBtnClickListener(this);
		mShareBtn = (IMButton) findViewById(R.id.share_with_friend_btn);
		mTogBtn = (IMToggleButton) findViewById(R.id.common_publish_success_togglebutton);

		mTop = (Button) findViewById(R.id.understand_or_set_top);
		mSetTopTip = (IMTextView) findViewById(R.id.use_top);

		mPromotionImg = (IMImageView) findViewById(R.id.publish_success_promotion_img);
		mTop.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);

		mTogBtn.setIOnToggleStateChangeListener(this);

		mFirstPushData = getResources().getStringArray(R.array.house_proir_days); // 优先推送数据
		mFirstPushNum = getResources().getIntArray(R.array.house_proir_days_num); // 优先推送天数

		mProxy = new HouseDetailProxy(getProxyCallbackHandler(),
				HousePublishSuccessActivity.this);

		publish_success_layout = (IMLinearLayout) findViewById(R.id.publish_success_layout);

		
		// Without the extra, the button text, image and toggle state stay at their layout
		// defaults.
		if (getIntent().getSerializableExtra("vo") != null) {
			vo = (HousePublishSuccessVo) getIntent().getSerializableExtra("vo");

			Logger.d(getTag(), "vo:", JsonUtils.makeDataToJson(vo));
			// For non-VIP users this hides common_publish_success_ts_layout, swaps the promotion
			// image and labels the button to learn about top placement; VIP users get a button
			// that goes to top placement directly.
			if (!(vo.isVip())) {
				findViewById(R.id.common_publish_success_ts_layout)
						.setVisibility(View.GONE);
				mPromotionImg.setImageResource(R.drawable.topxxx1);
				mTop.setText("了解置顶");
			} else {
				mTop.setText("去置顶");
			}
			if (vo != null) {
				// Starts the toggle from the stored priority push flag.
				mTogBtn.initToggleState(vo.isPriorityPush());
			}
		}
		
		Logger.trace("post_result_view");
		
		businessProductDelegate = new BusinessProductDelegate(this);
		
		
		User user = User.getInstance();
		// Uses the logged-in user's industry and VIP flag, not vo. The answer arrives as
		// get_publish_info and may override the button text set above.
		mProxy.getPublishSuccessInfo(user.getIndustryID(), user.isVip());
	}

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {
		String action = proxyEntity.getAction();
		// The set and cancel push results pin the toggle to the resulting state. Success keeps the
		// new state; failure restores the previous one, which is off after a failed set and on
		// after a failed cancel. Server text in getData, when present, replaces the default alert.
		if ("HOUSE_SET_FIRST_PUSH_SUCCESS".equals(action)) {
			if (vo != null) {
				// Each push branch logs both trace events, with result "1" for success and "-1"
				// for failure.
				Logger.trace("push_vippost_over", null, "cid", vo.getCateId(),
						"result", "1");
				Logger.trace("post_push_vippost_over", null, "cid", vo.getCateId(),
						"result", "1");
			}
			mTogBtn.initToggleState(true);
			Crouton.makeText(
					HousePublishSuccessActivity.this,
					getResources().getString(R.string.set_first_push_success),
					Style.CONFIRM).show();
		} else if ("HOUSE_SET_FIRST_PUSH_FAIL".equals(action)) {
			if (vo != null) {
				Logger.trace("push_vippost_over", null, "cid", vo.getCateId(),
						"result", "-1");
				Logger.trace("post_push_vippost_over", null, "cid", vo.getCateId(),
						"result", "-1");
			}			
			mTogBtn.initToggleState(false);
			if (proxyEntity.getData() != null) {
				String info = (String) proxyEntity.getData();
				Crouton.makeText(HousePublishSuccessActivity.this, info,
						Style.ALERT).show();
			} else {
				Crouton.makeText(
						HousePublishSuccessActivity.this,
						getResources().getString(
								R.string.house_set_first_push_fail_alert),
						Style.ALERT).show();
			}
		} else if ("HOUSE_CANCEL_FIRST_PUSH_SUCCESS".equals(action)) {
			if (vo != null) {
				Logger.trace("cancelpush_vippost_over", null, "cid",
						vo.getCateId(), "result", "1");
				Logger.trace("post_push_vippost_cancel", null, "cid",
						vo.getCateId(), "result", "1");
			}
			mTogBtn.initToggleState(false);
			Crouton.makeText(
					HousePublishSuccessActivity.this,
					getResources().getString(
							R.string.house_detail_cancel_first_push_success),
					Style.CONFIRM).show();
		} else if ("HOUSE_CANCEL_FIRST_PUSH_FAIL".equals(action)) {
			if (vo != null) {
				Logger.trace("cancelpush_vippost_over", null, "cid",
						vo.getCateId(), "result", "-1");
				Logger.trace("post_push_vippost_cancel", null, "cid",
						vo.getCateId(), "result", "-1");
			}
			mTogBtn.initToggleState(true);
			if (proxyEntity.getData() != null) {
				String info = (String) proxyEntity.getData();
				Crouton.makeText(HousePublishSuccessActivity.this, info,
						Style.ALERT).show();
			} else {
				Crouton.makeText(
						HousePublishSuccessActivity.this,
						getResources().getString(
								R.string.house_detail_cancel_first_push_fail),
						Style.ALERT).show();
			}
		} else if ("HouseDetailProxy.get_set_top_tip_success".equals(action)) { // 获取了解置顶提示成功
			// Replaces the default tip; on the fail action below, the layout text is left as it
			// is.
			mSetTopTip.setText((CharSequence) proxyEntity.getData());
		} else if ("HouseDetailProxy.get_set_top_tip_fail".equals(action)) {
			// 获取提示失败时保持默认提示语
		} else if ("action_get_share_info".equals(action)) {
			ShareInfo shareInfo = (ShareInfo) proxyEntity.getData();
			// Opens the share sheet with the info requested by the share button through
			// getShareInfo.
			new ShareFragment().open(getSupportFragmentManager(), shareInfo);
		} else if ("get_publish_info".equals(action)
				&& proxyEntity.getData() != null
				& proxyEntity.getData() instanceof PublishSuccessInfoVO) {
			infoVO = (PublishSuccessInfoVO) proxyEntity.getData();
			mSetTopTip.setText(infoVO.getTitle());
			// Type 1 shows the go-to-top text, 2 shows the learn-about-top text, and 3 hides the
			// button; any other value leaves the button as init set it.
			int type = infoVO.getType();
			switch (type) {
			case 1:
				mTop.setText("去置顶");
				break;
			case 2:
				mTop.setText("了解置顶");
				break;
			case 3:
				mTop.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_with_friend_btn:
			// The post id comes from vo, so without it the click does nothing.
			if (vo != null) {
				mProxy.getShareInfo(vo.getInfoId());
				Logger.trace("post_push_share_over");
				Logger.trace("common_share_click");
			}
			break;
		case R.id.understand_or_set_top:
			// 置顶 了解置顶
			if (vo.isVip()) {
				BusinessProductDelegateVo currentHolderVo = new BusinessProductDelegateVo();
				currentHolderVo.setPostId(vo.getInfoId());
				businessProductDelegate.startWebPage(currentHolderVo, "3");
				Logger.trace("pub_success_settop");
			} else {
				Intent promotion_class_intent = new Intent(this,
						PromotionGuidanceActivity.class);
				startActivity(promotion_class_intent);
			}
			break;
		}
	}

	@Override
	public void onToggleStateChange(View toggleBtn, boolean checked) {
		// 优先推 位置选择
		if (!checked) {
			// Turning the toggle off cancels right away. Turning it on only opens the sheet, and
			// the push is sent once an option is chosen in onOtherButtonClick. Both paths parse
			// the info id as a long, so a non-numeric id throws NumberFormatException.
			mProxy.cancelPush(Long.parseLong(vo.getInfoId()), 100301);
		} else {
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle(
							getResources().getString(R.string.cancel))
					.setOtherButtonTitles(mFirstPushData)
					.setCancelableOnTouchOutside(false).setListener(this)
					.show();
		}
	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {
		if (isCancel) {
			// Cancelling the sheet flips the toggle back off, since no push was requested.
			mTogBtn.initToggleState(false);
		}

	}

	/**
	 * index is the chosen option's position in mFirstPushData and picks the day count from
	 * mFirstPushNum; for example, index 0 sends mFirstPushNum[0].
	 */
	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		// 优先推命令
		mProxy.setPush(Long.parseLong(vo.getInfoId()), mFirstPushNum[index],
				100301);
	}

	// 根据类别打开对应的房源管理界面
	private void manageHouseResourceByCateId(String cateId) {
		// Each category id maps to a dispcate string, a type number, a title and a list of tab
		// titles for HouseResourcesManagerActivity. Ids 8 and 10 map to "8|10", type 2 and four
		// tabs. Id 12 maps to type 3 and four tabs, with a free tab where the 8/10 set has
		// sincerity. Ids 13, 14 and 15 map to types 4 to 6 with three tabs each. A null or any
		// other id starts nothing.
		if (cateId != null) {
			HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo();
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			Intent intent = new Intent();
			if (cateId.equals("8") || cateId.equals("10")) {
				intent.setClass(this, HouseResourcesManagerActivity.class);
				vo.setDispcateId("8|10");
				vo.setType(2);
				vo.setTitle(getResources().getString(
						R.string.workbench_rent_title));
				intent.putExtra("vo", vo);
				arrayList.add(R.string.house_inventory_tab_title);
				arrayList.add(R.string.house_priority_tab_title);
				arrayList.add(R.string.house_sincerity_tab_title);
				arrayList.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", arrayList);
				startActivity(intent);
			} else if (cateId.equals("12")) {
				intent.setClass(this, HouseResourcesManagerActivity.class);
				vo.setDispcateId("12");
				vo.setType(3);
				vo.setTitle(getResources().getString(
						R.string.workbench_second_title));
				intent.putExtra("vo", vo);
				arrayList.add(R.string.house_inventory_tab_title);
				arrayList.add(R.string.house_priority_tab_title);
				arrayList.add(R.string.house_free_tab_title);
				arrayList.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", arrayList);
				startActivity(intent);
			} else if (cateId.equals("13")) {
				intent.setClass(this, HouseResourcesManagerActivity.class);
				vo.setDispcateId("13");
				vo.setType(4);
				vo.setTitle(getResources().getString(
						R.string.workbench_office_title));
				intent.putExtra("vo", vo);
				arrayList.add(R.string.house_inventory_tab_title);
				arrayList.add(R.string.house_priority_tab_title);
				arrayList.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", arrayList);
				startActivity(intent);
			} else if (cateId.equals("14")) {
				intent.setClass(this, HouseResourcesManagerActivity.class);
				vo.setDispcateId("14");
				vo.setType(5);
				vo.setTitle(getResources().getString(
						R.string.workbench_shop_title));
				intent.putExtra("vo", vo);
				arrayList.add(R.string.house_inventory_tab_title);
				arrayList.add(R.string.house_priority_tab_title);
				arrayList.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", arrayList);
				startActivity(intent);
			} else if (cateId.equals("15")) {
				intent.setClass(this, HouseResourcesManagerActivity.class);
				vo.setDispcateId("15");
				vo.setType(6);
				vo.setTitle(getResources().getString(
						R.string.workbench_factory_title));
				intent.putExtra("vo", vo);
				arrayList.add(R.string.house_inventory_tab_title);
				arrayList.add(R.string.house_priority_tab_title);
				arrayList.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", arrayList);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
