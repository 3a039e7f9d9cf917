/*
 * Applies template attributes to a LinearLayout on top of the ViewGroup handling. The static entry
 * sets the context, installs layout parameters built from the map and layoutType, then calls
 * initViewProperity. That method runs the parent step first and then reads gravity, orientation
 * and the two focus keys. Every key is optional, and values are compared without regard to case.
 */
package air.com.wuba.bangbang.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模板引擎里面的LinearLayout属性类，比ViewGroupProperityUtils多设置几个属性，gravity、orientation、focusable 和 focusableInTouchMode
 * 注意事项：如果调用的话，要记得调用setContext方法
 * @see {@link ViewProperityUtils,ViewGroupProperityUtils}
 *
 */
public class LinearLayoutProperityUtils extends ViewGroupProperityUtils {

	private static LinearLayoutProperityUtils instance;
	
	public static LinearLayoutProperityUtils getInstance(){
		if(instance==null){
			instance = new LinearLayoutProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , LinearLayout layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}

	/**
	 * 需要设置的属性：
	 * 1.gravity
	 * 2.orientation  horizontal || vertical
	 * 3.focusable	true || false
	 * 4.focusableInTouchMode true || false
	 */
	@SuppressLint("NewApi")
	public void initViewProperity(LinearLayout layout,
			Map<String, String> properities) {
		super.initViewProperity(layout, properities);
		
		String k="";
		{
			//gravity
			k="gravity";
			if(properities.containsKey(k)){
				String v=properities.get(k);
				// Each value maps to one Gravity constant. The only combination accepted is
				// "center_vertical|right", so a value like "center|bottom" matches no branch and
				// leaves gravity as it was.
				if(v.equalsIgnoreCase("top")){
					layout.setGravity(Gravity.TOP);
				}else if(v.equalsIgnoreCase("bottom")){
					layout.setGravity(Gravity.BOTTOM);
				}else if(v.equalsIgnoreCase("left")){
					layout.setGravity(Gravity.LEFT);
				}else if(v.equalsIgnoreCase("right")){
					layout.setGravity(Gravity.RIGHT);
				}else if(v.equalsIgnoreCase("center_vertical")){
					layout.setGravity(Gravity.CENTER_VERTICAL);
				}else if(v.equalsIgnoreCase("fill_vertical")){
					layout.setGravity(Gravity.FILL_VERTICAL);
				}else if(v.equalsIgnoreCase("center_horizontal")){
					layout.setGravity(Gravity.CENTER_HORIZONTAL);
				}else if(v.equalsIgnoreCase("fill_horizontal")){
					layout.setGravity(Gravity.FILL_HORIZONTAL);
				}else if(v.equalsIgnoreCase("center")){
					layout.setGravity(Gravity.CENTER);
				}else if(v.equalsIgnoreCase("fill")){
					layout.setGravity(Gravity.FILL);
				}else if(v.equalsIgnoreCase("clip_vertical")){
					layout.setGravity(Gravity.CLIP_VERTICAL);
				}else if(v.equalsIgnoreCase("clip_horizontal")){
					layout.setGravity(Gravity.CLIP_HORIZONTAL);
				}else if(v.equalsIgnoreCase("start")){
					layout.setGravity(Gravity.START);
				}else if(v.equalsIgnoreCase("end")){
					layout.setGravity(Gravity.END);
				}else if(v.equalsIgnoreCase("center_vertical|right")){
					layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
			}
			
			//orientation
			k="orientation";
			if(properities.containsKey(k)){
				String v=properities.get(k);
				// Values other than horizontal or vertical leave the orientation unchanged.
				if(v.equalsIgnoreCase("horizontal")){
					layout.setOrientation(LinearLayout.HORIZONTAL);
				}else if(v.equalsIgnoreCase("vertical")){
					layout.setOrientation(LinearLayout.VERTICAL);
				}
			}
			
			//focusable
			k="focusable";
			if(properities.containsKey(k)){
				String v=properities.get(k);
				// Only "true" acts; "false" makes no call, so the layout keeps whatever
				// focusability it already had.
				if(v.equalsIgnoreCase("true")){
					layout.setFocusable(true);
				}
			}
			
			//focusableInTouchMode
			k="focusableInTouchMode";
			if(properities.containsKey(k)){
				String v=properities.get(k);
				// Same rule as focusable: a "false" value is not applied.
				if(v.equalsIgnoreCase("true")){
					layout.setFocusableInTouchMode(true);
				}
			}
		}
	}

}
