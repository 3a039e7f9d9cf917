/*
 * Builds the life-services workspace screen. onCreateView inflates the layout, wires the fragment
 * as the click listener, shows zero placeholders and fires four proxy requests. Their results come
 * back through onResponse, which fills the counters, the VIP entry and the three business tips.
 * Each onResume, checkShowLottery reads advertisement configs to show a header button, load a
 * popup image and store a per-user flag. When the image arrives, the loader listener keeps it in a
 * static field and showLottery scales it into a dialog whose clicks come back to onClick.
 */
package air.com.wuba.bangbang.life.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.activity.LifeBusinessManageActivity;
import air.com.wuba.bangbang.life.activity.LifeDataPlatformActivity;
import air.com.wuba.bangbang.life.activity.LifeInfoManageActivity;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;
import air.com.wuba.bangbang.life.activity.LifeMyOrdersActivity;
import air.com.wuba.bangbang.life.activity.LifeVIPDataPlatformActivity;
import air.com.wuba.bangbang.life.activity.PromotionGuidanceActivity;
import air.com.wuba.bangbang.life.model.vo.LifeWorkspaceDataVo;
import air.com.wuba.bangbang.life.proxy.LifeWorkspaceProxy;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.Map;

/**
 * The fragment is registered as the click listener of every entry view and of the head bar's
 * lottery button. onClick and onBackClick therefore handle all taps on this screen, and the body
 * of onBackClick opens the top_left advertisement link.
 */
public class LifeWorkspaceFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener {

	// 开启消息标签
	public static final String GO_TO_MESSAGE_TAB_ACTION = "GO_TO_MESSAGE_TAB_ACTION";

	private IMHeadBar mHeadbar;

	private RelativeLayout mVipEntry;
	private TextView mVipTitle;

	private Button mNormalEntry;

	private LinearLayout mPlatformEntry;
	private TextView mPlatform;

	private LinearLayout mMyOrderEntry;
	private TextView mMyOrder;

	private LinearLayout mFootPrintEntry;
	private TextView mFootPrint;

	private TextView mPushCountAndRefreshCount;

	private LinearLayout mMessageContactEntry;
	private TextView mMessageContact;

	private RelativeLayout mJingzhunEntry;
	private IMTextView mJingzhunTip;

	private RelativeLayout mZhidingEntry;
	private IMTextView mZhidingTip;

	private RelativeLayout mZhinengEntry;
	private IMTextView mZhinengTip;

	private Button mClass;

	/**
	 * Starts as an empty value object in onCreate and is replaced by the server result on
	 * GET_WORKSPACE_DATA_SUCCESS. clickDataPlatformHandler reads its isvip flag to choose the
	 * platform screen.
	 */
	private LifeWorkspaceDataVo mData;

	/**
	 * Issues the four workspace requests. Because it shares the fragment's callback handler, every
	 * answer is dispatched to onResponse.
	 */
	private LifeWorkspaceProxy mProxy;

	/**
	 * Built in onCreate only when an activity is attached. showLottery fills it with the popup
	 * image, and both popup click cases cancel it.
	 */
	private AlertDialog mAlertDialog;

	/**
	 * Static, so it is shared by all instances and outlives the fragment. The listener sets it
	 * immediately before showLottery reads it.
	 */
	private static Bitmap bitmap;
	private static String front_pic_url;//储存图片的网址 
	/**
	 * This field and the three below are reassigned on every onResume by checkShowLottery. The
	 * click handlers require the matching advertisement to be non-null before they use its URL.
	 */
	private Advertisement advertisement_btn;//顶部按钮提示
	private Advertisement advertisement_front;
	private String Lottery_WebUrl_btn;
	private String Lottery_WebUrl_front;// 这两个Url分别用于点击左方按钮和点击弹窗图片
	/**
	 * Receives the popup image load; its completion callback is what triggers showLottery.
	 */
	private ImageLoadingListener mAnimateFirstListener = new MyAnsyImageLoaderListener();

