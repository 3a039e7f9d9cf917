package air.com.wuba.bangbang.common.utils;

import android.content.Context;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;

/**
 * 常用提示框
 */
public class IMAlertUtil {

	/** 只有一个按钮的提示框 */
	public static IMAlert createAlert(Context context, String message, int buttonCount, String buttonText,
			IMAlert.IOnClickListener listener) {
		// Only a positive button is set.
		return new IMAlert.Builder(context).setEditable(false).setMessage(message).setPositiveButton(buttonText, listener).create();
	}

	/** 确定、取消两个按钮的提示框；title、message、contentView可为null */
	public static IMAlert createAlert(Context context, String title, String message, String positiveText,
			String negativeText, View contentView, IMAlert.IOnClickListener positive, IMAlert.IOnClickListener negative) {
		// Each part is set only when given, so a null leaves the builder's default.
		IMAlert.Builder builder = new IMAlert.Builder(context).setEditable(false);
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (contentView != null) {
			builder.setContentView(contentView);
		}
		return builder.setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).create();
	}
}
