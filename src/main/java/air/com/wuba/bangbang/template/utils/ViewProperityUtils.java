/*
 * Applies attribute strings from a parsed layout description to a View built in code.
 * setProperitiesToView stores the Context on the shared instance, builds layout params from the
 * size, weight and margin keys, then sets background, padding, visibility and enabled. Every size
 * string goes through getPxNumber, which converts with the stored Context's display metrics, so
 * mContext must be set before any conversion method runs. The Context lives on the one shared
 * instance, so the latest setContext call decides whose resources all later conversions use.
 */
package air.com.wuba.bangbang.template.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模板引擎里面的View属性类：把view.xml里的属性（去掉"android:"前缀）设到代码建的View上。
 * 注意事项：如果调用的话，要记得调用setContext方法
 */
public class ViewProperityUtils {

	/**
	 * Created on the first getInstance call and then shared by every caller, together with its
	 * mContext.
	 */
	private static ViewProperityUtils instance;
	private Context mContext;

	public static ViewProperityUtils getInstance() {
		if (instance == null) {
			instance = new ViewProperityUtils();
		}
		return instance;
	}

	/**
	 * setContext must come first, because both init methods convert sizes and look up resources
	 * through mContext.
	 */
	public static void setProperitiesToView(Context ctx, View view, LinkedHashMap<String, String> properities, String layoutType) {
		getInstance().setContext(ctx);
		view.setLayoutParams(getInstance().initLayoutParametersProperity(properities, layoutType));
		getInstance().initViewProperity(view, properities);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/** layout_width, layout_height, layout_weight (in a LinearLayout) and the layout_margin keys. */
	public ViewGroup.MarginLayoutParams initLayoutParametersProperity(Map<String, String> properities, String layoutType) {
		// A missing width or height key becomes WRAP_CONTENT through getSize.
		int w = getSize(properities.get("layout_width"));
		int h = getSize(properities.get("layout_height"));
		ViewGroup.MarginLayoutParams lp;
		// Only the exact text "LinearLayout" gets weight support; any other layoutType, null
		// included, gets plain MarginLayoutParams and layout_weight is ignored.
		if ("LinearLayout".equals(layoutType)) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w, h);
			if (properities.containsKey("layout_weight")) {
				llp.weight = Float.parseFloat(properities.get("layout_weight"));
			}
			lp = llp;
		} else {
			lp = new ViewGroup.MarginLayoutParams(w, h);
		}
		// layout_margin is the default for each side and a side key overrides it, e.g.
		// layout_margin="8px" with layout_marginTop="2px" gives margins 8, 2, 8, 8.
		int m = properities.containsKey("layout_margin") ? getPxNumber(properities.get("layout_margin")) : 0;
		lp.setMargins(margin(properities, "layout_marginLeft", m), margin(properities, "layout_marginTop", m),
				margin(properities, "layout_marginRight", m), margin(properities, "layout_marginBottom", m));
		return lp;
	}

	/** background, padding (and its sides), visibility, enabled. */
	public void initViewProperity(View view, Map<String, String> properities) {
		String v = properities.get("background");
		if (v != null) {
			// A value starting with "@" is looked up as a resource; anything else goes to
			// Color.parseColor, which throws IllegalArgumentException on text it does not know.
			if (v.startsWith("@")) {
				view.setBackgroundResource(getResidByString(v));
			} else {
				view.setBackgroundColor(Color.parseColor(v));
			}
		}
		// When "padding" is present it replaces all four sides before the side keys apply; without
		// it each side keeps the view's current padding unless its own key is given.
		boolean hasP = properities.containsKey("padding");
		int p = hasP ? getPxNumber(properities.get("padding")) : 0;
		view.setPadding(margin(properities, "paddingLeft", hasP ? p : view.getPaddingLeft()),
				margin(properities, "paddingTop", hasP ? p : view.getPaddingTop()),
				margin(properities, "paddingRight", hasP ? p : view.getPaddingRight()),
				margin(properities, "paddingBottom", hasP ? p : view.getPaddingBottom()));
		v = properities.get("visibility");
		if (v != null) {
			// Any visibility value other than "gone" or "invisible" makes the view VISIBLE.
			view.setVisibility("gone".equals(v) ? View.GONE : "invisible".equals(v) ? View.INVISIBLE : View.VISIBLE);
		}
		// Only the text "false" changes the state; other values leave it as it is and never
		// re-enable the view.
		if ("false".equals(properities.get("enabled"))) {
			view.setEnabled(false);
		}
	}

	/** "@type/name" as the resource id of this app. */
	public int getResidByString(String v) {
		// "@drawable/bg" gives type "drawable" and name "bg", and "@+id/x" skips the plus. Text
		// without a slash makes indexOf return -1 and substring throw. getIdentifier returns 0
		// when nothing matches.
		int slash = v.indexOf('/');
		String type = v.substring(v.startsWith("@+") ? 2 : 1, slash);
		return mContext.getResources().getIdentifier(v.substring(slash + 1), type, mContext.getPackageName());
	}

	/** "12dp", "12sp", "12px" or "12" as pixels. */
	public int getPxNumber(String v) {
		// "dip" needs its own check because it does not end in "dp". Any other suffix, "px"
		// included, or no suffix at all is taken as pixels.
		int unit = v.endsWith("dp") || v.endsWith("dip") ? TypedValue.COMPLEX_UNIT_DIP
				: v.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
		// Trailing lowercase letters are stripped, so "12dp" parses as 12. The int cast truncates:
		// at density 1.5, "3dp" gives 4.5 and then 4.
		float n = Float.parseFloat(v.replaceAll("[a-z]+$", ""));
		return (int) TypedValue.applyDimension(unit, n, mContext.getResources().getDisplayMetrics());
	}

	/**
	 * Maps the two keywords to the layout constants; any other text must be a number with a unit.
	 */
	private int getSize(String v) {
		if (v == null || v.equals("wrap_content")) {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if (v.equals("match_parent") || v.equals("fill_parent")) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return getPxNumber(v);
	}

	/**
	 * Also used for padding: gives the key's pixel value when present, else the fallback.
	 */
	private int margin(Map<String, String> properities, String key, int fallback) {
		return properities.containsKey(key) ? getPxNumber(properities.get(key)) : fallback;
	}
}
