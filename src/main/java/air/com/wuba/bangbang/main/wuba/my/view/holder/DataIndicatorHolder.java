/*
 * Holds a row whose single bound child is a DataCenterIndicator, looked up by id and set by
 * ButterKnife during construction.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.indicator.DataCenterIndicator;

public class DataIndicatorHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.data_center_indicator)
    public DataCenterIndicator mIndicator;

    public DataIndicatorHolder(View itemView) {
        super(itemView);
        // Throws if data_center_indicator is missing from itemView or has another type.
        ButterKnife.bind(this, itemView);
    }

}
