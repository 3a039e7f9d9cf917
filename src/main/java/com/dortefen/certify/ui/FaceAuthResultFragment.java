/*
 * Shows the outcome of a face authentication. It asks the server for the auth state with the
 * parameters passed in the "json" argument, then sets the icon, prompt and button text for success
 * or failure. The retry button's tag marks the failed state: showFailure sets it, and
 * handleBackPressed and onClick read it to decide whether back closes the activity and which
 * tracking event to log. The feedback button is shown only for a failure the server flags with
 * doubt 1, and it opens the video fragment instead.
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
import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.ErrorCode;
import com.dortefen.certify.R;
import com.dortefen.certify.model.AuthParams;
import com.dortefen.certify.model.AuthStatus;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAuthResultFragment extends BaseFragment implements View.OnClickListener {

    private ImageView resultIcon;
    private TextView promptView;
    private TextView retryButton;
    private HttpRequest authRequest;

    /**
     * Parsed from the "json" argument in onCreateView. It is null when that argument is absent or
     * cannot be parsed, and then no request is made.
     */
    private AuthParams authInfo;
    private TextView feedbackButton;
    /**
     * Holds item 0 of the last successful state response, which may be null.
     */
    private AuthStatus authState;

    private void showFailure(boolean feedbackAvailable) {
        // Reached when there are no params, when the request fails, and when the returned state is
        // not a pass.
        goToStep(ErrorCode.faceauth_error.getCode());
        promptView.setText(R.string.certify_failed);
        resultIcon.setImageResource(R.drawable.certify_lisence_error);
        retryButton.setText(R.string.certify_retry);
        // A non-null tag marks the failed state. The success branch never sets it, so the tag
        // stays null after a pass.
        retryButton.setTag(11);
        feedbackButton.setVisibility(feedbackAvailable ? View.VISIBLE : View.GONE);
    }

    private void queryAuthState() {
        // The query parameters all come from authInfo. ResponseParser turns the body into
        // ListResponse<AuthStatus> before RequestCallback dispatches to the overrides below.
        authRequest = new HttpRequest.RequestBuilder(getContext())
                .httpUrl(HttpUrl.parse("https://authcenter.example/authcenter/faceauth/getAuthState"))
                .addParam("bizNO", authInfo.getBizNo()).addParam("apiNonce", authInfo.getApiNonce())
                .addParam("apiAppId", authInfo.getApiAppId())
                .addParam("apiSign", authInfo.getApiSign())
                .addParam("agreementNo", authInfo.getAgreementNo())
                .addCallback(new ResponseParser(new TypeReference<ListResponse<AuthStatus>>() {}))
                .addCallback(new RequestCallback(getContext()) {
                    @Override
                    protected void showErrorDialog(int code, String msg) {
                        // Any request or server error shows failure without the feedback button.
                        showFailure(false);
                    }

                    @Override
                    protected void onSuccess(ListResponse<?> data) {
                        // The result of getItem(0) is cast to AuthStatus and may be null, which
                        // the check below handles.
                        authState = (AuthStatus) data.getItem(0);
                        // A missing item or any status other than 1 is failure. Feedback is
                        // offered only when doubt is 1. Only a pass sets the ZHIMA status to 1.
                        if (authState == null || authState.getStatus() != 1) {
                            showFailure(authState != null && authState.getDoubt() == 1);
                        } else {
                            CertifyItem.ZHIMA.setStatus(1);
                            promptView.setText(R.string.certify_success);
                            resultIcon.setImageResource(R.drawable.certify_zhima_success);
                            retryButton.setText(R.string.certify_success);
                        }
                    }
                }).build();
        // authRequest stays referenced until onDestroyView clears it.
        authRequest.execute(CertifyManager.getInstance().getClient());
    }

    @Override
    public boolean handleBackPressed() {
        // With no tag, meaning success or still waiting, back finishes the whole activity. After a
        // failure this returns false and leaves the back press to the caller.
        if (retryButton.getTag() == null) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v == feedbackButton) {
            CertifyTracker.getInstance().onEvent("bodyface", "button", "otherauth");
            // The name and identityCard arguments are the ones IdentityInputFragment put in the
            // bundle. The empty string and "1" are passed on unchanged.
            showVideoFragment(getArguments().getString("name"),
                    getArguments().getString("identityCard"), "", CertifyItem.ZHIMA.getId(), "1");
        } else {
            // Both branches end in onBackPressed; the tag only chooses whether "authagain" or
            // "back" is logged.
            if (retryButton.getTag() != null) {
                CertifyTracker.getInstance().onEvent("bodyface", "button", "authagain");
            } else {
                CertifyTracker.getInstance().onEvent("bodyface", "button", "back");
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_zhima_result, container, false);
        resultIcon = (ImageView) view.findViewById(R.id.result_icon);
        promptView = (TextView) view.findViewById(R.id.result_prompt);
        retryButton = (TextView) view.findViewById(R.id.result_button);
        feedbackButton = (TextView) view.findViewById(R.id.btn_feedback);
        retryButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);

        String json = getArguments().getString("json");
        try {
            if (json != null) {
                authInfo = new AuthParams(new JSONObject(json));
            }
        } catch (JSONException e) {
            // authInfo stays null and the failure state is shown
        }
        // Without parsed params, failure is shown at once with no feedback button and no request.
        if (authInfo != null) {
            queryAuthState();
        } else {
            showFailure(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the reference is dropped here; a query started earlier is not cancelled in this
        // code.
        authRequest = null;
    }
}
