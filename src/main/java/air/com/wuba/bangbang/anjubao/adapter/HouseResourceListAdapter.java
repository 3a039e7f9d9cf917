/*
 * Lists HousePostVo items in a ListView, each row showing the post title, "village/houseType", the
 * price and a formatted publish time. notifyDataChange either appends a page of results or
 * replaces the whole list, then redraws. getView reuses recycled rows through a ViewHolder in the
 * default view tag. It also stores the bound HousePostVo under a second, keyed tag, where code
 * holding the row view can read it back.
 */
package air.com.wuba.bangbang.anjubao.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseResourceListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HousePostVo> mHouseList;
	private LayoutInflater mInflater;
	
	public HouseResourceListAdapter(Context context) {
		mContext = context;
		mHouseList = new ArrayList<HousePostVo>();
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mHouseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With isload true the new items are appended after the current ones, for example 20 + 20
	 * gives 40 rows. With false, the list is cleared first so only the new items remain. The
	 * parameter shadows the field, hence this.
	 */
	public void notifyDataChange(ArrayList<HousePostVo> mHouseList, boolean isload) {
		if (isload) {
			this.mHouseList.addAll(mHouseList);
		} else {
			this.mHouseList.clear();
			this.mHouseList.addAll(mHouseList);
		}
	    notifyDataSetChanged();
	}
	
	public ArrayList<HousePostVo> getHouseList() {
		return mHouseList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.anjubao_house_resource_list_item, null);
			
			holder = new ViewHolder();
			holder.title = (IMTextView)convertView.findViewById(R.id.house_resource_title);
			holder.content = (IMTextView)convertView.findViewById(R.id.house_resource_content);
			holder.price = (IMTextView)convertView.findViewById(R.id.house_resource_price);
			holder.date = (IMTextView)convertView.findViewById(R.id.house_resource_date);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		HousePostVo vo = mHouseList.get(position);
		holder.title.setText(vo.postTitle);
		
		String village = vo.villageName;
		String houseType = vo.houseType;
		holder.content.setText(village + "/" + houseType);
		
		holder.price.setText(vo.price);
		// publishTime is passed to the formatter unchanged, with no seconds-to-milliseconds
		// scaling.
		holder.date.setText(DateUtil.formatDateYesterday(vo.publishTime));
		
		// A keyed tag leaves the default tag free for the ViewHolder, and it is rewritten on every
		// bind so a recycled row always carries its current item.
		convertView.setTag(R.integer.house_select_itemview_tag, vo);
		return convertView;
	}

	class ViewHolder {
		private IMTextView title;
		private IMTextView content;
		private IMTextView price;
		private IMTextView date;
	}
	
}
