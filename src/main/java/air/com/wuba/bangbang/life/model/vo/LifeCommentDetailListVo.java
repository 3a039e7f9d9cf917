/*
 * Mutable holder for one comment detail row: its text, date, buyer picture addresses, and flags
 * for follow-up comments and explanation tags.
 */
package air.com.wuba.bangbang.life.model.vo;

public class LifeCommentDetailListVo {

	public String content;

	/*
	 * 追加评论
	 */
	public boolean isComment1 = false;

	/*
	 * 第 2 次追评
	 */
	public boolean isComment2 = false;
	
	/*	
	 * 买家的图片地址 
	 */ 
	public String[] pics;
	
	/*
	 * 是否包含买家解释标签
	 */
	public boolean isExplain = false;
	public boolean isExplain2 = false;
	
	/*
	 * 日期
	 */
	public String date;
}
