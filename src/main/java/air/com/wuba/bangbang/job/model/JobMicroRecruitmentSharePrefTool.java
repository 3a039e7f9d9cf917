/*
 * Persists two micro-recruitment records per user in shared preferences, a created one and an
 * updated one, and sends a NewNotify notification after each save or unread reset. Each key is
 * rebuilt on every call from the current user's uid, a fixed prefix, a create or update marker and
 * a field name, so reads and writes target whoever is logged in at that moment. A record counts as
 * present once its title key exists; the clear methods check that first and do nothing before a
 * save. The get methods build a new object on every call, even when nothing was saved.
 */
package air.com.wuba.bangbang.job.model;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentCreateVO;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentUpdateVO;

public class JobMicroRecruitmentSharePrefTool {

	// 通知的key
	public static final String JOB_MISC_RECU_LOAD_CREATE_INFO = "job_misc_recu_load_create_info";
	public static final String JOB_MISC_RECU_LOAD_CREATE_INFO_READ = "job_misc_recu_load_create_info_read";
	public static final String JOB_UPDATE_MISC_RECU = "job_workbench_have_misc_recu";
	public static final String JOB_UPDATE_MISC_RECU_READ = "job_workbench_have_misc_recu_read";

	private static final double MIN_SUPPORT_VERSION = 4.1;

	// 按用户ID区分存取文件内容的
	private static final String TOOL_TOKEN_PRE_IN_SP = "jobMicroRecruitmentTool";

	/**
	 * These two markers keep the create and update records apart, since both records use the same
	 * field names after them.
	 */
	private static final String CREATE_PRE_IN_SP = "create";
	private static final String UPDATE_PRE_IN_SP = "update";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String TIME = "time";
	private static final String URL = "url";
	private static final String URL_TITLE = "urltitle";
	private static final String UNREAD = "unread";
	private static final String TIP = "tip";
	private static final String COMPANY = "company";

