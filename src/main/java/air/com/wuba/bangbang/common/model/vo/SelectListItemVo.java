package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 按首字母排序的选择列表中的一项
 */
public class SelectListItemVo implements Serializable {
	/**
	 * A plain holder: every field starts null and each setter takes any value, null included.
	 */
	private String id;
	private String name;
	private String data;
	private String letter;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getLetter() { return letter; }
	public void setLetter(String letter) { this.letter = letter; }
}
