/*
 * Holds three point counts (bought, free and total) as plain int fields with getters and setters;
 * the total is set on its own and is never computed from the other two.
 */
package air.com.wuba.bangbang.main.ganji.manage.bean;

import air.com.wuba.bangbang.base.IBaseBean;

public class ResourceCountBean extends IBaseBean {

    private int buyPointCount;
    private int freePointCount;
    private int totalPointCount;

    public int getBuyPointCount() {
        return buyPointCount;
    }

    public void setBuyPointCount(int buyPointCount) {
        this.buyPointCount = buyPointCount;
    }

    public int getFreePointCount() {
        return freePointCount;
    }

    public void setFreePointCount(int freePointCount) {
        this.freePointCount = freePointCount;
    }

    public int getTotalPointCount() {
        return totalPointCount;
    }

    public void setTotalPointCount(int totalPointCount) {
        this.totalPointCount = totalPointCount;
    }
}
