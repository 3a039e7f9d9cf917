package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传图片：把文件以表单字段file发给图片服务器，回调服务器返回的文本（图片地址或json），失败为null
 */
public class UploadUtils {

	/**
	 * Called once per upload, with the server text, or with null when the file is missing, the
	 * request fails or there is no body.
	 */
	public interface IUploadImageCompleteResult {
		void onResult(String result);
	}

	/** 一组连续上传的标记 */
	public static class UploadProcess {
	}

	public static String getImageServerURL() {
		return "http://upload.example/tools/uploadpic/default";
	}

	public static void uploadPicFile(File file, String url, UploadProcess process, IUploadImageCompleteResult result) {
		upload(file, url, result);
	}

	public static void uploadPicFileToBusinessProductServer(File file, String url, UploadProcess process,
			IUploadImageCompleteResult result) {
		upload(file, url, result);
	}

	public static void anjubaoUploadPicFile(File file, String url, UploadProcess process, IUploadImageCompleteResult result) {
		upload(file, url, result);
	}

	private static void upload(File file, String url, final IUploadImageCompleteResult result) {
		RequestParams params = new RequestParams();
		try {
			// A missing file makes put throw. result then runs synchronously on the caller's
			// thread and no request is made.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			result.onResult(null);
			return;
		}
		new HttpClient().post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// Decodes with the platform default charset, which is UTF-8 on Android.
				result.onResult(data == null ? null : new String(data));
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				result.onResult(null);
			}
		});
	}
}
