/*
 * Holds the promotion state of one post as plain data: its subscription and state, the bid and
 * budget with their allowed ranges, the category and area ids with their option lists, the
 * picture, and the coupon fields. The copy constructor gives an editable duplicate whose scalar
 * fields are separate from the source but whose two option lists are shared with it. Getters and
 * setters do nothing beyond reading and writing the fields. The lists have no setters, so they are
 * filled through their getters.
 */
package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条信息的智能推广状态：订阅、出价与预算及其范围、类别与地区、推广图片、优惠券
 */
public class IntelligentPromoteStateVo implements Serializable {
	private long subscribeId;
	private int advtState;
	private String advtDesc;
	private int cateId;
	private int localId;
	private double defaultBid;
	private double minBid;
	private double maxBid;
	private double defaultBudget;
	private double minBudget;
	private double maxBudget;
	private String picUrl;
	private int couponFlag;
	/**
	 * Text form of the chosen category ids. The copy constructor seeds it from the single cateId,
	 * and the no-argument constructor leaves it null.
	 */
	private String cateIds;
	private String localIds;
	private String couponNum;
	/**
	 * Both lists start empty rather than null, so callers can add to them through the getters
	 * straight away.
	 */
	private List<IntelligentPromoteStateCateListVo> cateList = new ArrayList<IntelligentPromoteStateCateListVo>();
	private List<IntelligentPromoteStateLocalListVo> localList = new ArrayList<IntelligentPromoteStateLocalListVo>();

	public IntelligentPromoteStateVo() {
	}

	/** A copy to edit while the original keeps the server's values. */
	public IntelligentPromoteStateVo(IntelligentPromoteStateVo vo) {
		subscribeId = vo.subscribeId;
		advtState = vo.advtState;
		advtDesc = vo.advtDesc;
		cateId = vo.cateId;
		localId = vo.localId;
		defaultBid = vo.defaultBid;
		minBid = vo.minBid;
		maxBid = vo.maxBid;
		defaultBudget = vo.defaultBudget;
		minBudget = vo.minBudget;
		maxBudget = vo.maxBudget;
		picUrl = vo.picUrl;
		couponFlag = vo.couponFlag;
		couponNum = vo.couponNum;
		// These two are rebuilt from the single ids rather than copied. For a source with cateId
		// 12 and cateIds "12,15", the copy holds "12".
		cateIds = String.valueOf(vo.cateId);
		localIds = String.valueOf(vo.localId);
		// The lists are the same objects as the source's, so adding to the copy's cateList also
		// changes the original's.
		cateList = vo.cateList;
		localList = vo.localList;
	}

	public long getSubscribeId() { return subscribeId; }
	public void setSubscribeId(long subscribeId) { this.subscribeId = subscribeId; }
	public int getAdvtState() { return advtState; }
	public void setAdvtState(int advtState) { this.advtState = advtState; }
	public String getAdvtDesc() { return advtDesc; }
	public void setAdvtDesc(String advtDesc) { this.advtDesc = advtDesc; }
	public int getCateId() { return cateId; }
	public void setCateId(int cateId) { this.cateId = cateId; }
	public int getLocalId() { return localId; }
	public void setLocalId(int localId) { this.localId = localId; }
	public double getDefaultBid() { return defaultBid; }
	public void setDefaultBid(double defaultBid) { this.defaultBid = defaultBid; }
	public double getMinBid() { return minBid; }
	public void setMinBid(double minBid) { this.minBid = minBid; }
	public double getMaxBid() { return maxBid; }
	public void setMaxBid(double maxBid) { this.maxBid = maxBid; }
	public double getDefaultBudget() { return defaultBudget; }
	public void setDefaultBudget(double defaultBudget) { this.defaultBudget = defaultBudget; }
	public double getMinBudget() { return minBudget; }
	public void setMinBudget(double minBudget) { this.minBudget = minBudget; }
	public double getMaxBudget() { return maxBudget; }
	public void setMaxBudget(double maxBudget) { this.maxBudget = maxBudget; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public int getCouponFlag() { return couponFlag; }
	public void setCouponFlag(int couponFlag) { this.couponFlag = couponFlag; }
	public String getCateIds() { return cateIds; }
	public void setCateIds(String cateIds) { this.cateIds = cateIds; }
	public String getLocalIds() { return localIds; }
	public void setLocalIds(String localIds) { this.localIds = localIds; }
	public String getCouponNum() { return couponNum; }
	public void setCouponNum(String couponNum) { this.couponNum = couponNum; }
	public List<IntelligentPromoteStateCateListVo> getCateList() { return cateList; }
	public List<IntelligentPromoteStateLocalListVo> getLocalList() { return localList; }
}
