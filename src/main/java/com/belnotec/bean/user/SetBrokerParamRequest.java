package com.belnotec.bean.user;

/** Changes the broker's settings for one house type, from the old area to the new one. */
public class SetBrokerParamRequest {
    /**
     * userType is 1 rent or 2 second hand, as in BrokerParam; it picks which settings are changed.
     */
    private boolean vip;
    private int userType;
    private int priceMin;
    private int priceMax;
    /**
     * The area the settings move away from; the new* fields below are where they move to.
     */
    private int oldCityId, oldAreaId, oldBizId;
    private int newCityId, newAreaId, newBizId;
    /**
     * Name of the new business area, paired with newBizId.
     */
    private String newBussinessName;

    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getPriceMin() { return priceMin; }
    public void setPriceMin(int priceMin) { this.priceMin = priceMin; }
    public int getPriceMax() { return priceMax; }
    public void setPriceMax(int priceMax) { this.priceMax = priceMax; }
    public int getOldCityId() { return oldCityId; }
    public void setOldCityId(int oldCityId) { this.oldCityId = oldCityId; }
    public int getOldAreaId() { return oldAreaId; }
    public void setOldAreaId(int oldAreaId) { this.oldAreaId = oldAreaId; }
    public int getOldBizId() { return oldBizId; }
    public void setOldBizId(int oldBizId) { this.oldBizId = oldBizId; }
    public int getNewCityId() { return newCityId; }
    public void setNewCityId(int newCityId) { this.newCityId = newCityId; }
    public int getNewAreaId() { return newAreaId; }
    public void setNewAreaId(int newAreaId) { this.newAreaId = newAreaId; }
    public int getNewBizId() { return newBizId; }
    public void setNewBizId(int newBizId) { this.newBizId = newBizId; }
    public String getNewBussinessName() { return newBussinessName; }
    public void setNewBussinessName(String newBussinessName) { this.newBussinessName = newBussinessName; }

    /**
     * Prints only the new area and leaves out the old* ids, so two requests moving to the same
     * place print alike.
     */
    @Override
    public String toString() {
        return "type=" + userType + " vip=" + vip + " price=" + priceMin + "-" + priceMax + " city=" + newCityId
                + " area=" + newAreaId + " biz=" + newBizId + " name=" + newBussinessName;
    }
}
