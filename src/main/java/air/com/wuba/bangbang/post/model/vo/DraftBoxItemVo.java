package air.com.wuba.bangbang.post.model.vo;

import java.io.Serializable;

/**
 * One draft as the publish page saved it: its title, time, and the page's own data (data2 holds
 * the category id); edit and delete mode belong to the draft list.
 */
public class DraftBoxItemVo implements Serializable {

	/**
	 * Fixed, so a serialized draft stays readable after compatible changes. Change it when the
	 * fields change incompatibly.
	 */
	private static final long serialVersionUID = 1l;

	private String title;
	private String time;
	private Object data1;
	private Object data2;
	/**
	 * These list flags are not transient, so they are serialized along with the draft.
	 */
	private boolean editMode;
	private boolean deleteMode;

	public String getTitle() { return title; }
	public String getTime() { return time; }
	public Object getData1() { return data1; }
	public Object getData2() { return data2; }
	public boolean isEditMode() { return editMode; }
	public void setEditMode(boolean editMode) { this.editMode = editMode; }
	public boolean isDeleteMode() { return deleteMode; }
	public void setDeleteMode(boolean deleteMode) { this.deleteMode = deleteMode; }
}
