package air.com.wuba.bangbang.common.view.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post being published, in a row, with an add button (take a photo or pick from
 * the album) while fewer than the maximum are chosen; tapping one opens it.
 */
public class CarPublishSelectView extends HorizontalScrollView {

	public interface ISelectPictureListener {
		void onClickTakePicture();

		void onSelectPicture();

		void onClickPicture(List<String> pictures, String url);

		void onFinishImageLoaderAllPictureSuccess();

		void onFinishImageLoaderAllPictureFail();
	}

	private final LinearLayout mRow;
	private ISelectPictureListener mListener;
	private ArrayList<String> mPictures = new ArrayList<String>();
	private int mMaxPicture = 8;
	private String mBusinessType;
	private ScrollView mParent;

	public CarPublishSelectView(Context context) {
		this(context, null);
	}

	public CarPublishSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
		// Builds the empty row so the add button shows from the start.
		addPictureData(mPictures, true);
	}

	public void setListener(ISelectPictureListener listener) {
		mListener = listener;
	}

	/**
	 * Takes effect at the next addPictureData.
	 */
	public void setMaxPicture(int max) {
		mMaxPicture = max;
	}

	public void setFragmentManager(FragmentManager manager) {
	}

	/** The scroll view holding this row. */
	public void setParentSV(ScrollView parent) {
		mParent = parent;
	}

	public void setBusinessType(String type) {
		mBusinessType = type;
	}

	/**
	 * The live list, replaced by a new one on each addPictureData.
	 */
	public ArrayList<String> getPictureData() {
		return mPictures;
	}

	/** Shows these pictures (replacing, or when refresh is false adding to, the shown ones). */
	public void addPictureData(List<String> pictures, boolean refresh) {
		// A new list every time, so a list handed out earlier by getPictureData is never changed
		// here.
		ArrayList<String> next = refresh ? new ArrayList<String>() : new ArrayList<String>(mPictures);
		next.addAll(pictures);
		mPictures = next;
		// The whole row is rebuilt from mPictures.
		mRow.removeAllViews();
		for (final String path : mPictures) {
			ImageView image = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mListener must be set before a tap. The list passed is the one current at
					// tap time.
					mListener.onClickPicture(mPictures, path);
				}
			});
			// 160 is in pixels, not dp.
			mRow.addView(image, new LinearLayout.LayoutParams(160, 160));
		}
		// The add button shows only below the maximum: with 8 of 8 pictures there is none.
		if (mPictures.size() < mMaxPicture) {
			Button add = new Button(getContext());
			add.setText("+");
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getContext()).setItems(new String[] { "拍照", "从相册选择" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Item 0 is take a photo; any other item is the album.
									if (which == 0) {
										mListener.onClickTakePicture();
									} else {
										mListener.onSelectPicture();
									}
								}
							}).show();
				}
			});
			mRow.addView(add, new LinearLayout.LayoutParams(160, 160));
		}
		// Skipped while no listener is set, as during construction.
		if (mListener != null) {
			mListener.onFinishImageLoaderAllPictureSuccess();
		}
	}
}
