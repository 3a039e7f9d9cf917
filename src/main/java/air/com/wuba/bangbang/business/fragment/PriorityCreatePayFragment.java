package air.com.wuba.bangbang.business.fragment;

import air.com.wuba.bangbang.business.proxy.PriorityProxy;

import android.text.InputType;
import android.view.View;

/** Paid priority push: the user gives the days and buys them. */
public class PriorityCreatePayFragment extends BizCreateFragment {

    @Override
    void init() {
        // The price comes from the proxy in the arguments, so the init data must be loaded first.
        mText.setText("优先推送每天" + ((PriorityProxy) getArguments().getSerializable("proxy")).price + "元，请输入推送天数");
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mOk) {
            int days;
            try {
                // Blank input, non-digit input or a number past the int range falls back to 0 and
                // is rejected below.
                days = Integer.parseInt(mInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                days = 0;
            }
            // Zero and negative day counts are refused before any request is made.
            if (days <= 0) {
                mInput.setError("请输入推送天数");
                return;
            }
            setOnBusy(true);
            ((PriorityProxy) getArguments().getSerializable("proxy")).uploadPriorityData(days);
        } else {
            super.onClick(v);
        }
    }
}
