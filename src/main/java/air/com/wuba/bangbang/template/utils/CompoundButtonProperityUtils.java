/*
 * Extends the Button handling with CompoundButton's checked state and button drawable. The static
 * setProperitiesToView hides the parent's, so getInstance inside it returns this class's own
 * instance.
 */
package air.com.wuba.bangbang.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CompoundButton;

import java.util.LinkedHashMap;

public class CompoundButtonProperityUtils extends ButtonProperityUtils {
	
	private static CompoundButtonProperityUtils instance;
	
	public static CompoundButtonProperityUtils getInstance(){
		if(instance==null){
			instance = new CompoundButtonProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , CompoundButton layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}

	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	public void initViewProperity(CompoundButton layout ,LinkedHashMap<String, String> properities){
		
		// Parent attributes are applied first, then the two compound-specific keys.
		super.initViewProperity(layout, properities);
				
		String k="";
		{
			//checked    in boolean value
			k="checked";
			if(properities.containsKey(k)){
				String v=properities.get(k);
				// Any value other than "true" in any case, such as "yes", unchecks the button.
				if(v.equalsIgnoreCase("true")){
					layout.setChecked(true);
				}else{
					layout.setChecked(false);
				}
			}
			
			//button     indicates the drawable that sets as button of layout
			k="button";
			if(properities.containsKey(k)){
				//暂时不支持color,shape里面的图片
				String v=properities.get(k);
				// The value is resolved to a resource ID and used as the button drawable.
				int resid = getResidByString(v);
				layout.setButtonDrawable(resid);
			}
			
		}
	}

}
