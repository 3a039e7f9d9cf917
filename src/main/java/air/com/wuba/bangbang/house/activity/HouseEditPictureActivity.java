/*
 * Lets the user put a sticker on a photo and fill in two text bubbles, then saves what the editing
 * view shows as a JPEG and passes the file on. onCreate reads the picPath, position and
 * requestCode extras. init then wires the views, loads the photo into the CropImageView, sizes the
 * sticker cells and builds the first sticker category into ViewPager pages of three. Two modes are
 * tracked through the head bar's tag: sticker picking, and marking, where a location bubble and an
 * info bubble are edited in child activities whose results come back through onActivityResult.
 * Tapping complete captures the view on a background thread, writes it to external storage and
 * then, depending on requestCode, opens the share screen or returns the file path as this
 * activity's result.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.FunctionGuideUtils;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseTagsAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.dortefen.bangbang.uicomponents.pictureediter.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseEditPictureActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, View.OnClickListener, CommonListener {

	/**
	 * Result code set by exeScreenShot when mRequestCode is 62057; the intent also carries
	 * filePath and position.
	 */
	public static final int EDIT_COMPLETE_RESULT_CODE = 142201; // 拍照完成返回码
	/**
	 * Result code set by backShareActivity when mRequestCode is 60403; the intent carries only
	 * filePath.
	 */
	public static final int EDIT_ADD_COMPLETE_RESULT_CODE = 142202; // 加图：拍照完成返回码

	/**
	 * Keys handed to FunctionGuideUtils so that each mode's guide image is tracked under its own
	 * key.
	 */
	private final static String EDIT_PICTURE_INFO_GUIDE_KEY = "EDIT_PICTURE_INFO_GUIDE_KEY";
	private final static String EDIT_PICTURE_TAG_GUIDE_KEY = "EDIT_PICTURE_TAG_GUIDE_KEY";

	/**
	 * Request codes used to tell the two child-activity results apart in onActivityResult.
	 */
	private final static int VILLAGE_TAG_REQUEST_CODE = 52301;  //选择小区的名称
	private final static int INFOMATION_TAG_REQUEST_CODE = 52302; // 我的信息的标签编辑(公司|姓名|电话)

	/**
	 * Values stored as the head bar's tag; back and cancelEdit read the tag back to learn which
	 * mode is showing.
	 */
	private final static int TAGS_INTERFACE = 0;
	private final static int MARK_INTERFACE = 1;

	private IMHeadBar mHeadBar;
	private IMTextView mTip;
	private IMLinearLayout mTagsLayout;
	private IMTextView mSelectionButt; // 精选
	private IMTextView mHallButt; // 厅房
	private IMTextView mKitchenButt; // 厨卫
	private IMTextView mNextButt;
	private ViewPager mTagsList;
	private IMRelativeLayout mCompleteLayout; // 确认位置|我的信息
	private IMButton mCompleteButt;
	private CropImageView mImage;
	/**
	 * Statistics names that line up by index with selectionTagsArr; statisticsTags relies on both
	 * arrays having the same length and order.
	 */
	private String[] selectionTagsNameArr = { "pt_jx_k", "pt_jx_xqhx",
			"pt_jx_bjhl", "pt_jx_sxqfo", "pt_jx_dtyx", "pt_jx_fbcx",
			"pt_jx_mwwy", "pt_jx_syhcgbbd", "pt_jx_wxss" };
	private Integer[] selectionTagsArr = { R.drawable.house_edit_selection_0,
			R.drawable.house_edit_selection_1, R.drawable.house_edit_selection_2,
			R.drawable.house_edit_selection_3, R.drawable.house_edit_selection_4,
			R.drawable.house_edit_selection_5, R.drawable.house_edit_selection_6,
			R.drawable.house_edit_selection_7, R.drawable.house_edit_selection_8 };
	/**
	 * Names paired by index with hallTagsArr, in the same way as the selection arrays.
	 */
	private String[] hallTagsNameArr = { "pt_ts_ygcz", "pt_ts_ktkcml",
			"pt_ts_ktddd", "pt_ts_wsygcp", "pt_ts_wsmmd" };
	private Integer[] hallTagsArr = { R.drawable.house_edit_hall_0,
			R.drawable.house_edit_hall_1, R.drawable.house_edit_hall_2,
			R.drawable.house_edit_hall_3, R.drawable.house_edit_hall_4 };

	/**
	 * Names paired by index with kitchenTagsArr, in the same way as the selection arrays.
	 */
	private String[] kitchenTagsNameArr = { "pt_cw_ssqq", "pt_cw_gjzj",
			"pt_cw_tfhb", "pt_cw_zjdcf", "pt_cw_cfljrx" };
	private Integer[] kitchenTagsArr = { R.drawable.house_edit_kitchen_0,
			R.drawable.house_edit_kitchen_1, R.drawable.house_edit_kitchen_2,
			R.drawable.house_edit_kitchen_3, R.drawable.house_edit_kitchen_4 };

	/**
	 * Fixed-size list views over the drawable arrays; selectedTag assigns one of them to tagsArr,
	 * so tagsArr must not be resized.
	 */
	private List<Integer> selectionTagsList = Arrays.asList(selectionTagsArr);
	private List<Integer> hallTagsList = Arrays.asList(hallTagsArr);
	private List<Integer> kitchenTagsList = Arrays.asList(kitchenTagsArr);
	private List<Integer> tagsArr = new ArrayList<Integer>(); // 当前的数据
	/**
	 * Set by the first showTip call; every later showTip call hides the tip instead of showing it.
	 */
	private boolean hasShowedTip = false;

	private HouseTagsAdapter mAdapter; // 贴纸适配器
	private List<View> viewPagerData = new ArrayList<View>(); // 适配器数据源
	private List<Integer> pictureData = new ArrayList<Integer>(); // 贴纸资源等数组
	/**
	 * Cell and image sizes in pixels, computed once by initData; setPictureData reads them, so
	 * initData must run first.
	 */
	private int itemW;
	private int itemH;
	private int picW;
	private int picH;
	/**
	 * Total inner padding in pixels; initData removes two thirds of it (30 * 2 / 3 = 20) from each
	 * cell size.
	 */
	private int padding = 30;
	/**
	 * One inflated item per sticker on the current pages, each tagged with its drawable id so
	 * showSelectedBorder can find the chosen one.
	 */
	private List<View> tagsPicArr = new ArrayList<View>(); // 贴纸View,用于显示选中边框
	private String picPath; // 贴纸背景图片地址
	private int picPosition; // 贴纸背景图所在列表的索引
	/**
	 * Drawable id of the sticker now applied; it starts at the first selection entry, which stands
	 * for no sticker, and statisticsTags reports it when saving.
	 */
	private int currentResouceId = selectionTagsArr[0]; // 当前的标签id


	/**
	 * Created fresh for each save on its own HandlerThread, so the capture runs off the main
	 * thread.
	 */
	private Handler screenShotHandler; // 截图等异步的handler
	private Handler tipHandler; // 说明等异步的handler

	/**
	 * Set only by formatMyInfo; doSomething forwards the non-empty ones to the info editing
	 * screen.
	 */
	private String companyName; //公司名称
	private String realName; // 真实姓名
	private String phoneNumber; // 手机号码

	/**
	 * Chooses where the saved image goes: 2 opens the share screen, 60403 and 62057 return a
	 * result, and any other value leaves the activity open after saving.
	 */
	private int mRequestCode; // 回调页面的请求码

	/**
	 * Runs 5000 ms after showTip first shows the tip; it slides the tip up while fading it out,
	 * then removes any still-pending copy of itself.
	 */
	private Runnable tipRunnable = new Runnable() {
		@Override
		public void run() {
			animationTip();
			tipHandler.removeCallbacks(tipRunnable);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_edit_picture_activity);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Each extra is read only if present, so a missing picPath leaves no photo loaded and a
		// missing requestCode leaves mRequestCode at 0.
		if (intent.hasExtra("picPath")) {
			picPath = bundle.getString("picPath");
		}
		if (intent.hasExtra("position")) {
			picPosition = bundle.getInt("position");
		}
		if (intent.hasExtra("requestCode")) {
			mRequestCode = bundle.getInt("requestCode");
		}

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Order matters: showImage prefixes picPath with its URI scheme before setPictureData reuses
	 * it for a thumbnail, and initData must set the cell sizes before selectedTag builds the
	 * pages.
	 */
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.edit_picture_head_bar); // 导航栏
		mImage = (CropImageView) findViewById(R.id.edit_picture_image); // 贴纸操作
		mTip = (IMTextView) findViewById(R.id.edit_picture_tip); // 说明
		mTagsLayout = (IMLinearLayout) findViewById(R.id.edit_picture_tags_layout); // 贴纸layout

		mSelectionButt = (IMTextView) findViewById(R.id.edit_picture_tag_selection); // "精选"标签
		mHallButt = (IMTextView) findViewById(R.id.edit_picture_tag_hall); // "厅房"标签
		mKitchenButt = (IMTextView) findViewById(R.id.edit_picture_tag_kitchen); // "厨房"标签
		mNextButt = (IMTextView) findViewById(R.id.edit_picture_next_butt); // "下一步"按钮

		mTagsList = (ViewPager) findViewById(R.id.edit_picture_tags_list); // 贴纸列表

		mCompleteLayout = (IMRelativeLayout) findViewById(R.id.edit_picture_complete_layout);
		mCompleteButt = (IMButton) findViewById(R.id.edit_picture_complete_butt); // 完成按钮

		showImage();

		// The adapter holds the same viewPagerData list that setPictureData later fills and trims
		// in place.
		mAdapter = new HouseTagsAdapter(viewPagerData);
		mTagsList.setAdapter(mAdapter);

		mImage.setCommonListener(this);

		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		mSelectionButt.setOnClickListener(this);
		mHallButt.setOnClickListener(this);
		mKitchenButt.setOnClickListener(this);
		mNextButt.setOnClickListener(this);
		mCompleteButt.setOnClickListener(this);

		initData();

		// 初始化默认显示"精选"
		switchInterface(false);
		selectedTag(R.id.edit_picture_tag_selection);
	}

	/**
	 * 显示说明
	 */
	private void showTip() {
		if (!hasShowedTip) {
			mTip.setVisibility(View.VISIBLE);
			tipHandler = new Handler();
			tipHandler.postDelayed(tipRunnable, 5000);
			hasShowedTip = true;
		} else {
			if (tipHandler != null) {
				tipHandler.removeCallbacks(tipRunnable);
			}
			mTip.setVisibility(View.GONE);
		}
	}

	/**
	 * 说明动画
	 */
	private void animationTip() {
		// Moves the tip up by its own height (-1 relative to self) while fading alpha from 1 to 0
		// over 1000 ms, and sets it GONE once the animation ends.
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation tran = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(tran);
		set.addAnimation(alpha);
		set.setDuration(1000);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTip.setVisibility(View.GONE);
			}
		});
		mTip.startAnimation(set);
	}

	/**
	 * 选择标签:进行样式切换
	 *
	 * @param buttid
	 *            : 标签对应按钮的id
	 */
	private void selectedTag(int buttid) {
		switch (buttid) {
		case R.id.edit_picture_tag_selection: // 精选标签
			mSelectionButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
			mSelectionButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));

			mHallButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mHallButt.setBackgroundDrawable(null);

			mKitchenButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mKitchenButt.setBackgroundDrawable(null);

			tagsArr = selectionTagsList;
			break;

		case R.id.edit_picture_tag_hall: // 厅房标签
			mSelectionButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mSelectionButt.setBackgroundDrawable(null);

			mHallButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
			mHallButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));

			mKitchenButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mKitchenButt.setBackgroundDrawable(null);

			tagsArr = hallTagsList;
			break;

		case R.id.edit_picture_tag_kitchen: // 厨房标签
			mSelectionButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mSelectionButt.setBackgroundDrawable(null);

			mHallButt.setTextColor(getResources().getColor(R.color.house_gray_color));
			mHallButt.setBackgroundDrawable(null);

			mKitchenButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
			mKitchenButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));

			tagsArr = kitchenTagsList;
			break;

		default:
			break;
		}
		setPictureData(tagsArr);
		// 显示当前标签边框
		showSelectedBorder(currentResouceId);
		mTagsList.setCurrentItem(0, false);
	}

	/**
	 * 检查本地是否缓存我的信息
	 */
	private String checkMyInfo() {
		String info = getResources().getString(R.string.house_my_info);
		List<String> infoArr = new ArrayList<String>();
		try {
			SharedPreferencesUtil mShareObject = SharedPreferencesUtil.getInstance(this);
			User user = User.getInstance();
			String infoKey = "myinfokey" + String.valueOf(user.getUid());

			String infoStr = mShareObject.getString(infoKey);
			Logger.d(getTag(), "infoStrA:" + infoStr);

			if (!StringUtils.isNullOrEmpty(infoStr)) {
				String[] arr = infoStr.split("&");
				// String.split drops trailing empty parts, so "A&B&C&" gives three parts and fails
				// this check, which then leaves the default text.
				if (arr != null && arr.length == 4) {
					infoArr = Arrays.asList(arr).subList(0, 3);
				}
			}
			Logger.d(getTag(), "infoArrA:" + infoArr);
		} catch (Exception e) {
			Logger.d(getTag(), "获取本地我的信息异常");
		}

		// Only the first three parts are used. Empty parts are left out of the bundle, so
		// formatMyInfo skips them, and formatMyInfo also stores the values in the name fields.
		if (infoArr.size() > 0 && infoArr.size() <= 3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (!StringUtils.isNullOrEmpty(infoArr.get(0))) {
				bundle.putString("companyName", infoArr.get(0));
			}
			if (!StringUtils.isNullOrEmpty(infoArr.get(1))) {
				bundle.putString("realName", infoArr.get(1));
			}
			if (!StringUtils.isNullOrEmpty(infoArr.get(2))) {
				bundle.putString("phoneNumber", infoArr.get(2));
			}
			intent.putExtras(bundle);
			info = formatMyInfo(intent);
		}

		Logger.d(getTag(), "checkMyInfo:" + info);
		return info;
	}

	/**
	 * 切换两个页面
	 *
	 * @param enterMarkInterface
	 *            : true为进入确认位置和我的信息区域；false为选择贴纸和点击下一步的区域.
	 */
	private void switchInterface(boolean enterMarkInterface) {
		if (enterMarkInterface) { // 显示当前位置和我的信息
			mTagsLayout.setVisibility(View.GONE);
			mCompleteLayout.setVisibility(View.VISIBLE);

			mHeadBar.setTitle(getResources().getString(R.string.house_take_tags));
			mHeadBar.setTag(MARK_INTERFACE);
			mImage.removeRect(); // 去除裁剪框

			// 添加标签
			mImage.addIconBubble(R.drawable.location_icon,
					getResources().getString(R.string.house_district));

			mImage.addIconBubble(R.drawable.infomation_icon,
					checkMyInfo());

			mImage.enableCropOverlayView(false);
			mImage.enableBubbleView(true);
			mImage.showAllBubble(true);

			showTip();
			// The guide image is shown only when FunctionGuideUtils.isShown returns true for this
			// mode's key.
			if (FunctionGuideUtils.isShown(EDIT_PICTURE_INFO_GUIDE_KEY, this)) {
				FunctionGuideUtils
						.show(R.drawable.house_edit_picture_info_guide,
								EDIT_PICTURE_INFO_GUIDE_KEY, this);
			}
		} else { // 显示选择贴纸
			mTagsLayout.setVisibility(View.VISIBLE);
			mCompleteLayout.setVisibility(View.GONE);
			mHeadBar.setTitle(getResources().getString(R.string.house_edit_picture));
			mHeadBar.setTag(TAGS_INTERFACE);
			mImage.enableCropOverlayView(true);
			mImage.enableBubbleView(false);
			mImage.showAllBubble(false);

			// Only after the tip has been shown once; showTip then hides it instead of showing it
			// again.
			if (hasShowedTip) {
				showTip();
			}

			if (FunctionGuideUtils.isShown(EDIT_PICTURE_TAG_GUIDE_KEY, this)) {
				FunctionGuideUtils.show(R.drawable.house_edit_picture_tag_guide,
						EDIT_PICTURE_TAG_GUIDE_KEY, this);
			}
		}
	}

	@Override
	public void onBackClick(View v) {
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) so that back() alone decides between leaving and
		// returning to sticker mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键功能
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * 放弃编辑
	 */
	private void cancelEdit() {
		// The tag holds a boxed Integer, so equals with the autoboxed TAGS_INTERFACE compares
		// values.
		if (mHeadBar.getTag().equals(TAGS_INTERFACE)) {
			Logger.trace("hos_pt_editview_cancel_click");
		} else {
			Logger.trace("hos_pt_infoview_cancel_click");
		}

		IMAlert deleteDialog = new IMAlert.Builder(this).setEditable(false)
				.setTitle(getResources().getString(R.string.house_edit_picture_ask_cancel))
				.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() { // 放弃编辑
					@Override
					public void onClick(View v, int which) {
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() { // 继续编辑
					@Override
					public void onClick(View v, int which) {

					}
				}).create();

		deleteDialog.show();
	}

	/**
	 * In sticker mode this finishes the activity with no prompt; in mark mode it returns to
	 * sticker mode and keeps the edits.
	 */
	private void back() {
		Logger.d(getTag(), "mHeadBar.getTag:" + mHeadBar.getTag());
		if (mHeadBar.getTag().equals(TAGS_INTERFACE)) {
			Logger.d(getTag(), "onBackClickA");
			finish();
		} else {
			Logger.d(getTag(), "onBackClickB");
			switchInterface(false);
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		Logger.d(getTag(), "onRightBtnClick");
		cancelEdit();
	}

	@Override
	public void onClick(View view) {
		// The three category buttons share one branch because selectedTag tells them apart by id.
		super.onClick(view);

		switch (view.getId()) {
		case R.id.edit_picture_tag_selection: // 精选标签
		case R.id.edit_picture_tag_hall: // 厅房标签
		case R.id.edit_picture_tag_kitchen: // 厨房标签
			selectedTag(view.getId());
			break;

		case R.id.edit_picture_next_butt: // 下一步
			Logger.trace("hos_pt_editview_next_click");
			switchInterface(true);
			break;

		case R.id.edit_picture_complete_butt: // 完成
			Logger.trace("hos_pt_infoview_over_click");
			savePictureToDisk(); // 完成截图
			break;

		default:
			break;
		}
	}

	@Override
	public void doSomething(String key, Object value) {
		if (key.equals("OBJECT_ARRAY_ACTION")) { // 贴纸数量回调
			int tagsSize = Integer.parseInt(value.toString());

			// When no sticker is left, the selection falls back to the first selection entry and
			// its border.
			if (tagsSize == 0) { // 还原最初状态,默认选择第一个贴纸
				currentResouceId = selectionTagsArr[0];
				showSelectedBorder(currentResouceId);
			}
		} else if (key.equals("CLICK_SOMETHING_ACTION")) { // 点击气泡标签回调
			int vid = Integer.parseInt(value.toString());
			switch (vid) {
			case R.drawable.location_icon: // 小区标签
				Logger.d(getTag(), "点击小区标签");
				Logger.trace("hos_pt_infoview_community_click");
				Intent intent = new Intent(this, HouseVillageTagActivity.class);
				startActivityForResult(intent, VILLAGE_TAG_REQUEST_CODE);
				break;

			case R.drawable.infomation_icon: // 我的信息标签
				Logger.d(getTag(), "点击我的信息标签");
				Logger.trace("hos_pt_infoview_myinfo_click");
				Intent infoIntent = new Intent(this, HouseInfoTagActivity.class);
				// Only non-empty info fields are passed, so the child screen gets just the extras
				// that formatMyInfo last stored.
				Bundle bundle = new Bundle();
				if (!StringUtils.isNullOrEmpty(companyName)) {
					bundle.putString("companyName", companyName);
				}
				if (!StringUtils.isNullOrEmpty(realName)) {
					bundle.putString("realName", realName);
				}
				if (!StringUtils.isNullOrEmpty(phoneNumber)) {
					bundle.putString("phoneNumber", phoneNumber);
				}
				infoIntent.putExtras(bundle);
				startActivityForResult(infoIntent,
						INFOMATION_TAG_REQUEST_CODE);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case VILLAGE_TAG_REQUEST_CODE: // 小区名称标签
			// The bubble text changes only if the result also carries a villageName extra.
			if (resultCode == 170201
					&& data != null && data.hasExtra("villageName")) {
				String villageName = data.getExtras().getString("villageName");
				mImage.setTagText(R.drawable.location_icon, villageName);
			}
			break;

		case INFOMATION_TAG_REQUEST_CODE: // 我的信息标签
			if (resultCode == 184001
					&& data != null) {
				// formatMyInfo also refreshes the stored name fields from the returned extras, so
				// the next tap on the info bubble sends the updated values.
				mImage.setTagText(R.drawable.infomation_icon,
						formatMyInfo(data));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 格式化我的信息标签
	 */
	private String formatMyInfo(Intent intent) {
		Bundle bundle = intent.getExtras();

		StringBuffer buffer = new StringBuffer(); //公司名称、真实姓名和手机号码

		// 公司名称
		if (intent.hasExtra("companyName")) {
			companyName = bundle.getString("companyName");
			buffer.append(companyName);

			if (intent.hasExtra("realName") || intent.hasExtra("phoneNumber")) {
				buffer.append("\n");
			}
		} else {
			companyName = null;
		}

		// 真实姓名
		if (intent.hasExtra("realName")) {
			realName = bundle.getString("realName");
			buffer.append(realName);

			if (intent.hasExtra("phoneNumber")) {
				buffer.append("\n");
			}
		} else {
			realName = null;
		}

		// 手机号码
		if (intent.hasExtra("phoneNumber")) {
			phoneNumber = bundle.getString("phoneNumber");
			buffer.append(phoneNumber);
		} else {
			phoneNumber = null;
		}

		String info = getResources().getString(R.string.house_my_info);
		if (buffer.length() > 0) {
			info = buffer.toString();
		}

		Logger.d(getTag(), "formatMyInfo:" + info);

		return info;
	}

	// 加载原图,加载完成后设置到贴纸操作视图
	private void showImage() {
		if (picPath != null) {
			try {
				if(!picPath.startsWith("http://")){
					picPath = "file://" + picPath;
				}
				ImageLoader.getInstance().loadImage(picPath,
						ImageLoaderUtils.getBigPictureOptions(),
						mImageLoadingListener);
			} catch (Exception e) {
				e.printStackTrace();
				IMCustomToast.makeText(HouseEditPictureActivity.this,
						getString(R.string.load_picture_fail),
						1000,
						2).show();
			}
		}
	}

	/**
	 * Only successful loads act: the bitmap goes to mImage unless it is already recycled. Failed
	 * and cancelled loads do nothing.
	 */
	private final ImageLoadingListener mImageLoadingListener =  new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Logger.d(getTag(), "loadingComplete!A");
			if (!loadedImage.isRecycled()) {
				Logger.d(getTag(),
						"loadingComplete!WH:" + loadedImage.getWidth() + " "
								+ loadedImage.getHeight());
				mImage.setImageBitmap(loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Splits the screen width, minus 20 dp, into three cells. For a width of 1080 at density
		// 3: dip2px(20) = 60, itemW = (1080 - 60) / 3 = 340, itemH = 330, picW = 340 - 20 = 320,
		// picH = 310.
		int contentW = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
		itemW = (contentW - dip2px(20)) / 3;
		itemH = dip2px(110);

		picW = itemW - padding * 2 / 3; // 图片宽高为item减去内边距
		picH = itemH - padding * 2 / 3;
	}

	/**
	 * 装载贴纸数据,每页三个
	 */
	private void setPictureData(List<Integer> pictureUrls) {
		if (pictureUrls != null && viewPagerData != null && tagsPicArr != null) {
			pictureData = pictureUrls;
			// Both lists are emptied first, so the loop rebuilds every page from scratch and
			// tagsPicArr holds only the current category's items.
			viewPagerData.clear();
			tagsPicArr.clear();

			int viewPagerDataFlag = 0; // 重用viewPagerData的标志位
			LinearLayout pictureGroup = null;
			LinearLayout.LayoutParams params;
			boolean isNewLayout = false;
			for (int i = 0; i < pictureData.size(); i++) {
				if (pictureGroup == null) {
					if (viewPagerData.size() > 0
							&& viewPagerDataFlag <= viewPagerData.size() - 1) {
						pictureGroup = (LinearLayout) viewPagerData
								.get(viewPagerDataFlag);
						pictureGroup.removeAllViews();
						isNewLayout = false;
					} else {
						pictureGroup = new LinearLayout(this);
						params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						pictureGroup.setLayoutParams(params);
						isNewLayout = true;
					}
					// Counts the pages opened so far; the trimming loop after this one uses it as
					// the number of pages to keep.
					viewPagerDataFlag++;
				}

				int id = pictureData.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.house_edit_picture_tags_item, null);
				view.setTag(id);
				tagsPicArr.add(view); // 添加到需要显示选中边框的View中

				final IMImageView selectPicture = (IMImageView) view
						.findViewById(R.id.edit_picture_tags_item_image); // 要显示的图片

				ViewGroup.LayoutParams lp = selectPicture.getLayoutParams();
				lp.width = picW;
				lp.height = picH;
				selectPicture.setLayoutParams(lp);
				selectPicture.setOnClickListener(new View.OnClickListener() { // 点击贴纸：调用调整大小和移动位置的方法
					@Override
					public void onClick(View v) {
						if (mImage != null) {
							mImage.deleteTags(); // 删除所有的图片View
							if (selectPicture.getUrl().equals(
									String.valueOf(selectionTagsArr[0]))) {
								return;
							} else {
								mImage.addTags("drawable://"
										+ selectPicture.getUrl());
							}
						}

						currentResouceId = Integer.valueOf(selectPicture.getUrl());
						showSelectedBorder(currentResouceId);
					}
				});

				// The first selection cell shows the photo itself behind a tinted image when a
				// picPath is set; all other cells get a plain background colour.
				if (id == R.drawable.house_edit_selection_0 && picPath != null) {
					IMImageView bgPicture = (IMImageView) view
							.findViewById(R.id.edit_picture_tags_bg_image); // 显示背景图片
					ViewGroup.LayoutParams bgParam = bgPicture.getLayoutParams();
					bgParam.width = picW;
					bgParam.height = picH;

					bgPicture.setLayoutParams(bgParam);

					try {
						Logger.d(getTag(), "贴纸背景图：" + picPath);
						ImageLoader.getInstance().displayImage(picPath,
								bgPicture,
								ImageLoaderUtils.getNomalPictureOptions());
						bgPicture.setVisibility(View.VISIBLE);
						selectPicture.setBackgroundColor(getResources().getColor(
								R.color.house_tags_alpha_background_color));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					selectPicture.setBackgroundColor(getResources().getColor(
							R.color.house_tags_background_color));
				}

				params = new LinearLayout.LayoutParams(itemW, itemH);
				// The drawable id is kept as the view's url string, which the click handler parses
				// back into currentResouceId.
				selectPicture.setUrl(String.valueOf(id));
				String url = "drawable://" + id;

				ImageLoader.getInstance().displayImage(url, selectPicture,
						ImageLoaderUtils.getNomalPictureOptions());
				pictureGroup.addView(view, params);

				// A page closes when it holds three items or when the last id has been placed. For
				// five ids the page closes at i = 2 and again at i = 4.
				if (pictureGroup.getChildCount() >= 3
						|| i == pictureData.size() - 1) {
					if (isNewLayout) {
						viewPagerData.add(pictureGroup);
					}
					pictureGroup = null;
				}
			}

			// Drops pages from the end, down to index viewPagerDataFlag, so no page is left over
			// from a longer category.
			if (viewPagerDataFlag < viewPagerData.size()) {
				for (int i = viewPagerData.size() - 1; i >= viewPagerDataFlag; i--) {
					viewPagerData.remove(i);
				}
			}

			mAdapter.notifyDataSetChanged(viewPagerData);
		}
	}

	private int dip2px(float dpValue) {
		// Adds 0.5 before truncating to round to the nearest pixel. For example, 20 dp at density
		// 3 gives 60.5, which becomes 60.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 显示当前点击的图片被框框圈着
	 *
	 * @param resouceId
	 *            : 当前贴纸的资源id
	 */
	private void showSelectedBorder(int resouceId) {
		if (tagsPicArr != null) {
			for (int i = 0; i < tagsPicArr.size(); i++) {
				View view = tagsPicArr.get(i);
				view.setBackgroundColor(getResources().getColor(
						R.color.transparent_background));
				if (resouceId == Integer.valueOf(view.getTag().toString())) {
					view.setBackgroundColor(getResources().getColor(
							R.color.house_yellow_color));
				}
			}
		}
	}

	/**
	 * 统计贴纸数据
	 */
	private void statisticsTags() {
		String tagsName;
		for (int i = 0; i < selectionTagsArr.length; i++) {
			if (selectionTagsArr[i] == currentResouceId) {
				tagsName = selectionTagsNameArr[i];
				Logger.trace("hos_pt_editview_sticker_use", tagsName);
				return;
			}
		}
		for (int j = 0; j < hallTagsArr.length; j++) {
			if (hallTagsArr[j] == currentResouceId) {
				tagsName = hallTagsNameArr[j];
				Logger.trace("hos_pt_editview_sticker_use", tagsName);
				return;
			}
		}
		for (int k = 0; k < kitchenTagsArr.length; k++) {
			if (kitchenTagsArr[k] == currentResouceId) {
				tagsName = kitchenTagsNameArr[k];
				Logger.trace("hos_pt_editview_sticker_use", tagsName);
				return;
			}
		}
	}

	/**
	 * 保存编辑的图片到SD卡
	 */
	private void savePictureToDisk() {
		statisticsTags();

		if (mImage.checkBubbleTextIsNotEmpty()) {
			Logger.d(getTag(), "开始截图到磁盘！");
			HandlerThread screenShot = new HandlerThread("screenShot");
			screenShot.start();
			screenShotHandler = new Handler(screenShot.getLooper());

			setOnBusyWithString(true, getResources().getString(R.string.house_in_hand));
			screenShotHandler.post(new Runnable() {
				@Override
				public void run() {
					exeScreenShot();
				}
			});
		} else {
			Crouton.makeText(this,getString(R.string.house_bubble_no_content_tip),Style.ALERT).show();
		}
	}

	/**
	 * 执行截图操作
	 */
	private synchronized void exeScreenShot() {
		Bitmap bitmap = null;
		FileOutputStream out = null;

		if (mImage != null) {
			long time = System.currentTimeMillis();
			String filePath = Environment.getExternalStorageDirectory()
					+ "/58bangbang/images/" + time + ".jpg";

			File file = new File(filePath);
			// Creates the file and any missing parent folders before the stream opens, since
			// FileOutputStream fails when the folder does not exist.
			if (!file.exists() || file.isDirectory()) {
				FileUtil.createNewFileAndParentDir(file);
			}

			try {
				mImage.setDrawingCacheEnabled(true);
				mImage.buildDrawingCache();
				bitmap = mImage.getDrawingCache();

				out = new FileOutputStream(filePath);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				Logger.d(getTag(), "file:  " + filePath);
				// The size is read before finally recycles the bitmap, because enterShareActivity
				// passes it on.
				int bitmapW = bitmap.getWidth();
				int bitmapH = bitmap.getHeight();

				// 通知扫描SDCard
				Intent it = new Intent();
				it.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				it.setData(Uri.fromFile(new File(filePath)));
				sendBroadcast(it);

				setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));

				// 按请求码决定截图完成后的去向
				if (mRequestCode == 2) {
					enterShareActivity(filePath, bitmapW, bitmapH);
				} else if (mRequestCode == 60403) {
					backShareActivity(filePath);
				} else if (mRequestCode == 62057) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("filePath", filePath);
					bundle.putInt("position", picPosition);
					intent.putExtras(bundle);
					setResult(HouseEditPictureActivity.EDIT_COMPLETE_RESULT_CODE, intent); // 贴纸操作后返回
					finish();
				}

			} catch (Exception e) {
				Logger.e(getTag(), "exception", e);
				Logger.d(getTag(), "截图到磁盘遇到异常！");
				setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
				IMCustomToast.makeText(HouseEditPictureActivity.this, getString(R.string.save_failed), 1000, 2).show();
			} finally {
				// The stream is closed and the bitmap recycled whether or not the save succeeded.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bitmap != null) {
					bitmap.recycle();
					System.gc();
				}

				Logger.d(getTag(), "截图到磁盘完成！");
			}
		}
	}

	/**
	 * 进入分享界面
	 *
	 * @param fileName : 文件名
	 * @param w        : 文件宽
	 * @param h        : 文件高
	 */
	private void enterShareActivity(String fileName, int w, int h) { // 进入下一个界面
		finish();

		Intent intent = new Intent(this,
				HouseEditPictureShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("filePath", fileName);
		bundle.putInt("fileW", w);
		bundle.putInt("fileH", h);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 返回结果并关闭当前界面
	 *
	 * @param fileName : 图片文件路径
	 */
	private void backShareActivity(String fileName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("filePath", fileName);
		intent.putExtras(bundle);
		setResult(EDIT_ADD_COMPLETE_RESULT_CODE, intent); // 编辑图片时完成操作后返回的结果码
		finish();
	}

}
