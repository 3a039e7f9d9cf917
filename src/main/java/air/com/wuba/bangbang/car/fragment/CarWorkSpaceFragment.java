/*
 * Builds the car dealer's workbench screen. It inflates a layout chosen by SDK level, titles the
 * head bar with the user's name, and shows four counters (yesterday's visits, new info, footprints
 * and recommendations). Proxies fetch these counters asynchronously and report them back through
 * onResponse, keyed by action string. VIP users (isVip() == 1) see the car-management block with a
 * remaining-push counter refreshed by a GET_PUSH_COUNT broadcast; other users see the
 * info-management block instead. The today count is requested at once when the user is online,
 * otherwise after a login-success broadcast, and both receivers are unregistered in onDestroy. On
 * each resume, "popwin" operations ads decide whether the head-bar lottery icon shows and whether
 * a popup image is loaded into a dialog whose clicks come back through onClick.
 */
package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarCustomerActivity;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.car.activity.CarManagementActivity;
import air.com.wuba.bangbang.car.activity.CarPostActivity;
import air.com.wuba.bangbang.car.activity.CarQuickBusinessListActivity;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.proxy.CarWorkSpaceFragmentProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ToolsUpdateCount;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.NormalToolsEntryActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.WorkbenchNotificationFragment;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMCustomScrollView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class CarWorkSpaceFragment extends BaseFragment implements View.OnClickListener,IMHeadBar.IOnRightBtnClickListener,IMHeadBar.IOnBackClickListener {
	
	/**
	 * Titled by setUserName; its lottery icon and back button lead to the "popwin" ad link, and
	 * its right button opens the post flow.
	 */
	private IMHeadBar mHeadBar;
	
	/**
	 * Sends the count requests; its results reach onResponse through the fragment's proxy callback
	 * handler.
	 */
	private CarWorkSpaceFragmentProxy mProxy;
	
	private View mLayoutRoot;
	
	private FragmentManager mFragmentManager;
	/**
	 * Begun in onCreate and committed in onCreateView to place the notification fragment.
	 */
	private FragmentTransaction mTransaction;
	
	private IMTextView mYesterdayCount;
	private IMTextView mNewInfoCount;
	private IMTextView mFootPrintCount;
	private IMLinearLayout mRecommendLayout;
	private IMTextView mRecommendCount;
	
	private ViewGroup mCarManagement;
	private IMTextView mRestPush;
	
	private ViewGroup mCarDistrict;
	private IMImageView mNewIcon;
	
	private Button mCustomerButton;
	
	private ViewGroup mInfoManagementLayout;
	private Button mInfoManagementButton;
	private Button mNormalToolsButton;
	
	private WorkbenchNotificationFragment mNotificationFragment;
	
	private SocketBroadcastReceiver mSocketReceiver;
	
	private GetPushCountBroadcastReceiver mPushCountReceiver;
	
	private SharedPreferencesUtil mShareObject;
	
	private ToolsUpdateCount mToolsUpdate;
	
	private IMCustomScrollView mCustomScrollView;
	
	/**
	 * Text copies of the four counters, starting at "0". onResponse overwrites them, and the
	 * pull-down handler parses them back with Integer.parseInt, so each must hold a decimal
	 * integer.
	 */
	private String yesterdayCount= "0";
	private String newInfoCount= "0";
	private String footPrintCount= "0";
	private String recommendCount= "0";

	// 运营Proxy
	private OperationsProxy operationsProxy;
	/**
	 * Both ads are read from the "popwin" key in checkShowLottery; front drives the popup dialog
	 * and btn drives the head-bar icon.
	 */
	private Advertisement advertisement_front;
	private Advertisement advertisement_btn;

	private String Lottery_WebUrl_front; // 前台页中奖查询链接
	/**
	 * Created in onCreate only when an activity is attached; showLottery shows it and the lottery
	 * clicks in onClick cancel it.
	 */
	private AlertDialog alertDialog;
	private String Lottery_WebUrl_btn; // 工作台中奖查询链接
	/**
	 * Static, so the last popup picture URL is shared by every instance of this fragment.
	 */
	static String front_pic_url;
	private ImageLoadingListener mAnimateFirstListener = new MyAnsyImageLoaderListener();
	// 运营：广告图片
	static Bitmap bitmap;
	@SuppressLint("CommitTransaction")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mFragmentManager = getChildFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		
		mProxy = new CarWorkSpaceFragmentProxy(getProxyCallbackHandler(), mActivity);
		operationsProxy = new OperationsProxy(getProxyCallbackHandler(),mActivity);
		// 运营:弹窗
		if(getActivity()!=null){
			alertDialog = new AlertDialog.Builder(getActivity()).create();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// SDK levels above 10 use the main layout; older ones use the v9 layout. The pull-down
		// listener below is attached only on the newer branch.
		if(Build.VERSION.SDK_INT > 10){
			mLayoutRoot = inflater.inflate(R.layout.car_workspace_fragment, container, false);
		} else {
			mLayoutRoot = inflater.inflate(R.layout.car_workspace_fragment_v9, container, false);
		}
		mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.car_workspace_headbar);
		mHeadBar.setLotteryOnClickListener(this);
		
		User user = User.getInstance();
		
		setUserName();
		
		mYesterdayCount = (IMTextView) mLayoutRoot.findViewById(R.id.car_workspace_yesterday_visit_text);
		mNewInfoCount = (IMTextView) mLayoutRoot.findViewById(R.id.car_workspace_new_information_text);
		mFootPrintCount = (IMTextView) mLayoutRoot.findViewById(R.id.car_workspace_foot_print_text);
		mRecommendLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.car_workspace_recommend_clients_layout);
		mRecommendCount = (IMTextView) mLayoutRoot.findViewById(R.id.car_workspace_recommend_clients_text);
		
		if(Build.VERSION.SDK_INT > 10){
			mCustomScrollView = (IMCustomScrollView) mLayoutRoot.findViewById(R.id.custom_scroll_view);
			mCustomScrollView.setOnDownPullListener(new IMCustomScrollView.OnDownPullListener() {
				@Override
				public void onDownPull() {
					// Created lazily on the first pull and reused on later pulls.
					if(mToolsUpdate == null){
						mToolsUpdate = new ToolsUpdateCount(mActivity);
					}
					if(mYesterdayCount != null){
						// Each counter is animated from its last fetched value; the null checks
						// skip any view the layout did not provide.
						mToolsUpdate.yesterdayExcute(mYesterdayCount,Integer.parseInt(yesterdayCount));
					}
					if(mNewInfoCount != null){
						mToolsUpdate.newInformationExcute(mNewInfoCount,Integer.parseInt(newInfoCount));
					}
					if(mFootPrintCount != null){
						mToolsUpdate.remindExcute(mFootPrintCount,Integer.parseInt(footPrintCount));
					}
					if(mRecommendCount != null){
						mToolsUpdate.recommendyExcute(mRecommendCount, Integer.parseInt(recommendCount));
					}
				}
			});
		}
		
		mCarManagement = (ViewGroup) mLayoutRoot.findViewById(R.id.car_workspace_car_management_rl);
		mRestPush = (IMTextView) mLayoutRoot.findViewById(R.id.car_workspace_rest_push_text);
		
		mCarDistrict = (ViewGroup) mLayoutRoot.findViewById(R.id.car_workspace_car_district_rl);
		mNewIcon = (IMImageView) mLayoutRoot.findViewById(R.id.car_workspace_car_district_newicon);
		
		mCustomerButton = (Button) mLayoutRoot.findViewById(R.id.car_workspace_customer_bt);
		
		mInfoManagementLayout = (ViewGroup) mLayoutRoot.findViewById(R.id.car_workspace_info_management_layout);
		mInfoManagementButton = (Button) mLayoutRoot.findViewById(R.id.car_workspace_info_management_bt);
		mNormalToolsButton = (Button) mLayoutRoot.findViewById(R.id.car_workspace_normal_tools_bt);

		mHeadBar.setOnRightBtnClickListener(this);
		
		// VIP users lose the recommend and info-management blocks. Non-VIP users lose car
		// management and the push counter, and get no push-count receiver.
		if(user.isVip() == 1){
			mRecommendLayout.setVisibility(View.GONE);
			mRecommendCount.setVisibility(View.GONE);
			mInfoManagementLayout.setVisibility(View.GONE);
			
			// Shows 0 in orange until a GET_PUSH_COUNT_RESULT replaces it with the stored
			// remaining count.
			String str = getString(R.string.car_workspace_car_rest_push) + "<font color='#ff7700'>" + "0" + "</font>";
			mRestPush.setText(Html.fromHtml(str));
			
			mPushCountReceiver = new GetPushCountBroadcastReceiver();
			// Lets other parts of the app trigger a push-count refresh; it is unregistered in
			// onDestroy.
			mActivity.registerReceiver(mPushCountReceiver, new IntentFilter("GET_PUSH_COUNT"));
		} else {
			mCarManagement.setVisibility(View.GONE);
			mRestPush.setVisibility(View.GONE);
		}
		
		// Places the shared notification panel into its container using the transaction begun in
		// onCreate.
		mNotificationFragment = WorkbenchNotificationFragment.getInstance(true, false,true);
		mTransaction.replace(R.id.car_workspace_notification_ll, mNotificationFragment).commit();
		
		mCarManagement.setOnClickListener(this);
		mCarDistrict.setOnClickListener(this);
		mCustomerButton.setOnClickListener(this);
		mInfoManagementButton.setOnClickListener(this);
		mNormalToolsButton.setOnClickListener(this);

		// Passing false checks the visit flag without recording a visit.
		checkNewIcon(false);
		
		// Starts three asynchronous requests; their results arrive in onResponse. The today count
		// may wait for login, as handled in getTodayCount.
		mProxy.getYesterdayCount();
		mProxy.getInfoCount();
		getTodayCount();
		

		// 运营
		OperationsUtils.initOperationsAd3(getActivity(),mLayoutRoot);
		return mLayoutRoot;
	}

	
	/**设置工作台的用户名称
	 * 
	 */
	private void setUserName(){
		String userNickName = User.getInstance().getUserNickName();
		String userName = User.getInstance().getUserName();
		String userRealName = User.getInstance().getUserRealName();
		Logger.d(getTag(), "userNickName:",userNickName);
		Logger.d(getTag(), "userName:",userName);
		Logger.d(getTag(), "userRealName:",userRealName);
		if (!StringUtils.isNullOrEmpty(userRealName)) {
			mHeadBar.setTitle(userRealName);
		} else if (!StringUtils.isNullOrEmpty(userName)) {
			mHeadBar.setTitle(userName);
		} else if (!StringUtils.isNullOrEmpty(userNickName)) {
			mHeadBar.setTitle(userNickName);
		} else {
			mHeadBar.setTitle(getString(R.string.car_name));
		}
	}
	
	
	/**处理新图标状态，图标始终隐藏
	 * @param enter true:点击时，若未进入过，则将状态记为1
	 * 			   false:不更改状态
	 */
	private void checkNewIcon(boolean enter){
		// The visit flag is stored per user under "checknewicon" plus the uid; for example, uid 42
		// gives the key "checknewicon42". A value of 1 means the district was entered. Every
		// branch leaves the icon hidden, and only enter == true writes 1.
		User user = User.getInstance();
		mShareObject = SharedPreferencesUtil.getInstance(mActivity);
		String key = "checknewicon" + String.valueOf(user.getUid());
		int value = mShareObject.getInt(key);
		if(value != 1){//判断有没有进过车商圈
			Logger.d(getTag(), "没有进入过车商圈");
			mNewIcon.setVisibility(View.GONE);
			if(enter){//点击更改状态
				mShareObject.setInt(key, 1);
				mNewIcon.setVisibility(View.GONE);
			}
		} else {
			mNewIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Dispatches on the action string; each RESULT branch stores the value and updates its
		// view, and each FAIL branch only logs.
		String action = entity.getAction();
		Logger.d(getTag(), "action:",action);
		// The isAdded guard keeps getString and view updates from running after the fragment has
		// left its activity.
		if(isAdded()){
			if(action.equals("GET_PUSH_COUNT_RESULT")){
				// The count shown comes from the CarWorkbenchData singleton, not from the entity.
				String str = getString(R.string.car_workspace_car_rest_push) + "<font color='#ff7700'>" + String.valueOf(CarWorkbenchData.getInstance().getRemainingPushCount()) + "</font>";
				mRestPush.setText(Html.fromHtml(str));
			} else if(action.equals("GET_PUSH_COUNT_FAIL")){
				Logger.d(getTag(), "获取剩余推送数失败！");
			} else if(action.equals("GET_YESTERDAY_COUNT_RESULT")){
				yesterdayCount= String.valueOf(entity.getData());
				mYesterdayCount.setText(yesterdayCount);
			} else if(action.equals("GET_YESTERDAY_COUNT_FAIL")){
				Logger.d(getTag(), "获取昨日浏览数失败！");
			} else if(action.equals("GET_NEW_INFO_COUNT_RESULT")){
				newInfoCount= String.valueOf(entity.getData());
				mNewInfoCount.setText(newInfoCount);
			} else if(action.equals("GET_NEW_INFO_COUNT_FAIL")){
				Logger.d(getTag(), "获取新增信息数失败！");
			} else if(action.equals("GET_TODAY_COUNT_RESULT")){
				// One response carries both the footprint (remind) count and the recommend count.
				CarWorkSpaceFragmentProxy.CountObject co = (CarWorkSpaceFragmentProxy.CountObject)entity.getData();
				footPrintCount= String.valueOf(co.getRemindCount());
				recommendCount = String.valueOf(co.getRecommendCount());
				mFootPrintCount.setText(footPrintCount);
				mRecommendCount.setText(recommendCount);
			} else if(action.equals("GET_TODAY_COUNT_FAIL")){
				Logger.d(getTag(), "获取访客足迹数失败！");
			} else if(action.equals("NEW_REMIND_NOTIFY")){
				// Adds one to the number currently shown, for example "4" becomes "5". Only the
				// text changes, so footPrintCount keeps the last fetched value that the pull-down
				// animation starts from.
				mFootPrintCount.setText(String.valueOf(Integer.parseInt(mFootPrintCount.getText().toString())+1));
			} else if(action.equals("NEW_RECOMMEND_NOTIFY")) {
				mRecommendCount.setText(String.valueOf(Integer.parseInt(mRecommendCount.getText().toString())+1));
			}
			
			// 运营: 跳转
			if ("open_operations_native_view_notify".equals(action)){
				String pushKey = (String)entity.getData();
				if(getActivity() != null && StringUtils.isNotEmpty(pushKey)&& pushKey.contains("car") && getActivity() instanceof CarMainInterfaceActivity){
					CarMainInterfaceActivity parentActivity = (CarMainInterfaceActivity)getActivity();
					parentActivity.operationsForActivity(pushKey);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Routes clicks from the workbench entries and from the lottery dialog views that
		// showLottery wires to this fragment.
		Logger.d(getTag(), "onClick");
		switch (v.getId()) {
		case R.id.car_workspace_car_management_rl://车源管理
			Logger.trace("car_mypost_group_click");
			Logger.d(getTag(), "点击车源管理");
			startActivity(new Intent(getActivity(), CarManagementActivity.class));
			break;
		case R.id.car_workspace_info_management_bt:// 信息管理
			Logger.trace("car_normal_user_info_click");
			Logger.d(getTag(), "点击信息管理");
			startActivity(new Intent(getActivity(), CarPostActivity.class));
			break;
		case R.id.car_workspace_car_district_rl://急求急售
			Logger.trace("car_cheshangquan_click");
			Logger.d(getTag(), "点击急求急售");
			startActivity(new Intent(getActivity(), CarQuickBusinessListActivity.class));
			// Records the district visit after navigating, so the flag is set on first entry.
			checkNewIcon(true);//点击后，需要对红点显示进行处理
			break;
		case R.id.car_workspace_customer_bt://我的客户
			Logger.trace("car_mycustomer_group_click");
			Logger.d(getTag(), "点击我的客户");
			Intent intent1 = new Intent(getActivity(), CarCustomerActivity.class);
			intent1.putExtra("hasBack", true);
			startActivity(intent1);
			break;
		case R.id.car_workspace_normal_tools_bt:
			Logger.d(getTag(), "点击常用工具");
			Intent intent = new Intent(getActivity(), NormalToolsEntryActivity.class);
			// Tells the tools screen to hide the tax and house-loan calculators and to show the
			// figure assistant.
			intent.putExtra("hasTaxCal",
					false);
			intent.putExtra(
					"hasHouseLoanCal", false);
			intent.putExtra(
					"hasFigureAssistant",
					true);
			startActivity(intent);
			// Replaces the default transition with a slide from the bottom.
			getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			break;
		
		case R.id.lottery_front_pic:// 运营：点击中奖广告
			Logger.trace(CommonReportLogData.OPERATION_HOME_OPEN_ADVER
					+ User.getInstance().getIndustryID());
			// The dialog is cancelled before navigating. If startOperationsActivity returns false,
			// the URL is handed to the parent activity instead.
			alertDialog.cancel();
			if (getActivity() != null && advertisement_front != null) {
				if(OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_front,"popwin", advertisement_front.getBrowser()) == false){
					if(getActivity() instanceof CarMainInterfaceActivity){
						CarMainInterfaceActivity parentActivity = (CarMainInterfaceActivity) getActivity();
						parentActivity.operationsForActivity(Lottery_WebUrl_front);
					}
				}
			}
			break;
		case R.id.common_close_iv_lottery:// 运营：点击关闭图标
			Logger.trace(CommonReportLogData.OPERATION_HOME_CLOSE_ADVER
					+ User.getInstance().getIndustryID());
			alertDialog.cancel();
			break;
		default:
			break;
		}
	}
	
	
	/**检查剩余推送数，若为0，则重新获取<p>
	 */
	public void getPushCount(){
		if(User.getInstance().isVip() == 1){
			Logger.d(getTag(), "剩余推送数：", CarWorkbenchData.getInstance().getRemainingPushCount());
			if(CarWorkbenchData.getInstance().getRemainingPushCount() == 0 && mProxy != null){
				mProxy.getPushCount();
			}
		}
	}
	
	
	
	/**接受登录成功广播后，调用mProxy.getTodayCount()
	 */
	private class SocketBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(getTag(), "收到socket连接成功的广播");
			if(intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {
				mProxy.getTodayCount();
				if(mHeadBar != null){
					setUserName();
				}
			}
		}
	}
	
	/**
	 * Refreshes the remaining push count whenever a GET_PUSH_COUNT broadcast arrives.
	 */
	private class GetPushCountBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(getTag(), "收到需要重新获取剩余推送数的广播");
			if(intent.getAction().equals("GET_PUSH_COUNT")){
				mProxy.getPushCount();
			}
		}
	}
	
	/**如果已经连接socket，则直接获取，否则等待登录成功广播
	 */
	private void getTodayCount(){
		// Requests at once when online; otherwise it defers to SocketBroadcastReceiver, which
		// stays registered until onDestroy.
		if(User.getInstance().isOnline()){
			Logger.d(getTag(), "socket已连接");
			mProxy.getTodayCount();
		} else {
			Logger.d(getTag(), "socket未连接");
			mSocketReceiver = new SocketBroadcastReceiver();
			mActivity.registerReceiver(mSocketReceiver, new IntentFilter("com.dortefen.bangbang.common.login.success"));
		}
	}
	
	@Override
	public void onResume() {
		// The operations ads are re-checked on every resume, so the lottery icon and popup follow
		// the latest ad settings.
		super.onResume();
		checkShowLottery();
		Logger.d(getTag(), "onResume");
	}
	
	@Override
	public void onDestroy() {
		// Each receiver is unregistered only if it was registered, since which ones exist depends
		// on VIP status and on being online at startup.
		super.onDestroy();
		if(mSocketReceiver != null){
			mActivity.unregisterReceiver(mSocketReceiver);
		}
		if(mPushCountReceiver != null){
			mActivity.unregisterReceiver(mPushCountReceiver);
		}
		if(mProxy != null){
			mProxy.destroy();
		}
	}
	
	
	@Override
	public void onRightBtnClick(View v) {
		// The head bar's right button starts the post flow through a new PostProxy.
		PostProxy proxy = new PostProxy(getActivity());
        proxy.open();
	}

	// 运营：设置中奖查询图标对应的广告链接
	public void checkShowLottery(){
		// Does nothing when the fragment is detached, because the ad lookups below need an
		// activity.
		if(getActivity() == null){
			return;
		}
		// 工作台中奖查询
		advertisement_btn = OperationsUtils.getAdvertisement("popwin");
		// An ad counts as enabled only when getOn() equals "1"; a disabled ad leaves the icon and
		// the previous URL unchanged.
		if (advertisement_btn != null
				&& "1".equals(advertisement_btn.getOn())) {
			mHeadBar.showLotteryImageView(true);
			Lottery_WebUrl_btn = advertisement_btn.getLinkUrl();// 中奖查询点击事件链接
		}
		// 前台中奖查询(弹框)
		advertisement_front = OperationsUtils.getAdvertisement("popwin");
		if (advertisement_front != null
				&& "1".equals(advertisement_front.getOn())) {
			Lottery_WebUrl_front = advertisement_front.getLinkUrl(); // 前台中奖前台
			// Even when the ad is enabled, the popup image is loaded only if
			// OperationsUtils.isShow allows "popwin" now. showLottery records the time through
			// saveCloseTime.
			if(OperationsUtils.isShow(App.getApp(), "popwin")){
				front_pic_url = advertisement_front.getPicUrl();
				AnsyLoadPic();
			}	
		}	
		// 运营：轮播图(更换)
		Advertisement advertisement_top = OperationsUtils
				.getAdvertisement("banner");
		if (advertisement_top != null
				&& "1".equals(advertisement_top.getOn())) {
			
		}
		// 运营：开门红
		Advertisement advertisement_door = OperationsUtils
				.getAdvertisement("set_lottery");
		// The per-user, per-industry gift flag is cleared first and set back to true only when
		// "set_lottery" is enabled, so it always reflects the current ad state.
		SharedPreferencesUtil.getHeaderInstance(getActivity()).setBoolean(
				User.getInstance().getUid() + "gift_activity_door"
						+ User.getInstance().getIndustryID(), false);
		if (advertisement_door != null
				&& "1".equals(advertisement_door.getOn())) {

			SharedPreferencesUtil.getHeaderInstance(getActivity())
					.setBoolean(
							User.getInstance().getUid()
									+ "gift_activity_door"
									+ User.getInstance().getIndustryID(),
							true);
		}
	}
	// 运营：异步加载图片
	private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// Stores the image in the static field before showLottery reads it.
				bitmap = loadedImage;
				showLottery();
			}
		}
	}
	private void AnsyLoadPic() {
		// Loads front_pic_url asynchronously; the result arrives in MyAnsyImageLoaderListener.
		ImageLoader.getInstance().loadImage(front_pic_url,
				mAnimateFirstListener);
	}
	/**
	 * Shows the dialog before setting its window size and content. The bitmap is scaled by the
	 * smaller of the two ratios to fit an area 40 px narrower and 80 px shorter than the screen.
	 * Example: a 1080x1920 screen gives 1040x1840; a 520x460 image gives dw 2.0 and dh 4.0, so it
	 * is scaled by 2.0 to 1040x920.
	 */
	private void showLottery() {
		if(getActivity() != null){
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window window = alertDialog.getWindow();
			WindowManager wm = getActivity().getWindowManager();
			int mWidth = wm.getDefaultDisplay().getWidth() - 40;
			int mHeight = wm.getDefaultDisplay().getHeight() - 80;
			// Adding the margins back makes the dialog window the full screen size.
			window.setLayout(mWidth + 40, mHeight + 80);
			window.setContentView(R.layout.common_alert_lottery);
			final IMImageView picImageView = (IMImageView) window
					.findViewById(R.id.lottery_front_pic);
			// 按较小的比例缩放图片以适应屏幕
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float dw = (float) (1.0 * mWidth / width);
			float dh = (float) (1.0 * mHeight / height);

			Matrix matrix = new Matrix();
			if (dw > dh) {
				matrix.setScale(dh, dh);
			} else {
				matrix.setScale(dw, dw);
			}
			Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);

			picImageView.setImageBitmap(bm);
			final IMImageView joinImageView = (IMImageView) window
					.findViewById(R.id.lottery_front_pic);
			final IMImageView closeImageView = (IMImageView) window
					.findViewById(R.id.common_close_iv_lottery);
			// These views report to this fragment's onClick, which handles the lottery_front_pic
			// and common_close_iv_lottery ids.
			joinImageView.setOnClickListener(this);
			closeImageView.setOnClickListener(this);
			OperationsUtils.saveCloseTime(getActivity(), "popwin");
		}		
	}

	@Override
	public void onBackClick(View v) {
		if(getActivity() == null || advertisement_btn == null){
			return;
		}
		if(OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_btn, "top_left", advertisement_btn.getBrowser()) == false){
			if(getActivity() instanceof CarMainInterfaceActivity){
				CarMainInterfaceActivity parentActivity = (CarMainInterfaceActivity) getActivity();
				parentActivity.operationsForActivity(Lottery_WebUrl_front);
			}
		}
		Logger.trace(CommonReportLogData.OPERATION_LEFT_ADVER
				+ User.getInstance().getIndustryID());
	}
}
