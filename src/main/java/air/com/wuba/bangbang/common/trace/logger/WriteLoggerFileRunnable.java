/*
 * Builds one trace record shaped like a query string from a key, a value, up to two extra
 * name/value pairs, and device and user data, then writes it out once per run. The constructor
 * only stores its arguments and reads the channel id. All formatting and output happen in run.
 * When the SD card is available, the record is appended as one line to the local trace file.
 * Otherwise it is sent as the query of a single GET request. Output happens only when the context
 * is non-null.
 */
package air.com.wuba.bangbang.common.trace.logger;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 写日志文件
 *
 */
public class WriteLoggerFileRunnable implements Runnable {

	private final String TAG = "WriteLoggerFileRunnable";

	private final String k;
	private final String v;

	/** 扩展字段1的参数名 */
	private final String extendParam1;
	/** 扩展字段1的参数值 */
	private final String extendValue1;

	/** 扩展字段2的参数名 */
	private final String extendParam2;
	/** 扩展字段2的参数值 */
	private final String extendValue2;

	private final Context mContext;
	private final String channelId;

	public WriteLoggerFileRunnable(Context context, String k, String v, String extendParam1,
	                               String extendValue1, String extendParam2, String extendValue2) {
		this.mContext = context;
		this.k = k;
		this.v = v;
		this.extendParam1 = extendParam1;
		this.extendValue1 = extendValue1;
		this.extendParam2 = extendParam2;
		this.extendValue2 = extendValue2;
		// The channel id is read once here, while the OS version, device id, user fields and app
		// version are read later, when formatTraceMsg runs.
		channelId = AndroidUtil.getChannel(mContext);
	}

	@Override
	public void run() {
		String msg = formatTraceMsg(this.k, this.v, this.extendParam1, this.extendValue1, this.extendParam2, this.extendValue2);
		if (null != mContext) {
			Logger.d(TAG, "  写入日志：", msg);
			Logger.w("BUGFIX", msg);
			try {
				// Availability is checked for each record, so the records of one session can be
				// split between the file and the server.
				if (AndroidUtil.isSdcardAvailable()) {
					// sdcard可用时写入日志文件
					log2File(msg);
				} else {
					//向服务器写
					log2Server(msg);
				}
			} catch (Exception e) {
				// Exceptions from either output path stop here, so run never throws to the thread
				// executing it.
				e.printStackTrace();
				Logger.e(TAG, "线程写入日志异常", e);
			}
		}
	}

	/**
	 * 拼装上报的内容,规则如下:
	 * t=android&os=xxx&mac=xxx&uid=xxx&industryid=xxx&isvip=xxx
	 * &fromid=xxx&k=xxx&v=xxx[&v0=xxx][&扩展参数1=值1][&扩展参数2=值2]
	 */
	private String formatTraceMsg(String k,String v,
	                              String extendParam1, String extendValue1,
	                              String extendParam2, String extendValue2) {
		Logger.d("BUGFIX","formatTraceMsg " + mContext);
		User user = User.getInstance();
		StringBuilder traceInfo = new StringBuilder();
		traceInfo.append("t=").append("android");
		traceInfo.append("&os=").append(AndroidUtil.getSystemVersion(mContext));
		traceInfo.append("&mac=").append(AndroidUtil.getDeviceId(mContext));
		// Without a User instance, uid and industryid fall back to 0 and isvip to an empty value.
		traceInfo.append("&uid=").append(null != user ? user.getUid() : 0).append("");
		traceInfo.append("&industryid=").append(null != user ? user.getIndustryID() : 0);
		traceInfo.append("&isvip=").append(null != user ? String.valueOf(user.isVip()) : "");
		traceInfo.append("&fromid=").append(channelId);
		traceInfo.append("&k=").append(k);
		// The v parameter always carries the app version name, and the caller's own v is sent as
		// v0 only when it is non-empty.
		traceInfo.append("&v=").append(AndroidUtil.getAppVersionName(mContext));
		if (!TextUtils.isEmpty(v)) {
			traceInfo.append("&v0=").append(v);
		}
		// A pair is added only when its name is non-empty, and its value is appended as it is. For
		// example, name "page" with value "home" adds "&page=home".
		if (!TextUtils.isEmpty(extendParam1)) {
			traceInfo.append("&").append(extendParam1).append("=").append(extendValue1);
		}
		if (!TextUtils.isEmpty(extendParam2)) {
			traceInfo.append("&").append(extendParam2).append("=").append(extendValue2);
		}
		// The newline keeps one record per line in the file, and log2Server trims it off. For
		// example, k "open" with no v and no pairs gives "t=android&os=…&k=open&v=<version>\n".
		traceInfo.append("\n");
		return traceInfo.toString();
	}


	/**
	 * 追加写入日志文件
	 */
	private void log2File(String msg) throws Exception {
		File file = new File(TraceLoggerConfig.getTraceFilePath(mContext));
		// When the path is missing or is a directory, it is deleted and recreated as an empty file
		// with its parent directories, so the append below opens a regular file.
		if (!file.exists() || file.isDirectory()) {
			FileUtil.deleteFileDir(file);
			FileUtil.createNewFileAndParentDir(file);
		}
		String system_line = System.getProperty("line.separator");
		// Append mode keeps earlier records, and each record is written as UTF-8.
		FileOutputStream traceOutputStream = new FileOutputStream(file, true);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(traceOutputStream, "utf-8");
		outputStreamWriter.write(msg);
		outputStreamWriter.flush();
		traceOutputStream.flush();
		outputStreamWriter.close();
		traceOutputStream.close();
	}

	/**
	 * 直接把日志内容发送到服务器
	 */
	private void log2Server(String msg) throws Exception {
		final String sendUrl = "http://trace.example/logreport/up?s=1";
		// The formatted message, without its trailing newline, is appended after "s=1" with an "&"
		// separator, and characters that are illegal in a query are percent-encoded.
		URL base = new URL(sendUrl);
		URI uri = new URI(base.getProtocol(), base.getAuthority(), base.getPath(),
				base.getQuery() + "&" + msg.trim(), null);
		// toASCIIString also percent-encodes non-ASCII characters, such as Chinese values, so the
		// final URL is pure ASCII.
		URL url = new URL(uri.toASCIIString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Charset", "utf-8");
		// getInputStream sends the request. The response lines are joined without separators and
		// only logged.
		InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream());
		BufferedReader bufferedReader = new BufferedReader(
				inputStreamReader);
		StringBuffer strBuffer = new StringBuffer();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			strBuffer.append(line);
		}
		String returnStr = strBuffer.toString();
		Logger.d(TAG, "服务器返回结果", returnStr);
		if (conn != null) {
			conn.disconnect();
		}
		if (inputStreamReader != null) {
			try {
				inputStreamReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns true for every key.
	 */
	private boolean shouldReloadData(String key) {
		return true;
	}

}
