package air.com.wuba.bangbang.common.update;

import java.io.Serializable;

/**
 * 服务器给出的新版本
 */
public class UpdateInfo implements Serializable {
	private String versionNumber;
	/**
	 * This is compared against UpdateType.FORCE. A forced update shows no button to skip it.
	 */
	private String updateType;
	private String url;
	private String description;
	/**
	 * It is set once the package is downloaded. While it is null, the installer is not opened.
	 */
	private String localApkPath;

	public String getVersionNumber() { return versionNumber; }
	public void setVersionNumber(String versionNumber) { this.versionNumber = versionNumber; }
	public String getUpdateType() { return updateType; }
	public void setUpdateType(String updateType) { this.updateType = updateType; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getLocalApkPath() { return localApkPath; }
	public void setLocalApkPath(String localApkPath) { this.localApkPath = localApkPath; }
}
