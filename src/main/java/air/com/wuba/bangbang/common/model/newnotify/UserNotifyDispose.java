/*
 * Handles user-state push commands on an AsyncTask; "kickout" is the only subcommand it acts on. A
 * kickout in the foreground broadcasts the clean-data key, removes every listener and opens
 * LoginActivity; in the background it sets a flag and posts a system notification. The lazy
 * singleton registers for FINISH_ALL_ACTIVITY_AND_CLEAN_DATA when built and drops itself when that
 * key arrives. The next getInstance therefore builds a fresh, re-registered instance.
 */
package air.com.wuba.bangbang.common.model.newnotify;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * 用户状态类接口绑定业务逻辑实现类.
 * 
 */
final class UserNotifyDispose implements INotify {

	/**
	 * Set to null by destroy, so getInstance rebuilds the instance and registers it again after a
	 * clean-data broadcast.
	 */
	private static UserNotifyDispose instance;

	private UserNotifyDispose() {
		// 添加当前类为activity生命周期监听事件之一
		NewNotify.getInstance().registerNotify(
				NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
	}

	/**
	 * 注销当前类，并置空单例
	 */
	private void destroy() {
		// 主动注销
		NewNotify.getInstance().removeNotify(
				NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
		instance = null;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Only the clean-data key tears the instance down; any other key is ignored.
		if (entity.getKey().equals(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA)) {
			destroy();
		}
	}

	public static UserNotifyDispose getInstance() {
		if (instance == null) {
			instance = new UserNotifyDispose();
		}

		return instance;
	}

	/**
	 * cmd and content travel into the task but only subcmd is read there.
	 */
	public void dispose(final String cmd, final String subcmd,
			final ByteString content) {
		// 处理用户类通知逻辑
		AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {
			@Override
			protected Void doInBackground(Object... params) {
				// Index 1 follows the argument order of execute(cmd, subcmd, content) below.
				String subcmd = (String) params[1];
				if ("kickout".equals(subcmd)) {
					doKickout();
				}
				return null;
			}
		};

		asyncTask.execute(cmd, subcmd, content);

	}

	private void doKickout() {
		if (isAppOnForeground()) {
			// The password is read before the clean-data broadcast, so the value handed to the
			// login screen is taken before any listener reacts to that key.
			String password = User.getInstance().getPwd();
			NewNotify.getInstance().sendNotify(
					NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA,
					new NotifyEntity());
			// Runs after sendNotify, so the broadcast still reaches every listener before they are
			// all removed.
			NewNotify.getInstance().removeAllNotify();

			User.getInstance().setIsAotuLogin(false);

			Intent intent = new Intent(App.getApp(), LoginActivity.class);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("EXTRA_KICKOUT", password);
			intent.putExtra("EXTRA_KICKOUT_THIRED", User.getInstance()
					.getmThirdUserId());
			App.getApp().startActivity(intent);
		} else {
			// In the background no screen is opened; only this static flag on LoginActivity
			// records the kickout.
			LoginActivity.aHasKickOut = true;

			NotificationManager mNotification = (NotificationManager) App
					.getApp().getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					App.getApp());
			mBuilder.setContentTitle("安全提示")
					.setContentText("您的账号已在其他地方登陆")
					.setContentIntent(
							getDefaultIntent(Notification.FLAG_AUTO_CANCEL))
					.setTicker("58帮帮账号安全提示").setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_VIBRATE)
					.setSmallIcon(R.drawable.app_icon);
			Notification notification = mBuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Fixed id 1, so a repeated kickout replaces the earlier notification instead of
			// stacking.
			mNotification.notify(1, notification);
		}
	}

	/**
	 * Tapping the notification opens LoginActivity; the int argument is passed straight through as
	 * the PendingIntent flags, with request code 0.
	 */
	private PendingIntent getDefaultIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(App.getApp(),
				0, new Intent(App.getApp(), LoginActivity.class), flags);
		return pendingIntent;
	}

	/**
	 * 应用程序是否在前端运行
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		// 取得当前位于最前面的任务
		ActivityManager mActivityManager = (ActivityManager) App.getApp()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most one task comes back, the top one; the app counts as foreground only when that
		// task's top activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (App.getApp()
					.getPackageName()
					.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
