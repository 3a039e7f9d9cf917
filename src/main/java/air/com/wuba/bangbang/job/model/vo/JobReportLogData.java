/*
 * Holds the recruiter client's logging event keys as string constants, per the class comment. The
 * type has no methods or instance state, so a caller simply reads a field such as SHOW_MESSAGEVIEW
 * wherever an event name is wanted. Each field is public static final and set from a literal,
 * which makes it a compile-time constant that javac copies into every class that reads it, so a
 * changed value reaches only classes compiled afterward. The field name exists for Java code
 * alone, while the literal is the text callers pass on, so renaming a field changes no key but
 * editing a literal does. Constants sit under section comments by screen, and within a group the
 * keys usually share a prefix and differ by a click, show, view or count ending.
 */
package air.com.wuba.bangbang.job.model.vo;

/**
 * 招聘端打点事件名
 */
public class JobReportLogData {
	//客户端打点
	// 主页面

	/**
	 * 进入消息界面
	 */
	public static final String SHOW_MESSAGEVIEW = "zpshow_messageView";

	/**
	 * 进入消息界面第一次
	 */
	public static final String SHOW_FIRST_MESSAGEVIEW_TIME = "show_first_messageview_time";
	/**
	 * 进入消息界面
	 */
	public static final String GET_MESSAGELIST_NUMBER = "zpshow_messagelist_number";

	/**
	 * 进入新工作台
	 */
	public static final String SHOW_ZPDESKVIEW_GUIDE = "zpshow_zpdeskview_guide";

	/**
	 * 消息列表请求失败
	 */
	public static final String SHOW_MESSAGELIST_FAIL = "zpshow_messagelist_fail";

	/**
	 * Carries no doc comment; its literal joins the "zpshow" prefix used by view events with a
	 * "_click" ending, so a filter on either pattern alone will catch it alongside keys of the
	 * other kind.
	 */
	public static final String SHOW_RESUME_SEARCH_VIEW_CLICK = "zpshow_resume_search_view_click";

	// 工作台
	/**
	 * 工作台,发布职位
	 */
	public static final String WORKBENCH_JOBPUBLISH_CLICK = "zpworkbench_jobpublish_click";

	/**
	 * 点击忽略，完成引导
	 */
	public static final String ZPDESKGUIDE_LEAVE_CLICK = "zpdeskguide_leave_click";

	/**
	 * 点击发布职位，完成引导
	 */
	public static final String ZPDESKGUIDE_PUBLISH_CLICK = "zpdeskguide_publish_click";

	/**
	 * 进入人才圈工作台
	 */
	public static final String SHOW_TALENTSELECTION_WORKBENCH = "zpshow_talentselection_workbench";

	/**
	 * 从人才圈，进入发布职位界面
	 */
	public static final String SHOW_TALENTSELECTION_JOBPUBLISH = "zpshow_talentselection_jobpublish";

	/**
	 * 职位管理 收索按钮
	 */
	public static final String SHOW_JOBMANAGER_CLICK = "zpshow_jobmanager_click";

	/**
	 * 职位管理 发布职位
	 */
	public static final String JOBMANAGER_JOBPUBLISH_CLICK = "zpjobmanager_jobpublish_click";


	/**
	 * 点击发送私信按钮
	 */
	public static final String CLICK_SENDINVITATION_BUTTON = "zpclick_sendinvitation_button";

	/**
	 * 点击邀请按钮
	 */
	public static final String CLICK_INVITATION_BUTTON = "zpclick_invitation_button";

	/**
	 * 点击简历邀请按钮
	 */
	public static final String CLICK_RESUME_INVITATION_BUTTON = "zpclick_resume_invitation_button";

	/**
	 * 招聘者主页，点击沟通按钮
	 */
	public static final String CLICK_TALK_BUTTON = "zpclick_talk_button";

	/**
	 * 招聘者主页，点击全选按钮
	 */
	public static final String CLICK_SELLECTALL_BUTTON = "zpclick_sellectall_button";

	/**
	 * 展示未读私信消息
	 */
	public static final String SHOW_FEEDBACK_MESSAGE = "zpshow_feedback_message";

	/**
	 * 点击未读私信消息
	 */
	public static final String CLICK_FEEDBACK_MESSAGE = "zpclick_feedback_message";

	/**
	 * 展示人才圈未读私信消息
	 */
	public static final String SHOW_TALENTSELECTION_MESSAGE = "zpshow_talentselection_message";

	/**
	 * 点击人才圈未读私信消息
	 */
	public static final String CLICK_TALENTSELECTION_MESSAGE = "zpclick_talentselection_message";

	/**
	 * 展示自荐简历未读私信消息
	 */
	public static final String SHOW_ENTRUST_MESSAGE = "zpshow_entrust_message";

	/**
	 * 点击自荐简历未读私信消息
	 */
	public static final String CLICK_ENTRUST_MESSAGE = "zpclick_entrust_message";

	/**
	 * 展示申请职位未读私信消息
	 */
	public static final String SHOW_APPLYRESUME_MESSAGE = "zpshow_applyresume_message";

	/**
	 * 点击申请职位未读私信消息
	 */
	public static final String CLICK_APPLYRESUME_MESSAGE = "zpclick_applyresume_message";

	/**
	 * 招聘者主页，点击发现新消息
	 */
	public static final String ZPCLICK_CHATVIEW_MESSAGE = "zpclick_chatview_message";

	/**
	 * 展示待沟通消息
	 */
	public static final String SHOW_FREERESUME_MESSAGE = "zpshow_freeresume_message";

	/**
	 * 待沟通消息列表按钮点击
	 */
	public static final String CLICK_FREERESUME_MESSAGE = "zpclick_freeresume_message";

	/**
	 * 展示意向简历待查看消息
	 */
	public static final String SHOW_FREERESUMEGET_MESSAGE = "zpshow_freeresumeget_message";

	/**
	 * 点击意向简历待查看消息
	 */
	public static final String CLICK_FREERESUMEGET_MESSAGE = "zpclick_freeresumeget_message";

	/**
	 * 展示求职者有简历消息
	 */
	public static final String SHOW_JOBSEEKERWITHRESUME_MESSAGE = "zpshow_jobseekerwithresume_message";

	/**
	 * 点击求职者有简历消息
	 */
	public static final String CLICK_JOBSEEKERWITHRESUME_MESSAGE = "zpclick_jobseekerwithresume_message";

	/**
	 * 展示求职者查看过管理简历消息
	 */
	public static final String SHOW_JOBSEEKERWITHOUTRESUME_MESSAGE = "zpshow_jobseekerwithoutresume_message";

	/**
	 * 点击求职者查看过管理简历消息
	 */
	public static final String CLICK_JOBSEEKERWITHOUTRESUME_MESSAGE = "zpclick_jobseekerwithoutresume_message";

	/**
	 * 点击查看电话消息
	 */
	public static final String ZPCLICK_CHECKPHONE_MESSAGE = "zpclick_checkphone_message";

	/**
	 * 点击求职者管理消息
	 */
	public static final String ZPCLICK_JOBSEEKERMANAGER_MESSAGE = "zpclick_jobseekermanager_message";

	// 发布职位
	/**
	 * 展示草稿提示
	 */
	public static final String SHOW_DRAFTS_TIPS = "zpshow_drafts_tips";

	/**
	 * 有公司名称时,进入发布职位界面次数
	 */
	public static final String SHOW_JOBPUBLISHVIEW_WITH_COMPANYNAME = "zpshow_jobpublishview_with_companyname";

	/**
	 * 没有公司名称时,进入发布职位界面次数
	 */
	public static final String SHOW_JOBPUBLISHVIEW_WITHOUT_COMPANYNAME = "zpshow_jobpublishview_without_companyame";

	/**
	 * 点击存为草稿
	 */
	public static final String SAVE_ASDRAFTS_CLICK = "zpsave_asdrafts_click";

	/**
	 * 点击完成
	 */
	public static final String JOBPUBLISH_PUBLISHBTN_CLICK = "zpjobpublish_publishbtn_click";

