/*
 * Binds a CheckBox, found by the id string in argument 0, so each change in its checked state
 * sends "true" or "false" to the page under the command's session id. Nothing is bound when no
 * view is found.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public class JSCheckBoxUtils extends JSTextViewUtil{

	public JSCheckBoxUtils(JSUtils j) {
		super(j);
	}
	
	public void setOnCheckedChangeListener(final JSCommand jsCommand){
		// A view of another type makes this cast throw, and this method has no catch.
		final CheckBox v= (CheckBox) jsUtils.findViewById(jsCommand.getArgs().get(0)
				.toString());
		final String sessionId = jsCommand.getSessionId();
		if (v != null){
			v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Logger.d(getTag(), v,  "onCheckedChanged");
					jsUtils.sendCmdToJs(sessionId, String.valueOf(isChecked));
				}
			});
		}
	}
}
