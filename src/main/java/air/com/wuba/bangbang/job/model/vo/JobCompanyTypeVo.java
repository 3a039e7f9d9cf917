package air.com.wuba.bangbang.job.model.vo;

/**
 * One company type of the type picker.
 */
public class JobCompanyTypeVo {
	/**
	 * Starts at 0, so a type never set reads as id 0.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
