/*
 * Adds a "digits" key to the TextView attribute handling. It appends an input filter that keeps
 * only characters found in the given string, and leaves filters already on the EditText in place.
 */
package air.com.wuba.bangbang.template.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.LinkedHashMap;

public class EditTextProperityUtils extends TextViewProperityUtils {

	private static EditTextProperityUtils instance;
	
	public static EditTextProperityUtils getInstance(){
		if(instance==null){
			instance = new EditTextProperityUtils();
		}
		return instance;
	}
	
	public static void setProperitiesToView(Context ctx , EditText layout ,LinkedHashMap<String, String> properities,String layoutType){
		getInstance().setContext(ctx);
		layout.setLayoutParams(getInstance().initLayoutParametersProperity(properities , layoutType));
		getInstance().initViewProperity(layout, properities);
	}

	public void initViewProperity(EditText layout, LinkedHashMap<String, String> properities) {
		super.initViewProperity(layout, properities);
		
		String k="",v="";
		{
			k="digits";
			if(properities.containsKey(k)){
				v=properities.get(k);
			// The anonymous filter captures this copy, so it must be final.
			final String vStr = v;
				{
				InputFilter[] filtersOld = layout.getFilters();
				InputFilter[] filtersNew = null; 
				// Existing filters, such as a length limit, are copied into an array one slot
				// longer, so the new filter is added instead of replacing them. Calling this again
				// for the same view appends another filter.
				if(filtersOld==null){
					filtersNew = new InputFilter[1];
				}else{
					filtersNew = new InputFilter[filtersOld.length+1];
					System.arraycopy(filtersOld, 0, filtersNew, 0, filtersOld.length);
				}
				
				// only accept input contained in the allowed digits string
				InputFilter filter = new InputFilter(){

					@Override
					public CharSequence filter(CharSequence source,
							int start, int end, Spanned dest, int dstart,
							int dend) {
						CharSequence res = "";
						// Each inserted character is checked on its own against the allowed
						// string; characters not in it are dropped and the rest are kept.
						StringBuilder sb = new StringBuilder();
						for(int i=start;i<end;i++){
							char c = source.charAt(i);
							if(vStr.indexOf(c)!=-1){
								sb.append(c);
							}
						}
						// Returning null tells Android to keep the source unchanged; otherwise the
						// kept characters replace it. With digits "0123456789", a paste of "12a3"
						// becomes "123".
						if(sb.length()==end-start){
							return null;
						}else{
							res = sb.toString();
							return res;
						}
					}
					
				};
				
				filtersNew[filtersNew.length-1] = filter;
				
				layout.setFilters(filtersNew);
				
				}
			}
		}
		
	}

}
