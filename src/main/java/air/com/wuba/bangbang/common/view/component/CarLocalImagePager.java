package air.com.wuba.bangbang.common.view.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of a post being published, one picture a page.
 */
public class CarLocalImagePager extends ViewPager {

	/** What the publishing screen does when a picture is deleted or made the cover. */
	public interface IImageRefresh {
		void onImageDelete(List<String> images, int position);

		void onImagePositionChanged(List<String> images, int index);
	}

	private List<String> mImages = new ArrayList<String>();

	public CarLocalImagePager(Context context) {
		super(context);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				String path = mImages.get(position);
				ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a deleted
				// or moved picture leaves no stale page.
				return POSITION_NONE;
			}
		});
	}

	/**
	 * This is the pager's own copy; callers copy it before editing.
	 */
	public List<String> getImages() {
		return mImages;
	}

	public void setImages(List<String> images, int position) {
		// Copied, so later changes to the caller's list show only after the next setImages.
		mImages = new ArrayList<String>(images);
		getAdapter().notifyDataSetChanged();
		// Clamped into range: position 5 with 3 images gives 2, and an empty list gives 0.
		setCurrentItem(Math.max(0, Math.min(position, mImages.size() - 1)));
	}
}
