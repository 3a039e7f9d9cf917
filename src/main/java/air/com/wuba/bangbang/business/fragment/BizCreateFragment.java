package air.com.wuba.bangbang.business.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** The form the priority and booked-refresh fragments share: a text, an input, yes and no. */
abstract class BizCreateFragment extends BaseFragment {

    protected TextView mText;
    protected EditText mInput;
    protected Button mOk, mNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.biz_create_fragment, container, false);
        mText = (TextView) v.findViewById(R.id.biz_create_text);
        mInput = (EditText) v.findViewById(R.id.biz_create_input);
        mOk = (Button) v.findViewById(R.id.biz_create_ok);
        mNo = (Button) v.findViewById(R.id.biz_create_no);
        // Both buttons report to the fragment's onClick, which subclasses override.
        mOk.setOnClickListener(this);
        mNo.setOnClickListener(this);
        // Runs after the views are bound, so subclasses may set texts and hide views. It runs
        // again on every view creation.
        init();
        return v;
    }

    abstract void init();

    /**
     * Clears the busy state set before a request. Call it when the answer arrives.
     */
    public void cancelLoading() {
        setOnBusy(false);
    }
}
