/*
 * Fills grid cells with a name and an icon taken from HashMap rows under the keys "name" and
 * "icon", and shades one cell gray according to the public currFocusId field. getView reuses a
 * MenuViewHolder kept in the view's tag, binds the text and image, then sets the background.
 * Changing currFocusId does not redraw anything by itself, so the grid must be refreshed before
 * the highlight moves.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class JobCustomSimpleAdapter extends SimpleAdapter{

	/**
	 * Under the default rule the highlighted cell is currFocusId - 1, so the starting value 1
	 * highlights cell 0.
	 */
	public int currFocusId = 1;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mArrayList;
	
	protected LayoutInflater mLayInflater;
	public JobCustomSimpleAdapter(Context context,
						   ArrayList<HashMap<String, Object>> data,
						   int resource, 
						   String[] from, 
						   int[] to) {
		super(context, data, resource, from, to);
		mLayInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mArrayList=data;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder viewHolder;
		// Reads the list reference kept by this adapter. "icon" must hold an Integer drawable id,
		// and "name" a non-null object whose toString is shown.
		HashMap<String, Object> cur = mArrayList.get(position);
		if(convertView == null) {
			viewHolder = new MenuViewHolder();
			convertView=mLayInflater .inflate( R.layout.job_simple_publish_type_grid_item, null);
			viewHolder.job_title = (IMTextView)convertView.findViewById(R.id.grid_item_title);
			viewHolder.job_image = (IMImageView)convertView.findViewById(R.id.grid_item_image);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (MenuViewHolder)convertView.getTag();
		}
		viewHolder.job_title.setText(cur.get("name").toString());
		viewHolder.job_image.setImageResource((Integer)cur.get("icon"));
		// Resets to white first, so a recycled cell that was gray loses its highlight unless a
		// rule below applies.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		
		// Some focus ids map to fixed cells instead of currFocusId - 1: ids 0 and 7 give cell 8, 8
		// gives 6, 9 gives 7, and 11 gives 6. For example, id 5 gives cell 4 and id 9 gives cell
		// 7.
		if(currFocusId == 0 || currFocusId == 7){
			if(position == 8){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
			}
		}else if(currFocusId == 8){
			if(position == 6){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
			}
		}else if(currFocusId == 9){
			if(position == 7){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
			}
		}else if(currFocusId == 11){
			if(position == 6){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
			}
		}else if(position == currFocusId - 1){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		 return convertView;

	 }
	
	 private static class MenuViewHolder{
		 public IMTextView job_title;
		 public IMImageView job_image;
	 }
	
	

}
