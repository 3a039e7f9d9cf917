package air.com.wuba.bangbang.job.utils.JobHttpUtils;

/**
 * 请求结果类型
 * 成功<br/>
 * BB服务错误<br/>
 * 其它服务错误<br/>
 * 请求错误<br/>
 * json转换错误<br/>
 *
 */
public class JobHttpResultType {
	/**
	 * 成功 0
	 */
	public static int SUCCESS = 0;
	
	/**
	 * BB服务错误 -1000
	 */
	public static int BB_SERVER_ERROR = -1000;
	
	/**
	 * 融合其它项目服务错误 -2000
	 */
	public static int OTHER_SERVER_ERROR = -2000;
	
	/**
	 * http请求错误 -3000
	 */
	public static int HTTP_ERROR = -3000;
	
	/**
	 * json转换错误 -4000
	 */
	public static int JSON_CONVERT_ERROR = -4000;
}
