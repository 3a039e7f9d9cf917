/*
 * Replays push messages that were stored without reaching the app's listener, then hands stored
 * arrival and click reports to the same listener, all on an AsyncTask background thread. init sets
 * the shared static listener and context and clears the singleton; done builds the task and runs
 * it once; release drops the listener, after which a run returns -1. One run makes a first pass
 * over cached messages for the current user or for no user, deleting each after delivery. A second
 * pass handles messages tagged with PushSettings.defaultCode, and a last pass handles the report
 * records.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.wbpush.parameter.PushSettings;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;
import com.dortefen.wbpush.db.MessageStore;

import java.util.ArrayList;

public class PushRegistrar extends AsyncTask<Void, Void, Integer> {
	private static PushRegistrar instance;
	private static String TAG = "DispatchUnCallbackMessageTask";
	/**
	 * These statics are shared by every run, and dispatchMessages reads them on the background
	 * thread.
	 */
	private static com.dortefen.wbpush.receiver.PushCallbacks.MessageListener callback;
	private static Context context;

	@Override
	protected Integer doInBackground(Void... params) {
		return this.dispatchMessages(params);
	}

	public static void init(
			com.dortefen.wbpush.receiver.PushCallbacks.MessageListener listener,
			Context ctx) {
		callback = listener;
		context = ctx;
		// Clearing the instance lets the next done() build a fresh task, since a finished
		// AsyncTask cannot run again.
		instance = null;
	}

	public static void release() {
		callback = null;
		context = null;
	}

	/**
	 * An AsyncTask runs at most once, so once it has started further calls only log until init()
	 * clears the instance.
	 */
	public static void done() {
		if (instance == null) {
			instance = new PushRegistrar();
		}

		if (instance.getStatus() != Status.PENDING) {
			PushUtils.logDebug(TAG, "Instance has been executed");
		} else {
			instance.execute(new Void[0]);
		}

	}

	protected Integer dispatchMessages(Void... params) {
		// With no listener, for example after release, nothing is read from the store.
		if (callback == null) {
			return -1;
		} else {
			try {
				boolean callBackUserID = false;
				ArrayList<UnCallBackMessage> uncallbackmessages = (ArrayList<UnCallBackMessage>) MessageStore
						.getInstance(context)
						.query(PushSettings
								.getInstance()
								.buildUnCallBackMessage(new Push.PushMessage(),
										false,
										null,
										null));
				// A null result ends the run with -1 and also skips the report pass below.
				if (uncallbackmessages == null) {
					PushUtils.logDebug(TAG,
							"doInBackground no UnCallBackMessage");
					return -1;
				}

				PushUtils.logDebug(TAG,
						"doInBackground UnCallBackMessage size:"
								+ uncallbackmessages.size());

				int i;
				UnCallBackMessage msg;
				String currentUserID = PushSettings.getInstance().getCurrentUserId();

				for (i = 0; i < uncallbackmessages.size(); ++i) {
					msg = uncallbackmessages.get(i);
					// && binds tighter than ||, so a message is delivered when its userid matches
					// the current user ignoring case, or when its userid is empty even if there is
					// no current user.
					if (currentUserID != null
							&& currentUserID.equalsIgnoreCase(msg.userid) || TextUtils.isEmpty(msg.userid)) {
						PushUtils.logDebug(TAG,
								"doInBackground onMessageArrive UnCallBackMessage to userid:"
										+ msg.userid);
						// pushType is read from the info map only when it holds more than one
						// entry; a map holding only pushType falls back to xiaomiChannel.
						String pushType = msg.messageoinfos != null
								&& msg.messageoinfos.size() > 1
								? msg.messageoinfos.get("pushType") : PushSettings.xiaomiChannel;
						callback.onMessageArrive(pushType, msg.messagetype,
								msg.messageid, msg.messagecontent,
								msg.passThrough, msg.messageTitle,
								msg.messageDesc, false, context, null, null);
						callBackUserID = true;
						// Each delivered message is deleted at once by its message id, so a later
						// run does not deliver it again.
						MessageStore
								.getInstance(context)
								.delete(PushSettings
										.getInstance()
										.buildUnCallBackMessage(new Push.PushMessage(),
												PushUtils.isCacheEnabled,
												null, null),
										msg.messageid);
					} else {
						PushUtils.logDebug(TAG,
								"doInBackground onMessageArrive UnCallBackMessage currentUserID :"
										+ currentUserID + " msg.userid:"
										+ msg.userid);
					}
				}

				// Reset so that the flag reflects only deliveries in the defaultCode pass.
				callBackUserID = false;
				for (i = 0; i < uncallbackmessages.size(); ++i) {
					msg = uncallbackmessages.get(i);
					// This pass needs a current user, although the target is defaultCode rather
					// than that user.
					if (currentUserID != null
							&& PushSettings.defaultCode
									.equalsIgnoreCase(msg.userid)) {
						PushUtils.logDebug(TAG,
								"doInBackground onMessageArrive UnCallBackMessage to userid:"
										+ msg.userid);
						String pushType = msg.messageoinfos != null
								&& msg.messageoinfos.size() > 1
								? msg.messageoinfos.get("pushType") : PushSettings.xiaomiChannel;
						callback.onMessageArrive(pushType, msg.messagetype,
								msg.messageid, msg.messagecontent,
								msg.passThrough, msg.messageTitle,
								msg.messageDesc, false, context, null, null);
						callBackUserID = true;
					}
				}

				// The defaultCode rows are removed only if at least one of them was delivered in
				// the second loop.
				if (callBackUserID) {
					// The defaultCode rows are removed in one call keyed by defaultCode, not one
					// call per message id.
					MessageStore
							.getInstance(context)
							.delete(PushSettings
									.getInstance()
									.buildUnCallBackMessage(new Push.PushMessage(),
											false,
											null,
											null),
									PushSettings.defaultCode);
				}

				ArrayList<ArriveReportParameter> unreportmessages = (ArrayList<ArriveReportParameter>) MessageStore
						.getInstance(context)
						.query(PushSettings
								.getInstance()
								.buildArriveReportParameter("",
										ArriveReportParameter.OperateType.ARRIVE,
										"", context));
				// A null result returns -1 even though messages may already have been delivered
				// above.
				if (unreportmessages == null) {
					PushUtils.logDebug(TAG,
							"doInBackground no unReportMessages");
					return -1;
				}

				PushUtils.logDebug(TAG,
						"doInBackground unReportMessages size:"
								+ unreportmessages.size());

				for (i = 0; i < unreportmessages.size(); ++i) {
					ArriveReportParameter p = unreportmessages
							.get(i);
					if (!TextUtils.isEmpty(p.msgid)) {
						// The record is deleted before the callback, so it stays deleted if the
						// callback throws and the catch ends the loop.
						MessageStore.getInstance(context).delete(p, p.msgid);
						callback.onReportMessage(p.msgid,
								"1".equalsIgnoreCase(p.op) ? ArriveReportParameter.OperateType.ARRIVE
										: ArriveReportParameter.OperateType.CLICK, p.pushtype,
								context);
					} else {
						// Records without a msgid are marked invalid rather than deleted.
						MessageStore.getInstance(context).markInvalid(p, "msgid is null", null);
					}

				}
			} catch (Exception ex) {
				// Any exception ends the whole run here and is only logged, so the method still
				// returns 0.
				PushUtils.logError(TAG, "doInBackground error: "
						+ ex.toString());
			}

			return 0;
		}
	}
}
