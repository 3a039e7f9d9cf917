/*
 * Shows the user's posted items in a paged, pull-to-refresh list with two dropdown filters, and
 * hands every item action to a ManagePresenter whose callbacks (onDataLoaded, onRequestError,
 * onActionFailed, showPublishDialog, onPublishDialogAction) update the screen. pageIndex,
 * pageSize, the two filter ids and the refreshing flag are shared by all loading paths: load-more
 * asks for the next page, while refresh, retry after a refresh and event-bus reloads ask for page
 * 1 with pageSize*pageIndex rows so everything already shown comes back in one request. Each
 * non-empty load is cached in SharedPrefs with its filters and page, and initData replays that
 * cache through onDataLoaded, so it depends on the adapter built in initView. Dropdowns open and
 * close with animations, and the end of the mask fade-out resets both to hidden.
 */
package air.com.wuba.bangbang.main.wuba.manage.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.ApiUrls;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.frame.share.ShareCallback;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;
import air.com.wuba.bangbang.main.common.view.activity.ShareToWchatActivity;
import air.com.wuba.bangbang.main.wuba.manage.contract.ManageContract;
import air.com.wuba.bangbang.main.wuba.manage.adapter.ManageRecyclerAdatper;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;
import air.com.wuba.bangbang.main.wuba.manage.resource.ManagePresenter;
import air.com.wuba.bangbang.utils.AppUtils;
import air.com.wuba.bangbang.utils.helper.JsonUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.bangbang.uicomponents.dropdownlist.DropdownButton;
import com.dortefen.bangbang.uicomponents.dropdownlist.DropdownItem;
import com.dortefen.bangbang.uicomponents.dropdownlist.DropdownListView;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理页面
 */
public class ManageFragment extends BaseFragment implements ShareCallback.ShareCallbackListener,ManageContract.ManageView, ManageRecyclerAdatper.OnItemActionListener, Animation.AnimationListener,IMActionSheetDialog.ActionSheetListener, DropdownListView.OnDropdownListener {
    /**
     * Title button bound to dropdownType in showFilterItems; clicking it makes onTitleClick set
     * type to FILTER_TYPE_VIP.
     */
    @BindView(R.id.chooseType)
    DropdownButton chooseType; //vip
    @BindView(R.id.chooseStatus)
    DropdownButton chooseStatus; //资源 状态


    /**
     * Supplies both pull-to-refresh and load-more through the listener set in initView.
     */
    @BindView(R.id.manage_list)
    IRecyclerView recyclerView;

    LinearLayoutManager linearLayoutManager;

    ManageRecyclerAdatper adapter;


