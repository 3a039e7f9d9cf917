package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询可用优惠券的条件，及已选用的券号
 */
public class ReqCouponInfoVO implements Serializable {
	public String postId;
	public int cateId;
	public int localId;
	public int adSource;
	public int couponType;
	/**
	 * Starts as an empty list, not null.
	 */
	public ArrayList<String> couponused = new ArrayList<String>();
}