	/**
	 * 有效期由于有效期未编辑展示一次提示弹框
	 */
	public static final String SHOW_ERRORMESSAGE = "zpshow_errormessage";

	/**
	 * 进入发布成功界面
	 */
	public static final String SHOW_JOBPUBLISH_SUCESS_VIEW = "zpshow_jobpublisess_view";

	/**
	 * 进入发布成功界面来源打点
	 */
	public static final String SHOW_JOBPUBLISH_SUCESS_VIEW_FROM = "zpshow_jobpublish_sucess_view_from";

	// 修改职位
	/**
	 * 进入修改职位页面
	 */
	public static final String SHOW_REVISE_JOBPUBLISHVIEW = "zpshow_revise_jobpublishview";

	/**
	 * 点击保存发布
	 */
	public static final String REVISE_JOBPUBLISH_PUBLISHBTN_CLICK = "zprevise_jobpublish_publishbtn_click";
	/**
	 * 进入职位管理页
	 */
	public static final String JOBMANAGER_JOBPUBLISH_EDITVIEW_CLICK = "zpjobmanager_jobpublish_editview_click";

	/**
	 * 有效期由于有效期未编辑展示一次提示弹框
	 */
	public static final String SHOW_REVISE_ERRORMESSAGE = "zpshow_revise_errormessage";

	//发布成功界面打点
	/**
	 * 下一步，进入公司简历
	 */
	public static final String ZPPUBLISHSUCESS_COMPANYBUTTON_CLICK = "zppublishsucess_companybutton_click";

	/**
	 * 进入公司简历的时候，进入按钮被展示
	 */
	public static final String ZPPUBLISHSUCESS_COMPANYBUTTON_SHOW = "zppublishsucess_companybutton_show";
	/**
	 * 关闭当前页进入职位管理
	 */
	public static final String ZPPUBLISHSUCESS_MANAGEBUTTON_CLICK = "zppublishsucess_managebutton_click";

	/**
	 * 展示职位管理按钮，进入职位管理页面
	 */
	public static final String ZPPUBLISHSUCESS_MANAGEBUTTON_SHOW = "zppublishsucess_managebutton_show";

	/**
	 * 点击去收简历按钮，进入简历列表
	 */
	public static final String ZPPUBLISHSUCESS_SEARCHBUTTON_CLICK = "zppublishsucess_searchbutton_click";

	/**
	 * 展示去收简历按钮，进入简历列表
	 */
	public static final String ZPPUBLISHSUCESS_SEARCHBUTTON_SHOW = "zppublishsucess_searchbutton_show";

	//添加新的打点

	/**
	 * 点击申请职位Tab
	 */
	public static final String ZPCLICK_APPLY_TAB = "zpclick_apply_tab";

	/**
	 * 展示申请职位Tab
	 */
	public static final String ZP_SHOW_APPLY_TAB = "zpshow_apply_tab";

	/**
	 * 点击代投职位Tab
	 */
	public static final String ZPCLICK_DOWNLOAD_TAB = "zpclick_download_tab";

	/**
	 * 展示代投职位Tab
	 */
	public static final String ZPSHOW_DOWNLOAD_TAB = "zpshow_download_tab";

	/**
	 * 点击电话本Tab
	 */
	public static final String ZPCLICK_PHONE_TAB = "zpclick_phone_tab";

	/**
	 * 展示电话本Tab
	 */
	public static final String ZP_SHOW_PHONE_TAB = "zpshow_phone_tab";

	/**
	 * 点击人才圈Tab
	 */
	public static final String ZPCLICK_GROUP_TAB = "zpclick_group_tab";

	/**
	 * 展示人才圈Tab
	 */
	public static final String ZP_SHOW_GROUP_TAB = "zpshow_group_tab";

	/**
	 * 点击职位管理按钮
	 */
	public static final String ZPCLICK_MANAGER_TAB = "zpclick_manager_tab";

	/**
	 * 点击消息按钮
	 */
	public static final String ZPCLICK_MESSAGE_TAB = "zpclick_message_tab";

	/**
	 * 点击设置按钮
	 */
	public static final String ZPCLICK_SETTINGVIEW_TAB = "zpclick_settingview_tab";

	/**
	 * 点击申请职位更多消息
	 */
	public static final String ZPCLICK_APPLYRESUME_NEWMSG = "zpclick_applyresume_newmsg";

	/**
	 * 展示申请职位更多消息
	 */
	public static final String ZPSHOW_APPLYRESUME_NEWMSG = "zpshow_applyresume_newmsg";

	/**
	 * 点击代投职位更多消息
	 */
	public static final String ZPCLICK_CONSIGNRESUME_NEWMSG = "zpclick_consignresume_newmsg";

	/**
	 * 展示代投职位更多消息
	 */
	public static final String ZPSHOW_CONSIGNRESUME_NEWMSG = "zpshow_consignresume_newmsg";

	/**
	 * 点击人才圈更多消息
	 */
	public static final String ZPCLICK_CHAT_NEWMSG = "zpclick_chat_newmsg";

	/**
	 * 展示人才圈更多消息
	 */
	public static final String ZPSHOW_CHAT_NEWMSG = "zpshow_chat_newmsg";

	/**
	 * 点击电话本更多消息
	 */
	public static final String ZPCLICK_PHONE_NEWMSG = "zclick_phone_newmsg";

	/**
	 * 展示电话本更多消息
	 */
	public static final String ZPSHOW_PHONE_NEWMSG = "zpshow_phone_newmsg";

	/**
	 * 浏览足迹
	 */
	public static final String ZPCLICK_FOOTPRINT = "zpclick_footprint";

	/**
	 * 浏览足迹
	 */
	public static final String ZPSHOW_FOOTPRINT = "zpshow_footprint";

	/**
	 * 抢聊天频道
	 */
	public static final String ZPSHOW_ROBTALENT_NEWMSG = "zpshow_robtalent_newmsg";


	/**
	 * 展示消息列表界面
	 */
	public static final String ZPSHOW_MESSAGE_VIEW = "zpshow_message_view";

	/**
	 * 我们区哪些地方可以看到有【应聘消息提醒】
	 */
	public static final String ZPCLICK_ZPHELP = "zpclick_zphelp";
	/**
	 * 我们区哪些地方可以看到没有【应聘消息提醒】
	 */
	public static final String ZPSHOW_ZPHELP = "zpshow_zphelp";


	/**
	 * 求职者感觉哪些消息点了更有【用】？
	 */
	public static final String ZPCLICK_ZPHELP_SEARCHRESUME = "zpclick_zphelp_searchresume";
	/**
	 * 求职者感觉哪些消息点了就比较【烦】？
	 */
	public static final String ZPCLICK_ZPHELP_SYSTENMSG = "zpclick_zphelp_systenmsg";


	/**
	 * 无抢频道发送消息点击成功数
	 */
	public static final String ZPSHOW_BATCH_SUCCESS = "zpshow_batch_success";
	/**
	 * 无抢频道发送消息点击失败数
	 */
	public static final String ZPSHOW_BATCH_TALENTS_NOTINVITE = "zpshow_batch_talents_notinvite";

	/**
	 * 经典消息发送消息点击成功数
	 */
	public static final String ZPSHOW_NORMAL_SUCCESS = "zpshow_normal_success";
	/**
	 * 经典消息发送消息点击失败数
	 */
	public static final String ZPSHOW_NORMAL_TALENTS_NOTINVITE = "zpshow_normal_talents_notinvite";



	/**
	 * 展示消息流的人才被邀请数
	 */
	public static final String ZPSHOW_MSGFLOW_TALENTS_INVITED = "zpshow_msgflow_talents_invited";
	/**
	 * 展示消息流的人才未被邀请数
	 */
	public static final String ZPSHOW_MSGFLOW_TALENTS_NOTINVITE = "zpshow_msgflow_talents_notinvite";
	/**
	 * 点击消息流的人才被邀请数
	 */
	public static final String ZPCLICK_MSGFLOW_TALENTS_INVITED = "zpclick_msgflow_talents_invited";
	/**
	 * 点击消息流的人才未被邀请数
	 */
	public static final String ZPCLICK_MSGFLOW_TALENTS_NOTINVITE = "zpclick_msgflow_talents_notinvite";
	/**
	 * 人才市场更换region的请求个数
	 */
	public static final String ZPSHOW_MSGFLOW_REFLESHSUCESSS = "zpshow_msgflow_refleshsucesss";
	/**
	 * 人才市场更换region的请求失败个数
	 */
	public static final String ZPSHOW_MSGFLOW_REFLESHFAIL = "zpshow_msgflow_refleshfail";


