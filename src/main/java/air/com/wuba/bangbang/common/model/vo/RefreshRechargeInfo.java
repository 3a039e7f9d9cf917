package air.com.wuba.bangbang.common.model.vo;

import java.util.ArrayList;

/**
 * 一条信息的刷新价格与可买的自动刷新套餐
 */
public class RefreshRechargeInfo {
	/**
	 * Final and created with the object, so it is never null; proxies fill it in place through the
	 * getter.
	 */
	private final ArrayList<AutoRefreshRechargeInfo> autoRefreshRechargeInfoList = new ArrayList<AutoRefreshRechargeInfo>();
	private String refreshPrice;
	private String unitPrice;

	/**
	 * Prices are kept as the strings received, and are empty when the server sends none.
	 */
	public RefreshRechargeInfo(String refreshPrice, String unitPrice) {
		this.refreshPrice = refreshPrice;
		this.unitPrice = unitPrice;
	}

	public ArrayList<AutoRefreshRechargeInfo> getAutoRefreshRechargeInfoList() { return autoRefreshRechargeInfoList; }
	public String getRefreshPrice() { return refreshPrice; }
	public String getUnitPrice() { return unitPrice; }
}
