/*
 * Bridges commands from a JavaScript side to Android views. executeJsCommond dispatches on the
 * command name and ignores unknown names. Each handler looks up a view through jsUtils by the id
 * in the first argument. It then either attaches a listener that reports back through sendCmdToJs
 * with the command's session id, or sets a background resolved from a resource string.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.view.View;

public class JSViewUtils {
	
	public static final int SET_TEXT = 0;
	public JSUtils jsUtils;
	
	public JSViewUtils(JSUtils jsUtils) {
		this.jsUtils = jsUtils;
	}
	
	public int getResidByString(String id) {
		int resid = 0;
		if (!id.equals("@null")) {
			String idarray[] = id.substring(1).split("/");
			resid = App.getApp().getResources().getIdentifier(idarray[1], idarray[0], App.getApp().getPackageName());
		}
		return resid;
	}
	
	public String getTag(){
		return this.getClass().getSimpleName();
	}
	public void executeJsCommond(JSCommand command){
		String cmd = command.getCmd();
		if (cmd.equals("setOnClickListener")) {
			setOnClickListener(command);
		} else if (cmd.equals("setOnFocusChangeListener")) {
			setOnFocusChangeListener(command);
		} else if (cmd.equals("setBackgroundResource")) {
			setBackgroundResource(command);
		}
	}
	public void setOnClickListener(final JSCommand command) {
		View tv = jsUtils.findViewById(command.getArgs().get(0).toString());
		final String sessionId = command.getSessionId();
		if (tv != null) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.d(getTag(),v,"Clicking");
					// The reply carries the registered view id from the first argument, not
					// anything from the clicked view.
					jsUtils.sendCmdToJs(sessionId, command.getArgs().get(0).toString());
				}
			});
		}
	}
	public void setOnFocusChangeListener(final JSCommand command) {
		View v = jsUtils.findViewById(command.getArgs().get(0).toString());
		final String sessionId = command.getSessionId();
		if (v != null) {
			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v,boolean hasFocus) {
					Logger.d(getTag(),v,"focus change",hasFocus);
					// The JS side receives the focus state as the text "true" or "false".
					jsUtils.sendCmdToJs(sessionId, String.valueOf(hasFocus));
				}
			});
		}
	}
	/**
	 * Like the listener setters, an id that the layout lacks is skipped.
	 */
	public void setBackgroundResource(JSCommand command) {
		View tv = jsUtils.findViewById(command.getArgs().get(0).toString());
		if (tv != null) {
			tv.setBackgroundResource(getResidByString(command.getArgs().get(1)
					.toString()));
		}
		// The resource id is resolved a second time just for logging, and this runs even when the
		// view was not found.
		Logger.d(getTag(),getResidByString(command.getArgs().get(1)
				.toString()),command.getArgs().get(1)
				.toString());
	}
	
}
