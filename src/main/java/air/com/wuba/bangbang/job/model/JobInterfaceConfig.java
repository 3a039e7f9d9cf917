/*
 * Holds the recruitment module's service endpoints as static strings. Most are built by appending
 * a path to API, a forwarding base; a few are full literal URLs on the same host, one points at a
 * separate HTTPS host, and the last is built from Config.URL_RESUME. Each concatenation runs once,
 * when the class initializes, so later assignments to API or to Config.URL_RESUME do not reach
 * URLs already built. Some names resolve to the same URL: for example, both salary-level names end
 * in getsalarylevels. A pair of entries hold query-string fragments rather than URLs.
 */
package air.com.wuba.bangbang.job.model;

import air.com.wuba.bangbang.common.model.config.Config;

public class JobInterfaceConfig {

    /**
     * A final String set from a literal is a compile-time constant, so other classes inline its
     * value and must be recompiled if it changes; it also does not follow API.
     */
    public static final String JOB_BUY_RESUMEPACKAGE_NEW = "http://web.recruit.example/zhaopin/forwarding/buyresumepackageV2";
    /**
     * Base for most entries below. Java runs static initializers in textual order, so API must
     * stay declared above every field that appends to it.
     */
    public static String API = "http://web.recruit.example/zhaopin/forwarding/";
    /**
     * Uses a different host and scheme from API, so changing the forwarding base does not affect
     * it.
     */
    public static String GOKU_GET_VALIDCODE = "https://passport.recruit.example/validcode/get";
    /**
     * API already ends in a slash, so each suffix is written without one; here the result is the
     * forwarding base followed directly by getuserinfo2.
     */
    public static String GET_USER_INFO = API + "getuserinfo2";
    public static String GET_PHONE_LIST = API + "getphonenumber";
    /**
     * 简历列表
     */
    public static String GET_RESUME_LIST_URL = API + "resumelist";
    /**
     * 搜索人才
     */
    public static String GET_RESUME_SEARCHLIST_URL = API + "searchlist";
    /**
     * 优化置顶列表
     */
    public static String GET_OPTIMIZE_URL = API + "optimizeditems";
    /**
     * 昨天投递简历数量
     */
    public static String GET_YESTODAY_URL = API + "yesterdaydata";
    /**
     * 优化简历列表,点击优化按钮
     */
    public static String OPTIMIZE_URL = "http://web.recruit.example/zhaopin/batchdooptimized";
    /**
     * 获取置顶和优化次数
     */
    public static String JOB_GETREMAINS = API + "getremains";
    /**
     * 职位优化
     */
    public static String DO_OPTIMIZED = "http://web.recruit.example/zhaopin/dooptimized";
    /**
     * 职位关闭
     */
    public static String JOB_CLOSE = API + "close";
    /**
     * 职位恢复
     */
    public static String POSITION_RECOVER = API + "positionrecover";
    /**
     * 取消推广
     */
    public static String CANCEL_PROMOTION = API + "cancelpromotion";
    /**
     * 简历已读
     */
    public static String RESUME_READ = API + "resumeread";
    /**
     * 修改邀约面试的查看状态
     */
    public static String UPDATE_APPLEY_TIME = API + "updateappleytime";
    /**
     * 下载简历列表
     */
    public static String GET_DOWNLOAD_RESUME_LIST_URL = API + "downloadresume";
    /**
     * 删除简历
     */
    public static String DELETE_RESUME = API + "delresume";
    /**
     * 投递简历list
     */
    public static String TAB_POSITIONS_LIST = API + "deliverpositions";
    /**
     * 工作经验list
     */
    public static String TAB_Experience_LIST = API + "wordexperlist";
    /**
     * 发布工作经验list
     */
    public static String PUBLISH_EXPERIENCE_LIST = API + "postwordexperlist";
    /**
     * 学历list
     */
    public static String TAB_EDUCATION_LIST = API + "edulist";
    /**
     * 年龄list
     */
    public static String TAB_AGE_LIST = API + "agelist";
    /**
     * 工作地区
     */
    public static String TAB_WORK_DITRICTS = API + "targetarea";
    /**
     * 下载简历 校验
     */
    public static String JOB_RESUME_DOWNLOAD1 = API + "downloadconfirm1";
    /**
     * 下载简历组
     */
    public static final String TAB_GROUP_LIST = API + "loadgroup";

    /**
     * A full literal URL outside the forwarding path; being final with a literal value, callers
     * also inline it at compile time.
     */
    public static final String JOB_GET_MESSAGE_FLOW = "http://web.recruit.example/zhaopin/getmsgflow";

