/*
 * Shows one of two lists on a single screen, picked by the PAGE_TAG extra: visit records
 * (VisitorListBean) or the follow list (FavoritesCustomer), both through one VisitorListAdapter.
 * Every onResume reloads. Visit records come from the server or from the presenter's cache,
 * depending on IS_UPDATE_DATA and the time since the last remote fetch. The follow list comes from
 * local favorites, followed by an online-status request that reorders it. Between a load and its
 * showVisitors callback, the flags hasRequestedRemote, loadedFromCache and lastLoadFromCache carry
 * the state that drives the empty-result fallback and the fetch timestamp.
 */
package air.com.wuba.bangbang.main.wuba.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.IBaseBean;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.constants.IntentKeys;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.wchat.contract.VisitorContract;
import air.com.wuba.bangbang.main.wuba.wchat.adapter.VisitorListAdapter;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;
import air.com.wuba.bangbang.main.wuba.wchat.presenter.VisitorPresenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.gmacs.utils.GmacsUiUtil;
import com.android.gmacs.view.GmacsDialog;
import com.common.gmacs.core.Gmacs;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 来访记录页面
 */
public class VisitorActivity extends BaseActivity implements VisitorContract.VisitorView, VisitorListAdapter.VisitorListListener {

    public static final String PAGE_TAG = "page_tag";
    public static final String IS_UPDATE_DATA = "is_update_data";
    public static final int TYPE_VISIT_RECORD = 1;
    public static final int TYPE_FOLLOW_LIST = 2;
    LinearLayoutManager layoutManager;
    private SpannableString warmText;
    @BindView(R.id.visitor_list)
    IRecyclerView visitorList;
    @BindView(R.id.vistor_warm)
    TextView tv_visitor_warm;
    @BindView(R.id.fl_visitor)
     FrameLayout fl_visitor;
    VisitorListAdapter adapter;
    /**
     * Raw list shared with the adapter. showVisitors replaces it and later code mutates it in
     * place, so its element type matches whichever page loaded it.
     */
    List visitors = new ArrayList<>();
    private int pageType = TYPE_VISIT_RECORD;
    private int followPageType = 2;

    /**
     * 上次刷新的间隔时间,小于则从缓存读取,访客记录更新时间间隔为3分钟
     */
    private  Long   refreshIntervalMs = 3 * 60 * 1000l;
    /**
     * Set once a remote load has been issued in the current load cycle, so the empty-result
     * fallback never asks the server twice; loadedFromCache does the same for the cache.
     */
    private boolean hasRequestedRemote = false;
    private boolean loadedFromCache = false;
    /**
     * From IS_UPDATE_DATA; when true, visit records skip the interval check and always load from
     * the server.
     */
    private boolean isUpdateData = false;
    /**
     * Source of the result about to arrive; true means it came from the cache.
     */
    private boolean lastLoadFromCache = false;

