package air.com.wuba.bangbang.common.model.bean.common;

/**
 * 行业：标题、数值、是否选中
 */
public class IndustryEntity {
	private String title;
	private int value;
	/**
	 * False until setChecked is called.
	 */
	private boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
