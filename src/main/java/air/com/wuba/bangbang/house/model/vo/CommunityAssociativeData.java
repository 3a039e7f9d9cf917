package air.com.wuba.bangbang.house.model.vo;

/**
 * Holds the type parameter values sent with a network request; they are strings, so they must be
 * compared with equals, not ==.
 */
public class CommunityAssociativeData {

	/** 网络访问所带的类型参数 小区名称 */
	public static final String COMMUNITY = "1";
	/** 网络访问所带的类型参数 房源 */
	public static final String HOUSES = "2";
	/** all */
	public static final String ALL = "3";
}
