package air.com.wuba.bangbang.business.fragment;

import air.com.wuba.bangbang.business.proxy.YuyueRefreshProxy;

import android.view.View;

/** Books refresh times for a post without priority push. */
public class YuyueRefreshNoPriorityFragment extends BizCreateFragment {

    @Override
    void init() {
        mText.setText("请输入预约刷新的时间，多个时间用逗号隔开（如 09:00,18:00）");
        mNo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mOk) {
            String times = mInput.getText().toString().trim();
            // Accepts "9:00,18:30" with an ASCII or a full-width comma. Only the shape is checked,
            // not the hour and minute ranges.
            if (!times.matches("\\d{1,2}:\\d{2}([,，]\\d{1,2}:\\d{2})*")) {
                mInput.setError("时间格式不对");
                return;
            }
            // Full-width commas are turned into ASCII ones before upload, so the server gets one
            // separator.
            setOnBusy(true);
            ((YuyueRefreshProxy) getArguments().getSerializable("proxy")).uploadYuyueData(times.replace('，', ','));
        } else {
            super.onClick(v);
        }
    }
}
