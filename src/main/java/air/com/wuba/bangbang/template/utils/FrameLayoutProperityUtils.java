/*
 * Applies the template's string-keyed attributes to a FrameLayout. The static entry sets the
 * context on the shared instance, builds layout parameters from the map and layoutType, then
 * applies view attributes.
 */
package air.com.wuba.bangbang.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模板引擎里面的FrameLayout属性类
 * 注意事项：如果调用的话，要记得调用setContext方法
 * @see {@link ViewProperityUtils,ViewGroupProperityUtils}
 *
 */
public class FrameLayoutProperityUtils extends ViewGroupProperityUtils {

	private static FrameLayoutProperityUtils instance;
	
	public static FrameLayoutProperityUtils getInstance(){
		if(instance==null){
			instance = new FrameLayoutProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , FrameLayout layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}
	
	@SuppressLint("NewApi")
	public void initViewProperity(FrameLayout layout, Map<String, String> properities) {
		super.initViewProperity(layout, properities);
	}

}
