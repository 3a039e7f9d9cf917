package air.com.wuba.bangbang.common.utils;

import java.io.File;

/**
 * 上传一张图片到图片服务器，并报告开始、完成（图片地址）或失败
 */
public class ImageUploader {

	public interface ImageUploaderStateChangeHandler {
		void OnStartUpload();

		void OnUploadComplete(String urlAddress);

		void OnUploadError();
	}

	public ImageUploader(File file, final ImageUploaderStateChangeHandler handler) {
		this(file, handler, null);
	}

	/**
	 * OnStartUpload runs synchronously in the constructor, before the request is sent. A null
	 * result counts as an error; any other text, even empty, counts as complete.
	 */
	public ImageUploader(File file, final ImageUploaderStateChangeHandler handler, String dir) {
		handler.OnStartUpload();
		UploadUtils.uploadPicFile(file, UploadUtils.getImageServerURL(), new UploadUtils.UploadProcess(),
				new UploadUtils.IUploadImageCompleteResult() {
					@Override
					public void onResult(String result) {
						if (result == null) {
							handler.OnUploadError();
						} else {
							handler.OnUploadComplete(result);
						}
					}
				});
	}
}
