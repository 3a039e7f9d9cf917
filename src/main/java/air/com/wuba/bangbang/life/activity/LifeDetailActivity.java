/*
 * Shows the management screen for one life-category post, which arrives as the "life_detail_vo"
 * intent extra. From it the user can open the post, open promotion pages, set or cancel priority
 * push and scheduled refresh, refresh manually, share, call the help number and delete the post.
 * Taps start proxy requests, and every reply comes back through onResponse keyed by an action
 * string, which updates the views or opens a follow-up dialog. Priority-push and scheduled-refresh
 * state live in two static ints. onCreate seeds them and onResponse and onActivityResult change
 * them, and initView must run after seeding because it draws the rows from them.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.activity.PriorityCreateActivity;
import air.com.wuba.bangbang.business.activity.YuyueRefreshActivity;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.business.utils.TimeUtils;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;
import air.com.wuba.bangbang.common.proxy.AutoRefreshRechargeQueryProxy;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.AutoRefreshRechargeActivity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.InfomationDetailActivity;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;
import air.com.wuba.bangbang.life.proxy.LifeInfoManagerProxy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 生活圈详情页
 */
public class LifeDetailActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {
    
    private IMHeadBar mHeadBar;  //头部
    private IMTextView mTitle; //标题
    private TextView mAccurateReward; //精准提升用户奖励额度
    private TextView mIntelligentPushReward; //智能推送用户奖励额度
    private IMRelativeLayout mFirstPush; //优先推送
    private Button mCancelFirstPush;//取消优先推送
    private Button mCancelOrderRefresh;//取消预约刷新
    private RelativeLayout mOrderRefresh;//预约刷新
    private ImageView mOrderRefreshArrow;//预约刷新箭头
    private IMImageView mFirstPushArrow;//优先推送箭头
    private IMLinearLayout mAccuratePush; //精准推送
    private IMLinearLayout mMovetoTop; //置顶推送
    private TextView mMovetoTopReward; //置顶推送
    private TextView mRemainRefresh; //可用刷新次数
    private IMLinearLayout mIntelligentPush; //智能推送
    private TextView mRefreshState; //刷新状态
    private Button mRefresh; //刷新
    private RelativeLayout mRefreshLayout; //刷新布局
    private LifeInfoManagerListItemVo mData;
    private BusinessProductDelegate businessProductDelegate;
    /**
     * The post being managed, read from the intent in onCreate; initView and every click handler
     * dereference it directly.
     */
    private LifeInfoManagerListItemVo vo;
    /**
     * Starts as an empty object and is replaced in onCreate by the post's own value; it is passed
     * to every promotion page opened from onClick.
     */
    private BusinessProductDelegateVo bvo = new BusinessProductDelegateVo();
    /**
     * Static, so every instance of this screen shares the value and it outlives the activity;
     * onCreate overwrites it only when the intent carries a post. 0 means priority push is off,
     * onActivityResult sets 1 after setup succeeds, and a successful cancel sets 0 again.
     */
    private static int m_FirstPush_State;//优先推送状态
    /**
     * Also static; 0 means no scheduled refresh and 1 means one is set. initView shows its cancel
     * button only when this is non-zero and priority push is not 1.
     */
    private static int m_OrderRefresh_State;//预约刷新状态
    private String[] mFirstPushData;
    private int[] mFirstPushNum;
    private boolean mFirstPushState;//优先推送状态
    public final int PRIORITY_REQCODE = 1;//优先推送requestCode,用于onactivityresult回调  
    public final int ORDER_REQCODE = 2;//预约刷新requestCode,用于onactivityresult回调   
    private Intent mIntent;
    /**
     * Post id from the last refresh-condition reply, carried into the auto-refresh dialogs and the
     * auto-refresh purchase screen.
     */
    private String mInfoId;
    /**
     * Code from the last refresh-condition reply, stored by handleRefreshCondition and read later
     * by the auto-refresh dialogs and the refresh_post trace, where 0 is traced as a free refresh.
     */
    private int mRefreshStatus;//刷新当前状态
    private String mRefreshStatusInfoStr;//刷新当前状态信息
    private RelativeLayout mShare; // 分享;
    private IMRelativeLayout mHelpNum;
    private IMTextView mHelpCall;
    /**
     * Post URL captured when manual refresh is tapped; it is forwarded as posturl to the
     * auto-refresh purchase screen, which opens only several replies later.
     */
    private String mCurrentSelectPostUrl;
    /**
     * Receives the outcome of a recharge started by recharge(): result 0 shows the payment message
     * as a confirmation banner, and any other value shows it as an alert.
     */
    private Pay58ResultCallback callback = new Pay58ResultCallback()
    {
        @Override
        public void pay58ResultCallback(PayResult payResult)
        {
            if (payResult.result == 0)
            {
                Crouton.makeText(LifeDetailActivity.this, payResult.message, Style.CONFIRM).show();
            } else
            {
                Crouton.makeText(LifeDetailActivity.this, payResult.message, Style.ALERT).show();
            }
        }
    };
    /**
     * Taken from the post; when true, initView reveals the help number row and fills it with the
     * post's phone.
     */
    private boolean m_Phone_Flag;//拨打电话标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_detail_activity);
        // initView reads vo without a null check, so callers must supply the post under this key.
        vo = (LifeInfoManagerListItemVo)getIntent().getSerializableExtra("life_detail_vo");
        if (vo != null) {
            bvo = vo.getBusinessProductDelegateVo();
            m_FirstPush_State = vo.promote;
            m_OrderRefresh_State = vo.refresh;
            m_Phone_Flag = vo.phoneflag;
        }
        businessProductDelegate = new BusinessProductDelegate(this);
        // Must follow the seeding of the static states above, because initView derives button
        // visibility and clickability from them.
        initView();
        addListenner();
        // Both proxies report through the same callback handler, so all their replies reach
        // onResponse and are told apart only by action string.
        mProxy = new LifeInfoManagerProxy(getProxyCallbackHandler());
        mAutoRefreshRechargeQueryProxy = new AutoRefreshRechargeQueryProxy(getProxyCallbackHandler(), App.getApp().getApplicationContext());
        // The reply arrives as GET_BUSINESS_TEXT_SUCCESS and fills the reward labels through
        // updateBusinessText.
        mProxy.getBusinessText(""); //获取动态文案
    }
    LifeInfoManagerProxy mProxy;
    private AutoRefreshRechargeQueryProxy mAutoRefreshRechargeQueryProxy;
    /**
     * 初始化页面
     */
    public void initView() {
        mHeadBar = (IMHeadBar) findViewById(R.id.life_detail_headbar);
        mTitle = (IMTextView) findViewById(R.id.life_detail_tv);
        // Category in brackets before the title, e.g. cateName "Moving" and title "Van" give
        // "[Moving]Van".
        mTitle.setText("[" + vo.cateName + "]" + vo.title); //设置标题
        mAccurateReward = (IMTextView) findViewById(R.id.life_detail_accurate_reward);
        mAccuratePush  = (IMLinearLayout) findViewById(R.id.life_detail_accurate_push);
        mMovetoTopReward = (IMTextView) findViewById(R.id.life_detail_top_state_reward);
        mMovetoTop = (IMLinearLayout) findViewById(R.id.life_detail_move_to_top);
        mIntelligentPushReward = (IMTextView) findViewById(R.id.life_detail_intelligent_state_reward);
        mIntelligentPush = (IMLinearLayout) findViewById(R.id.life_detail_intelligent_push);
        mFirstPush = (IMRelativeLayout) findViewById(R.id.life_detail_first_push);        
        mFirstPushArrow = (IMImageView) findViewById(R.id.life_detail_first_push_arrow);        
        mRefresh = (IMButton) findViewById(R.id.life_detail_manual_refresh_bt);
        mCancelFirstPush = (IMButton) findViewById(R.id.life_cancel_detail_first_push);
        mOrderRefresh = (IMRelativeLayout) findViewById(R.id.life_detail_order_refresh);
        mCancelOrderRefresh = (IMButton) findViewById(R.id.life_detail_cancel_order_bt);
        mOrderRefreshArrow = (IMImageView) findViewById(R.id.life_detail_order_refresh_arrow);
        mShare = (IMRelativeLayout)findViewById(R.id.life_detail_share);
        mHelpNum = (IMRelativeLayout)findViewById(R.id.help_phone_number);
        mHelpCall = (IMTextView)findViewById(R.id.help_phone_number_call);
        if(m_Phone_Flag){
        	mHelpNum.setVisibility(View.VISIBLE);
        	mHelpCall.setText(vo.phone);
        }
        // vipPost 0 hides both the priority push and scheduled refresh rows; any other value shows
        // them.
        if(0 == vo.vipPost){
        	mFirstPush.setVisibility(View.GONE);
        	mOrderRefresh.setVisibility(View.GONE);
        }else{
        	mFirstPush.setVisibility(View.VISIBLE);
        	mOrderRefresh.setVisibility(View.VISIBLE);
        }
        // With priority push off, the row is tappable and shows an arrow; otherwise the row is
        // disabled and only the cancel button takes taps.
        if(0==m_FirstPush_State){
        	mCancelFirstPush.setVisibility(View.GONE);
        	mFirstPushArrow.setVisibility(View.VISIBLE);
        	mFirstPush.setClickable(true);
        }else{
        	mCancelFirstPush.setVisibility(View.VISIBLE);
        	mFirstPushArrow.setVisibility(View.GONE);
        	mFirstPush.setClickable(false);
        }
        // Cancel shows only when a refresh is scheduled and priority push is not 1: order 1 with
        // priority 0 shows cancel, while order 1 with priority 1 shows the idle, tappable row.
        if(0!=m_OrderRefresh_State&&1!=m_FirstPush_State){
        	mCancelOrderRefresh.setVisibility(View.VISIBLE);
        	mOrderRefreshArrow.setVisibility(View.GONE);
        	mOrderRefresh.setClickable(false);
        }else{
        	mCancelOrderRefresh.setVisibility(View.GONE);
        	mOrderRefreshArrow.setVisibility(View.VISIBLE);
        	mOrderRefresh.setClickable(true);
        }
    }
    /**
     * 添加监听器
     */
    public void addListenner() {
        // This activity is the single click listener and onClick dispatches by view id, so a view
        // registered here acts only if onClick has a case for its id.
        mAccurateReward.setOnClickListener(this);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        mTitle.setOnClickListener(this);
        mAccuratePush.setOnClickListener(this);
        mMovetoTop.setOnClickListener(this);
        mIntelligentPush.setOnClickListener(this);
        mFirstPush.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mOrderRefresh.setOnClickListener(this);
        mCancelOrderRefresh.setOnClickListener(this);
        mShare.setOnClickListener(this); 
        mCancelFirstPush.setOnClickListener(this);
        mFirstPushArrow.setOnClickListener(this);
        mHelpCall.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.life_detail_tv: //查看详情页
        	Logger.trace("sh_button_detail_post");
            startView(vo);
            break;
        // The second argument picks the promotion page the delegate opens: "1" for accurate push,
        // "3" for top, "2" for intelligent push.
        case R.id.life_detail_accurate_push:
            businessProductDelegate.startWebPage(bvo, "1");
            break;
        case R.id.life_detail_move_to_top:
            businessProductDelegate.startWebPage(bvo, "3");
            break;
        case R.id.life_detail_intelligent_push:
            businessProductDelegate.startWebPage(bvo, "2");
            break;
        // The row and its cancel button both go to priorityHandler, which chooses setup or
        // cancellation from m_FirstPush_State rather than from the view tapped.
        case R.id.life_detail_first_push: //优先推送
            priorityHandler(vo);
            break;
        case R.id.life_cancel_detail_first_push: //优先推送
            priorityHandler(vo);
            break;
        case R.id.life_detail_manual_refresh_bt://手动刷新
        	Logger.trace("sh_button_refresh_post");
        	// Saved before the refresh starts so the auto-refresh purchase screen, reached through
        	// later replies, can receive the post URL.
        	mCurrentSelectPostUrl = vo.postUrl;
            startRefresh(vo);
            break;
        case R.id.life_detail_order_refresh: //预约刷新
        	orderHandler(vo);
            break;
        case R.id.life_detail_cancel_order_bt: //取消预约刷新
            // The outcome arrives as delete_upload_yuyue_action and resets the row only when that
            // reply is not code 800001.
            mProxy.deleteYuyueRefresh(vo.postId);
            break;
        case R.id.life_detail_share: // 分享
        	Logger.trace("sh_button_share_post");
        	startShareVO(vo);
            break;
        case R.id.help_phone_number_call: // 呼叫电话
            showHelpCallDialog();
            break;
        }
    }

	/**
     * 返回结果处理
     * @param entity
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        // Every reply clears the busy indicator first, ending the wait begun by startRefresh, the
        // delete confirmation or handleRefreshCondition.
        setOnBusy(false);
        String str = entity.getAction();
        int errorcode = entity.getErrorCode();
        // A Map payload carries the deleted post under "vo" and a message under "result". The post
        // is returned to the caller under "delete_post" with RESULT_OK before the screen closes;
        // any other payload is shown as text.
        if ("delete_post".equals(str)) {
             Object ob = entity.getData();
           if(ob instanceof Map){
            HashMap<String, Object> map = (HashMap<String, Object>) ob;
            LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo)map.get("vo");
            String res =  map.get("result").toString();
            Crouton.makeText(this, res, Style.INFO).show();
            Intent intent = new Intent();
            intent.putExtra("delete_post", vo);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
           }else{
               Crouton.makeText(this, entity.getData().toString(), Style.INFO).show();
           }
        }
        else if ("IMMEDIATELY_REFRESH_INIT_ACTION".equals(str)) {
            // Reply to a VIP immediate-refresh request; the data map must contain type and tips,
            // and infoid and price for the confirm path.
            if (entity.getErrorCode() == 0) {
                Map<String, String> data = (Map<String, String>)entity.getData();
                // Type "2" only shows the tips. Every other type asks for confirmation, and type
                // "5" relabels the confirm button as recharge.
                if (data.get("type").equals("2")) {
                    Crouton.makeText(this, data.get("tips"), Style.INFO).show(); // type=2时，只显示
                } else {
                    String confirmStr = getIMResources().getString(R.string.ok);
                    if (data.get("type").equals("5")) {
                        confirmStr = getIMResources().getString(R.string.recharge);
                    }
                    IMAlert.initializeAlert(this, data.get("tips"), null,confirmStr,
                            getResources().getString(R.string.cancel),null,
                            new IMAlertClickListener(true, data) {
                                @Override
                                protected void alertClick(View view, int which, Object data) {
                                    super.alertClick(view, which, data);
                                    Map<String,String> map = (Map<String,String>)data;
                                    // Type "5" starts a recharge for the quoted price, which must
                                    // parse as a float. Other types confirm the refresh, which is
                                    // answered by IMMEDIATELY_REFRESH_CONFIRM_ACTION.
                                    if (map.get("type").equals("5")) {
                                        recharge(Float.valueOf(map.get("price")));
                                    } else {
                                        mProxy.immediatelyRefreshConfirm(map.get("infoid"), map.get("price"));
                                    }
                                }
                            }
                            );
                }
            }
            else {
                Crouton.makeText(this, entity.getData().toString(), Style.INFO).show();
            }
        }  else if ("GET_REFRESH_CONDITION_FAIL".equals(str)) {
            setOnBusy(false);
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        }
        else if ("GET_REFRESH_CONDITION_RESULT".equals(str)) { // 获取刷新详情和判断接口
            // The reply to getRefreshCondition from startRefresh for non-VIP posts;
            // handleRefreshCondition stores its fields and picks the next step.
            handleRefreshCondition(entity);
        } else if ("refresh_post".equals(str)) {//手动刷新,如果是收费版,则刷新之前,需要判断它能不能刷新
            // mRefreshStatus still holds the code from the preceding refresh-condition reply, so 0
            // is traced as a free refresh and anything else as a paid refresh, tagged by industry.
            User user = User.getInstance();
            int industryid = user.getIndustryID();
            String industryStr = getTraceIndustryStr(industryid);
            if (mRefreshStatus == 0) {
                Logger.trace("common_user_free_refresh", industryStr);
            } else {
                Logger.trace("common_user_now_refresh", industryStr);
            }
            Crouton.makeText(this, entity.getData().toString(), Style.INFO).show();
        } else if ("GET_BUSINESS_TEXT_SUCCESS".equals(str)) {
            // Non-map or null data is ignored, so the labels keep their layout text.
            if (entity.getData() != null && entity.getData() instanceof HashMap<?,?>) {
                Log.d("life_detail", "动态文案");
                updateBusinessText((HashMap<String, String>)entity.getData());
            }
        } else if ("load_priority_end_time_action".equals(str)) {
            // Reply to loadPriorityEndTime. Without an endDay no dialog appears and priority push
            // stays on; with one, confirming passes the infoId to deletePriority.
            Bundle bundle = (Bundle)entity.getData();
            if (bundle != null && bundle.getString("endDay") != null) {
                String mtime = TimeUtils.formatDateFromeString(bundle.getString("endDay"));
                String showStr = "此条帖子优先推送结束时间："+mtime+"确定要关闭优先推送吗？";
                IMAlert.initializeAlert(this, showStr, null,getResources().getString(R.string.ok),
                        getResources().getString(R.string.cancel),null, new IMAlertClickListener(true, bundle.getString("infoId")) {
                    @Override
                    protected void alertClick(View view, int which, Object data) {
                        super.alertClick(view, which, data);
                        if (data instanceof String) {
                            mProxy.deletePriority((String)data);// 删除优先推送
                        }
                    }
                });
            }
        } else if ("delete_priority_action".equals(str)) {
            if (entity.getData() != null) {
                Crouton.makeText(this, entity.getData().toString(), Style.INFO).show();
            }
            // Same idle state that initView draws for state 0, so a later tap on the row opens
            // setup again.
            if(entity.getErrorCode()!=800001){//取消优先推送成功的情况下,不论何种情况均显示前状态
            	mCancelFirstPush.setVisibility(View.GONE);
            	mFirstPushArrow.setVisibility(View.VISIBLE);
            	mFirstPush.setClickable(true);
            	m_FirstPush_State = 0;
            }
        }  else if ("IMMEDIATELY_REFRESH_CONFIRM_ACTION".equals(str)) {
            if (entity.getErrorCode() == 0) {
                Map<String,String> data = (Map<String,String>)entity.getData();
                // code must parse as an integer. Below zero is failure, shown with the server's
                // msg when present and a generic text otherwise; zero or above counts as success.
                int mcode = Integer.valueOf(data.get("code"));
                if (mcode < 0) {
                    String msg = data.get("msg");
                    if (StringUtils.isNullOrEmpty(msg)) {
                        Crouton.makeText(this,getIMResources().getString(R.string.car_management_refresh_fail), Style.INFO).show();
                    } else {
                        Crouton.makeText(this, msg, Style.INFO).show();
                    }
                } else {
                    Crouton.makeText(this,getIMResources().getString(R.string.car_info_refresh_success), Style.INFO).show();
                }
            } else {
                Crouton.makeText(this,getIMResources().getString(R.string.car_management_refresh_fail), Style.INFO).show();
            }
        } else if ("GET_AUTOREFRESH_CONDITION_SUCCESS".equals(str)) { //是否自动刷新数据
            setOnBusy(false);
            RefreshRechargeInfo entitydata = (RefreshRechargeInfo)entity.getData();
            ArrayList<AutoRefreshRechargeInfo> entitylist = entitydata.getAutoRefreshRechargeInfoList();
            // Only the list's first entry decides the branch, so the list must hold at least one
            // item. Status "1" offers a refresh or a recharge according to mRefreshStatus;
            // anything else offers the purchase screen.
            if (entitylist.get(0).getAutoRefreshStatus().equals("1")) { //弹出框
                IMAlert.initializeAlert(this, getResources().getString(R.string.recommond_buy_refresh), null
                        ,getResources().getString(R.string.ok),getResources().getString(R.string.cancel),null,
                        new IMAlertClickListener(true, mInfoId) {
                            @Override
                            protected void alertClick(View view, int which, Object data) {
                                super.alertClick(view, which, data);
                                // Codes 0 and 1 get a second confirmation that refreshes the post
                                // by mInfoId; code 2 gets a recharge prompt with
                                // mRefreshStatusInfoStr as its text.
                                if (mRefreshStatus == 1 || mRefreshStatus == 0) { //手动刷新
                                    IMAlert.initializeAlert(LifeDetailActivity.this, mRefreshStatusInfoStr,
                                            null,getResources().getString(R.string.ok),getResources().getString(R.string.cancel),null,
                                            new IMAlertClickListener(true, mInfoId) {
                                                @Override
                                                protected void alertClick(View view, int which, Object data) {
                                                    mProxy.refreshPost((String)data);
                                                }
                                            }
                                            );
                                } else if (mRefreshStatus == 2) { //充值
                                    IMAlert.initializeAlert(LifeDetailActivity.this, mRefreshStatusInfoStr, null
                                            ,getResources().getString(R.string.recharge),getResources().getString(R.string.cancel),null,
                                            new IMAlertClickListener(true, mInfoId) {
                                                @Override
                                                protected void alertClick(View view, int which, Object data) {
                                                    // This path recharges a fixed total of 50, while the
                                                    // immediate-refresh path uses the quoted price.
                                                    recharge(50);
                                                }
                                            });
                                }
                            }
                        });
            } else {
                String title = getResources().getString(R.string.no_freefresh_title);
                String comfirm = getResources().getString(R.string.ok);
                String cancel = getResources().getString(R.string.cancel);
                IMAlert.initializeAlert(this,title,null,comfirm,cancel,null,
                        new IMAlertClickListener(true,entitydata) {
                            @Override
                            protected void alertClick(View view, int which, Object data) {
                                super.alertClick(view, which, data);
                                // The RefreshRechargeInfo given to the listener comes back here
                                // and supplies the list and prices for the purchase screen.
                                startAutoRefreshRechargeActivity((RefreshRechargeInfo)data);
                            }
                        });
            }
        } else if ("action_get_share_info".equals(str)) {
            ShareInfo shareInfo = (ShareInfo)entity.getData();
            ShareFragment shareFragment = new ShareFragment();
            // Reply to startShareVO; the share sheet opens with the server's share info.
            shareFragment.open(getSupportFragmentManager(), shareInfo);
            }else if(entity.getAction().equals("delete_upload_yuyue_action")){
            	// 800001 is treated as failure and leaves the scheduled refresh shown as set.
            	// Otherwise the server message is shown and the row returns to idle with state 0.
            	if(entity.getErrorCode()==800001){
                	Crouton.makeText(this,"取消预约失败", Style.INFO).show();
                }else{
	                Crouton.makeText(this, entity.getData().toString(), Style.INFO).show();
	                mCancelOrderRefresh.setVisibility(View.GONE);
	            	mOrderRefreshArrow.setVisibility(View.VISIBLE);
	            	mOrderRefresh.setClickable(true);
	            	m_OrderRefresh_State = 0;
                }
        }
    }
    
    private void updateBusinessText(HashMap<String, String> map) {
        // A missing or empty value leaves the label's current text, so a map holding only "zd"
        // updates just the top-push label.
        if (!StringUtils.isNullOrEmpty(map.get("jz"))) { // 精准
            mAccurateReward.setText(map.get("jz"));
        }
        if (!StringUtils.isNullOrEmpty(map.get("zd"))) { // 置顶
            mMovetoTopReward.setText(map.get("zd"));
        }
        if (!StringUtils.isNullOrEmpty(map.get("zn"))) { // 智能
            mIntelligentPushReward.setText(map.get("zn"));
        }
    }

	private void startRefresh(LifeInfoManagerListItemVo vo){
		// vipPost 1 uses the immediate-refresh flow answered by IMMEDIATELY_REFRESH_INIT_ACTION.
		// All other posts check refresh conditions first, answered by GET_REFRESH_CONDITION_RESULT
		// or GET_REFRESH_CONDITION_FAIL, and only that path marks the screen busy.
		if (vo.vipPost == 1) {
			mProxy.getImmediatelyRefreshInit(vo);// 立即刷新
		} else {
			setOnBusy(true);
			mProxy.getRefreshCondition(vo);// 刷新
		}
	}
	
    /**
     * 跳转到详情页
     * @param vo
     */
    private void startView(LifeInfoManagerListItemVo vo) {
        // Opens the post's web page, titled with the common info-detail string.
        Intent intent = new Intent(this, InfomationDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GET_POST_URL", vo.postUrl);
        bundle.putString("GET_TITLE", getString(R.string.common_info_detail));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 点击分享
     * @param vo
     */
    private void startShareVO(LifeInfoManagerListItemVo vo) {
        // The id is sent as a string; the reply action_get_share_info opens the share sheet in
        // onResponse.
        mProxy.getShareInfo(String.valueOf(vo.postId));
    }
    /**
     * 显示删除对话框
     */
    private void startDelete(final LifeInfoManagerListItemVo vo) {
        // On OK, requests deletion and marks the screen busy until the delete_post reply arrives.
        IMAlert dialog = new IMAlert.Builder(this).setEditable(false).setTitle(R.string.life_delete_tip)
                .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        mProxy.startDeletePost(vo);
                        setOnBusy(true);
                    }
                }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                    }
                }).create();
        dialog.show();
    }
    
    /**
     * 优先推送点击事件处理
     * @param Vo
     */
    private void priorityHandler(LifeInfoManagerListItemVo Vo){
    	// State 0 opens the setup screen for a result under PRIORITY_REQCODE. Any other state
    	// fetches the end time, which leads to the cancel confirmation in onResponse.
    	if(m_FirstPush_State==0){
    		Intent intent = new Intent(LifeDetailActivity.this,PriorityCreateActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putLong("postId", Vo.postId);
    		intent.putExtras(bundle);
    		startActivityForResult(intent, PRIORITY_REQCODE);
    	}else{
    		mProxy.loadPriorityEndTime(Vo.postId);
    	}
    }
    
    /**
     * 预约刷新点击事件处理
     * @param Vo
     */
    private void orderHandler(LifeInfoManagerListItemVo Vo){
    	 // With priority push on the row is shown idle, so it opens the setup screen; otherwise
    	 // values other than 0 and 1 do nothing.
    	 if(m_OrderRefresh_State==0||1==m_FirstPush_State){
         	// For example, order 1 with priority 1 lands here, while order 1 with priority 0 goes
         	// to cancellation below.
         	Intent intent = new Intent(LifeDetailActivity.this,YuyueRefreshActivity.class);
         	Bundle bundle = new Bundle();
         	bundle.putLong("postId", Vo.postId);
         	intent.putExtras(bundle);
         	startActivityForResult(intent, ORDER_REQCODE);
         }else if(m_OrderRefresh_State==1){
				// Same request as the cancel button, answered by delete_upload_yuyue_action.
				mProxy.deleteYuyueRefresh(Vo.postId);
         }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // A successful setup turns priority on and also puts scheduled refresh back to 0 with its
        // row idle, matching initView, which shows no scheduled refresh while priority is 1. Other
        // result codes change nothing.
        case PRIORITY_REQCODE:
            if (resultCode == Activity.RESULT_OK) {
                mCancelFirstPush.setVisibility(View.VISIBLE);
                mFirstPushArrow.setVisibility(View.GONE);
                mFirstPush.setClickable(false);
                m_FirstPush_State = 1;
                m_OrderRefresh_State = 0;
                mCancelOrderRefresh.setVisibility(View.GONE);
                mOrderRefreshArrow.setVisibility(View.VISIBLE);
                mOrderRefresh.setClickable(true);
            }
            break;

        case ORDER_REQCODE:
            // A scheduled refresh is recorded only while priority push is off; with priority on,
            // the row stays idle as initView would draw it.
            if (resultCode == Activity.RESULT_OK && m_FirstPush_State==0) {
                mCancelOrderRefresh.setVisibility(View.VISIBLE);
                mOrderRefreshArrow.setVisibility(View.GONE);
                mOrderRefresh.setClickable(false);
                m_OrderRefresh_State = 1;
            }
            break;
        }
    }
    
    public void showHelpCallDialog() {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        // The title and the number dialed both come from the help text view, which initView filled
        // from the post's phone.
        builder.setTitle(mHelpCall.getText());
        builder.setEditable(false);
        builder.setPositiveButton("呼叫", new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View view, int which) {
				AndroidUtil.call(mHelpCall.getText().toString(), LifeDetailActivity.this);
			}
		});
        builder.setNegativeButton(getString(R.string.cancel),new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View view, int which) {
            }
        });
        IMAlert imAlert = builder.create();
        imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back key event closes the dialog, so held-key repeats are
                // ignored; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // 按后退关闭对话框
                    dialog.dismiss();
                }
                return false;
            }
        });
        imAlert.show();
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
    	Logger.trace("sh_button_delete_post");
        // On OK, requests deletion of this post and shows busy. The delete_post reply then returns
        // the post to the caller and closes the screen.
        IMAlert alert = new IMAlert.Builder(this).setEditable(false).setTitle(R.string.house_detail_delete_alert)
        .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View view, int which) {
                mProxy.startDeletePost(vo);
                setOnBusy(true);
            }
        }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View view, int which) {
            }
        }).create();
        alert.show();
    }
    
    protected Resources getIMResources() {
        // Resource lookup used for the refresh and recharge strings in onResponse.
        return getResources();
    }
    
    /**
     * 充值
     */
    private void recharge(float total) {
        // Builds a balance recharge order for total, enables editing of the amount on the payment
        // singleton and starts the recharge; the outcome is reported to callback.
        CommonPayProxy proxy = new CommonPayProxy(getProxyCallbackHandler(), this);
        Order order = proxy.generateOrder(null, "充值", "余额充值", total);
        Pay58.getInstance().setRechargeEditable(true);
        Pay58.getInstance().pay58Recharge(this, order, callback);
    }
    
    private String getTraceIndustryStr(int industryid) {
        String industryStr = null;
        // Ids 0 to 3 map to trace tags; any other id returns null, and that null is passed to the
        // trace unchanged.
        switch (industryid) {
        case 0:
            industryStr = "house";
            break;
        case 1:
            industryStr = "car";
            break;
        case 2:
            industryStr = "life";
            break;
        case 3:
            industryStr = "other";
            break;
        default:
            break;
        }
        return industryStr;
    }
    
    /**
     *  不能刷新,可以刷新，但不够
     * @param entity
     */
    private void handleRefreshCondition(ProxyEntity entity) {
        // The data must hold infoid, code and msg, and code must parse as an integer. All three
        // are stored before the switch so the later dialogs, the purchase screen and the
        // refresh_post trace can read them.
        HashMap<String, String> map = (HashMap<String, String>)entity.getData();
        String infoid = map.get("infoid");
        mInfoId = infoid;
        int code = Integer.valueOf(map.get("code"));
        String msg = map.get("msg");
        mRefreshStatus = code;
        mRefreshStatusInfoStr = msg;
        // Code 0 asks for confirmation and then refreshes directly. Codes 1 and 2 keep the screen
        // busy while auto-refresh info is queried, which is answered by
        // GET_AUTOREFRESH_CONDITION_SUCCESS. Other codes only store the fields.
        switch (code) {
        case 0:
            setOnBusy(false);
            IMAlert.initializeAlert(this, msg
                    , null,getResources().getString(R.string.ok),getResources().getString(R.string.cancel),null,
                    new IMAlertClickListener(true, infoid) {
                @Override
                protected void alertClick(View view, int which, Object data) {
                    super.alertClick(view, which, data);
                    if (data instanceof String) {
                        mProxy.refreshPost((String)data);
                    }
                }
            }
            );
            break;
        case 1:
        case 2:
            setOnBusy(true);
            mAutoRefreshRechargeQueryProxy.getAutoRechargeInfo(infoid);
            break;
        }
    }
    
    /**
     * 进入AutoRefreshRechargeActivity Activity
     */
    private void startAutoRefreshRechargeActivity(RefreshRechargeInfo info) {
        // Passes the whole auto-refresh list, the unit price, the post id from the last refresh
        // condition and the URL saved at the manual-refresh tap; immediarefreshprice and nowprice
        // both carry the refresh price.
        Intent autoRefreshRechargeActivity = new Intent();
        autoRefreshRechargeActivity.setClass(this, AutoRefreshRechargeActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<AutoRefreshRechargeInfo> autorefreshinfo = info.getAutoRefreshRechargeInfoList();
        bundle.putParcelableArrayList("autorefreshrechargeinfo", autorefreshinfo);
        autoRefreshRechargeActivity.putExtras(bundle);
        autoRefreshRechargeActivity.putExtra("immediarefreshprice", info.getRefreshPrice());
        autoRefreshRechargeActivity.putExtra("infoid", mInfoId);
		autoRefreshRechargeActivity.putExtra("posturl", mCurrentSelectPostUrl);
        autoRefreshRechargeActivity.putExtra("unitprice", info.getUnitPrice());
        autoRefreshRechargeActivity.putExtra("nowprice", info.getRefreshPrice());
        startActivity(autoRefreshRechargeActivity);
    }
}
