/*
 * Shows a paged list of promoted listings under two tabs and opens an item's details in a web view
 * when it is clicked. On startup it restores the left tab's last list from SharedPrefs. Network
 * loads go through PromotedPresenter.loadPromoted(isRightTab, pageSize, currentPage), started by
 * the "initData" event, pull-to-refresh, load-more, tab clicks and the error-layout retry. Results
 * return through showPromotedData or onApiError, which share currentPage and infoList with those
 * loaders: page 1 replaces the list and later pages append to it.
 */
package air.com.wuba.bangbang.main.wuba.promoted.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.constants.IntentKeys;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.wuba.promoted.adapter.PromotedAdapter;
import air.com.wuba.bangbang.main.wuba.promoted.bean.PromotedData;
import air.com.wuba.bangbang.main.wuba.promoted.contract.PromotedContract;
import air.com.wuba.bangbang.main.wuba.promoted.presenter.PromotedPresenter;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:首页推广
 * 其他：推广列表
 */

public class PromotedFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener, PromotedContract.PromotedView {

    @BindView(R.id.promoted_left)
    TextView promoted_left;
    @BindView(R.id.promoted_rigth)
    TextView promoted_rigth;

    @BindView(R.id.left_ind)
    View left_ind;
    @BindView(R.id.right_ind)
    View right_ind;
    @BindView(R.id.promoted_list)
    IRecyclerView promoted_list;
    @BindView(R.id.show_layout)
    FrameLayout fl_layout;
    PromotedAdapter promotedAdapter;

