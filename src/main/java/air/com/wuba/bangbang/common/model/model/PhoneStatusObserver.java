package air.com.wuba.bangbang.common.model.model;

import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.job.activity.JobDialogActivity;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电提醒（招聘）：来电时发出NEW_COMING_NUMBER通知，查到来电者的简历后弹出简历框，挂断后关闭
 */
public class PhoneStatusObserver {
	private static PhoneStatusObserver instance;
	/** 正在显示的简历框 */
	public Activity currentActivity;
	private final Context mContext;
	private JobResumeListItemVo mVo;

	public PhoneStatusObserver(Context context) {
		// Keeps the application context so no activity is held past its life.
		mContext = context.getApplicationContext();
		// Each new observer replaces the shared one; getInstance returns null before the first and
		// after cleanInstance.
		instance = this;
	}

	public static PhoneStatusObserver getInstance() {
		return instance;
	}

	public static void cleanInstance() {
		instance = null;
	}

	public JobResumeListItemVo getVo() {
		return mVo;
	}

	public void setVo(JobResumeListItemVo vo) {
		mVo = vo;
		// Opens the resume dialog only when none is showing; with one showing, only the resume is
		// stored.
		if (vo != null && currentActivity == null) {
			Intent intent = new Intent(mContext, JobDialogActivity.class);
			// Needed to start an activity from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public void onPhoneStatChange(Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			// No notice is sent when the number is missing.
			if (number != null) {
				NotifyEntity entity = new NotifyEntity();
				entity.setKey("NEW_COMING_NUMBER");
				entity.setObject(number);
				NewNotify.getInstance().sendNotify("NEW_COMING_NUMBER", entity);
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && currentActivity != null) {
			currentActivity.finish();
		}
	}
}
