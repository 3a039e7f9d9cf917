/*
 * Backs a picture-picking grid over a caller-owned list of LocalImage items, loading each
 * thumbnail from disk and showing either a checked or an unchecked icon. The adapter listens for
 * clicks on the three views of every cell. A click first goes to the listener passed to the
 * constructor, then changes the item's isSelected flag in place and updates only that cell's
 * icons. setCanAdd controls whether new selections are allowed, while unchecking always works.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

public class SelectPictureGridAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private ArrayList<LocalImage> dataList;
	/**
	 * When false, tapping the unchecked icon selects nothing.
	 */
	private boolean mCanAdd;
	private DisplayImageOptions mOption;
	private View.OnClickListener mOnclickListener;
	private DisplayMetrics dm;

	public SelectPictureGridAdapter(Context c, ArrayList<LocalImage> dataList,
			View.OnClickListener mOnclickListener) {
		mContext = c;
		this.dataList = dataList;
		this.mOnclickListener = mOnclickListener;
		mOption = ImageLoaderUtils.getNomalPictureOptions();
	}

	/**
	 * Replaces the list and refreshes the grid in one call.
	 */
	public void notifyDataSetChanged(ArrayList<LocalImage> dataList) {
		this.dataList = dataList;
		super.notifyDataSetChanged();
	}
	
	public void setCanAdd(boolean boo){
		this.mCanAdd = boo;
	}
	
	public boolean getCanAdd(){
		return mCanAdd;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		// Returns the item's path string rather than the LocalImage itself.
		return dataList.get(position).path;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.common_select_picture_grid_item, parent, false);
			
			viewHolder.imageView = (IMImageView) convertView.findViewById(R.id.select_picture_grid_item_image);
			viewHolder.checkIcon = (IMImageView) convertView.findViewById(R.id.select_picture_grid_item_check);
			viewHolder.nomalIcon = (IMImageView) convertView.findViewById(R.id.select_picture_grid_item_normal);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LocalImage mLocal = dataList.get(position);
		String path = "file://" + mLocal.getPath();
		ImageLoader.getInstance().displayImage(path, viewHolder.imageView,
				mOption);
		
		if(mLocal.isSelected){
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.nomalIcon.setVisibility(View.GONE);
		}else{
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.nomalIcon.setVisibility(View.VISIBLE);
		}
		
		// Each cell view carries two tags. Its holder is stored under its own view id and read
		// back in onClick with v.getId(). Its position is the plain tag, used to find the item.
		viewHolder.imageView.setOnClickListener(this);
		viewHolder.checkIcon.setOnClickListener(this);
		viewHolder.nomalIcon.setOnClickListener(this);
		
		viewHolder.imageView.setTag(R.id.select_picture_grid_item_image, viewHolder);
		viewHolder.checkIcon.setTag(R.id.select_picture_grid_item_check, viewHolder);
		viewHolder.nomalIcon.setTag(R.id.select_picture_grid_item_normal, viewHolder);
		
		viewHolder.imageView.setTag(position);
		viewHolder.checkIcon.setTag(position);
		viewHolder.nomalIcon.setTag(position);
		// Set on every bind, including the first inflation, where this is the only place the
		// holder is attached to the cell.
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The outer listener runs before any state change, and also when the branch below returns
		// early, so it sees the selection as it was before the click.
		mOnclickListener.onClick(v);
		ViewHolder mHolder = ((ViewHolder)v.getTag(v.getId()));
		int index = (Integer)v.getTag();
		LocalImage mLocal = dataList.get(index);
		// A click on the image matches neither case, so the selection is unchanged and only the
		// icons are redrawn.
		switch (v.getId()) {
    		case R.id.select_picture_grid_item_check:
    			mLocal.isSelected = false;
    			break;
    		case R.id.select_picture_grid_item_normal:
    			if(getCanAdd()){
    				mLocal.isSelected = true;
    			}else{
    				return;
    			}
    			break;
		}
		
		// Updates only the clicked cell's icons instead of redrawing the whole grid.
		if(mLocal.isSelected){
			mHolder.checkIcon.setVisibility(View.VISIBLE);
			mHolder.nomalIcon.setVisibility(View.GONE);
		}else{
			mHolder.checkIcon.setVisibility(View.GONE);
			mHolder.nomalIcon.setVisibility(View.VISIBLE);
		}
		
	}
	
	private class ViewHolder{
		public IMImageView imageView;
		public IMImageView checkIcon;
		public IMImageView nomalIcon;
	}

}
