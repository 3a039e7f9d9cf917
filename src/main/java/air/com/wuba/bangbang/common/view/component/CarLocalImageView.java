package air.com.wuba.bangbang.common.view.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of the pictures being published: delete one, or make it the cover (first).
 */
public class CarLocalImageView extends DialogFragment {
	private CarLocalImagePager.IImageRefresh mRefresh;
	private List<String> mImages = new ArrayList<String>();
	private int mPosition;
	private CarLocalImagePager mPager;

	public void setIImageRefresh(CarLocalImagePager.IImageRefresh refresh) {
		mRefresh = refresh;
	}

	public void setImages(List<String> images) {
		// Copied, so the caller's list may change after this without effect.
		mImages = new ArrayList<String>(images);
	}

	public void setInitPosition(int position) {
		mPosition = position;
	}

	public void show(FragmentManager manager) {
		show(manager, "local_image");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mRefresh == null && getActivity() instanceof CarLocalImagePager.IImageRefresh) {
			// Without a listener set, the screen that shows the viewer is told.
			mRefresh = (CarLocalImagePager.IImageRefresh) getActivity();
		}
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mPager = new CarLocalImagePager(getActivity());
		root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(getActivity());
		Button delete = new Button(getActivity());
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edits a copy; the pager changes only when the screen answers through
				// onImageRefresh.
				List<String> left = new ArrayList<String>(mPager.getImages());
				int position = mPager.getCurrentItem();
				left.remove(position);
				// After a delete the previous picture is shown: deleting index 2 shows index 1,
				// and deleting index 0 shows 0.
				mRefresh.onImageDelete(left, Math.max(0, position - 1));
			}
		});
		Button cover = new Button(getActivity());
		cover.setText("设为封面");
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> moved = new ArrayList<String>(mPager.getImages());
				// The current picture moves to the front: [a, b, c] with c current gives [c, a,
				// b].
				moved.add(0, moved.remove(mPager.getCurrentItem()));
				mRefresh.onImagePositionChanged(moved, 0);
			}
		});
		buttons.addView(delete, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cover, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog.setContentView(root);
		// Runs after the pager exists; setImages and setInitPosition must be called before show.
		mPager.setImages(mImages, mPosition);
		return dialog;
	}

	public void onImageDelete(List<String> images, int position) {
		onImageRefresh(images, position);
	}

	public void onImagePositionChanged(List<String> images, int index) {
		onImageRefresh(images, index);
	}

	/** Shows the publishing screen's current pictures at position. */
	public void onImageRefresh(List<String> images, int position) {
		mImages = new ArrayList<String>(images);
		// Before the dialog is built only the list is kept, and onCreateDialog shows it.
		if (mPager != null) {
			mPager.setImages(mImages, position);
		}
	}
}
