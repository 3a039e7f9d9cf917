/*
 * Applies a string-keyed attribute map to a Button through one lazily created instance. It sets
 * the context first, then builds layout parameters from the map and layoutType, then applies view
 * attributes.
 */
package air.com.wuba.bangbang.template.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

import java.util.LinkedHashMap;

public class ButtonProperityUtils extends TextViewProperityUtils {

	private static ButtonProperityUtils instance;
	
	public static ButtonProperityUtils getInstance(){
		if(instance==null){
			instance = new ButtonProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , Button layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}

	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	public void initViewProperity(Button layout ,LinkedHashMap<String, String> properities){
		
		super.initViewProperity(layout, properities);
		
	}

}
