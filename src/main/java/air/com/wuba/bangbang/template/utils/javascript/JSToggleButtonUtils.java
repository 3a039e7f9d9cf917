/*
 * Binds an IMToggleButton, found by the id string in argument 0, so each toggle state change sends
 * "true" or "false" to the page under the command's session id. Nothing is bound when no view is
 * found.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.common.utils.javascript.JSCommand;

import android.view.View;

import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

public class JSToggleButtonUtils extends JSViewUtils{

	public JSToggleButtonUtils(JSUtils j) {
		super(j);
	}
	
	public void setOnCheckedChangeListener(final JSCommand jsCommand){
		// A view of another type makes this cast throw, and this method has no catch.
		IMToggleButton v= (IMToggleButton) jsUtils.findViewById(jsCommand.getArgs().get(0)
				.toString());
		final String sessionId = jsCommand.getSessionId();
		if (v != null){
			v.setIOnToggleStateChangeListener(new IOnToggleStateChangeListener() {
				
				@Override
				public void onToggleStateChange(View view, boolean isChecked) {
					jsUtils.sendCmdToJs(sessionId, String.valueOf(isChecked));
					
				}
			});
		}
	}
}
