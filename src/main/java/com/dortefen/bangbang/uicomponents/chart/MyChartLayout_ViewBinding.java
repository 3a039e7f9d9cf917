/*
 * Binds MyChartLayout's chart and title views by id, failing with the given field name in the
 * message if either view is missing or of the wrong type. unbind nulls both fields and the target.
 * It may run only once, since a second call finds target already null and throws
 * IllegalStateException.
 */
package com.dortefen.bangbang.uicomponents.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dortefen.bangbang.uicomponents.R;

public class MyChartLayout_ViewBinding<T extends MyChartLayout> implements Unbinder {
  protected T target;

  @UiThread
  public MyChartLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mChart'", LineChart.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;
    target.mTv = null;

    this.target = null;
  }
}
