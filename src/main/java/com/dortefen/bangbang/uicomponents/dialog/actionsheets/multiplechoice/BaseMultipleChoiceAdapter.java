/*
 * Supplies rows for a multiple-choice list. Each row shows text from the abstract getItemText and
 * a check image chosen by whether its position is in selectedPositions. Callers replace the data
 * or the whole selection through setters, or toggle single positions with selectPosition and
 * deselectPosition, and each of these calls redraws the list. The selection is held as a list of
 * positions, not tied to the items, so replacing the data leaves it unchanged.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.multiplechoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本列表
 * 
 */
public abstract class BaseMultipleChoiceAdapter<T> extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater mInflater;
    
    protected ArrayList<T> mData = new ArrayList<T>();
    /**
     * The list passed to setSelectedPositions is stored as is, so later select and deselect calls
     * change the caller's list, and getSelectedPositions returns this same list. If it is set to
     * null, every row shows unchecked and the toggles change nothing but still redraw.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    
    public BaseMultipleChoiceAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.actionsheet_multiple_listitem, parent, false);
            holder = new ViewHolder();
            holder.titleView = (IMTextView) convertView.findViewById(R.id.selector_item_title);
            holder.checkView = (IMImageView) convertView.findViewById(R.id.selector_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.titleView.setText(getItemText(position));
        
        // Every row is given one of the two images, so a recycled row cannot keep the previous
        // row's check state.
        if (selectedPositions != null && selectedPositions.contains(position)) {
            holder.checkView.setImageResource(R.drawable.option_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.option_check);
        }
        
        return convertView;
    }
    
    public abstract String getItemText(int position);
    
    private static class ViewHolder {
        public IMTextView titleView;
        
        public IMImageView checkView;
    }
    
    public void setData(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }
    
    public ArrayList<T> getData() {
        return mData;
    }
    
    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        notifyDataSetChanged();
    }
    
    public void selectPosition(int position) {
        if (selectedPositions != null) {
            // There is no duplicate check: selecting the same position twice stores it twice, and
            // one deselect then removes only one copy.
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }
    
    public void deselectPosition(int position) {
        if (selectedPositions != null) {
            // Integer.valueOf makes remove delete by value instead of by index. With [3, 0],
            // deselecting 3 leaves [0], while remove(3) would look for index 3 and throw.
            selectedPositions.remove(Integer.valueOf(position));
        }
        notifyDataSetChanged();
    }
    
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }
}