	/**
	 * 人才市场列表的item个数
	 */
	public static final String ZPSHOW_MSGFLOW_MSGNUMBER = "zpshow_msgflow_msgnumber";

	/**
	 * 计Item被曝光的次数
	 */
	public static final String ZPMSGFLOW_ROBTANLENT_ITEM_SHOW = "zpmsgflow_robtanlent_item_show";

	/**
	 * 计人才市场被曝光的次数
	 */
	public static final String ZPMSGFLOW_VIEW_SHOW = "zpmsgflow_view_show";

	/**
	 * The field name reads SSUCESS but the literal ends in "_sucess", and its stem is
	 * "tanlantlist" rather than the "robtanlent" of the message-flow key above; when tracing this
	 * event by text search, search for the literal, not the field name.
	 */
	public static final String SHOW_TANLANTLIST_SSUCESS = "zpshow_tanlantlist_sucess";
	/**
	 * Counterpart of the key above: both literals share the "zpshow_tanlantlist_" prefix and
	 * differ only in the final word, which the field names give as success and fail.
	 */
	public static final String SHOW_TANLANTLIST_FAIL = "zpshow_tanlantlist_fail";



	/**
	 * 简历筛选加好友展现的次数
	 */
	public static final String ZPRESUMELIST_CALL = "zpresumelist_call";
	/**
	 * 简历筛选筛选学历展现的次数
	 */
	public static final String ZPRESUMELIST_SCREENING_EDU = "zpresumelist_screening_edu";
	/**
	 * 简历筛选筛选工作经验展现的次数
	 */
	public static final String ZPRESUMELIST_SCREENING_EXP = "zpresumelist_screening_exp";
	/**
	 * 简历筛选筛选年龄展现的次数
	 */
	public static final String ZPRESUMELIST_SCREENING_AGE = "zpresumelist_screening_age";
	/**
	 * 简历筛选筛选职位展现的次数
	 */
	public static final String ZPRESUMELIST_SCREENING_JOB = "zpresumelist_screening_job";
	/**
	 * 简历筛选更多展现的次数
	 */
	public static final String ZPRESUMELIST_MORE = "zpresumelist_more";
	/**
	 * 简历组加好友展现的次数
	 */
	public static final String ZPRESUMEGROUP_CALL = "zpresumegroup_call";
	/**
	 * 简历组筛选组展现的次数
	 */
	public static final String ZPRESUMEGROUP_SCREENING_GROUP = "zpresumegroup_screening_group";
	/**
	 * 简历组筛更多展现的次数
	 */
	public static final String ZPRESUMEGROUP_MORE = "zpresumegroup_more";
	/**
	 * 下载简历加好友展现的次数
	 */
	public static final String ZPRESUMEDOWNLOAD_CALL = "zpresumedownload_call";
	/**
	 * 下载简历更多展现的次数
	 */
	public static final String ZPRESUMEDOWNLOAD_MORE = "zpresumedownload_more";
	/**
	 * 按职位圈管理简历更多点击的次数
	 */
	public static final String ZPRESUMELISTBYJOBID_MORE = "zpresumelistbyjobid_more";
	/**
	 * 按职位圈管理简历加好友精选点击的次数
	 */
	public static final String ZPRESUMELISTBYJOBID_CALL = "zpresumelistbyjobid_call";
	/**
	 * 查看职位点击的次数
	 */
	public static final String ZP_LOOK_JOB_PAGE = "zpLookJobPage";
	/**
	 * 发布职位筛选加好友展现的次数
	 */
	public static final String ZP_JOB_OPEN_MENU = "zpJobOpenMenu";
	/**
	 * 职位管理按职位招聘状态筛选展现的次数
	 */
	public static final String ZP_JOB_LIST_TAB_JOB_STATE = "zpJobListTabJobState";
	/**
	 * 职位管理按职位类别筛选展现的次数
	 */
	public static final String ZP_JOB_LIST_TAB_JOB_CLASS = "zpJobListTabJobClass";
	/**
	 * 职位管理按职位分类筛选展现的次数
	 */
	public static final String ZP_JOB_LIST_TAB_JOB_TYPE = "zpJobListTabJobType";
	/**
	 * 职位管理加载更多展现的次数
	 */
	public static final String ZP_JOB_LIST_LOAD_MORE = "zpJobListLoadMore";
	/**
	 * 求职者主页点击更多展现的次数
	 */
	public static final String ZP_JOB_CANDIDATES_RESUME = "zpJobCandidatesResume";


	/**
	 * 我的职位-批量关闭
	 */
	public static final String ZPJOBMANANGE_CLOSEBUTTON_CLICK = "zpjobmanange_closebutton_click";
	/**
	 * 我的职位-批量刷新
	 */
	public static final String ZPJOBMANANGE_REFURBISHBUTTON_CLICK = "zpjobmanange_refurbishbutton_click";
	/**
	 * 我的职位-批量推广
	 */
	public static final String ZPJOBMANANGE_SHAREBUTTON_CLICK = "zpjobmanange_sharebutton_click";
	/**
	 * 我的职位-批量上架
	 */
	public static final String ZPJOBMANANGE_COMPETITIVEBUTTON_CLICK = "zpjobmanange_competitivebutton_click";
	/**
	 * 我的职位-批量下架
	 */
	public static final String ZPJOBMANANGE_UNDERCARRIAGEBUTTON_CLICK = "zpjobmanange_undercarriagebutton_click";

    /**
     * 简历详情页
     */
    public static final String ZP_RESUME_DETAIL_JZTG_CLICK = "zp_resume_detail_jztg_click";

	/**
	 * 简历列表底部外投tab弹框出现，点击跳过“确定”、跳过“x”、非续费区域执行click
	 */
	public static final String ZP_PAY_LIST_OK_BUTTON_CLICK = "zp_pay_list_ok_button_click";
	/**
	 * 展示简历detail促购样式
	 */
	public static final String ZP_PAY_RESUME_PACKAGE_SHOW = "zp_pay_resume_package_show";

	/**
	 * 点击直接下载成功
	 */
	public static final String ZP_PAY_RESUME_PACKAGE_SUCCESS = "zp_pay_resume_package_success";

	/**
	 * 点击直接下载失败
	 */
	public static final String ZP_PAY_RESUME_PACKAGE_FAULT = "zp_pay_resume_package_fault";
	/**
	 * 点击简历购买
	 */
	public static final String ZP_PAY_RESUME_BUY_CLICK = "zp_pay_resume_buy_click";

	/**
	 * 点击购买成功
	 */
	public static final String ZP_PAY_RESUME_BUY_SUCCESS = "zp_pay_resume_buy_success";

	/**
	 * 点击购买失败
	 */
	public static final String ZP_PAY_RESUME_BUY_FAULT = "zp_pay_resume_buy_fault";
	/**
	 * 展示简历detail促购样式
	 */
	public static final String ZP_SHOW_RESUME_INFO = "zp_show_resume_info";

	/**
	 * 简历详情页,展示极速展示广告
	 */
	public static final String ZP_RESUMEDETAIL_SHOW = "zp_resumedetail_show";

	/**
	 * 简历列表页,展示极速展示广告
	 */
	public static final String ZP_RESUMEDETAIL_LIST_SHOW = "zp_resumedetail_list_show";

	/**
	 * 简历列表页,点击发布广告
	 */
	public static final String ZP_RESUMEDETAIL_LIST_PUBLISH_CLICK = "zp_resumedetail_list_publish_click";

	/**
	 * 简历列表页,点击提交广告
	 */
	public static final String ZP_RESUMEDETAIL_LIST_SUBMIT_CLICK = "zp_resumedetail_list_submit_click";
	/**
	 * 专业不匹配下载简历展示次数
	 */
	public static final String ZP_RESUME_DOWNLOAD_SHOW = "zp_resume_download_show";

