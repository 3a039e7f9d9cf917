/*
 * Holds shared constants for the house module: integer server response codes, screen request and
 * result codes, string event tags that mostly come as success and failure pairs per operation,
 * string keys for loan interest rates, and the full HTTP addresses of backend endpoints. Nothing
 * here has state or behavior. Every field is a public static final compile-time constant, so
 * callers compare or concatenate them directly. Java inlines such constants into each caller at
 * compile time, so a changed value takes effect only after the callers are recompiled.
 */
package air.com.wuba.bangbang.house.model;

public class HouseConfig {

	/**
	 * Server response codes, matched by exact value; 410001 and 410002 are distinct, so an
	 * over-limit sign-in and a repeated sign-in can be handled separately.
	 */
	public static final int PB_RESP_SIGN_IN_COUNT_EXCEED = 410001;//签约数超标

	public static final int PB_RESP_REPEAT_SIGN_IN = 410002;//重复签约

	/**
	 * Request codes 10, 11 and 12 tell which screen a result comes back from; none of them equals
	 * HOUSE_DETAIL_REQUEST_CODE, which is 1.
	 */
	public static final int START_HOUSE_SIGN_SUCCESS_REQUEST_CODE = 10;

	public static final int START_HOUSE_DISTRICT_RANK_REQUEST_CODE = 11;

	public static final int START_HOUSE_SIGN_INTRODUCE_REQUEST_CODE = 12;

	/**
	 * Shares the value 12 with START_HOUSE_SIGN_INTRODUCE_REQUEST_CODE, so a check of a code
	 * against one of them also matches the other; only the place where the code is compared keeps
	 * them apart.
	 */
	public static final int RETURN_HOUSE_SIGN_RESULT_CODE = 12;
	
	/**
	 * Event tags like this one use the constant's own name as their value, so two tags collide
	 * only if two names do.
	 */
	public static final String GET_DISTRICT_RANK_SUCCESS = "GET_DISTRICT_RANK_SUCCESS";
	
	public static final String GET_DISTRICT_RANK_FAIL = "GET_DISTRICT_RANK_FAIL";
	
	public static final String SIGN_IN_SUCCESS = "SIGN_IN_SUCCESS";

	public static final String SIGN_IN_FAIL = "SIGN_IN_FAIL";

	/**
	 * Each endpoint is a complete literal rather than a host plus a path, so moving to another
	 * host means editing every address string in this class.
	 */
	public static final String GET_NEW_HOUSE_ENTRY_URL = "http://app.service.example/house/newhouse/entry";//获取首页信息接口

	public static final String NEW_HOUSE_HAS_BIND_STORE_URL = "http://app.service.example/house/newhouse/bindstatus";//是否绑定过门店

	public static final String NEW_HOUSE_BIND_STORE = "http://app.service.example/house/newhouse/bindstore";//绑定门店

	public static final String NEW_HOUSE_COMMISIONINFO = "http://app.service.example/house/newhouse/commisioninfo";//佣金详情

	public static final String NEW_HOUSE_CHECK_CODE= "http://app.service.example/house/newhouse/checkcode";//申请验证码

	public static final String NEW_HOUSE_REPORT_USER = "http://app.service.example/house/newhouse/reportuser";//报备用户

	public static final String NEW_HOUSE_BUILDING_LIST_URL = "http://app.service.example/house/newhouse/buildlist";//新房楼盘列表

	public static final String NEW_HOUSE_BUILDING_BROKER_URL = "http://app.service.example/house/newhouse/newbroker";//新房经纪人信息

	public static final String NEW_HOUSE_STOREINFO = "http://app.service.example/house/newhouse/storeinfo";//门店详情

	public static final String NEW_HOUSE_REPORTUSERLIST = "http://app.service.example/house/newhouse/reportuserlist";//我的客户列表

	public static final String NEW_HOUSE_REPORTUSERDETAIL = "http://app.service.example/house/newhouse/reportuserdetail";//客户详情

	public static final String NEW_HOUSE_NEWLIST = "http://app.service.example/house/newhouse/newlist";//优先接电列表

	/**
	 * This base ends in a slash, so a segment appended without a leading slash forms a full
	 * address. The refresh, promote and remaining-count URLs further down share this prefix but
	 * are written out in full rather than built from it.
	 */
	public static final String HOUSE_WF_TRANSMIT_BASE = "http://app.service.example/house/tshouse/";//微风快传接口基地址

	public static final String GET_GRAP_HOUSE_COUNT = "http://app.service.example/house/gethousecount";// 获取抢到的房源数目

	public static final String GET_LATEST_SIGN_IN_VILLAGE_SUCCESS = "GET_LATEST_SIGN_IN_VILLAGE_SUCCESS";// 获取最近签约的楼盘

	public static final String GET_LATEST_SIGN_IN_VILLAGE_FAIL = "GET_LATEST_SIGN_IN_VILLAGE_FAIL";// 获取最近签约的楼盘

