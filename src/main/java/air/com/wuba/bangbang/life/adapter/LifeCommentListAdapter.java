/*
 * Shows comments in a single row layout with user name, rating, time, title and content, caching
 * each row's child views in a holder kept in the row's tag. Data enters through setListData or
 * appendToList, and getArrayData returns the adapter's live list.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMRatingBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class LifeCommentListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Starts empty, so the count is zero until data is set.
	 */
	private ArrayList<LifeCommentVO> arr = new ArrayList<LifeCommentVO>();
	private LayoutInflater mLayoutInflater;

	public LifeCommentListAdapter(Context ctx){
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.life_comment_list_item, null);
			holder.userNameTv=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_item_username);
			holder.timeTv=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_list_time_txt);
			holder.ratingBar=(IMRatingBar)convertView.findViewById(R.id.shenghuo_comment_list_ratingbar);
			holder.infoTv=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_item_info);
			holder.contentTv=(IMTextView)convertView.findViewById(R.id.shenghuo_comment_item_content);
			convertView.setTag(holder);
		}
		// The holder is read from the tag for both new and recycled rows, and every field is set
		// again below. A recycled row therefore shows no leftover text.
		holder = (ViewHolder) convertView.getTag();
		LifeCommentVO value = arr.get(position);

		holder.userNameTv.setText(value.get_commentuser());
		holder.ratingBar.setRating(value.get_commentlevel());
		holder.timeTv.setText(value.get_commenttime());
		holder.infoTv.setText(value.get_commenttitle());
		holder.contentTv.setText(value.get_commentcontext());
		
		return convertView;
	}
	
	private static class ViewHolder{
		private IMTextView userNameTv;
		private IMRatingBar ratingBar;
		private IMTextView timeTv;
		private IMTextView infoTv,contentTv;
	}
	
	/**
	 * Adds to whichever list the adapter holds. After setListData that is the caller's own list,
	 * so the caller sees the new items.
	 */
	public void appendToList(ArrayList<LifeCommentVO> al){
		arr.addAll(al);
	}
	
	/**
	 * Keeps the caller's list by reference instead of copying it. The list view redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setListData(ArrayList<LifeCommentVO> al){
		arr = al;
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it change the rows directly.
	 */
	public ArrayList<LifeCommentVO> getArrayData(){
		return arr;
	}
}
