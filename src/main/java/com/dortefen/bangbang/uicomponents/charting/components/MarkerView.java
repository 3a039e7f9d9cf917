package com.dortefen.bangbang.uicomponents.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.charting.data.Entry;
import com.dortefen.bangbang.uicomponents.charting.highlight.Highlight;

/** The view shown over a highlighted value, inflated from a layout. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        // Attaching to this view makes the layout's views children of the marker, so a subclass
        // can look them up right after super().
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Shows this entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset();

    public abstract int getYOffset();
}
