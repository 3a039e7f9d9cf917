/*
 * Runs the screen shown after a post is published. It reads the published item from the "vo"
 * intent extra and the current User, asks TemplatePublishSuccessProxy for the set-top tip and
 * publish-success info, and applies each answer in onResponse by matching its action string. The
 * share and top buttons act on that item. Switching the toggle on opens an ActionSheet of push
 * choices, and the chosen index goes to the proxy through onOtherButtonClick. Switching it off
 * cancels push, and the proxy's answer resets the toggle to the outcome.
 */
package air.com.wuba.bangbang.template.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.car.model.vo.CarPublishSuccessVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.vo.PublishSuccessInfoVO;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.activity.PromotionGuidanceActivity;
import air.com.wuba.bangbang.template.proxy.TemplatePublishSuccessProxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class TemplatePublishSuccessActivity extends BaseActivity implements
		View.OnClickListener, IOnToggleStateChangeListener, IActionSheetListener,
		IMHeadBar.IOnRightBtnClickListener {
	private Button mTop;
	private BusinessProductDelegate businessProductDelegate;
	private PublishSuccessInfoVO infoVO;
	private IMTextView mTopTips;

	private IMButton mShareBtn;
	private IMHeadBar mHeaderBar;
	private IMToggleButton mTogBtn;
	private IMTextView m_Use_Top;

	private IMLinearLayout mFirstPushlayout;
	private IMImageView mPromotionImg;
	private TemplatePublishSuccessProxy mProxy;
	/**
	 * Holds the product id of the user's first VIP entry and stays 0 when there is none; it is
	 * sent with every push set and cancel.
	 */
	private int productId = 0;
	/**
	 * Holds the published item from the "vo" extra; the share, top and push handlers read its info
	 * id.
	 */
	private CarPublishSuccessVo currentHolderVo = null;
	/**
	 * Holds the ActionSheet button titles, index-aligned with mFirstPushNum so that the chosen
	 * button index picks the matching number to send.
	 */
	private String[] mFirstPushData;
	private int[] mFirstPushNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_publish_success_activity);
		// The proxy is created before init() because init ends with proxy calls, whose answers
		// arrive in onResponse.
		mProxy = new TemplatePublishSuccessProxy(getProxyCallbackHandler(),
				this);
		init();
	}

	private void init() {
		mHeaderBar = (IMHeadBar) findViewById(R.id.common_publish_success_headbar);
		mHeaderBar.enableDefaultBackEvent(this);
		mHeaderBar.setOnRightBtnClickListener(this);
		
		mShareBtn = (IMButton) findViewById(R.id.share_with_friend_btn);
		mTogBtn = (IMToggleButton) findViewById(R.id.common_publish_success_togglebutton);
		mTop = (Button) findViewById(R.id.understand_or_set_top);
		m_Use_Top = (IMTextView) findViewById(R.id.use_top);
		mFirstPushlayout = (IMLinearLayout) findViewById(R.id.common_publish_success_ts_layout);
		mPromotionImg = (IMImageView) findViewById(R.id.publish_success_promotion_img);
		
		mTopTips = (IMTextView) findViewById(R.id.use_top_tips);
		mTop.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);

		mTogBtn.setIOnToggleStateChangeListener(this);

		// Both arrays need the same length, because onOtherButtonClick indexes mFirstPushNum with
		// the index of a button built from mFirstPushData.
		mFirstPushData = getResources().getStringArray(
				R.array.house_proir_days);
		mFirstPushNum = getResources().getIntArray(
				R.array.house_proir_days_num);
		businessProductDelegate = new BusinessProductDelegate(this);
		if (getIntent().getSerializableExtra("vo") != null) {
			currentHolderVo = (CarPublishSuccessVo) getIntent()
					.getSerializableExtra("vo");
			Log.d(getTag(),
					"mCarPubSucVo=" + JsonUtils.makeDataToJson(currentHolderVo));
		}

		// The toggle starts off and only turns on when the proxy reports that push was set.
		mTogBtn.initToggleState(false);

		User user = User.getInstance();

		if (user.getVipInfos().size() > 0) {
			productId = user.getVipInfos().get(0).getProductId();
		}

		// isVip() returns an int here: 0 hides the push layout and the top button, and any other
		// value keeps the button with the fixed set-top label.
		if (user.isVip() == 0) {
			mFirstPushlayout.setVisibility(View.GONE);
			mTop.setVisibility(View.GONE);
		} else {
			mTop.setText("去置顶");
		}

		// The tip and the info title each set m_Use_Top's text in onResponse, so the answer
		// handled last is the one shown.
		mProxy.getSetTopTip();

		mProxy.getPublishSuccessInfo(user.getIndustryID(), user.isVip());
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object data = entity.getData();
		// Error code 0 means success. On failure, only the push set and cancel actions change the
		// UI.
		if (entity.getErrorCode() == 0) {
			if ("TemplatePublishSuccessProxy.setpush.success".equals(action)) {
				mTogBtn.initToggleState(true);
				Crouton.makeText(TemplatePublishSuccessActivity.this,
						getResources().getString(R.string.set_first_push_success), Style.CONFIRM)
						.show();
			} else if ("TemplatePublishSuccessProxy.cancelpush.success".equals(action)) {
				mTogBtn.initToggleState(false);
				Crouton.makeText(TemplatePublishSuccessActivity.this, getResources().getString(R.string.cancel_first_push_success),
						Style.CONFIRM).show();
			} else if ("TemplatePublishSuccessProxy.get_set_top_tip_success".equals(action)) {
				CharSequence setTopTip = (CharSequence) data;
				m_Use_Top.setText(setTopTip);
			} else if ("action_get_share_info".equals(action)) {
				ShareInfo shareInfo = (ShareInfo) entity.getData();
				new ShareFragment().open(
						getSupportFragmentManager(), shareInfo);
			} else if ("get_publish_info".equals(action)) {
				// The data must be non-null and a PublishSuccessInfoVO; otherwise this response is
				// ignored.
				boolean setFlag = entity.getData() == null ? false : true;
				if (setFlag & entity.getData() instanceof PublishSuccessInfoVO) {
					infoVO = (PublishSuccessInfoVO) entity.getData();
					m_Use_Top.setText(infoVO.getTitle());
					int type = infoVO.getType();
					// Types 1 and 2 only relabel the top button, and type 3 swaps the button for
					// mTopTips. Any other value leaves the button as init set it.
					switch (type) {
					case 1:
						mTop.setText("去置顶");
						break;
					case 2:
						mTop.setText("了解置顶");
						break;
					case 3:
						//二手车非vip用户没有按钮，只有提示
						mTop.setVisibility(View.GONE);
						mTopTips.setVisibility(View.VISIBLE);
						Log.d("hhhhhhhhhhhhhhhh", "二手车非vip没有按钮，有提示");
						break;
					}

				}
			}
		} else {
			// A failed set puts the toggle back off and a failed cancel puts it back on, so the
			// toggle matches the unchanged push state.
			if ("TemplatePublishSuccessProxy.setpush.fail".equals(action)) {
				mTogBtn.initToggleState(false);
				Crouton.makeText(TemplatePublishSuccessActivity.this,
						getResources().getString(R.string.set_first_push_fail), Style.ALERT).show();
			} else if ("TemplatePublishSuccessProxy.cancelpush.fail".equals(action)) {
				mTogBtn.initToggleState(true);
				Crouton.makeText(TemplatePublishSuccessActivity.this, getResources().getString(R.string.cancel_first_push_fail),
						Style.ALERT).show();
			} else if ("TemplatePublishSuccessProxy.get_set_top_tip_fail".equals(action)) {

			} else if ("get_publish_info"
					.equals(action)) {
				
			}
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		finish();
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_with_friend_btn:
			// Requests share info for this item; the answer opens a ShareFragment in onResponse.
			mProxy.getShareInfo(currentHolderVo.getInfoId());
			break;
		case R.id.understand_or_set_top:
			// For VIP items, opens a web page through BusinessProductDelegate with the item's id
			// as post id and argument "3". Other items go to PromotionGuidanceActivity.
			if (currentHolderVo.isVip()) {
				BusinessProductDelegateVo vo = new BusinessProductDelegateVo();
				vo.setPostId(currentHolderVo.getInfoId());
				businessProductDelegate.startWebPage(vo, "3");
				Logger.d("pub_success_settop");
			} else {
				startActivity(new Intent(this, PromotionGuidanceActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(Fragment paramFragment, boolean paramBoolean) {
		// A true flag on dismissal turns the toggle back off.
		if (paramBoolean) {
			mTogBtn.initToggleState(false);
		}
	}

	@Override
	public void onOtherButtonClick(Fragment paramFragment, int paramInt) {
		// paramInt is the chosen button index. For example, index 1 sends mFirstPushNum[1] along
		// with the info id parsed to a long and productId. The toggle is only confirmed on once
		// the success response arrives.
		mProxy.setPushInfo(Long.parseLong(currentHolderVo.getInfoId()),
				mFirstPushNum[paramInt], productId);
	}

	@Override
	public void onToggleStateChange(View paramView, boolean paramBoolean) {
		// Switching on only opens the sheet, and the request waits for a choice. Switching off
		// sends the cancel at once.
		if (paramBoolean) {
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle(
							getResources().getString(R.string.cancel))
					.setOtherButtonTitles(mFirstPushData)
					.setCancelableOnTouchOutside(false).setListener(this)
					.show();
		} else {
			mProxy.cancelPushInfo(
					Long.parseLong(currentHolderVo.getInfoId()), productId);
		}
	}
}
