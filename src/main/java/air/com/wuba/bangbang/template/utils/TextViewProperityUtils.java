package air.com.wuba.bangbang.template.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.LinkedHashMap;

/** 模板引擎里面的TextView属性类：text、hint、textColor、textSize、gravity、singleLine、maxLength、inputType。 */
public class TextViewProperityUtils extends ViewProperityUtils {

	private static TextViewProperityUtils instance;

	public static TextViewProperityUtils getInstance() {
		if (instance == null) {
			instance = new TextViewProperityUtils();
		}
		return instance;
	}

	public static void setProperitiesToView(Context ctx, TextView layout, LinkedHashMap<String, String> properities, String layoutType) {
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities, layoutType));
		getInstance().initViewProperity(layout, properities);
	}

	public void initViewProperity(TextView view, LinkedHashMap<String, String> properities) {
		super.initViewProperity(view, properities);
		String v = properities.get("text");
		if (v != null) {
			// A value starting with "@" is read as a string resource ("@string/name"); anything
			// else is shown as written.
			view.setText(v.startsWith("@") ? getContext().getString(getResidByString(v)) : v);
		}
		v = properities.get("hint");
		if (v != null) {
			view.setHint(v.startsWith("@") ? getContext().getString(getResidByString(v)) : v);
		}
		v = properities.get("textColor");
		if (v != null) {
			view.setTextColor(v.startsWith("@") ? getContext().getResources().getColor(getResidByString(v)) : Color.parseColor(v));
		}
		v = properities.get("textSize");
		if (v != null) {
			// getPxNumber already turns dp or sp into pixels, so the size is set in PX to avoid
			// converting twice.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPxNumber(v));
		}
		v = properities.get("gravity");
		if (v != null) {
			int g = 0;
			// Parts are split on '|' and OR'd together; any unknown part counts as LEFT. For
			// example, "center_vertical|right" gives CENTER_VERTICAL | RIGHT.
			for (String s : v.split("\\|")) {
				g |= s.equals("center") ? Gravity.CENTER : s.equals("center_vertical") ? Gravity.CENTER_VERTICAL
						: s.equals("center_horizontal") ? Gravity.CENTER_HORIZONTAL : s.equals("right") ? Gravity.RIGHT
						: s.equals("top") ? Gravity.TOP : s.equals("bottom") ? Gravity.BOTTOM : Gravity.LEFT;
			}
			view.setGravity(g);
		}
		// Only "true" changes the view; it is never set back to multi-line here.
		if ("true".equals(properities.get("singleLine"))) {
			view.setSingleLine(true);
		}
		v = properities.get("maxLength");
		if (v != null) {
			// Replaces every filter the view had with the one length filter.
			view.setFilters(new InputFilter[] {new InputFilter.LengthFilter(Integer.parseInt(v))});
		}
		v = properities.get("inputType");
		if (v != null) {
			// Any inputType other than these three names gives plain text.
			view.setInputType(v.equals("number") ? InputType.TYPE_CLASS_NUMBER : v.equals("phone") ? InputType.TYPE_CLASS_PHONE
					: v.equals("numberDecimal") ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					: InputType.TYPE_CLASS_TEXT);
		}
	}
}
