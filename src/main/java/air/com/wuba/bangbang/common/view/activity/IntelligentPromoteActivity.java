/*
 * Lets the user view, switch on or off, and create or change a paid promotion for one house post:
 * a bid, a budget, a category, a city, a picture and optional coupons. The server state loaded in
 * onCreate fills the form through initState; user edits are written into mSubmitVo while mStateVo
 * keeps the loaded values as limits and defaults for resetting fields. Picture uploads, the on/off
 * switch and the final submit all go through mProxy, and every result comes back through
 * onResponse by action string. submit checks each field in turn and stops at the first failure.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.model.vo.CouponListItemVO;
import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateCateListVo;
import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateLocalListVo;
import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateVo;
import air.com.wuba.bangbang.common.model.vo.ReqCouponInfoVO;
import air.com.wuba.bangbang.common.proxy.IntelligentPromoteProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMProgressBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IntelligentPromoteActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, ImageLoadingListener,
		IOnToggleStateChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView mDefaultState;
	private IMToggleButton mToggleButton;
	private TextView mTitle;
	private EditText mPrice;
	private EditText mBudget;
	private TextView mTypeTextView;
	private RadioButton mTypeFirstRadioButton;
	private RadioButton mTypeSecondRadioButton;
	private TextView mCityTextView;
	private RadioButton mCityFirstRadioButton;
	private RadioButton mCitySecondRadioButton;
	private Button mSubmitButton;
	private ImageView mImageView;
	private TextView mImageTextView;
	private TextView mState;
	private TextView mPriceText;
	private IMRelativeLayout couponGroup;
	private TextView couponTxt;

	/**
	 * Issues the network calls; each result arrives later in onResponse on the callback handler
	 * passed at construction.
	 */
	private IntelligentPromoteProxy mProxy;
	/**
	 * State as loaded from the server; it supplies the subscription id, the choice lists, the bid
	 * and budget limits, and the defaults that invalid fields are reset to.
	 */
	private IntelligentPromoteStateVo mStateVo;
	/**
	 * Copy of mStateVo that the form edits; the radio listeners, picture upload, picture delete
	 * and coupon choice write here, and submit sends it.
	 */
	private IntelligentPromoteStateVo mSubmitVo;
	/**
	 * Prefix joined to the relative picture path the server returns before the image is displayed.
	 */
	public static final String PIC_URL = "http://pic.host.example";

	private HousePostVo mData;

	private IMHeadBar mHeadBar;

	private IMProgressBar mImageLoader;
	private ImageView mDeleteIcon;
	/**
	 * Absolute path of the file the camera app is asked to write; it is kept here because
	 * onActivityResult needs it to upload the photo.
	 */
	private String mCameraPicturePath = "";

	/**
	 * Mode codes for submitIntelligentState: 1 creates a promotion, 2 modifies one.
	 */
	public static final int ADD_NEW_INTELLIGENT_PROMOTE = 1;
	public static final int MODIFY_INTELLIGENT_PROMOTE = 2;
	/**
	 * Request codes for startActivityForResult; code 1 is used literally for the coupon list, and
	 * RESULT_LOAD_IMAGE shares the value 2 with MODIFY_INTELLIGENT_PROMOTE, though the two are
	 * never compared with each other.
	 */
	public static final int RESULT_LOAD_IMAGE = 2;
	public static final int OPEN_CAMERA_REQUEST = 3;

	/**
	 * Starts true because no upload is pending; it is false only while an upload is in flight.
	 */
	private boolean mIsPicUploadSuccess = true;
	/**
	 * Coupons picked in CouponListActivity; their codes are sent back to that screen as already
	 * used and joined into mSubmitVo by updateQuan.
	 */
	private ArrayList<CouponListItemVO> selectedArray = new ArrayList<CouponListItemVO>();

	/**
	 * State codes sent to changeIntelligentState and compared with getAdvtState: 0 means running,
	 * 1 means stopped.
	 */
	public static final int INTELLIGENT_STATE_ON = 0;
	public static final int INTELLIGENT_STATE_OFF = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_intelligent_promotion);
		init();
		// The proxy must exist before the state request; init must run first because the request
		// reads mData.postInfoId.
		mProxy = new IntelligentPromoteProxy(getProxyCallbackHandler(), this);
		mProxy.getIntelligentState(mData.postInfoId);
	}

	private void init() {
		Intent intent = getIntent();
		// The post being promoted; it must be passed as the "vo" extra, or the state request in
		// onCreate fails on null.
		mData = (HousePostVo) intent.getSerializableExtra("vo");

		// Empty placeholders so that listeners firing before the server answers have an object to
		// read or write.
		mStateVo = new IntelligentPromoteStateVo();
		mSubmitVo = new IntelligentPromoteStateVo();

		mHeadBar = (IMHeadBar) findViewById(R.id.common_intelligent_promote_headbar);
		mHeadBar.setOnBackClickListener(this);

		mDefaultState = (TextView) findViewById(R.id.common_intelligent_promote_default_title);

		mTitle = (TextView) findViewById(R.id.common_intelligent_promote_title);

		mState = (TextView) findViewById(R.id.common_intelligent_promote_state_tv);

		mToggleButton = (IMToggleButton) findViewById(R.id.common_intelligent_promote_tb);
		// All listeners are registered here, before any state is loaded, so the setChecked calls
		// made later in initPromoteType also reach onCheckedChanged and fill mSubmitVo.
		mToggleButton.setIOnToggleStateChangeListener(this);

		mPriceText = (TextView) findViewById(R.id.common_intelligent_promote_price_tv);
		mPriceText.setText(Html.fromHtml(getResources()
				.getString(R.string.common_intelligent_promote_price)));

		mPrice = (EditText) findViewById(R.id.common_intelligent_promote_price);

		mBudget = (EditText) findViewById(R.id.common_intelligent_promote_budget);

		mTypeTextView = (TextView) findViewById(R.id.common_intelligent_promote_type_tv);
		mTypeTextView.setOnClickListener(this);

		mTypeFirstRadioButton = (RadioButton) findViewById(R.id.common_intelligent_promote_type_first_rb);
		mTypeFirstRadioButton.setOnCheckedChangeListener(this);
		mTypeSecondRadioButton = (RadioButton) findViewById(R.id.common_intelligent_promote_type_second_rb);
		mTypeSecondRadioButton.setOnCheckedChangeListener(this);

		mCityTextView = (TextView) findViewById(R.id.common_intelligent_promote_city_tv);
		mCityTextView.setOnClickListener(this);
		mCityFirstRadioButton = (RadioButton) findViewById(R.id.common_intelligent_promote_city_first_rb);
		mCityFirstRadioButton.setOnCheckedChangeListener(this);

		mCitySecondRadioButton = (RadioButton) findViewById(R.id.common_intelligent_promote_city_second_rb);
		mCitySecondRadioButton.setOnCheckedChangeListener(this);
		
		couponGroup = (IMRelativeLayout) findViewById(R.id.common_intelligent_quan_group);
		couponGroup.setOnClickListener(this);
		couponTxt = (TextView) findViewById(R.id.common_intelligent_quan_tips);

		mSubmitButton = (Button) findViewById(R.id.common_intelligent_promote_bt);
		mSubmitButton.setOnClickListener(this);

		mImageView = (ImageView) findViewById(R.id.common_intelligent_promote_pic_iv);

		mDeleteIcon = (ImageView) findViewById(R.id.common_intelligent_promote_delete_pic_iv);
		mDeleteIcon.setOnClickListener(this);

		mImageTextView = (TextView) findViewById(R.id.common_intelligent_promote_pic_tv);
		mImageTextView.setOnClickListener(this);

		mImageLoader = (IMProgressBar) findViewById(R.id.common_intelligent_pic_loader);

		// Keeps the keyboard closed when the screen opens, even though the price field is
		// editable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Routes each proxy result by its action string; for each *_FAIL action, a non-null payload
	 * shows the client error text and a null payload shows the server failure text.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		if ("GET_INTELLIGENT_STATE_SUCCESS".equals(action)) {
			mStateVo = (IntelligentPromoteStateVo) entity.getData();
			// mSubmitVo is replaced with a fresh copy before initState runs, so the category and
			// city ids set by the radio listeners during initState land on the object that will be
			// submitted.
			mSubmitVo = new IntelligentPromoteStateVo(mStateVo);
			initState(mStateVo);
		} else if ("GET_INTELLIGENT_STATE_FAIL".equals(action)) {
			if (entity.getData() != null) {
				Crouton.makeText(this,
						getResources().getString(R.string.client_error),
						Style.ALERT).show();
			} else {
				Crouton.makeText(this,
						getResources().getString(R.string.fail_server),
						Style.ALERT).show();
			}
		} else if ("CHANGE_INTELLIGENT_STATE_SUCCESS".equals(action)) {
			String info = (String) entity.getData();
			Crouton.makeText(this, info, Style.CONFIRM).show();
		} else if ("CHANGE_INTELLIGENT_STATE_FAIL".equals(action)) {
			if (entity.getData() != null) {
				Crouton.makeText(this,
						getResources().getString(R.string.client_error),
						Style.ALERT).show();
			} else {
				Crouton.makeText(this,
						getResources().getString(R.string.fail_server),
						Style.ALERT).show();
			}
		} else if ("UPLOAD_PIC_SUCCESS".equals(action)) {
			mImageLoader.setVisibility(View.GONE);
			// The server returns a relative path; it is saved in mSubmitVo even when empty, which
			// then shows the failure tip instead of an image.
			String picUrl = (String) entity.getData();
			mSubmitVo.setPicUrl(picUrl);
			mIsPicUploadSuccess = true;
			// The picture view only becomes visible in onLoadingComplete, so a failed display
			// leaves submit blocked by its picture check.
			if (picUrl != null && !"".equals(picUrl)) {
				ImageLoader.getInstance().displayImage(PIC_URL + picUrl,
						mImageView, ImageLoaderUtils.getDefaultOptions(), this);
			} else {
				Crouton.makeText(
						this,
						getResources().getString(
								R.string.house_upload_pic_fail_tip), Style.ALERT)
						.show();
			}
		} else if ("UPLOAD_PIC_FAIL".equals(action)) {
			mImageLoader.setVisibility(View.GONE);
			mIsPicUploadSuccess = true;
			Crouton.makeText(this,
					getResources().getString(R.string.house_upload_pic_fail_tip),
					Style.ALERT).show();
		} else if ("SUBMIT_SUCCESS".equals(action)) {
			// The server message is returned to the caller in the result intent; the screen closes
			// after 2000 ms.
			String info = (String) entity.getData();
			Intent intent = getIntent();
			intent.putExtra("info", info);
			setResult(RESULT_OK, intent);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 2000);

		} else if ("SUBMIT_FAIL".equals(action)) {
			if (entity.getData() != null) {
				Crouton.makeText(this,
						getResources().getString(R.string.client_error),
						Style.ALERT).show();
			} else {
				Crouton.makeText(this,
						getResources().getString(R.string.fail_server),
						Style.ALERT).show();
			}
		}

	}

	/**
	 * A subscription id of 0 means no promotion exists yet for this post, so the create form is
	 * shown; any other id shows the edit form with the on/off switch.
	 */
	private void initState(IntelligentPromoteStateVo data) {
		if (data.getSubscribeId() == 0) {
			initNoIntelligentState(data);
		} else {
			initIntelligentState(data);
		}
	}

	/**
	 * Create form: hides the switch, the state text and the post title, and labels the button with
	 * the "promote now" string, which submit later maps to ADD_NEW_INTELLIGENT_PROMOTE.
	 */
	private void initNoIntelligentState(IntelligentPromoteStateVo data) {
		mDefaultState.setVisibility(View.VISIBLE);
		mDefaultState.setText(data.getAdvtDesc());

		mState.setVisibility(View.GONE);

		mTitle.setVisibility(View.GONE);

		mToggleButton.setVisibility(View.GONE);

		// Bid and budget fields start from the server defaults; for example, a default bid of 1.5
		// shows as "1.5".
		mPrice.setText("" + data.getDefaultBid());

		mBudget.setText("" + data.getDefaultBudget());

		initPromoteType(data.getCateId(), data.getCateList(),
				data.getSubscribeId());

		initPromoteCity(data.getLocalId(), data.getLocalList(),
				data.getSubscribeId());

		if (data.getPicUrl() != null && !"".equals(data.getPicUrl())) {
			ImageLoader.getInstance().displayImage(PIC_URL + data.getPicUrl(),
					mImageView, ImageLoaderUtils.getDefaultOptions(), this);
		}
		
		// The coupon row is shown only when the server's coupon flag is non-zero.
		if (data.getCouponFlag() == 0) {
			couponGroup.setVisibility(View.GONE);
		} else {
			couponGroup.setVisibility(View.VISIBLE);
		}

		mSubmitButton.setText(getResources().getString(
				R.string.common_intelligent_promote_immediately));

	}

	/**
	 * Edit form for an existing subscription: shows the switch and post title, and labels the
	 * button with the "complete modify" string, which submit maps to MODIFY_INTELLIGENT_PROMOTE.
	 */
	private void initIntelligentState(IntelligentPromoteStateVo data) {
		mDefaultState.setVisibility(View.GONE);
		mState.setVisibility(View.VISIBLE);
		mState.setText(data.getAdvtDesc());

		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(mData.postTitle);

		mToggleButton.setVisibility(View.VISIBLE);

		// initToggleState only sets the switch's starting position; a change made later by the
		// user is sent to the server through onToggleStateChange.
		if (data.getAdvtState() == INTELLIGENT_STATE_ON) {
			mToggleButton.initToggleState(true);
		} else {
			mToggleButton.initToggleState(false);
		}

		mPrice.setText("" + data.getDefaultBid());

		mBudget.setText("" + data.getDefaultBudget());

		initPromoteType(data.getCateId(), data.getCateList(),
				data.getSubscribeId());

		initPromoteCity(data.getLocalId(), data.getLocalList(),
				data.getSubscribeId());

		if (data.getPicUrl() != null && !"".equals(data.getPicUrl())) {
			ImageLoader.getInstance().displayImage(PIC_URL + data.getPicUrl(),
					mImageView, ImageLoaderUtils.getDefaultOptions(), this);
		}
		
		if (data.getCouponFlag() == 0) {
			couponGroup.setVisibility(View.GONE);
		} else {
			couponGroup.setVisibility(View.VISIBLE);
		}

		mSubmitButton.setText(getResources().getString(
				R.string.common_intelligent_promote_complete_modify));

	}

	/**
	 * Lays out the category choice from the server list; lists of size 0 or 1 leave the views
	 * unchanged, so no category id is written into mSubmitVo.
	 */
	private void initPromoteType(int cateId,
			List<IntelligentPromoteStateCateListVo> list, long id) {
		int cateslength = list.size();
		// Exactly two choices show as two radio buttons, each tagged with its category id so
		// onCheckedChanged can copy the id into mSubmitVo.
		if (cateslength == 2) {
			mTypeTextView.setVisibility(View.GONE);
			mTypeFirstRadioButton.setText(list.get(0).getCateName());
			mTypeFirstRadioButton.setTag(list.get(0).getCateId());
			mTypeSecondRadioButton.setText(list.get(1).getCateName());
			mTypeSecondRadioButton.setTag(list.get(1).getCateId());
			// With no subscription, the button whose id matches cateId is checked, falling back to
			// the first; with a subscription, the first entry flagged as used is checked, also
			// falling back to the first.
			if (id == 0) {
				if (list.get(0).getCateId() == cateId) {
					mTypeFirstRadioButton.setChecked(true);
				} else if (list.get(1).getCateId() == cateId) {
					mTypeSecondRadioButton.setChecked(true);
				} else {
					mTypeFirstRadioButton.setChecked(true);
				}

			} else {
				if (list.get(0).isUse()) {
					mTypeFirstRadioButton.setChecked(true);
				} else if (list.get(1).isUse()) {
					mTypeSecondRadioButton.setChecked(true);
				} else {
					mTypeFirstRadioButton.setChecked(true);
				}
			}

		} else if (cateslength > 2) {
			mTypeTextView.setVisibility(View.VISIBLE);
			mTypeFirstRadioButton.setVisibility(View.GONE);
			mTypeSecondRadioButton.setVisibility(View.GONE);

			int canUseNum = 0;
			String firstUseName = "";

			// The loop runs backwards, so firstUseName ends as the name of the lowest-index used
			// entry; for example, with used entries at indexes 1 and 2, the count is 2 and the
			// label starts with the name at index 1.
			for (int i = cateslength - 1; i >= 0; i--) {
				if (list.get(i).isUse()) {
					canUseNum++;

					if (list.get(i).getCateName() != null) {
						firstUseName = list.get(i).getCateName();
					}
				}
			}

			mTypeTextView.setText(firstUseName + "等" + canUseNum + "个类别");
		}
	}

	/**
	 * Same layout rules as initPromoteType, applied to cities and the city radio buttons.
	 */
	private void initPromoteCity(int localId,
			List<IntelligentPromoteStateLocalListVo> list, long id) {

		int localsLength = list.size();
		if (localsLength == 2) {
			mCityTextView.setVisibility(View.GONE);

			mCityFirstRadioButton.setText(list.get(0).getLocalName());
			mCityFirstRadioButton.setTag(list.get(0).getLocalId());
			mCitySecondRadioButton.setText(list.get(1).getLocalName());
			mCitySecondRadioButton.setTag(list.get(1).getLocalId());

			if (id == 0) {
				if (list.get(0).getLocalId() == localId) {
					mCityFirstRadioButton.setChecked(true);
				} else if (list.get(1).getLocalId() == localId) {
					mCitySecondRadioButton.setChecked(true);
				} else {
					mCityFirstRadioButton.setChecked(true);
				}

			} else {
				if (list.get(0).isUse()) {
					mCityFirstRadioButton.setChecked(true);
				} else if (list.get(1).isUse()) {
					mCitySecondRadioButton.setChecked(true);
				} else {
					mCityFirstRadioButton.setChecked(true);
				}

			}
		} else if (localsLength > 2) {
			mCityTextView.setVisibility(View.VISIBLE);
			mCityFirstRadioButton.setVisibility(View.GONE);
			mCitySecondRadioButton.setVisibility(View.GONE);

			String firstUseName = "";
			int canUseNum = 0;

			for (int i = localsLength - 1; i >= 0; i--) {
				if (list.get(i).isUse()) {
					canUseNum++;

					if (list.get(i).getLocalName() != null) {
						firstUseName = list.get(i).getLocalName();
					}
				}
			}

			mCityTextView.setText(firstUseName + "等" + canUseNum + "个城市");
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	/**
	 * Runs only after a picture is actually displayed; it swaps the add-picture prompt for the
	 * image and delete icon, and submit relies on this visibility.
	 */
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		mImageView.setVisibility(View.VISIBLE);
		mDeleteIcon.setVisibility(View.VISIBLE);
		mImageTextView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	/**
	 * Sends the switch position immediately, using the loaded subscription id; the reply only
	 * shows a message and does not reload the form.
	 */
	@Override
	public void onToggleStateChange(View view, boolean on) {
		if (on) {
			mProxy.changeIntelligentState(INTELLIGENT_STATE_ON,
					mStateVo.getSubscribeId(), mData.postInfoId);
		} else {
			mProxy.changeIntelligentState(INTELLIGENT_STATE_OFF,
					mStateVo.getSubscribeId(), mData.postInfoId);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_intelligent_promote_type_tv:
			selectType();
			break;
		case R.id.common_intelligent_promote_city_tv:
			selectCity();
			break;
		case R.id.common_intelligent_promote_pic_tv:
			createBuilder();
			break;
		// Clears the picture in both the view and mSubmitVo; the hidden image view then makes
		// submit ask for a picture.
		case R.id.common_intelligent_promote_delete_pic_iv:
			mDeleteIcon.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
			mImageTextView.setVisibility(View.VISIBLE);
			mSubmitVo.setPicUrl("");
			break;
		case R.id.common_intelligent_quan_group:
			// Opens the coupon picker for this post, passing the codes already chosen so they are
			// marked as used; the result returns with request code 1.
			Intent qIntent = new Intent(this, CouponListActivity.class);
			ReqCouponInfoVO vo = new ReqCouponInfoVO();
			vo.adSource = 3;
			vo.couponType = 3;
			vo.postId = String.valueOf(mData.postInfoId);
			
			for (int i = 0; i < selectedArray.size(); i++) {
				vo.couponused.add(selectedArray.get(i).couponCode);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", vo);
			qIntent.putExtras(bundle);
			
			startActivityForResult(qIntent, 1);
			break;
		case R.id.common_intelligent_promote_bt:
			submit(mSubmitButton.getText().toString());
			break;
		default:
			break;
		}

	}

	/**
	 * Results that are not RESULT_OK, such as a cancelled picker or camera, are ignored and
	 * nothing changes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			// Replaces the whole selection with the list returned by the coupon screen and then
			// refreshes the label and mSubmitVo.
			selectedArray = (ArrayList<CouponListItemVO>) data.getSerializableExtra("selectedArray");
			updateQuan();
			break;
		case RESULT_LOAD_IMAGE:
			if (null != data) {
				// Looks up the file-system path of the picked gallery image through the MediaStore
				// DATA column, because uploadImage takes a path.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				// The progress bar is shown only for gallery uploads and is hidden when
				// the upload response arrives.
				mImageLoader.setVisibility(View.VISIBLE);
				mIsPicUploadSuccess = false;
				mProxy.uploadImage(picturePath);
			}
			break;
		case OPEN_CAMERA_REQUEST:
			// The camera result carries no data because the photo was written to the EXTRA_OUTPUT
			// file, so the path saved in startCamera is uploaded instead.
			if (!StringUtils.isNullOrEmpty(mCameraPicturePath)) {
				mIsPicUploadSuccess = false;
				mProxy.uploadImage(mCameraPicturePath);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Rebuilds the coupon summary: the codes are joined with commas into mSubmitVo and the face
	 * values are summed and divided by 100 for display; for example, values 500 and 300 with codes
	 * A and B give "A,B" and 8.0.
	 */
	private void updateQuan() {
		int totalMoney = 0;
		String tip;
		String couponIds = "";
		for (int i = 0; i < selectedArray.size(); i++) {
			CouponListItemVO item = selectedArray.get(i);
			totalMoney += item.parValue;
			// The first code is taken alone so the joined string has no leading comma.
			if (i == 0) {
				couponIds = item.couponCode;
			} else {
				couponIds += ("," + item.couponCode);
			}

		}
		mSubmitVo.setCouponNum(couponIds);
		if (totalMoney <= 0) {
			couponTxt.setText("使用优惠券");
			couponTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			tip = "您使用了" + selectedArray.size() + "张优惠券抵扣" + totalMoney
					/ 100.0f+"元";
			couponTxt.setText(tip);
			couponTxt.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.business_quan_icon,
					0);
		}
	}

	/**
	 * Offers at most the first two entries flagged as usable; if fewer exist, the unused array
	 * slots stay null and 0 and are still put on the second radio.
	 */
	private void selectType() {
		final String[] catesName = new String[2];
		final int[] catesId = new int[2];

		List<IntelligentPromoteStateCateListVo> list = mStateVo.getCateList();

		int length = list.size();

		int j = 0;
		for (int i = 0; i < length && j < 2; i++) {
			if (list.get(i).isCanUse()) {
				catesName[j] = list.get(i).getCateName();
				catesId[j] = list.get(i).getCateId();
				j++;
			}
		}

		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(catesName)
				.setCancelableOnTouchOutside(true)
				.setListener(new IActionSheetListener() {

					@Override
					public void onOtherButtonClick(Fragment actionSheet,
							int index) {

						// Choosing from the sheet switches from the summary label back to two
						// radios and checks the chosen one, which fires onCheckedChanged and
						// updates mSubmitVo.
						mTypeTextView.setVisibility(View.GONE);
						mTypeFirstRadioButton.setVisibility(View.VISIBLE);
						mTypeSecondRadioButton.setVisibility(View.VISIBLE);

						mTypeFirstRadioButton.setText(catesName[0]);
						mTypeFirstRadioButton.setTag(catesId[0]);
						mTypeSecondRadioButton.setText(catesName[1]);
						mTypeSecondRadioButton.setTag(catesId[1]);
						if (index == 0) {
							mTypeFirstRadioButton.setChecked(true);
						} else if (index == 1) {
							mTypeSecondRadioButton.setChecked(true);
						}

					}

					@Override
					public void onDismiss(Fragment actionSheet,
							boolean isCancel) {
					}
				}).show();
	}

	/**
	 * Same as selectType, for cities: at most two usable entries are offered and the chosen one is
	 * checked on the city radios.
	 */
	private void selectCity() {
		final String[] citiesName = new String[2];
		final int[] citiesId = new int[2];

		List<IntelligentPromoteStateLocalListVo> list = mStateVo
				.getLocalList();

		int length = list.size();

		int j = 0;
		for (int i = 0; i < length && j < 2; i++) {
			if (list.get(i).isCanUse()) {
				citiesName[j] = list.get(i).getLocalName();
				citiesId[j] = list.get(i).getLocalId();
				j++;
			}
		}

		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(citiesName)
				.setCancelableOnTouchOutside(true)
				.setListener(new IActionSheetListener() {

					@Override
					public void onOtherButtonClick(Fragment actionSheet,
							int index) {

						mCityTextView.setVisibility(View.GONE);
						mCityFirstRadioButton.setVisibility(View.VISIBLE);
						mCitySecondRadioButton.setVisibility(View.VISIBLE);

						mCityFirstRadioButton.setText(citiesName[0]);
						mCityFirstRadioButton.setTag(citiesId[0]);
						mCitySecondRadioButton.setText(citiesName[1]);
						mCitySecondRadioButton.setTag(citiesId[1]);

						if (index == 0) {
							mCityFirstRadioButton.setChecked(true);
						} else if (index == 1) {
							mCitySecondRadioButton.setChecked(true);
						}
					}

					@Override
					public void onDismiss(Fragment actionSheet,
							boolean isCancel) {
					}
				}).show();
	}

	/**
	 * 打开图库或相机
	 */
	private void createBuilder() {
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(
						getResources().getStringArray(R.array.select_pic_text))
				.setCancelableOnTouchOutside(true)
				.setListener(new IActionSheetListener() {

					@Override
					public void onOtherButtonClick(Fragment actionSheet,
							int index) {

						// Index 0 takes a photo and index 1 picks from the gallery; the order must
						// match the select_pic_text array.
						if (index == 0) {
							startCamera();
						} else if (index == 1) {
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							startActivityForResult(i, RESULT_LOAD_IMAGE);

						}
					}

					@Override
					public void onDismiss(Fragment actionSheet, boolean isCancel) {
					}
				}).show();
	}

	/**
	 * 打开相机
	 */
	private void startCamera() {
		// Both storage checks must pass before the camera is opened, because the photo is written
		// to a file under the image directory.
		if (!AndroidUtil.isSdcardReady()) {
			Crouton.makeText(this, R.string.common_chat_space_not_enough,
					Style.ALERT).show();
			return;
		}

		if (!AndroidUtil.isSdcardAvailable()) {
			Crouton.makeText(this, R.string.common_chat_space_not_enough,
					Style.ALERT).show();
			return;
		}

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Names the file after the current millisecond count so each capture gets a new file.
			String fileName = System.currentTimeMillis() + ".jpg";
			File mCameraPicture = new File(Config.getDir(Config.DIR_IMAGE),
					fileName);
			FileUtil.createParentDir(mCameraPicture);
			mCameraPicturePath = mCameraPicture.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCameraPicture));

			startActivityForResult(intent, OPEN_CAMERA_REQUEST);
		} catch (ActivityNotFoundException e) {
			Crouton.makeText(this, R.string.open_camera_fail, Style.ALERT)
					.show();
		}
	}

	/**
	 * Copies the checked radio's tag, converted to a decimal string, into mSubmitVo; unchecking is
	 * ignored because the other button in the group is checked at the same moment.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.common_intelligent_promote_type_first_rb:
			if (isChecked) {
				mSubmitVo.setCateIds(mTypeFirstRadioButton.getTag() + "");
			}
			break;
		case R.id.common_intelligent_promote_type_second_rb:
			if (isChecked) {
				mSubmitVo.setCateIds(mTypeSecondRadioButton.getTag() + "");
			}
			break;
		case R.id.common_intelligent_promote_city_first_rb:
			if (isChecked) {
				mSubmitVo.setLocalIds(mCityFirstRadioButton.getTag() + "");
			}
			break;
		case R.id.common_intelligent_promote_city_second_rb:
			if (isChecked) {
				mSubmitVo.setLocalIds(mCitySecondRadioButton.getTag() + "");
			}
			break;

		}
	}

	/**
	 * type is the submit button's text, which initState set to one of two strings; each check
	 * below stops at its first failure, shows a message and, for bid or budget errors, resets that
	 * field from mStateVo's defaults.
	 */
	private void submit(String type) {

		// Accepts plain digits with up to two decimal places; for example, "12.5" passes, while
		// "12.345", "-1" and an empty field fail.
		Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]{1,2})?$");
		if (!pattern.matcher(mPrice.getText().toString()).matches()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_enter_legal_price_please),
					Style.ALERT).show();
			mPrice.setText("" + mStateVo.getDefaultBid());
			return;
		}

		// The bid must lie between 0.01 and 9999.99 and then within the server's min and max bid.
		double price = Double.valueOf(mPrice.getText().toString());
		if (price < 0.01 || price > 9999.99) {

			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_enter_legal_price_please),
					Style.ALERT).show();
			mPrice.setText("" + mStateVo.getDefaultBid());
			return;
		}

		if (price < mStateVo.getMinBid()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_price_cannot_be_lower)
							+ mStateVo.getMinBid()
							+ getResources().getString(R.string.normal_rmb),
					Style.ALERT).show();
			mPrice.setText("" + mStateVo.getDefaultBid());
			return;
		}

		if (price > mStateVo.getMaxBid()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_price_cannot_be_higher)
							+ mStateVo.getMaxBid()
							+ getResources().getString(R.string.normal_rmb),
					Style.ALERT).show();
			mPrice.setText("" + mStateVo.getDefaultBid());
			return;
		}

		// The bid is stored before the budget is checked, so a budget failure leaves the new bid
		// already in mSubmitVo.
		mSubmitVo.setDefaultBid(price);

		if (!pattern.matcher(mBudget.getText().toString()).matches()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_enter_legal_budget_please),
					Style.ALERT).show();
			mBudget.setText("" + mStateVo.getDefaultBudget());
			return;
		}

		double budget = Double.valueOf(mBudget.getText().toString());
		if (price < 0.01 || price > 9999.99) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_enter_legal_budget_please),
					Style.ALERT).show();
			mBudget.setText("" + mStateVo.getDefaultBudget());
			return;
		}

		if (budget < mStateVo.getMinBudget()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_budget_cannot_be_lower)
							+ mStateVo.getMinBudget()
							+ getResources().getString(R.string.normal_rmb),
					Style.ALERT).show();
			mBudget.setText("" + mStateVo.getDefaultBudget());
			return;

		}

		if (budget > mStateVo.getMaxBudget()) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_budget_cannot_be_higher)
							+ mStateVo.getMaxBudget()
							+ getResources().getString(R.string.normal_rmb),
					Style.ALERT).show();
			mBudget.setText("" + mStateVo.getDefaultBudget());
			return;
		}

		mSubmitVo.setDefaultBudget(budget);

		// A bid above the budget is refused and the bid field is reset; for example, a bid of 50
		// with a budget of 30 fails here.
		if (price > budget) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.house_price_cannot_be_higher_than_budget),
					Style.ALERT).show();
			mPrice.setText("" + mStateVo.getDefaultBid());
			return;
		}

		// The image view is visible only after a picture has loaded, so this check requires a
		// picture to be shown.
		if (mImageView.getVisibility() != View.VISIBLE) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.common_intelligent_promote_upload_pic_please),
					Style.ALERT).show();
			return;
		}

		// This is false from the moment an upload starts until the upload response arrives, so a
		// submit while a new picture is uploading is refused. UPLOAD_PIC_FAIL sets it back to true.
		if (!mIsPicUploadSuccess) {
			Crouton.makeText(
					this,
					getResources().getString(
							R.string.common_intelligent_promote_dealing_pic),
					Style.INFO).show();
			return;
		}

		// The mode is chosen from the button label; if the text matches neither string, nothing is
		// sent.
		if (getResources().getString(
				R.string.common_intelligent_promote_complete_modify).equals(
				type)) {
			mProxy.submitIntelligentState(mSubmitVo, mData.postInfoId,
					MODIFY_INTELLIGENT_PROMOTE);
		} else if (getResources().getString(
				R.string.common_intelligent_promote_immediately).equals(type)) {
			mProxy.submitIntelligentState(mSubmitVo, mData.postInfoId,
					ADD_NEW_INTELLIGENT_PROMOTE);
		}

	}
}
