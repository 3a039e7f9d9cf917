/*
 * Shows a RecyclerView list of preference entries, one TextView per row, where each entry's value
 * is coloured black inside its template text. The constructor inflates one spare row that
 * getItemHeight measures; onCreateViewHolder inflates a fresh row per holder. onBindViewHolder
 * casts every element to PreferencelistBean, so the list must hold only that type. setData only
 * replaces the list reference, so the caller has to refresh the RecyclerView itself.
 */
package air.com.wuba.bangbang.main.wuba.wchat.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.wuba.wchat.bean.PreferencelistBean;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * 访客卡片item adapter
 */
public class CardListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List items;
    private CardListListener listener;
    private SpannableString highlightText;
    LayoutInflater inflater;
    private View measureView;
    private int itemHeight = -1;

    public CardListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.mContext = context;
        // Inflated with no parent and never attached, so it serves only as a measuring sample for
        // getItemHeight.
        measureView =inflater.inflate(R.layout.card_list_item,null,false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PreferencelistBean item = (PreferencelistBean) items.get(position);
        String value = item.getPreferValue();
        // The template marks the value's place with '$'; e.g. template "likes $" with value "red"
        // gives "likes red", and every '$' is replaced.
        String text = item.getPreferItem().replace("$",value);

        highlightText = new SpannableString(text);
        // indexOf finds the first occurrence of the value anywhere in the text, so if the
        // template's own words contain it earlier, that earlier match is coloured; an empty value
        // gives index 0 and an empty span.
        int indexStart = text.indexOf(value);
        highlightText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), indexStart, indexStart + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.itemValue.setText(highlightText);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(CardListListener listener) {
        this.listener = listener;
    }

    public interface CardListListener {
        void onItemClick(VisitorListBean visitor);
        void onItemLongClick(VisitorListBean visitor);
        void onRefresh();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_value)
        TextView itemValue;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


    }
    public int getItemHeight(){
        // A spec of 0 is UNSPECIFIED with size 0 for both sides, so the result is the row's
        // natural height with no parent limits, recomputed on each call.
        measureView.measure(0,0);
        itemHeight = measureView.getMeasuredHeight();
        return itemHeight;
    }
    public void setData(List items){
        this.items =items;

    }

}
