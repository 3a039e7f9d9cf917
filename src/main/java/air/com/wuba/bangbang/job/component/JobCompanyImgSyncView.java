/*
 * Shows a company-image sync status: an animated loading image beside a tip text, which can be
 * switched to a completion image or hidden entirely. Every constructor inflates the layout and
 * immediately starts the loading animation, so a new view is already in the syncing state. The
 * Builder only adds optional text before returning the view. Callers then drive it with
 * showComplete or hideSyncAndComplete, and showSync restarts the animation.
 */
package air.com.wuba.bangbang.job.component;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;

public class JobCompanyImgSyncView extends LinearLayout {
	/**
	 * Default tip shown until setText replaces it; changeText pushes it into the inflated
	 * TextView.
	 */
	private String mText = "公司图片正在同步中...";
	private IMImageView syncCompnyImgPB;
	private IMImageView sycCompnyImgCompleteIV;
	private AnimationDrawable syncAnimDrawable;
	private TextView syncTipTV;

	public static class Builder {
		private Context mContext;
		private String mText;
		private JobCompanyImgSyncView mSyncView;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setText(int textID) {
			mText = (String) mContext.getText(textID);
			return this;
		}

		public Builder setText(String text) {
			mText = text;
			return this;
		}

		/**
		 * Each call builds a new view; when no text was set, the default tip stays.
		 */
		public JobCompanyImgSyncView create() {
			mSyncView = new JobCompanyImgSyncView(mContext);
			if (mText != null) {
				mSyncView.setText(mText);
			}
			return mSyncView;
		}

	}

	public JobCompanyImgSyncView(Context context) {
		super(context);
		initializeView(context);
	}

	public JobCompanyImgSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public JobCompanyImgSyncView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	private void initializeView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.sync_company_img, this);
		syncCompnyImgPB = (IMImageView) v.findViewById(R.id.syncCompnyImgPB);
		sycCompnyImgCompleteIV = (IMImageView) v.findViewById(R.id.sycCompnyImgCompleteIV);
		syncTipTV = (TextView) v.findViewById(R.id.syncTipTV);
		// showSync is what assigns syncAnimDrawable, so it has to run here before showComplete or
		// hideSyncAndComplete can call stopSyncAim.
		showSync();
		changeText();
	}

	/** 改变文字信息 */
	private void changeText() {
		if (syncTipTV != null) {
			syncTipTV.setText(mText);
		}
	}

	/** 显示加载的界面 */
	public void showSync() {
		syncCompnyImgPB.setVisibility(View.VISIBLE);
		sycCompnyImgCompleteIV.setVisibility(View.GONE);
		syncCompnyImgPB.setImageResource(R.drawable.job_compny_loading);
		// The drawable is read back from the image view and cast, so the loading resource must be
		// an AnimationDrawable or this line throws.
		syncAnimDrawable = (AnimationDrawable) syncCompnyImgPB.getDrawable();
		syncAnimDrawable.start();
	}

	/** 显示完成 */
	public void showComplete() {
		stopSyncAim();
		syncCompnyImgPB.setVisibility(View.GONE);
		sycCompnyImgCompleteIV.setVisibility(View.VISIBLE);
	}

	private void stopSyncAim() {
		if (syncAnimDrawable.isRunning()) {
			syncAnimDrawable.stop();
		}
	}

	/** 隐藏加载的界面和完成界面 */
	public void hideSyncAndComplete() {
		stopSyncAim();
		sycCompnyImgCompleteIV.setVisibility(View.GONE);
		syncCompnyImgPB.setVisibility(View.GONE);
	}

	/** 提供外部设置文字的方法 */
	public void setText(String text) {
		mText = text;
		changeText();
	}

}
