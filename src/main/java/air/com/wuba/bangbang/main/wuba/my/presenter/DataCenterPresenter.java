/*
 * Drives the data-center screen: it first shows any grid, chart and detail lists saved as JSON in
 * SharedPrefs, then refetches them in a chain of remote calls. loadYesterdayData fetches the label
 * list; with loadWithChart true, its result is handed to loadChartData, whose result goes on to
 * loadDetailData, which finally shows all three lists together and persists each one. A null list
 * passed down the chain marks a single-page request instead, so only that part of the view is
 * refreshed. Chart and detail results are also handed to view.cacheJson under the key the caller
 * passes. loadHistoryData fetches the status-0 label list and gives it to the view as JSON.
 */
package air.com.wuba.bangbang.main.wuba.my.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.my.bean.DataChartBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataDetailBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.activity.DataCenterActivity;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 数据中心
 */
public class DataCenterPresenter extends BasePresenter<DataCenterActivity> {

    public DataCenterPresenter(DataCenterActivity context) {
        this.attachAsContext(context);
    }

    /***
     * 加载缓存数据
     */
    public void loadCachedData() {
        // The cached lists live under three fixed SharedPrefs keys. The grid key alone decides
        // whether anything is shown: chart and detail are read only when the grid JSON is
        // non-empty by view.isEmpty.
        SharedPrefs sp = SharedPrefs.getInstance(mContext);
        String yesterdayJson = sp.getString("dataYesterday");
        if (!view.isEmpty(yesterdayJson)) {
            String chartJson = sp.getString("dataChart");
            String detailJson = sp.getString("dataDetail");
            //转换成对象
            List<DataGridBean.LabelInfoListBean> yesterdayItems = JsonUtils.fromJsonList(yesterdayJson, DataGridBean.LabelInfoListBean.class);
            List<DataChartBean.LineChartInfoListBean> chartItems = JsonUtils.fromJsonList(chartJson, DataChartBean.LineChartInfoListBean.class);
            List<DataDetailBean.StatDetailInfosBean> statDetailItems = JsonUtils.fromJsonList(detailJson, DataDetailBean.StatDetailInfosBean.class);
            // The trailing true marks this display as coming from the cache; the fresh display in
            // handleDetailData passes false.
            view.showData(yesterdayItems, chartItems, statDetailItems, true);
        }
        // The network refresh runs whether or not a cache was found. loadWithChart is true so that
        // the full grid, chart and detail chain follows.
        loadYesterdayData(true);
    }

    /***
     * 加载昨日数据
     *
     * @param loadWithChart 加载完昨日数据是否刷新小图表，详情。
     */
    public void loadYesterdayData(final boolean loadWithChart) {
        Map<String, String> paramsMap = new HashMap<>();
        // Concatenating with "" turns the numeric uid into a string. Status "1" here and "0" in
        // loadHistoryData select the two label-list requests.
        paramsMap.put("userId", "" + user.getmUid());
        paramsMap.put("status", "1");
        subscribe(remoteDataSource.getLabelList(paramsMap), new RetrofitSubscriber<DataGridBean>() {

            @Override
            public void onData(DataGridBean response) {
                handleGridData(response);
            }

            @Override
            public void onFailure(ApiException e) {
                // In the full-chain load a failure shows the error and finishes the screen. A
                // grid-only refresh just clears the busy state.
                if (loadWithChart) {
                    view.showErrorAndFinish(e.getErrorMessage());
                } else {
                    view.setOnBusy(false);
                }
            }

            public void handleGridData(DataGridBean response) {
                if (loadWithChart) {
                    // Starts the chain with index 0 of both analysisTypes and chartRanges. Their
                    // concatenated names form the chart cache key, the same key cacheData writes.
                    // The grid list rides along so the detail step can show all three at once.
                    loadChartData(view.analysisTypes[0] + view.chartRanges[0], 0, 0, response.getLabelInfoList());
                } else {
                    // A grid-only refresh shows and persists the grid without touching the chart
                    // or detail data.
                    view.showGridData(response.getLabelInfoList());
                    view.setOnBusy(false);
                    cacheGridData(response.getLabelInfoList());
                }
            }
        });
    }

