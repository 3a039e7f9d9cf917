/*
 * Describes one company photo: a display URL, an upload URL, a label, a description and a changed
 * flag. The constructor replaces nulls so none of the strings it sets is null, while the setters
 * store values unchanged.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobCompanyPictureVo {

	/**
	 * 下载相关的URL，用来加载显示的
	 */
	public String downUrl;

	/**
	 * 上传相关的URL，保存提交的
	 */
	public String uploadUrl;

	/**
	 * 图片标签
	 */
	public String urlLable;
	/**
	 * 图片说明
	 */
	public String urlDetail;

	/**
	 * 是否有改变
	 */
	public boolean isChanged;

	public JobCompanyPictureVo(String downUrl, String uploadUrl, String urlLable, String urlDetail, boolean isChanged) {
		// A null download URL blanks both URLs even when an upload URL is given, so (null, "u",
		// ...) gives two empty strings.
		if (downUrl != null) {
			this.downUrl = downUrl;
			if (uploadUrl != null) {
				this.uploadUrl = uploadUrl;
			} else {
				this.uploadUrl = this.downUrl;
			}
		} else {
			this.downUrl = "";
			this.uploadUrl = "";
		}

		if (urlLable != null) {
			this.urlLable = urlLable;
		} else {
			this.urlLable = "";
		}
		
		if (urlDetail != null) {
			this.urlDetail = urlDetail;
		} else {
			this.urlDetail = "";
		}

		this.isChanged = isChanged;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getUrlLable() {
		return urlLable;
	}

	public void setUrlLable(String urlLable) {
		this.urlLable = urlLable;
	}

	public String getUrlDetail() {
		return urlDetail;
	}

	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
}
