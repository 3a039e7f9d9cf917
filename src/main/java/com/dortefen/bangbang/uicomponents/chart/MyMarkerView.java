/*
 * Shows a highlighted entry's y value as a whole number in a bubble placed centred above the
 * point. refreshContent fills in the text each time a point is highlighted, and getOffset
 * positions the view relative to that point.
 */
package com.dortefen.bangbang.uicomponents.chart;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.R2;

import java.text.DecimalFormat;

/**
 * 标记
 */
public class MyMarkerView extends MarkerView {


    @BindView(R2.id.tv_marker)
    TextView tvContent;
    /**
     * The pattern "##0" keeps no fraction digits and rounds half-even, so 3.5 shows "4" and 2.5
     * shows "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0");

    public MyMarkerView(Context context) {
        super(context, R.layout.layout_marker_view);
        ButterKnife.bind(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before super.refreshContent, which measures and lays out the marker, so
        // the marker's size fits the new text.
        tvContent.setText(decimalFormat.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Halving uses integer division, so a width of 81 gives -40; the extra 10 lifts the bubble
        // 10 px clear of the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
