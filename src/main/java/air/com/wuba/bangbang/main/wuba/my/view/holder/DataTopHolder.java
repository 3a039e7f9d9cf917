/*
 * Holds a row that contains a nested RecyclerView, found by id and assigned by ButterKnife when
 * the holder is built.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DataTopHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rv_data_top)
    public RecyclerView mRv;

    public DataTopHolder(View itemView) {
        super(itemView);
        // itemView must contain rv_data_top as a RecyclerView, or this call throws.
        ButterKnife.bind(this, itemView);
    }

}
