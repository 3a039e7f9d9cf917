package air.com.wuba.bangbang.common.update;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.IMAlertUtil;
import air.com.wuba.bangbang.common.utils.InputStreamUtils;
import air.com.wuba.bangbang.common.utils.InstallUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.VersionUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 升级业务入口
 */
public class UpdateProxy extends BaseProxy {

	protected static final int MSG_SHOW_NO_UPDATE_UI = 0;
	protected static final int MSG_SHOW_UPDATE_UI = 1;
	protected static final int MSG_SHOW_UPDATE_PROGRESS_UI = 2;
	protected static final int MSG_ERROR = 3;
	protected static final int MSG_START = 4;
	protected static final int MSG_INFORM_UPDATE = 10;
    public static final int MSG_SHOW_58JOB_REMIND = 13;
	protected static final int MSG_INFORM_CANCEL = 11;
	protected static final int MSG_INFORM_SKIP = 12;
    public static String[] newJobPackageNames = {"com.dortefen.bangjob", "com.dortefen.bangbangpro"};
	private final String UPDATE_SKIP_VERSION_CODE = "update_skip_version_code";
	private final String UPDATE_APK_FILE_PATH = "update_apk_file_path";
	private static final String JOB_FILE_NAME = "job.temp.apk";
	private static final String FILE_NAME = "temp.apk";
	private AbstractUpdateListener mListener = null;
	private UpdateOptions mOptions = null;
	private UpdateInfo mUpdateinfo = null;
	private static volatile boolean isDownloading = false;

	public UpdateProxy(Context ctx) {
		super(null, ctx);
		mHandler = new UIHandler();
	}

	public static final String DOWNLOAD_APK = "download_apk";

	private String type = "";

	public String getType() {
		return type;
	}

	/**
	 * 启动自动检查更新
	 */
	public void autoCheck(Context context) {
		String checkUrl = getUpdateUrl(context);
		UpdateOptions options = new UpdateOptions.Builder().checkUrl(checkUrl)
				.wifiOnly(true).manualUpdate(false).build();
		check(context, options, new AutoUpdateListener());
	}