	/**
	 * Key example: for uid 123 the title key is 123jobMicroRecruitmentToolcreatetitle; the other
	 * getters differ only in the marker and the field suffix.
	 */
	private static String getCreateTitleToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + TITLE;
	}

	private static String getCreateContentToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + CONTENT;
	}

	private static String getCreateTimeToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + TIME;
	}

	private static String getCreateUrlToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + URL;
	}

	private static String getCreateUnreadCountToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + UNREAD;
	}

	private static String getCreateUrlTitleToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + URL_TITLE;
	}

	private static String getCreateTipToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + TIP;
	}

	private static String getCreateCompanyToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + CREATE_PRE_IN_SP + COMPANY;
	}

	private static String getUpdateTitleToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + TITLE;
	}

	private static String getUpdateContentToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + CONTENT;
	}

	private static String getUpdateTimeToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + TIME;
	}

	private static String getUpdateTipToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + TIP;
	}

	private static String getUpdateUrlToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + URL;
	}

	private static String getUpdateUrlTitleToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + URL_TITLE;
	}

	private static String getUpdateUnreadCountToken() {
		return User.getInstance().getUid() + TOOL_TOKEN_PRE_IN_SP + UPDATE_PRE_IN_SP + UNREAD;
	}

	/**
	 * 是否需要微招聘的功能，为true时显示微招聘SectionItem
	 * 
	 * @return
	 */
	public static boolean isNeedMiscoRecrFunc() {
		// Unconditional, so callers always get true and the section always shows.
		return true;
	}

	/**
	 * 是否已经创建了微招聘信息
	 * 
	 * @return
	 */
	public static boolean hasCreated() {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
		// Only the title key is tested; a record whose other fields were never written still
		// counts as created.
		return pref.isContainKey(getCreateTitleToken());
	}

	/**
	 * 是否已经修改了微招聘信息
	 * 
	 * @return
	 */
	public static boolean hasUpdated() {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
		return pref.isContainKey(getUpdateTitleToken());
	}

	/**
	 * 保存创建微招聘的信息到本地
	 * 
	 * @param createInfo
	 * @return
	 */
	public static boolean saveCreateInfo(JobMiscRecruitmentCreateVO createInfo) {

		// Null input writes nothing, sends no notification and returns false.
		if (createInfo != null) {
			SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
			pref.setString(getCreateTitleToken(), createInfo.getTitle());
			pref.setString(getCreateContentToken(), createInfo.getContent());
			// Stores the device's current time at save, ignoring any time carried by createInfo;
			// the update record instead keeps the time from its VO.
			pref.setLong(getCreateTimeToken(), System.currentTimeMillis());
			pref.setString(getCreateUrlToken(), createInfo.getUrl());
			pref.setInt(getCreateUnreadCountToken(), createInfo.getUnreadNumber());
			pref.setString(getCreateUrlTitleToken(), createInfo.getUrlTitle());
			pref.setString(getCreateTipToken(), createInfo.getTip());

			// 发送创建成功的广播
			sendCreateInfoChangedNotify();
			return true;
		}

		return false;
	}

	/**
	 * 发送创建微招聘数据变更通知
	 */
	private static void sendCreateInfoChangedNotify() {
		NotifyEntity entity = new NotifyEntity();
		// The entity carries the same key it is sent under, so a receiver can tell from the entity
		// alone which record changed.
		entity.setKey(JOB_MISC_RECU_LOAD_CREATE_INFO);
		NewNotify.getInstance().sendNotify(JOB_MISC_RECU_LOAD_CREATE_INFO, entity);
	}
	
	/**
	 * 发送创建微招聘数据未读变更通知
	 */
	private static void sendCreateInfoUnreadClearNotify() {
		NotifyEntity entity = new NotifyEntity();
		entity.setKey(JOB_MISC_RECU_LOAD_CREATE_INFO_READ);
		NewNotify.getInstance().sendNotify(JOB_MISC_RECU_LOAD_CREATE_INFO_READ, entity);
	}
	
	/**
	 * 清除创建的微招聘数据未读
	 * @return
	 */
	public static boolean clearCreateInfoUnread() {
		// Returns false when no create record exists; otherwise it returns true whether or not the
		// count changed.
		if (hasCreated()) {
			SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
			// Writing and notifying only when the count is nonzero keeps repeated clears from
			// sending redundant notifications; for example, a second clear after the count reached
			// 0 sends nothing.
			if (pref.getInt(getCreateUnreadCountToken()) != 0) {
				pref.setInt(getCreateUnreadCountToken(), 0);
				// 发送创建未读数据变更通知
				sendCreateInfoUnreadClearNotify();
			}
			return true;
		}
		
		return false;
	}

	/**
	 * 获取创建过的微招聘数据
	 * 
	 * @return
	 */
	public static JobMiscRecruitmentCreateVO getCreateInfo() {
		// Fields are read key by key without checking hasCreated, so with no saved record each
		// value is whatever SharedPreferencesUtil returns for a missing key; the company key is
		// not read back.
		JobMiscRecruitmentCreateVO createInfo = new JobMiscRecruitmentCreateVO();
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
		createInfo.setTitle(pref.getString(getCreateTitleToken()));
		createInfo.setContent(pref.getString(getCreateContentToken()));
		createInfo.setTime(pref.getLong(getCreateTimeToken()));
		createInfo.setUrl(pref.getString(getCreateUrlToken()));
		createInfo.setUrlTitle(pref.getString(getCreateUrlTitleToken()));
		createInfo.setUnreadNumber(pref.getInt(getCreateUnreadCountToken()));
		createInfo.setTip(pref.getString(getCreateTipToken()));
		return createInfo;
	}

	/**
	 * 保存变更微招聘时的数据
	 * 
	 * @param updateInfo
	 * @return
	 */
	public static boolean saveUpdateInfo(JobMiscRecruitmentUpdateVO updateInfo) {

		// Null input writes nothing, sends no notification and returns false.
		if (updateInfo != null) {
			SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
			pref.setString(getUpdateTitleToken(), updateInfo.getTitle());
			pref.setString(getUpdateContentToken(), updateInfo.getContent());
			// Keeps the time supplied by the VO instead of stamping the save time as
			// saveCreateInfo does.
			pref.setLong(getUpdateTimeToken(), updateInfo.getTime());
			pref.setString(getUpdateUrlToken(), updateInfo.getUrl());
			pref.setInt(getUpdateUnreadCountToken(), updateInfo.getUnreadNumber());
			pref.setString(getUpdateUrlTitleToken(), updateInfo.getUrlTitle());
			pref.setString(getUpdateTipToken(), updateInfo.getTip());
			// 发送修改微招聘数据成功的广播
			sendUpdateInfoChangedNotify();
			return true;
		}

		return false;
	}

	/**
	 * 发送修改微招聘数据变更通知
	 */
	private static void sendUpdateInfoChangedNotify() {
		NotifyEntity entity = new NotifyEntity();
		entity.setKey(JOB_UPDATE_MISC_RECU);
		NewNotify.getInstance().sendNotify(JOB_UPDATE_MISC_RECU, entity);
	}

	/**
	 * 发送修改微招聘数据未读变更通知
	 */
	private static void sendUpdateInfoUnreadClearNotify() {
		NotifyEntity entity = new NotifyEntity();
		entity.setKey(JOB_UPDATE_MISC_RECU_READ);
		NewNotify.getInstance().sendNotify(JOB_UPDATE_MISC_RECU_READ, entity);
	}
	
	/**
	 * 清除修改后的微招聘数据未读
	 * @return
	 */
	public static boolean clearUpdateInfoUnread() {
		// Same contract as clearCreateInfoUnread, applied to the update record and its own
		// notification key.
		if (hasUpdated()) {
			SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
			if (pref.getInt(getUpdateUnreadCountToken()) != 0) {
				pref.setInt(getUpdateUnreadCountToken(), 0);
				// 发送修改后的微招聘未读数据清零通知
				sendUpdateInfoUnreadClearNotify();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 获取变更后的微招聘数据
	 * 
	 * @return
	 */
	public static JobMiscRecruitmentUpdateVO getUpdateInfo() {
		// As with getCreateInfo, missing keys yield SharedPreferencesUtil's defaults; call
		// hasUpdated first to tell a saved record from an empty one.
		JobMiscRecruitmentUpdateVO updateInfo = new JobMiscRecruitmentUpdateVO();
		SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(App.getApp());
		updateInfo.setTitle(pref.getString(getUpdateTitleToken()));
		updateInfo.setContent(pref.getString(getUpdateContentToken()));
		updateInfo.setTime(pref.getLong(getUpdateTimeToken()));
		updateInfo.setUrl(pref.getString(getUpdateUrlToken()));
		updateInfo.setUrlTitle(pref.getString(getUpdateUrlTitleToken()));
		updateInfo.setUnreadNumber(pref.getInt(getUpdateUnreadCountToken()));
		updateInfo.setTip(pref.getString(getUpdateTipToken()));
		return updateInfo;
	}
}
