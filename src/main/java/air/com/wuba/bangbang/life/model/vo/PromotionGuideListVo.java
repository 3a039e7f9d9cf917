/*
 * Holds one promotion guide entry: text, image URL, timestamp, link URL and title. All five values
 * are set together by the only constructor and can be changed afterwards through setters.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class PromotionGuideListVo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String mTextContent;
	private String mImageUrl;
	/**
	 * Stored and returned as given; this class attaches no unit and does no conversion.
	 */
	private long mTimestamp;
	private String mUrl;
	private String mTitle;
	
	/**
	 * As the only constructor, it forces every instance to be built with all five values; null
	 * strings are kept as passed.
	 */
	public PromotionGuideListVo(String textContent, String imageUrl, long timestamp, String url, String title){
		this.mTextContent = textContent;
		this.mImageUrl = imageUrl;
		this.mTimestamp = timestamp;
		this.mUrl = url;
		this.mTitle = title;
	}
	
	public String getTextContent() {
		return mTextContent;
	}
	public void setTextContent(String textContent) {
		this.mTextContent = textContent;
	}
	public String getImageUrl() {
		return mImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}
	public long getTimestamp() {
		return mTimestamp;
	}
	public void setTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		this.mUrl = url;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}

}
