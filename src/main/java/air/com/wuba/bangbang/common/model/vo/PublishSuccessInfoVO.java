package air.com.wuba.bangbang.common.model.vo;

/**
 * 发布成功页的推广提示：图片、标题、类型
 */
public class PublishSuccessInfoVO {
	private String img;
	private String title;
	/**
	 * Fields start null, and type 0, until their setters run.
	 */
	private int type;

	public void setImg(String img) { this.img = img; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