	/**
	 * 专业不匹配下载简历点击次数
	 */
	public static final String ZP_RESUME_DOWNLOAD_CLICK = "zp_resume_download_click";

	/**
	 * 展示简历列表促购样式
	 */
	public static final String ZP_SHOW_PAY_LIST_VIEW = "zp_show_pay_list_view";


	/**
	 * 简历详情页举报
	 */
	public static final String ZP_RESUMEDETAIL_MISMATCH_SHOW = "zp_resumedetail_mismatch_show";

	/**
	 * 简历详情页举报
	 */
	public static final String ZP_RESUMEDETAIL_MISMATCH_PUBLISH_CLICK = "zp_resumedetail_mismatch_publish_click";

	/**
	 * 简历详情页取消
	 */
	public static final String ZP_RESUMEDETAIL_MISMATCH_CANCEL_CLICK = "zp_resumedetail_mismatch_cancel_click";
	/**
	 * 工作台界面
	 * 工作台按钮，点击去刷新按钮
	 */
	public static final String ZP_ZWGL_HFZW_CLICK = "zp_zwgl_hfzw_click";
	/**
	 * 工作台界面
	 * 工作台按钮，点击去推广按钮
	 */
	public static final String ZP_ZWGL_TG_CLICK = "zp_zwgl_tg_click";
	/**
	 * 工作台界面
	 * 工作台按钮，点击审核中按钮
	 */
	public static final String ZP_ZWGL_REVIEWING_CLICK = "zp_zwgl_reviewing_click";
	/**
	 * 工作台界面
	 * 工作台按钮，点击正常状态按钮
	 */
	public static final String ZP_ZWGL_NORMAL_CLICK = "zp_zwgl_normal_click";
	/**
	 * 工作台界面
	 * 工作台按钮，点击关闭按钮
	 */
	public static final String ZP_ZWGL_CLOSED_CLICK = "zp_zwgl_closed_click";

	/**
	 * 点接首页析界面热门职位
	 */
	public static final String ZP_HOT_POSITION = "zp_hot_position";

	/**
	 *  没有工作状态时，推荐列表发布工作状态提示展示次数
	 */
	public static final String ZP_HAVE_NO_JOB_SHOW = "zp_have_no_job_show";
	/**
	 *  没有工作状态时，推荐列表发布工作状态按钮点击次数
	 */
	public static final String ZP_HAVE_NO_JOB_BUTTON_CLICK = "zp_have_no_job_button_click";

	/**
	 * 切换工作地城市次数
	 */
	public static final String ZP_WORKPALCE_CITY_CHANGE = "zp_workpalce_city_change";

	/**
	 * 自定义按钮用户点击最佳岗位次数
	 */
	public static final String CUSTOMIZATION_ALL_BEST = "customization_all_best";

	/**
	 * 自定义按钮用户点击延时岗位次数
	 */
	public static final String CUSTOMIZATION_ALL_DELAY = "customization_all_delay";

	/**
	 * 自定义按钮用户点击极速刷新次数
	 */
	public static final String CUSTOMIZATION_ALL_REFRESH = "customization_all_refresh";

	/**
	 * 修改名片 详情展者展现的次数
	 */
	public static final String CHANGE_COMPANYINFO_SHOW = "change_companyinfo_show";
	/**
	 * 修改名片信息 详情页点击保存次数
	 */
	public static final String CHANGE_COMPANYINFO_CLICK = "change_companyinfo_click";
	/**
	 * 名片详情展现页
	 */
	public static final String COMPANYINFO_REGULAR_SHOW = "companyinfo_regular_show";
	/**
	 * 修改名片信息 详情页展示公司名称的次数
	 */
	public static final String COMPANYINFO_REGULAR_SHOWK = "companyinfo_regular_showk";
	/**
	 * 修改名片信息 详情页点击保存次数
	 */
	public static final String COMPANYINFO_SAVEBTN_CLICK = "companyinfo_savebtn_click";
	/**
	 * 修改名片信息 详情页保存并退出保存次数
	 */
	public static final String COMPANYINFO_BACK_SAVE = "companyinfo_back_save";
	/**
	 * 修改名片信息 详情页保存并退出点放弃修改并退出的次数
	 */
	public static final String COMPANYINFO_BACK_CANCEL = "companyinfo_back_cancel";
	/**
	 * 第一个发布成功 自动跳转到企业名片页面展示页
	 */
	public static final String COMPANYINFO_REGULAR_TOTAL = "companyinfo_regular_total";
	/**
	 * 第一个发布成功 自动跳转到企业名片页面 点击保存次数
	 */
	public static final String COMPANYINFO_REGULAR_TOTAL_COUNT = "companyinfo_regular_total_count";
	/**
	 * 单个批量发布 发布页展现的次数
	 */
	public static final String ONEBATCHPUBLISH_SHOW = "onebatchpublish_show";
	/**
	 * 单个批量发布 点击发布按钮的次数
	 */
	public static final String ONEBATCHPUBLISH_BUTTON_CLICK = "onebatchpublish_button_click";
	/**
	 * 单个批量发布 点击修改信息按钮的次数
	 */
	public static final String ONEBATCHPUBLISH_CHANGE_INFO = "onebatchpublish_change_info";
	/**
	 * 单个批量发布 点击修改薪资的次数
	 */
	public static final String ONEBATCHPUBLISH_CHANGE_SALARY = "onebatchpublish_change_salary";
	/**
	 * 单个批量发布 点击诱导企业名称页面展现次数
	 */
	public static final String ONEBATCHPUBLISH_REGULAR_TOTAL = "onebatchpublish_regular_total";
	/**
	 * 单个批量发布 点击保存次数
	 */
	public static final String ONEBATCHPUBLISH_REGULAR_SHOWK = "onebatchpublish_regular_showk";
	/**
	 * 单个批量发布 展现发布失败页面次数
	 */
	public static final String ONEBATCHPUBLISH_PUBLISHFAIL_SHOW = "onebatchpublish_publishfail_show";
	/**
	 * 单个批量发布 职位条目展示
	 */
	public static final String ONEBATCHPUBLISH_JOBITEM_SHOW = "onebatchpublish_jobitem_show";
	/**
	 * 单个批量发布 点击选中复选框
	 */
	public static final String ONEBATCHPUBLISH_JOB_SELECT = "onebatchpublish_job_select";
	/**
	 * 单个批量发布 点击被动代岗
	 */
	public static final String ONEBATCHPUBLISH_OTHER_CLICK = "onebatchpublish_other_click";


	/**
	 * 批量发布 展现次数
	 */
	public static final String BATCHPUBLISH_VIEW = "batchpublish_view";
	/**
	 * 批量发布 全选
	 */
	public static final String BATCHPUBLISH_SELECT_ALL = "batchpublish_select_all";

