/*
 * Holds a row with three text views, filled by ButterKnife from the item view in one bind call
 * when the holder is created.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DataDetailHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_data_detail_1)
    public TextView mTv1;
    @BindView(R.id.tv_data_detail_2)
    public TextView mTv2;
    @BindView(R.id.tv_data_detail_3)
    public TextView mTv3;

    public DataDetailHolder(View itemView) {
        super(itemView);
        // All three ids must be present as TextViews. The first one missing or of the wrong type
        // aborts construction.
        ButterKnife.bind(this, itemView);
    }

}