	private String getUpdateUrl(Context context) {
		String url = "http://updates.example/mobile/android/update.jsp";
		url += "?v=" + AndroidUtil.getVersionName(context);
		url += "&uid=" + this.user.getUid();
		url += "&industry=" + this.user.getIndustryID();
		try {
			url += "&city="
					+ URLEncoder.encode(SharedPreferencesUtil.getInstance(context)
							.getString("locate_city", "") , "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d(getTag(), url);
		return url;
	}

	/**
	 * 启动手动检查更新
	 */
	public void manualCheck(Context context) {
		String checkUrl = getUpdateUrl(context);
		UpdateOptions options = new UpdateOptions.Builder().checkUrl(checkUrl)
				.wifiOnly(true).manualUpdate(true).build();
		check(context, options, new ManualUpdateListener());
	}

	/**
	 * 检查升级方法入口
	 * 
	 * @param options
	 *            {@link UpdateOptions}
	 * @param listener
	 *            {@link AbstractUpdateListener}
	 */
	public void check(final Context context,
			final UpdateOptions options, final AbstractUpdateListener listener) {
		mListener = (listener == null) ? new ManualUpdateListener() : listener;
		// 准备开始检查升级信息
		mHandler.obtainMessage(MSG_START, new UpdateException(2)).sendToTarget();
		Logger.d(getTag(), "开始检查升级");
		if (context == null || options == null) {
			Logger.e(getTag(), "升级程序入口参数为空，退出升级程序");

			mHandler.obtainMessage(MSG_ERROR,
					new UpdateException(2))
					.sendToTarget();
		} else {
			mOptions = options;
			mContext = context;
			mListener.setContext(mContext);
			mListener.setHandler(mHandler);
			mListener.setUpdateOptions(mOptions);
			Logger.d(getTag(), "检查更新");

			// 开启检查升级线程
			final Thread checkThread = new Thread(mCheckUpdateRunnable);
			checkThread.start();
		}
	}

	private void showAlert() {
		IMAlert alert = IMAlertUtil.createAlert(mContext, null,
				mContext.getString(R.string.job_update_msg), "确定", "取消", null,
				new IMAlertClickListener(true, null) {

					@Override
					protected void alertClick(View v,
							int actionid, Object bundle) {
                        for(String packageName: newJobPackageNames) {
                            InstallUtil.runOtherApp(mContext, packageName);
                        }
					}
				}, new IMAlertClickListener(false, null) {

					@Override
					protected void alertClick(View v,
							int actionid, Object bundle) {
					}
				});
		alert.show();
	}

	/**
	 * 处于检查升级线程中
	 */
	private Runnable mCheckUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			if (mOptions == null || mOptions.getCheckUrl().equals("")) {
				Logger.e(getTag(), "更新配置地址为空");

				mHandler.obtainMessage(MSG_ERROR,
						new UpdateException(2))
						.sendToTarget();
				return;
			}

			String urlStr = mOptions.getCheckUrl();
			// 判断URL地址
			if (!URLUtil.isNetworkUrl(urlStr)) {
				Logger.e(getTag(), "更新配置地址非法", urlStr);

				mHandler.obtainMessage(
						MSG_ERROR,
						new UpdateException(2))
						.sendToTarget();
				return;
			}

			Logger.d(getTag(), "加载升级配置文件", urlStr);

			UpdateInfo updateInfo = null;

			try {
				// 获取升级配置文件内容
				URL apkUrl = new URL(urlStr);
				HttpURLConnection urlConn = (HttpURLConnection) apkUrl
						.openConnection();
				urlConn.setConnectTimeout(3000);
				urlConn.setRequestMethod("GET");
				// 返回请求成功
				if (urlConn.getResponseCode() == 200) {
					InputStream is = urlConn.getInputStream();
					String xmlContext = InputStreamUtils
							.InputStreamTOString(is);

					Logger.d(getTag(), "获取升级配置文件成功", xmlContext);

					// 解析xml文件
					UpdateXmlParser xmlParser = new UpdateXmlParser();
					updateInfo = xmlParser.parse(xmlContext);

					// 异常处理
				} else {
					Logger.e(getTag(), "获取升级配置文件失败",
							urlConn.getResponseCode());
					mHandler.obtainMessage(MSG_ERROR,
							new UpdateException(4))
							.sendToTarget();
					return;
				}
			} catch (UpdateException e) {
				mHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
				return;
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_ERROR,
						new UpdateException(4))
						.sendToTarget();
				return;
			}
			Looper.prepare();

			// 如果最新版本就返回提示信息
			if (updateInfo == null) {
				Logger.d(getTag(), "升级配置为空，没有更新");
				mHandler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
				return;
			}
			if(mContext == null) {
				return;
			}
            if(User.getInstance().getIndustryID() == 4) {
                if(InstallUtil.isAppInstalled(mContext, newJobPackageNames)) {
                    mHandler.obtainMessage(MSG_SHOW_58JOB_REMIND, -1, -1, null)
                            .sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_SHOW_UPDATE_UI, -1, -1, updateInfo)
                            .sendToTarget();
                }
                return;
            }

			// 如果忽略本次版本，则弹出无升级提示框
			if (!mOptions.isManualUpdate()) {
				String code = SharedPreferencesUtil
						.getInstance(mContext).getString(
								UPDATE_SKIP_VERSION_CODE);

				if (code != null && code.equals(updateInfo.getVersionNumber())) {
					Logger.d(getTag(), "有更新但已忽略本次升级", code);
					mHandler.obtainMessage(MSG_SHOW_NO_UPDATE_UI)
							.sendToTarget();
					return;
				}
			}

			String currentVersionCode = AndroidUtil
					.getVersionName(mContext);

			Logger.d(getTag(), "当前应用信息，版本号：", currentVersionCode,
					"更新配置信息, 版本号：", updateInfo.getVersionNumber());

			// 比较当前版本与服务器端版本大小
			int result = VersionUtil.compare(currentVersionCode,
					updateInfo.getVersionNumber());

