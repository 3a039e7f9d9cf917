/*
 * Shows a list of "text+drawableId" strings as RecyclerView rows, each holding a label and an
 * icon. onCreateViewHolder inflates pop_item, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder splits the string at position into label and resource id. A click
 * on a row's label goes to the registered OnItemClickListener with an adjusted position.
 */
package air.com.wuba.bangbang.main.common.module.wchat.adapter;

import air.com.wuba.bangbang.R;

import android.content.Context;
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

public class PopAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;

    LayoutInflater inflater;

    //数据源
    private List data;

    private Context mContext ;

    public PopAdapter(Context context, List data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.mContext = context ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pop_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String content = (String) data.get(position);
        // The first "+" splits the item, so the label itself cannot contain "+". A label with no
        // "+" makes indexOf return -1, and substring then throws.
        int contentSign = content.indexOf("+");
        viewHolder.item_msg.setText(content.substring(0, contentSign));
        // For "Copy+42", the label is "Copy" and 42 is parsed and loaded as the drawable resource
        // id.
        viewHolder.item_img.setImageDrawable(mContext.getResources().getDrawable(Integer.parseInt(content.substring(contentSign + 1, content.length()))));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This must be set before any label is clicked, because onClick calls it without a null check.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only the list is replaced here; the caller must notify the adapter so that rows are redrawn.
     */
    public void setData(List data){
        this.data = data ;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_msg)
        TextView item_msg;

        @BindView(R.id.item_img)
        ImageView item_img ;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(value = R.id.item_msg)
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            switch (view.getId()){
                case R.id.item_msg :
                    // The listener receives the layout position minus one, so the row at layout
                    // position 3 reports 2.
                    itemClickListener.onItemClick(getLayoutPosition() - 1 );
                    break ;
                default:
                    break ;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
