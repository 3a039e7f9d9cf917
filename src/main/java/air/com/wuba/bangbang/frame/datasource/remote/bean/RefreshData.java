/*
 * Carries a single manualPrice value, kept as a String so it passes through here unparsed in
 * whatever format it arrives.
 */
package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

public class RefreshData extends IBaseBean {
    private String manualPrice;

    public String getManualPrice() {
        return manualPrice;
    }

    public void setManualPrice(String manualPrice) {
        this.manualPrice = manualPrice;
    }
}
