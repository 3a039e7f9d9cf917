/*
 * Lists comment detail entries in two row layouts chosen by each entry's isExplain flag.
 * Explanation rows show content and time; the other rows also carry a picture grid.
 * getViewTypeCount and getItemViewType report the two types to the list view. Data comes in
 * through setListData, which replaces the list with the caller's own, or appendToList, which adds
 * to the current one; neither method refreshes the view.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.vo.LifeCommentDetailListVo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class LifeCommentDetailListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Starts empty, so the count is zero before any data is set.
	 */
	private ArrayList<LifeCommentDetailListVo> arr = new ArrayList<LifeCommentDetailListVo>();
	private LayoutInflater mLayoutInflater;
	
	private LifeCommentDetailPicGridViewAdapter gAdapter;

	public LifeCommentDetailListAdapter(Context ctx){
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		Logger.d("SHCommentDetailListAdapter", String.valueOf(arr.size()));
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Explanation rows are type 1 and the rest type 0. Every value must stay below the count
		// of 2 returned above.
		return arr.get(position).isExplain ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LifeCommentDetailListVo value = arr.get(position);
		// The layout is picked only when a row is first inflated; a recycled view always comes
		// from a row of the same view type.
		if(convertView == null){
			holder = new ViewHolder();
			if(value.isExplain){
				convertView = mLayoutInflater.inflate(R.layout.life_comment_detail_listitem2, null);
				holder.contextTxt=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_detail_listitem2_content_txt);
				holder.timeTxt=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_detail_listitem2_time_txt);
			}else{
				convertView = mLayoutInflater.inflate(R.layout.life_comment_detail_listitem1, null);
				holder.contextTxt=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_detail_listitem1_content_txt);
				holder.timeTxt=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_detail_listitem1_time_txt);
				holder.gridView=(GridView)convertView.findViewById(R.id.shenghuo_comment_detail_listitem1_gridview);
			}
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for both fresh and recycled rows.
		holder = (ViewHolder) convertView.getTag();
		holder.contextTxt.setText(value.content);
		holder.timeTxt.setText(value.date);
		// The grid field stays null for explanation rows, because only the other layout sets it.
		if(holder.gridView!=null){
			// The grid is hidden first so a recycled row does not keep pictures from an earlier
			// entry.
			holder.gridView.setVisibility(View.GONE);
			if(value.pics!= null){
				// An empty or null picture array leaves the grid hidden.
				if(value.pics.length>0){
					Logger.d("SHCommentDetailListAdapter", "setting pics 。。。。"+value.pics[0]);
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
					// A new grid adapter is made for every bind; the field keeps only the last one
					// made.
					gAdapter = new LifeCommentDetailPicGridViewAdapter(mContext);
					gAdapter.setImages(value.pics);
					holder.gridView.setAdapter(gAdapter);
				}

			}
		}
		return convertView;
	}

	private static class ViewHolder{
		public IMTextView timeTxt;
		public IMTextView contextTxt;
		public GridView gridView = null;
	}
	
	/**
	 * This adds to the current list. After setListData that list is the caller's own, so the
	 * caller's list grows too.
	 */
	public void appendToList(ArrayList<LifeCommentDetailListVo> al){
		arr.addAll(al);
	}
	
	public void setListData(ArrayList<LifeCommentDetailListVo> al){
		arr = al;
	}
}
