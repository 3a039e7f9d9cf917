/*
 * Turns incoming chat messages and web footprint reminders into system notifications. startService
 * registers four keys and closeService removes the same four. A chat message produces a
 * notification unless the user is already viewing that sender's chat in the foreground. A
 * footprint reminder is shown with a per-industry reminder flag chosen by the user's industry id.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Message;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;

import android.content.Intent;

public class NotificationService extends IMBaseService implements INotify {

	/**
	 * Cleared by the cleanup notification, so the next getInstance call builds a new object.
	 */
	private static NotificationService instance;

	/**
	 * The private constructor leaves getInstance as the only way to obtain the service.
	 */
	private NotificationService() {

	}

	public static NotificationService getInstance() {
		if (null == instance) {
			instance = new NotificationService();
		}
		return instance;
	}

	@Override
	public void startService() {
		NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
		NewNotify.getInstance().registerNotify("msg", "notify", this);
		NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);
		NewNotify.getInstance().registerNotify("web", "remind_notify", this);
	}

	@Override
	public void closeService() {
		NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
		NewNotify.getInstance().removeNotify("msg", "notify", this);
		NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
		NewNotify.getInstance().removeNotify("web", "remind_notify", this);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Clearing the singleton does not unregister this object; its four registrations stay
		// until closeService is called or every listener is removed.
		if (entity.getType().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA")) {
			instance = null;
		} else if (entity.getCmd().equals("msg") && (entity.getSubcmd().equals("notify") || entity.getSubcmd().equals("tmp_notify"))) {

			// The entity object is cast to Message without a type check.
			Message message = (Message) entity.getObject();
			// The tap target opens the chat screen with the sender's nickname and uid.
			Intent i = new Intent(App.getApp(), ChatActivity.class);
			i.putExtra("NICKNAME", message.getFromName());
			i.putExtra("TOUID", message.getFromuid());
			Intent intent = new Intent();
			// Notifies when the app is in the background, when the chat screen is closed, or when
			// it shows another friend, and never for the user's own messages. For example, while
			// chatting in the foreground with uid 100, a message from 100 is not shown but one
			// from 200 is.
			if ((AndroidUtil.isBackground(App.getApp()) || !ChatActivity.isOpen || ChatActivity.openFriendUid != message.getFromuid()) && message.getFromuid() != User.getInstance().getUid()) {
				intent.putExtra("content_text", "[未读信息] " + message.getFromName() + ": " + message.getText());
				intent.putExtra("ticker", message.getFromName() + ": " + message.getText());
				intent.putExtra("intent", i);
				NotificationUtil.getInstance(App.getApp()).showNotification(intent);
			}
		} else if (entity.getCmd().equals("web") && entity.getSubcmd().equals("remind_notify")) {
			Intent intent = new Intent();
			intent.putExtra("content_text", "您有未读的足迹信息");
			intent.putExtra("ticker", "您收到一条足迹信息");
			intent.putExtra("intent", new Intent(App.getApp(), FootprintActivity.class));
			// The industry id picks the reminder flag: 1 uses the car flag, 4 job, 2 life, 0 the
			// house flag, and 3 other. Any other id shows nothing.
			if (User.getInstance().getIndustryID() == 1) {
				if (!User.getInstance().isFootprintRemind_car()) {
					// The second argument is always the chosen flag's value; the branches differ
					// only in which flag they read.
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, false);
				} else {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, true);
				}
			} else if (User.getInstance().getIndustryID() == 4) {
				if (!User.getInstance().isFootprintRemind_job()) {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, false);
				} else {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, true);
				}
			} else if (User.getInstance().getIndustryID() == 2) {
				if (!User.getInstance().isFootprintRemind_life()) {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, false);
				} else {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, true);
				}
			} else if (User.getInstance().getIndustryID() == 0) {
				if (!User.getInstance().isFootPrintRemind_honse()) {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, false);
				} else {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, true);
				}
			} else if (User.getInstance().getIndustryID() == 3) {
				if (!User.getInstance().isFootprintRemind_other()) {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, false);
				} else {
					NotificationUtil.getInstance(App.getApp()).showNotification(intent, true);
				}
			}
		}
	}
}
