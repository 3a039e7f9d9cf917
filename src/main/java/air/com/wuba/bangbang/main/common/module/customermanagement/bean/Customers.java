package air.com.wuba.bangbang.main.common.module.customermanagement.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/** A customer kept on this device, by phone number; data holds the follow records as JSON. */
public class Customers extends IBaseBean {
    /**
     * The customer's key; changing it makes this a different customer.
     */
    private String phone;
    private String name;
    private String demand;
    private String remark;
    private String source;
    /**
     * The follow records as one JSON string; parse it before reading single records.
     */
    private String data;
    /**
     * A plain long whose unit this class does not fix.
     */
    private long modfytime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getModfytime() {
        return modfytime;
    }

    public void setModfytime(long modfytime) {
        this.modfytime = modfytime;
    }
}
