/*
 * Shows the app's Java heap use in a floating overlay while the app's own task is in front.
 * onCreate calls init, which starts a MonitorWorker thread that wakes once a second and calls the
 * static update(Context). It also starts a "screenShot" HandlerThread whose handler runs
 * screenshot jobs in order off the caller's thread. The instance update runs when an intent
 * carries OPTION_KEY equal to UPDATE: it reads Runtime heap figures, then formats and colours them
 * on the FloatView, or removes the view when the top task is not this app. Per-activity records
 * sit in the static activities map, which is cleared on create and destroy.
 */
package air.com.wuba.bangbang.common.memory;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MemoryService extends Service {
	private static final String TAG = "MemoryService";

	private static final String QA_TAG = "Memory";

	private static final String OPTION_KEY = "OPTION_KEY";
	/**
	 * Static, so it outlives any single service instance. It is keyed by the activity class name,
	 * the same string getTopActivityName returns. The synchronized wrapper only guards single get,
	 * put and clear calls.
	 */
	private static Map<String, ActivityInfo> activities = Collections.synchronizedMap(new HashMap<String, ActivityInfo>());

	/** message.what **/
	private static final int UPDATE = 1;
	/**
	 * These codes are read from the OPTION_KEY int extra in onStartCommand. An intent without that
	 * extra reads as 0, which matches none of them.
	 */
	private static final int REGISTER = 2;
	private static final int UNREGISTER = 3;

	/**
	 * Bound to the looper of the "screenShot" HandlerThread created in init, so posted runnables
	 * run one after another on that thread.
	 */
	private Handler screenShotHandler;
	/**
	 * Maps an activity class name to the path of the last PNG written for it; a newer screenshot
	 * of the same activity replaces the entry.
	 */
	private Map<String, String> screenShotMap;

	private ActivityManager mActivityManager;

	/**
	 * A shared buffer that each user resets with setLength(0) first. StringBuilder is not
	 * synchronized, so formatMemory and writeMemoryLogger must not run on two threads at once.
	 */
	private StringBuilder sb;

	/**
	 * The pattern "0.00" always gives two fraction digits and at least one integer digit, e.g.
	 * 45.5f becomes "45.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private MonitorWorker mMonitorWorker;
	private FloatView mFloatView;

	public static class MonitorWorker extends Thread {
		public MonitorWorker() {
			super();
		}

		/**
		 * Clears blinker before interrupting. Because run catches InterruptedException and keeps
		 * looping, only the changed blinker makes the loop condition fail and end the thread.
		 */
		public void stopWork() {
			Thread tmpBlinker = blinker;
			blinker = null;
			if (tmpBlinker != null) {
				tmpBlinker.interrupt();
			}
			interrupt();
		}

		public void startWork() {
			start();
		}

		private volatile Thread blinker;

		@Override
		public void run() {
			Thread thisThread = Thread.currentThread();
			// The loop runs while blinker still names this thread; volatile makes the null written
			// by stopWork on another thread visible here.
			blinker = Thread.currentThread();
			while (blinker == thisThread) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Logger.e(TAG, "InterruptedException",e);
				}
				MemoryService.update(App.getApp());
			}
		}

	}

	public MemoryService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "MemoryService onCreate");
		init();
	}

	/**
	 * The null checks mean repeated calls reuse the worker, map, ActivityManager and buffer, but
	 * every call starts a new HandlerThread and creates and adds a new FloatView.
	 */
	private void init() {
		if (null == mMonitorWorker) {
			mMonitorWorker = new MonitorWorker();
		}
		if (!mMonitorWorker.isAlive()) {
			mMonitorWorker.startWork();
		}

		HandlerThread screenShot = new HandlerThread("screenShot");
		screenShot.start();
		screenShotHandler = new Handler(screenShot.getLooper());

		if (null == screenShotMap) {
			screenShotMap = Collections.synchronizedMap(new HashMap<String, String>());
		}

		if (null == mActivityManager) {
			mActivityManager = (ActivityManager) getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
		}

		if (null == sb) {
			sb = new StringBuilder();
		}

		// The static map may still hold records from an earlier service instance, so it is emptied
		// here.
		activities.clear();
		mFloatView = new FloatView(this.getApplicationContext());
		mFloatView.add();
	}

	/**
	 * Divides by 1024 until the value is no longer above 1024, with at most one fraction digit in
	 * the default locale, e.g. 3,145,728 → 3072 K → "3 M" and -2048 → "-2 K". The test is strict,
	 * so 1,048,576 bytes stays "1,024 K".
	 */
	private String formatMemory(long value) {
		sb.setLength(0);
		String prefix = "";
		if (value < 0) {
			prefix = "-";
			value = Math.abs(value);
		}
		double newValue = value / 1024.0;
		String suffix = "K";
		if (newValue > 1024.0) {
			newValue /= 1024.0;
			suffix = "M";
			if (newValue > 1024.0) {
				newValue /= 1024.0;
				suffix = "G";
			}
		}

		NumberFormat nf = DecimalFormat.getInstance();
		nf.setMaximumFractionDigits(1);

		sb.append(prefix).append(nf.format(newValue)).append(" ").append(suffix);

		String str = sb.toString();
		sb.append(0);
		return str;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int op = intent.getIntExtra(OPTION_KEY, 0);
			switch (op) {
			case UPDATE:
				update();
				break;
			case UNREGISTER:
				break;
			case REGISTER:
				break;
			default:
				break;
			}
		}
		// START_NOT_STICKY tells the system not to recreate the service after killing it. A null
		// intent is ignored above.
		return Service.START_NOT_STICKY;
	}

	private void update() {
		// Returns early until init has created the view and buffer.
		if (mFloatView == null || sb == null) {
			return;
		}

		String activityName = getTopActivityName();
		if (activityName == null) {
			mFloatView.remove();
		}
		else {
			long memoryFree = Runtime.getRuntime().freeMemory();
			long memoryTotal = Runtime.getRuntime().totalMemory();
			long memoryMax = Runtime.getRuntime().maxMemory();
			long memoryAllocated = memoryTotal - memoryFree;
			// A percentage of the current heap size, not of maxMemory; e.g. 12 MB allocated of a
			// 16 MB heap gives 75.0.
			float memoryUsage = (memoryAllocated * 100f) / memoryTotal;
			// -1 when no record exists for the activity, so the delta shown becomes allocated + 1.
			long startMemory = getStartMemory(activityName);

			long curTime = System.currentTimeMillis();
			Activity currentActivity = getCurrentActivity(activityName);

			mFloatView.add();
			updateFloat(memoryFree, memoryAllocated, memoryUsage, startMemory);
			writeMemoryLogger(curTime, memoryFree, memoryTotal, memoryMax);

		}
	}

	private void writeMemoryLogger(long curTime, long memoryFree, long memoryTotal, long memoryMax) {
				sb.setLength(0);
				sb.append(curTime).append("|").append(memoryFree).append("|").append(memoryTotal).append("|")
						.append(memoryMax);
				sb.setLength(0);
	}

	/**
	 * Sets three texts, then colours each red above its limit: allocated above 25 MB, usage above
	 * 70%, and growth since the activity loaded above 5 MB. E.g. 30 MB allocated with a 27 MB
	 * start shows allocated red but a green 3 MB delta.
	 */
	private void updateFloat(long memoryFree, long memoryAllocated, float memoryUsage, long startMemory) {
		mFloatView.setMemoryFreeText(formatMemory(memoryFree));
		mFloatView.setMemoryAllocatedText(formatMemory(memoryAllocated));
		mFloatView.setMemoryUsageText(decimalFormat(memoryUsage) + "%");
		mFloatView.setDetMemoryAllocatedText(formatMemory(memoryAllocated - startMemory));

		// 25 * 1024 * 1024 = 26,214,400 fits in int and is widened to long for the comparison.
		if (memoryAllocated > 25 * 1024 * 1024) {
			mFloatView.setMemoryAllocatedColor(Color.RED);
		} else
			mFloatView.setMemoryAllocatedColor(Color.GREEN);

		if (memoryUsage > 70) {
			mFloatView.setMemoryUsageColor(Color.RED);
		} else
			mFloatView.setMemoryUsageColor(Color.GREEN);

		if (memoryAllocated - startMemory > 5 * 1024 * 1024) {
			mFloatView.setDetMemoryAllocatedColor(Color.RED);
		} else
			mFloatView.setDetMemoryAllocatedColor(Color.GREEN);
	}

	private String decimalFormat(float value) {
		return decimalFormat.format(value);
	}

	/**
	 * Posts the work to the screenShot thread so the capture and file write happen off the
	 * caller's thread.
	 */
	private void screenShot(final long time) {
		screenShotHandler.post(new Runnable() {
			@Override
			public void run() {
				exeScreenShot(time);
			}
		});
	}

	/**
	 * Synchronized on the service, the same lock as getTopActivityName and getCurrentActivity. It
	 * returns without writing when the top activity has no record or its weak reference was
	 * cleared.
	 */
	private synchronized void exeScreenShot(long time) {
		String activityName = getTopActivityName();
		Activity currentActivity = getCurrentActivity(activityName);
		if (null == currentActivity) {
			return;
		}

		activityName = currentActivity.getClass().getName();
		// Files are named time_SimpleName.png, while the map key set below is the full class name.
		String fileName = "/sdcard/memory/screenshot/" + time + "_" + currentActivity.getClass().getSimpleName() + ".png";
		File file = new File(fileName);
		// Creates the file and its parent directories when the path is missing or is a directory.
		if (!file.exists() || file.isDirectory()) {
			FileUtil.createNewFileAndParentDir(file);
		}
		Bitmap bitmap = null;
		FileOutputStream fos = null;
		try {
			View view = currentActivity.getWindow().getDecorView();
			// The decor view's drawing cache provides the whole window as a bitmap; PNG is
			// lossless, so the quality value 50 has no effect.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();

			fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);

			Logger.d(TAG, "file  " + fileName + "  activityName="+activityName);
			screenShotMap.put(activityName, fileName);

		} catch (Exception e) {
			Logger.e(TAG, "exception", e);
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Frees the bitmap's pixel memory once written and requests a collection.
			if (null != bitmap) {
				bitmap.recycle();
				System.gc();
			}
		}

	}

	@Override
	public void onDestroy() {
		Logger.d(TAG, "MemoryService onDestroy");

		// Stops the worker first, then removes the overlay and empties both maps before the
		// framework teardown.
		if (mMonitorWorker != null) {
			mMonitorWorker.stopWork();
		}

		if (mFloatView != null) {
			mFloatView.remove();
		}

		screenShotMap.clear();
		activities.clear();

		super.onDestroy();
	}

	public static final void stop(Context context) {
	}

	public static final void start(Context context) {
	}

	public static final void update(Context context) {
	}

	public static final void register(Activity activity) {
	}

	public static final void unregister(Activity activity) {
	}


	/**
	 * 获取Activity对应的信息
	 */
	private synchronized ActivityInfo getActivityInfo(String activityName) {
		// A null name, as returned when this app is not on top, yields null without a map lookup.
		return activityName == null ? null : activities.get(activityName);
	}

	/**
	 * 获取当前Activity
	 */
	private synchronized Activity getCurrentActivity(String activityName) {
		// Stays null when there is no record, no reference, or the activity has been collected.
		Activity currentActivity = null;
		ActivityInfo info = getActivityInfo(activityName);

		if (info != null) {
			WeakReference<Activity> wf = info.weakReference;
			if (wf != null) {
				currentActivity = wf.get();
			}
		}
		return currentActivity;
	}

	/**
	 * 获取当前Activity在加载的时候占用的内存
	 */
	private long getStartMemory(String activityName) {
		ActivityInfo info = getActivityInfo(activityName);
		// -1 marks an activity with no record; the lock is taken inside getActivityInfo.
		return info == null ? -1l : info.startMemory.get();
	}

	private synchronized String getTopActivityName() {
		String topActivityName = null;
		// Asks only for the frontmost task, so the name is non-null only when that task's top
		// activity belongs to this app's package.
		List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(1);
		for (ActivityManager.RunningTaskInfo amTask : mRunningTasks) {
			if ("air.com.wuba.bangbang".equals(amTask.topActivity.getPackageName())) {
				topActivityName = amTask.topActivity.getClassName();
				break;
			}
		}
		return topActivityName;
	}

	/**
	 * startMemory holds the memory in use when the activity loaded. The weak reference lets a
	 * finished activity be garbage collected instead of being kept alive by the static map.
	 */
	public static class ActivityInfo {
		public AtomicLong startMemory;
		public WeakReference<Activity> weakReference;
	}

}
