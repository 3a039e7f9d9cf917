/*
 * Holds a row that shows a title and a content line. ButterKnife fills both TextView fields from
 * the item view when the holder is created.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * @描述 数据中心标题与内容的通用holder
 */

public class DataCenterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_data_center_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_data_center_content)
    public TextView mTvContent;

    public DataCenterHolder(View itemView) {
        super(itemView);
        // Both ids must exist in itemView and be TextViews, or the constructor throws.
        ButterKnife.bind(this, itemView);
    }
}
