/*
 * Serializable job category entry that holds an id, display text, the parent category id and
 * whether child categories exist.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

public class JobClassVo implements Serializable {
	/**
	 * Fixed serial id. Changing it stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 6473612564405565735L;
	private String id;
	private String jobTypeContent;
	private String parented;
	/**
	 * Starts false, so an entry reads as having no children until this is set.
	 */
	private boolean hasChild = false;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJobTypeContent() {
		return jobTypeContent;
	}
	public void setJobTypeContent(String jobTypeContent) {
		this.jobTypeContent = jobTypeContent;
	}
	public String getParented() {
		return parented;
	}
	public void setParented(String parented) {
		this.parented = parented;
	}
	public boolean getHasChild() {
		return hasChild;
	}
	
	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
}
