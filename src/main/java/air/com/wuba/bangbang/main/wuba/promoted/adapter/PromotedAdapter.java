/*
 * Displays promoted listings in a RecyclerView, one promoted_item row per
 * PromotedData.InfolistBean in the list. Each row shows the title, the post date followed by 更新,
 * and a status label. showTop decides the label's source: the top-placement tag when true, the ad
 * tag when false. A status of 1 uses the open colour with the label for that mode; any other value
 * shows 暂停中 in the delete colour.
 */
package air.com.wuba.bangbang.main.wuba.promoted.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.main.wuba.promoted.bean.PromotedData;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

public class PromotedAdapter extends BaseRecyclerAdapter {

    /**
     * Starts false; setShowTop only changes this field, so the new mode appears as rows are next
     * bound.
     */
    private boolean showTop;

    public PromotedAdapter(Context context, List list) {
        super(context, list);
        showTop = false;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.promoted_item, parent, false);
        return new PromotedHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotedHolder viewHolder = (PromotedHolder) holder;
        PromotedData.InfolistBean item = (PromotedData.InfolistBean) mList.get(position);
        viewHolder.mTitle.setText(item.getTitle());
        viewHolder.mTime.setText(item.getPostDate() + "更新");
        // For example, showTop true with istop 1 gives 置顶中, and showTop false with isad 0 gives
        // 暂停中.
        int status = showTop ? item.getInfoTags().getIstop() : item.getInfoTags().getIsad();
        if (status == 1) {
            viewHolder.mTatus.setText(showTop ? "置顶中" : "开启中");
            viewHolder.mTatus.setTextColor(mContext.getResources().getColor(R.color.item_status_open));
        } else {
            viewHolder.mTatus.setText("暂停中");
            viewHolder.mTatus.setTextColor(mContext.getResources().getColor(R.color.item_status_delete));
        }
    }

    public class PromotedHolder extends BaseRecyclerAdapter.ItemViewHolder {
        @BindView(R.id.item_title)
        TextView mTitle;
        @BindView(R.id.item_time)
        TextView mTime;
        @BindView(R.id.item_status)
        TextView mTatus;
        @BindView(R.id.item_cnt)
        TextView mCnt;

        public PromotedHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns one less than the given position, so 1 gives 0.
         */
        @Override
        protected int convertPosition(int position) {
            return position - 1;
        }
    }
}
