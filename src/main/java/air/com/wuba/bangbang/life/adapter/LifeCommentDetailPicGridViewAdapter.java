package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The pictures of one comment, in a grid. */
public class LifeCommentDetailPicGridViewAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts as an empty array so getCount works before setImages; setImages must not be given
	 * null.
	 */
	private String[] mImages = new String[0];

	public LifeCommentDetailPicGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setImages(String[] images) {
		mImages = images;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return mImages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			// 72 dp in pixels: at density 2.0 each picture is 144 by 144 px.
			int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs on every bind, recycled or not, so a reused view is given its new picture.
		ImageLoader.getInstance().displayImage(mImages[position], image, ImageLoaderUtils.getNomalPictureOptions());
		return image;
	}
}
