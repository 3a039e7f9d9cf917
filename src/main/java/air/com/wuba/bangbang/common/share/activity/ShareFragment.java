/*
 * Shows a list dialog of share platforms and, once the user picks one, sets that platform on the
 * held share info and passes the info and the optional callback to a new ShareProxy. open must run
 * before the dialog is shown, because the click handler reads the fields it sets.
 */
package air.com.wuba.bangbang.common.share.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.share.model.SharePlatform;
import air.com.wuba.bangbang.common.share.proxy.ShareProxy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 分享平台选择框：选中的平台写入分享内容后交给ShareProxy
 */
public class ShareFragment extends DialogFragment {
	private ShareInfo mShareInfo;
	private ShareCallBack mCallBack;

	public void open(FragmentManager manager, ShareInfo info) {
		open(manager, info, null);
	}

	/**
	 * info must not be null, because the click handler calls setSharePlatform on it; callBack may
	 * be null and is passed on as it is.
	 */
	public void open(FragmentManager manager, ShareInfo info, ShareCallBack callBack) {
		mShareInfo = info;
		mCallBack = callBack;
		setRetainInstance(true); // keeps the info and callback when the screen is recreated, as on rotation
		show(manager, "share");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.share)
				.setItems(R.array.common_share_platforms, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row index selects the enum constant, so the order of
						// common_share_platforms must match the declaration order of
						// SharePlatform: row 2 picks values()[2].
						mShareInfo.setSharePlatform(SharePlatform.values()[which]);
						new ShareProxy(getActivity()).share(mShareInfo, mCallBack);
					}
				}).create();
	}

	@Override
	public void onDestroyView() {
		// the kept fragment's old dialog closes without taking the fragment with it
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