    @Override
    protected BasePresenter createPresenter() {
        return createVisitorPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void init() {
        mHeadbar.setDefaultBack(this);
        // A missing extra defaults to 1, the visit-record page.
        pageType = getIntent().getIntExtra(PAGE_TAG, 1);
        isUpdateData = getIntent().getBooleanExtra(IS_UPDATE_DATA, false);
        if (pageType == 1) {
            mHeadbar.setTitle("关注记录");
        } else if (pageType == 2) {
            mHeadbar.setTitle("关注列表");
        }
        addErrLayout(fl_visitor);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        visitorList.setLayoutManager(layoutManager);
        visitorList.setHasFixedSize(true);
        visitorList.setPullRefreshEnabled(false);
        adapter = new VisitorListAdapter(this, visitors);
        adapter.setListener(this);
        visitorList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after leaving a chat
        // opened from a row.
        loadVisitors();
    }

    protected void loadVisitors() {
        setOnBusy(true);
        // Both flags reset here so each load starts a fresh fallback cycle.
        loadedFromCache = false;
        hasRequestedRemote = false;
        if (pageType == TYPE_VISIT_RECORD) {//访客记录
            if(isUpdateData){
                hasRequestedRemote = true;
                lastLoadFromCache = false;
                ((VisitorPresenter) presenter).loadVisitors();
            }else{
                Long getVisitorsTime = SharedPrefs.getInstance(mContext).getLong("getVisitorsTime");
                // Loads from the server only when the last stamped remote fetch is older than
                // refreshIntervalMs. A fetch 120000 ms ago is within 180000, so the cache is used;
                // one 200000 ms ago triggers a request.
                if((System.currentTimeMillis()-getVisitorsTime)>refreshIntervalMs){
                    hasRequestedRemote = true;
                    lastLoadFromCache = false;
                    ((VisitorPresenter) presenter).loadVisitors();
                } else{
                    loadedFromCache =true;
                    lastLoadFromCache = true;
                    ((VisitorPresenter) presenter).loadCachedVisitors();
                }
            }

        } else if (pageType == TYPE_FOLLOW_LIST) {//关注列表
            ((VisitorPresenter) presenter).loadFavorites(String.valueOf(currentUser.getmUid()));
        }
    }
    protected VisitorPresenter createVisitorPresenter() {
        return new VisitorPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return TrackingEvents.PAGE_WEILIAO_USERLIKE;
    }


    @Override
    public void showVisitors(List visitors) {
        // Replaces the activity's list with the delivered one before the page-specific handler
        // runs.
        this.visitors = visitors;
        showErrLayout(IntentKeys.requestCodeShareThree);
        switch (pageType) {
            case TYPE_VISIT_RECORD:
                showVisitorRecords(visitors);
                break;
            case TYPE_FOLLOW_LIST:
                showFollowList(visitors);
                break;
        }
    }
    /**
     * A non-empty result rewrites the cache; the fetch time is stamped only when it came from
     * remote.
     */
    private void showVisitorRecords(List visitors) {
        // Busy state is cleared only for a non-empty list or at the end of the fallback; the empty
        // branch keeps it while a further load is pending.
        if (visitors.size() > 0) {
            setOnBusy(false);
            //记录远程刷新时间,设置刷新间隔时间
            if (!lastLoadFromCache) {
                SharedPrefs.getInstance(mContext).putLong("getVisitorsTime", System.currentTimeMillis());
            }
            //缓存拉取的数据
            ((VisitorPresenter) presenter).saveCachedVisitors(visitors);
            // Formats the count into the vistor_warm string and colors the first place the count's
            // digits appear; for 12 visitors, the two characters of the first "12" are colored.
            String nfValues = String.format(getResources().getString(R.string.vistor_warm), visitors.size());
            String value = String.valueOf(visitors.size());
            warmText = new SpannableString(nfValues);
            int start = nfValues.indexOf(value);
            warmText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.headbar_bg_color)), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_visitor_warm.setText(warmText);
            adapter.setData(visitors);
            adapter.notifyDataSetChanged();
        } else {
            //数据为空时,先尝试本地缓存,再尝试远程数据
            if(!loadedFromCache){
                loadedFromCache =true;
                lastLoadFromCache = true;
                ((VisitorPresenter) presenter).loadCachedVisitors();
            }else{
                if(!hasRequestedRemote){
                    hasRequestedRemote = true;
                    lastLoadFromCache = false;
                    ((VisitorPresenter) presenter).loadVisitors();
                }else{
                    //无访客记录,显示空白页
                    setOnBusy(false);
                    showErrLayout(IntentKeys.requestCodeShareOne);
                }
            }

        }
    }
    private void showFollowList(List visitors) {
        // Busy state is cleared up front because the follow list has no fallback chain.
        setOnBusy(false);
        if (visitors.size() > 0) {
            tv_visitor_warm.setVisibility(View.GONE);
            // Joins every user id with a trailing comma, so ids 12 and 34 give "12,34,". The list
            // is shown at once and reordered when the statuses return.
            String sectionIds="";
            for(int i=0;i<visitors.size();i++){
                FavoritesCustomer bean = (FavoritesCustomer) visitors.get(i);
                sectionIds=sectionIds+bean.getUserId()+",";
            }
            ((VisitorPresenter) presenter).loadOnlineStatus(sectionIds);
            adapter.setData(visitors);
            adapter.notifyDataSetChanged();
        } else {
            //无关注列表,显示空白页
            showErrLayout(IntentKeys.requestCodeShareOne);
        }
    }

    @Override
    public void updateOnlineStatus(Map<String, String> mapData) {
        if (visitors.size() > 0 && TYPE_FOLLOW_LIST == pageType) {
            List<FavoritesCustomer> visitor = new ArrayList<>();
            // Moves online users to the front in their existing order and keeps the rest after
            // them, so [A off, B on, C off] becomes [B, A, C]. After index i is removed, i steps
            // back so the element that slid into i is not skipped. Every user id in the list is
            // expected to have an entry in mapData.
            for(int i=0;i<visitors.size();i++){
                Boolean result = (mapData.get(String.valueOf(((FavoritesCustomer) visitors.get(i)).getUserId()))).equals("1");
                if(result){
                    FavoritesCustomer visitor_old = (FavoritesCustomer) this.visitors.get(i);
                    visitor_old.setOnline(result);
                    visitor.add(visitor_old);
                    this.visitors.remove(i);
                    i--;
                }else{
                    ((FavoritesCustomer) this.visitors.get(i)).setOnline(result);
                }
            }
            // this.visitors now holds only the offline users, because the online ones were removed
            // from it in place; they are appended after the online ones.
            visitor.addAll(this.visitors);
            this.visitors = visitor;
            adapter.setData(this.visitors);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAttentionClick() {
        onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_ATTENTION, "");
    }

    @Override
    public void onFavoriteChecked(Boolean result) {
        // Only a true answer on the visit-record page triggers a remote reload. lastLoadFromCache
        // is cleared so that the reload stamps the fetch time.
        if (TYPE_VISIT_RECORD == pageType&&result) {
            lastLoadFromCache = false;
            ((VisitorPresenter) presenter).loadVisitors();
        }
    }

    @Override
    public void onItemClick(int position, IBaseBean data) {
        Intent toChatIntent = null;
        if (TYPE_VISIT_RECORD == pageType) {
            VisitorListBean bean = (VisitorListBean) data;
            ((VisitorPresenter) presenter).checkFavorite(String.valueOf(currentUser.getmUid()), String.valueOf(bean.getCustId()));
            toChatIntent = GmacsUiUtil.createToChatActivity(VisitorActivity.this, Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), String.valueOf(bean.getCustId()), 2);
            onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_USERLIKE, "");
        } else if (TYPE_FOLLOW_LIST == pageType) {
            FavoritesCustomer bean = (FavoritesCustomer) data;
            toChatIntent = GmacsUiUtil.createToChatActivity(VisitorActivity.this, Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), String.valueOf(bean.getUserId()), 2);
            onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_USERLIKE2, "");
        }
        if (toChatIntent != null) {
            toChatIntent.putExtra("page_from", "from_visitor");
            startActivity(toChatIntent);
        }
    }

    @Override
    protected void clickRefush() {
        // The error layout's refresh action reruns the full load decision, interval check
        // included.
        loadVisitors();
    }

    @Override
    protected String setNoDataMsg() {
        return "您当前暂无关注者哦";
    }

    /**
     * 访客卡片的回调
     */
    @Override
    public void onCardClick(int position) {
        // Only a FavoritesCustomer entry opens a card. Other entries, including VisitorListBean
        // rows on the visit-record page, show the no-preference toast.
        if (visitors.get(position) != null && visitors.get(position) instanceof FavoritesCustomer) {
            FavoritesCustomer bean = (FavoritesCustomer) visitors.get(position);
            ((VisitorPresenter) presenter).loadVisitorCard(bean);
        } else {
            showToast("当前无偏好");
        }
    }

    /**
     * 展示的是关注列表的回调
     */
    @Override
    public void onItemLongClick(final int position) {
        if (TYPE_FOLLOW_LIST == pageType && visitors.get(position) instanceof FavoritesCustomer) {
            final FavoritesCustomer bean = (FavoritesCustomer) visitors.get(position);
            GmacsDialog.Builder listBuilder = new GmacsDialog.Builder(this, 1);
            listBuilder.setListTexts(new int[]{R.string.delect_visitor});
            listBuilder.initDialog(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int select, long id) {

                    WmdaAgent.onItemClick(parent, view, select, id);

                    if (select == 0) {
                        // The presenter's hasFavorite result decides whether the row is dropped:
                        // true removes it and refreshes the adapter, and removing the last row
                        // shows the empty page.
                        boolean deleteSuccess = ((VisitorPresenter) presenter).hasFavorite(String.valueOf(bean.getUserId()));
                        if (deleteSuccess) {
                            // Uses the position captured when the dialog opened, so the list must
                            // not have changed since.
                            visitors.remove(position);
                            adapter.setData(visitors);
                            adapter.notifyDataSetChanged();
                            if (visitors.size() == 0) {
                                //无关注列表,显示空白页
                                showErrLayout(IntentKeys.requestCodeShareOne);
                            }
                        } else {
                            showToast("删除数据失败");
                        }

                    }
                }
            }).create().show();
        }
    }

    @Override
    public void onApiError(ApiException e) {
        // Any API error ends the busy state and replaces the list area with the error layout.
        setOnBusy(false);
        //异常显示空页面
        showErrLayout(IntentKeys.requestCodeShareTwo);
    }
}