	private OperationsProxy operationsProxy;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both proxies are given the fragment's callback handler, so results they post arrive in
		// onResponse.
		super.onCreate(savedInstanceState);
		mData = new LifeWorkspaceDataVo();
		mProxy = new LifeWorkspaceProxy(getProxyCallbackHandler());
		operationsProxy = new OperationsProxy(getProxyCallbackHandler(), getActivity());
		if (getActivity() != null) {
			mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.life_workspace_layout, container, false);

		mHeadbar = (IMHeadBar) v.findViewById(R.id.life_workspace_headbar);

		mVipEntry = (RelativeLayout) v.findViewById(R.id.life_workspace_vipinfo_management_rl);
		mVipEntry.setOnClickListener(this);
		// Hidden until the workspace data reports a VIP user. onResponse only ever makes it
		// visible and never hides it again.
		mVipEntry.setVisibility(View.GONE);

		mVipTitle = (TextView) v.findViewById(R.id.life_workspace_vipinfo_title);
		String showString = getResources().getString(R.string.life_vip_info);
		// Every occurrence of num in the resource text becomes 0 until updateView fills in real
		// counts, so the screen never shows the raw placeholder.
		showString = showString.replaceAll("num", "0");
		mVipTitle.setText(Html.fromHtml(showString));

		mNormalEntry = (Button) v.findViewById(R.id.life_workspace_normal_info_bt);
		mNormalEntry.setOnClickListener(this);
		showString = getResources().getString(R.string.life_normal_info);
		showString = showString.replaceAll("num", "0");
		mNormalEntry.setText(Html.fromHtml(showString));

		mPlatformEntry = (LinearLayout) v.findViewById(R.id.life_data_platform_ll);
		mPlatformEntry.setOnClickListener(this);
		mPlatform = (TextView) v.findViewById(R.id.life_data_platform_count);

		mMyOrderEntry = (LinearLayout) v.findViewById(R.id.life_workspace_my_order_ll);
		mMyOrderEntry.setOnClickListener(this);
		mMyOrder = (TextView) v.findViewById(R.id.life_workspace_my_order_count);

		mFootPrintEntry = (LinearLayout) v.findViewById(R.id.life_foot_print_ll);
		mFootPrintEntry.setOnClickListener(this);

		mFootPrint = (TextView) v.findViewById(R.id.life_workspace_good_visit_count);

		showString = getIMResources().getString(R.string.life_workspace_vipinfo_text);
		// num1 stands for the promotion count and num2 for the refresh count. updateView re-reads
		// this template and puts the server values in the same places.
		showString = showString.replaceAll("num1", "0");
		showString = showString.replaceAll("num2", "0");
		mPushCountAndRefreshCount = (TextView) v.findViewById(R.id.life_workspace_vipinfo_text);
		mPushCountAndRefreshCount.setText(Html.fromHtml(showString));

		mMessageContactEntry = (LinearLayout) v.findViewById(R.id.life_message_contact_ll);
		mMessageContactEntry.setOnClickListener(this);
		mMessageContact = (TextView) v.findViewById(R.id.life_workspace_message_contact_count);

		mJingzhunEntry = (RelativeLayout) v.findViewById(R.id.life_workspace_jingzhun_rl);
		mJingzhunEntry.setOnClickListener(this);
		mJingzhunTip = (IMTextView) v.findViewById(R.id.life_workspace_jingzhun_text);
		// All three tips start hidden and appear only when a non-empty description arrives for
		// them in onResponse.
		mJingzhunTip.setVisibility(View.GONE);

		mZhidingEntry = (RelativeLayout) v.findViewById(R.id.life_workspace_zhiding_rl);
		mZhidingEntry.setOnClickListener(this);
		mZhidingTip = (IMTextView) v.findViewById(R.id.life_workspace_zhiding_text);
		mZhidingTip.setVisibility(View.GONE);

		mZhinengEntry = (RelativeLayout) v.findViewById(R.id.life_workspace_zhineng_rl);
		mZhinengEntry.setOnClickListener(this);
		mZhinengTip = (IMTextView) v.findViewById(R.id.life_workspace_zhineng_text);
		mZhinengTip.setVisibility(View.GONE);

