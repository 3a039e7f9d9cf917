package com.dortefen.android.wrtckit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;

import java.util.List;
import java.util.Map;

/** The keys of the dial pad: the digit ("name") and its letters. */
public class DialKeyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> keys;

    /**
     * The list is kept, not copied, so later changes to it show after notifyDataSetChanged.
     */
    public DialKeyAdapter(Context context, List<Map<String, String>> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() { return keys.size(); }

    @Override
    public Map<String, String> getItem(int position) { return keys.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. The layout must hold tv_key_num and tv_key_letter.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.wrtc_item_dial_key, parent, false);
        ((TextView) v.findViewById(R.id.tv_key_num)).setText(keys.get(position).get("name"));
        ((TextView) v.findViewById(R.id.tv_key_letter)).setText(keys.get(position).get("letter"));
        return v;
    }
}
