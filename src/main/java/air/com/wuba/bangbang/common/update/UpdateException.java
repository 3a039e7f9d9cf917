package air.com.wuba.bangbang.common.update;

/**
 * 升级过程中的错误：2 参数或网络错误，3 升级信息解析错误，4 检查失败，5 下载失败
 */
public class UpdateException extends Exception {
	private final int code;

	public UpdateException(int code) {
		// The message carries only the code, e.g. "update error 5".
		super("update error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
