package air.com.wuba.bangbang.business.fragment;


/** Booked refresh for a post that runs a priority push: the user may book anyway or leave it. */
public class YuyueRefreshPriorityFragment extends YuyueRefreshNoPriorityFragment {

    public interface OnNoNeedClickListener {
        void onNoNeedclick(String msg);
    }

    @Override
    void init() {
        // super.init() hides the "no" button, so it must run before the button is shown again.
        super.init();
        mText.setText("该信息正在优先推送，已有自动刷新；仍可预约刷新时间，多个时间用逗号隔开");
        mNo.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onClick(android.view.View v) {
        // The host activity must implement OnNoNeedClickListener.
        if (v == mNo) {
            ((OnNoNeedClickListener) getActivity()).onNoNeedclick("已在优先推送中，无需预约刷新");
        } else {
            super.onClick(v);
        }
    }

    /**
     * After a booking succeeds, this ends the loading and reports the server's message through the
     * same callback as "no".
     */
    public void uploadYuyueSuccess(String msg) {
        cancelLoading();
        ((OnNoNeedClickListener) getActivity()).onNoNeedclick(msg);
    }
}
