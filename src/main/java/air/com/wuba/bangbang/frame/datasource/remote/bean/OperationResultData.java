/*
 * Wraps one Boolean result; because it is boxed, it stays null when no result is set, which is
 * distinct from false.
 */
package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

public class OperationResultData extends IBaseBean {

    Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
