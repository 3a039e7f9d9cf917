/*
 * Watches an EditText named by argument 0 and sends its whole current text to the page after every
 * edit, under the command's session id. Lookup and cast failures are caught and logged, so a bad
 * id just adds no watcher.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class JSEditTextUtils extends JSTextViewUtil{

	public JSEditTextUtils(JSUtils j) {
		super(j);
	}
	
	/**
	 * 给EditText添加输入监听事件
	 * 
	 * @param jsCommand
	 */
	public void addTextChangedListener(final JSCommand jsCommand){
		try {
			Logger.d(getTag(), "addTextChangedListener", jsCommand.getArgs().get(0).toString());
			EditText v = (EditText) jsUtils.findViewById(jsCommand.getArgs().get(0)
					.toString());
			final String sessionId = jsCommand.getSessionId();
			if (v != null){
				v.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Only afterTextChanged reports, and it sends the full text rather than
						// the changed range: typing "b" after "a" sends "ab".
						jsUtils.sendCmdToJs(sessionId, s.toString());
						
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(getTag(), e.getStackTrace().toString());
		}
	}
}
