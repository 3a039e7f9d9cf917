/*
 * Holds a row with a DataSelectorView, which ButterKnife assigns from the item view when the
 * holder is constructed.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.togglebutton.DataSelectorView;

public class SelectorBarHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.dsv_data_detail)
    public DataSelectorView mDsv;

    public SelectorBarHolder(View itemView) {
        super(itemView);
        // Construction throws if dsv_data_detail is missing from itemView or is not a
        // DataSelectorView.
        ButterKnife.bind(this, itemView);
    }

}
