package air.com.wuba.bangbang.job.model.vo;

/**
 * The created micro-recruitment record: title, tip, content, link and link title.
 */
public class JobMiscRecruitmentCreateVO extends JobMessageVO {
	private String mTitle;
	private String mTip;
	private String mUrlTitle;
	private String mContent;
	private String mUrl;

	@Override
	public int getType() {
		return 0;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setTip(String tip) {
		this.mTip = tip;
	}

	public void setUrlTitle(String title) {
		this.mUrlTitle = title;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getTip() {
		return mTip;
	}

	public String getUrlTitle() {
		return mUrlTitle;
	}

	public String getContent() {
		return mContent;
	}

	public String getUrl() {
		return mUrl;
	}
}
