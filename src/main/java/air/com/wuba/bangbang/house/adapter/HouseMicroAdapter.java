/*
 * A list adapter that turns each HouseMicroVo into a row with its title, publish date, village
 * name and price. Rows are reused through a ViewHolder stored as the view's tag. The date is shown
 * without its year when it falls in the current year.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.view.adapter.CommBaseAdapter;
import air.com.wuba.bangbang.house.model.vo.HouseMicroVo;
import air.com.wuba.bangbang.job.adapter.CustomItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 微铺Adapter
 */
public class HouseMicroAdapter  extends  CommBaseAdapter<HouseMicroVo> {
    
    public HouseMicroAdapter(Context mContext) {
        super(mContext);
    }

    public HouseMicroAdapter(Context mContext, ArrayList<HouseMicroVo> dataArray) {
        super(mContext, dataArray);
    }

    public HouseMicroAdapter(Context mCtx, ArrayList<HouseMicroVo> dataArray, CustomItemClickListener onclickListener) {
        super(mCtx, dataArray, onclickListener);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated only when the list offers no recycled view, and the four
            // TextViews are looked up once and cached in the holder so later binds skip
            // findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_micro_item, null);
            holder = new ViewHolder();
            holder.mHouseMicroDate = (TextView) convertView.findViewById(R.id.mHouseMicroDate);
            holder.mHouseMicroTitle = (TextView) convertView.findViewById(R.id.mHouseMicroTitle);
            holder.mHouseMicorVillage = (TextView) convertView.findViewById(R.id.mHouseMicorVillage);
            holder.mHouseMicroPrice = (TextView) convertView.findViewById(R.id.mHouseMicroPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HouseMicroVo microVo = mDataArray.get(position);
        holder.mHouseMicroTitle.setText(microVo.mPostTitle);
        
        //去除年份
        String formatTime = DateUtil.getFormatTime(microVo.mPublishTime, "yyyy-MM-dd");
        // The year prefix is dropped only for the current year, so with the yyyy-MM-dd pattern a
        // date from this year shows as MM-dd and an older date keeps its full form.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // This relies on the formatted string starting with a four-digit year, as the pattern
        // gives; a shorter or non-numeric string makes substring or parseInt throw.
        Integer mYear = Integer.parseInt(formatTime.substring(0, 4));
        if(year == mYear){
            // Index 5 skips the four year digits plus the dash after them.
            formatTime = formatTime.substring(5, formatTime.length());
        }
        holder.mHouseMicroDate.setText(formatTime);
        holder.mHouseMicorVillage.setText(microVo.mVillageName);
        holder.mHouseMicroPrice.setText(microVo.mPrice);
        return convertView;
    }

    /**
     * Holds the row's four TextViews so that a recycled row can be refilled without searching the
     * layout again.
     */
    private static class ViewHolder {
        public TextView mHouseMicroDate;
        public TextView mHouseMicroTitle;
        public TextView mHouseMicorVillage;
        public TextView mHouseMicroPrice;
    }

}