    /**
     * Dimmed layer behind an open dropdown; tapping it closes the dropdown in onClick, and the end
     * of its fade-out animation triggers reset.
     */
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.dropdownType)
    DropdownListView dropdownType; //vip 过滤器
    @BindView(R.id.dropdownStatus)
    DropdownListView dropdownStatus;//资源状态过滤器
    /**
     * The dropdown now open, or null; onAnimationEnd resets the views only while this is null.
     */
    private DropdownListView currentDropdown;

    Animation dropInAnimation;
    Animation dropOutAnimation;
    Animation maskOutAnimation;

    /**
     * Rebuilt on every load by showFilterItems so the counts in the labels stay current.
     */
    private List<DropdownItem> typeItems=new ArrayList<>();
    private List<DropdownItem> statusItems =new ArrayList<>();

    @BindView(R.id.data_refush)
    Button data_refresh_bt;
    @BindView(R.id.no_data)
    LinearLayout ln_no_data;
    @BindView(R.id.data_img)
    ImageView no_data_img;
    @BindView(R.id.data_msg)
    TextView no_data_msg;


    @BindView(R.id.drop_bt)
    LinearLayout ll_drop_bt;

    /**
     * Codes passed to updateInfoState: ACTION_ON_SHELF by onRecover and ACTION_DELETE_PERMANENT by
     * onCompletelyDelete, while onDelete passes 0.
     */
    public static final int  ACTION_ON_SHELF = 1;// 重新上架
    public static final int ACTION_DELETE_PERMANENT = 6;// 彻底删除
    /**
     * Values of type only, used to tell which filter a selection belongs to; they are never sent
     * to the presenter.
     */
    public static final int FILTER_TYPE_VIP = 7; //vip过滤
    public static final int FILTER_TYPE_STATUS = 8;// 资源状态过滤

    /**
     * Id of the "all" entry in both dropdowns and the default value of both filters.
     */
    public static final int ITEM_ALL = 0;
    /**
     * Compared with an item's isvip tag in onGeneralize to decide which operations the action
     * sheet offers.
     */
    private int vipFlag = 1;
    /**
     * One-based count of pages loaded so far; with pageSize 30, pageIndex 3 means about 90 rows
     * are shown, and a full reload asks for 30 * 3 = 90.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private int vipTypeFilter = ITEM_ALL;
    private int statusFilter = ITEM_ALL;
    /**
     * Which dropdown title was clicked last; onSelectionChanged relies on it, not on its argument,
     * to pick the filter to change.
     */
    private int type=FILTER_TYPE_VIP;


    /**
     * The list the adapter shows; onDataLoaded replaces it with a new list on page 1 or refresh,
     * which is why adapter.setList is called after every load.
     */
    List<UserInfoData.InfoListBean> infoList=new ArrayList<>();

    /**
     * Parallel title and content lists for the action sheet; onItemSelected matches a chosen title
     * against operationTitles by position 0 to 3.
     */
    List operationTitles;
    List operationContents;
    IMActionSheetDialog actionSheet;
    /**
     * Id of the item last acted on in onGeneralize or onRefresh, read later by onItemSelected and
     * onPublishDialogAction.
     */
    long infoId = 0;

    /**
     * shareAction is built once in initShareAction; shareMedia is built per item in onShare and
     * read when a share target is picked.
     */
    ShareAction shareAction;
    UMWeb shareMedia;

    /**
     * True while a full reload is pending; onDataLoaded then replaces the list and clears it, and
     * the retry button uses it to choose between a full reload and a single page.
     */
    private boolean refreshing = false;//是否执行刷新操作

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_page2;
    }

    /**
     * Being protected, a subclass can override it; every call site casts presenter to
     * ManagePresenter, so an override must return that type.
     */
    protected ManagePresenter newPresenter() {
        return new ManagePresenter(this, getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initView() {
        // Builds a vertical list over infoList and wires item actions and the loading callbacks
        // back to this fragment.
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new ManageRecyclerAdatper(mContext, infoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(this);

        recyclerView.setLoadingListener(new IRecyclerView.OnLoadingListener() {
            @Override
            public void onRefresh() {//刷新处理
                // Keeps pageIndex and requests all loaded rows from page 1 at once, so after three
                // pages of 30 the request is page 1 with 90 rows; the flag makes onDataLoaded
                // replace rather than append.
                refreshing = true;
                ((ManagePresenter) presenter).getInfoList(1, pageSize * pageIndex, vipTypeFilter, statusFilter);
            }

            @Override
            public void onLoadMore() {//加载更多处理
                // pageIndex is advanced before the request, so if it fails the retry button asks
                // for this same page again.
                pageIndex++;
                ((ManagePresenter) presenter).getInfoList(pageIndex, pageSize, vipTypeFilter, statusFilter);
            }
        });
    }

    @Override
    protected void initData() {
        initShareAction();

        dropInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_in);
        dropOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_out);
        maskOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_mask_out);
        // Only the mask fade-out reports its end to this fragment, and that end drives reset.
        maskOutAnimation.setAnimationListener(this);
        // Starts with both dropdowns closed before any cached data is shown.
        reset();

        // Cached data appears first; nothing here starts a network load.
        loadCachedData();
    }

    /**
     * Restores the last cached list, its filters and page count, then feeds it through
     * onDataLoaded as if it had just arrived, which also rebuilds the filter dropdowns and
     * rewrites the cache.
     */
    private void loadCachedData(){
        SharedPrefs sharedPrefs=SharedPrefs.getInstance(mContext);
        String infoJson=sharedPrefs.getString("58ManageList","");
        LogUtils.logDebug("manageJson","get:"+infoJson);
        // An empty stored value means nothing was cached, so the screen stays as built in
        // initView.
        if(!"".equals(infoJson)){
            UserInfoData userInfo=JsonUtils.fromJson(infoJson,UserInfoData.class);
            vipTypeFilter=sharedPrefs.getInt("58ManageVipType",ITEM_ALL);
            statusFilter=sharedPrefs.getInt("58ManageInfoStatus",ITEM_ALL);
            pageIndex=sharedPrefs.getInt("58ManagePage",1);
            onDataLoaded(userInfo);

        }
    }
    /**
     * Share board with four platforms plus one custom button; the custom button's key
     * "share_wchat" is the value shareToWechat switches on.
     */
    private void initShareAction() {
        shareAction = new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .addButton("share_wchat", "share_wchat", "wchat", "wchat")
                .setShareboardclickCallback(new ShareCallback(getActivity(),this));
    }

    /**
     * Rebuilds both dropdowns from the counts in the latest response; it returns early when the
     * fragment is not attached, because reading resources would then throw.
     */
    private void showFilterItems(UserInfoData.VipCntBean vipCnt, UserInfoData.StateCntBean stateCnt) {
        if(!isAdded()) return;
        typeItems = new ArrayList<>();
        // The "all" entry counts both kinds, so 5 of one and 7 of the other give a label formatted
        // with 12.
        final int vipCount = vipCnt.getImcinfonovip() + vipCnt.getImcinfovip();
        typeItems.add(new DropdownItem(String.format(getResources().getString(R.string.all_item), vipCount), ITEM_ALL, getString(R.string.all_item_type)));
        typeItems.add(new DropdownItem(String.format(getResources().getString(R.string.vip_item), vipCnt.getImcinfovip()), 1, getResources().getString(R.string.vip_item)));
        typeItems.add(new DropdownItem(String.format(getResources().getString(R.string.normal_item), vipCnt.getImcinfonovip()), 2, getResources().getString(R.string.normal_item)));
        // The ids 0, 1 and 2 here become vipTypeFilter through onSelectionChanged, and the
        // last argument keeps the current selection checked.
        dropdownType.bindData(typeItems, chooseType, this, vipTypeFilter);

        statusItems = new ArrayList<>();
        // The status "all" entry sums the three state counts; ids 1, 2 and 3 below become
        // statusFilter through onSelectionChanged.
        final int stateAll = stateCnt.getImcinfoshz() + stateCnt.getImcinfoxsz() + stateCnt.getImcinfoysc();
        statusItems.add(new DropdownItem(String.format(getResources().getString(R.string.all_item), stateAll), ITEM_ALL, getString(R.string.all_item_status)));
        statusItems.add(new DropdownItem(String.format(getResources().getString(R.string.showing_item), stateCnt.getImcinfoxsz()), 1, getResources().getString(R.string.showing_item)));
        statusItems.add(new DropdownItem(String.format(getResources().getString(R.string.checking_item), stateCnt.getImcinfoshz()), 2, getResources().getString(R.string.checking_item)));
        statusItems.add(new DropdownItem(String.format(getResources().getString(R.string.deleted_item), stateCnt.getImcinfoysc()), 3, getResources().getString(R.string.deleted_item)));
        dropdownStatus.bindData(statusItems, chooseStatus, this, statusFilter);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Closes any dropdown that is open, then animates the requested one in, shows the mask without
     * animation and checks its title button.
     */
    @Override
    public void show(DropdownListView dropdown) {
        //选择框有动画效果
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropOutAnimation);
            currentDropdown.setVisibility(View.GONE);
            currentDropdown.titleButton.setChecked(false);
        }
        currentDropdown = dropdown;
        mask.clearAnimation();
        mask.setVisibility(View.VISIBLE);
        currentDropdown.clearAnimation();
        currentDropdown.startAnimation(dropInAnimation);
        currentDropdown.setVisibility(View.VISIBLE);
        currentDropdown.titleButton.setChecked(true);
    }

    /**
     * Only starts the out animations; hiding the views is left to reset in onAnimationEnd, which
     * runs because currentDropdown is cleared here.
     */
    @Override
    public void hide() {
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropOutAnimation);
            currentDropdown.titleButton.setChecked(false);

            mask.clearAnimation();
            mask.startAnimation(maskOutAnimation);
        }
        currentDropdown = null;
    }

    /**
     * Any new selection restarts at page 1, so onDataLoaded replaces the list instead of appending
     * to it.
     */
    @Override
    public void onSelectionChanged(DropdownListView dropdown) {
        //选中单项后 发起网络请求
        final int i = dropdown.selectedItem.id;
        pageIndex = 1;

        // Example: after clicking chooseStatus and picking id 2, statusFilter becomes 2 and
        // vipTypeFilter keeps its value.
        if (type==FILTER_TYPE_VIP) {
            vipTypeFilter = i;
        } else {
            statusFilter = i;
        }
        setOnBusy(true);
        ((ManagePresenter) presenter).getInfoList(pageIndex, pageSize, vipTypeFilter, statusFilter);

    }
    @Override
    public void onTitleClick(View v) {
        // Records which filter the next selection belongs to and logs a click event; other views
        // change nothing.
        if (v.equals(chooseType)) {
            type = FILTER_TYPE_VIP;
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_CLASS, "");

        } else  if (v.equals(chooseStatus)){
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_STATUS, "");
            type = FILTER_TYPE_STATUS;
        }

    }

    /**
     * Returns both dropdowns and the mask to hidden, unchecked and without running animations.
     */
    private void reset() {
        chooseType.setChecked(false);
        chooseStatus.setChecked(false);

        dropdownType.setVisibility(View.GONE);
        dropdownStatus.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);

        dropdownType.clearAnimation();
        dropdownStatus.clearAnimation();
        mask.clearAnimation();
    }

    /**
     * Builds the operations sheet for one item from two string arrays read in parallel by index,
     * then drops entries by position depending on the item's tags.
     */
    @Override
    public void onGeneralize(UserInfoData.InfoListBean bean) {
        onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_PROMOTION,"");
        // 弹出提示框
        infoId=bean.getInfoId();
        actionSheet = new IMActionSheetDialog(getActivity()).create();
        if(isAdded()) {
            operationTitles = Arrays.asList(getResources().getStringArray(R.array.vip_opertion_normal));
            operationContents = Arrays.asList(getResources().getStringArray(R.array.vip_opertion_content));
        }

        List<Map<String, String>> options = new ArrayList<>();


        // operationContents is read at the same index, so it must have at least as many entries as
        // operationTitles.
        for (int n = 0; n < operationTitles.size(); n++) {
            Map<String, String> idTitleMap = new HashMap<>();
            idTitleMap.put("title", (String) operationTitles.get(n));
            idTitleMap.put("content", (String) operationContents.get(n));
            options.add(idTitleMap);
        }

        // When the item's isvip differs from vipFlag the first two options go; otherwise an item
        // with ispromotion 1 loses the first option and any other loses the second.
        if (vipFlag != bean.getInfoTags().getIsvip()) {
            options.remove(0);
            options.remove(0);
        } else {
            if(bean.getInfoTags().getIspromotion()==1){
                options.remove(0);
            }else{
                options.remove(1);
            }
        }



        // Choices come back through onItemSelected, which reads infoId stored above.
        actionSheet.setTitle(getString(R.string.operation_type));
        actionSheet.setItems(options, this);
        actionSheet.show();
    }



    /**
     * Only the resource count is requested here; the item goes on shelf from the positive button
     * in showPublishDialog.
     */
    @Override
    public void onPutaway(UserInfoData.InfoListBean bean) {
        onClickAnalysisEvent(TrackingEvents.CLICK_RECRUTING_SHANGJIA,"");//上架按钮点击事件
        ((ManagePresenter) presenter).loadResourceCount(String.valueOf(User.getInstance().getmUid()), bean.getInfoId());
    }
    /**
     * Takes the item off shelf at once, with no confirmation dialog.
     */
    @Override
    public void onSoldout(UserInfoData.InfoListBean bean) {
        onClickAnalysisEvent(TrackingEvents.CLICK_RECRUTING_XIAJIA,"");//下架按钮点击事件
        ((ManagePresenter) presenter).takeOffShelf(String.valueOf(bean.getInfoId()));
    }
    /**
     * Restores the item with ACTION_ON_SHELF, with no confirmation or click event.
     */
    @Override
    public void onRecover(UserInfoData.InfoListBean bean) {
        ((ManagePresenter) presenter).updateInfoState(bean.getInfoId(), ACTION_ON_SHELF);
    }

    /**
     * Asks for confirmation first; which == -1 is the positive button value of Android's dialog
     * interface, and only then is state 0 sent.
     */
    @Override
    public void onDelete(final UserInfoData.InfoListBean bean) {
        onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_DELETE,"");
        new IMAlert.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定删除该条记录吗 ？")
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View v, int which) {
                        if (which == -1) {
                            ((ManagePresenter) presenter).updateInfoState(bean.getInfoId(), 0);
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Same confirmation pattern as onDelete, but sends ACTION_DELETE_PERMANENT.
     */
    @Override
    public void onCompletelyDelete(final UserInfoData.InfoListBean bean) {
        new IMAlert.Builder(getActivity())
                .setTitle("提示")
                .setMessage("彻底删除后将无法恢复 \n   确定删除吗？  ")
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View v, int which) {
                        if (which == -1) {
                            ((ManagePresenter) presenter).updateInfoState(bean.getInfoId(), ACTION_DELETE_PERMANENT);
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Stores infoId so a later onPublishDialogAction refreshes this item, then opens the refresh
     * page with the user token.
     */
    @Override
    public void onRefresh(UserInfoData.InfoListBean bean) {
        infoId=bean.getInfoId();

        openWebView(ApiUrls.getRefreshMgrUrl(infoId, AppUtils.getUserToken(mContext)), "刷新");
        onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_REFRESH,"");
    }

    /**
     * Opens the item's own page in a web view.
     */
    @Override
    public void onItemClick(UserInfoData.InfoListBean bean) {
        openWebView(bean.getInfoUrl(), getString(R.string.item_details));
    }


    /**
     * Builds the share content for this item and opens the share board; the content is kept in
     * shareMedia because the board's callback arrives later in onShareAction.
     */
    @Override
    public void onShare(UserInfoData.InfoListBean infoListBean, Map extra) {
        UMImage image = new UMImage(getActivity().getApplicationContext(), R.mipmap.wuba);
        shareMedia = new UMWeb(infoListBean.getInfoUrl());
        shareMedia.setTitle(infoListBean.getTitle());
        shareMedia.setThumb(image);
        shareMedia.setDescription(" ");
        shareMedia.setmExtra("extra",extra);
        shareMedia.setmExtra("img",infoListBean.getPicUrl());
        shareAction.open();
        onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_SHARE,"");
    }

    /**
     * A null ShareAction marks the custom button, which goes through shareToWechat; any other
     * target gets shareMedia attached and shared.
     */
    @Override
    public void onShareAction(String shareStr, ShareAction share) {
        if(share==null){
            shareToWechat(shareStr);

        }else{
            share.withMedia (shareMedia)
                    .share();
        }

    }

    /**
     * Packs the stored shareMedia into a bundle under "share_data" and starts
     * ShareToWchatActivity; any other key does nothing.
     */
    private void shareToWechat(String type) {
        switch (type) {
            case "share_wchat":
               Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // This reads the media built in onShare, so a share can only run after an
                // item's share button has set shareMedia.
                bundle.putString("url",shareMedia.toUrl());
                bundle.putString("title",shareMedia.getTitle());
                bundle.putString("img",(String)shareMedia.getmExtra().get("img"));
                bundle.putString("price",(String)shareMedia.getmExtra().get("price"));
                intent.putExtra("share_data",bundle);
                intent.setClass(getActivity(), ShareToWchatActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 列表操作点击事件
    @Override
    public void onItemSelected(String type, int position) {
        LogUtils.logDebug(TAG, "onItemClick==>" + type);
        actionSheet.dismiss();
        // Matching is done by title text against operationTitles, not by position, because options
        // removed in onGeneralize shift the positions.
        if (type.equals(operationTitles.get(0))) {
            // Both priority requests use infoId and the user's uid, differing only in the final
            // flag.
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_PRIORITY,"");
                ((ManagePresenter) presenter).requestPriority(infoId, String.valueOf(user.getmUid()),true);
            } else if (type.equals(operationTitles.get(1))) {
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_UNPRECISION,"");
                ((ManagePresenter) presenter).requestPriority(infoId, String.valueOf(user.getmUid()),false);
        } else if (type.equals(operationTitles.get(2))) {
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_TOP,"");
                openWebView(new ApiUrls(mContext).getInfotopUrl(String.valueOf(infoId)), getString(R.string.stick));
        } else if (type.equals(operationTitles.get(3))) {
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_PRECISION,"");
            openWebView(new ApiUrls(mContext).getPmUrl(String.valueOf(infoId)), getString(R.string.accurate));
        } else if (type.equals(getResources().getString(R.string.recruitVip))) {
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_TOZPVIP,"");
            openWebView(new ApiUrls(mContext).getBuyUrl(), getString(R.string.my_vip));
        }

    }

    /**
     * Cancelling the sheet needs no action.
     */
    @Override
    public void onCancel2() {

    }

    /**
     * Applies one page or a full reload: clears busy state, finishes the refresh spinner, rebuilds
     * filters, then replaces or appends rows. Example: pageIndex 2, not refreshing, 30 rows arrive
     * onto 30 shown, giving 60.
     */
    @Override
    public void onDataLoaded(UserInfoData data) {
        setOnBusy(false);
        ll_drop_bt.setVisibility(View.VISIBLE);//可以点击选择
        // Guarded because this can run from loadCachedData as well as from a network reply.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // Rebuilt each time so the counts follow the server and the current filters stay checked.
        showFilterItems(data.getVipCnt(), data.getStateCnt());

        List<UserInfoData.InfoListBean> infolist = data.getInfolist();

        // Page 1 and full reloads start a new list; later pages append to the existing one.
        if (pageIndex == 1 || refreshing) {
            //重新赋值
            infoList=new ArrayList<>();
            refreshing = false;
        }
        // An empty page 1 shows the no-data view without the retry button; an empty later page
        // only tells the list that nothing more exists.
        if(infolist==null||infolist.size()==0) {
            adapter.setList(infoList);
            adapter.notifyDataSetChanged();
            if (pageIndex == 1) {//点击选择类型 就进入这裏
                ln_no_data.setVisibility(View.VISIBLE);
                no_data_img.setImageResource(R.drawable.no_data);
                if (isAdded()) no_data_msg.setText(getResources().getString(R.string.no_data));
                data_refresh_bt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                return;
            } else {
                recyclerView.setNoMore(true);
                return;
            }

        }
        // Only non-empty results are cached, so an empty result keeps the previous cache.
        infoList.addAll(infolist);
        cacheInfoList(infoList,data.getVipCnt(),data.getStateCnt());
        adapter.setList(infoList);
        adapter.notifyDataSetChanged();
        ln_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Serializes the shown rows and counts with Gson and stores them with the filters and
     * pageIndex, so loadCachedData restores the same view; after two pages, 60 rows are stored
     * with page 2.
     */
    private void cacheInfoList(List<UserInfoData.InfoListBean> infoList,UserInfoData.VipCntBean vipCnt,UserInfoData.StateCntBean stateCntBean){
        String infoJson="";
        if(infoList!=null&&infoList.size()>0) {
            UserInfoData userInfoData=new UserInfoData();
            userInfoData.setVipCnt(vipCnt);
            userInfoData.setStateCnt(stateCntBean);
            userInfoData.setInfolist(infoList);
            infoJson=new Gson().toJson(userInfoData);
        }
        LogUtils.logDebug("manageJson","set："+infoJson);

        SharedPrefs sharedPrefs=SharedPrefs.getInstance(mContext);
        sharedPrefs.putString("58ManageList",infoJson);
        sharedPrefs.putInt("58ManageVipType",vipTypeFilter);
        sharedPrefs.putInt("58ManageInfoStatus",statusFilter);
        sharedPrefs.putInt("58ManagePage",pageIndex);


    }
    /**
     * Code 107 swaps the list for an error view with the retry button and hides the filter bar;
     * every error also shows a toast with its message.
     */
    @Override
    public void onRequestError(ApiException apiException) {
        setOnBusy(false);
        recyclerView.refreshComplete();
        if (107 == apiException.getCode()) {
            recyclerView.setVisibility(View.GONE);
            ln_no_data.setVisibility(View.VISIBLE);
            no_data_img.setImageResource(R.drawable.data_err);
            if(isAdded())no_data_msg.setText(getResources().getString(R.string.data_err));
            data_refresh_bt.setVisibility(View.VISIBLE);
            ll_drop_bt.setVisibility(View.GONE);
        }
        showToast("请求失败：" + apiException.getMessage());
    }

    /**
     * Shows a non-empty message, then for any action_type of 0 or more reloads every loaded row
     * from page 1 as a full refresh; negative types only show the message.
     */
    @Override
    public void onActionFailed(int action_type, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        if (action_type >= 0) {
            //刪除或置頂   刷新列表
            refreshing=true;
            ((ManagePresenter) presenter).getInfoList(1, pageSize*pageIndex, vipTypeFilter, statusFilter);
        }
    }

    /**
     * Chooses the message from the counts. Example: free 3 gives a question with both buttons;
     * free 0 and bought 5 gives a failure title with only the confirm button; otherwise text is
     * added only when the total is below 1.
     */
    @Override
    public void showPublishDialog(ResourceCountBean countBean,final long itemId) {
        boolean isDialogNeed=true;
        final StringBuffer message = new StringBuffer();
        if (countBean.getFreePointCount() > 0) {
            message.append("剩余").append("<font color=\"#ff0000\">").append(countBean.getFreePointCount()).append("</font>").append("条上架资源，是否上架？");
        } else if ((countBean.getFreePointCount() < 1) && (countBean.getBuyPointCount() > 0)) {
            isDialogNeed=false;
            message.append("您的免费上架资源不足，付费上架剩余").append("<font color=\"#ff0000\">").append(countBean.getBuyPointCount()).append("</font>").append("条，请前往电脑端使用");
        }  else {
            if(countBean.getTotalPointCount()<1){
                message.append("您的上架资源已剩余").append("<font color=\"#ff0000\">").append(countBean.getTotalPointCount()).append("</font>").append("条，请前往电脑端购买");
            }
            isDialogNeed=false;
        }
        // Html.fromHtml renders the font tags so the count shows in red; the negative button is
        // hidden whenever isDialogNeed is false.
        new IMAlert.Builder(getActivity())
                .setTitle(isDialogNeed ? "温馨提示" : "上架失败")
                .setMessage(Html.fromHtml(message.toString()))
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setNegativeVisibility(isDialogNeed?View.VISIBLE:View.GONE)
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View v, int which) {
                        // The positive button sends itemId, the device id and the user name to
                        // putOnShelf; other buttons just close the dialog.
                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                LogUtils.logDebug("okhttp", "上架:infoId == " + itemId);
                                ((ManagePresenter) presenter).putOnShelf(String.valueOf(itemId), AppUtils.getDeviceId(), String.valueOf(User.getInstance().getmUserName()));
                                break;
                        }

                    }
                })
                .create()
                .show();
    }

    /**
     * Action 1 starts a free refresh of the infoId stored in onRefresh; action 2 offers a paid
     * refresh page for the same item; other values do nothing.
     */
    @Override
    public void onPublishDialogAction(int action) {
        if (1 == action) {
            ((ManagePresenter) presenter).freeRefresh(String.valueOf(infoId));
        } else if (2 == action) {

            new IMAlert.Builder(getActivity())
                    .setTitle("免费刷新次数已用完")
                    .setMessage("您可以使用付费刷新服务")
                    .setNegativeText("取消  ")
                    .setPositiveText("付费刷新")
                    .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                        @Override
                        public void onButtonClick(View v, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    openWebView(new ApiUrls(mContext).getFreeManualRefreshUrl(String.valueOf(infoId), 6), getString(R.string.refresh));
                                    break;
                            }

                        }
                    })
                    .create()
                    .show();
        }
    }


    /**
     * Both ids are wired here; the mask tap asks the open dropdown to close itself.
     */
    @OnClick({R.id.data_refush,R.id.mask})
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.data_refush:
                setOnBusy(true);
                // A failed refresh is retried whole; a failed load-more retries its own page.
                ((ManagePresenter) presenter).getInfoList(refreshing ? 1 : pageIndex,
                        refreshing ? pageSize * pageIndex : pageSize, vipTypeFilter, statusFilter);
                break;
            case R.id.mask:
                if (null != currentDropdown) {
                    currentDropdown.hide();
                }
                break;
        }
    }

    /**
     * Posts a "share" StringPair carrying the uid on the default EventBus, and skips an empty uid.
     */
    private void postShareEvent(String uid){
        if(!TextUtils.isEmpty(uid)) {
            EventBus.getDefault().post(new StringPair("share", uid));}
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Only maskOutAnimation has this listener; reset runs only if no dropdown was opened again
     * during the fade.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (currentDropdown == null) {
            reset();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Runs on the main thread. "WebViewBack" triggers a full reload only while the static
     * currentPage of MainInterfaceActivity equals 1, and shows the busy state unlike the
     * "initData" branch.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair strPair) {

        if (strPair.getFirst().equals("WebViewBack")) {
            if(MainInterfaceActivity.currentPage==1) {
                refreshing = true;
                setOnBusy(true);
                ((ManagePresenter) presenter).getInfoList(1, pageSize*pageIndex, vipTypeFilter, statusFilter);
            }
        }

        // "initData" reloads every page already loaded with the current filters and replaces
        // the list.
        if ("initData".equals(strPair.getFirst())) {
            refreshing = true;
            ((ManagePresenter) presenter).getInfoList(1, pageSize * pageIndex, vipTypeFilter, statusFilter);
        }

    }
    /**
     * Releases the UMShareAPI instance tied to the hosting activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(getActivity()).release();
    }
}