			//如果当前版本大，则不需要更新
			if (result < 0) {
				Logger.d(getTag(), "有新的更新，准备升级");
				mHandler.obtainMessage(MSG_SHOW_UPDATE_UI, -1, -1, updateInfo)
						.sendToTarget();
			} else {
				Logger.d(getTag(), "没有新的更新，或者该版本已高出服务器版本");
				mHandler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
			}
		}
	};

	/**
	 * 处于下载apk文件过程中
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {

			if (mUpdateinfo == null || mUpdateinfo.getUrl().equals("")) {
				Logger.e(getTag(), "下载安装包地址信息为空");

				mHandler.obtainMessage(MSG_ERROR,
						new UpdateException(2))
						.sendToTarget();
				return;
			}
			String urlStr = mUpdateinfo.getUrl();

			// 判断URL地址
			if (!URLUtil.isNetworkUrl(urlStr)) {
				Logger.e(getTag(), "更新配置地址非法", urlStr);

				mHandler.obtainMessage(
						MSG_ERROR,
						new UpdateException(2))
						.sendToTarget();
				return;
			}

			try {
				// 删除旧的下载目录
				File fileOutput = new File(Config.DIR_UPDATE_APK);
				FileUtil.deleteFileDir(fileOutput);

				String filePath;
				if (DOWNLOAD_APK.equals(type)) {
					if (mListener != null && StringUtils.isNotEmpty(mListener.getAppName())) {
						filePath = mListener.getAppName() + "_"
								+ mUpdateinfo.getVersionNumber() + "_temp.apk";
					} else {
						filePath = mUpdateinfo.getVersionNumber()
								+ "_temp.apk";
					}
				} else {
					String tmpFileName = User.getInstance().getIndustryID() == 4 ? JOB_FILE_NAME : FILE_NAME;
					filePath = mUpdateinfo.getVersionNumber() + "_"
							+ tmpFileName;
				}

				//版本的下载文件判断是否存在
				File fileVersionOuput = new File(
						Environment
								.getExternalStoragePublicDirectory(Config.DIR_UPDATE_APK),
						filePath);

				if (fileVersionOuput.exists()) {
					if (DOWNLOAD_APK.equals(type)) {
						if (isDownloading) {
							Logger.d(getTag(), "this package is downloading~!");
							return;
						} else {
							fileVersionOuput.delete();
							Logger.d(getTag(), "this package is exist~!");
						}
					} else {
						fileVersionOuput.delete();
					}
				}

				isDownloading = true;

				Logger.d(getTag(), "开始下载安装包", urlStr);

				FileUtil.createNewFileAndParentDir(fileVersionOuput);

				mUpdateinfo.setLocalApkPath(fileVersionOuput.getPath());

				FileOutputStream fos = new FileOutputStream(fileVersionOuput);

				// 获取Apk安装包数据
				URL apkUrl = new URL(mUpdateinfo.getUrl());
				HttpURLConnection urlConn = (HttpURLConnection) apkUrl
						.openConnection();
				urlConn.connect();
				int apkTotleLen = urlConn.getContentLength();

				InputStream is = urlConn.getInputStream();
				int currentReadLen = 0, readTotleLen = 0;
				byte[] buffer = new byte[1024];

				int currentProgress = 0;

				Looper.prepare();

				while (((currentReadLen = is.read(buffer)) > 0)) {
					readTotleLen += currentReadLen;

					int readProgress = (int) (((float) readTotleLen / apkTotleLen) * 100);

					if (readProgress - currentProgress > 0) {
						currentProgress = readProgress;

						// 进度有增长时通知一次进度条
						mHandler.obtainMessage(MSG_SHOW_UPDATE_PROGRESS_UI,
								readProgress, -1, mUpdateinfo).sendToTarget();
					}

					fos.write(buffer, 0, currentReadLen);
				}
				if (User.getInstance().getIndustryID() == 4) {
					SharedPreferencesUtil
							.getInstance(mContext).setString(
											UPDATE_APK_FILE_PATH
													+ mUpdateinfo.getVersionNumber()
													+ ".zhaopin",
											fileVersionOuput.getPath());
				} else {
					SharedPreferencesUtil
							.getInstance(mContext).setString(
									UPDATE_APK_FILE_PATH
											+ mUpdateinfo.getVersionNumber(),
									fileVersionOuput.getPath());
				}

				fos.close();
				is.close();

				isDownloading = false;
				Logger.d(getTag(), "安装包下载完成", fileVersionOuput.getPath());

			} catch (Exception e) {
				Logger.e(getTag(), "下载安装包异常", e);

				mHandler.obtainMessage(MSG_ERROR,
						new UpdateException(5))
						.sendToTarget();
				isDownloading = false;
			}
		}

	};

	/**
	 * 处于主线程Handler处理中
	 */
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 最新版本
			case MSG_SHOW_NO_UPDATE_UI:
				mListener.onShowNoUpdateUI();
				break;
			// 发现最新版本
			case MSG_SHOW_UPDATE_UI:
				mListener.onShowUpdateUI((UpdateInfo) msg.obj);
				break;
			// 更新安装包下载进度
			case MSG_SHOW_UPDATE_PROGRESS_UI:
				mListener.onShowUpdateProgressUI((UpdateInfo) msg.obj,
						msg.arg1);
				break;
			// 检查更新可能发生的异常信息
			case MSG_ERROR:
				mListener.onError((Throwable) msg.obj);
				break;
			// 开始检查更新
			case MSG_START:
				mListener.onStart();
				break;
			// 通知更新
			case MSG_INFORM_UPDATE:
				informUpdate((UpdateInfo) msg.obj);
				break;
			// 通知取消安装
			case MSG_INFORM_CANCEL:
				informCancel((UpdateInfo) msg.obj);
				break;
			// 通知忽略本次升级
			case MSG_INFORM_SKIP:
				informSkip((UpdateInfo) msg.obj);
				break;
			case MSG_SHOW_58JOB_REMIND:
                showAlert();
                break;
			default:
				break;
			}
		}
	};

	/**
	 * 通知更新
	 */
	private void informUpdate(UpdateInfo updateInfo) {
		String apkFilePath = null;

		if (updateInfo != null) {
			mUpdateinfo = updateInfo;
			if (User.getInstance().getIndustryID() == 4) {
				apkFilePath = SharedPreferencesUtil.getInstance(mContext)
						.getString(
								UPDATE_APK_FILE_PATH + updateInfo
										.getVersionNumber() + ".zhaopin");
			} else {
				apkFilePath = SharedPreferencesUtil.getInstance(mContext)
						.getString(UPDATE_APK_FILE_PATH + updateInfo
								.getVersionNumber());
			}
			if (!TextUtils.isEmpty(apkFilePath)) {
				File apkFile = new File(apkFilePath);
				if (apkFile.exists() && apkFile.isFile()) {
					updateInfo.setLocalApkPath(apkFilePath);
					mListener.onShowUpdateProgressUI(updateInfo, 100);
					return;
				}
			}
			// 如果文件不存在
			Thread mdownApkThread = new Thread(mdownApkRunnable);
			mdownApkThread.start();
		}
	}

	public void informDownLoad(UpdateInfo updateInfo, String type,String appName) {
		this.type = type;
		if (updateInfo != null) {
			mUpdateinfo = updateInfo;
			mListener = new ManualUpdateListener();
			mListener.setContext(mContext);
			mListener.setHandler(mHandler);
			mListener.setAppName(appName);
			mListener.setType("download_apk");
			Thread mdownApkThread = new Thread(mdownApkRunnable);
			mdownApkThread.start();
		}
	}

	private void informCancel(UpdateInfo updateInfo) {

	}

	private void informSkip(UpdateInfo updateInfo) {
		if (updateInfo != null) {
			SharedPreferencesUtil.getInstance(mContext).setString(
					UPDATE_SKIP_VERSION_CODE, updateInfo.getVersionNumber());
		}
	}

}
