package air.com.wuba.bangbang.common.utils.javascript;

import java.util.ArrayList;

/**
 * 网页指令的命令与参数
 */
public class JavaScriptRequest {
	private final JSCommand mCommand;

	public JavaScriptRequest(JSCommand command) {
		mCommand = command;
	}

	public String getCmd() {
		return mCommand.getCmd();
	}

	/**
	 * Returns the command's own list, so changes show in the command too.
	 */
	public ArrayList<Object> getParams() {
		return mCommand.getArgs();
	}
}
