/*
 * Shows ServiceItem entries, each an image and a title, in a RecyclerView. Each holder binds its
 * views with ButterKnife.bind in its constructor. A tap on a card passes the view to
 * WmdaAgent.onViewClick and then reports the holder's layout position to the listener set by
 * setOnItemClickListener.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ServiceItem;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ServiceRecyclerAdatper extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Data set read by position in onBindViewHolder; its size is the item count.
     */
    List<ServiceItem> list;
    LayoutInflater inflater;
    OnItemClickListener itemClickListener;

    public ServiceRecyclerAdatper(Context context, List<ServiceItem> dataSet) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = dataSet;
    }

    @Override
    public void onClick(View v) {
        // Passes the view to WmdaAgent.onViewClick and does nothing else.
        WmdaAgent.onViewClick(v);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The listener receives the layout position of a tapped card.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // item views itself.
        return new MyViewHolder(inflater.inflate(R.layout.service_recycle_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        MyViewHolder mvh = (MyViewHolder) holder;
        ServiceItem item = list.get(i);
        // getImg is used as a drawable resource id and getTitle as the caption.
        mvh.item_im.setImageResource(item.getImg());
        mvh.item_tx.setText(item.getTitle());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_im)
        ImageView item_im;

        @BindView(R.id.item_tx)
        TextView item_tx;

        @BindView(R.id.item_ly)
        CardView item;

        @OnClick(R.id.item_ly)
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            // getLayoutPosition is the position as currently laid out, which can differ from the
            // adapter position while updates are pending.
            itemClickListener.onItemClick(getLayoutPosition());
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the bound fields and the click binding before the holder is first used.
            ButterKnife.bind(this, itemView);

        }

    }
}
