package air.com.wuba.bangbang.job.model.vo;

/**
 * The content of a pay order for a resume package; the source, platform and app id are the app's
 * fixed pay values.
 */
public class CommonResumeOrederVo {
	private String merid;
	private String productName;
	private String productDesc;
	/**
	 * A float keeps amounts such as 0.1 only approximately; format it before sending.
	 */
	private float orderMoney;
	private String cookie;
	private String buyAccountId;
	private String rechargeType;
	private String notifyUrl;
	/**
	 * payFrom, platfrom and appid have no setters, so every order carries these fixed values.
	 */
	private String payFrom = "6";
	private String platfrom = "app";
	private String appid = "YOUR_WECHAT_APP_ID";

	/**
	 * These four order fields have no separate setters; set them together here.
	 */
	public void setOrderContent(String merid, String productName, String productDesc, float orderMoney) {
		this.merid = merid;
		this.productName = productName;
		this.productDesc = productDesc;
		this.orderMoney = orderMoney;
	}

	public String getMerid() {
		return merid;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public float getOrderMoney() {
		return orderMoney;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getBuyAccountId() {
		return buyAccountId;
	}

	public void setBuyAccountId(String buyAccountId) {
		this.buyAccountId = buyAccountId;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public String getPlatfrom() {
		return platfrom;
	}

	public String getAppid() {
		return appid;
	}
}
