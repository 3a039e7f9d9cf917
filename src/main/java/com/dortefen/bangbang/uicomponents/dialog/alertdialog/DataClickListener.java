/*
 * Forwards an alert button click to onDataClick together with an attached data object, but only
 * while the enabled flag is set. The flag starts false unless the constructor or setEnabled turns
 * it on, so a disabled listener silently ignores clicks.
 */
package com.dortefen.bangbang.uicomponents.dialog.alertdialog;

import android.view.View;

/**
 * 携带数据的点击监听器，仅在启用时回调
 *
 */
public class DataClickListener implements IMAlert.AlertClickListener, Cloneable{
	private boolean enabled = false;
	private Object data;
	public DataClickListener(boolean enabled, Object data){
		this.enabled = enabled;
		this.data = data;
	} 
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	public void setData(Object data){
		this.data = data;
	}
	@Override
	public void onButtonClick(View view, int which) {
		if(enabled){
			onDataClick(view, which, data);
		}
	}
	
	// subclasses override to handle the click together with the attached data
	protected void onDataClick(View view, int which,Object data){
	}
	
	
	@Override
	public Object clone() {
        
	
        DataClickListener copy = null; 
       try {
           // Object.clone makes a shallow copy, so the copy shares the same data reference and
           // starts with the same enabled flag.
           copy = (DataClickListener)super.clone(); 
       } catch (CloneNotSupportedException e) {  
           System.out.println(e.toString());  
       }  
       return copy;  
    }

}
