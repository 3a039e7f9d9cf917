/*
 * Gives list screens a shared RecyclerView adapter base that keeps the context, an inflater made
 * from it and the item list, and counts items from that list. Subclasses create and bind the rows.
 * Their holders, built on ItemViewHolder, get their views through ButterKnife and send each row
 * click to the one listener set on the adapter, after passing the position through
 * convertPosition. The list held is the caller's own object, so changes made to it elsewhere show
 * only after a notify call such as the one in updateList.
 */
package air.com.wuba.bangbang.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 基础Adapter
 */

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * RecyclerView adapter over a raw list; subclasses create the ViewHolders and bind items.
     */
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List mList;

    /**
     * One listener, shared by every holder of this adapter, serves the whole list.
     */
    protected OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, List list) {
        this.mContext = context;
        // Made once from the constructor's context and reused for every row this adapter inflates.
        this.inflater = LayoutInflater.from(this.mContext);
        this.mList = list;
    }

    /**
     * Replaces the reference without copying, so the caller's list becomes the backing data.
     */
    public void updateList(List list) {
        this.mList = list;
        // A full refresh, since nothing is known about which rows differ between the old list and
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list throws here; callers must pass a list, even an empty one.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding runs in this base constructor, so the annotated view fields are filled
            // before any subclass constructor body uses them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // A click on a row with no listener set throws, instead of being ignored
                    // silently.
                    if (itemClickListener == null) {
                        throw new IllegalStateException("请为当前列表设置监听!");
                    }

                    // The listener is read when the click happens, not when the holder is made, so
                    // setting it after rows already exist still works.
                    itemClickListener.onItemClick(convertPosition(
                            getLayoutPosition()));
                }
            });
        }

        /**
         * Hook for subclasses with header rows to turn the layout position into a data index.
         */
        protected int convertPosition(int adapterPosition) {
            return adapterPosition;
        }
    }
}
