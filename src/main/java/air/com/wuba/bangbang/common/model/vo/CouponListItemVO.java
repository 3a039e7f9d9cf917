package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 一张优惠券；parValue以分计
 */
public class CouponListItemVO implements Serializable {
	public String couponId;
	public String couponCode;
	/**
	 * The value is in fen, e.g. 500 is 5 yuan.
	 */
	public int parValue;
	public int balance;
	public String limit;
	public long overdueTime;
	public boolean selected;
}
