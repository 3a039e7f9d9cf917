/*
 * Builds the life-service endpoint URLs as static strings. Each URL is joined once at class
 * initialization from BaseURL, mostly through the API prefix, while GET_PROMPT_TEXT and API2 build
 * on BaseURL directly.
 */
package air.com.wuba.bangbang.life.model;

import air.com.wuba.bangbang.common.model.config.Config;

public class LifeConfig {

	/**
	 * These fields are public and not final, but every URL below is concatenated once during class
	 * initialization, so reassigning BaseURL later changes neither API nor anything already built
	 * from it.
	 */
	public static String BaseURL = "http://web.lifeservice.example";
	
	private static String API = BaseURL + "/yellowpage";

	/**
	 * 生活帮待接单
	 * 
	 */
	public static String Waiting_For_Operate_URL = API + "/getsellerpage";

	/**
	 * 拒接预约
	 * 
	 */
	public static String REFUSE_ORDER_URL = API + "/transimit/sellerrefuse";
	/**
	 * 确认预约
	 * 
	 */
	public static String CONFIRM_ORDER_URL = API + "/transimit/sellercomfirm";
	/**
	 * 获取评论列表
	 * 
	 */
	public static String COMMENT_ORDER_URL = API + "/getshopcomment";
	/**
	 * 商铺加V
	 * 
	 */
	public static String SHOP_PLUS_URL = API + "/getshopplus";
	/**
	 * 加载更多
	 * 
	 */
	public static String LOAD_COMMENT_URL = API + "/loadcomment";
	/**
	 * 卖家回复
	 * 
	 */
	public static String SELLER_REPLY_URL = API + "/transimit/sellerreply";	

	/**
	 * Unlike API, this prefix ends with a slash.
	 */
	public static String API2 = BaseURL + "/comm/";

	/**
	 * Read from Config once, when this class is first initialized.
	 */
	public static String PIC_BASE_URL = Config.DOWNLOAD_SERVER_URL();
	/**
	 * 发布类目url
	 * 
	 */
	public static String PUBLISH_TYPE_URL = API + "/publish/initial";
	/**
	 * 发布子类目url
	 * 
	 */
	public static String PUBLISH_SUB_TYPE_URL = API + "/getseccateid";
	/**
	 * VIP业务链接地址
	 * 
	 */
	public static String VIP_POPULAR = API + "/popular";
	//数据平台-基础
	public static String DATA_PLATFORM_BASE = API+"/statis/getbasedata";
	//数据平台-明细
	public static String DATA_PLATFORM_DETAIL = API+"/statis/getdetaildata";
	//帮帮沟通
	public static String BB_COMMONICATION = API+"/statis/getbbcommuni";
	//预约详情提示文本
	public static String GET_PROMPT_TEXT = BaseURL+"/business/producttext";

}
