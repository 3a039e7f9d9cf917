package air.com.wuba.bangbang.job.utils.JobHttpUtils;

/**
 * The url field is never filled by JobHttpClient, so it stays null in delivered results.
 */
public class JobHttpResultVO {
	/**
	 * 请求结果类型
	 * 成功<br/>
	 * BB服务错误<br/>
	 * 其它服务错误<br/>
	 * 请求错误<br/>
	 * json转换错误<br/>
	 * 
	 * @see JobHttpResultType
	 */
	public int resultType;
	
	/**
	 * 结果码
	 * 如果resultType是BB服务错误或者其它服务错误，<br/>
	 * 那么可以通过读取此字段查询到错误码
	 */
	public int resultCode;
	
	/**
	 * 结果信息
	 * 如果resultType是BB服务错误或者其它服务错误，<br/>
	 * 那么可以通过读取此字段查询到错误信息
	 */
	public String resultMessage;
	
	/**
	 * 正确的结果<br/>
	 * 如果resultType为成功，那么解析此字段即可
	 */
	public Object result;
	
	/**
	 * 请求地址
	 */
	public String url;
	
	/**
	 * 请求命令
	 * 调用请求接口时传入的自定义命令
	 */
	public String cmd;
}
