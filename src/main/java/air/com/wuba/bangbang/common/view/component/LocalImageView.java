/*
 * Hosts LocalImagePager as a full-screen overlay fragment: onCreateView builds a black panel
 * holding the pager and adds it to the activity's decor view, not to the fragment's container.
 * Callers set mode, images and start position, then call show; onCreateView applies them to the
 * new pager. Updates made while the overlay is open go straight to the pager, and dismiss or
 * onDestroyView fade the panel out and remove it.
 */
package air.com.wuba.bangbang.common.view.component;

import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地ImageView View实现
 */
public class LocalImageView extends BaseFragment implements IMHeadBar.IOnBackClickListener{
    private ViewGroup mGroup;
    private View mView;
    private LocalImagePager mImagePager;
    /**
     * Guards show and dismiss against running twice; it is reset to true in onDestroyView so the
     * fragment can be shown again.
     */
    private boolean mDismissed = true;
    private List<String> mImageList = new ArrayList<String>();
    private List<String> mSelectedImageList = new ArrayList<String>();
    private int mInitPosition = 0;
    private int mTotalSize = 0; //选择图片的最大个数
    private String mMode = LocalImagePager.SELECT_MODE;

    /**
     * Adds this fragment to the back stack under mTag, so the back key pops it as well.
     */
    public void show(FragmentManager manager) {
        if (mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(LocalImageView.this, mTag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            // Clearing the pager first means later setImages or setSelectedChange calls only
            // update the stored lists.
            mImagePager = null;
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

	/**
	 * 设置图片集合
	 *
	 * @param images 图片集合
	 * @param checkImage 选中图片集合
	 * @param totalSize 允许选择图片的最大个数
	 */
	public void setImages(List<String> images,List<String> checkImage,int totalSize) {
		Log.d("asdf","LocalImageView setImages:arg[3]");
		mTotalSize = totalSize;
		// Both lists are copied, so later changes by the caller do not reach the pager; null
		// arguments become empty lists.
		List<String> temp = new ArrayList<String>();
		if (images != null) {
			temp.addAll(images);
		}
		List<String> selected = new ArrayList<String>();
		if (checkImage != null) {
			selected.addAll(checkImage);
		}

		mImageList = temp;
		mSelectedImageList = selected;
		// While the overlay is open, the mode is applied again before the new data, because the
		// pager's title logic reads its mode.
		if (mImagePager != null) {
			mImagePager.setMode(mMode);
			mImagePager.setImages(mImageList, mSelectedImageList, mTotalSize);
		}

	}

	/**
	 * 设置图片集合
	 *
	 * @param images
	 * 图片集合
	 */
	public void setImages(List<String> images){
		Log.d("asdf","LocalImageView setImages:arg[1]");
		List<String> temp = new ArrayList<String>();
		if (images != null) {
			temp.addAll(images);
		}

		mImageList = temp;
		if (mImagePager != null) {
			mImagePager.setMode(mMode);
			mImagePager.setImages(mImageList);
		}
	}

    /**
     * 设置模式
     * @param mode
     */
    public void setMode(String mode){
       this.mMode = mode;
    }

	/**
	 * Has no effect until the pager exists; the host calls it after handling an IImageRefresh
	 * selection callback.
	 */
	public void setSelectedChange(List<String> selected) {
		if (mImagePager != null) {
			mImagePager.setSelectedChange(selected);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Hides the soft keyboard so it does not cover the image overlay.
        hideKeyboard();

        mView = createView();
        
        // The panel is added to the window's decor view so it covers the whole screen, including
        // any action bar.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        
        changeToPosition(mInitPosition);
        mView.startAnimation(createAlphaInAnimation());
        // The fragment's own view comes from the base class; the visible overlay is the panel
        // added above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
    	// The 300 ms fade keeps the panel transparent after it ends, and the panel is removed from
    	// the decor view 100 ms after the fade starts.
    	mView.startAnimation(createAlphaOutAnimation());
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mGroup.removeView(mView);
            }
        }, 100);
        mDismissed = true;
        super.onDestroyView();
	}
	
    private View createView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The black background and the centered pager share this panel, and the background is
        // added first so it sits underneath.
        RelativeLayout panel = new RelativeLayout(getActivity());
        panel.setLayoutParams(params);

        View background = new View(getActivity());
        background.setBackgroundColor(0xff000000);
        background.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams ImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// The pager is set up in the order mode, then images, so changeToPosition can read both.
		mImagePager = new LocalImagePager(getActivity());
		mImagePager.setOnBackClickListener(this);
		mImagePager.setLayoutParams(ImageViewParams);
        mImagePager.setMode(mMode);
        mImagePager.setImages(mImageList,mSelectedImageList,mTotalSize);

        panel.addView(background);
        panel.addView(mImagePager);
        return panel;
    }
    

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
        	View focusView = getActivity().getCurrentFocus();
        	if (focusView != null) {
        		imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        	}
        }
    }
    
    private Animation createAlphaInAnimation(){
    	AlphaAnimation an = new AlphaAnimation(0.0f, 1.0f);
    	an.setDuration(300);
    	return an;
    }
    
    private Animation createAlphaOutAnimation(){
    	AlphaAnimation an = new AlphaAnimation(1.0f, 0.0f);
    	an.setDuration(300);
    	an.setFillAfter(true);
    	return an;
    }

    /**
     * 设置显示的图片位置
     * @param position
     */
	public void changeToPosition(int position){
		// If no pager exists yet, a new one is made before its position is set.
		if (mImagePager == null) {
			mImagePager = new LocalImagePager(getActivity());
		}
		mImagePager.setImagePosition(position);
	}

	/**
	 * 设置开始显示图片的位置
	 * @param position
     */
	public void setInitPosition(int position) {
		// Checked against the list stored by setImages, so it must be called afterwards; a
		// position out of range, such as 5 in a list of 3, becomes 0.
		if (position >= 0 && position < mImageList.size()) {
			mInitPosition = position;
		} else {
			mInitPosition = 0;
		}
	}

	
	/**
	 * Takes the list with the image already removed and the index it held, and picks the page to
	 * show next.
	 */
	public void onImageDelete(List<String> mImages, int position) {
		if (position < 0 || position > mImages.size()) {
			position = 0;
		}else{
			// When the last image was deleted, its index equals the new size and moves back one;
			// for example, deleting index 2 of [a, b, c] leaves size 2, so index 1 is shown.
			if(position == mImages.size()){
				position -= 1;
			}
		}
		if (mImagePager != null) {
			// The old pages are discarded before the new list arrives, so no page keeps showing
			// the deleted image.
			mImagePager.setWipePage();
			setImages(mImages);
			mImagePager.setImagePosition(position);
		}
	}

	@Override
	public void onBackClick(View view) {
		Logger.d(getTag(),"LocalImageView onBackClick!");
		// The head bar's back button closes the overlay the same way dismiss does.
		this.dismiss();
	}
    
}
