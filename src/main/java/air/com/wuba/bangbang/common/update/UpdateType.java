package air.com.wuba.bangbang.common.update;

public class UpdateType {
	// 普通升级
	public static final String NORMAL = "0";
	// 强制升级
	public static final String FORCE = "9";
}
