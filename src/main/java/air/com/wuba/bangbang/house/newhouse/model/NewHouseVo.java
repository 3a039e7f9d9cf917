/*
 * Describes one entry of a new-house list, which is either a building or broker information, as
 * selected by mType. Building entries fill the listing fields from the server reply. The list
 * parser tags them HOUSE_DATA_TYPE and stores a full picture URL already pointed at the tiny size.
 * Broker entries carry their data in mBroker instead. isLocalSelected is a client-side flag that
 * the parser never fills, so it starts false on every parsed entry.
 */
package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

public class NewHouseVo implements Serializable {

	private static final long serialVersionUID = 1560910502418836534L;

	/**
	 * mType value for an entry whose content is the broker object rather than the building fields.
	 */
	public static final int BROKER_TYPE = 1;

	/**
	 * mType value that the building-list parser sets on every entry it creates.
	 */
	public static final int HOUSE_DATA_TYPE = 2;

	/**
	 * 对应的楼款列表数据
	 */
	// 楼款id
	private long buildid;
	// 楼款名
	private String buildname;
	// 楼款图片地址
	private String picurl;
	// 面积区间
	private String area;
	// 参考价单位
	private String priceunit;
	// 参考价
	private String price;
	// 展示费
	private String showmoney;
	// 佣金单位
	private String commissionunit;
	// 佣金(具体多少)
	private String commission;
	// 详情页地址
	private String detailurl;

	/**
	 * 本地标识是否被选中
	 */
	private boolean isLocalSelected = false;

	/**
	 * 展示费的单位
	 */
	private String showmoneyunit;

	/**
	 * BROKER_TYPE 代表经纪人信息, HOUSE_DATA_TYPE 代表房源信息
	 */
	private int mType;
	/**
	 * 经纪人的信息
	 */
	private NewHouseBrokerVo mBroker;

	/**
	 * Receivers read this to decide whether the building fields or mBroker hold the entry's
	 * content.
	 */
	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public NewHouseBrokerVo getmBroker() {
		return mBroker;
	}

	public void setmBroker(NewHouseBrokerVo mBroker) {
		this.mBroker = mBroker;
	}

	public String getBuildname() {
		return buildname;
	}

	public void setBuildname(String buildname) {
		this.buildname = buildname;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getBuildid() {
		return buildid;
	}

	public void setBuildid(long buildid) {
		this.buildid = buildid;
	}

	/**
	 * When filled by the list parser, this is the download server prefix plus the path, with /big/
	 * or /small/ rewritten to /tiny/.
	 */
	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getShowmoney() {
		return showmoney;
	}

	public void setShowmoney(String showmoney) {
		this.showmoney = showmoney;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	/**
	 * Local selection state only; it is not read from or sent to the server by the parser.
	 */
	public boolean isLocalSelected() {
		return isLocalSelected;
	}

	public void setLocalSelected(boolean isLocalSelected) {
		this.isLocalSelected = isLocalSelected;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getCommissionunit() {
		return commissionunit;
	}

	public void setCommissionunit(String commissionunit) {
		this.commissionunit = commissionunit;
	}

	public String getShowmoneyunit() {
		return showmoneyunit;
	}

	public void setShowmoneyunit(String showmoneyunit) {
		this.showmoneyunit = showmoneyunit;
	}

}
