package air.com.wuba.bangbang.template.utils;

import air.com.wuba.bangbang.common.utils.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import java.util.LinkedHashMap;

/**
 * ImageView variant. Values starting with "@" are treated as resource references, and anything
 * else as a literal.
 */
public class ImageViewProperityUtils extends ViewProperityUtils {

	private static ImageViewProperityUtils instance;
	
	public static ImageViewProperityUtils getInstance(){
		if(instance==null){
			instance = new ImageViewProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , ImageView layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}
	
	@SuppressLint("NewApi")
	public void initViewProperity(ImageView layout, LinkedHashMap<String,String> properities){
		super.initViewProperity(layout, properities);
		
		String k="";
		{
			//src   support id of resouce or uri
			k="src";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				Logger.d("getKey",k,v);
				// substring(0, 1) throws on an empty value, so every key handled here needs a
				// non-empty string.
				if(v.substring(0, 1).equals("@")){
					int src = getResidByString(v);
					Logger.d("setting image res",src);
					layout.setImageResource(src);
				}else{
					layout.setImageURI(Uri.parse(v));
				}
			}
			
			//adjustViewBounds
			//set this to true if you want the ImageView to adjust its bounds to preserve the aspect ratio of its drawable
			k="adjustViewBounds";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				// Matched case-sensitively, so "True" turns the flag off.
				if(v.equals("true")){
					layout.setAdjustViewBounds(true);
				}else{
					layout.setAdjustViewBounds(false);
				}
			}
			
			//baseLine
			//the offset of the baseline within the view
			k="baseline";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				layout.setBaseline(getPxNumber(v));
			}
			
			//cropToPadding
			//true:adding to the image those properties of the padding which are non-null. The foreground drawable
			//is extended/cropped to completely fill this area.
			//false:it is extended to the padded area and it is clipped if it is too big
			k="cropToPadding";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				if(v.equals("true")){
					layout.setCropToPadding(true);
				}else{
					layout.setCropToPadding(false);
				}
			}
			
			//maxHeight   also support id of resource
			k="maxHeight";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				if(v.substring(0, 1).equals("@")){
					int maxHeight = getResidByString(v);
					// A resource reference here must point to an integer resource, not a
					// dimension.
					layout.setMaxHeight(getContext().getResources().getInteger(maxHeight));
				}else{
					layout.setMaxHeight(getPxNumber(v));
				}
			}
			
			//maxWidth    also support id of resource
			k="maxWidth";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				if(v.substring(0, 1).equals("@")){
					int maxHeight = getResidByString(v);
					layout.setMaxWidth(getContext().getResources().getInteger(maxHeight));
				}else{
					layout.setMaxWidth(getPxNumber(v));
				}
			}
			
			//scaleType
			/*Options are:
			  ScaleType.CENTER
			  ScaleType.CENTER_CROP
			  ScaleType.CENTER_INSIDE
			  ScaleType.FIT_CENTER
			 * FIT_START     FIT_END
			  ScaleType.FIT_XY
			  ScaleType.MATRIX
			 */
			k="scaleType";
			if(properities.containsKey(k)){
				// An unrecognized scale type is silently ignored, leaving the current setting.
				String v = properities.get(k);
				if(v.equalsIgnoreCase("matrix")){
					layout.setScaleType(ImageView.ScaleType.MATRIX);
				}else if(v.equalsIgnoreCase("fitXY")){
					layout.setScaleType(ImageView.ScaleType.FIT_XY);
				}else if(v.equalsIgnoreCase("fitStart")){
					layout.setScaleType(ImageView.ScaleType.FIT_START);
				}else if(v.equalsIgnoreCase("fitCenter")){
					layout.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}else if(v.equalsIgnoreCase("fitEnd")){
					layout.setScaleType(ImageView.ScaleType.FIT_END);
				}else if(v.equalsIgnoreCase("center")){
					layout.setScaleType(ImageView.ScaleType.CENTER);
				}else if(v.equalsIgnoreCase("centerCrop")){
					layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else if(v.equalsIgnoreCase("centerInside")){
					layout.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			
			//tint
			//tint to apply to the src drawable
			k="tint";
			if(properities.containsKey(k)){
				String v = properities.get(k);
				if(v.substring(0, 1).equals("@")){
					int tintId = getResidByString(v);
					layout.setColorFilter(getContext().getResources().getColor(tintId));
				}else{
					// Color.parseColor needs a form such as "#RRGGBB" and throws
					// IllegalArgumentException otherwise.
					layout.setColorFilter(Color.parseColor(v));
				}
			}
		}
	}

}
