package air.com.wuba.bangbang.common.model.orm;

/** One customer the server recommends. */
public class UserRecommend {

    /**
     * Primary key column "id" in UserRecommendDao. fromuid is an ordinary column.
     */
    private Long id;
    private Long fromuid;
    private String showname;
    private String message;
    /**
     * This is the one camel-case field. Its column in UserRecommendDao keeps the same casing,
     * "catentryName".
     */
    private String catentryName;
    private String localname;
    private String regionname;
    private String xiaoqu;
    /**
     * price is kept as text. Nothing here parses or formats it as a number.
     */
    private String price;
    private Long time;
    /**
     * type is a String here, unlike the Integer type of SystemMsg. Compare it with equals, not
     * numerically.
     */
    private String type;
    /**
     * unread is boxed and may be null. Unboxing it into an int then throws NullPointerException.
     */
    private Integer unread;
    private String reserve1;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromuid() {
        return fromuid;
    }

    public void setFromuid(Long fromuid) {
        this.fromuid = fromuid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCatentryName() {
        return catentryName;
    }

    public void setCatentryName(String catentryName) {
        this.catentryName = catentryName;
    }

    public String getLocalname() {
        return localname;
    }

    public void setLocalname(String localname) {
        this.localname = localname;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getXiaoqu() {
        return xiaoqu;
    }

    public void setXiaoqu(String xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
