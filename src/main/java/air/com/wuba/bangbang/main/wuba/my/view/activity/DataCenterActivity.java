/*
 * Shows a data center screen: one RecyclerView, driven by DataCenterAdapter, holds a label grid, a
 * trend chart and a detail list, and a floating DataCenterIndicator picks one of three analysis
 * types. init asks DataCenterPresenter for cached data. The first showData call builds the adapter
 * and wires the indicator and scroll listeners; later calls only push new lists into the adapter.
 * Choosing a type or a period toggle first looks up raw JSON in jsonCache by a string key and
 * otherwise hands that key to the presenter, which can store results through cacheJson. The grid
 * list in labelList is also edited by event bus posts and reloaded after the add-data screen
 * returns.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.wuba.my.presenter.DataCenterPresenter;
import air.com.wuba.bangbang.main.wuba.my.bean.DataChartBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataDetailBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.adapter.DataCenterAdapter;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.indicator.DataCenterIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据中心
 */
public class DataCenterActivity extends BaseActivity {
    //分析类型
    public final String[] analysisTypes = new String[]{
            "效果分析", "消费分析", "关注分析"
    };

    //趋势数据类型
    public final String[] chartRanges = new String[]{
            "折线图7天", "折线图30天"
    };

    //数据明细标识
    public final String detailTitle = "数据明细";

    @BindView(R.id.rv_db)
    RecyclerView mRv;
    @BindView(R.id.data_center_main_indicator)
    DataCenterIndicator mIndicator;

    /**
     * Created in the first showData call and removed again in onDestroy.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Null until the first showData call; the indicator, toggle and scroll listeners that use it
     * are all registered inside showData after it is assigned.
     */
    private DataCenterAdapter dataAdapter;

    /**
     * Chart keys join analysisTypes[type] with chartRanges[day], so type 1 with day 1 gives
     * analysisTypes[1]+chartRanges[1]. Detail keys join the type with detailTitle and ignore the
     * day, so both detail periods share one entry.
     */
    private final Map<String, String> jsonCache = new HashMap<>();//缓存json用于再次选定时无需进行网络请求
    /**
     * Grid labels last given to the adapter; replaced by showGridData and showData and edited in
     * place by onGridChanged. It must be non-null for onActivityResult to reload.
     */
    private List<DataGridBean.LabelInfoListBean> labelList;


    /**
     * The toggle callbacks read this later instead of taking a type, so it must always hold the
     * type last chosen.
     */
    private int currentIndex = 0;//当前分析类型

    @Override
    protected BasePresenter createPresenter() {
        return createDataPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_data_center;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("数据中心");
        // The busy state is later set from showData's isFinish argument or cleared by
        // showErrorAndFinish.
        setOnBusy(true);
        ((DataCenterPresenter) presenter).loadCachedData();
    }

    private void bindIndicatorListener() {
        // A choice on the floating indicator is mirrored into the adapter's in-list indicator,
        // loads that type's data, then scrolls the list to the in-list indicator row; the
        // adapter's onIndicatorChoice does the reverse sync.
        mIndicator.setOnChoiceListener(new DataCenterIndicator.OnChoiceListener() {
            @Override
            public void onChoice(final int position) {
                dataAdapter.setSelectedIndicator(position);
                selectAnalysisType(position);
                mRv.scrollToPosition(dataAdapter.getIndicatorPosition());
            }
        });
    }

    private void selectAnalysisType(final int position) {
        // Toggles are reset before their values are read below, so a new type loads with the reset
        // periods, not the ones picked for the previous type.
        dataAdapter.resetToggles();
        currentIndex = position;
        // 选择某种分析项，加载趋势和明细数据
        loadChartData(currentIndex, dataAdapter.getTrendToggle());
        loadDetailData(currentIndex, dataAdapter.getDetailToggle());
        onClickAnalysisEvent(TrackingEvents.clickEvent(TrackingEvents.DATA_TYPES[position]));
    }

    //数据明细
    private void loadDetailData(int type, int day) {
        // On a cache miss the presenter gets this key so the reply can be cached under it; day
        // only decides truncation in showDetailData.
        String key = analysisTypes[type] + detailTitle;
        String value = jsonCache.get(key);
        if (!isEmpty(value)) {
            showDetailData(JsonUtils.fromJsonList(value, DataDetailBean.StatDetailInfosBean.class), day);
        } else {
            ((DataCenterPresenter) presenter).loadDetailPage(key, type, day);
        }
    }

    public void showGridData(List<DataGridBean.LabelInfoListBean> list) {
        labelList = list;
        dataAdapter.setGridList(labelList);
    }

    public void showChartData(List<DataChartBean.LineChartInfoListBean> bm) {
        dataAdapter.setChartData(bm);
    }

    public void showDetailData(List<DataDetailBean.StatDetailInfosBean> list, int day) {
        // Period 0 shows at most eight rows through truncateDetails; any other period shows the
        // whole list.
        if (day == 0) {
            dataAdapter.setDetailList(truncateDetails(list));
        } else {
            dataAdapter.setDetailList(list);
        }
    }

    //趋势曲线
    private void loadChartData(int type, int day) {
        // day indexes chartRanges, so only 0 and 1 are in range; e.g. type 2 with day 0 gives the
        // key analysisTypes[2]+chartRanges[0].
        String key = analysisTypes[type] + chartRanges[day];
        String value = jsonCache.get(key);
        if (!isEmpty(value)) {
            showChartData(JsonUtils.fromJsonList(value, DataChartBean.LineChartInfoListBean.class));
        } else {
            ((DataCenterPresenter) presenter).loadChartPage(key, type, day);
        }
    }