	public static final String GET_SIGN_HISTORY_SUCCESS = "GET_SIGN_HISTORY_SUCCESS";// 获取签约历史成功

	public static final String GET_SIGN_HISTORY_FAIL = "GET_SIGN_HISTORY_FAIL";// 获取签约历史失败

	public static final String GET_MORE_SIGN_HISTORY_SUCCESS = "GET_MORE_SIGN_HISTORY_SUCCESS";// 更多签约历史

	public static final String GET_MORE_SIGN_HISTORY_FAIL = "GET_MORE_SIGN_HISTORY_FAIL";// 更多签约历史

	public static final String GET_HOUSE_SUCCESS = "GET_HOUSE_SUCCESS";// 获取房源列表成功

	public static final String GET_HOUSE_FAIL = "GET_HOUSE_FAIL";// 获取房源列表失败

	public static final String HOUSE_SIGN_SEARCH_DISTRICT = "HOUSE_SIGN_SEARCH_DISTRICT";// 签约小区搜索

	public static final String GET_LATEST_VILLAGE_SUCCESS = "GET_LATEST_VILLAGE_SUCCESS";// 最近签约小区

	public static final String GET_LATEST_VILLAGE_FAIL = "GET_LATEST_VILLAGE_FAIL";// 最近签约小区

	public static final String MODIFY_GET_INFO = "http://app.service.example/house/modifypost/getpostinfo";// 房源详情修改获取房源信息

	public static final String GET_STATE_SUCCESS = "GET_STATE_SUCCESS";// 获取状态

	public static final String GET_STATE_FAIL = "GET_STATE_FAIL";// 获取状态

	public static final String GET_GRAP_HOUSE_SUCCESS = "GET_GRAP_HOUSE_SUCCESS";// 获取抢房源状态

	public static final String GET_GRAP_HOUSE_FAIL = "GET_GRAP_HOUSE_FAIL";// 获取抢房源状态

	public static final String GET_GRAPPED_HOUSE_SUCCESS = "GET_GRAPPED_HOUSE_SUCCESS";// 获取抢到的房源列表

	public static final String GET_GRAPPED_HOUSE_FAIL = "GET_GRAPPED_HOUSE_FAIL";// 获取抢到的房源列表

	public static final String GET_MORE_GRAPPED_HOUSE_SUCCESS = "GET_MORE_GRAPPED_HOUSE_SUCCESS";// 获取更多抢到的房源

	public static final String GET_MORE_GRAPPED_HOUSE_FAIL = "GET_MORE_GRAPPED_HOUSE_FAIL";// 获取更多抢到的房源

	/**
	 * Its value differs from the GET_MORE_GRAPPED_HOUSE pair above despite the identical
	 * description, so a listener for one pair does not receive the other.
	 */
	public static final String GET_MORE_GRAP_HOUSE_SUCCESS = "GET_MORE_GRAP_HOUSE_SUCCESS";// 获取更多抢到的房源

	public static final String GET_MORE_GRAP_HOUSE_FAIL = "GET_MORE_GRAP_HOUSE_FAIL";// 获取更多抢到的房源

	public static final String GET_REMAIN_REFRESH_COUNT_SUCCESS = "GET_REMAIN_REFRESH_COUNT_SUCCESS";// 获取剩余刷新次数

	public static final String GET_REMAIN_REFRESH_COUNT_FAIL = "GET_REMAIN_REFRESH_COUNT_FAIL";// 获取剩余刷新次数

	public static final String GET_LOCAL_POSITION = "GET_LOCAL_POSITION";// 获取本地地址

	/**
	 * Lowercase keys for seven loan-rate entries, five commercial-loan terms and two
	 * provident-fund terms; unlike the event tags, their values are not the constant names.
	 */
	public static final String COMMERCIAL_LOAN_LESS_THAN_FIVE_YEAR = "commercial_loan_less_than_five_year";// 商业贷款利率

	public static final String COMMERCIAL_LOAN_LESS_THAN_ONE_YEAR = "commercial_loan_less_than_one_year";// 商业贷款利率

	public static final String COMMERCIAL_LOAN_LESS_THAN_THREE_YEAR = "commercial_loan_less_than_three_year";// 商业贷款利率

	public static final String COMMERCIAL_LOAN_LESS_THAN_SIX_MONTH = "commercial_loan_less_than_six_month";// 商业贷款利率

	public static final String COMMERCIAL_LOAN_MORE_THAN_FIVE_YEAR = "commercial_loan_more_than_five_year";// 商业贷款利率

	public static final String PROVIDENT_FUND_LOAN_LESS_THAN_FIVE_YEAR = "provident_fund_loan_less_than_five_year";// 公积金利率

	public static final String PROVIDENT_FUND_LOAN_MORE_THAN_FIVE_YEAR = "provident_fund_loan_more_than_five_year";// 公积金利率

