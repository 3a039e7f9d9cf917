/*
 * Serializable bean for one life-service comment, with private underscore-prefixed fields exposed
 * through get_ and set_ accessors. The String fields start as empty strings rather than null,
 * while the level and the long date start at 0.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

/**
 * 生活帮评论信息
 */
public class LifeCommentVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 4952199679299702637L;
	/*
	 * 评论ID
	 */
	private String _commentid = "";

	/*
	 * 评论用户
	 */
	private String _commentuser = "";

	/*
	 * 评论等级
	 */
	private float _commentlevel;

	/*
	 * 评论时间
	 */
	private String _commenttime = "";

	/*
	 * 评论内容
	 */
	private String _commentcontext = "";

	/**
	 * 了解更多信息标题
	 */
	private String _commenttitle = "";

	/*
	 * 日 期
	 */
	private long _date;

	public String get_commentid() {
		return _commentid;
	}

	public void set_commentid(String commentid) {
		this._commentid = commentid;
	}

	public String get_commentuser() {
		return _commentuser;
	}

	public void set_commentuser(String commentuser) {
		this._commentuser = commentuser;
	}

	/**
	 * The level is a float, so a fractional rating such as 4.5 can be held.
	 */
	public float get_commentlevel() {
		return _commentlevel;
	}

	public void set_commentlevel(float commentlevel) {
		this._commentlevel = commentlevel;
	}

	public String get_commenttime() {
		return _commenttime;
	}

	/**
	 * Setters store whatever they are given, so passing null replaces the empty-string default.
	 */
	public void set_commenttime(String commenttime) {
		this._commenttime = commenttime;
	}

	public String get_commentcontext() {
		return _commentcontext;
	}

	public void set_commentcontext(String _commentcontext) {
		this._commentcontext = _commentcontext;
	}

	public String get_commenttitle() {
		return _commenttitle;
	}

	public void set_commenttitle(String commenttitle) {
		this._commenttitle = commenttitle;
	}

	public long get_date() {
		return _date;
	}

	/**
	 * The parameter shadows the field, so this. is required. The long _date is stored apart from
	 * the String _commenttime, and neither is derived from the other.
	 */
	public void set_date(long _date) {
		this._date = _date;
	}

}
