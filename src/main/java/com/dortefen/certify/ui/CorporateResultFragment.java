/*
 * Shows the outcome of corporate legal-person authentication. When the "code" argument is 0 it
 * fetches the auth result from the server and shows success or failure from the returned status.
 * Any other code shows failure at once, with the "msg" argument as the reason. Failure tags the
 * button, and a click reads that tag to pick the tracking event before going back. The back key
 * finishes the host activity.
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.certify.CertifyItem;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.R;
import com.dortefen.certify.model.AuthStatus;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.HttpRequest.RequestBuilder;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import okhttp3.HttpUrl;

public class CorporateResultFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iconView;
    private TextView promptView;
    private TextView reasonView;
    private TextView buttonView;
    /**
     * Set only when a non-zero code arrives, so failures found through the server request leave
     * the reason row hidden.
     */
    private String message;
    /**
     * Held while the result request runs; cleared in onDestroyView.
     */
    private HttpRequest request;
    /**
     * First item of the server response; it stays null until onSuccess runs.
     */
    private AuthStatus authResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_zhima_result, container, false);

        iconView = (ImageView) view.findViewById(R.id.result_icon);
        promptView = (TextView) view.findViewById(R.id.result_prompt);
        reasonView = (TextView) view.findViewById(R.id.result_reson);
        buttonView = (TextView) view.findViewById(R.id.result_button);

        buttonView.setOnClickListener(this);

        // A missing "code" reads as 0 here and enters requestAuthResult. There, the default of -1
        // sends it to showFailure instead, so only an explicit 0 makes a request.
        if (getArguments().getInt("code") == 0) {
            requestAuthResult();
        } else {
            message = getArguments().getString("msg", "");
            showFailure(false);
        }
        return view;
    }

    private void requestAuthResult() {
        if (getArguments().getInt("code", -1) == 0) {
            request = new RequestBuilder(getContext())
                    .url(HttpUrl.parse("https://authcenter.example/authcenter/authface/getAuthResult"))
                    .addHandler(new ResponseParser(new TypeReference<ListResponse<AuthStatus>>() {}))
                    .addHandler(new RequestCallback(getContext()) {
                        @Override
                        protected void showErrorDialog(int code, String msg) {
                            showFailure(false);
                        }

                        @Override
                        protected void onSuccess(ListResponse<?> result) {
                            authResult = (AuthStatus) result.getItem(0);
                            // A null result or any status other than 1 shows the failure screen;
                            // only a passed result sets the legal auth status to 1.
                            if (authResult == null || authResult.getStatus() != 1) {
                                showFailure(authResult != null && authResult.getDoubt() == 1);
                            } else {
                                // Only this branch marks LegalAuth as status 1; failures leave it
                                // unchanged.
                                CertifyItem.LegalAuth.setStatus(1);
                                promptView.setText(R.string.certify_success);
                                iconView.setImageResource(R.drawable.certify_zhima_success);
                                buttonView.setText(R.string.certify_success);
                            }
                        }
                    }).build();
            request.execute(CertifyManager.getInstance().getExecutor());
        } else {
            showFailure(false);
        }
    }

    private void showFailure(boolean doubt) {
        promptView.setText(R.string.certify_failed);
        if (message != null) {
            reasonView.setText(message);
            reasonView.setVisibility(View.VISIBLE);
        }
        iconView.setImageResource(R.drawable.certify_lisence_error);
        // onClick checks only that the tag is non-null, which changes the event to "authagain";
        // the value itself is not read.
        buttonView.setTag(12);
        buttonView.setText(R.string.certify_retry);
    }

    @Override
    public boolean handleBackPressed() {
        // Finishes the whole host activity and returns true.
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);   //自动埋点插桩方法，勿动
        if (buttonView.getTag() != null) {
            CertifyTracker.getInstance().onEvent("corporation", "button", "authagain");
        } else {
            CertifyTracker.getInstance().onEvent("corporation", "button", "back");
        }
        // Both cases leave through the activity's back handling; the tag changes only the tracked
        // event.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        request = null;
    }
}
