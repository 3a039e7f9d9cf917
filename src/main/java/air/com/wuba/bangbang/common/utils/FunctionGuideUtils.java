package air.com.wuba.bangbang.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 功能引导图：每个引导只显示一次，点一下关闭
 */
public class FunctionGuideUtils {

	/** 该引导是否还要显示（尚未显示过） */
	public static boolean isShown(String key, Context context) {
		return !SharedPreferencesUtil.getInstance(context).getBoolean("function_guide_" + key, false);
	}

	public static void show(int drawableId, String key, Activity activity) {
		// The guide is marked before it is displayed, so it will not appear again however the
		// dialog is closed.
		SharedPreferencesUtil.getInstance(activity).setBoolean("function_guide_" + key, true);
		// The translucent theme keeps the screen visible behind the guide.
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		ImageView image = new ImageView(activity);
		image.setImageResource(drawableId);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}
}
