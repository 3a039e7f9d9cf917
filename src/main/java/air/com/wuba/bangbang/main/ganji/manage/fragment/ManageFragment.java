/*
 * Shows a paged, filterable list of the user's posted listings and sends each row's actions
 * (stick, refresh, share, delete, open) to web pages, the share panel or presenter requests. Every
 * list load goes through ManagePresenter.loadInfoList with a page, a page size and the two
 * dropdown filter ids. Every successful response comes back to showUserData, which rebuilds both
 * dropdowns and then replaces or extends infoList. pageIndex, refreshing and the selected filter
 * ids are the shared state behind that choice; a full reload asks for page 1 with pageSize times
 * pageIndex rows, so everything already loaded returns in one request. Dropdowns open and close
 * through show and hide, and the mask's fade-out animation finishes the close by calling reset.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy, so a WebViewBack
 * event can trigger a reload while it exists.
 */
package air.com.wuba.bangbang.main.ganji.manage.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.ApiUrls;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;
import air.com.wuba.bangbang.main.ganji.manage.adapter.ManageRecyclerAdatper;
import air.com.wuba.bangbang.main.ganji.manage.contract.ManageContract;
import air.com.wuba.bangbang.main.ganji.manage.presenter.ManagePresenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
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
 * Implements all these listeners itself, so adapter row actions, action-sheet picks, dropdown
 * events and the mask animation's callbacks all arrive at this one object and share its fields.
 */
public class ManageFragment extends BaseFragment implements ManageContract.ManageView, ManageRecyclerAdatper.ItemActionListener, Animation.AnimationListener, IMActionSheetDialog.ActionSheetListener, DropdownListView.OnDropdownListener {
    /**
     * Positions used in onGeneralize's removals; OPTION_STICK indexes the untrimmed
     * operationTitles list, not the trimmed option list shown in the sheet.
     */
    public final static int OPTION_FIRST = 0;
    public final static int OPTION_SECOND = 1;
    public final static int OPTION_STICK =2;