    /**
     * 工作台 团队消息
     */
    public static String JOB_BANGBANG_TEAM = "http://web.recruit.example/zhaopin/getteammsg";
    /**
     * 数据统计
     */
    public static String LOAD_STATISTICS = API + "loadstatistics";
    /**
     * 下载简历
     */
    public static final String JOB_RESUME_DOWN = "http://web.recruit.example/zhaopin/downloadresumewithcheck";
    /**
     * 免费下载简历
     */
    public static String GET_RESUME_FREE = API + "getresumefree";
    /**
     * 简历推送匹配结果
     */
    public static String GET_JOBSEEKERLIST = API + "getjobseekerlist";
    /**
     * 简历推送确认 修改状态
     */
    public static String PUSH_JOBSEEKERLIST = API + "pushjobseekerlist";
    /**
     * 批量发布职位获取权限数据接口
     */
    public static String GET_JURISDICTION_DATA = API + "canpublishjob";
    /**
     * 批量发布职位获取薪酬数据接口
     */
    public static String GET_SALARY_DATA = API + "getsalarylevels";
    /**
     * 批量发布职位接口
     */
    public static String BATCH_PUBLISH_JOB = API + "batchpublishjob";
    /**
     * 获取福利
     */
    public static String GET_WELFARE_DATA = API + "getwelfare";
    /**
     * 获取公司规模
     */
    public static String GET_COMPANY_SIZE = API + "getcompanysize";
    /**
     * 获取公司行业
     */
    public static String GET_COMPANY_INDUSTRY = API + "getcompanyindustry";
    /**
     * 获取职位类型
     */
    public static String GET_JOBTYPE_DATA = API + "getjobtype";
    /**
     * 获取公司性质
     */
    public static String GET_COMPANY_PROPERTY = API + "getnob";
    /**
     * 企业获取企业资料
     */
    public static String GET_COMPANY_INFO = API + "getcompanyinfo2";
    /**
     * 企业设置企业资料
     */
    public static String SET_COMPANY_INFO = API + "setcominfo";
    /**
     * 消息管理获取消息数据接口
     */
    public static String GET_MESSAGE_LIST_DATA = API + "messageresumelist";
    /**
     * 通过群发或消息管理接口创建参数
     */
    public static String MISC_CREATE_APPEND = "from=bb_openmeg";
    /**
     * 通过群发或消息管理接口修改参数
     */
    public static String MISC_UPDATE_APPEND = "from=bb_jobupmeg";
    /**
     * 群发推送接口
     */
    public static String PUSH_RESUME = API + "pushresume";
    /**
     * 获取人才选中数接口
     */
    public static String GET_TALENT_SELECT_NUMBER = API + "getselectnumber";
    /**
     * The value is fixed when the class initializes even though the field is not final; its path
     * segment is the only description it carries.
     */
    public static String CAN_GET_PHONE = API + "cangetphone";
    /**
     * 获取"消息流"简历列表接口
     */
    public static String GET_MSG_STREAM_TALENTS = API + "getnewmsgstreamtalents";
    /**
     * 获取"抢人才"简历列表接口
     */
    public static String GET_ROB_TALENTS_LIST = API + "gettalentslist";
    /**
     * 抢人才
     */
    public static String ROB_TALENT = API + "getaheadtalent";
    /**
     * 公司在招职位传职位ID，根据职位ID获取这个职位的简历列表
     */
    public static final String GET_COMPANY_JOBLIST = API + "getcompanyjoblist";
    /**
     * 获取薪水文案和薪水参数
     */
    public static final String JOB_GET_SALARYLEVEL = API + "getsalarylevels";
    /**
     * 允许招聘者设置简历已读
     */
    public static final String JOB_SET_RESUME_READ = API
            + "resumeread";
    /**
     * Final but built from the non-final API, so it is not a compile-time constant: it is read at
     * run time and keeps whatever API held at class initialization.
     */
    public static final String GET_RESUME_BY_PHONE = API
            + "getresumebyphone";
    /**
     * 获取微招聘
     */
    public static String GET_MISC_RECU = API + "smalljob";
    public static String JOB_GET_BATCH_TALENTSLIST = API + "getnewtalentslist";
    public static String JOB_GET_BATCHTALENTS_JOBTYPE = API + "gettalentjobtype";
    public static String JOB_GET_BATCH_AHEADTALENTS = API + "getnewaheadtalent";

    /**
     * The field name and its path segment differ; the request goes to batchpublishaddress.
     */
    public static String JOB_GET_LASTED_INFO = API + "batchpublishaddress";

    public static String JOB_GET_ZP_USER_PARAMS = API + "getzpuserparams";
    /**
     * 基本操作
     */
    public static String GET_JOB_LOADFLAGS = API + "loadflags";

    /** 获取消息框中简历的信息 */
    public static String JOB_GET_CHAT_RESUMEINFO = API + "getchatresumeinfo";
    /** 获取推荐的职位 */
    public static String JOB_GET_MATCH_JOBLIST = API + "getmatchjoblist";
    /** 设置简历已读 */
    public static String JOB_GET_DELIVERYREAD = API + "deliveryread";

    /**
     * Final like TAB_GROUP_LIST, but because API is not a constant, its value is still computed at
     * class initialization rather than inlined by callers.
     */
    public static final String JOB_BATCH_PUSHRESUME = API + "batchpushresume";

    /** 获取职位信息 */
    public static String JOB_GET_JOB_INFO = API + "getjobinfo";

    /** 获取类目数组 */
    public static String JOB_GET_JOB_TYPE_LIST = API + "getjobtypelist";

    /** 校验下载简历 */
    public static String RESUME_RESUMESENDCHK = Config.URL_RESUME + "bangbang/ajax/resumeSendChk";
}