	/**
	 * 批量发布 点击发布按钮
	 */
	public static final String BATCHPUBLISH_BUTTON_CLICK = "batchpublish_button_click";
	/**
	 * From here on, the batch-publish keys have no doc comments. The ONEBATCHPUBLISH_ keys above
	 * end in the same CHANGE_INFO, CHANGE_SALARY, REGULAR_TOTAL and PUBLISHFAIL_SHOW words, and
	 * only the leading "one" in each literal tells the two flows apart.
	 */
	public static final String BATCHPUBLISH_CLICK_CHECKBOX = "batchpublish_click_checkbox";
	/**
	 * Same ending as ONEBATCHPUBLISH_CHANGE_INFO; the literals differ only by the "one" prefix, so
	 * the two flows never share this key.
	 */
	public static final String BATCHPUBLISH_CHANGE_INFO = "batchpublish_change_info";
	/**
	 * Same ending as ONEBATCHPUBLISH_CHANGE_SALARY, kept apart by the missing "one" prefix.
	 */
	public static final String BATCHPUBLISH_CHANGE_SALARY = "batchpublish_change_salary";
	/**
	 * Mirrors ONEBATCHPUBLISH_REGULAR_TOTAL under the "batchpublish_" prefix.
	 */
	public static final String BATCHPUBLISH_REGULAR_TOTAL = "batchpublish_regular_total";
	/**
	 * Ends in "_regular_show", while the single-batch key above is ONEBATCHPUBLISH_REGULAR_SHOWK
	 * with a trailing k. The endings are not interchangeable, so matching one flow's ending
	 * against the other's finds nothing.
	 */
	public static final String BATCHPUBLISH_REGULAR_SHOW = "batchpublish_regular_show";
	/**
	 * Mirrors ONEBATCHPUBLISH_PUBLISHFAIL_SHOW; only the "one" prefix separates the two.
	 */
	public static final String BATCHPUBLISH_PUBLISHFAIL_SHOW = "batchpublish_publishfail_show";
	/**
	 * This key and the next share the "batchpublish_talant_" stem, which is spelled unlike the
	 * "tanlant" and "tanlent" stems elsewhere in this class, so a search on one spelling misses
	 * the others.
	 */
	public static final String BATCHPUBLISH_TALANT_VIEW = "batchpublish_talant_view";// 人才圈特色服务点击量(次)
	public static final String BATCHPUBLISH_TALANT_MOREBTN_CLICK = "batchpublish_talant_morebtn_click";// 了解更多按钮点击(次)

	// 简历下载校验
	public static final String BJOB_RESUME_DOWNLOAD_CHECK_CANCELL_CLICK = "bjob_resume_download_check_cancell_click";
	/**
	 * Confirm counterpart of the cancel key on the line above. Unlike the zp-prefixed keys, each
	 * literal in this group starts with "bjob_resume_download_check_".
	 */
	public static final String BJOB_RESUME_DOWNLOAD_CHECK_CONFIRM_CLICK = "bjob_resume_download_check_confirm_click";
	/**
	 * The show key of the download-check group, beside its cancel and confirm clicks.
	 */
	public static final String BJOB_RESUME_DOWNLOAD_CHECK_SHOW = "bjob_resume_download_check_show";
	/**
	 * Ends in "_validatecode_click", a separate click from the confirm key within the same check
	 * group.
	 */
	public static final String BJOB_RESUME_DOWNLOAD_CHECK_VALIDATECODE_CLICK = "bjob_resume_download_check_validatecode_click";

	// 推广业务
	public static final String BUSINESS_ADVT_CLICKED = "business_advt_clicked";
	/**
	 * This key, the advert key above and the next all end in "_clicked" rather than the usual
	 * "_click", so an ends-with match on "_click" passes over them.
	 */
	public static final String BUSINESS_CPC_CLICKED = "business_cpc_clicked";
	/**
	 * Third key of the promotion group, sharing the "business_" prefix and "_clicked" ending.
	 */
	public static final String BUSINESS_TOP_CLICKED = "business_top_clicked";

	// 公司设置
	public static final String CLICK_COMPANY_SETTING_ITEM = "click_company_setting_item";
	/**
	 * The company-setting keys carry no screen prefix such as "zp". This one is the save button on
	 * the settings screen itself, apart from the per-view save keys that follow.
	 */
	public static final String CLICK_COMPANY_SETTING_SAVE_BUTTON = "click_company_setting_save_button";
	/**
	 * Save click on the summary view. Its matching show key, SHOW_COMPANY_SUMMARY_VIEW, comes
	 * later in this group.
	 */
	public static final String CLICK_COMPANY_SUMMARY_VIEW_SAVE_BUTTON = "click_company_summary_view_save_button";
	/**
	 * Save click on the trade view, paired with SHOW_COMPANY_TRADE_VIEW further down.
	 */
	public static final String CLICK_COMPANY_TRADE_VIEW_SAVE_BUTTON = "click_company_trade_view_save_button";
	/**
	 * Save click on the welfare view, paired with SHOW_COMPANY_WELFARE_VIEW further down.
	 */
	public static final String CLICK_COMPANY_WELFARE_VIEW_SAVE_BUTTON = "click_company_welfare_view_save_button";
	/**
	 * The welfare view's syn button click. COMPANY_WELFARE_VIEW_SYN_BUTTON_SELECTED further down
	 * is a separate key for its selected state.
	 */
	public static final String CLICK_COMPANY_WELFARE_VIEW_SYN_BUTTON = "click_company_welfare_view_syn_button";
	/**
	 * Sits under the company-setting header although its name mentions batch publish. Its literal
	 * starts with "company_", so it never matches the "batchpublish_" keys.
	 */
	public static final String COMPANY_BATCHPUBLISH_CLICK_ALL = "company_batchpublish_click_all";
	/**
	 * The count counterpart of the key above; the two literals differ only in the final word.
	 */
	public static final String COMPANY_BATCHPUBLISH_CLICK_COUNT = "company_batchpublish_click_count";
	/**
	 * Uses a "_view" ending where many other groups use "_show" for a screen appearing.
	 */
	public static final String COMPANY_INFO_VIEW = "company_info_view";
	/**
	 * The selected-state key for the syn button whose click is
	 * COMPANY_WELFARE_VIEW_SYN_BUTTON_CLICK above.
	 */
	public static final String COMPANY_WELFARE_VIEW_SYN_BUTTON_SELECTED = "company_welfare_view_syn_button_selected";
	/**
	 * A success key separate from the save-button clicks above, so button presses and completed
	 * saves stay under different keys.
	 */
	public static final String SAVE_COMPANY_INFO_SUCCESS = "save_company_info_success";
	/**
	 * Show key for the summary view; its save click is CLICK_COMPANY_SUMMARY_VIEW_SAVE_BUTTON.
	 */
	public static final String SHOW_COMPANY_SUMMARY_VIEW = "show_company_summary_view";
	/**
	 * Show key for the trade view, paired with CLICK_COMPANY_TRADE_VIEW_SAVE_BUTTON.
	 */
	public static final String SHOW_COMPANY_TRADE_VIEW = "show_company_trade_view";
	/**
	 * Show key for the welfare view, paired with CLICK_COMPANY_WELFARE_VIEW_SAVE_BUTTON.
	 */
	public static final String SHOW_COMPANY_WELFARE_VIEW = "show_company_welfare_view";

	// 发布入口
	public static final String JOBMANAGER_PUBLISH_BUTTON_CLICK = "jobmanager_publish_button_click";
	/**
	 * Differs from JOBMANAGER_PUBLISH_BUTTON_CLICK on the line above and from the earlier
	 * "zpjobmanager_jobpublish_click". All three literals are distinct, so each entry point has
	 * its own key.
	 */
	public static final String MANAGER_PUBLISH_BUTTON_CLICK = "manager_publish_button_click";
	/**
	 * "message_publishview_button_click" and the next key's "message_publish_button_click" differ
	 * only by "view", so a substring search on one can catch the other.
	 */
	public static final String MESSAGE_PUBLISHVIEW_BUTTON_CLICK = "message_publishview_button_click";
	/**
	 * The message publish button key; see the line above for how close its literal is to the view
	 * variant.
	 */
	public static final String MESSAGE_PUBLISH_BUTTON_CLICK = "message_publish_button_click";
	/**
	 * Ends in "_count" rather than click or show.
	 */
	public static final String PUBLISH_OTHER_MESSAGE_COUNT = "publish_other_message_count";
	/**
	 * Click key of a select-job-shop pair; its show-style counterpart on the next line ends in
	 * "_view".
	 */
	public static final String SELECT_JOB_SHOP_CLICK = "select_job_shop_click";
	/**
	 * View counterpart of the select-job-shop click above.
	 */
	public static final String SELECT_JOB_SHOP_VIEW = "select_job_shop_view";
	/**
	 * The literal names no screen or group, unlike its neighbours in the publish-entry section.
	 */
	public static final String SKIP_CLICK_COUNT = "skip_click_count";

