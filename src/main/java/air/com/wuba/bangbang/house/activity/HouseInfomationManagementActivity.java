/*
 * Shows a list of posts with pull-to-refresh and runs per-post actions: view, share, delete, edit,
 * promotion pages and refresh. Each action goes through an asynchronous proxy, and each result
 * comes back to onResponse keyed by an action string. Tapping an item option stores that post in
 * mPostInfo, and later callbacks and alerts read it, so the option click has to come before any
 * response that depends on it. Refresh is a chain: a condition query stores a status code and
 * message, and codes 1 and 2 then ask for auto-refresh data. That answer leads to an immediate
 * refresh, a recharge, or the auto-refresh settings screen.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;
import air.com.wuba.bangbang.common.proxy.AutoRefreshRechargeQueryProxy;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.AutoRefreshRechargeActivity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;
import air.com.wuba.bangbang.house.adapter.HousePostAdapter;
import air.com.wuba.bangbang.house.proxy.HouseDetailProxy;
import air.com.wuba.bangbang.house.proxy.HouseInfomationManagementActivityProxy;
import air.com.wuba.bangbang.post.PostProxy;
import air.com.wuba.bangbang.post.model.PostUser;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;
import air.com.wuba.bangbang.template.model.TemplateModifyInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own head-bar back and right-button listener, its own item-click listener and an
 * empty IMAlert click listener.
 */
