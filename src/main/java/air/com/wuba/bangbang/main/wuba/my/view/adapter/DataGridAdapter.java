/*
 * Feeds the top grid of the data-center list: one cell per label entry, showing its label and
 * number, followed by a final more cell whose click is reported to the GridListener. getType
 * treats the position equal to the list size as the more cell, so getItemCount is the list size
 * plus one. With five labels the grid has six cells and cell 5 is the more cell; an empty list
 * gives only the more cell.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataCenterHolder;
import air.com.wuba.bangbang.main.wuba.my.view.holder.DataCenterMoreHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class DataGridAdapter extends RecyclerView.Adapter {

    private final LayoutInflater mInflater;
    private List<DataGridBean.LabelInfoListBean> list;
    private static final int TYPE_ITEM = 1001;
    private static final int TYPE_MORE = 1002;
    private final DataGridAdapter.GridListener listener;

    public DataGridAdapter(Context context, List<DataGridBean.LabelInfoListBean> list, GridListener listener){
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_MORE){
            // Inflated without a parent, so the layout parameters on the XML root are not applied.
            View itemView = mInflater.inflate(R.layout.item_data_center_more,null);
            holder = new DataCenterMoreHolder(itemView);
        }else if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_data_center,null);
            holder = new DataCenterHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (TYPE_ITEM == getType(position)) {
            DataCenterHolder itemHolder = (DataCenterHolder) holder;
            itemHolder.mTvTitle.setText(list.get(position).getLabel());
            itemHolder.mTvContent.setText(list.get(position).getNum());
        }else if (TYPE_MORE == getType(position)){
            DataCenterMoreHolder moreHolder = (DataCenterMoreHolder) holder;
            moreHolder.mFlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is handed to WmdaAgent before the listener is called.
                    WmdaAgent.onViewClick(v);
                    if (listener != null){
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    private int getType(int position) {
        return position == list.size() ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the owner notifies a data change.
     */
    public void setList(List<DataGridBean.LabelInfoListBean> list) {
        this.list = list;
    }

    public interface GridListener{
        void onMoreClick();
    }

}