	// 抢人才
	public static final String JOB_ROB_TALENT_SWITCH = "job_rob_talent_switch";
	/**
	 * This key and the next three use the stem "robtanlant", while the ZPBATCH_ keys below use
	 * "robtanlent". Searches must cover both spellings to find the whole rob-talent section.
	 */
	public static final String ROBTANLANTLIST_SHOW = "robtanlantlist_show";
	/**
	 * Button click under the "robtanlant_" stem.
	 */
	public static final String ROBTANLANT_BUTTON_CLICK = "robtanlant_button_click";
	/**
	 * Message-list show under the "robtanlant_" stem.
	 */
	public static final String ROBTANLANT_MESSAGELIST_SHOW = "robtanlant_messagelist_show";
	/**
	 * Try click under the "robtanlant_" stem.
	 */
	public static final String ROBTANLANT_TRY_CLICK = "robtanlant_try_click";
	/**
	 * The batch rob keys are split by an offline, online or over segment in each literal. Each
	 * segment repeats endings such as bottomtab_click and item_click, so the segment word alone
	 * tells them apart.
	 */
	public static final String ZPBATCH_ROBTANLENT_OFFLINE_BOTTOMTAB_CLICK = "zpbatch_robtanlent_offline_bottomtab_click";
	/**
	 * Item click for the offline segment; the online and over segments have their own item-click
	 * keys.
	 */
	public static final String ZPBATCH_ROBTANLENT_OFFLINE_ITEM_CLICK = "zpbatch_robtanlent_offline_item_click";
	/**
	 * Rob-button click for the offline segment; the online segment's matching key is
	 * ZPBATCH_ROBTANLENT_ONLINE_ROBBUTTON_CLICK.
	 */
	public static final String ZPBATCH_ROBTANLENT_OFFLINE_ROBBUTTON_CLICK = "zpbatch_robtanlent_offline_robbutton_click";
	/**
	 * Start of the online segment, which has more keys than the others: all-select, single-select,
	 * job-select, one-button rob and rob-number clicks.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_ALLSELECT_CLICK = "zpbatch_robtanlent_online_allselect_click";
	/**
	 * Bottom-tab click for the online segment, matching the offline and over keys of the same
	 * ending.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_BOTTOMTAB_CLICK = "zpbatch_robtanlent_online_bottomtab_click";
	/**
	 * Item click for the online segment.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_ITEM_CLICK = "zpbatch_robtanlent_online_item_click";
	/**
	 * Job-select click, found only in the online segment.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_JOBSELECT_CLICK = "zpbatch_robtanlent_online_jobselect_click";
	/**
	 * Keeps "onebuttonrob" as one word in its literal, apart from the plain "robbutton" key below.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_ONEBUTTONROB_CLICK = "zpbatch_robtanlent_online_onebuttonrob_click";
	/**
	 * The online segment's rob-button click, distinct from "onebuttonrob" above.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_ROBBUTTON_CLICK = "zpbatch_robtanlent_online_robbutton_click";
	/**
	 * The online segment's rob-number click.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_ROBNUMBER_CLICK = "zpbatch_robtanlent_online_robnumber_click";
	/**
	 * Single-select click; the all-select click is ZPBATCH_ROBTANLENT_ONLINE_ALLSELECT_CLICK
	 * above.
	 */
	public static final String ZPBATCH_ROBTANLENT_ONLINE_SINGLESELECT_CLICK = "zpbatch_robtanlent_online_singleselect_click";
	/**
	 * Start of the over segment, with bottom-tab, chat and item clicks.
	 */
	public static final String ZPBATCH_ROBTANLENT_OVER_BOTTOMTAB_CLICK = "zpbatch_robtanlent_over_bottomtab_click";
	/**
	 * Chat click in the over segment; the result view has its own chat key below.
	 */
	public static final String ZPBATCH_ROBTANLENT_OVER_CHAT_CLICK = "zpbatch_robtanlent_over_chat_click";
	/**
	 * Item click in the over segment.
	 */
	public static final String ZPBATCH_ROBTANLENT_OVER_ITEM_CLICK = "zpbatch_robtanlent_over_item_click";
	/**
	 * The result-view keys form a fourth segment beside offline, online and over.
	 */
	public static final String ZPBATCH_ROBTANLENT_RESULTVIEW_CHAT_CLICK = "zpbatch_robtanlent_resultview_chat_click";
	/**
	 * The result view's rob-more-button click.
	 */
	public static final String ZPBATCH_ROBTANLENT_RESULTVIEW_ROBMOREBUTTON_CLICK = "zpbatch_robtanlent_resultview_robmorebutton_click";
	/**
	 * Ends in "_view_show", with no offline, online or over segment.
	 */
	public static final String ZPBATCH_ROBTANLENT_VIEW_SHOW = "zpbatch_robtanlent_view_show";
	/**
	 * Starts with "zp_robtanlent_" without the "batch" word and ends in "_bclick" rather than
	 * "_click", so neither a ZPBATCH_ prefix match nor a "_click" suffix match finds it.
	 */
	public static final String ZP_ROBTANLENT_OFFLINE_UNABLEBTN_BCLICK = "zp_robtanlent_offline_unablebtn_bclick";
	/**
	 * Also uses the "zp_robtanlent_" prefix without "batch"; here the ending is the usual
	 * "_click".
	 */
	public static final String ZP_ROBTANLENT_ONLINE_SKIPBTN_CLICK = "zp_robtanlent_online_skipbtn_click";

	// 电话监听
	public static final String PHONELISTENER_RESUME_CLICK = "phonelistener_resume_click";
	/**
	 * Ends in "_pop" where its sibling on the line above ends in "_click".
	 */
	public static final String PHONELISTENER_RESUME_POP = "phonelistener_resume_pop";
	/**
	 * The phone-listener settings cancel click.
	 */
	public static final String PHONELISTENER_SETTINGCANCEL_CLICK = "phonelistener_settingcancel_click";
	/**
	 * Ends in "_sucess_num", a count-style ending unlike the click keys beside it.
	 */
	public static final String PHONELISTENER_SUCESS_NUM = "phonelistener_sucess_num";

	// 简历详情
	public static final String RESUMEINFO_BUYBTNCANCEL_CLICK = "resumeinfo_buybtncancel_click";
	/**
	 * The buy click; the matching cancel key is on the line above.
	 */
	public static final String RESUMEINFO_BUYBTN_CLICK = "resumeinfo_buybtn_click";
	/**
	 * Download button in resume detail; ZP_LIST_DOWNLOAD_BUTTON_CLICK below covers the list.
	 */
	public static final String RESUMEINFO_DOWNLOADBTN_CLICK = "resumeinfo_downloadbtn_click";
	/**
	 * Has no click or show ending, only "_button".
	 */
	public static final String ZP_RESUME_INFO_PHONE_BUTTON = "zp_resume_info_phone_button";
	/**
	 * Differs from the earlier ZP_SHOW_RESUME_INFO only by the "_no_phone" ending, so a prefix
	 * search on that key returns both.
	 */
	public static final String ZP_SHOW_RESUME_INFO_NO_PHONE = "zp_show_resume_info_no_phone";
	/**
	 * Its literal keeps the "rey" word as written; the resume-detail buy click above is a separate
	 * key.
	 */
	public static final String ZP_REY_BUY_BUTTON_CLICK = "zp_rey_buy_button_click";
	/**
	 * List-side download click, distinct from the detail-side RESUMEINFO_DOWNLOADBTN_CLICK.
	 */
	public static final String ZP_LIST_DOWNLOAD_BUTTON_CLICK = "zp_list_download_button_click";

	// 简历邀请
	public static final String RESUMEINVADITE_BUTTON_CLICK = "resumeinvadite_button_click";
	/**
	 * This group uses the stem "resumeinvadite", separate from the earlier
	 * CLICK_RESUME_INVITATION_BUTTON literal "zpclick_resume_invitation_button".
	 */
	public static final String RESUMEINVADITE_CANCEL_CLICK = "resumeinvadite_cancel_click";
	/**
	 * Chat click under the "resumeinvadite_" stem.
	 */
	public static final String RESUMEINVADITE_CHAT_CLICK = "resumeinvadite_chat_click";
	/**
	 * Detail show key for the invite flow.
	 */
	public static final String RESUMEINVADITE_DETAIL_SHOW = "resumeinvadite_detail_show";
	/**
	 * Fail show; its success counterpart RESUMEINVADITE_SUCESS_SHOW sits at the end of this group.
	 */
	public static final String RESUMEINVADITE_FAIL_SHOW = "resumeinvadite_fail_show";
	/**
	 * Publish click under the "resumeinvadite_" stem.
	 */
	public static final String RESUMEINVADITE_PUBLISH_CLICK = "resumeinvadite_publish_click";
	/**
	 * Success show paired with the fail key above; the literal spells it "sucess".
	 */
	public static final String RESUMEINVADITE_SUCESS_SHOW = "resumeinvadite_sucess_show";

