/*
 * Serializable row for the info-management list. Most fields are public and read or written
 * directly, and accessors exist only for the refresh label and the BusinessProductDelegateVo.
 */
package air.com.wuba.bangbang.life.model.vo;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;

import java.io.Serializable;

/**
 * 生活帮首页 信息管理 列表项实体
 */
public class LifeInfoManagerListItemVo implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;

	public String title;// 标题
	public String picUrl;// 头像路径
	public String postUrl;// 详情路径
	public String phone;
	public boolean phoneflag;
	public int state;// 发布状态
	public long time;// 过期时间
	public long postId;// 帖子id
	public double price;// 价格
	public int vipPost;// VIP帖子
	/**
	 * Private, unlike the neighbouring fields, so it is reached only through the accessors below;
	 * it stays null until set.
	 */
	private BusinessProductDelegateVo businessProductDelegateVo;
	/**
	 * id, yesterdayView, promote, refresh and allowpromote are initialized to 0, which is the same
	 * as Java's default for int.
	 */
	public int id = 0;
	public int yesterdayView = 0;// 昨日浏览量
	public boolean isShowOptionView = false;// 是否显示操作中
	public int promote = 0;// 推广包使用情况
	public int refresh = 0;// 刷新包使用情况
	public int allowpromote = 0;// 是否可以显示信息管理，生活帮、VIP包
	public int cateId;// 类目id
	public String cateName;// 类目名

	/**
	 * Stays null until setRefreshContent is called.
	 */
	private String refreshContent;// 刷新按钮状态显示值(刷新）
	public String getRefreshContent() {
		return refreshContent;
	}

	public void setRefreshContent(String refreshContent) {
		this.refreshContent = refreshContent;
	}

	public BusinessProductDelegateVo getBusinessProductDelegateVo() {
		return businessProductDelegateVo;
	}

	public void setBusinessProductDelegateVo(
			BusinessProductDelegateVo businessProductDelegateVo) {
		this.businessProductDelegateVo = businessProductDelegateVo;
	}

}
