package air.com.wuba.bangbang.common.update;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.IMAlert;

import java.io.File;

/**
 * 手动检查升级：提示新版本，下载完成后打开安装包；强制升级不能取消
 */
public class ManualUpdateListener extends AbstractUpdateListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onShowNoUpdateUI() {
		Toast.makeText(mContext, R.string.update_no_new_version, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onShowUpdateUI(final UpdateInfo info) {
		IMAlert.Builder builder = new IMAlert.Builder(mContext).setEditable(false).setTitle(R.string.update_new_version)
				.setMessage(info.getDescription() == null ? "" : info.getDescription())
				.setPositiveButton(R.string.update_now, new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						// The choice goes back through the handler, which decides what follows.
						mHandler.obtainMessage(UpdateProxy.MSG_INFORM_UPDATE, info).sendToTarget();
					}
				});
		// A forced update gets no "later" button, so the user cannot skip it.
		if (!UpdateType.FORCE.equals(info.getUpdateType())) {
			builder.setNegativeButton(R.string.update_later, new IMAlert.IOnClickListener() {
				@Override
				public void onClick(View v, int which) {
					mHandler.obtainMessage(UpdateProxy.MSG_INFORM_SKIP, info).sendToTarget();
				}
			});
		}
		builder.create().show();
	}

	@Override
	public void onShowUpdateProgressUI(UpdateInfo info, int progress) {
		// Below 100, or with no downloaded file yet, nothing happens.
		if (progress >= 100 && info.getLocalApkPath() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(info.getLocalApkPath())), "application/vnd.android.package-archive");
			// NEW_TASK is needed because mContext need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onError(Throwable e) {
		Toast.makeText(mContext, R.string.update_failed, Toast.LENGTH_SHORT).show();
	}
}