	// 底部tab
	public static final String ZPCLICK_SEARCHVIEW = "zpclick_searchview";
	/**
	 * Follows the "zpclick_..._tab" shape of the earlier tab keys such as ZPCLICK_APPLY_TAB.
	 */
	public static final String ZPCLICK_TALK_TAB = "zpclick_talk_tab";
	/**
	 * Field named ZP_SHOW_ but literal "zpshow_talk_tab", the same shape as the earlier
	 * ZP_SHOW_APPLY_TAB.
	 */
	public static final String ZP_SHOW_TALK_TAB = "zpshow_talk_tab";
	/**
	 * Its literal starts with "zp_show_", with an underscore, unlike the "zpshow_" of the tab key
	 * above.
	 */
	public static final String ZP_SHOW_TAB_VIEW = "zp_show_tab_view";

	// 招聘小秘书
	public static final String ZPMISC_RECU_CREATE_ITEM_CLICK = "zpmisc_recu_create_item_click";
	/**
	 * Share-button click for the secretary group under the "zpmisc_recu_" prefix.
	 */
	public static final String ZPMISC_RECU_SHARE_BUTTON_CLICK = "zpmisc_recu_share_button_click";
	/**
	 * The field name says PLATFORM but the literal is "sharetype", with no "zpmisc_" prefix.
	 */
	public static final String ZPMISC_RECU_SHARE_PLATFORM = "sharetype";
	/**
	 * The field name says TYPE and its literal carries the full "zpmisc_recu_" prefix. This and
	 * the field above have near-matching names but different text, so they are easy to swap.
	 */
	public static final String ZPMISC_RECU_SHARE_TYPE = "zpmisc_recu_share_type";
	/**
	 * Update-item click, alongside the create-item key at the top of this group.
	 */
	public static final String ZPMISC_RECU_UPDATE_ITEM_CLICK = "zpmisc_recu_update_item_click";

	// 助手消息
	public static final String ZP_APPLYRESUMENEWS_BTN_CLICK = "zp_applyresumenews_btn_click";
	/**
	 * Starts a jobnopass trio of click, num and show under the "zp_assistant_" prefix.
	 */
	public static final String ZP_ASSISTANT_JOBNOPASS_CLICK = "zp_assistant_jobnopass_click";
	/**
	 * Count-style "_num" ending within the jobnopass trio.
	 */
	public static final String ZP_ASSISTANT_JOBNOPASS_NUM = "zp_assistant_jobnopass_num";
	/**
	 * Show key of the jobnopass trio.
	 */
	public static final String ZP_ASSISTANT_JOBNOPASS_SHOW = "zp_assistant_jobnopass_show";
	/**
	 * The assistant group's button clicks use a "_btn_click" ending rather than "_button_click".
	 */
	public static final String ZP_BROWSEJOBSNEWS_BTN_CLICK = "zp_browsejobsnews_btn_click";
	/**
	 * Free-resume news button click.
	 */
	public static final String ZP_FREERESUMENEWS_BTN_CLICK = "zp_freeresumenews_btn_click";
	/**
	 * Job-manager button click, a separate literal from the earlier
	 * "zpjobmanager_jobpublish_click".
	 */
	public static final String ZP_JOBMANAGER_BTN_CLICK = "zp_jobmanager_btn_click";
	/**
	 * Resume-manager button click.
	 */
	public static final String ZP_RESUMEMANAGER_BTN_CLICK = "zp_resumemanager_btn_click";
	/**
	 * Show key with the "zp_message_list_" prefix.
	 */
	public static final String ZP_MESSAGE_LIST_PUBLISH_SHOW = "zp_message_list_publish_show";
	/**
	 * Phone click; its show counterpart follows.
	 */
	public static final String ZP_MESSAGE_PHONE_CLICK = "zp_message_phone_click";
	/**
	 * Show counterpart of the phone click above.
	 */
	public static final String ZP_MESSAGE_PHONE_SHOW = "zp_message_phone_show";

	// 批量发布福利、公司、职位
	public static final String ZP_BATCHPUBLISH_WELFARE_CLICK = "zp_batchpublish_welfare_click";
	/**
	 * The "jijianpublish" counterpart of the batch-publish welfare click above.
	 */
	public static final String ZP_JIJIANPUBLISH_WELFARE_CLICK = "zp_jijianpublish_welfare_click";
	/**
	 * Start of a cancel, exit and out triple for the company step.
	 */
	public static final String ZP_BATCH_COMPANY_CANCEL = "zp_batch_company_cancel";
	/**
	 * Exit key of the company triple.
	 */
	public static final String ZP_BATCH_COMPANY_EXIT = "zp_batch_company_exit";
	/**
	 * Out key of the company triple.
	 */
	public static final String ZP_BATCH_COMPANY_OUT = "zp_batch_company_out";
	/**
	 * The jobs step repeats the company step's cancel, exit and out endings; only "company" versus
	 * "jobs" separates the two triples.
	 */
	public static final String ZP_BATCH_JOBS_CANCEL = "zp_batch_jobs_cancel";
	/**
	 * Exit key of the jobs triple.
	 */
	public static final String ZP_BATCH_JOBS_EXIT = "zp_batch_jobs_exit";
	/**
	 * Out key of the jobs triple.
	 */
	public static final String ZP_BATCH_JOBS_OUT = "zp_batch_jobs_out";
	/**
	 * The no answer of a no, show and yes trio for company welfare.
	 */
	public static final String ZP_COMPANY_WELFARE_NO = "zp_company_welfare_no";
	/**
	 * Show key of the company welfare trio.
	 */
	public static final String ZP_COMPANY_WELFARE_SHOW = "zp_company_welfare_show";
	/**
	 * The yes answer of the company welfare trio.
	 */
	public static final String ZP_COMPANY_WELFARE_YES = "zp_company_welfare_yes";

	// 职位优化
	public static final String ZP_CHECKOPTIMIZE = "zp_checkoptimize";
	/**
	 * Differs from the group's first key, "zp_checkoptimize", only by "_btn_click".
	 */
	public static final String ZP_CHECKOPTIMIZE_BTN_CLICK = "zp_checkoptimize_btn_click";
	/**
	 * The manual optimize button click.
	 */
	public static final String ZP_MANUALOPTIMIZE_BTN_CLICK = "zp_manualoptimize_btn_click";
	/**
	 * The win optimize button click.
	 */
	public static final String ZP_WINOPTIMIZE_BTN_CLICK = "zp_winoptimize_btn_click";
	/**
	 * A back key, with no click or show ending.
	 */
	public static final String ZP_OPTIMIZATION_BACK = "zp_optimization_back";

	// 聊天
	public static final String ZP_CHAT_RESUMEBUTTON_CLICK = "zp_chat_resumebutton_click";
	/**
	 * Show counterpart of the chat resume-button click on the line above.
	 */
	public static final String ZP_CHAT_RESUMEBUTTON_SHOW = "zp_chat_resumebutton_show";

	// 筛选
	public static final String ZP_FILTER_AGE = "zp_filter_age";
	/**
	 * Filter keys share the "zp_filter_" prefix.
	 */
	public static final String ZP_FILTER_CATE = "zp_filter_cate";
	/**
	 * City filter key.
	 */
	public static final String ZP_FILTER_CITY = "zp_filter_city";
	/**
	 * Experience filter key.
	 */
	public static final String ZP_FILTER_EXPER = "zp_filter_exper";
	/**
	 * Sits under the filter header but lacks the "zp_filter_" prefix.
	 */
	public static final String ZP_GET_PHONE = "zp_get_phone";
	/**
	 * Also under the filter header without the "zp_filter_" prefix, like the key above.
	 */
	public static final String ZP_GPS_CITY = "zp_gps_city";

