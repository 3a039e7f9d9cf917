package air.com.wuba.bangbang.post.model.vo;

import java.io.Serializable;

/** One choice of a list selector: its list type, label and value. */
public class ListSelectorVo implements Serializable {

	private static final long serialVersionUID = 1l;

	/**
	 * The proxy copies the requested type into every choice it loads, so all choices of one load
	 * share it.
	 */
	private String type;
	private String label;
	private String value;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
