/*
 * Shows a list of xiaoqu entries in which each row is either a normal entry or a history tip, and
 * entries from local data show an icon. The list starts empty and is replaced wholesale by
 * setData, while getData returns that same list object. Rows are inflated against the parent
 * without attaching and reuse a ViewHolder kept in the tag.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseXiaoquSelectorAdapter extends BaseAdapter
{
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private ArrayList<HouseXiaoQuVo> mArr = new ArrayList<HouseXiaoQuVo>();
    private LayoutInflater mLayoutInflater;

    public HouseXiaoquSelectorAdapter(Context ctx)
    {
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount()
    {
        return mArr.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mArr.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Passing the parent with attachToRoot false gives the row layout params from the list
            // without adding the row to it.
            convertView = mLayoutInflater.inflate(R.layout.house_xiaoqu_selector_listitem, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mTitle = (IMTextView) convertView.findViewById(R.id.house_xiaoqu_selector_item_title);
            holder.mIcon = (IMImageView) convertView.findViewById(R.id.house_xiaoqu_selector_item_icon);
            holder.mMainLayout = (IMLinearLayout) convertView.findViewById(R.id.house_xiaoqu_selector_item_main);
            holder.mHistoryLayout = (IMLinearLayout) convertView.findViewById(R.id.house_xiaoqu_selector_item_history_tip);
            holder.mTipTxt = (IMTextView) convertView.findViewById(R.id.house_xiaoqu_selector_item_history_tip_txt);
            convertView.setTag(holder);
        }

        // Read back for both new and recycled rows, since the new-row branch has already stored
        // the holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        HouseXiaoQuVo vo = mArr.get(position);

        // A tip row shows the history tip with its text and hides the main layout, and any other
        // row does the reverse. Both branches set both layouts, so a recycled row switches
        // cleanly.
        if ( vo.isTip() )
        {
            holder.mTipTxt.setText(vo.getTipString());
            holder.mMainLayout.setVisibility(View.GONE);
            holder.mHistoryLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mMainLayout.setVisibility(View.VISIBLE);
            holder.mHistoryLayout.setVisibility(View.GONE);
        }

        holder.mTitle.setText(vo.getK());

        // The icon is shown only for entries that report they came from local data.
        if ( vo.isFromLocal() )
        {
            holder.mIcon.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.mIcon.setVisibility( View.GONE );
        }

        return convertView;
    }

    /**
     * Replaces the list by reference without notifying; it must be non-null because getCount calls
     * size on it.
     */
    public void setData(ArrayList<HouseXiaoQuVo> arr)
    {
        mArr = arr;
    }

    public ArrayList<HouseXiaoQuVo> getData()
    {
        return mArr;
    }

    private static class ViewHolder
    {
        public IMTextView mTitle;
        public IMImageView mIcon;

        public IMLinearLayout mMainLayout;
        public IMLinearLayout mHistoryLayout;

        public IMTextView mTipTxt;
    }
}