    protected DataCenterPresenter createDataPresenter() {
        return new DataCenterPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return TrackingEvents.PAGE_BB_DATA;
    }

    public void openMoreData(String moreList) {
        // MoreDataActivity reads this JSON string back from the moreList extra.
        Intent intent = new Intent(mContext, MoreDataActivity.class);
        intent.putExtra("moreList", moreList);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭添加页面后刷新数据
        if (labelList != null && dataAdapter != null) {
            ((DataCenterPresenter) presenter).loadYesterdayData(false);
        }
    }

    /**
     * Read once, when the adapter is first built; cleared when the user's open value is "1".
     */
    private boolean showThirdView = true;

    /**
     * On the first call (adapter null) null inputs become empty lists, the adapter is built with
     * its callbacks, and the RecyclerView, indicator listener and scroll listener are set up.
     * Later calls pass the lists to the adapter as given, without replacing nulls. Either way the
     * busy state ends equal to isFinish.
     */
    public void showData(final List<DataGridBean.LabelInfoListBean> grid,
                         List<DataChartBean.LineChartInfoListBean> chart,
                         List<DataDetailBean.StatDetailInfosBean> details,
                         boolean isFinish) {
        List<DataGridBean.LabelInfoListBean> inGridList = grid;
        if (dataAdapter == null) {
            if (grid == null) {
                inGridList = new ArrayList<>();
            }
            List<DataChartBean.LineChartInfoListBean> inChart = chart;
            if (chart == null) {
                inChart = new ArrayList<>();
            }
            List<DataDetailBean.StatDetailInfosBean> inDetail = details;
            if (inDetail == null) {
                inDetail = new ArrayList<>();
            }

            String open = User.getInstance().getOpen();
            // An open value of "1" hides the indicator's third view and passes false to the
            // adapter so both hide the same option.
            if (!isEmpty(open) && open.equals("1")) {
                showThirdView = false;
                mIndicator.setThirdViewShow(showThirdView);
            }

            // The initial detail list is cut like period 0, to at most eight rows.
            dataAdapter = new DataCenterAdapter(mContext, truncateDetails(inDetail), inGridList, inChart, showThirdView, new DataCenterAdapter.Listener() {
                @Override
                public void onMoreClick() {
                    // Stays busy until the presenter answers the history load.
                    setOnBusy(true);
                    ((DataCenterPresenter) presenter).loadHistoryData();
                    onClickAnalysisEvent(TrackingEvents.CLICK_DATA_ADD);
                }

                @Override
                public void onTrendToggle(int position) {
                    loadChartData(currentIndex, position);
                    onClickAnalysisEvent(TrackingEvents.clickEvent(TrackingEvents.DATA_TYPES[currentIndex]
                            + TrackingEvents.PERIOD_SUFFIXES[position]));
                }

                @Override
                public void onDetailToggle(int position) {
                    loadDetailData(currentIndex, position);
                    onClickAnalysisEvent(TrackingEvents.clickEvent(TrackingEvents.DATA_TYPES[currentIndex]
                            + TrackingEvents.PERIOD_SUFFIXES[position] + "1"));
                }

                @Override
                public void onIndicatorChoice(int position) {
                    mIndicator.setChoice(position);
                    selectAnalysisType(position);
                }
            });

            mRv.setLayoutManager(new LinearLayoutManager(mContext));
            mRv.setAdapter(dataAdapter);
            bindIndicatorListener();
            // Read once here; if it is 2, the floating indicator is GONE while item 0 or 1 is the
            // first visible item and VISIBLE from item 2 on.
            final int indicatorPosition = dataAdapter.getIndicatorPosition();
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = llm.findFirstVisibleItemPosition();
                    mIndicator.setVisibility(first < indicatorPosition ? View.GONE : View.VISIBLE);
                }
            };
            mRv.addOnScrollListener(mScrollListener);
        } else {
            dataAdapter.setGridList(grid);
            dataAdapter.setChartData(chart);
            dataAdapter.setDetailList(truncateDetails(details));
        }
        // On later calls this takes grid as passed, which may be null.
        labelList = inGridList;
        setOnBusy(isFinish);
    }

    @NonNull
    private List<DataDetailBean.StatDetailInfosBean> truncateDetails(List<DataDetailBean.StatDetailInfosBean> details) {
        final List<DataDetailBean.StatDetailInfosBean> detailList;
        if (details.size() > 7) {
            detailList = details.subList(0, 8);
        } else {
            detailList = details;
        }
        return detailList;
    }

    public void cacheJson(String key, String o) {
        // Stores raw JSON under the same keys that loadChartData and loadDetailData look up, so a
        // later hit skips the presenter.
        jsonCache.put(key, o);
    }

    /**
     * Runs on the main thread for each posted label: status 2 removes entries whose label text
     * matches, status 1 appends the label, any other status is ignored. Only labelList changes; no
     * adapter method is called here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridChanged(DataGridBean.LabelInfoListBean messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.getStatus() == 2) {
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).getLabel().equals(messageEvent.getLabel())) {
                        labelList.remove(i);
                    }
                }
            } else if (messageEvent.getStatus() == 1) {
                labelList.add(messageEvent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRv != null) {
            // Drops the listener that showData added, so it no longer touches mIndicator.
            mRv.removeOnScrollListener(mScrollListener);
        }
    }

    public void showErrorAndFinish(String msg) {
        // Clears the busy state before showing the message and closing the screen.
        setOnBusy(false);
        showToast(msg);
        DataCenterActivity.this.finish();
    }
}
