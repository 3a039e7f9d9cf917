/*
 * Adapts SelectListItemVo items into an alphabetic sort list with the same row layout and header
 * logic as the city list. Each row shows the item name, and the first row of each letter group
 * also shows its letter. The list starts empty. setData replaces it, and getData returns the same
 * instance the rows read from, so edits to it change what is drawn.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.SelectListItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.sortlist.IMSortAdapter;

import java.util.ArrayList;

public class SelectWithLetterListAdapter extends IMSortAdapter{
	
	private ArrayList<SelectListItemVo> mArr = new ArrayList<SelectListItemVo>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	public SelectWithLetterListAdapter(Context ctx){
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the item's first letter character, e.g. "C" gives 67.
		return mArr.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the first index whose uppercased first letter equals the code, or -1 when none
		// does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mArr.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.post_city_list_sort_item, parent, false);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.post_city_list_sort_item_title);
			holder.tvLetter = (TextView) view
					.findViewById(R.id.post_city_list_sort_item_letter);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		SelectListItemVo mli = mArr.get(position);

		int section = getSectionForPosition(position);

		// The header shows only on the group's first row; rows below it hide the header.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mli.getLetter());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		
		holder.tvTitle.setText(mArr.get(position).getName());
		return view;
	}

	private class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
	
	/**
	 * No refresh is triggered; the caller must call notifyDataSetChanged after setting data.
	 */
	public void setData(ArrayList<SelectListItemVo> al){
		mArr=al;
	}
	
	public ArrayList<SelectListItemVo> getData(){
		return mArr;
	}
	
}