    /***
     * 加载小图表数据
     */
    public void loadChartData(final String cacheKey, int analysisType, int chartType,
                              final List<DataGridBean.LabelInfoListBean> chartItems) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + user.getmUid());
        // Both ints are sent as decimal strings, e.g. analysisType 2 becomes "2".
        params.put("type", String.valueOf(analysisType));
        params.put("dateType", String.valueOf(chartType));

        subscribe(remoteDataSource.getLineList(params), new RetrofitSubscriber<DataChartBean>() {

            @Override
            public void onData(DataChartBean response) {
                handleChartData(response);
            }

            @Override
            public void onFailure(ApiException e) {
                // Any failure, whether in the first load or when paging, ends the screen through
                // showErrorAndFinish.
                view.showErrorAndFinish(e.getErrorMessage());
            }

            public void handleChartData(DataChartBean response) {
                List<DataChartBean.LineChartInfoListBean> lineChartInfoListBeen = response.getLineChartInfoList();
                // A non-null grid list means this call is part of the initial chain, so it
                // continues to details using the first analysis type's "数据明细" key and column 0. A
                // null list comes from loadChartPage, which updates only the chart.
                if (chartItems != null) {
                    loadDetailData(view.analysisTypes[0] + "数据明细", 0, 0, chartItems, lineChartInfoListBeen);
                } else {
                    view.showChartData(lineChartInfoListBeen);
                }

                // The chart list is cached under cacheKey in both branches, after the detail
                // request has been started.
                view.cacheJson(cacheKey, JsonUtils.toJson(lineChartInfoListBeen));
            }
        });
    }

    /***
     * 加载明细数据
     *
     * @param cacheKey   缓存key
     * @param columnType 明细是哪一列的数据
     * @param dateTyp    日期类型
     * @param gridItems  昨日数据集合
     * @param chartItems 小图表数据集合
     */
    public void loadDetailData(final String cacheKey, int columnType, final int dateTyp,
                               final List<DataGridBean.LabelInfoListBean> gridItems, final List<DataChartBean.LineChartInfoListBean> chartItems) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + user.getmUid());
        // dateTyp is not sent to the server. It only tells view.showDetailData which date type the
        // returned details belong to.
        params.put("type", String.valueOf(columnType));
        subscribe(remoteDataSource.getStatDetail(params), new RetrofitSubscriber<DataDetailBean>() {
            @Override
            public void onData(DataDetailBean response) {
                handleDetailData(response);
            }

            @Override
            public void onFailure(ApiException e) {
                view.showErrorAndFinish(e.getErrorMessage());
            }

            public void handleDetailData(DataDetailBean response) {
                List<DataDetailBean.StatDetailInfosBean> detailItems = response.getStatDetailInfos();
                view.cacheJson(cacheKey, JsonUtils.toJson(detailItems));
                // chartItems is non-null only when the call came from handleChartData. In that
                // case all three lists are shown as fresh data and persisted, so the next
                // loadCachedData can show them. loadDetailPage passes null.
                if (chartItems != null) {
                    view.showData(gridItems, chartItems, detailItems, false);
                    //缓存
                    cacheGridData(gridItems);
                    cacheChartData(chartItems);
                    cacheDetailData(detailItems);
                } else {
                    view.showDetailData(detailItems, dateTyp);
                }
                view.cacheJson(cacheKey, JsonUtils.toJson(detailItems));
            }
        });
    }

    /***
     * 加载更多小图表
     */
    public void loadChartPage(String cacheKey, int analysisType, int chartType) {
        // A null grid list makes handleChartData show only the chart instead of continuing to the
        // details.
        loadChartData(cacheKey, analysisType, chartType, null);
    }

    /***
     * 加载更多明细
     */
    public void loadDetailPage(String cacheKey, int detailType, int dateType) {
        // Both lists are null, so handleDetailData shows only the details for dateType.
        loadDetailData(cacheKey, detailType, dateType, null, null);
    }

    /***
     * 缓存
     */
    private void cacheData(List<DataGridBean.LabelInfoListBean> gridItems,
                           List<DataChartBean.LineChartInfoListBean> lineChartInfoListBeen,
                           List<DataDetailBean.StatDetailInfosBean> statDetailInfosBeen) {
        // Writes the same three lists to the view's cache under the first-analysis-type keys, and
        // to SharedPrefs under the keys loadCachedData reads.
        String gridJson = JsonUtils.toJson(gridItems);
        String chartJson = JsonUtils.toJson(lineChartInfoListBeen);
        String detailJson = JsonUtils.toJson(statDetailInfosBeen);
        //存内存
        view.cacheJson(view.analysisTypes[0] + view.chartRanges[0], chartJson);
        view.cacheJson(view.analysisTypes[0] + "数据明细", detailJson);
        //存本地
        SharedPrefs sp = SharedPrefs.getInstance(mContext);
        sp.putString("dataYesterday", gridJson);
        sp.putString("dataChart", chartJson);
        sp.putString("dataDetail", detailJson);
    }

    /***
     * 缓存图表数据
     *
     * @param chartItems 小图表数据
     */
    public void cacheChartData(List<DataChartBean.LineChartInfoListBean> chartItems) {
        String json = JsonUtils.toJson(chartItems);
        // "dataChart" is the key loadCachedData reads back for the chart list.
        SharedPrefs.getInstance(mContext).putString("dataChart", json);
    }

    /***
     * 缓存明细数据
     *
     * @param detailItems 明细数据
     */
    public void cacheDetailData(List<DataDetailBean.StatDetailInfosBean> detailItems) {
        String json = JsonUtils.toJson(detailItems);
        // "dataDetail" is the key loadCachedData reads back for the detail list.
        SharedPrefs.getInstance(mContext).putString("dataDetail", json);

    }

    /***
     * 缓存网格（昨日）数据
     *
     * @param gridItems 昨日数据
     */
    public void cacheGridData(List<DataGridBean.LabelInfoListBean> gridItems) {
        String json = JsonUtils.toJson(gridItems);
        // "dataYesterday" is the key whose non-empty value lets loadCachedData show any cached
        // data.
        SharedPrefs.getInstance(mContext).putString("dataYesterday", json);
    }

    public void loadHistoryData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + user.getmUid());
        // Status "0" requests the other label list. The whole response, not only its list, is
        // serialized and passed to view.openMoreData.
        paramsMap.put("status", "0");

        subscribe(remoteDataSource.getLabelList(paramsMap), new RetrofitSubscriber<DataGridBean>() {
            @Override
            public void onData(DataGridBean response) {
                handleHistory(response);
            }

            @Override
            public void onFailure(ApiException e) {
                // Unlike the chart chain, a failure here only shows a toast and clears the busy
                // state.
                view.showToast("数据加载失败！");
                view.setOnBusy(false);
            }

            public void handleHistory(DataGridBean response) {
                view.openMoreData(JsonUtils.toJson(response));
                view.setOnBusy(false);
            }
        });
    }
}