	/**
	 * Promotion status and the HOUSE_SPREAD lists below use the business path rather than the
	 * house path.
	 */
	public static final String HOUSE_BUSINESS_STATE = "http://app.service.example/business/getstate";// 获取我的推广状态

	public static final String HOUSE_DETAIL_DELETE_SUCCESS = "HOUSE_DETAIL_DELETE_SUCCESS";// 房源删除

	public static final String HOUSE_DETAIL_DELETE_FAIL = "HOUSE_DETAIL_DELETE_FAIL";// 房源删除

	public static final String HOUSE_DETAIL_REFRESH_SUCCESS = "HOUSE_DETAIL_REFRESH_SUCCESS";// 房源刷新

	public static final String HOUSE_DETAIL_REFRESH_FAIL = "HOUSE_DETAIL_REFRESH_FAIL";// 房源刷新

	/**
	 * Request code for the house detail screen; its value 1 cannot be confused with the sign-flow
	 * codes 10 to 12.
	 */
	public static final int HOUSE_DETAIL_REQUEST_CODE = 1;

	public static final String HOUSE_POST_OPERATION_URL = "http://app.service.example/house/postoperation";// 获取房源列表各种需要的状态

	public static final String HOUSE_POST_REFRESH_URL = "http://app.service.example/house/tshouse/refresh";// 客户端房源手动刷新

	public static final String HOUSE_POST_PROMOTE_URL = "http://app.service.example/house/tshouse/promote";// 客户端现金优先接电提升

	public static final String HOUSE_REMAIND_REFRESH_URL = "http://app.service.example/house/tshouse/getrefreshcount";// 获取客户端刷新剩余量

	public static final String HOUSE_REMAIND_PRIORITY = "http://app.service.example/house/tshouse/getpromotcount";// 获取客户端优先接电剩余量

	public static final String HOUSE_GET_POST_LIST_URL = "http://app.service.example/house/getvippostlist";// 房源管理中获取房源列表

	public static final String HOUSE_GRAP_URL = "http://app.service.example/house/getauthority";// 房源抢状态

	public static final String HOUSE_RATE = "http://app.service.example/house/gethouserate";// 座机房源抢收取回复排名

	public static final String HOUSE_SPREAD_ALL = "http://app.service.example/business/getlist";// 所有推广服务列表

	public static final String HOUSE_SPREAD_INTELLIGENCE = "http://app.service.example/business/advt/getlist";// 智能推广列表

	public static final String HOUSE_SPREAD_JING = "http://app.service.example/business/cpc/getlist";// 今日秀列表

	public static final String HOUSE_SPREAD_TOP = "http://app.service.example/business/top/getlist";// 今日置顶列表

	public static final String HOUSE_MICRO_URL = "http://app.service.example/house/getposttencentlist";// 获取微聘房源列表

	public static final String HOUSE_SEARCH_URL = "http://app.service.example/house/getsearchresult";// 获取房源搜索列表

	public static final String HOUSE_POST_IMAGE_URL = "http://app.service.example/misc/getpostinfo";// 获取换预览图相关信息

	public static final String HOUSE_GET_SHORT_URL = "http://app.service.example/comm/getshorturl";// 获取短连接

	/**
	 * The only address in this class on a different host from all the others.
	 */
	public static final String HOUSE_BROKERCHECKBYCITY = "http://api.partner.example/api/brokerCheckByCity";// 按城市检查经纪人

	public static final String HOUSE_SET_FIRST_PUSH_SUCCESS = "HOUSE_SET_FIRST_PUSH_SUCCESS";// 设置首接成功
	
	public static final String HOUSE_SET_FIRST_PUSH_FAIL = "HOUSE_SET_FIRST_PUSH_FAIL";// 设置首接失败
	
	public static final String HOUSE_CANCEL_FIRST_PUSH_SUCCESS = "HOUSE_CANCEL_FIRST_PUSH_SUCCESS";// 取消首接成功
	
	public static final String HOUSE_CANCEL_FIRST_PUSH_FAIL = "HOUSE_CANCEL_FIRST_PUSH_FAIL";// 取消首接失败

	/**
	 * Its value differs from GET_STATE_FAIL, so the two failures arrive as separate events.
	 */
	public static final String HOUSE_GET_STATE_FAIL = "HOUSE_GET_STATE_FAIL";// 获取状态
	
	/**
	 * A lowercase tag, unlike the uppercase event names around it, named for switching pages on
	 * the house main screen.
	 */
	public static final String HOUSE_MAIN_CHANGE_TAG_NOTIFY = "house_main_change_tag_notify";//房源切换页面
	
	/**
	 * Unlike most success tags here, this one has no matching failure tag.
	 */
	public static final String CONTACT_HOUSE_OWNER_SUCCESS = "CONTACT_HOUSE_OWNER_SUCCESS";
	
}
