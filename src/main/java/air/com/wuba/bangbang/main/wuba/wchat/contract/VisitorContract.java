package air.com.wuba.bangbang.main.wuba.wchat.contract;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

import java.util.List;
import java.util.Map;

/**
 * The visitor screen and its presenter.
 */
public interface VisitorContract {

    interface VisitorView extends ApiErrorCallback {
        /**
         * A raw List: nothing checks the element type, so each item has to be cast where it is
         * used.
         */
        void showVisitors(List visitors);

        void updateOnlineStatus(Map<String, String> mapData);

        void onAttentionClick();

        void onFavoriteChecked(Boolean result);
    }

    interface VisitorPresenterApi {
        /**
         * The presenter takes the ApiException; the view gets errors through ApiErrorCallback.
         */
        void handleApiError(ApiException e);
    }
}
