/*
 * Shows the detail page of one collected car post. onCreate reads the post and owner IDs from the
 * launching intent, finds the views with the content hidden, and asks a proxy to load the detail.
 * The proxy's answer arrives in onResponse, which fills the views through setView and then reveals
 * the content. The loaded value object is kept in a field and reused by the click handlers, which
 * open the history page, dial the owner, start a chat or build share data, so those handlers
 * expect the load to have finished. Chat launches consult a stored preference flag so the post
 * reference goes to the owner only once per user, owner and post.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.fragment.CarImageFragment;
import air.com.wuba.bangbang.car.model.vo.CarCollectDetailVo;
import air.com.wuba.bangbang.car.proxy.CarCollectDetailActivityProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.AttributeValueView;

public class CarCollectDetailActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, View.OnClickListener {

	private IMHeadBar mHeadBar;
	private IMLinearLayout mContentLayout;
	private IMLinearLayout mPicLayout;
	private AttributeValueView mCarInfo;// 车辆信息
	private IMLinearLayout mPriceLayout;
	private IMTextView mPrice;// 车主报价
	private IMLinearLayout mGuidePriceLayout;
	private IMTextView mGuidePrice;// 指导价
	private IMTextView mAdjustPrice;
	private AttributeValueView mLicensePlateDate;// 上牌时间
	private AttributeValueView mMileage;// 行驶里程
	private AttributeValueView mEffluentStandard;// 排放标准
	private AttributeValueView mUpdateDate;// 更新时间
	private IMLinearLayout mUpdateDetailLayout;
	private AttributeValueView mBasicData;// 基本资料
	private AttributeValueView mAnnualSurveyDate;// 年检时间
	private AttributeValueView mInsuranceDate;// 保险时间
	private AttributeValueView mBusinessInsuranceDate;// 商业保险时间
	private AttributeValueView mAccident;// 大事故
	private AttributeValueView mMaintain;// 保养
	private IMTextView mOwnerDescription;// 车主发车时的留言
	private IMTextView mOwnerName;// 车主姓名
	private IMTextView mOwnerStyle;// 车主性质
	private IMTextView mPhoneNumber;// 手机号
	private IMLinearLayout mCall;
	private IMLinearLayout mChat;

	/**
	 * Created only when the activity received an intent; it stays null if onCreate finished early.
	 */
	private CarCollectDetailActivityProxy mProxy;
	private String mInfoId;// 帖子ID
	private String mOwnerId;// 车主ID
	private SharedPreferencesUtil mShareObject;

	private FragmentManager mFragmentManager;
	/**
	 * Begun once in onCreate and committed only in setView when photos exist; a transaction can be
	 * committed a single time.
	 */
	private FragmentTransaction mTransaction;
	private CarImageFragment mImageFragment;// 车辆图片
	private CarCollectDetailVo mCarCollectDetailVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_collect_detail_activity);

		mFragmentManager = this.getSupportFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		Intent intent = getIntent();
		// Without an intent there are no IDs to load, so the page closes at once.
		if (intent == null) {
			finish();
		} else {
			mInfoId = intent.getStringExtra("infoid");
			mOwnerId = intent.getStringExtra("ownerid");
			init();
			// The busy indicator stays on until onResponse handles either the result or the
			// failure action.
			setOnBusy(true);
			// 获取详情信息
			mProxy = new CarCollectDetailActivityProxy(getProxyCallbackHandler(),
					this);
			// The answer comes back asynchronously through the handler passed to the proxy and
			// ends in onResponse.
			mProxy.getCarData(mInfoId);
			Logger.trace("car_collect_detail_show");
		}
	}

	/**
	 * 初始化控件
	 *
	 */
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.car_collect_detail_headbar);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);

		mContentLayout = (IMLinearLayout) findViewById(R.id.car_collect_detail_content_layout);
		mPicLayout = (IMLinearLayout) findViewById(R.id.car_collect_detail_pic_layout);
		mCarInfo = (AttributeValueView) findViewById(R.id.car_collect_detail_info);
		mPriceLayout = (IMLinearLayout) findViewById(R.id.car_collect_detail_price_layout);
		mPrice = (IMTextView) findViewById(R.id.car_collect_detail_price);
		mGuidePriceLayout = (IMLinearLayout) findViewById(R.id.car_collect_detail_guide_price_layout);
		mGuidePrice = (IMTextView) findViewById(R.id.car_collect_detail_guide_price);
		mAdjustPrice = (IMTextView) findViewById(R.id.car_collect_detail_adjust_price);
		mLicensePlateDate = (AttributeValueView) findViewById(R.id.car_collect_detail_registration_time);
		mMileage = (AttributeValueView) findViewById(R.id.car_collect_detail_mileage);
		mEffluentStandard = (AttributeValueView) findViewById(R.id.car_collect_detail_effluent_standard);
		mUpdateDate = (AttributeValueView) findViewById(R.id.car_collect_detail_update_time);
		mUpdateDetailLayout = (IMLinearLayout) findViewById(R.id.car_collect_detail_update_layout);
		mBasicData = (AttributeValueView) findViewById(R.id.car_collect_detail_base_info);
		mAnnualSurveyDate = (AttributeValueView) findViewById(R.id.car_collect_detail_annual_time);
		mInsuranceDate = (AttributeValueView) findViewById(R.id.car_collect_detail_insurance_time);
		mBusinessInsuranceDate = (AttributeValueView) findViewById(R.id.car_collect_detail_business_time);
		mAccident = (AttributeValueView) findViewById(R.id.car_collect_detail_big_accident);
		mMaintain = (AttributeValueView) findViewById(R.id.car_collect_detail_maintain);
		mOwnerDescription = (IMTextView) findViewById(R.id.car_collect_detail_send_word_content);
		mOwnerName = (IMTextView) findViewById(R.id.car_collect_detail_owner_name);
		mOwnerStyle = (IMTextView) findViewById(R.id.car_collect_detail_owner_property);
		mPhoneNumber = (IMTextView) findViewById(R.id.car_collect_detail_phone_number);
		mCall = (IMLinearLayout) findViewById(R.id.car_collect_detail_call_phone);
		mChat = (IMLinearLayout) findViewById(R.id.car_collect_detail_chat);

		mAdjustPrice.setOnClickListener(this);
		mUpdateDetailLayout.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mChat.setOnClickListener(this);

		// Kept hidden until a successful response, so the empty fields are never shown.
		mContentLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置各字段的值
	 *
	 * @param vo
	 */
	@SuppressLint("NewApi")
	private void setView(CarCollectDetailVo vo) {
		// Stored for onClick and onRightBtnClick, which read it after the load.
		mCarCollectDetailVo = vo;
		if (vo.getCarInfo() != null) {
			mCarInfo.setAttrValue(vo.getCarInfo());
		}

		if (vo.getPrice() != null) {
			// The "no info" and "negotiable" placeholders are shown as they are; any other value
			// is treated as an amount and gets the price unit appended, so "12.5" becomes "12.5"
			// followed by the unit string.
			if (vo.getPrice().equals(getString(R.string.car_have_no_info))
					|| vo.getPrice().equals(getString(R.string.car_negotiable))) {
				mPrice.setText(vo.getPrice());
			} else {
				mPrice.setText(vo.getPrice() + getString(R.string.car_price_unit));
			}
		}

		if (vo.getGuidePrice() != null) {
			mGuidePrice.setText(vo.getGuidePrice()
					+ getString(R.string.car_price_unit));
			// With a guide price the price row's padding is cleared; without one the whole
			// guide-price row is hidden.
			mPriceLayout.setPadding(0, 0, 0, 0);
		} else {
			mGuidePriceLayout.setVisibility(View.GONE);
		}

		// Shown only when the post reports a price change; this method never hides it.
		if (vo.getChangedPrice()) {
			mAdjustPrice.setVisibility(View.VISIBLE);
		}

		if (vo.getLicensePlateDate() != null) {
			mLicensePlateDate.setAttrValue(vo.getLicensePlateDate());
		}

		if (vo.getMileage() != null) {
			if (vo.getMileage()
					.equals(getString(R.string.car_have_no_info))) {
				mMileage.setAttrValue(vo.getMileage());
			} else {
				mMileage.setAttrValue(vo.getMileage()
						+ getString(R.string.car_distance_unit));
			}
			// With no emission standard the next row is hidden further down, so the mileage row
			// drops its bottom divider and no stray line is left.
			if (null == vo.getEffluentStandard()) {
				mMileage.setVisibleBottomLine(false);
			}
		}

		if (vo.getEffluentStandard() != null) {
			mEffluentStandard.setAttrValue(vo.getEffluentStandard());
		} else {
			mEffluentStandard.setVisibility(View.GONE);
		}

		if (vo.getUpdateDate() != null) {
			// Text is the date, a space, the front label, the update time number and the back
			// label; a missing date shows the "no info" placeholder instead.
			mUpdateDate.setAttrValue(vo.getUpdateDate()
					+ " "
					+ getString(R.string.car_detail_updated_front)
					+ String.valueOf(vo.getUpdateTime())
					+ getString(R.string.car_detail_updated_behind));
		} else {
			mUpdateDate.setAttrValue(getString(R.string.car_have_no_info));
		}

		if (vo.getBasicData() != null) {
			mBasicData.setAttrValue(vo.getBasicData());
		}

		if (vo.getAnnualSurveyDate() != null) {
			mAnnualSurveyDate.setAttrValue(vo.getAnnualSurveyDate());
		}

		if (vo.getInsuranceDate() != null) {
			mInsuranceDate.setAttrValue(vo.getInsuranceDate());
		}

		if (vo.getBusinessInsuranceDate() != null) {
			mBusinessInsuranceDate.setAttrValue(vo.getBusinessInsuranceDate());
		}

		if (vo.getAccident() != null) {
			mAccident.setAttrValue(vo.getAccident());
		}

		if (vo.getMaintain() != null) {
			mMaintain.setAttrValue(vo.getMaintain());
		}

		if (vo.getOwnerDescription() != null) {
			// Prefixed with two full-width spaces to indent the first line of the message.
			mOwnerDescription.setText("　　" + vo.getOwnerDescription());
		}

		if (vo.getOwnerName() != null) {
			mOwnerName.setText(vo.getOwnerName());
		}

		if (vo.getOwnerStyle() != null) {
			mOwnerStyle.setText(vo.getOwnerStyle());
		}

		if (vo.getPhoneNumber() != null) {
			mPhoneNumber.setText(vo.getPhoneNumber());
		}

		// 是否显示图片
		if (vo.getPhotoUrl().size() > 0) {
			Logger.d(getTag(), "showImageFragment");
			mImageFragment = new CarImageFragment();
			mImageFragment.setPicUrls(vo.getPhotoUrl());

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels,
					metrics.widthPixels * 3 / 4);
			mPicLayout.setLayoutParams(params);
			// commitAllowingStateLoss lets the commit run even if the response arrives after the
			// activity saved its state, at the cost of the change possibly not being restored.
			mTransaction
					.replace(R.id.car_collect_detail_pic_layout, mImageFragment,
							"")
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		// These action strings must match the ones the proxy sends; other actions are ignored.
		if (action.equals("GET_COLLECT_DETAIL_RESULT")) {
			CarCollectDetailVo vo = (CarCollectDetailVo) entity.getData();
			// 更新界面
			setView(vo);
			mContentLayout.setVisibility(View.VISIBLE);
			setOnBusy(false);
		} else if (action.equals("GET_COLLECT_DETAIL_FAIL")) {
			Crouton.makeText(this,
					getString(R.string.car_detail_data_fail), Style.ALERT).show();
			// On failure only an alert is shown and the content stays hidden.
			setOnBusy(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the proxy is never created when onCreate finished for a missing intent.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both this link and the update row open the same history page with the whole detail
		// object; only the update row logs a trace.
		case R.id.car_collect_detail_adjust_price:

			Intent historyIntent = new Intent(this, CarHistoryActivity.class);
			historyIntent.putExtra("carData", mCarCollectDetailVo);
			startActivity(historyIntent);
			break;

		case R.id.car_collect_detail_update_layout:
			Intent updateHistoryIntent = new Intent(this, CarHistoryActivity.class);
			updateHistoryIntent.putExtra("carData", mCarCollectDetailVo);
			startActivity(updateHistoryIntent);
			Logger.trace("car_collect_detail_click_update_detail");
			break;

		case R.id.car_collect_detail_call_phone:
			Logger.trace("car_collect_detail_click_phone");
			// The dial is skipped when the detail has no phone number.
			if (!StringUtils.isNullOrEmpty(mCarCollectDetailVo.getPhoneNumber())) {
				AndroidUtil.call(mCarCollectDetailVo.getPhoneNumber(), this);
			}
			break;

		case R.id.car_collect_detail_chat:
			Logger.trace("car_collect_detail_click_chat");
			// The owner ID is parsed as a long and compared with the logged-in user's uid;
			// chatting with oneself is refused with an alert.
			if (User.getInstance().getUid() == Long.parseLong(mOwnerId)) {
				Crouton.makeText(this,
						getString(R.string.car_can_not_talk_with_self),
						Style.ALERT).show();
				return;
			}

			Logger.d(getTag(), "进入聊天窗口");

			final Intent intent = new Intent(CarCollectDetailActivity.this,
					ChatActivity.class);

			// 判断只对同一帖子发送一条消息
			if (!checkChat(mOwnerId, mInfoId)) {
				intent.putExtra("ACTION", 4);
				intent.putExtra("DATA", mInfoId);
			}
			intent.putExtra("TOUID", Long.parseLong(mOwnerId));
			intent.putExtra("NICKNAME", mCarCollectDetailVo.getOwnerName());

			startActivity(intent);
			break;
		}
	}

	/**
	 * 保证每个帖子只给车主发一次信息
	 *
	 * @param ownerId
	 *            车主ID
	 * @param infoId
	 *            帖子ID
	 */
	private boolean checkChat(String ownerId, String infoId) {
		User user = User.getInstance();
		mShareObject = SharedPreferencesUtil.getInstance(this);
		// The key joins "checkchat", the uid, the owner ID and the post ID without separators; uid
		// 12, owner 34 and post 5 give "checkchat12345".
		String id = "checkchat" + String.valueOf(user.getUid()) + ownerId
				+ infoId;
		boolean flag = false;// 是否已发送过
		int check = mShareObject.getInt(id);
		// Any stored value other than 1 counts as not yet sent, and the flag is written right
		// away, before the chat page opens.
		if (check != 1) {
			Logger.d(getTag(),
					"没有针对这条帖子给这个车主发过信息");
			flag = false;
			mShareObject.setInt(id, 1);
		} else {
			flag = true;
		}
		// True means a message for this post was already sent to this owner.
		return flag;
	}

	@Override
	public void onRightBtnClick(View v) {
		Logger.trace("car_collect_detail_share_click");
		Logger.trace("common_share_click");
		// Sharing does nothing until the detail has loaded.
		if (mCarCollectDetailVo != null) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(mCarCollectDetailVo.getCarInfo());// 分享标题
			shareInfo.setText(mCarCollectDetailVo.getOwnerDescription());// 分享内容
			// A null or empty post URL falls back to a fixed default address.
			if (mCarCollectDetailVo.getMUrl() == null
					|| mCarCollectDetailVo.getMUrl().equals("")) {// 如果有跳转地址就跳转，如果没有就默认跳转到官网
				shareInfo.setUrl("http://share.example");
			} else {
				Logger.d(getTag(), "跳转地址：", mCarCollectDetailVo.getMUrl());
				shareInfo.setUrl(mCarCollectDetailVo.getMUrl());
			}
			// The first photo becomes the share image; with no photos a fixed default icon is
			// used.
			if (mCarCollectDetailVo.getPhotoUrl().size() > 0) {// 如果有图片选择第一张，如果没有就默认显示图标
				shareInfo.setImageUrl(mCarCollectDetailVo.getPhotoUrl().get(0));
			} else {
				shareInfo
				.setImageUrl("http://share.example/mobile/static/invite/share.png");
			}
			ShareFragment shareDialog = new ShareFragment();
			shareDialog.open(getSupportFragmentManager(), shareInfo);
		}
	}

	@Override
	public void onBackClick(View v) {
		// Back simply closes the page; the proxy is released in onDestroy.
		finish();
	}
}
