package air.com.wuba.bangbang.common.model.orm;

/** One customer of the address book. */
public class Customers {

    /**
     * Null until insert, then the row id. Every field name here is the lookup key for the matching
     * Property in CustomersDao.
     */
    private Long id;
    private String name;
    private String phone;
    private String source;
    private String demand;
    private String remark;
    /**
     * The spelling must match the Property name "modfytime", since OrmDao finds fields by that
     * name. It is stored as INTEGER.
     */
    private Long modfytime;
    private String data;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getModfytime() {
        return modfytime;
    }

    public void setModfytime(Long modfytime) {
        this.modfytime = modfytime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
