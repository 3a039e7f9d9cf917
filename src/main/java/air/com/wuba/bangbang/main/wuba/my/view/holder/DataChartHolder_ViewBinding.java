/*
 * Sets the MyChartLayout field of a DataChartHolder from a row view and nulls it on unbind. The
 * constructor does the lookup, and unbind may follow only once.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.chart.MyChartLayout;

public class DataChartHolder_ViewBinding implements Unbinder {
  private DataChartHolder holder;

  @UiThread
  public DataChartHolder_ViewBinding(DataChartHolder holder, View source) {
    this.holder = holder;

    // The lookup checks the view's type against MyChartLayout and throws on a mismatch or a
    // missing id.
    holder.mChart = Utils.findRequiredViewAsType(source, R.id.chart_data_center, "field 'mChart'", MyChartLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataChartHolder holder = this.holder;
    // A second unbind finds this reference already null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Clearing the field lets the chart view be released while the holder object is reused or
    // retained.
    holder.mChart = null;
  }
}
