/*
 * Holds a row whose only bound child is a FrameLayout, assigned by ButterKnife from the item view
 * during construction.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DataCenterMoreHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fl_data_center_more)
    public FrameLayout mFlMore;

    public DataCenterMoreHolder(View itemView) {
        super(itemView);
        // If fl_data_center_more is absent from itemView, this call throws and the holder is not
        // created.
        ButterKnife.bind(this, itemView);
    }

}
