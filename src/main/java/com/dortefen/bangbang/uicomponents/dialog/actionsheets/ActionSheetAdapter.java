/*
 * Feeds action sheet rows into a RecyclerView from a raw list whose first element sets the mode
 * for every row: String elements give single-line rows, and Map elements give a "title" line with
 * a "content" line under it. onBindViewHolder fills each row, and the holder's click handler
 * passes the row's text and position to the listener. getItemHeight measures one detached row so
 * the dialog can size its list. The text from setSelectedItem only affects rows in the String
 * mode.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;
import java.util.Map;

public class ActionSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    final int typePlain = 0;
    final int typeSingleValue = 1;
    final int typeWithContent = 2;
    private final boolean showHeader = false;
    //sheet内容集合
    List data;
    //点击回调
    IMActionSheetDialog.ActionSheetListener listener;
    private String selectedItem;
    /**
     * Inflated once without a parent and never shown; getItemHeight measures it to get a row's
     * natural height.
     */
    private View contentView;
    int itemHeight = 0;

    public ActionSheetAdapter(Context context, List data, IMActionSheetDialog.ActionSheetListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.mContext = context;
        this.listener = listener;
        contentView = inflater.inflate(R.layout.item_sheet_content, null, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheet_content, parent, false);
        SheetViewHolder holder = new SheetViewHolder(view);
        return holder;
    }

    /**
     * Shows or hides the second text line to match the list mode, then measures contentView
     * unconstrained and stores the result in itemHeight. A Map list therefore reports a taller row
     * than a String list.
     */
    public int getItemHeight() {
        if (getContentType() == typePlain) {
            contentView.findViewById(R.id.sheet_item_content).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.sheet_item_content).setVisibility(View.VISIBLE);
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        itemHeight = contentView.getMeasuredHeight();
        return itemHeight;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Only element 0 is checked, so data must be non-empty and a mixed list follows its first
     * element's kind. Anything that is neither a String nor a Map falls back to plain.
     */
    private int getContentType() {
        if (data.get(0) instanceof String) return typePlain;
        else if (data.get(0) instanceof Map) return typeWithContent;
        return typePlain;
    }

    class SheetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sheet_item)
        LinearLayout sheet_item;
        @BindView(R.id.sheet_item_text)
        TextView sheetItemText;

        @BindView(R.id.sheet_item_content)
        TextView sheetItemTextContent;
        @BindView(R.id.item_line)
        View itemLine;
        ColorStateList defaultTextColors;

        @OnClick(R.id.sheet_item)
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            if (getContentType() == typePlain) {
                listener.onItemSelected((String) data.get(getLayoutPosition()), getLayoutPosition());
            } else {
                // For Map rows the listener gets the value under "title", not the whole map. The
                // position is the holder's layout position at click time.
                listener.onItemSelected((String) ((Map) data.get(getLayoutPosition())).get("title"), getLayoutPosition());
            }
        }

        public SheetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read after bind so sheetItemText is set; these colours let a recycled row drop the
            // selected tint.
            defaultTextColors = sheetItemText.getTextColors();
        }
    }


    /**
     * Every row uses one layout, so a single view type is reported for all positions.
     */
    @Override
    public int getItemViewType(int position) {
        return typePlain;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SheetViewHolder mHolder = (SheetViewHolder) holder;
        // Rows are recycled and the hidden divider is never reset, so a
        // reused holder can keep it from an earlier position.
        if (getContentType() == typePlain) {
            String content = (String) data.get(position);
            // Get your data single value and set to itemview
            mHolder.sheetItemTextContent.setVisibility(View.GONE);
            mHolder.sheetItemText.setText(content);
            mHolder.sheetItemText.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // Padding is in pixels: 10 above and 10 below.
            mHolder.sheetItemText.setPadding(0,10,0,10);
            // Only rows whose text equals selectedItem get the selected colour; every other row
            // gets the layout's default colour.
            if (!TextUtils.isEmpty(selectedItem) && selectedItem.equals(content)) {
                mHolder.sheetItemText.setTextColor(mContext.getResources().getColor(R.color.normal_as_item_txt_color));
            } else {
                mHolder.sheetItemText.setTextColor(mHolder.defaultTextColors);
            }
        } else if (typeWithContent == getContentType()) {
            // The title and content come from the map keys "title" and "content". Both values are
            // cast, so they must be a CharSequence and a String.
            mHolder.sheetItemText.setText((CharSequence) ((Map) data.get(position)).get("title"));
            mHolder.sheetItemTextContent.setVisibility(View.VISIBLE);
            String content = (String) ((Map) data.get(position)).get("content");
            mHolder.sheetItemTextContent.setText(content);
        }
        // With 4 items, only position 3 hides the divider under it.
        if (position == data.size() - 1) {
            mHolder.itemLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
