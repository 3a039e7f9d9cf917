/*
 * Wraps a line chart and a title text view, inflated from one layout, into a ready-styled chart
 * that callers fill through setData or setDataWithTitle. Construction inflates the layout, binds
 * the views, then styles the chart and loads an empty LineData. Each setData call refills mList
 * with the labels and rebuilds the x-axis formatter, which reads mList by index. It then picks a
 * y-axis label format from the values and swaps in one styled data set.
 */
package com.dortefen.bangbang.uicomponents.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.OneDecimalFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装图表
 */
public class MyChartLayout extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in the constructor; null before that and after unbinding.
     */
    @BindView(R2.id.line_chart)
    LineChart mChart;
    @BindView(R2.id.line_tv)
    TextView mTv;
    /**
     * Holds the x-axis labels; the x formatter reads this field each time it formats a tick, and
     * setData clears and refills this same list.
     */
    private List<String> mList = new ArrayList<>();

    public MyChartLayout(@NonNull Context context) {
        // Chains to the two-argument constructor with no attributes, which in turn passes -1 as
        // the default style attribute.
        this(context, null);
    }

    public MyChartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyChartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation and binding must come first: init and every styling method dereference mChart,
        // which is null until ButterKnife.bind fills it.
        inflate(context, R.layout.layout_my_chart, this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initChartStyle();
        initXAxis();
        // With null entries setupYAxis only hides the right axis and sets colours and line width;
        // no label format is chosen until data arrives.
        setupYAxis(null);
        // 加载空数据
        mChart.setData(new LineData());
    }

    /**
     * 设置图表样式
     */
    private void initChartStyle() {
        // Dragging and all scaling are switched off, so the chart shows a fixed view of the whole
        // line.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.getLegend().setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        mChart.setDescription(description);

        // 标记
        MyMarkerView myMarkerView = new MyMarkerView(getContext());
        // The marker shows the value of whichever point is highlighted.
        mChart.setMarker(myMarkerView);

    }

    /**
     * 设置Y轴样式
     *
     * @param entries 数据集合
     */
    private void setupYAxis(List<Entry> entries) {
        YAxis leftAxis = mChart.getAxisLeft();
        mChart.getAxisRight().setEnabled(false);

        // Each value is truncated to int before it is tested, so 2.9 counts as 2; setData only
        // passes whole numbers anyway. max starts at 0, so negative values never raise it.
        if (entries != null && entries.size() > 0) {
            int max = 0;
            boolean isAllZero = true;
            boolean isIntegers = true;
            for (int i = 0; i < entries.size(); ++i) {
                int value = (int) entries.get(i).getY();

                if (value != 0) {
                    isAllZero = false;
                    if (value > max) {
                        max = value;
                    }

                } else if (value > 20) {
                    isIntegers = false;
                }
            }
            // y轴全部是0的情况
            if (isAllZero) {
                // For data such as 0, 0, 0 a single label is requested and every label reads "0".
                leftAxis.setLabelCount(1);
                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return "0";
                    }
                });

            } else if (isIntegers) {
                // 手动修改y轴标记，使得y轴标记为整数
                if (max < 6) {
                    // For example, max 4 passes 4. A max of 6 or more leaves the label count
                    // untouched.
                    leftAxis.setLabelCount(max);
                }

                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Truncates toward zero, so a tick at 2.5 reads "2" and one at -1.5 reads
                        // "-1".
                        return (int) value + "";
                    }
                });
            } else {
                leftAxis.setValueFormatter(new OneDecimalFormatter());
            }
        }

        leftAxis.setAxisLineColor(Color.parseColor("#EAEAEA"));
        leftAxis.setGridColor(Color.parseColor("#F5F1ED"));
        leftAxis.setTextColor(Color.parseColor("#A8A8A8"));
        leftAxis.setAxisLineWidth(1f);
    }

    /**
     * 设置X轴样式
     */
    private void initXAxis() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setAxisLineColor(Color.parseColor("#EAEAEA"));
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextColor(Color.parseColor("#A8A8A8"));
        xAxis.setTextSize(10f);

        // 重写X轴标记
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is used as an index into mList; values outside the label list get
                // an empty label.
                int index = (int) value;
                if (index < 0 || index >= mList.size()) {
                    return "";
                }
                return mList.get(index);
            }
        });
    }

    /**
     * 设置普通样式折线图
     *
     * @param dataList 折线图y坐标数据集合
     * @param labels   x轴坐标数据集合
     */
    public void setData(List<Integer> dataList, List<String> labels) {
        // Each value's x is its list index, which is how the x formatter maps point i to
        // labels.get(i); dataList and labels must both be non-null.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); ++i) {
            entries.add(new Entry(i, dataList.get(i)));
        }

        // 适配x轴
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Labels are stored before applyDataSet runs, because it limits the visible x range to
        // mList.size().
        mList.clear();
        mList.addAll(labels);
        initXAxis();
        // 适配y轴
        setupYAxis(entries);
        // 渲染数据
        applyDataSet(entries, "");
    }

    /**
     * 设置带标题样式折线图
     *
     * @param dataList 折线图y坐标数据集合
     * @param labels   x轴坐标数据集合
     * @param title    折线图的标题
     */
    public void setDataWithTitle(List<Integer> dataList, List<String> labels, String title) {
        // The title is set first; everything after that is the same as setData.
        mTv.setText(title);
        setData(dataList, labels);
    }

    /**
     * 渲染最终显示数据
     *
     * @param entries 数据集合
     * @param label   标签名称
     */
    private void applyDataSet(List<Entry> entries, String label) {
        // Draws nothing if the chart holds no data, which is why init loads an empty LineData.
        LineData lineData = mChart.getData();

        if (lineData != null) {
            LineDataSet dataSet = new LineDataSet(entries, label);

            dataSet.setLineWidth(1.5f);
            dataSet.setCircleRadius(3.5f);
            int legendColor = Color.parseColor("#B47A40");
            dataSet.setColor(legendColor);
            dataSet.setCircleColor(legendColor);
            dataSet.setCircleColorHole(legendColor);
            dataSet.setValueTextSize(10f);
            dataSet.setDrawValues(false);
            dataSet.setHighLightColor(legendColor);
            // The highlight line is drawn as 10-unit dashes with 5-unit gaps, starting at phase 0.
            dataSet.enableDashedHighlightLine(10f, 5f, 0f);
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(getResources().getDrawable(R.drawable.chart_shape));
            dataSet.setDrawCircleHole(false);
            // Removing index 0 before adding keeps a single data set, so repeated setData calls
            // replace the line instead of stacking lines; on the first call there is nothing to
            // remove.
            lineData.removeDataSet(0);
            lineData.addDataSet(dataSet);
            // The data recomputes its bounds first, then the chart recomputes its axes from them,
            // and invalidate redraws; skipping either notify can leave stale axis ranges.
            lineData.notifyDataChanged();

            mChart.notifyDataSetChanged();
            // With 7 labels, at most 7 x units are visible at once.
            mChart.setVisibleXRangeMaximum(mList.size());
            mChart.invalidate();
        }
    }
}
