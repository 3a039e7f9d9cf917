/*
 * Shows a JSONArray as a RecyclerView list of single-line rows, each displaying the string under
 * its "key" field. onCreateViewHolder inflates salepost_item rows, onBindViewHolder fills them by
 * position, and a row tap is forwarded through SalePostClickListener. A separate, detached copy of
 * the row layout is used only by getItemHeight.
 */
package air.com.wuba.bangbang.main.wuba.main.adapter;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalePostAdapter extends RecyclerView.Adapter {

    private Context mContext;
    LayoutInflater inflater;
    private SalePostClickListener listener;
    private JSONArray data;
    private int itemHeight = -1;
    private View measureView;

    public SalePostAdapter(Context mContext, JSONArray jsonarray) {
        inflater = LayoutInflater.from(mContext);
        data = jsonarray;
        this.mContext = mContext;
        // Inflated with no parent so it can be measured on its own without joining any view tree.
        measureView = inflater.inflate(R.layout.salepost_item,null,false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.salepost_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        try {
            // An entry without "key" throws JSONException, which is printed, and the row's text is
            // left unchanged.
            JSONObject object = (JSONObject) data.get(position);
            String key = object.getString("key");
            viewHolder.itemValue.setText(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.item_title)
        TextView itemValue;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @OnClick(R.id.salepost_item)
        public void itemClick(View view) {
            switch (view.getId()) {
                case R.id.salepost_item:
                    if(listener != null){
                        // The index passed on is the layout position minus one, so a tap on layout
                        // position 3 reports 2.
                        listener.onItemClick(getLayoutPosition() -1);
                    }
                    break;
            }
        }


    }
    public void setOnItemClickListener(SalePostClickListener listener){
        this.listener = listener;
    }

    public interface SalePostClickListener{
        void onItemClick(int position);
    }

    //获取单个item 高度
    public int getItemHeight(){
        // A spec value of 0 means UNSPECIFIED with size 0, so the view reports its unconstrained
        // wrap height; itemHeight is overwritten on each call.
        measureView.measure(0,0);
        int height = measureView.getMeasuredHeight();
        itemHeight = height;
        return itemHeight;
    }

    /**
     * Nothing here notifies the RecyclerView, so callers must notify the adapter before the new
     * rows appear.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }
}