		//跳转至推广课程
		mClass = (Button) v.findViewById(R.id.life_workspace_tuiguang_class_bt);
		// The promotion-course button starts hidden, and this class never sets it visible.
		mClass.setVisibility(View.GONE);
		mClass.setOnClickListener(this);

		// The header button only appears when checkShowLottery finds an enabled top_left
		// advertisement.
		mHeadbar.setLotteryOnClickListener(this);

		//运营位跳转 
		OperationsUtils.initOperationsAd3(getActivity(),v);


		//获取工作台数据
		mProxy.getWorkspaceData();

		//获取足迹信息
		mProxy.getFootPrints();

		//获取消息联系人信息
		mProxy.getConversations();

		//获取精准、智能置顶、智能广告的描述
		mProxy.getBusinessDescriptionTxt();
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluated on every resume so advertisement config changes take effect. The popup can
		// reappear whenever OperationsUtils.isShow allows it.
		checkShowLottery();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {

		// Dispatches on the action string. The fail branch keeps the zero placeholders set in
		// onCreateView.
		String action = entity.getAction();
		Object data = entity.getData();

		if ("GET_WORKSPACE_DATA_SUCCESS".equals(action)) {
			if (data instanceof LifeWorkspaceDataVo) {
				mData = (LifeWorkspaceDataVo) data;
				// A value of 1 reveals the VIP entry. clickDataPlatformHandler treats only 0 as
				// non-VIP.
				if (mData.getIsvip() == 1) {
					mVipEntry.setVisibility(View.VISIBLE);
				}
				updateView();
			}

		} else if ("GET_WORKSPACE_DATA_FAIL".equals(action)) {
			// 获取失败时不做处理
		} else if ("GET_WORKSPACE_FOOT_DATA_SUCCESS".equals(action)) {
			// The payload is the count as an Integer. Concatenating it with an empty string turns
			// it into text, so 12 shows "12".
			int footSize = (Integer) entity.getData();
			mFootPrint.setText("" + footSize);
		} else if ("GET_WORKSPACE_COMM_DATA_SUCCESS".equals(action)) {
			int commSize = (Integer) entity.getData();
			mMessageContact.setText("" + commSize);
		} else if ("GET_BUSINESS_DESCRIPTION_TXT_SUCCESS".equals(action)) {
			// Keys zn, zd and jz fill the three tips. Each tip is shown only when its value is
			// non-null and non-empty; otherwise it stays hidden.
			Map<String,String> list = (Map<String,String>)entity.getData();
			//智能广告
			if(!StringUtils.isNullOrEmpty(list.get("zn"))){
				mZhinengTip.setText(list.get("zn"));
				mZhinengTip.setVisibility(View.VISIBLE);
			}
			//智能置顶
			if(!StringUtils.isNullOrEmpty(list.get("zd"))){
				mZhidingTip.setText(list.get("zd"));
				mZhidingTip.setVisibility(View.VISIBLE);
			}
			//精准
			if(!StringUtils.isNullOrEmpty(list.get("jz"))){
				mJingzhunTip.setText(list.get("jz"));
				mJingzhunTip.setVisibility(View.VISIBLE);
			}
		}
		// Checked outside the chain above, so it runs for any action. Only push keys containing
		// life are forwarded, and only when the host is LifeMainInterfaceActivity.
		if("open_operations_native_view_notify".equals(action)){
			String pushKey = (String)entity.getData();
			if(getActivity()!=null && StringUtils.isNotEmpty(pushKey) && pushKey.contains("life") && getActivity() instanceof LifeMainInterfaceActivity){
					LifeMainInterfaceActivity parentActivity = (LifeMainInterfaceActivity)getActivity();
					parentActivity.operationsForActivity(pushKey);
				}
		}
	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		// Called only after a successful workspace response. Each template is re-read from
		// resources rather than taken from the displayed text, because the displayed text already
		// had its num placeholders replaced by 0.
		Resources resources = getResources();
		//统计数
		mPlatform.setText("" + mData.getTotalpv());
		//预约服务数
		mMyOrder.setText("" + mData.getReservecounts());
		//推广信息数，刷新数
		String pushRefreshCount = resources.getString(R.string.life_workspace_vipinfo_text);
		// With promotioncounts 5 and refreshcounts 3, num1 becomes 5 and num2 becomes 3 in the
		// template.
		pushRefreshCount = pushRefreshCount.replaceAll("num1", "" + mData.getPromotioncounts());
		pushRefreshCount = pushRefreshCount.replaceAll("num2", "" + mData.getRefreshcounts());
		// Like the other titles, this text is set through Html.fromHtml so markup in the resource
		// is rendered after an update.
		mPushCountAndRefreshCount.setText(Html.fromHtml(pushRefreshCount));

		String vipTitle = resources.getString(R.string.life_vip_info);
		vipTitle = vipTitle.replaceAll("num", "" + mData.getVipinfoCount());
		mVipTitle.setText(Html.fromHtml(vipTitle));

		String normalTitle = resources.getString(R.string.life_normal_info);
		normalTitle = normalTitle.replaceAll("num", "" + mData.getComminfoCount());
		mNormalEntry.setText(Html.fromHtml(normalTitle));

		
	}

