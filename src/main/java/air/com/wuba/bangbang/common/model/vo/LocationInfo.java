package air.com.wuba.bangbang.common.model.vo;

/** Where the device is: its coordinates and address, and the city, district and business area they lie in. */
public class LocationInfo {

    /**
     * latitude and longtitude are primitive doubles defaulting to 0.0. An unset position reads as
     * 0, 0 rather than null, so test for that before using it.
     */
    private double latitude;
    private double longtitude;
    /**
     * Accessor names keep the field spellings as they stand, e.g. getAddrss and getLongtitude.
     * Code that maps by name must use these spellings.
     */
    private String addrss;
    /**
     * City, area and business area each keep an id, a code and a name as three separate strings.
     * The id and the code are different fields and must not be swapped.
     */
    private String cityId;
    private String cityCode;
    private String cityName;
    private String areaId;
    private String areaCode;
    private String areaName;
    private String bussId;
    private String bussCode;
    private String bussName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getAddrss() {
        return addrss;
    }

    public void setAddrss(String addrss) {
        this.addrss = addrss;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBussId() {
        return bussId;
    }

    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    public String getBussCode() {
        return bussCode;
    }

    public void setBussCode(String bussCode) {
        this.bussCode = bussCode;
    }

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }
}