	// 邀请
	public static final String ZP_INVITED_CZGDRC_CLICK = "zp_invited_czgdrc_click";
	/**
	 * The "czgdrc" stem also appears in the near and zp_jlmy_yqcgy2 groups, each with its own
	 * prefix, so the three pairs never collide.
	 */
	public static final String ZP_INVITED_CZGDRC_SHOW = "zp_invited_czgdrc_show";
	/**
	 * The "_resume_click" ending recurs in the near and zp_jlmy_yqcgy1 groups under different
	 * prefixes.
	 */
	public static final String ZP_INVITED_RESUME_CLICK = "zp_invited_resume_click";
	/**
	 * The invited group's show key.
	 */
	public static final String ZP_INVITED_SHOW = "zp_invited_show";
	/**
	 * The "_visitor_click" ending is shared with ZP_NEAR_VISITOR_CLICK, kept apart by the prefix.
	 */
	public static final String ZP_INVITED_VISITOR_CLICK = "zp_invited_visitor_click";

	// 简历秒邀
	public static final String ZP_JLMY_YQCGY1_ALLSELECT_CLICK = "zp_jlmy_yqcgy1_allselect_click";
	/**
	 * The zp_jlmy_yqcgy1 keys form one stage; yqcgy2 keys below form another, and only that digit
	 * separates keys with the same ending.
	 */
	public static final String ZP_JLMY_YQCGY1_CZQTRC_CLICK = "zp_jlmy_yqcgy1_czqtrc_click";
	/**
	 * Tip-show key whose literal keeps "invitedexceede" as written.
	 */
	public static final String ZP_JLMY_YQCGY1_INVITEDEXCEEDE_TIP_SHOW = "zp_jlmy_yqcgy1_invitedexceede_tip_show";
	/**
	 * Tip-show key for "invitedleast".
	 */
	public static final String ZP_JLMY_YQCGY1_INVITEDLEAST_TIP_SHOW = "zp_jlmy_yqcgy1_invitedleast_tip_show";
	/**
	 * Invite click in the yqcgy1 stage.
	 */
	public static final String ZP_JLMY_YQCGY1_INVITE_CLICK = "zp_jlmy_yqcgy1_invite_click";
	/**
	 * Resume click in the yqcgy1 stage.
	 */
	public static final String ZP_JLMY_YQCGY1_RESUME_CLICK = "zp_jlmy_yqcgy1_resume_click";
	/**
	 * Its literal uses "selectexceed", spelled without the trailing e of "invitedexceede" above.
	 */
	public static final String ZP_JLMY_YQCGY1_SELECTEXCEED_TIP_SHOW = "zp_jlmy_yqcgy1_selectexceed_tip_show";
	/**
	 * The yqcgy1 stage's show key.
	 */
	public static final String ZP_JLMY_YQCGY1_SHOW = "zp_jlmy_yqcgy1_show";
	/**
	 * First key of the yqcgy2 stage.
	 */
	public static final String ZP_JLMY_YQCGY2_COMPLETE_CLICK = "zp_jlmy_yqcgy2_complete_click";
	/**
	 * Continue-invite click; its show counterpart follows.
	 */
	public static final String ZP_JLMY_YQCGY2_CONTINUEINVITE_CLICK = "zp_jlmy_yqcgy2_continueinvite_click";
	/**
	 * Show counterpart of the continue-invite click above.
	 */
	public static final String ZP_JLMY_YQCGY2_CONTINUEINVITE_SHOW = "zp_jlmy_yqcgy2_continueinvite_show";
	/**
	 * The yqcgy2 "czgdrc" click.
	 */
	public static final String ZP_JLMY_YQCGY2_CZGDRC_CLICK = "zp_jlmy_yqcgy2_czgdrc_click";
	/**
	 * The yqcgy2 "czgdrc" show.
	 */
	public static final String ZP_JLMY_YQCGY2_CZGDRC_SHOW = "zp_jlmy_yqcgy2_czgdrc_show";
	/**
	 * The yqcgy2 stage's show key.
	 */
	public static final String ZP_JLMY_YQCGY2_SHOW = "zp_jlmy_yqcgy2_show";
	/**
	 * Uses "yqcgy_" with no stage digit.
	 */
	public static final String ZP_JLMY_YQCGY_PUSHRESUME_SHOW = "zp_jlmy_yqcgy_pushresume_show";

	// 附近人才
	public static final String ZP_NEAR_ALLSELECT_BUTTON = "zp_near_allselect_button";
	/**
	 * The near group's "czgdrc" click.
	 */
	public static final String ZP_NEAR_CZGDRC_CLICK = "zp_near_czgdrc_click";
	/**
	 * The near group's "czgdrc" show.
	 */
	public static final String ZP_NEAR_CZGDRC_SHOW = "zp_near_czgdrc_show";
	/**
	 * A back key for "radaring", with no click or show ending.
	 */
	public static final String ZP_NEAR_RADARING_BACK = "zp_near_radaring_back";
	/**
	 * Resume click in the near group.
	 */
	public static final String ZP_NEAR_RESUME_CLICK = "zp_near_resume_click";
	/**
	 * The near group's show key.
	 */
	public static final String ZP_NEAR_SHOW = "zp_near_show";
	/**
	 * Visitor click, sharing its ending with ZP_INVITED_VISITOR_CLICK.
	 */
	public static final String ZP_NEAR_VISITOR_CLICK = "zp_near_visitor_click";

	// 快速发布
	public static final String ZP_PIC_ADDBTN_CLICK = "zp_pic_addbtn_click";
	/**
	 * Quick-publish keys share the "zp_quick_" prefix, except the small and workplace keys below.
	 */
	public static final String ZP_QUICK_BACK = "zp_quick_back";
	/**
	 * Cancel key; exit is ZP_QUICK_EXIT below.
	 */
	public static final String ZP_QUICK_CANCEL = "zp_quick_cancel";
	/**
	 * Start of a city alert, no, show and yes set.
	 */
	public static final String ZP_QUICK_CITY_ALERT = "zp_quick_city_alert";
	/**
	 * The city no answer.
	 */
	public static final String ZP_QUICK_CITY_NO = "zp_quick_city_no";
	/**
	 * The city show key.
	 */
	public static final String ZP_QUICK_CITY_SHOW = "zp_quick_city_show";
	/**
	 * The city yes answer.
	 */
	public static final String ZP_QUICK_CITY_YES = "zp_quick_city_yes";
	/**
	 * Exit key, distinct from the cancel and back keys above.
	 */
	public static final String ZP_QUICK_EXIT = "zp_quick_exit";
	/**
	 * Lacks the "zp_quick_" prefix although it sits in this group.
	 */
	public static final String ZP_SMALL_CLICK = "zp_small_click";
	/**
	 * Show counterpart of the small click above.
	 */
	public static final String ZP_SMALL_SHOW = "zp_small_show";
	/**
	 * Back key with the "zp_workplace_" prefix.
	 */
	public static final String ZP_WORKPLACE_BACK = "zp_workplace_back";
	/**
	 * Ok key with the "zp_workplace_" prefix.
	 */
	public static final String ZP_WORKPLACE_OK = "zp_workplace_ok";

	// 简历搜索
	public static final String ZP_SEARCH_BUTTON_CLICK = "zp_search_button_click";
	/**
	 * Resume-search keys share the "zp_search_" prefix.
	 */
	public static final String ZP_SEARCH_LIST_ITEM_CLICK = "zp_search_list_item_click";
	/**
	 * Result-view show key, distinct from the resume-view show below.
	 */
	public static final String ZP_SEARCH_RESULT_VIEW_SHOW = "zp_search_result_view_show";
	/**
	 * Ends in "_now", with no click or show ending.
	 */
	public static final String ZP_SEARCH_RESUME_NOW = "zp_search_resume_now";
	/**
	 * Resume-view show key, apart from the result-view show above.
	 */
	public static final String ZP_SEARCH_RESUME_VIEW_SHOW = "zp_search_resume_view_show";

}