    //赶集分类
    public final static int TYPE_CATEGORY = 7;
    public final static int TYPE_STATUS = 8;
    /**
     * Tells onSelectionChanged which filter the pick belongs to; set by onTitleClick before a
     * dropdown opens.
     */
    private int type = TYPE_CATEGORY;
    @BindView(R.id.chooseStatus)
    DropdownButton chooseStatus;
    @BindView(R.id.chooseType)
    DropdownButton chooseType;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.dropdownType)
    DropdownListView dropdownType;
    @BindView(R.id.dropdownStatus)
    DropdownListView dropdownStatus;
    @BindView(R.id.manage_list)
    IRecyclerView recyclerView;//使用的是RecyclerView的一个扩展框架
    /**
     * The dropdown currently open, or null when none is; onAnimationEnd reads the null to decide
     * whether to reset.
     */
    private DropdownListView currentDropdown;
    /**
     * Both item lists are rebuilt from each response in setupDropdowns, so they always match the
     * latest server selectors.
     */
    private List<DropdownItem> typeItems = new ArrayList<DropdownItem>();
    private List<DropdownItem> statusItems = new ArrayList<DropdownItem>();

    /**
     * initialPage is the first page number, pageIndex the highest page loaded so far, and pageSize
     * the row count of one load-more page.
     */
    private int initialPage = 1;
    private int pageIndex = initialPage;
    private int pageSize = 25;
    /**
     * Filter ids sent to the presenter as pline and infoState; both are 0 until the user picks a
     * dropdown item.
     */
    private int selectedTypeId = 0;
    private int selectedStatusId = 0;


    Animation dropdownInAnimation;
    Animation dropdownOutAnimation;
    /**
     * Only this animation gets a listener (set in initData), so only the mask fade-out reaches
     * onAnimationEnd.
     */
    Animation maskOutAnimation;

    @BindView(R.id.drop_bt)
    LinearLayout ll_drop_bt;
    @BindView(R.id.no_data)
    LinearLayout ln_no_data;
    @BindView(R.id.data_img)
    ImageView no_data_img;
    @BindView(R.id.data_msg)
    TextView no_data_msg;
    @BindView(R.id.data_refush)
    Button data_refresh_bt;

    ManageRecyclerAdatper adapter;
    LinearLayoutManager layoutManager;
    /**
     * Raw titles and descriptions from string arrays, paired by index; onItemSelected matches the
     * picked title against operationTitles.
     */
    List operationTitles;
    List operationContents;
    IMActionSheetDialog actionSheet;


    /**
     * Replaced with a new list on every first-page or refresh response; the adapter is pointed at
     * the current list through setList each time.
     */
    List<GanJiUserData.InfoListBean> infoList = new ArrayList<>();
    /**
     * Shared between onGeneralize or onRefresh2, which store it, and onItemSelected, which builds
     * the stick page URL from it.
     */
    long infoId =0;

    /**
     * Set before a full reload so showUserData replaces the list instead of appending; showUserData
     * clears it once that reload has been shown.
     */
    private boolean refreshing = false;



    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_page2;
    }

    /**
     * Protected, so a subclass can override it to supply another presenter; createPresenter only
     * delegates here.
     */
    protected ManagePresenter buildPresenter() {
        return new ManagePresenter(this, getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy; handleEvent receives WebViewBack events
        // only between the two calls.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initData() {

        // Loads the three animations once; the mask fade-out gets this fragment as listener so its
        // end can run reset.
        dropdownInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_in);
        dropdownOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_out);
        maskOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_mask_out);
        maskOutAnimation.setAnimationListener(this);
        // Starts from a closed state, then loads page 1 with both filters at 0, which showUserData
        // treats as a fresh list.
        reset();
        ((ManagePresenter) presenter).loadInfoList(pageIndex, pageSize, selectedTypeId, selectedStatusId);

    }

    /**
     * 下拉框数据处理
     */
    @SuppressLint("StringFormatInvalid")
    private void setupDropdowns(List<GanJiUserData.Selector1Bean> ganjiType1_List, List<GanJiUserData.Selector2Bean> ganjiType2_List) {

        // Called from showUserData after every successful load; bindData receives the current
        // selected id, so the rebuilt dropdown is given the user's last choice.
        typeItems = new ArrayList<DropdownItem>();
        for (int i = 0; i < ganjiType1_List.size(); i++) {
            String channelCn = ganjiType1_List.get(i).getName();
            // The server id is turned into an int with Integer.valueOf; that int is what
            // onSelectionChanged later stores as the filter id.
            typeItems.add(new DropdownItem( channelCn, Integer.valueOf(ganjiType1_List.get(i).getId()),channelCn) );
        }
        dropdownType.bindData(typeItems, chooseType, this, selectedTypeId);

        statusItems = new ArrayList<DropdownItem>();
        for (int i = 0; i < ganjiType2_List.size(); i++) {
            String channelCn = ganjiType2_List.get(i).getName();
            statusItems.add(new DropdownItem(  channelCn, Integer.valueOf(ganjiType2_List.get(i).getId()),channelCn ));
        }
        dropdownStatus.bindData(statusItems, chooseStatus, this, selectedStatusId);
    }

    @Override
    public void initView() {

        // The adapter starts on the infoList reference; showUserData later hands it each new list
        // through setList.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL , false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new ManageRecyclerAdatper(mContext, infoList);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);

        // 设置下拉刷新监听
        recyclerView.setLoadingListener(new IRecyclerView.OnLoadingListener() {

            @Override
            public void onRefresh() {
                // refreshing makes showUserData replace the list. The request asks page 1 sized
                // pageSize*pageIndex: after three pages of 25 one request for 75 rows restores all
                // of them, and pageIndex stays 3 so the next load-more asks for page 4.
                refreshing = true;
                ((ManagePresenter) presenter).loadInfoList(
                        initialPage, pageSize * pageIndex, selectedTypeId, selectedStatusId);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed load-more is not rolled back, and the
                // retry button asks for the same page again.
                pageIndex++;
                ((ManagePresenter) presenter).loadInfoList(pageIndex, pageSize, selectedTypeId, selectedStatusId);
            }
        });

    }

    @Override
    public void show(DropdownListView dropdown) {
        // Closes any open dropdown first without touching the mask, so switching from one dropdown
        // to the other keeps the mask on screen.
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropdownOutAnimation);
            currentDropdown.setVisibility(View.GONE);
            currentDropdown.titleButton.setChecked(false);
        }
        currentDropdown = dropdown;

        // Clears any running mask fade-out before making the mask visible again.
        mask.clearAnimation();
        mask.setVisibility(View.VISIBLE);

        currentDropdown.clearAnimation();
        currentDropdown.startAnimation(dropdownInAnimation);
        currentDropdown.setVisibility(View.VISIBLE);
        currentDropdown.titleButton.setChecked(true);

    }

    @Override
    public void hide() {
        // The mask is not set to GONE here; its fade-out ends in onAnimationEnd, which calls reset
        // once currentDropdown is null.
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropdownOutAnimation);
            currentDropdown.titleButton.setChecked(false);
            mask.clearAnimation();
            mask.startAnimation(maskOutAnimation);
        }
        // Cleared after the animations start, so onAnimationEnd sees null and runs reset.
        currentDropdown = null;

    }


    /**
     * 下拉框选中事件
     */
    @Override
    public void onSelectionChanged(DropdownListView dropdown) {
        // Which filter receives itemId depends on type, set by the last onTitleClick, not on which
        // dropdown is passed in.
        int itemId = dropdown.selectedItem.id;
        // Back to page 1, so showUserData replaces the list and shows the no-data panel when the
        // filtered result is empty.
        pageIndex = 1;
        if (type == TYPE_CATEGORY) {
            selectedTypeId = itemId;
        }else{
            selectedStatusId = itemId;
        }
        // The busy state is cleared by showUserData, or by onApiError when the request fails.
        setOnBusy(true);
        ((ManagePresenter) presenter).loadInfoList(pageIndex, pageSize, selectedTypeId, selectedStatusId);
    }

    @Override
    public void onTitleClick(View v) {
        // A click on any other view leaves type as it was.
        if(v.equals(chooseType)) {
            type = TYPE_CATEGORY;
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_CLASS, "");
        }else if(v.equals(chooseStatus)) {
            type = TYPE_STATUS;
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_STATUS, "");
        }
    }

    /**
     * Restores the closed state: both titles unchecked, both dropdowns and the mask hidden with
     * animations cleared. Used at start-up and after the mask fade-out.
     */
    private void reset(){
        chooseType.setChecked(false);
        chooseStatus.setChecked(false);

        dropdownType.setVisibility(View.GONE);
        dropdownStatus.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);

        dropdownType.clearAnimation();
        dropdownStatus.clearAnimation();
        mask.clearAnimation();
    }

    @Override
    public void onGeneralize(GanJiUserData.InfoListBean obj) {
        // Remembered here because onItemSelected only receives the picked title, not the row.
        infoId = obj.getInfoId();
        actionSheet = new IMActionSheetDialog(getActivity()).create();
        // The string arrays are reloaded only while the fragment is attached, since getResources
        // needs it.
        if (isAdded()) {
            operationTitles = Arrays.asList(getResources().getStringArray(R.array.vip_opertion_normal));
            operationContents = Arrays.asList(getResources().getStringArray(R.array.vip_opertion_content));
        }

        List<Map<String, String>> options = new ArrayList<>();
        // Sized by the titles, so the content array must have at least as many entries.
        for (int i = 0; i < operationTitles.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", (String) operationTitles.get(i));
            map.put("content", (String) operationContents.get(i));
            options.add(map);
        }

        // 去掉不展示的操作项
        options.remove(OPTION_FIRST);
        // The three removals drop original entries 0, 1 and then 3: for A B C D E the sheet shows
        // C E, so the stick entry (original index 2) comes first. The list needs at least four
        // entries or remove throws IndexOutOfBoundsException.
        options.remove(OPTION_FIRST);
        options.remove(OPTION_SECOND);

        actionSheet.setTitle(getString(R.string.operation_type));
        actionSheet.setItems(options,this);
        actionSheet.show();
    }

    @Override
    public void onItemSelected(String op, int position) {
        // The pick is matched by title against the untrimmed list and position is ignored; any
        // pick other than stick only dismisses the sheet.
        actionSheet.dismiss();
        if (op.equals(operationTitles.get(OPTION_STICK))) {
            onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_TOP,"");
            // Opens the order page for the infoId saved by onGeneralize.
            String url = new ApiUrls(mContext).getOrderPageUrl(String.valueOf(infoId));
            openWebView(url,getString(R.string.stick));
        }
    }

    /**
     * 上架
     */
    @Override
    public void onPutaway(GanJiUserData.InfoListBean obj) {
        // Only records the tracking event; no request is sent.
        onClickAnalysisEvent(TrackingEvents.CLICK_RECRUTING_SHANGJIA,"");
    }

    @Override
    public void onSoldout(GanJiUserData.InfoListBean obj) {
        onClickAnalysisEvent(TrackingEvents.CLICK_RECRUTING_XIAJIA,"");
    }

    @Override
    public void onRecover(GanJiUserData.InfoListBean obj) {

    }

    /**
     * 删除
     */
    @Override
    public void onDelete(final GanJiUserData.InfoListBean obj) {
        // Only the positive button deletes; isTrueDelete is 0 here and 1 in onCompletelyDelete. On
        // success the presenter calls showEmpty, which reloads the list.
        new IMAlert.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定删除该条记录吗 ？")
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ((ManagePresenter) presenter).deleteInfos(String.valueOf(obj.getInfoId()), 0);
                        }
                    }
                }).create().show();
    }

    @Override
    public void onCompletelyDelete(final GanJiUserData.InfoListBean obj) {
        // Same confirm-then-delete flow as onDelete, but sends isTrueDelete 1.
        new IMAlert.Builder(getActivity())
                .setTitle("提示")
                .setMessage("彻底删除后将无法恢复 \n   确定删除吗？  ")
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ((ManagePresenter) presenter).deleteInfos(String.valueOf(obj.getInfoId()), 1);
                        }
                    }
                }).create().show();
    }

    /**
     * 赶集刷新处理
     */
    @Override
    public void onRefresh2(GanJiUserData.InfoListBean obj) {
        // Saves the listing id and opens that listing's refresh page in a web view.
        infoId = obj.getInfoId();
        SharedPrefs.getInstance(getContext()).getString("ganji_token");
        String url = new ApiUrls(mContext).getPartnerRefreshUrl(String.valueOf(infoId));
        openWebView(url,getString(R.string.gj_refresh));

    }

    @Override
    public void onItemClick(GanJiUserData.InfoListBean obj) {
        openWebView(obj.getInfoUrl(),getString(R.string.item_details));
    }

    /**
     * 分享
     */
    @Override
    public void onShare(GanJiUserData.InfoListBean obj) {
        // The thumbnail is an app resource and the description a single space; only the URL and
        // title come from the row.
        UMImage image = new UMImage(getActivity(), R.mipmap.wuba);
        // Umeng web media wrapper; setThumb attaches the thumbnail image.
        UMWeb web = new UMWeb(obj.getInfoUrl());
        web.setTitle(obj.getTitle());
        web.setThumb(image);
        web.setDescription(" ");

        // The panel offers four platforms; the outcome arrives at shareListener.
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(shareListener).open();
        // Tracked when the panel opens, whatever the share outcome.
        onClickAnalysisEvent(TrackingEvents.CLICK_MANAGE_SHARE ,"");
    }

    @Override
    public void onCancel2() {

    }


    /**
     * Only onResult and onError show toasts; start and cancel are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext,"分享成功",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: platform="+platform.toString()+" enum="+SHARE_MEDIA.QQ.toString());
            // A failure toast appears for QQ and both WeChat targets; a SINA failure is only
            // logged.
            if(platform.equals(SHARE_MEDIA.QQ))
                Toast.makeText(mContext,"分享失败，未检测到QQ客户端",Toast.LENGTH_SHORT).show();
            else if(platform.equals(SHARE_MEDIA.WEIXIN))
                Toast.makeText(mContext,"分享失败，未检测到微信客户端",Toast.LENGTH_SHORT).show();
            else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE))
                Toast.makeText(mContext,"分享失败，未检测到微信客户端",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };

    /**
     * 正常信息
     */
    @Override
    public void showUserData(GanJiUserData data) {
        // Clears the busy state that onSelectionChanged or showError turned on, and stops the
        // pull-to-refresh indicator.
        setOnBusy(false);
        ll_drop_bt.setVisibility(View.VISIBLE);
        if ( recyclerView!= null ) {
            recyclerView.refreshComplete();
        }
        // The dropdowns are rebuilt from every response, load-more pages included.
        setupDropdowns(data.getSelector1(), data.getSelector2());

        List<GanJiUserData.InfoListBean> list = data.getInfolist();

        // Replace or append: a load-more for page 2 appends to the list, while a refresh at
        // pageIndex 3 replaces it with up to 75 new rows.
        if( pageIndex == initialPage || refreshing ){
            infoList = new ArrayList<>();
            refreshing = false;
        }

        // An empty result on page 1 shows the no-data panel with the retry button hidden; on a
        // later page it only marks that no more rows exist.
        if(list == null || list.size() == 0){
            adapter.setList(infoList);
            if(pageIndex == initialPage){
                ln_no_data.setVisibility(View.VISIBLE);
                no_data_img.setImageResource(R.drawable.no_data);
                if (isAdded()) {
                    no_data_msg.setText(getResources().getString(R.string.no_data));
                }
                data_refresh_bt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }else{
                recyclerView.setNoMore(true);
            }
        }else{
            infoList.addAll(list);
            adapter.setList(infoList);
            ln_no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 抛出异常处理
     */
    @Override
    public void onApiError(ApiException e) {
        setOnBusy(false);
        // The presenter reports every failed list load as 107, so those show the error panel with
        // its retry button and hide the filter bar. A failed delete keeps its own code and only
        // gets the toast.
        if(107 == e.getCode()){
            recyclerView.refreshComplete();
            recyclerView.setVisibility(View.GONE);
            ln_no_data.setVisibility(View.VISIBLE);
            no_data_img.setImageResource(R.drawable.data_err);
            if (isAdded()) {
                no_data_msg.setText(getResources().getString(R.string.data_err));
            }
            data_refresh_bt.setVisibility(View.VISIBLE);
            ll_drop_bt.setVisibility(View.GONE);
        }
        showToast("请求失败："+e.getMessage());

    }

    @Override
    public void showError(int code, String message) {
        // A non-negative code triggers a full reload in the same shape as onRefresh; a negative
        // code only shows the message.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }

        if(code>=0){
            refreshing = true;
            setOnBusy(true);
            ((ManagePresenter) presenter).loadInfoList(
                    initialPage, pageSize * pageIndex, selectedTypeId, selectedStatusId);
        }
    }

    @Override
    public void showEmpty() {
        // Called after a successful delete; reloads every row loaded so far, so the deleted row
        // disappears and the row count is kept.
        showToast("删除成功");
        refreshing = true;
        ((ManagePresenter) presenter).loadInfoList(
                initialPage, pageSize * pageIndex, selectedTypeId, selectedStatusId);
    }

    @Override
    public void selectTab(int tabPosition) {
    }

    @OnClick({R.id.data_refush, R.id.mask})
    @Override
    public void onClick(View view){
        // Reports the click to WmdaAgent before handling it.
        WmdaAgent.onViewClick(view);
        switch (view.getId()){
            case R.id.data_refush:
                // A failed refresh is retried whole; a failed load-more retries its own page.
                ((ManagePresenter) presenter).loadInfoList(refreshing ? initialPage : pageIndex,
                        refreshing ? pageSize * pageIndex : pageSize, selectedTypeId, selectedStatusId);
                break;
            case R.id.mask:
                // A mask tap closes the open dropdown; nothing happens if none is open.
                if (currentDropdown != null) currentDropdown.hide();
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If a dropdown was reopened during the fade-out, currentDropdown is set again and reset
        // is skipped, so that dropdown stays visible.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleEvent(StringPair event) {
        // Reloads the full list only when MainInterfaceActivity.currentPage is 1; in any other
        // case the event is ignored.
        if(event.getFirst().equals("WebViewBack")){
            if (MainInterfaceActivity.currentPage == 1) {
                refreshing = true;
                ((ManagePresenter) presenter).loadInfoList(
                        initialPage, pageSize * pageIndex, selectedTypeId, selectedStatusId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
