/*
 * Shows the result of the Zhima authentication step using only its arguments: code 0 shows
 * success, and any other code shows failure with "msg" as the reason. The button logs "authagain"
 * or "back" depending on whether failure tagged it, then goes back, while the back key finishes
 * the host activity.
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ZhimaResultFragment extends BaseFragment implements View.OnClickListener{

    private ImageView iconView;
    private TextView promptView;
    private TextView reasonView;
    private TextView buttonView;
    /**
     * Set only for a non-zero code; on success it stays null.
     */
    private String message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        View view = inflater.inflate(R.layout.certify_zhima_result, container, false);

        iconView = (ImageView) view.findViewById(R.id.result_icon);
        promptView = (TextView) view.findViewById(R.id.result_prompt);
        buttonView = (TextView) view.findViewById(R.id.result_button);
        reasonView = (TextView) view.findViewById(R.id.result_reson);

        buttonView.setOnClickListener(this);

        // A missing "code" reads as 0 and shows success.
        if (getArguments().getInt("code") == 0) {
            showSuccess();
        } else {
            message = getArguments().getString("msg", "");
            showFailure();
        }
        return view;
    }

    private void showSuccess() {
        //认证成功的界面布局适配
        promptView.setText(R.string.certify_success);
        iconView.setImageResource(R.drawable.certify_zhima_success);
        buttonView.setText(R.string.certify_success);
    }

    private void showFailure() {
        //认证失败的界面布局适配
        promptView.setText(R.string.certify_failed);
        if (message != null) {
            reasonView.setText(message);
            reasonView.setVisibility(View.VISIBLE);
        }
        iconView.setImageResource(R.drawable.certify_lisence_error);
        // Any non-null tag makes onClick log "authagain"; the value is never read.
        buttonView.setTag(11);
        buttonView.setText(R.string.certify_retry);
    }

    @Override
    public boolean handleBackPressed() {
        // Finishes the whole host activity and returns true.
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);   //自动埋点插桩方法，勿动
        if (buttonView.getTag() != null) {
            CertifyTracker.getInstance().onEvent("zhima", "button", "authagain");
        } else {
            CertifyTracker.getInstance().onEvent("zhima", "button", "back");
        }
        // 点击后的操作
        getActivity().onBackPressed();
    }
}
