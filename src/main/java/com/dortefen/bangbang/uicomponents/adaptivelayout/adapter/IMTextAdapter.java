/*
 * Shows each string in its own inflated item_text row, reusing a passed-in view through the holder
 * stored in its tag.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.List;

public class IMTextAdapter extends AdaptiveLayoutAdapter<String> {


    private ViewHolder mViewHolder;

    private List<String> mDataList;

    public IMTextAdapter(Context context, List<String> msg) {
        super(context, msg);
        mDataList = msg;
    }

    @Override
    public View newView(Context context, View view, String item, int position) {

        if (view == null) {
            mViewHolder = new ViewHolder();
            // Inflated with no parent, then tagged with its holder so later calls can reuse it.
            view = mInflater.inflate(R.layout.item_text, null);
            mViewHolder.mTextView = (TextView) view.findViewById(R.id.textView1);
            view.setTag(mViewHolder);
        }
        // The holder is read back from the tag in both cases, so a reused view must be one this
        // adapter created.
        mViewHolder = (ViewHolder) view.getTag();
        // Uses the item passed in by the parent, which follows the list given to
        // notifyDataSetChanged(List).
        String str = item;
        mViewHolder.mTextView.setText(str);

        return view;
    }

    class ViewHolder {
        TextView mTextView;
    }

}
