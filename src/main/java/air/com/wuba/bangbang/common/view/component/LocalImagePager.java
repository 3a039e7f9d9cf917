/*
 * Shows a full-screen, swipeable viewer for a list of image paths or http(s) URLs, with a "current
 * / total" title and mode-dependent controls for selecting, editing or deleting the shown image.
 * The hosting Context must implement IImageRefresh, because every button hands its action back to
 * it with the current path or position rather than changing the lists here. setImages and setMode
 * must be called before paging starts, since page changes read mImageList, mMode and
 * mSelectedImageList. The inner adapter keeps its own copy of the paths, and setWipePage swaps in
 * a fresh adapter when the host wants every page rebuilt.
 */
package air.com.wuba.bangbang.common.view.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMPhotoView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看本地图片页面
 */
public class LocalImagePager extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener{
	/**
	 * Pager whose page changes report back to this view through onPageSelected, which keeps
	 * mCurrentPath and the title in step.
	 */
	private HackyViewPager mHackyViewPager;
	private ImagePagerAdapter mPageAdapter;
	private IMHeadBar mHeadBar;
	private LayoutInflater mInflater;
	private Context mContext;
	private IMRelativeLayout mHeadLayout;
	private List<String> mImageList;
	private List<String> mSelectedImageList;

	private IMHeadBar.IOnBackClickListener mOnBackClickListener;
	/**
	 * Positions whose pages the adapter reports as POSITION_NONE once, forcing them to be
	 * recreated; cleared after every adapter update.
	 */
	private List<Integer> mRefreshPosition;

	private IMRelativeLayout mCheckLayout;
	private IMImageView mCheckButt;
	private IMImageView mNomalButt;
	private IMTextView mTitle;
	private IMTextView mEditButt;
	private IMTextView mCompleteButt;
	private IMTextView mDeleteButt;
	/**
	 * Path of the image now on screen; set by setImagePosition and onPageSelected, and compared
	 * with the selected list to pick the check or normal icon.
	 */
	private String mCurrentPath = null;
	private int mTotalSize = 0;

	/**
	 * Mode names accepted by setMode; setView compares mMode with them using equals, so only these
	 * exact strings change which buttons are visible.
	 */
	public final static String DELETE_MODE = "DELETE_MODE";
	public final static String EDIT_MODE = "EDIT_MODE";
	public final static String SELECT_MODE = "SELECT_MODE";

	private String mMode;

	public LocalImagePager(Context context) {
		this(context, null);
	}

	public LocalImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The layout is inflated with this view as its parent, so every findViewById call below
		// resolves against it.
		mInflater.inflate(R.layout.common_local_image_pager, this);

		mHackyViewPager = (HackyViewPager) findViewById(R.id.image_pager_viewpager);
		mHackyViewPager.setOnPageChangeListener(this);
		mPageAdapter = new ImagePagerAdapter();
		mHackyViewPager.setAdapter(mPageAdapter);
		mHackyViewPager.setCurrentItem(0);

		mHeadLayout = ((IMRelativeLayout) findViewById(R.id.image_pager_headlayout));
		mHeadBar = (IMHeadBar) findViewById(R.id.image_pager_headbar);
		// A top margin equal to the status bar height keeps the head layout from sliding under the
		// status bar.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHeadLayout.getLayoutParams();
		int top = AndroidUtil.getSystemStatusBarHeight(context);

		lp.setMargins(0, top, 0, 0);
		mHeadLayout.setLayoutParams(lp);

		mCheckLayout = (IMRelativeLayout) findViewById(R.id.image_pager_check_layout);
		mCheckButt = (IMImageView) findViewById(R.id.image_pager_item_check);
		mNomalButt = (IMImageView) findViewById(R.id.image_pager_item_normal);

		mTitle = (IMTextView) findViewById(R.id.image_pager_title);
		mEditButt = (IMTextView) findViewById(R.id.image_pager_edit);
		mCompleteButt = (IMTextView) findViewById(R.id.image_pager_complete);
		mDeleteButt = (IMTextView) findViewById(R.id.image_pager_delete);

