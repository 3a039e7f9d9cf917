/*
 * Builds the scrolling data-center list: six fixed header rows (a grid of labelled figures, a
 * divider, an indicator picker, a trend period selector, a line chart and a detail period
 * selector), then one column-title row and one row per detail entry. getType maps a position to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The
 * adapter keeps the selected indicator and both toggle values itself, so every rebind restores
 * them. User actions on those widgets are written into these fields and forwarded to the Listener.
 * The setters replace data and call notifyDataSetChanged, which redraws every row.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.wuba.my.bean.DataChartBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataDetailBean;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataChartHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataDetailHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataIndicatorHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataTopHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.PlaceholderHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.SelectorBarHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.indicator.DataCenterIndicator;
import com.dortefen.bangbang.uicomponents.togglebutton.DataSelectorView;

import java.util.ArrayList;
import java.util.List;

public class DataCenterAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType; they must stay distinct, because RecyclerView
     * reuses a holder only for a row with the same id.
     */
    private final int TYPE_TOP = 1001;
    private final int TYPE_ITEM = 1002;
    private final int TYPE_SELECTOR = 1003;
    private final int TYPE_CHART = 1004;
    private final int TYPE_INDICATOR = 1005;
    private final int TYPE_DIVIDER = 1006;

    private boolean isOpen = true;
    /**
     * Fixed positions of the header rows that getType compares against; they cover 0 to 5, which
     * is why HEADER_COUNT is 6 and the detail part starts at position 6.
     */
    private int POS_TOP = 0;
    private int POS_DIVIDER = 1;
    private int POS_INDICATOR = 2;
    private int POS_TREND_SELECTOR = 3;
    private int POS_CHART = 4;
    private int POS_DETAIL_SELECTOR = 5;
    private final int HEADER_COUNT = 6;
    private List<DataDetailBean.StatDetailInfosBean> detailList;
    private List<DataGridBean.LabelInfoListBean> gridList;
    private List<Integer> chartValues;
    private List<String> chartKeys;
    private Context context;
    private Listener listener;
    private DataGridAdapter gridAdapter;
    /**
     * Index into indicatorTitles, so it must stay between 0 and 2; it picks the chart title and
     * the middle column heading of the detail rows.
     */
    private int selectedIndicator = 0;
    private String[] indicatorTitles = new String[] { "浏览量", "消费总数", "关注数" };
    /**
     * Last period choice of each selector, kept here so a recycled selector row shows the same
     * choice when it is bound again.
     */
    private int trendToggle = 0;
    private int detailToggle = 0;

    public DataCenterAdapter(Context context, List<DataDetailBean.StatDetailInfosBean> detailList, List<DataGridBean.LabelInfoListBean> gridList, List<DataChartBean.LineChartInfoListBean> chartValues, boolean isOpen, Listener listener){
        this.context = context;
        this.detailList = detailList;
        this.gridList = gridList;
        // The chart input is converted at once into the chartKeys and chartValues lists rather
        // than stored as given.
        updateChartData(chartValues);
        this.isOpen = isOpen;
        this.listener = listener;
    }

    /**
     * Always the fixed row 2, where the indicator picker sits.
     */
    public int getIndicatorPosition(){
        return POS_INDICATOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type that none of the branches below handles.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TOP){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_top,parent,false);
            holder = new DataTopHolder(itemView);
        } else if (viewType == TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_detail,parent,false);
            holder = new DataDetailHolder((itemView));
        }else if (viewType == TYPE_SELECTOR){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_center_selector, parent, false);
            holder = new SelectorBarHolder(itemView);
        }
        else if (viewType == TYPE_CHART){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_center_chart, parent, false);
            holder = new DataChartHolder(itemView);
        }
        else if (viewType == TYPE_INDICATOR){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_center_indicator, parent, false);
            holder = new DataIndicatorHolder(itemView);
        }
        else if (viewType == TYPE_DIVIDER){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_data_center_divide, parent, false);
            holder = new PlaceholderHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getType(position);
        if (viewType == TYPE_ITEM){
            DataDetailHolder dataDetailHolder = (DataDetailHolder) holder;
            // Position 6 is the column-title row, drawn in the header colour. Position 7 and
            // beyond map to detailList index position - 7, so position 7 shows entry 0 and
            // position 9 shows entry 2.
            if (position - HEADER_COUNT == 0){
                dataDetailHolder.mTv1.setTextColor(Color.parseColor("#AE7620"));
                dataDetailHolder.mTv2.setTextColor(Color.parseColor("#AE7620"));
                dataDetailHolder.mTv3.setTextColor(Color.parseColor("#AE7620"));
                dataDetailHolder.mTv1.setText("日期");
                dataDetailHolder.mTv2.setText(indicatorTitles[selectedIndicator]);
                dataDetailHolder.mTv3.setText("较前日");
            }else {
                DataDetailBean.StatDetailInfosBean bean = detailList.get(position-HEADER_COUNT-1);
                dataDetailHolder.mTv1.setTextColor(Color.parseColor("#FF555555"));
                dataDetailHolder.mTv2.setTextColor(Color.parseColor("#FF555555"));
                dataDetailHolder.mTv3.setTextColor(Color.parseColor("#FF555555"));
                dataDetailHolder.mTv1.setText(bean.getDate());
                dataDetailHolder.mTv2.setText(bean.getNum());
                dataDetailHolder.mTv3.setText(bean.getRate());
                // A stat of 1 colours the change column with the first colour, and any other stat
                // uses the second; this overrides the grey set just above for that column only.
                dataDetailHolder.mTv3.setTextColor(
                        bean.getStat() == 1 ? Color.parseColor("#FF552E") : Color.parseColor("#50D321"));
            }
        } else if (viewType == TYPE_TOP){
            DataTopHolder dataTopHolder = (DataTopHolder) holder;
            RecyclerView mRv = dataTopHolder.mRv;
            // With vertical scrolling turned off, the three-column grid lays out all its cells
            // inside this row instead of scrolling inside the outer list.
            mRv.setLayoutManager(new GridLayoutManager(context, 3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new grid adapter is built on every bind of the top row, so a list passed to
            // setGridList shows up through notifyDataSetChanged; the grid's more click is passed
            // on to the outer Listener.
            gridAdapter = new DataGridAdapter(context, gridList,
                    new DataGridAdapter.GridListener() {
                @Override
                public void onMoreClick() {
                    if (listener != null){
                        listener.onMoreClick();
                    }
                }
            });
            mRv.setAdapter(gridAdapter);
        } else if (viewType == TYPE_SELECTOR){
            SelectorBarHolder selectorBarHolder = (SelectorBarHolder) holder;
            // Both selector rows share one holder type. The position decides the title, which
            // toggle field is updated, and whether the thirty option is shown: it is hidden for
            // the trend row and shown for the detail row.
            if (position == POS_TREND_SELECTOR){
                selectorBarHolder.mDsv.setTitle("数据趋势");
                selectorBarHolder.mDsv.setOnToggleListener(new DataSelectorView.OnToggleListener() {
                    @Override
                    public void onToggle(int dataToggle) {
                        // The choice is saved only when a listener is set; without one, the row
                        // shows the stored value again on its next bind.
                        if (listener != null){
                            trendToggle = dataToggle;
                            listener.onTrendToggle(dataToggle);
                        }
                    }
                });
                selectorBarHolder.mDsv.setShowThirty(false);
                // Restores the saved trend choice, so a recycled row does not keep the choice of
                // the last row it showed.
                selectorBarHolder.mDsv.setToggle(trendToggle);
            } else if (position == POS_DETAIL_SELECTOR){
                selectorBarHolder.mDsv.setTitle("数据明细");
                selectorBarHolder.mDsv.setOnToggleListener(new DataSelectorView.OnToggleListener() {
                    @Override
                    public void onToggle(int dataToggle) {
                        if (listener != null){
                            detailToggle = dataToggle;
                            listener.onDetailToggle(dataToggle);
                        }
                    }
                });
                selectorBarHolder.mDsv.setShowThirty(true);
                selectorBarHolder.mDsv.setToggle(detailToggle);
            }
        } else if (viewType == TYPE_CHART){
            DataChartHolder dataChartHolder = (DataChartHolder) holder;
            // Keys and values are index-aligned lists filled by updateChartData, and the title
            // follows the selected indicator.
            dataChartHolder.mChart.setDataWithTitle(chartValues, chartKeys, indicatorTitles[selectedIndicator]);
        } else if (viewType == TYPE_INDICATOR){
            DataIndicatorHolder dataIndicatorHolder = (DataIndicatorHolder) holder;
            // isOpen decides whether the indicator's third choice is shown.
            dataIndicatorHolder.mIndicator.setThirdViewShow(isOpen);
            dataIndicatorHolder.mIndicator.setOnChoiceListener(new DataCenterIndicator.OnChoiceListener() {
                @Override
                public void onChoice(int choiceNumber) {
                    // Only the field changes here. The chart title and column heading update when
                    // the rows are bound again, for example after setSelectedIndicator.
                    DataCenterAdapter.this.selectedIndicator = choiceNumber;
                    if (listener != null){
                        listener.onIndicatorChoice(choiceNumber);
                    }
                }
            });
            dataIndicatorHolder.mIndicator.setChoice(selectedIndicator);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    @Override
    public int getItemCount() {
        // Six header rows, the column-title row and the detail entries; the title row is why the
        // offset in onBindViewHolder is HEADER_COUNT + 1.
        return detailList.size() + HEADER_COUNT + 1;
    }

    /**
     * 0 ---> topHolder
     * 1 ---> divider
     * 2 ---> indicatorHolder
     * 3 ---> trendSelectorHolder
     * 4 ---> chartHolder
     * 5 ---> detailSelectorHolder
     * >= 6 ---> detailHolder
     * */
    private int getType(int position) {
        return position == POS_TOP ? TYPE_TOP :
                (position == POS_TREND_SELECTOR || position == POS_DETAIL_SELECTOR) ? TYPE_SELECTOR :
                        (position == POS_CHART) ? TYPE_CHART :
                                (position == POS_INDICATOR) ? TYPE_INDICATOR :
                                        (position == POS_DIVIDER) ? TYPE_DIVIDER :
                                TYPE_ITEM;
    }

    /**
     * Each setter replaces state and redraws every row through notifyDataSetChanged, the top grid
     * included, which then gets a fresh grid adapter.
     */
    public void setSelectedIndicator(int selectedIndicator) {
        this.selectedIndicator = selectedIndicator;
        notifyDataSetChanged();
    }

    public void setDetailList(List<DataDetailBean.StatDetailInfosBean> detailList) {
        this.detailList = detailList;
        notifyDataSetChanged();
    }

    public void setChartData(List<DataChartBean.LineChartInfoListBean> chartValues) {
        updateChartData(chartValues);
        notifyDataSetChanged();
    }

    public void setGridList(List<DataGridBean.LabelInfoListBean> gridList) {
        this.gridList = gridList;
        notifyDataSetChanged();
    }

    /**
     * Callbacks to the owner, one for each interactive part: the grid's more cell, the two period
     * selectors and the indicator picker.
     */
    public interface Listener{
        void onMoreClick();
        void onTrendToggle(int toggle);
        void onDetailToggle(int toggle);
        void onIndicatorChoice(int choice);
    }

    /**
     * Returns both selectors to choice 0 and rebinds, so both selector rows show it.
     */
    public void resetToggles(){
        this.trendToggle = 0;
        this.detailToggle = 0;
        notifyDataSetChanged();
    }

    /**
     * Creates the two lists on first use, then clears and refills them. Keys and values are
     * appended together, so index i of each refers to the same input entry, and an empty input
     * leaves both empty.
     */
    private void updateChartData(List<DataChartBean.LineChartInfoListBean> chartValues){
        if (chartKeys == null){
            chartKeys = new ArrayList<>();
        }
        chartKeys.clear();
        if (this.chartValues == null){
            this.chartValues = new ArrayList<>();
        }
        this.chartValues.clear();
        for (int i=0;i<chartValues.size();i++){
            DataChartBean.LineChartInfoListBean bean = chartValues.get(i);
            String key = bean.getKey();
            chartKeys.add(key);
            // Each value string is parsed as a double and truncated toward zero, so 12.7 becomes
            // 12 and -3.9 becomes -3; a string that is not a number throws NumberFormatException.
            this.chartValues.add(Integer.valueOf((int) Double.valueOf(bean.getValue()).doubleValue()));
        }
    }

    public int getSelectedIndicator() {
        return selectedIndicator;
    }

    public int getTrendToggle() {
        return trendToggle;
    }

    public int getDetailToggle() {
        return detailToggle;
    }
}