public class HouseInfomationManagementActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, IMAlert.IOnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "HouseInfoMgeAv";

    private IMHeadBar mHeadBar;

    private PullToRefreshListView mInfomationList;

    private HousePostAdapter mListAdapter;

    /**
     * The post most recently picked through an item option. It starts as an empty PostInfo, so
     * code that reads its id or URL before any option click gets the values of that empty object.
     */
    private PostInfo mPostInfo;

    private HouseInfomationManagementActivityProxy mProxy;

    private HouseDetailProxy mModifyProxy;

    private BusinessProductDelegate businessProductDelegate;

    private IMLoadingDialog dialog;

    private Context mContext;

    /**
     * Holds the list from the last GET_POST_RESULT. removePostFromList and setControlPanelVisible
     * walk it by index, and loaded-more pages are handed only to the adapter, not added here.
     */
    private ArrayList<PostInfo> mPostInfoArray;

    private IMLinearLayout other_ll_noinfo_tip;

    /**
     * Code from the last refresh-condition answer: 0, 1 or 2 pick different dialogs and trace tags
     * later. It keeps its value until the next condition answer, so REFRESH_POST_SUCCESS traces by
     * whatever code came last.
     */
    private int mRefreshStatus;

    /**
     * Message text from the same condition answer, reused as the title of the second-step refresh
     * or recharge alert.
     */
    private String mRefreshStatusInfoStr;

    private AutoRefreshRechargeQueryProxy mAutoRefreshRechargeQueryProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_infomation_management);
        mContext = this;
        // init runs before the proxies are created, so nothing in init may touch mProxy,
        // mModifyProxy or mAutoRefreshRechargeQueryProxy.
        init();
        // All three proxies post to the same callback handler, so their results all arrive in
        // onResponse and are told apart only by action name.
        mProxy = new HouseInfomationManagementActivityProxy(getProxyCallbackHandler());
        mModifyProxy = new HouseDetailProxy(getProxyCallbackHandler(), this);
        mAutoRefreshRechargeQueryProxy = new AutoRefreshRechargeQueryProxy(getProxyCallbackHandler(), this);
        dialog = new IMLoadingDialog.Builder(this).setCancelable(false).setText("").create();
        // Sets the busy state right away; it is cleared only by GET_POST_RESULT or GET_POST_ERROR.
        showLoading(getString(R.string.loading_tip));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole list on every resume, including the first one after onCreate and each
        // return from the edit or view screens, so changes made elsewhere show up.
        if (mProxy != null) {
            mProxy.getListData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
        if (mModifyProxy != null) {
            mModifyProxy.destroy();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.my_infomation_head_bar);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);

        other_ll_noinfo_tip = (IMLinearLayout) findViewById(R.id.house_other_ll_noinfo_tip);

        mInfomationList = (PullToRefreshListView) findViewById(R.id.house_my_infomation_list);
        mPostInfoArray = new ArrayList<PostInfo>();
        mListAdapter = new HousePostAdapter(this);
        // Option buttons inside each row report to onItemOptionClickListener, which reads the row
        // data from the view tag.
        mListAdapter.setOptionItemClickListener(onItemOptionClickListener);
        mInfomationList.setAdapter(mListAdapter);
        // BOTH turns on pull-down and pull-up; RefreshListener tells them apart by which end is
        // showing.
        mInfomationList.setMode(PullToRefreshBase.Mode.BOTH);
        mInfomationList.setOnRefreshListener(new RefreshListener());

        mPostInfo = new PostInfo();
        businessProductDelegate = new BusinessProductDelegate(HouseInfomationManagementActivity.this);
        // The delegate answers asynchronously. The answer is attached to whatever mPostInfo holds
        // when it arrives, which may be a different post if another option was tapped meanwhile.
        businessProductDelegate.setStateCallBack(new BusinessProductDelegate.BusVoRequester() {
            @Override
            public void onData(BusinessProductDelegateVo vo) {
                mPostInfo.setBusinessProductDelegateVo(vo);
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 启动自动刷新设置页面
     */
    private void startAutoRefreshRechargeActivity(RefreshRechargeInfo info) {

        Intent autoRefreshRechargeActivity = new Intent();

        autoRefreshRechargeActivity.setClass(getApplicationContext(), AutoRefreshRechargeActivity.class);

        Bundle bundle = new Bundle();

        //当前连接服务器得到的 自动刷新数据信息
        ArrayList<AutoRefreshRechargeInfo> autorefreshinfo = info.getAutoRefreshRechargeInfoList();
        bundle.putParcelableArrayList("autorefreshrechargeinfo", autorefreshinfo);

        autoRefreshRechargeActivity.putExtras(bundle);

        //当前 立即刷新 所花的费用
        autoRefreshRechargeActivity.putExtra("immediarefreshprice", info.getRefreshPrice());

        //当前刷新的 infoid
        autoRefreshRechargeActivity.putExtra("infoid", mPostInfo.getPostId());

        //当前刷新的 信息地址
        autoRefreshRechargeActivity.putExtra("posturl", mPostInfo.getPostUrl());

        //当前 条 每次刷新费用
        autoRefreshRechargeActivity.putExtra("unitprice", info.getUnitPrice());

        autoRefreshRechargeActivity.putExtra("nowprice", info.getRefreshPrice());

        startActivity(autoRefreshRechargeActivity);
    }

    /**
     * Turns the user's industry id into a trace tag: for example 1 gives "car" and 3 gives
     * "other". Any id outside 0 to 3 returns null, and that null is passed on to Logger.trace.
     */
    private String getTraceIndustryStr(int industryID) {
        String traceIndustryStr = null;
        switch (industryID) {
            case 0:
                traceIndustryStr = "house";
                break;
            case 1:
                traceIndustryStr = "car";
                break;
            case 2:
                traceIndustryStr = "life";
                break;
            case 3:
                traceIndustryStr = "other";
                break;
            default:
                break;
        }
        return traceIndustryStr;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Branches on the action string. Several branches cast entity.getData() to the type that
        // the matching proxy call puts there, so the name and the data type have to stay paired.
        String action = entity.getAction();

        if (action.equals("GET_POST_RESULT")) {
            // Replaces the whole list with the result. An empty or null result shows the no-info
            // tip but does not clear the adapter, so rows from an earlier load stay on screen.
            mPostInfoArray = (ArrayList<PostInfo>) entity.getData();

            if (mPostInfoArray != null && mPostInfoArray.size() > 0) {
                other_ll_noinfo_tip.setVisibility(IMLinearLayout.GONE);
                mListAdapter.setData(mPostInfoArray);
                mListAdapter.notifyDataSetChanged();
            } else {
                other_ll_noinfo_tip.setVisibility(IMLinearLayout.VISIBLE);
            }

            // Ends the pull animation and the initial busy state whether the list was empty or
            // not.
            mInfomationList.onRefreshComplete();
            cancelLoading();

        } else if (action.equals("LOAD_MORE_POST_RESULT")) {
            // A load-more page is appended to the adapter only. An empty page just ends the
            // pull-up animation.
            ArrayList<PostInfo> appendArray = (ArrayList<PostInfo>) entity.getData();
            if (appendArray != null && appendArray.size() > 0) {
                mListAdapter.appendData(appendArray);
                mListAdapter.notifyDataSetChanged();
            }
            // No cancelLoading here, because load-more is only started from a pull gesture after
            // the first load has already cleared the busy state.
            mInfomationList.onRefreshComplete();

        } else if (action.equals("GET_POST_ERROR")) {
            cancelLoading();
            Crouton.makeText(this, getText(R.string.house_net_is_bad_and_retry), Style.ALERT).show();
            mInfomationList.onRefreshComplete();

        } else if (action.equals("REFRESH_POST_SUCCESS")) {

            //添加 统计
            User uer = User.getInstance();
            int industryid = uer.getIndustryID();
            String tag = getTraceIndustryStr(industryid);
            // Code 0 counts as a free refresh. Any other stored code, 1 or 2, is traced as an
            // immediate refresh.
            if (mRefreshStatus == 0) {
                Logger.trace("common_user_free_refresh", tag);

            } else {
                Logger.trace("common_user_now_refresh", tag);
            }

            Crouton.makeText(this, entity.getData().toString(), Style.CONFIRM).show();

        } else if (action.equals("REFRESH_POST_ERROR")) {
            Crouton.makeText(this, getText(R.string.house_net_is_bad_and_retry), Style.ALERT).show();

        } else if (action.equals("DELETE_POST_SUCCESS")) {


            // Delete results carry both the deleted post id and the server's message, so the toast
            // and the list removal use the same answer.
            HouseInfomationManagementActivityProxy.DeleteObject deletePost = (HouseInfomationManagementActivityProxy.DeleteObject) entity.getData();

            String deletePostId = deletePost.getPostID();
            String description = deletePost.getDescription();

            Crouton.makeText(this, description, Style.CONFIRM).show();

            // Removes only the first post with a matching id from mPostInfoArray.
            removePostFromList(deletePostId);

        } else if (action.equals("DELETE_POST_ERROR")) {
            Crouton.makeText(this, getText(R.string.house_net_is_bad_and_retry), Style.ALERT).show();


        } else if (action.equals("GET_REFRESH_CONDITION_RESULT")) {
            // Parses the condition map and stores mRefreshStatus and mRefreshStatusInfoStr before
            // any of the alerts below read them.
            handleRefreshCondition(entity);

        } else if (action.equals("GET_REFRESH_CONDITION_FAIL")) {
            setOnBusy(false);
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        } else if (action.equals("GET_MODIFY_INFO_SUCCESS")) {
            // The busy state is cleared even if the data is not a TemplateModifyInfo; in that case
            // nothing else happens.
            if (entity.getData() instanceof TemplateModifyInfo) {
                checkModify((TemplateModifyInfo) entity.getData());
            }
            setOnBusy(false);
        } else if (action.equals("GET_MODIFY_INFO_FAIL")) {
            Crouton.makeText(HouseInfomationManagementActivity.this, getResources().getString(R.string.house_net_is_bad), Style.ALERT).show();
            setOnBusy(false);
        } else if (action.equals("GET_AUTOREFRESH_CONDITION_SUCCESS")) {

            setOnBusy(false);
            // Assumes the list holds at least one entry; only the first entry's status is checked.
            RefreshRechargeInfo refreshrechargeinfo = (RefreshRechargeInfo) entity.getData();
            ArrayList<AutoRefreshRechargeInfo> autorefreshrechargeinfo = refreshrechargeinfo.getAutoRefreshRechargeInfoList();

            Log.d(TAG, "onResponse" + " autorefreshstatus = " + autorefreshrechargeinfo.get(0).getAutoRefreshStatus());

            // Status "1" leads to a prompt that then offers an immediate refresh or a recharge.
            // Any other status offers the auto-refresh settings screen, carrying the whole
            // recharge info as the alert's data.
            if (autorefreshrechargeinfo.get(0).getAutoRefreshStatus().equals("1")) {

                IMAlert.initializeAlert(HouseInfomationManagementActivity.this, getResources().getString(R.string.recommond_buy_refresh), null,
                        getResources().getString(R.string.ok), getResources().getString(R.string.cancel), null, new IMAlertClickListener(true, mPostInfo.getPostId()) {
                            @Override
                            protected void alertClick(View view, int which, Object data) {
                                super.alertClick(view, which, data);

                                // Chooses the second dialog from the stored condition code. Codes
                                // 0 and 1 confirm a refresh of the captured post id; code 2 offers
                                // a recharge. Any other code shows nothing.
                                if (mRefreshStatus == 1 || mRefreshStatus == 0) {

                                    IMAlert.initializeAlert(mContext, mRefreshStatusInfoStr, null,
                                            getResources().getString(R.string.ok), getResources().getString(R.string.cancel), null, new IMAlertClickListener(true, mPostInfo.getPostId()) {
                                                @Override
                                                protected void alertClick(View view, int which, Object data) {
                                                    // The data here is the post id bound into this
                                                    // listener, cast straight to String.
                                                    mProxy.refreshPost((String) data);
                                                }
                                            });

                                } else if (mRefreshStatus == 2) {
                                    IMAlert.initializeAlert(mContext, mRefreshStatusInfoStr, null,
                                            getResources().getString(R.string.recharge), getResources().getString(R.string.cancel), null, new IMAlertClickListener(true, mPostInfo.getPostId()) {
                                                @Override
                                                protected void alertClick(View view, int which, Object data) {
                                                    recharge();
                                                }
                                            });
                                }
                            }
                        }
                );
            } else {
                //弹出 自动刷新设置界面

                String title = getResources().getString(R.string.no_freefresh_title);
                String comfirm = getResources().getString(R.string.ok);
                String cancel = getResources().getString(R.string.cancel);

                IMAlert.initializeAlert(HouseInfomationManagementActivity.this, title, null, comfirm, cancel,
                        null, new IMAlertClickListener(true, refreshrechargeinfo) {
                            protected void alertClick(View view, int which, Object data) {
                                super.alertClick(view, which, data);

                                Log.d(TAG, "info=" + data);

                                startAutoRefreshRechargeActivity((RefreshRechargeInfo) data);
                            }
                        });
            }
        } else if (action.equals("GET_AUTOREFRESH_CONDITION_FAIL")) {

            setOnBusy(false);
            Crouton.makeText(HouseInfomationManagementActivity.this, getResources().getString(R.string.house_net_is_bad), Style.ALERT).show();

        } else if (action.equals("ACTION_GET_SHARE_INFO")) {
            // Opens the share sheet from the info returned for the post chosen under the "share"
            // option.
            ShareInfo shareInfo = (ShareInfo) entity.getData();
            ShareFragment fragment = new ShareFragment();
            fragment.open(getSupportFragmentManager(), shareInfo);
        }
    }

    /**
     * 检查是否可以修改
     */
    private void checkModify(final TemplateModifyInfo info) {
        // canMod 0 opens the editor straight away. 1 shows desc with a single acknowledge button
        // and no edit. 2 asks for confirmation and edits on OK. Any other value, or an empty desc
        // for 1 or 2, shows nothing.
        if (info.canMod == 0) {
            startModify(info);
        } else if (info.canMod == 1) {
            if (!TextUtils.isEmpty(info.desc)) {
                IMAlert dialog = new IMAlert.Builder(this).setEditable(false).setTitle(info.desc)
                        .setNegativeButton(R.string.known_it, new IMAlert.IOnClickListener() {

                            @Override
                            public void onClick(View v, int which) {
                            }
                        }).create();
                dialog.show();
            }
        } else if (info.canMod == 2) {
            if (!TextUtils.isEmpty(info.desc)) {
                IMAlert dialog = new IMAlert.Builder(this).setEditable(false).setTitle(info.desc).setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        startModify(info);
                    }
                }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

                    @Override
                    public void onClick(View v, int which) {
                    }
                }).create();
                dialog.show();
            }
        }
    }

    /**
     * 开始修改
     */
    private void startModify(TemplateModifyInfo info) {
        // Builds a PostUser for the publish screen in house-modify mode. The industry is fixed at
        // 0, the category comes from the selected post, and the city and template data come from
        // the server answer.
        if (mPostInfo != null) {
            PostUser postUser = new PostUser();
            postUser.setIndustryID(0);
            // Turns the numeric category id into a string: for example 12 + "" gives "12".
            postUser.setCategoryID(mPostInfo.getCateId() + "");
            postUser.setTemplateModifyInfo(info);
            postUser.setCityID(info.cityId);

            Intent intent = new Intent(this, TemplatePublishActivity.class);
            intent.putExtra("postuser", postUser);
            intent.putExtra("isHouseModify", true);
            startActivity(intent);
        }
    }

    /**
     * Reads infoid, code and msg from the condition map. If code is missing or not numeric,
     * Integer.valueOf throws NumberFormatException.
     */
    private void handleRefreshCondition(ProxyEntity entity) {
        final HashMap<String, String> map = (HashMap<String, String>) entity.getData();
        String infoid = map.get("infoid");
        int code = Integer.valueOf(map.get("code")).intValue();
        String msg = map.get("msg");

        // Stored here so the later auto-refresh response can choose between refresh and recharge
        // without asking again.
        mRefreshStatus = code;
        mRefreshStatusInfoStr = msg;

        switch (code) {
            case 0:
                // Code 0 ends the busy state and asks to confirm an immediate refresh of infoid.
                setOnBusy(false);
                IMAlert.initializeAlert(HouseInfomationManagementActivity.this, msg, null,
                        getResources().getString(R.string.ok), getResources().getString(R.string.cancel), null, new IMAlertClickListener(true, infoid) {

                            @Override
                            protected void alertClick(View view, int which, Object data) {
                                super.alertClick(view, which, data);
                                // Calls refreshPost only when the bound data is a String.
                                if (data instanceof String) {
                                    mProxy.refreshPost((String) data);
                                }
                            }
                        });
                break;
            // Codes 1 and 2 keep the busy state and ask for auto-refresh data. The result comes
            // back as GET_AUTOREFRESH_CONDITION_SUCCESS or _FAIL, and both clear the busy state.
            case 1:
            case 2:
                setOnBusy(true);
                mAutoRefreshRechargeQueryProxy.getAutoRechargeInfo(infoid);
                break;
            // Any other code leaves the busy state as it was set by the refresh option click.
            default:
                break;
        }
    }


    private void recharge() {
        // Builds a recharge order through CommonPayProxy and hands it to the payment SDK. The
        // amount on the recharge screen is left editable, and the outcome arrives in callback.
        Order order = new CommonPayProxy(this.getProxyCallbackHandler(), this).generateOrder(null, "充值", "余额充值", 50.0F);
        Pay58.getInstance().setRechargeEditable(true);
        Pay58.getInstance().pay58Recharge(this, order, callback);
    }

    private Pay58ResultCallback callback = new Pay58ResultCallback() {

        @Override
        public void pay58ResultCallback(PayResult payResult) {
            // A result of 0 shows the SDK message in confirm style. Any other result shows it as
            // an alert.
            if (payResult.result == 0) {
                Crouton.makeText(HouseInfomationManagementActivity.this, payResult.message, Style.CONFIRM).show();
            } else {
                Crouton.makeText(HouseInfomationManagementActivity.this, payResult.message, Style.ALERT).show();
            }
        }
    };

    /**
     * Handles the option buttons on every row. The tag must be a RowItemData whose data is a
     * PostInfo. It first makes that post the current mPostInfo, then acts on the key.
     */
    private View.OnClickListener onItemOptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AbstractExpandListItemAdapter.RowItemData optionData = (AbstractExpandListItemAdapter.RowItemData) v.getTag();
            mPostInfo = (PostInfo) optionData.data;
            // Read before the branch, so the promotion keys pass whatever delegate data this post
            // held at tap time, which may be null.
            BusinessProductDelegateVo bizvo = mPostInfo
                    .getBusinessProductDelegateVo();

            String k = optionData.key;
            Logger.d(getTag(), "onItemOptionClickListener", k);
            if ("view".equals(k)) {// 查看
                // The catch covers the case where no activity can take the VIEW intent, or where
                // the URL is missing, and shows a toast instead of crashing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mPostInfo.getPostUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    Crouton.makeText(HouseInfomationManagementActivity.this,
                            "没有成功调起手机浏览器，请选择其他方式查看。", Style.ALERT).show();
                    e.printStackTrace();
                    Logger.e(getTag(), e.toString());
                }
            } else if ("share".equals(k)) {// 分享
                share(mPostInfo);
            } else if ("delete".equals(k)) {// 删除
                // VIP posts (getVipPost equal to 1) cannot be deleted from here; only a warning is
                // shown. getVipPost must not be null, since intValue is called on it.
                if (mPostInfo.getVipPost().intValue() == 1) {
                    Crouton.makeText(
                            HouseInfomationManagementActivity.this,
                            R.string.common_infomation_management_isvip_delete_alert,
                            Style.ALERT).show();
                } else {
                    IMAlert deleteDialog = new IMAlert.Builder(
                            HouseInfomationManagementActivity.this)
                            .setEditable(false)
                            .setTitle(
                                    R.string.common_infomation_management_delete_alert)
                            .setTitleStyle(R.style.custom_alert_title_style)
                            .setAlertTheme(R.style.custom_white_alert_style)
                            .setButtonStyle(
                                    R.drawable.alert_white_button_background)
                            .setPositiveButton(R.string.ok,
                                    new IMAlert.IOnClickListener() {

                                        @Override
                                        public void onClick(View v, int which) {
                                            // Reads mPostInfo when OK is pressed, not when the
                                            // dialog was built, so a different post picked in
                                            // between would be the one deleted.
                                            mProxy.deletePost(mPostInfo
                                                    .getPostId());
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new IMAlert.IOnClickListener() {

                                        @Override
                                        public void onClick(View v, int which) {
                                        }
                                    }).create();
                    deleteDialog.show();
                }
            } else if ("modify".equals(k)) {// 修改
                // The edit flow is asynchronous: the busy state stays on until
                // GET_MODIFY_INFO_SUCCESS or _FAIL arrives.
                if (mPostInfo != null) {
                    setOnBusy(true);
                    mModifyProxy.getModifyInfo(mPostInfo.getPostId());
                    Logger.trace("house_msglist_edit_click");// 统计发布房源广告优化编辑功能点击量
                }

            } else if ("precision_pro".equals(k)) {// 精准推广
                if (mPostInfo != null) {
                    Logger.trace("house_msglist_promotion_click");
                    // The three promotion keys differ only in the string passed to startWebPage:
                    // "1" for precision_pro, "3" for set_top and "2" for intelligence_pro.
                    businessProductDelegate.startWebPage(bizvo, "1");
                }
            } else if ("set_top".equals(k)) {// 定时置顶
                if (mPostInfo != null) {
                    Logger.trace("house_msglist_promotion_click");
                    businessProductDelegate.startWebPage(bizvo, "3");
                }
            } else if ("intelligence_pro".equals(k)) {// 智能看房
                if (mPostInfo != null) {
                    Logger.trace("house_msglist_promotion_click");
                    businessProductDelegate.startWebPage(bizvo, "2");
                }
            } else if ("refresh".equals(k)) {// 刷新

                Logger.trace("house_broker_refresh");
                // VIP posts cannot be refreshed here. Other posts start the condition query
                // described in handleRefreshCondition.
                if (mPostInfo.getVipPost().intValue() == 1) {
                    Crouton.makeText(
                            HouseInfomationManagementActivity.this,
                            R.string.common_infomation_management_isvip_alert,
                            Style.ALERT).show();
                } else {
                    setOnBusy(true);
                    mProxy.getRefreshCondition(mPostInfo);// 开始刷新前的判断
                }
            }
        }
    };

    /**
     * 删除列表中的某条记录
     */
    private void removePostFromList(String deletePostId) {
        // Compares ids with equals on each stored post, so a post with a null id throws. If no id
        // matches, the list only gets redrawn.
        for (int i = 0; i < mPostInfoArray.size(); i++) {
            PostInfo postInfo = mPostInfoArray.get(i);
            if (postInfo.getPostId().equals(deletePostId)) {
                mPostInfoArray.remove(i);
                break;
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v, int which) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        new PostProxy(this).open();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the clicked position down by one before matching it against mPostInfoArray:
        // clicking position 3 opens the panel of the post at index 2.
        setControlPanelVisible(position - 1);
    }

    /**
     * 将指定位置的listItem的ControlView设置可见
     */
    public void setControlPanelVisible(int position) {
        // Leaves at most one post with its control panel showing. A position outside 0 to size-1,
        // such as -1, hides them all.
        for (int i = 0; i < mPostInfoArray.size(); i++) {
            final PostInfo postInfo = mPostInfoArray.get(i);
            if (i == position) {
                postInfo.setIsShowControlView(true);
            } else {
                postInfo.setIsShowControlView(false);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    private void showLoading(String message) {
        setOnBusy(true);
    }

    private void cancelLoading() {
        setOnBusy(false);
    }

    /**
     * 刷新回调
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {

        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // A visible header means the user pulled down, which reloads the list. Otherwise the
            // pull-up loads more.
            if (refreshView.isHeaderShown()) {
                mProxy.refreshListData();
            } else {
                mProxy.loadMoreListData();
            }
        }
    }


    private void share(PostInfo postInfo) {
        // Only the post id is sent; the share sheet opens when ACTION_GET_SHARE_INFO comes back.
        mProxy.getShareInfo(postInfo.getPostId());
    }
}
