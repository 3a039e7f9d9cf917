package air.com.wuba.bangbang.common.model.model;

/**
 * 网页要求下载的应用（json：packageName、urlApp、versionApp、appName）
 */
public class DownLoadApkModel {
	/**
	 * Field names match the json keys named above, so renaming a field stops that key from being
	 * read.
	 */
	private String packageName;
	private String urlApp;
	private String versionApp;
	private String appName;

	public String getPackageName() { return packageName; }
	public String getUrlApp() { return urlApp; }
	public String getVersionApp() { return versionApp; }
	public String getAppName() { return appName; }
}