	@Override
	public void onClick(View view) {
		// One handler for every registered view, including the popup image and close views wired
		// in showLottery.
		switch (view.getId()) {
		case R.id.lottery_front_pic:
			Logger.trace(CommonReportLogData.OPERATION_HOME_OPEN_ADVER + User.getInstance().getIndustryID());
			// The popup is dismissed before any navigation starts.
			mAlertDialog.cancel();
			// startOperationsActivity is tried first with the popwin link and the advertisement's
			// browser flag. The host activity receives the URL only when that call returns false.
			if(getActivity()!=null && advertisement_front!=null && !OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_front,"popwin",advertisement_front.getBrowser())){
				if( User.getInstance().getIndustryID()==2 || getActivity() instanceof LifeMainInterfaceActivity){
					LifeMainInterfaceActivity parentActivity = (LifeMainInterfaceActivity)getActivity();
					parentActivity.operationsForActivity(Lottery_WebUrl_front);
				}
			}
			break;
		case R.id.common_close_iv_lottery:
			Logger.trace(CommonReportLogData.OPERATION_HOME_CLOSE_ADVER + User.getInstance().getIndustryID());
			mAlertDialog.cancel();
			break;
		case R.id.life_data_platform_ll:
			clickDataPlatformHandler();
			Logger.trace("life_workspace_data_platform");
			break;
		case R.id.life_workspace_my_order_ll:

			Intent intent = new Intent(getIMActivity(), LifeMyOrdersActivity.class);

			startActivity(intent);
			Logger.trace("life_workspace_my_order");
			break;
		case R.id.life_foot_print_ll:
			Intent intent2 = new Intent(getIMActivity(), FootprintActivity.class);
			startActivity(intent2);
			Logger.trace("life_workspace_good_visit");
			break;
		case R.id.life_message_contact_ll:
			Intent messageIntent = new Intent();
			messageIntent.setAction(GO_TO_MESSAGE_TAB_ACTION);
			// No activity is started here; the action is handed to the host through the fragment
			// callback.
			mListener.onFragmentCallback(messageIntent);
			Logger.trace("life_workspace_message_contact");
			break;
		case R.id.life_workspace_vipinfo_management_rl:
			Intent intent3 = new Intent(getIMActivity(), LifeInfoManageActivity.class);
			// The same activity serves both lists: true for the VIP entry, false for the normal
			// button.
			intent3.putExtra("isVip", true);
			startActivity(intent3);
			Logger.trace("life_workspace_vip_infomanage");
			break;
		case R.id.life_workspace_normal_info_bt:
			Intent intent4 = new Intent(getIMActivity(), LifeInfoManageActivity.class);
			intent4.putExtra("isVip", false);
			startActivity(intent4);
			Logger.trace("life_workspace_infomanage");
			break;
		case R.id.life_workspace_jingzhun_rl:
			Intent intent5 = new Intent(getIMActivity(), LifeBusinessManageActivity.class);
			// The type extra is 1 for jingzhun, 2 for zhiding and 3 for zhineng. These are the
			// same entries whose tips come from jz, zd and zn.
			intent5.putExtra("type", 1);
			startActivity(intent5);
			Logger.trace("life_workspace_cpc");
			break;
		case R.id.life_workspace_zhiding_rl:
			Intent intent6 = new Intent(getIMActivity(), LifeBusinessManageActivity.class);
			intent6.putExtra("type", 2);
			startActivity(intent6);
			Logger.trace("life_workspace_top");
			break;
		case R.id.life_workspace_zhineng_rl:
			Intent intent7 = new Intent(getIMActivity(), LifeBusinessManageActivity.class);
			intent7.putExtra("type", 3);
			startActivity(intent7);
			Logger.trace("life_workspace_advt");
			break;
		case R.id.life_workspace_tuiguang_class_bt:
			Intent intent8 = new Intent(getIMActivity(), PromotionGuidanceActivity.class);
			startActivity(intent8);
			Logger.trace("life_workspace_tuiguang_class");
			break;
		default:
			break;
		}
	}

	/**
	 * 点击 数据平台 展示相应的界面
	 */
	private void clickDataPlatformHandler() {
		// Returns silently when there is no data, so the tap does nothing.
		if (mData == null) {
			return;
		}

		// Only 0 opens the plain platform. Any other value, such as 1, opens the VIP platform and
		// passes wltInfos under cityAndCate.
		if (mData.getIsvip() == 0) {
			Intent intent = new Intent(getIMActivity(), LifeDataPlatformActivity.class);
			Logger.trace("life_data_platform_into");
			startActivity(intent);
		} else {
			Intent intent2 = new Intent(getIMActivity(), LifeVIPDataPlatformActivity.class);
			intent2.putExtra("cityAndCate", mData.getWltInfos());
			Logger.trace("life_vip_data_platform_into");
			startActivity(intent2);
		}
	}
	
	/**
	 * 检查奖品赢取 按钮是否显示。
	 */
	private void checkShowLottery(){
		// An attached activity is needed for the preferences instance used below.
		if (getActivity() == null) {
			return;
		}

		// 奖品赢取
		// 左方按钮
		advertisement_btn = OperationsUtils.getAdvertisement("top_left");
		// The button is shown only when on equals the string 1. This method never hides it, and
		// Lottery_WebUrl_btn keeps its last value when the config is off.
		if (advertisement_btn != null && "1".equals(advertisement_btn.getOn())) {
			mHeadbar.showLotteryImageView(true);
			Lottery_WebUrl_btn = advertisement_btn.getLinkUrl();
		}
		// 奖品赢取弹窗
		advertisement_front = OperationsUtils.getAdvertisement("popwin");
		// The link URL is stored whenever the popup is enabled. The image is fetched only when
		// isShow allows the popwin key, and that fetch is what eventually opens the dialog.
		if (advertisement_front != null && "1".equals(advertisement_front.getOn())) {
			Lottery_WebUrl_front = advertisement_front.getLinkUrl();
			// 定义弹窗页面是否该出现
			if(OperationsUtils.isShow(App.getApp(), "popwin")) {
				front_pic_url = advertisement_front.getPicUrl();
				AnsyLoadPic();
			}
		}
		Advertisement advertisement_top = OperationsUtils.getAdvertisement("banner");
		
		if (advertisement_top != null && "1".equals(advertisement_top.getOn())) {
		}
		
		// 抽奖福利主活动入口
		Advertisement advertisement_door = OperationsUtils.getAdvertisement("set_lottery");
		// The flag is reset to false first and set to true only when set_lottery is enabled, so it
		// tracks the current config. The key joins uid, gift_activity_door and the industry ID;
		// uid 100 with industry 2 gives 100gift_activity_door2.
		SharedPreferencesUtil.getHeaderInstance(getActivity())
		.setBoolean(User.getInstance().getUid() + "gift_activity_door" + User.getInstance().getIndustryID(),false);
		if (advertisement_door != null && "1".equals(advertisement_door.getOn())) {
			SharedPreferencesUtil.getHeaderInstance(getActivity())
					.setBoolean(User.getInstance().getUid() + "gift_activity_door"
							+ User.getInstance().getIndustryID(), true);
		}
	}

	
	/**
	 * 加载弹窗图片
	 */
	private void AnsyLoadPic(){		
		// Asynchronous: the image is delivered to MyAnsyImageLoaderListener rather than returned
		// here.
		ImageLoader.getInstance()
		.loadImage(front_pic_url,mAnimateFirstListener);
	}

  
	/**
	 * 显示图片
	 */
	private void showLottery(){
		if (getActivity() == null) {
			return;
		}
		// Setting the content view on the window follows show(), because showing an AlertDialog
		// installs its own content first.
		mAlertDialog.show();
		mAlertDialog.setCanceledOnTouchOutside(false);
		Window window = mAlertDialog.getWindow();
		WindowManager wm = getActivity().getWindowManager() ;

		// mWidth and mHeight bound the image, while the window gets the full display size because
		// 40 and 80 are added back. On a 1080x1920 display the image must fit 1040x1840.
		int mWidth = wm.getDefaultDisplay().getWidth()-40;//对话框宽度
		int mHeight = wm.getDefaultDisplay().getHeight()-80;//对话框长度

		window.setLayout(mWidth+40, mHeight+80);// 设置布局大小
		window.setContentView(R.layout.common_alert_lottery);

		IMImageView  picImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The smaller scale is applied so the image fits both bounds with its aspect ratio kept. A
		// 520x460 bitmap gives scale 2.0 and scale2 4.0; 2.0 is used, producing 1040x920.
		float scale = (float) (1.00 * mWidth / width);// 获取缩放比例
		float scale2 = (float) (1.00 * mHeight / height);// 获取缩放比例

		Matrix matrix = new Matrix();
		if (scale > scale2) {
			matrix.setScale(scale2, scale2);
		} else {
			matrix.setScale(scale, scale);
		}
		// The filtered, resized copy is displayed; the original stays in the static field.
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		picImageView.setImageBitmap(bitmap1);
		// Looks up the same id as picImageView, so the image itself is the join target. Taps on it
		// go to the lottery_front_pic case in onClick.
		IMImageView joinImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
		IMImageView closeImageView =(IMImageView) window.findViewById(R.id.common_close_iv_lottery);
		joinImageView.setOnClickListener(this);
		closeImageView.setOnClickListener(this);
		// Records the close time right after showing, under the same popwin key that
		// checkShowLottery passes to isShow.
		OperationsUtils.saveCloseTime(getActivity(), "popwin");
	}

	
	@Override
	public void onBackClick(View view) {
		// Acts only after checkShowLottery has found a top_left advertisement. The click is logged
		// whichever path opens the link.
		if(getActivity()!=null && advertisement_btn!=null){
			// The parent activity is called here only when startOperationsActivity returns false,
			// and it is passed the button URL.
			if(!OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_btn,"top_left",advertisement_btn.getBrowser())
					&& ( User.getInstance().getIndustryID()==2 || getActivity() instanceof LifeMainInterfaceActivity)){
				LifeMainInterfaceActivity parentActivity = (LifeMainInterfaceActivity)getActivity();
				parentActivity.operationsForActivity(Lottery_WebUrl_btn);
			}
			Logger.trace(CommonReportLogData.OPERATION_LEFT_ADVER + User.getInstance().getIndustryID());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down the workspace proxy created in onCreate.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}

	/**
	 * 动态加载图片
	 */
	private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {

		/**
		 * Runs when the popup image has loaded.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {//加载完成的监听
			// A null image is ignored, so no popup appears. Otherwise the bitmap must be stored
			// before showLottery runs, because showLottery reads it from the static field.
			if(loadedImage != null){//判读是否有效
				LifeWorkspaceFragment.bitmap = loadedImage;
				showLottery();
			}
		}
	}

}
