package air.com.wuba.bangbang.job.model.vo;

/**
 * A hot resume search: the category shown and the word searched.
 */
public class JobHotResumeVo {
	/**
	 * The text shown for the entry; it may differ from the word searched.
	 */
	private String catename;
	private String searchname;

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public void setSearchname(String searchname) {
		this.searchname = searchname;
	}
}
