package air.com.wuba.bangbang.business.fragment;

import air.com.wuba.bangbang.business.proxy.PriorityProxy;

import android.view.View;

/** Free priority push: one tap creates it. */
public class PriorityCreateFreeFragment extends BizCreateFragment {

    /**
     * The host activity must implement this, or the cast on "no" fails. A plain cancel passes
     * null.
     */
    public interface OnNoClickListener {
        void onNoClick(String msg);
    }

    @Override
    void init() {
        mText.setText("确定免费优先推送这条信息吗？");
        mInput.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mOk) {
            // Days 0 asks for a free push. The screen stays busy until cancelLoading().
            setOnBusy(true);
            ((PriorityProxy) getArguments().getSerializable("proxy")).uploadPriorityData(0);
        } else if (v == mNo) {
            ((OnNoClickListener) getActivity()).onNoClick(null);
        } else {
            super.onClick(v);
        }
    }
}
