/*
 * Adapter that binds collected car entries to rows of the layout resource passed in. Rows reuse a
 * Holder kept in the view tag. Pictures load through the Universal Image Loader with options from
 * ImageLoaderUtils. A shared listener fades in each image URI only the first time it finishes
 * loading.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarCollectVo;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 车帮帮收藏列表适配器
 */
public class CarCollectAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private int mRes;
	private ArrayList<CarCollectVo> mDataArray = new ArrayList<CarCollectVo>();
    private DisplayImageOptions options;
    private ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();


	/**
	 * This constructor sets no context or layout resource, and getView needs both.
	 */
	public CarCollectAdapter(){
		options = ImageLoaderUtils.getCarCollectListOptions();
	}
	
	public CarCollectAdapter(Context context, int res, ArrayList<CarCollectVo> array, View.OnClickListener onclickListener) {
		mContext = context;
		mRes = res;
		// The caller's list is kept by reference, so appendListData also grows that same list.
		mDataArray = array;
		options = ImageLoaderUtils.getCarCollectListOptions();
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataArray.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;
		if(view == null){
			// Inflating with a null parent drops the row root's layout params from the parent.
			view = LayoutInflater.from(mContext).inflate(mRes, null);
			holder = new Holder();
			holder.mCarPic = (IMImageView)view.findViewById(R.id.car_collect_car_pic);
			holder.mTitle = (IMTextView)view.findViewById(R.id.car_collect_title);
			holder.mBusiness = (IMImageView)view.findViewById(R.id.car_collect_business);
			holder.mPrice = (IMTextView)view.findViewById(R.id.car_collect_price);
			holder.mAdjustPrice = (IMImageView)view.findViewById(R.id.car_collect_adjust_price);
			holder.mBaseInfo = (IMTextView)view.findViewById(R.id.car_collect_baseinfo);
			holder.mTime = (IMTextView)view.findViewById(R.id.car_collect_post_time);
		}else{
			// A recycled row brings its Holder back from the tag set at the end of the previous
			// call.
			holder = (Holder) view.getTag();
		}
		
		CarCollectVo vo = mDataArray.get(i);
		holder.mTitle.setText(vo.getTitle());
		ImageLoader.getInstance().displayImage(vo.getPic(), holder.mCarPic, options, mAnimateFirstListener);
		// Every branch sets both the badge image and the adjust-price visibility, so a recycled
		// row never keeps the previous entry's state.
		if(vo.getIsBusiness()){
			holder.mBusiness.setImageResource(R.drawable.car_business);
		}else{
			holder.mBusiness.setImageResource(R.drawable.car_personage);
		}
		
		if(vo.getAdjustPrice()){
			holder.mAdjustPrice.setVisibility(View.VISIBLE);
		}else{
			holder.mAdjustPrice.setVisibility(View.GONE);
		}
		
		holder.mPrice.setText(vo.getPrice());
		holder.mBaseInfo.setText(vo.getBaseInfo());
		holder.mTime.setText(vo.getPostDate());
		
		view.setTag(holder);
		return view;
	}

	public void setListData(ArrayList<CarCollectVo> dataArr){
		this.mDataArray = dataArr;
		notifyDataSetChanged();
	}
	public void appendListData(ArrayList<CarCollectVo> appendArr){
		mDataArray.addAll(appendArr);
		notifyDataSetChanged();
	}

	private static class Holder {
		private IMImageView mCarPic;
		private IMTextView mTitle;
		private IMImageView mBusiness;
		private IMTextView mPrice;
		private IMImageView mAdjustPrice;
		private IMTextView mBaseInfo;
		private IMTextView mTime;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by all adapters and list rows. It is
		 * synchronized because loading callbacks can arrive from more than one place.
		 */
		static final List<String> DISPLAYED_IMAGES = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in and records the URI. When
				// the same URI loads again after scrolling back, it is found and shown without the
				// fade.
				boolean firstDisplay = !DISPLAYED_IMAGES.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 0);
					DISPLAYED_IMAGES.add(imageUri);
				}
			}
		}
	}
}
