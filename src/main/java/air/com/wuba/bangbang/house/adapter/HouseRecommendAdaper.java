/*
 * A BaseAdapter over a list of UserRecommend records. Each row shows the record's name, time, a
 * content summary and a countdown of minutes remaining. When delete mode is on, every row shows a
 * delete icon, except the row at mDelPosition, which shows a delete button instead. That button
 * carries its record as a tag and calls the listener supplied at construction. Whether the summary
 * shows the xiaoqu or the localname depends on the VIP info of the User instance taken in the
 * constructor.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.UserRecommend;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseRecommendAdaper extends BaseAdapter  {
    
    private Context mContext;
    private ArrayList<UserRecommend> mArrayList;
    private boolean isShowDeleteIcon;
    private View.OnClickListener mDelClickListener;
	/**
	 * This field is set once in the constructor, and each getView reads VIP info through this
	 * reference.
	 */
	private User user = null;
    public ArrayList<UserRecommend> getmArrayList() {
        return mArrayList;
    }

    /**
     * The list is swapped without calling notifyDataSetChanged, so the caller must refresh the
     * list itself.
     */
    public void setmArrayList(ArrayList<UserRecommend> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public boolean isShowDeleteIcon() {
        return isShowDeleteIcon;
    }

    /**
     * This setter does not notify the list either, so rows change only on the next redraw.
     */
    public void setShowDeleteIcon(boolean isShowDeleteIcon) {
        this.isShowDeleteIcon = isShowDeleteIcon;
    }

    public HouseRecommendAdaper(Context context,ArrayList<UserRecommend> arrayList,boolean showDelete,View.OnClickListener clickListener){
        mContext = context;
        mArrayList = arrayList;
        isShowDeleteIcon = showDelete;
        mDelClickListener = clickListener;
		user = User.getInstance();
    }
    
    /**
     * The value -1 means no row is in the delete-button state; since positions start at 0, it
     * matches no row.
     */
    private int mDelPosition = -1;
    public int getmDelPosition() {
        return mDelPosition;
    }

    /**
     * The list is redrawn at once, so the delete button moves to the new row right away.
     */
    public void setmDelPosition(int mDelPosition) {
        this.mDelPosition = mDelPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mArrayList must not be null, because getCount, getItem and getView all dereference it.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View converView, ViewGroup parent) {
        Holder holder;
        if (converView == null){
            converView = LayoutInflater.from(mContext).inflate(R.layout.house_recommend_list_item, null);
            holder = new Holder();
            holder.deleteImageView = (IMImageView)converView.findViewById(R.id.common_recommend_list_item_delete_icon);
            holder.headImageView = (IMTextView)converView.findViewById(R.id.common_recommend_item_logo);
            holder.titleTextView = (IMTextView)converView.findViewById(R.id.common_recommend_item_title);
            holder.timeTextView = (IMTextView)converView.findViewById(R.id.common_recommend_item_time);
            holder.contentTextView = (IMTextView)converView.findViewById(R.id.common_recommend_item_content);
            holder.remaindTextView = (IMTextView)converView.findViewById(R.id.recommend_remaind_time);
            holder.deleteButton = (IMButton)converView.findViewById(R.id.common_recommend_list_item_delete_bt);
            holder.itemGroup = (IMRelativeLayout)converView.findViewById(R.id.common_recommend_item_ll);
            converView.setTag(holder);
        } else {
            holder = (Holder)converView.getTag();
        }
        UserRecommend vo =  mArrayList.get(pos);
        // For example, with delete mode on and mDelPosition 2, row 2 shows only the button and
        // every other row shows only the icon. With delete mode off, neither shows, whatever
        // mDelPosition is.
        if (isShowDeleteIcon){
            holder.deleteImageView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        if (isShowDeleteIcon && pos == mDelPosition) {
            holder.deleteImageView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The tag and listener are set on every bind because rows are recycled, so the button must
        // always carry the record of the row now shown.
        holder.deleteButton.setTag(vo);
        holder.deleteButton.setOnClickListener(mDelClickListener);
        holder.titleTextView.setText(vo.getShowname());
        // getTime returns a boxed Long, so a null time throws here.
        holder.timeTextView.setText(DateUtil.formatConversationDate(vo.getTime().longValue()));
		String houseArea = vo.getLocalname();
		// With at least one VIP entry, the summary shows the xiaoqu value instead of the
		// localname.
		if (user.getVipInfos() != null && user.getVipInfos().size()>0)
		{
			houseArea = vo.getXiaoqu();
		}
        String contentString = mContext.getString(R.string.house_focus) + vo.getType() + "-" + houseArea + "-" + vo.getPrice();
        holder.contentTextView.setText(contentString);
        // spanTime is 10 minus the whole minutes elapsed since the record's time. For example,
        // 210000 ms gives 3 minutes and 7 remaining. A time in the future yields more than 10,
        // which is capped at 10. Ten or more elapsed minutes gives zero or less, which counts as
        // expired.
        long span = System.currentTimeMillis() - vo.getTime();
        long spanTime = 10 - (int)(span / (60 * 1000));
        if (spanTime > 10){
            spanTime=10;
        }
        if (spanTime <= 0){
            // setLogo is passed false in the expired case and true otherwise.
            FootprintImgRandomUtil.setLogo(mContext, holder.headImageView, vo.getShowname(), false);
            holder.remaindTextView.setText(mContext.getString(R.string.house_expire));
            holder.remaindTextView.setTextColor(mContext.getResources().getColor(R.color.light_gray_text));
        } else {
            FootprintImgRandomUtil.setLogo(mContext, holder.headImageView, vo.getShowname(), true);
            holder.remaindTextView.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
            // The literal "num" in the resource string is replaced with the remaining minutes, and
            // the result is rendered as HTML.
            holder.remaindTextView.setText(Html.fromHtml(mContext.getString(R.string.recommend_remaind_time).replace("num", String.valueOf(spanTime))));
        }
		// This check runs after the countdown has been set, so a reserve1 value of "-1" overrides
		// the countdown text with "已推荐" in yellow. The logo chosen above stays unchanged.
		if(!StringUtils.isNullOrEmpty(vo.getReserve1()))
		{
			if(vo.getReserve1().equals("-1"))
			{
				holder.remaindTextView.setTextColor(mContext.getResources().getColor(R.color.yellow_text));
	            holder.remaindTextView.setText("已推荐");
			}
		}
		return converView;
    }

    /**
     * Caches each row's views after inflation; getView reads them back from the view's tag.
     */
    private static class Holder {
        private IMTextView headImageView;
        private IMTextView titleTextView;
        private IMTextView timeTextView;
        private IMTextView contentTextView;
        private IMTextView remaindTextView;
        private IMImageView deleteImageView;
        private IMButton deleteButton;
        private IMRelativeLayout itemGroup;
    }

}
