package air.com.wuba.bangbang.common.utils.javascript;

/**
 * 回复网页的一条指令
 */
public class JavaScriptResponse {
	private final JavaScriptUtils mUtils;
	private final JSCommand mCommand;

	public JavaScriptResponse(JavaScriptUtils utils, JSCommand command) {
		mUtils = utils;
		mCommand = command;
	}

	/**
	 * Replies under the command's sessionId so the page can match the answer to its request.
	 */
	public void send(String data) {
		mUtils.sendCmdToWebPage(mCommand.getSessionId(), data);
	}
}
