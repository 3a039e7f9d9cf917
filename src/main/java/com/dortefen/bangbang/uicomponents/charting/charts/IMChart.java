package com.dortefen.bangbang.uicomponents.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.charting.components.Legend;
import com.dortefen.bangbang.uicomponents.charting.components.MarkerView;
import com.dortefen.bangbang.uicomponents.charting.components.XAxis;
import com.dortefen.bangbang.uicomponents.charting.components.YAxis;
import com.dortefen.bangbang.uicomponents.charting.data.ChartData;
import com.dortefen.bangbang.uicomponents.charting.data.DataSet;
import com.dortefen.bangbang.uicomponents.charting.data.Entry;
import com.dortefen.bangbang.uicomponents.charting.highlight.Highlight;
import com.dortefen.bangbang.uicomponents.charting.listener.OnChartValueSelectedListener;

/**
 * A chart view: its data, axes and settings; a tap selects the x index under it, spread evenly
 * over the width. Without data it shows the no-data text. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt.
 */
public class IMChart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "";
    private String noDataText = "";
    private MarkerView markerView;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private T data;

    public IMChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Highlights the value at this x index in the first data set that has one, and returns it. */
    protected Entry highlightValue(int xIndex) {
        // Cleared first, so a miss leaves no old highlight behind.
        highlight = null;
        if (data == null) {
            return null;
        }
        // Data sets are tried in list order. The first one with an entry at this index wins, and
        // its position becomes the highlight's data set index.
        for (int i = 0; i < data.getDataSets().size(); i++) {
            Entry e = data.getDataSets().get(i).getEntryForXIndex(xIndex);
            if (e != null) {
                highlight = new Highlight(xIndex, i);
                if (markerView != null) {
                    markerView.refreshContent(e, highlight);
                }
                invalidate();
                return e;
            }
        }
        return null;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the up event. Requiring a width above zero keeps the division from giving
        // infinity or NaN.
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && listener != null
                && getWidth() > 0) {
            int count = data.getXVals().size();
            // Spreads the labels evenly over the width. With 5 labels on a 400 px view, a tap at
            // x=150 gives round(150*4/400) = round(1.5) = 2. A tap at the right edge gives the
            // last index.
            int xIndex = Math.round(event.getX() * (count - 1) / getWidth());
            Entry e = highlightValue(xIndex);
            if (e == null) {
                listener.onNothingSelected();
            } else {
                // highlight is set here, because a non-null entry always comes with one.
                listener.onValueSelected(e, highlight.getDataSetIndex(), highlight);
            }
        }
        // Always consumes the event: the up event only arrives if the down event was taken.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With data present, nothing is drawn.
        if (data == null) {
            paint.setColor(Color.GRAY);
            // 14 scaled by screen density, e.g. 28 px at density 2.
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /**
     * Does not invalidate, so the new text shows at the next draw.
     */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Stored only; onDraw never draws the description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * This and the setters down to setMaxVisibleValueCount store and change nothing.
     */
    public void setDrawGridBackground(boolean draw) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    /** Animations are not played: the data shows at once. */
    public void animateX(int durationMillis) {
    }

    /**
     * Like animateX, this does nothing.
     */
    public void animateY(int durationMillis) {
    }
}
