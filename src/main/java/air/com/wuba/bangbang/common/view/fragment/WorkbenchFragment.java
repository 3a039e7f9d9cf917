/*
 * Builds the workbench screen. It inflates one of two layouts depending on SDK level, embeds a
 * notification child fragment, and wires buttons to information management, tools and posting. It
 * asks the proxy for four counts, and their replies reach onResponse, which writes them into
 * TextViews and keeps them as strings for a later pull-down refresh. On resume, operations
 * advertisements decide whether the head bar lottery icon shows and whether a picture is
 * downloaded, scaled and shown in a dialog whose click opens the stored link. onResponse also
 * handles a login result: it sets the industry ID and finishes the host activity on success.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.WorkBenchFragmentProxy;
import air.com.wuba.bangbang.common.utils.KeyBoardUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.ToolsUpdateCount;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.InfomationManagementActivity;
import air.com.wuba.bangbang.common.view.activity.NormalToolsEntryActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.post.PostProxy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCustomScrollView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * 工作台
 */

public class WorkbenchFragment extends BaseFragment implements View.OnClickListener, IMHeadBar.IOnRightBtnClickListener, IMCustomScrollView.OnDownPullListener,
        IMHeadBar.IOnBackClickListener {

	/**
	 * 更新未读数目指令
	 */
	public static final String ACTION_WORKBENCH_UNREAD_SHOW = "action_workbench_unread_show";

	/**
	 * 隐藏未读数目指令
	 */
	public static final String ACTION_WORKBENCH_UNREAD_HIDDEN = "action_workbench_unread_hidden";

    /**
     * Child fragment manager taken in onCreate; it hosts the notification fragment inside this
     * fragment's layout.
     */
    private FragmentManager mFragmentManager;
    private WorkbenchNotificationFragment mNotificationFragment;



    private IMHeadBar mHeadBar;

    private WorkBenchFragmentProxy mProxy;
    private String[] mPublishMenuData;
    private View mLayoutRoot;

    private ToolsUpdateCount mToolsUpdate;

    private TextView mYesterdayVisit;
    private TextView mNewInformation;
    private TextView mFootPrint;
    private TextView mRecommend;

    /**
     * Counts are kept as decimal strings starting at "0" because onDownPull parses them with
     * Integer.parseInt; a non-numeric string stored here would throw NumberFormatException there.
     */
    private String yesterdayCount = "0";
    private String newInfoCount = "0";
    private String footPrintCount = "0";
    private String recommendCount = "0";

    /**
     * Holds whatever getAdvertisement returned at the last resume, which may be null; onBackClick
     * and onClick read these fields and their link URLs.
     */
    private Advertisement advertisement_btn;
    private Advertisement advertisement_front;
    private String Lottery_WebUrl_btn;
    private String Lottery_WebUrl_front;
    /**
     * Static, so it is shared by every instance; it is set just before the download starts.
     */
    static String front_pic_url;
    /**
     * Its completion callback stores the bitmap and opens the lottery dialog.
     */
    private ImageLoadingListener mAnimateFirstListener = new MyAnsyImageLoaderListener();

    /**
     * One dialog is reused for every lottery popup; showLottery refills its window each time it is
     * shown.
     */
    private AlertDialog alertDialog;

    FragmentTransaction mTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        // The transaction is begun here and committed in onCreateView, where the notification
        // fragment is placed into the layout; a new one is begun when the view is built again.
        mTransaction = mFragmentManager.beginTransaction();

        // Proxy replies come back through this handler into onResponse.
        mProxy = new WorkBenchFragmentProxy(getProxyCallbackHandler());

        mPublishMenuData = getResources().getStringArray(R.array.select_publish_menu_text);
        //用于展示抽奖界面;
        if(getActivity()!=null)
        alertDialog = new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	//版本判断加载不同的工作台界面
		if(android.os.Build.VERSION.SDK_INT > 10){
		 	// SDK levels above 10 get the layout with the pull-down scroll view; levels 10 and
		 	// below get the v9 layout.
		 	mLayoutRoot = inflater.inflate(R.layout.common_workbench_fragment, container, false);
		}else{
		 	mLayoutRoot = inflater.inflate(R.layout.common_workbench_fragment_v9,container, false);
		}
        mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.common_workspace_headbar);
        mHeadBar.setLotteryOnClickListener(this);// 为抽奖Iv设置点击事件
        mHeadBar.setOnRightBtnClickListener(this);
        User mUser = User.getInstance();
        Log.i("userName", mUser.getUserName().toString());
        mHeadBar.setTitle(mUser.getUserName().toString());

        mNotificationFragment = WorkbenchNotificationFragment.getInstance(true, true, true);
        // Needed when the view is built again after the onCreate transaction was already committed
        // and cleared.
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        // replace rather than add, so a rebuilt view does not stack a second notification fragment
        // in the same container.
        mTransaction.replace(R.id.common_workbench_notification_layout, mNotificationFragment,"").commit();
        // Cleared because a committed transaction cannot be committed again; the next onCreateView
        // begins a fresh one.
        mTransaction = null;

        IMButton manageBt = (IMButton) mLayoutRoot.findViewById(R.id.normal_infomation_management_bt);

        manageBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //58信息管理//基础版桌面 信息按钮 点击
                Logger.trace(CommonReportLogData.BASE_DESKVIEW_XINXI_CLICK);
                //58信息管理//基础版桌面 我的贴子点击
                Logger.trace(CommonReportLogData.BASEDESKVIEW_MYPOSTS_CLICK);
                startActivity(new Intent(getActivity(), InfomationManagementActivity.class));
            }
        });

        Button toolsBt = (Button) mLayoutRoot.findViewById(R.id.normal_tools_bt);

        toolsBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NormalToolsEntryActivity.class));
                // Called after startActivity so the tools screen uses the bottom slide animations
                // instead of the default transition.
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        mYesterdayVisit = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_yesterday_visit_text);
        mNewInformation = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_new_information_text);
        mFootPrint = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_foot_print_text);
        mRecommend = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_recommend_customer);
        
        // Only the newer layout registers the pull-down listener, so onDownPull never fires with
        // the v9 layout.
        if(android.os.Build.VERSION.SDK_INT > 10){
        	IMCustomScrollView myScrollView = (IMCustomScrollView)mLayoutRoot.findViewById(R.id.scrollview);
        	myScrollView.setOnDownPullListener(this);
        }

        KeyBoardUtils.cancelSoft(getActivity());

        // onResponse handles the matching count actions and fills the four text views.
        mProxy.getYesterdayVisit();
        mProxy.getNewInformation();
        mProxy.getTodayCount();

        // 初始化运营接口
        OperationsUtils.initOperationsAd3(getActivity(), mLayoutRoot);

        return mLayoutRoot;
    }

    /**
     * 判断哪些图片显示
     */
    private void checkShowLottery() {
        // Every step below needs the activity, for the preferences and for the later dialog.
        if(getActivity()!=null){
        // ----------------------------首先看是否显示头部图标显示-----------------------
        advertisement_btn = OperationsUtils.getAdvertisement("popwin");
        // Only the string "1" from getOn counts as on; any other value leaves the icon untouched,
        // and nothing here hides it again.
        if (advertisement_btn != null && "1".equals(advertisement_btn.getOn())) {
            mHeadBar.showLotteryImageView(true);// 头部图标显示
            Lottery_WebUrl_btn = advertisement_btn.getLinkUrl();

        }

        // ----------------------是否显示抽奖??---------------------------
        advertisement_front = OperationsUtils.getAdvertisement("popwin");

        if (advertisement_front != null && "1".equals(advertisement_front.getOn())) {
            Lottery_WebUrl_front = advertisement_front.getLinkUrl();

            // 如果本日还未显示则显示抽奖
            if (OperationsUtils.isShow(App.getApp(), "popwin")) {

                // 取单图地址
                front_pic_url = advertisement_front.getPicUrl();

                // ---进行图片下载
                AnsyLoadPic();
            }
        }

        // 门头展示
        Advertisement advertisement_top = OperationsUtils.getAdvertisement("banner");
        if (advertisement_top != null && "1".equals(advertisement_top.getOn())) {
        }

         Advertisement advertisement_door =
         OperationsUtils.getAdvertisement("set_lottery");

        // --如果运营没有拉下来数据则不显示抽奖入口
        //修改抽奖门

        SharedPreferencesUtil.getHeaderInstance(getActivity()).setBoolean(
                User.getInstance().getUid()+"gift_activity_door"+User.getInstance().getIndustryID(), false);
        if (advertisement_door != null && "1".equals(advertisement_door.getOn())) {
            SharedPreferencesUtil.getHeaderInstance(getActivity()).setBoolean(
                    User.getInstance().getUid()+"gift_activity_door"+User.getInstance().getIndustryID(), true);
        }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so advertisement changes are picked up, and each run may start
        // another picture download.
        checkShowLottery();
        if (mFootPrint != null){
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        //58信息管理//基础版桌面 发布点击
        Logger.trace(CommonReportLogData. BASEDESKVIEW_PUBLISH_CLICK);
        // Opens the posting flow with this fragment's callback handler.
        new PostProxy(getActivity(), getProxyCallbackHandler()).open();
    }

    @Override
    public void onDownPull() {
        // These requests only refresh the views when their replies arrive; the counts passed to
        // ToolsUpdateCount below are the strings held now, from earlier replies or the default
        // "0".
        mProxy.getYesterdayVisit();
        mProxy.getNewInformation();
        mProxy.getTodayCount();

        // Created once on first pull and reused after that.
        if (mToolsUpdate == null) {
            mToolsUpdate = new ToolsUpdateCount(mActivity);
        }

        if (mYesterdayVisit != null) {

            // With the default "0", this passes 0.
            mToolsUpdate.yesterdayExcute(mYesterdayVisit, Integer.parseInt(yesterdayCount));

        }

        if (mNewInformation != null) {

            mToolsUpdate.newInformationExcute(mNewInformation, Integer.parseInt(newInfoCount));
        }

        if (mFootPrint != null) {
            mToolsUpdate.remindExcute(mFootPrint, Integer.parseInt(footPrintCount));
        }

        if (mRecommend != null) {
            mToolsUpdate.recommendyExcute(mRecommend, Integer.parseInt(recommendCount));
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Actions are matched by exact string.
        if (entity.getAction().equals("GET_YESTERDAY_VISIT")) {
            if(entity.getData() != null){
                // The data is cast to String and kept for onDownPull's parse.
                yesterdayCount = (String) entity.getData();
                mYesterdayVisit.setText(yesterdayCount);
            }

        } else if (entity.getAction().equals("GET_NEW_INFORMATION")) {
            if(entity.getData() != null){
                newInfoCount = (String) entity.getData();
                mNewInformation.setText(newInfoCount);
            }

        } else if (entity.getAction().equals("GET_TODAY_COUNT_RESULT")) {
            // Both counts come from one CountObject and are turned into strings with
            // String.valueOf.
            WorkBenchFragmentProxy.CountObject co = (WorkBenchFragmentProxy.CountObject) entity.getData();
            footPrintCount = String.valueOf(co.getRemindCount());
            recommendCount = String.valueOf(co.getRecommendCount());
            mFootPrint.setText(footPrintCount);
            mRecommend.setText(recommendCount);

        }
		else if(TextUtils.equals(entity.getAction(), "air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")){
			// The auto-login flag is cleared before branching, so it is false whatever the result
			// code is.
			int responseCode = entity.getErrorCode();
			User.getInstance().setIsAotuLogin(false);
			// 标记正常登录状态
			switch (responseCode) {
			// 登录成功
				case 0 :
					// On code 0, the industry ID is set from the returned user first, because
					// SpecialProxyFactory chooses its proxy by that ID on the next call.
					ThirdLoginUserInfo user = null;
					if (entity.getData() != null) {
						user = (ThirdLoginUserInfo) entity.getData();
					}
					if (user != null)
						User.getInstance().setIndustryID(user.getIndustryValue());
					
					// The host activity must be a BaseActivity, or these casts throw
					// ClassCastException.
					SpecialProxyFactory.create(
							User.getInstance().getIndustryID(),
							((BaseActivity) mActivity).getProxyCallbackHandler(),
							mActivity).httpLoginSuccess(null);
					
					// 关闭登录activity
					((BaseActivity) mActivity).finish();								
					break;
				// Shows the data's text, or the login_ppu_error string when there is no data or it
				// is empty.
				case 100003 :

					setOnBusy(false);
						String errorMsg="";
						if(entity.getData()!=null){
							errorMsg = entity.getData().toString();				
						}
					    if(errorMsg.equals("")){

						     errorMsg = getResources().getString(R.string.login_ppu_error);
					    }
						    Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();

					setOnBusy(false);
					break;
				// Any other code only clears the busy state and shows no message.
				default :
					setOnBusy(false);
					break;
				}
			
		}
    }
    @Override
	public  void onBackClick(View view){//左侧按钮

    	

    	if(getActivity()!=null){
    		

	    	 
	            if (advertisement_btn != null) {
	                // Uses the "top_left" position name with the link saved at the last resume.
	                boolean result = OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_btn,
	                		"top_left",advertisement_btn.getBrowser());
	                // 判断result,如结果为flase,说明此图片，不随app跳转，则开启运营跳转
	                if (!result && getActivity() instanceof HouseMainInterfaceActivity) {
	                	HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) getActivity();
	                	parentActivity.operationsForActivity(Lottery_WebUrl_btn);
	                }
	            }
    	}
		
    }
   

    @Override
    public void onClick(View v) {
        // Both ids belong to views in the lottery dialog, and showLottery registers this fragment
        // as their listener.
        switch (v.getId()) {

        // -----点击抽奖界面 须跳转-----
        case R.id.lottery_front_pic:
                // The dialog is cancelled before navigating so it does not remain over the opened
                // screen.
                alertDialog.cancel();
                if(getActivity()!=null){
	                if (advertisement_front != null) {
	                    boolean result = OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_front,
	                            "popwin",advertisement_front.getBrowser());
	                    // 判断result,如结果为flase,说明此图片，不随app跳转，则开启运营跳转
	                    if (!result && getActivity() instanceof HouseMainInterfaceActivity) {
	    	                	HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) getActivity();
	    	                	parentActivity.operationsForActivity(Lottery_WebUrl_front);
	                    }
	                }
                }
                break;
            // 点击关闭时
            case R.id.common_close_iv_lottery:
            	alertDialog.cancel();
                break;

        default:
            break;
        }
    }

    /**
     * 单图下载完成后的回调
     */
    private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A null bitmap is ignored, so a failed download shows no dialog.
            if (loadedImage != null) {

                // Stored in the static field so that showLottery can read it.
                bitmap = loadedImage;
                showLottery();
            }
        }
    }

    /**
     * Static and shared by all instances; showLottery scales whatever was stored last.
     */
    static Bitmap bitmap;

    /**
     * 单图下载
     */
    private void AnsyLoadPic() {
        // The load is asynchronous; the result arrives in mAnimateFirstListener.
        ImageLoader.getInstance().loadImage(front_pic_url, mAnimateFirstListener);
        Log.d("my", "front_pic_url:" + front_pic_url);
    }

    /**
     * 初始化dialog,显示抽奖
     */
    private void showLottery() {
    	// The download can finish after the fragment is detached; in that case no dialog is shown.
    	if(getActivity()!=null){
    	
        // Shown before setContentView because an AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();

        WindowManager wm = getActivity().getWindowManager();
        // The picture area is the screen minus 40 px in width and 80 px in height, while the
        // window itself gets the full screen size because setLayout adds these margins back.
        int mWidth = wm.getDefaultDisplay().getWidth() - 40;
        int mHeight = wm.getDefaultDisplay().getHeight() - 80;
        window.setLayout(mWidth + 40, mHeight + 80);

        window.setContentView(R.layout.common_alert_lottery);
        IMImageView picImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
        
        //图片适配代码
        int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = 0.0f;
		float scaleHeight = 0.0f;
		// The smaller factor is applied to both axes so the aspect ratio is kept and the picture
		// fits. For example, a 600x800 picture on a 1080x1920 screen gives 1040/600≈1.733 and
		// 1840/800=2.3, so 1.733 is used and the result is about 1040x1387.
		scaleWidth = (float) (1.0 * mWidth / width);
		scaleHeight = (float) (1.0 * mHeight / height);
		Matrix matrix = new Matrix();
		if (scaleWidth > scaleHeight) {
			matrix.setScale(scaleHeight, scaleHeight);	
		} else {
			matrix.setScale(scaleWidth, scaleWidth);
		}
		
		// With filter set to true, the scaled copy is smoothed; the stored bitmap itself is not
		// changed.
		Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        
        picImageView.setImageBitmap(bitmapNew);
        IMImageView joinImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
        IMImageView closeImageView = (IMImageView) window.findViewById(R.id.common_close_iv_lottery);

        // Tapping the picture or the close icon is handled in this fragment's onClick.
        joinImageView.setOnClickListener(WorkbenchFragment.this);
        closeImageView.setOnClickListener(WorkbenchFragment.this);

        // 更新抽奖界面显示时间---保存
        OperationsUtils.saveCloseTime(getActivity(),"popwin");
    }
    }

   
    public void onDismiss(Fragment fragment, boolean cancel) {
    	
    }
}