    private boolean isRightTab = false;//是否是右侧tab，false默认显示推广，true置顶推广
    /**
     * The page to request next, starting at 1; every reset path sets it to 1, load-more raises it
     * and onApiError lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 30;
    //返回的数据
    private List<PromotedData.InfolistBean> infoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promoted;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPromotedPresenter();
    }

    @Override
    protected void initData() {
        loadLocalData();
    }

    /**读取本地数据
     *
     */
    private void loadLocalData() {
        // An empty stored string means nothing is cached, and saveLocalData writes exactly that
        // for an empty list. Otherwise the cached rows go through showPromotedData as if they came
        // from the network, so promotedAdapter from initView must already exist.
        SharedPrefs p = SharedPrefs.getInstance(mContext);
        String json = p.getString("58PromotedList");
        if("".equals(json)){
            showErrLayout(IntentKeys.requestCodeShareOne);
        }else {
            List<PromotedData.InfolistBean> infolistBeanList = JsonUtils.fromJsonList(json, PromotedData.InfolistBean.class);
            PromotedData promotedData = new PromotedData();
            promotedData.setInfolist(infolistBeanList);
            // showPromotedData replaces infoList only on page 1. With a saved page of 4, the
            // cached rows are appended to the empty infoList, and the next load-more asks for page
            // 5.
            currentPage =  p.getInt("58PromotedPage", 1);
            showPromotedData(promotedData);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair sp) {
        // Only the "initData" event starts a load here, and it keeps the current tab and page, so
        // after a cache restore it requests the saved page.
        if ("initData".equals(sp.getFirst())) {
            ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
        }
    }

    @Override
    public void initView() {
        addErrLayout(fl_layout);
        promoted_left.setSelected(true);
        promotedAdapter = new PromotedAdapter(getActivity(), infoList);
        promotedAdapter.setOnItemClickListener(this);
        promoted_list.setAdapter(promotedAdapter);
        promoted_list.setHasFixedSize(true);
        promoted_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        promoted_list.setLoadingListener(new IRecyclerView.OnLoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the result replace infoList.
                currentPage =1;
                ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onApiError lowers it again on failure.
                currentPage++;
                ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
            }
        });
    }

    @OnClick({R.id.promoted_left, R.id.promoted_rigth})
    void onBtClick(View v) {
        switch (v.getId()) {
            case R.id.promoted_left://左侧tab
                currentPage = 1;
                promotedAdapter.setShowTop(false);//默认推广
                promoted_left.setSelected(true);
                promoted_rigth.setSelected(false);
                left_ind.setVisibility(View.VISIBLE);
                right_ind.setVisibility(View.INVISIBLE);

                // isRightTab is set before the load so the request, and later the URL chosen in
                // onItemClick, use the new tab; page 1 makes the result replace the other tab's
                // rows.
                isRightTab = false;
                ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
                break;
            case R.id.promoted_rigth://右侧tab
                currentPage = 1;
                promotedAdapter.setShowTop(true);//置顶推广
                promoted_left.setSelected(false);
                promoted_rigth.setSelected(true);
                left_ind.setVisibility(View.INVISIBLE);
                right_ind.setVisibility(View.VISIBLE);

                isRightTab = true;
                ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
                break;
        }
    }

    @Override
    protected void clickRefush() {
        // The retry from the error layout reloads the current tab from page 1.
        super.clickRefush();
        currentPage = 1;
        ((PromotedPresenter) presenter).loadPromoted(isRightTab, pageSize, currentPage);
    }

    protected PromotedPresenter createPromotedPresenter() {
        return new PromotedPresenter(this, getActivity());
    }

    @Override
    public void onItemClick(int position) {
        //点击跳转到具体的推广详情（跳转到网页）
        String urlStr = "";
        // The URL prefix follows the tab showing at click time, and the item's infoId is appended
        // to it; e.g. id 123 on the left tab gives the left prefix followed by 123.
        if(isRightTab){//置顶推广
            urlStr = "https://promo.example/cube/infotop/loadpage/17131404/";
        }else {
            urlStr = "https://promo.example/cube/m/pm/1/208000/";
        }
        urlStr += infoList.get(position).getInfoId();
        openWebView(urlStr,getString(R.string.item_details));
    }

    @Override
    public void onApiError(ApiException e) {
        if(promoted_list !=null){
            promoted_list.refreshComplete();
        }
        // This lets a retry ask for the same page again: a failed request for page 3 leaves
        // currentPage at 2, so the next load-more asks for 3 once more. Page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        showErrLayout(IntentKeys.requestCodeShareTwo);
    }

    @Override
    public void showPromotedData(PromotedData promotedData) {
        // requestCodeShareThree is applied first; the empty first-page case below then overrides
        // it with requestCodeShareOne, the same code loadLocalData uses when nothing is cached.
        showErrLayout(IntentKeys.requestCodeShareThree);
        if(promoted_list !=null){
            promoted_list.refreshComplete();
        }
        List<PromotedData.InfolistBean> plist = promotedData.getInfolist();
        if (currentPage == 1){
            infoList = new ArrayList<>();
        }
        // An empty first page shows that empty layout, and an empty later page ends load-more.
        // Either way the rows gathered so far are cached; e.g. three full pages and then an empty
        // page 4 save 90 rows with page 4.
        if (plist == null || plist.size() == 0) {
            if(currentPage == 1){
                showErrLayout(IntentKeys.requestCodeShareOne);
            }else {
                promoted_list.loadMoreComplete();
            }
            saveLocalData(infoList);//保存提取的数据
        }else {
            infoList.addAll(plist);
            promotedAdapter.updateList(infoList);
        }
    }

    //保存数据
    private void saveLocalData(List<PromotedData.InfolistBean> list) {
        // Only the left tab is cached. The stored page is currentPage at the time of the call,
        // which from showPromotedData is the page that came back empty.
        if(isRightTab)return;//只存储默认推广的数据
        String json = "";
        if(list!=null && list.size()>0){
            json = JsonUtils.toJson(list);
        }
        SharedPrefs p = SharedPrefs.getInstance(mContext);
        p.putString("58PromotedList",json);
        p.putInt("58PromotedPage",currentPage);
    }
}
