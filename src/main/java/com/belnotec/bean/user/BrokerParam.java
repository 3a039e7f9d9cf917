package com.belnotec.bean.user;

/** The smart-recommend settings of a broker for one house type (1 rent, 2 second hand). */
public class BrokerParam {
    /**
     * House type: 1 rent, 2 second hand; it is also the key GetBrokerResponse stores these
     * settings under.
     */
    private int userType;
    private int cityId;
    private int areaId;
    private int bizId;
    private int priceMin;
    private int priceMax;
    private String bussinessName;

    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public int getBizId() { return bizId; }
    public void setBizId(int bizId) { this.bizId = bizId; }
    public int getPriceMin() { return priceMin; }
    public void setPriceMin(int priceMin) { this.priceMin = priceMin; }
    public int getPriceMax() { return priceMax; }
    public void setPriceMax(int priceMax) { this.priceMax = priceMax; }
    /**
     * bussinessName goes with bizId, as newBussinessName goes with newBizId in
     * SetBrokerParamRequest.
     */
    public String getBussinessName() { return bussinessName; }
    public void setBussinessName(String bussinessName) { this.bussinessName = bussinessName; }
}
