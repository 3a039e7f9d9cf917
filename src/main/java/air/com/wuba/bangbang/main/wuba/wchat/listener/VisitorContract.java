/*
 * Pairs a visitor view that shows cards, stats and a history flag and can refresh with a presenter
 * side that adds nothing to ApiErrorListener; both take API error handling from base interfaces.
 */
package air.com.wuba.bangbang.main.wuba.wchat.listener;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.base.ApiErrorListener;

import java.util.List;
import java.util.Map;

public interface VisitorContract {

    interface VisitorView extends ApiErrorCallback {
        void showCards(List visitors);
        void showStats(Map stats);
        void showFlag(Boolean curr_vst_his_flag);
        void refresh();
    }

    interface  VisitorPresenterApi extends ApiErrorListener{

    }
}
