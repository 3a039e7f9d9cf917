/*
 * Holds a row that contains a MyChartLayout, which ButterKnife finds by id and assigns when the
 * holder is built.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.chart.MyChartLayout;

/**
 * @描述 数据中心的图表界面
 */

public class DataChartHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.chart_data_center)
    public MyChartLayout mChart;

    public DataChartHolder(View itemView) {
        super(itemView);
        // The row layout must contain chart_data_center as a MyChartLayout, or construction
        // throws.
        ButterKnife.bind(this, itemView);
    }

}
