package air.com.wuba.bangbang.common.share.model;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareInfo implements Serializable {
	/**
	 * Every field starts null, and notNeedTittlePrex starts false.
	 */
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	/**
	 * SharePlatform is an enum, so ShareInfo stays serializable; ShareFragment sets this from the
	 * picked item.
	 */
	private SharePlatform sharePlatform;
	private boolean notNeedTittlePrex;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public SharePlatform getSharePlatform() { return sharePlatform; }
	public void setSharePlatform(SharePlatform sharePlatform) { this.sharePlatform = sharePlatform; }
	public boolean isNotNeedTittlePrex() { return notNeedTittlePrex; }
	public void setNotNeedTittlePrex(boolean notNeedTittlePrex) { this.notNeedTittlePrex = notNeedTittlePrex; }
}
