/*
 * Declares the view contract for the promoted-list screen: it receives loaded PromotedData and,
 * through ApiErrorCallback, request errors.
 */
package air.com.wuba.bangbang.main.wuba.promoted.contract;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.main.wuba.promoted.bean.PromotedData;

public class PromotedContract {
    public interface PromotedView extends ApiErrorCallback {
        void showPromotedData(PromotedData data);
    }

}
