package air.com.wuba.bangbang.common.view.mosaicpicture;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.io.File;

public class IMMosaicActivity extends BaseActivity implements View.OnClickListener {

	private IMButton mRecoverButton;
	private IMButton mCompleteButton;
	private IMMosaicView mMosaicView;
	private IMHeadBar mHeadBar;
	
	private String mSrcPath;
	private String mDstPath;
	/**
	 * Used only for remote sources. Failure and cancel must clear the busy state here because
	 * LoadImageByLocal, which would otherwise clear it, never runs.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Logger.d("IMMosaic", "onLoadingStarted  view=" + view);
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Logger.d("IMMosaic", "onLoadingFailed  imageUri:" + imageUri + "  failReason:" + failReason.getCause());
			setOnBusy(false);
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
			Logger.d("IMMosaic", "onLoadingComplete  imageUri:" + imageUri);
			// The result of Bitmap.createBitmap on the loaded bitmap goes to the background
			// loader, and that loader later clears the busy state.
			Bitmap newBmp = Bitmap.createBitmap(bmp);
			new LoadImageByLocal().execute(newBmp);
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			Logger.d("IMMosaic", "onLoadingCancelled view=" + view);
			setOnBusy(false);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_mosaic);
		
		// When the extra is missing, the path is null and nothing is loaded, so the mosaic view
		// stays empty.
		mSrcPath = getIntent().getStringExtra("path");
		
		mMosaicView = (IMMosaicView)findViewById(R.id.mosaic_view);
		mHeadBar = (IMHeadBar)findViewById(R.id.mosaic_headbar);
		mHeadBar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				finish();
				Logger.trace("car_publish_image_mosaic_cancel");
			}
		});
		
		mRecoverButton = (IMButton)findViewById(R.id.recover_button);
		if (mRecoverButton != null) {
			mRecoverButton.setOnClickListener(this);
		}
		
		mCompleteButton = (IMButton)findViewById(R.id.complete_button);
		if (mCompleteButton != null) {
			mCompleteButton.setOnClickListener(this);
		}
		
		Logger.d("IMMosaic", "mSrcPath=" + mSrcPath);
		
		if (mSrcPath != null) {
			// This is a substring test, so a URL anywhere in the string takes the remote route.
			if (mSrcPath.contains("http://") || mSrcPath.contains("https://")) {
				setOnBusy(true);
				ImageView imageView = (ImageView) findViewById(R.id.mosaic_image_view);
				ImageLoader.getInstance().displayImage(mSrcPath, imageView,
						ImageLoaderUtils.getDefaultOptions(), mImageLoadingListener);
			} else {
				setOnBusy(true);
				// Decoding and compression run here on the main thread, with 512 given to
				// CompressUtils for both limits. Only the loadBitmap call moves to the background.
				Bitmap srcBitmap = CompressUtils.getCompressedBitmap(mSrcPath, 512.0F, 512.0F);
				new LoadImageByLocal().execute(srcBitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
	    switch(v.getId()){
	    case R.id.recover_button:
            recoverImage();
            Logger.trace("car_publish_image_mosaic_recover");
            break;
	    case R.id.complete_button:
            complete();
            Logger.trace("car_publish_image_mosaic_complete");
            break;
        default:
            break;
	    }
	}
	
	private void recoverImage() {
		// Recovery runs only after a mosaic has been applied. Otherwise the click does nothing and
		// the busy state is left untouched.
		if (mMosaicView != null && mMosaicView.isMosaic()) {
			setOnBusy(true);
			new RecoverImage().execute();
		}
	}
	
	private void complete() {
		// Without any mosaic, the activity finishes with no setResult call, so the caller gets
		// RESULT_CANCELED and no paths.
		if (mMosaicView == null || mMosaicView.isMosaic()) {
			setOnBusy(true);
			new SaveImage().execute();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMosaicView != null) {
			mMosaicView.destroy();
		}
	}
	
	/**
	 * Load errors are caught and give -1, but onPostExecute ignores the result. It always redraws,
	 * requests layout and clears the busy state.
	 */
	class LoadImageByLocal extends AsyncTask<Bitmap, Integer, Integer> {

		@Override
		protected Integer doInBackground(Bitmap... params) {
			if (mMosaicView != null) {
				try {
					mMosaicView.loadBitmap(params[0]);
				} catch(Exception e) {
					return -1;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mMosaicView != null) {
				mMosaicView.invalidate();
				mMosaicView.requestLayout();
			}
			setOnBusy(false);
		}
	}
	
	class SaveImage extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			if (mMosaicView != null) {
				Bitmap bitmap = mMosaicView.getBitmap();
				// The file name is the current time in milliseconds, so each save writes a new
				// file.
				File dstImageFile = new File(Environment.getExternalStorageDirectory()
						+ "/58bangbang/images/" + System.currentTimeMillis() + ".jpg");
				File resultFile = CompressUtils.compressAndSaveBitmap(bitmap, dstImageFile);
				mDstPath = resultFile.getPath();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Intent intent = new Intent();
			// The media scanner broadcast lets media providers see the new file.
			intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(mDstPath)));
			sendBroadcast(intent);
			setOnBusy(false);
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("srcPath", mSrcPath);
			bundle.putString("dstPath", mDstPath);
			data.putExtras(bundle);
			setResult(RESULT_OK,data);
			finish();
		}
	}
	
	/**
	 * Restores the bitmap in the background and then only invalidates the view, without the layout
	 * request that loading makes.
	 */
	class RecoverImage extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			if (mMosaicView != null) {
				try {
					mMosaicView.recoverBitmap();
				} catch(Exception e) {
					return -1;
				}
			}
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (mMosaicView != null) {
				mMosaicView.invalidate();
			}
			setOnBusy(false);
		}
	}

}
