/*
 * Broadcasts through the app-wide NewNotify hub that a conversation's extra info changed, packing
 * the applied job text and user id into a throwaway Conversation sent under the add-info-update
 * key.
 */
package air.com.wuba.bangbang.job.utils;

import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.utils.StringUtils;

public class JobChatInfoUtil {
	
	public static void sentAddInfoNotify(String applyJob, long uid) {
		// Empty job text or a non-positive uid sends nothing.
		if (StringUtils.isNullOrEmpty(applyJob) || uid <= 0) {
			return;
		}
		Conversation tempData = new Conversation();
		tempData.setInfo(applyJob);
		tempData.setUid(uid);
		NotifyEntity entity = new NotifyEntity();
		entity.setKey("NOTIFY_CONVERSATION_ADD_INFO_UPDATE");
		entity.setObject(tempData);
		NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_ADD_INFO_UPDATE", entity);
	}
}
