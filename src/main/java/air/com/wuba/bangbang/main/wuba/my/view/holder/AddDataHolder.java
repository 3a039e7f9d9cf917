/*
 * Holds a list row with two text views, a title and a toggle label, which ButterKnife looks up
 * once when the holder is built.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 文件描述：添加数据的ViewHolder
 */
public class AddDataHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_add_data_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_add_data_toggle)
    public TextView mToggle;

    public AddDataHolder(View itemView) {
        super(itemView);
        // Looks up both ids inside itemView; if either is missing, construction fails rather than
        // leaving a null field.
        ButterKnife.bind(this, itemView);
    }
}
