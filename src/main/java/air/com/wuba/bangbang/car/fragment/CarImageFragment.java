package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The photos of a car, paged one by one, with the position shown as "2/5". */
public class CarImageFragment extends BaseFragment {

	private ArrayList<String> mPicUrls = new ArrayList<String>();
	private TextView mIndex;

	public void setPicUrls(ArrayList<String> picUrls) {
		// Must be set before the view is made; the pager reads the list held here, and it is not
		// copied.
		mPicUrls = picUrls;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_image_fragment, container, false);
		mIndex = (TextView) view.findViewById(R.id.car_image_index);
		ViewPager pager = (ViewPager) view.findViewById(R.id.car_image_pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return mPicUrls.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView returned by instantiateItem.
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(mPicUrls.get(position), image, ImageLoaderUtils.getBigPictureOptions());
				// The page is added to the container here and removed in destroyItem, as
				// PagerAdapter expects.
				container.addView(image);
				return image;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The listener fires only on a change, so the first page's counter is set here, e.g.
		// "1/5".
		showIndex(0);
		return view;
	}

	private void showIndex(int position) {
		// Positions start at 0, so page 0 of 5 shows "1/5".
		mIndex.setText((position + 1) + "/" + mPicUrls.size());
	}
}
