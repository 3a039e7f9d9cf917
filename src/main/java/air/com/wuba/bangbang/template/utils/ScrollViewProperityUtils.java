package air.com.wuba.bangbang.template.utils;

import android.content.Context;
import android.widget.ScrollView;

import java.util.LinkedHashMap;

/** 模板引擎里面的ScrollView属性类；fillViewport 之外与ViewGroup相同。 */
public class ScrollViewProperityUtils extends ViewGroupProperityUtils {

	private static ScrollViewProperityUtils instance;

	public static ScrollViewProperityUtils getInstance() {
		if (instance == null) {
			instance = new ScrollViewProperityUtils();
		}
		return instance;
	}

	public static void setProperitiesToView(Context ctx, ScrollView layout, LinkedHashMap<String, String> properities, String layoutType) {
		// The shared instance needs the context before the px and resource lookups below read it.
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities, layoutType));
		getInstance().initViewProperity(layout, properities);
		// fillViewport is on only for the exact text "true"; any other value, or no key, turns it
		// off.
		layout.setFillViewport("true".equals(properities.get("fillViewport")));
	}
}
