/*
 * Runs CommonWebView's init first, then adds a right head-bar button that opens the feedback page
 * in a common web view titled with the feedback string.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class ServiceWebView extends CommonWebView {

    @Override
    protected void init() {
        super.init();
        mHeadbar.setRightButtonBackground(R.drawable.title_more);
        mHeadbar.setOnRightImgClickListener(new IMHeadBar.HeadBarClickListener() {
            @Override
            public void onRightBtnClick(View rightView) {
                goCommonWebView("http://m.service.example/feedback", getString(R.string.feedback));
            }
        });
    }
}
