package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 文字头像：按名字取一个固定颜色画圆底，离线为灰色
 */
public class FootprintImgRandomUtil {
	private static final int[] COLORS = { 0xFF3F9AE0, 0xFF35B87F, 0xFFF09A37, 0xFFE5574E, 0xFF8C6CD8, 0xFF2DB4C4 };

	public static boolean isChinese(String str) {
		return str != null && str.length() > 0 && Character.UnicodeScript.of(str.codePointAt(0)) == Character.UnicodeScript.HAN;
	}

	private static int colorOf(String name) {
		// The same name always maps to the same color.
		return COLORS[Math.abs(name == null ? 0 : name.hashCode()) % COLORS.length];
	}

	public static Drawable getBgDrawable(Context context, String name, boolean isOnline) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		// & 0x33FFFFFF keeps the RGB and sets alpha to 0x33, e.g. 0xFF3F9AE0 becomes 0x333F9AE0, a
		// light fill in the stroke's color.
		drawable.setColor(isOnline ? (colorOf(name) & 0x33FFFFFF) : Color.LTGRAY);
		drawable.setStroke(2, isOnline ? colorOf(name) : Color.GRAY);
		return drawable;
	}

	public static int getTextColor(Context context, String name) {
		return colorOf(name);
	}

	/** 头像文字取名字第一个字，非汉字时取前两个 */
	public static void setLogo(Context context, TextView view, String name, boolean isOnline) {
		String text = "";
		if (!StringUtils.isNullOrEmpty(name)) {
			text = name.substring(0, 1);
			// Takes one Han character, else two characters, e.g. "Tom" gives "To".
			if (!isChinese(text) && name.length() > 1) {
				text = name.substring(0, 2);
			}
		}
		// The color comes from the shown text, not the full name, so names with the same leading
		// text match.
		view.setBackgroundDrawable(getBgDrawable(context, text, isOnline));
		view.setTextColor(isOnline ? getTextColor(context, text) : context.getResources().getColor(R.color.DEFAULT_LBLCOLOR));
		view.setText(text);
	}
}
