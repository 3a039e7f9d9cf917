/*
 * Shows a draggable grid of picture thumbnails from a list of strings, where each entry is the
 * "DEFAULT" placeholder, an http URL or a local file path. The constructor sizes the thumbnails
 * square, and getView loads each one through the shared ImageLoader and shows a head badge on the
 * first real picture. The drag grid calls setHideItem to blank the dragged cell and reorderItems
 * to move it. getView calls the listener from setCustomListener when it binds the last cell, so
 * that listener must be set before the grid draws.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.component.JobCompanySelectView;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.DragGridView.DragGridBaseAdapter;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Collections;

public class JobDragPublishPictureAdapter extends BaseAdapter implements DragGridBaseAdapter{
    private Context mContext;
	private ArrayList<String> mPics;
	private static final String DEFAULT_TAG = "DEFAULT";
	/**
	 * -1 means no cell is hidden, since no position matches it.
	 */
	private int mHidePosition = -1	;
	private JobCompanySelectView.ISelectPictureListener mSelectListener;
	private DisplayImageOptions options=ImageLoaderUtils.getCarPublishPicGridListOptions();
	
	private int picW;
	
	
	public JobDragPublishPictureAdapter(Context context,
			ArrayList<String> pics) {
		this.mContext = context;
		this.mPics = pics;
		int padding = dip2px(8);
		int px =dip2px(8);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// Fits four thumbnails plus two outer paddings and three gaps in the screen width. At
		// density 2 both values are 16 px, so a 1080 px screen gives (1080-32-48)/4 = 250 px.
		picW = (screenW -2*padding -3*px)/4;

	}
	
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 8 dp at density
        // 1.33 gives 10.64, which becomes 11 rather than 10.
        return (int) (dpValue * scale + 0.5f);
    }

	@Override
	public int getCount() {
		return mPics.size();
	}

	@Override
	public Object getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.job_company_item_select_picture_view, null);

			holder = new Holder();
			holder.mHeadIcon = (IMTextView) convertView
					.findViewById(R.id.head_image);
			holder.mPic = (IMImageView) convertView
					.findViewById(R.id.select_picture);

			ViewGroup.LayoutParams params = holder.mPic
					.getLayoutParams();
			// The size is applied only when the cell is inflated, and recycled cells keep it.
			params.width = picW;
			params.height = picW;
			holder.mPic.setLayoutParams(params);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String url = mPics.get(position);
		// The badge marks position 0 only when it holds a real picture, not the placeholder.
		if (position == 0 && !DEFAULT_TAG.equals(url)) {
			holder.mHeadIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mHeadIcon.setVisibility(View.GONE);
		}
		if (DEFAULT_TAG.equals(url)) {
			ImageLoader.getInstance().displayImage("drawable://2130837512", holder.mPic, options);
		}else if(url.contains("http://")){
			ImageLoader.getInstance().displayImage(url, holder.mPic,options);
		}else{
			ImageLoader.getInstance().displayImage("file://"+url, holder.mPic,options);
		}

		// The holder is tagged on every bind, covering both freshly inflated and recycled cells.
		convertView.setTag(holder);
		// The dragged cell stays in the layout but invisible, so it keeps its slot while the drag
		// is shown elsewhere.
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		// Fires on every bind of the last position, so it can run again on later refreshes such as
		// those from setHideItem.
		if(position == mPics.size()-1){
			mSelectListener.onFinishImageLoaderAllPictureSuccess();
		}
		return convertView;
	}

	public void setListData(ArrayList<String> dataArr) {
		// A null list is ignored and the current pictures are kept.
		if (dataArr != null) {
			mPics = dataArr;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		Logger.d("mira", "DragPublicPictureAdapter: recordItems "
				+ oldPosition + " :" + newPosition);
		String temp = mPics.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(mPics, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(mPics, i, i - 1);
			}
		}
		// After the swaps the moved entry already sits at newPosition, so this stores the same
		// value again.
		mPics.set(newPosition, temp);
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// The refresh makes getView reapply visibility, hiding the new position and showing the
		// cell hidden before.
		notifyDataSetChanged();
	}
	
	public void setCustomListener(JobCompanySelectView.ISelectPictureListener listener) {
		mSelectListener = listener;
	}
	
	private static class Holder {
		private IMTextView mHeadIcon;
		private IMImageView mPic;
	}
}
