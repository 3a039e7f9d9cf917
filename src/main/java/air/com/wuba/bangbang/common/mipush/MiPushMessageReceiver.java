/*
 * Handles Xiaomi push callbacks. When a message arrives, it copies the message into a Serializable
 * PushMessage, records a trace event and uploads it, then starts the app's launch intent with the
 * copy under PushMessage.KEY. When a register command succeeds with one argument, it sets the
 * device id as the push alias.
 */
package air.com.wuba.bangbang.common.mipush;

import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.trace.logger.TraceService;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
	private final String TAG = "MiPushMessageReceiver";

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Logger.d(TAG, "小米通知点击处理");
		// 传递消息到主界面
		PushMessage pushMessage = new PushMessage();
		// Each field is copied by hand into the subclass instance, which is the object put in the
		// Bundle.
		pushMessage.setAlias(message.getAlias());
		pushMessage.setCategory(message.getCategory());
		pushMessage.setContent(message.getContent());
		pushMessage.setDescription(message.getDescription());
		pushMessage.setMessageId(message.getMessageId());
		pushMessage.setMessageType(message.getMessageType());
		pushMessage.setNotified(message.isNotified());
		pushMessage.setNotifyId(message.getNotifyId());
		pushMessage.setNotifyType(message.getNotifyType());
		pushMessage.setPassThrough(message.getPassThrough());
		pushMessage.setTitle(message.getTitle());
		pushMessage.setTopic(message.getTopic());
		TraceService.trace(context, CommonReportLogData.NOTIFICATION_BAR_MIPUSH_CLICK,
				"", "type", message.getContent());
        TraceService.uploadNow() ;
		// Returns the package's main launcher intent, so a tap brings up the app's entry screen
		// with the message attached.
		Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("air.com.wuba.bangbang");
		Bundle bundle = new Bundle();
		bundle.putSerializable(PushMessage.KEY, pushMessage);
		intent2.putExtras(bundle);
		context.startActivity(intent2);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		// Each null check returns silently, so incomplete results are ignored.
		if (context == null)
			return;

		if (message == null)
			return;

		String command = message.getCommand();
		Log.d(TAG, "收到小米结果" + command);
		List<String> arguments = message.getCommandArguments();
		if (arguments == null)
			return;

		// A successful registration returns one argument, the registration id; only then is the
		// alias set.
		if ("register".equals(command) && arguments.size() == 1) {
			// 获取IMEI号设置为设备别名
			String alias = AndroidUtil.getDeviceId(context);
			MiPushClient.setAlias(context.getApplicationContext(), alias, null);
			Log.d(TAG, "将IMEI设置为设备别名：" + alias);
		} else if (("set-alias".equals(command) || "unset-alias".equals(command))
				&& arguments.size() == 1) {
		}
	}
}