		mCheckButt.setOnClickListener(this);
		mNomalButt.setOnClickListener(this);
		mEditButt.setOnClickListener(this);
		mCompleteButt.setOnClickListener(this);
		mDeleteButt.setOnClickListener(this);

	}

	public LocalImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View view) {
		// Each action is passed to the host Context cast to IImageRefresh, so a host that does not
		// implement it fails here with a ClassCastException.
		switch (view.getId()) {
		// The check icon is shown only while the current image is selected, so tapping it asks the
		// host to deselect (false), and tapping the normal icon asks it to select (true).
		case R.id.image_pager_item_check:
			((IImageRefresh) mContext).onImageSelected(mCurrentPath, false);
			break;
		case R.id.image_pager_item_normal:
			((IImageRefresh) mContext).onImageSelected(mCurrentPath, true);
			break;
		case R.id.image_pager_edit:
			if(mHackyViewPager != null && mImageList != null && mHackyViewPager.getCurrentItem() < mImageList.size()) {
				((IImageRefresh) mContext).onEdit(mCurrentPath, mHackyViewPager.getCurrentItem());
			} 
			break;
		// If nothing is selected yet, the current image is reported as selected first, so Complete
		// always hands at least this image to the host.
		case R.id.image_pager_complete:
			if(mSelectedImageList.size() == 0) {
				((IImageRefresh) mContext).onImageSelected(mCurrentPath, true);
			}
			((IImageRefresh) mContext).onComplete();
			break;
		case R.id.image_pager_delete:
			deletePic();
			break;
		}		
	}

	/**
	 * Asks for confirmation, then passes the host a new list without the current image together
	 * with that image's index; mImageList is left alone, so the host must push the new list back.
	 */
	private void deletePic() {
		IMAlert dialog = new IMAlert.Builder(mContext).setEditable(false)
				.setTitle(R.string.image_pager_want_delete)
				.setPositiveButton(R.string.delete_picture,
                        new IMAlert.IOnClickListener() {

							@Override
							public void onClick(View v, int which) {
                                if (mHackyViewPager != null && mImageList != null
                                        && mHackyViewPager.getCurrentItem() < mImageList.size()) {
                                    int delPos = mHackyViewPager.getCurrentItem();
                                    if (delPos >= 0 && delPos < mImageList.size()) {
                                        // Copies every path except the one at delPos, for example
                                        // [a, b, c] with delPos 1 gives [a, c], and onImageDelete
                                        // receives ([a, c], 1).
                                        List<String> temp = new ArrayList<String>();
                                        for(int i = 0;i< mImageList.size();i++){
                                            if(i != delPos){
                                                temp.add(mImageList.get(i));
                                            }
                                        }
                                        ((IImageRefresh) getContext()).onImageDelete(temp,delPos);
                                    }
                                }
							}

						})
				.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
					}
				}).create();
		dialog.show();
	}

    /**
     * 设置标题栏回退点击事件回调接口
     * @param l
     */
	public void setOnBackClickListener(IMHeadBar.IOnBackClickListener l){
		if (l != null) {
			mOnBackClickListener = l;
			mHeadBar.setOnBackClickListener(mOnBackClickListener);
		}
	}

    /**
     * 设置首次显示图片的位置
     * @param position
     */
	public void setImagePosition(int position){
		// Positions at or past the end of the list are ignored, and so is any call made before
		// setImages.
		if (mHackyViewPager != null && mImageList != null
                && mImageList.size() > position) {
			mCurrentPath = mImageList.get(position);
			mHackyViewPager.setCurrentItem(position);
			changeTitle(position);
		}
	}

	public void setImages(List<String> images,List<String> checkImage,int totalSize) {
		Log.d("asdf", "LocalImagePager setImages arg[3]");
		// The selected list is kept by reference and not copied, so it must be non-null before the
		// size() call on the Complete label.
		mTotalSize = totalSize;
		mSelectedImageList = checkImage;
		mImageList = images;
		if (mPageAdapter != null) {
			// Paths are run through getBigImageUrl before the adapter copies them, so the pages
			// show the rewritten URLs while mImageList keeps the originals.
			mPageAdapter.update(getBigImageUrl());
		}
		// The label reads as the complete string followed by "(selected/total)", for example 2
		// selected with a limit of 9 gives "(2/9)".
		mCompleteButt.setText(getResources().getString(R.string.complete)+"("+mSelectedImageList.size() + "/" + mTotalSize + ")");
	}
	public void setImages(List<String> images) {
		Log.d("asdf", "LocalImagePager setImages arg[1]");
		mImageList = images;
		if (mPageAdapter != null) {
			mPageAdapter.update(getBigImageUrl());
		}
	}
	/**
	 * 设置展示何种模式  SELECT_MODE:多选   DELETE_MODE:删除   EDIT_MODE:编辑和删除
	 * @param mode
	 */
	public void setMode(String mode){
        // mode must be non-null, because setView calls equals on it; an unknown string leaves the
        // current visibilities unchanged.
        mMode = mode;
        setView();
    }
    private void setView(){
    	Log.d("asdf","mMode:"+mMode);
        if(mMode.equals(SELECT_MODE)){
            mCheckLayout.setVisibility(View.VISIBLE);
            mCompleteButt.setVisibility(View.VISIBLE);
            mEditButt.setVisibility(View.GONE);
            mDeleteButt.setVisibility(View.GONE);
        }else if(mMode.equals(DELETE_MODE)){
            mCheckLayout.setVisibility(View.GONE);
            mCompleteButt.setVisibility(View.GONE);
            mEditButt.setVisibility(View.GONE);
            mDeleteButt.setVisibility(View.VISIBLE);
        }else if(mMode.equals(EDIT_MODE)){
            mCheckLayout.setVisibility(View.GONE);
            mCompleteButt.setVisibility(View.GONE);
            mEditButt.setVisibility(View.VISIBLE);
            mDeleteButt.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Called by the host after a select or deselect, so the check icon and the Complete count
	 * match the new selection.
	 */
	public void setSelectedChange(List<String> selected){
		mSelectedImageList = selected;
		visibleCheckButt();
		mCompleteButt.setText(getResources().getString(R.string.complete)+"("+mSelectedImageList.size() + "/" + mTotalSize + ")");
	}

	/**
	 * Builds each page from the adapter's own copy of the paths and loads it through the shared
	 * ImageLoader with the big-picture options.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<String> mImages;

		ImagePagerAdapter() {
			
		}
		
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Zero pages until update has run at least once.
			return mImages != null ? mImages.size() : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added at index 0 below, so the page is added to the
			// pager exactly once.
			View imageLayout = LocalImagePager.this.mInflater.inflate(R.layout.common_im_image_pager_item, view,
					false);
			// The tag holds the page index, which getItemPosition reads to decide whether this
			// page must be rebuilt.
			imageLayout.setTag(position);
			IMPhotoView imageView = (IMPhotoView) imageLayout.findViewById(R.id.common_im_image_pager_item_photoview);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.common_im_image_pager_item_loading);
			spinner.setVisibility(View.GONE);

			try{
                String url = mImages.get(position);
                // Anything that is not an http or https URL is treated as a local file path and
                // given the file scheme.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "file://" + url;
                }
                // The listener below draws the finished bitmap; a failure inside this block shows
                // a load-failure toast and leaves the page empty.
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getBigPictureOptions(), mImageLoadingListener);
            } catch(Exception e) {
                e.printStackTrace();
                IMCustomToast.makeText(mContext, mContext.getString(R.string.load_picture_fail), 1000, 2).show();
            }
			((ViewPager) view).addView(imageLayout, 0);
			// The page view itself is the key object, which is why isViewFromObject compares the
			// view with it directly.
			return imageLayout;
		}

		private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
                
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A bitmap that has already been recycled is not drawn.
				if (loadedImage.isRecycled()) {
					return;
				}
				if (view != null) {
					IMPhotoView imageView = (IMPhotoView) view;
					imageView.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		};

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as its key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * A page whose tagged index is in mRefreshPosition returns POSITION_NONE once and is
		 * removed from the list, so the next data change leaves it alone.
		 */
		@Override
		public int getItemPosition(Object object) {

			View v=(View) object;
			int pos = (Integer) v.getTag();

			int i;
			if (pos >= 0 && mRefreshPosition != null && mRefreshPosition.contains(pos)) {
				// The Integer cast makes this remove the value pos rather than the element at
				// index pos.
				mRefreshPosition.remove((Integer)pos);
				i = POSITION_NONE;
			} else {
				i = super.getItemPosition(object);
			}
			
			return i;
		}

		private List<String> getImages() {
			return mImages;
		}

		/**
		 * Replaces the contents of the adapter's own list rather than keeping the caller's list,
		 * so later changes to the caller's list do not reach the pager until the next update.
		 */
		private void update(List<String> images) {
			if (mImages == null) {
				mImages = new ArrayList<String>();
			} else {
				mImages.clear();
			}
			if (images != null) {
				mImages.addAll(images);
			}
			notifyDataSetChanged();

			// Runs after notifyDataSetChanged, so positions queued for rebuilding only affect this
			// one refresh.
			if (mRefreshPosition != null) {
				mRefreshPosition.clear();
			}
		}
	}

    /**
     * ViewPage页面显示回调接口
     */
    public interface IImageRefresh {

        /**
         * 局部图片删除回调接口
         * @param position  改变的位置
         */
        void onImageDelete(List<String> images, int position);
        /**
         * 局部图片选择操作回调接口
         * @param path  选择或取消选择的图片路径
         * @param selected  true为选中操作   false为取消选中操作
         */
        void onImageSelected(String path,boolean selected);
        /**
         * 局部图片编辑操作回调接口
         * @param path  选择编辑的图片路径
         * @param position  选择编辑的图片的位置
         */
        void onEdit(String path,int position);
        /**
         * 局部图片完成按钮操作回调接口
         */
        void onComplete();
    }
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// mImageList must already be set, because it is indexed here without a null check.
		mCurrentPath = mImageList.get(position);
		changeTitle(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	private void changeTitle(int position){
		if(mTitle != null){
			// Integer addition runs before string concatenation, so position 2 in a list of 5
			// shows "3 / 5".
			mTitle.setText(position + 1 + " / " + mImageList.size());
		}
		if(mMode.equals(SELECT_MODE)) {
			visibleCheckButt();
		}
	}
	/**
	 * Shows the check icon if mCurrentPath is in the selected list, and the normal icon otherwise
	 * or when the list is empty.
	 */
	private void visibleCheckButt(){
		if(mSelectedImageList.size() != 0){
			for(int i = 0; i<mSelectedImageList.size(); i++ ){
				if(mCurrentPath.equals(mSelectedImageList.get(i))){
					mCheckButt.setVisibility(View.VISIBLE);
					mNomalButt.setVisibility(View.GONE);
					break;
				}else{
					// The normal icon is set only after the last entry has failed to match; for
					// example, with selected [a, b] and current c, the icons change only at i = 1.
					if(i == mSelectedImageList.size() - 1){
						mCheckButt.setVisibility(View.GONE);
						mNomalButt.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			mCheckButt.setVisibility(View.GONE);
			mNomalButt.setVisibility(View.VISIBLE);
		}
	}
	
	public List<String> getImages() {
		return mImageList;
	}
	/**
	 * A new adapter makes the pager drop and rebuild every page; the new adapter stays empty until
	 * the next setImages.
	 */
	public void setWipePage(){
		if (mRefreshPosition != null) {
			mRefreshPosition.clear();
		}
		mPageAdapter = new ImagePagerAdapter();
		mHackyViewPager.setAdapter(mPageAdapter);
	}
	private List<String> getBigImageUrl(){
		List<String> url;
		if(mImageList == null){
			url = null;
		}else{
			url = new ArrayList<String>();
			for(String imageurl:mImageList){
				if(imageurl.startsWith("http://")){
					imageurl = imageurl.replace("/tiny/", "/big/");
					Logger.d("BUGFIX",imageurl);
				}
				url.add(imageurl);
			}
		}
		return url;
	}
}
