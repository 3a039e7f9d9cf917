/*
 * Collects a name and an ID card number, checks them with two validators that gate the submit
 * button, and posts them to the auth endpoint. A successful reply hands the returned AuthParams to
 * AuthController. That controller's listener, set up in onCreate, later reports a result code that
 * moves the flow to a step and swaps in FaceAuthResultFragment with the params and the typed
 * values. One special status in an HTTP 200 reply opens a confirm dialog instead. Camera
 * permission is requested on creation with request code 33, and prefilled identity data from the
 * "q" argument locks both fields.
 */
package com.dortefen.certify.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.certify.CertifyItem;
import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.ErrorCode;
import com.dortefen.certify.R;
import com.dortefen.certify.auth.AuthController;
import com.dortefen.certify.model.AuthParams;
import com.dortefen.certify.model.IdentityInfo;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.IdCardInputFilter;
import com.dortefen.certify.util.IdCardWatcher;
import com.dortefen.certify.util.InputValidator;
import com.dortefen.certify.util.MaxLengthWatcher;
import com.dortefen.certify.util.PermissionUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.net.HttpURLConnection;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名信息输入界面
 */
public class IdentityInputFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private EditText nameEdit;
    private EditText idEdit;
    private TextView promptView;
    private TextView submitButton;

    /**
     * Also installed as an InputFilter on the id field in onCreateView, so it both filters and
     * validates.
     */
    private InputValidator idCardWatcher;
    private InputValidator nameWatcher;
    /**
     * Holds the last submit request and is cleared in onDestroyView.
     */
    private HttpRequest authRequest;
    private AuthController faceManager;
    /**
     * Set only when both prefilled values are present, in which case the fields are disabled.
     */
    private boolean hasPrefilledInfo = false;

    /**
     * Name and id are read from the fields at the moment of the call. "json" is added only when
     * params is non-null; FaceAuthResultFragment shows failure without it.
     */
    private void showResult(int code, AuthParams params) {
        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();

        // Replaces the activity_certify container and adds the swap to the back stack under
        // "result", so a back press on the result screen can return here.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        FaceAuthResultFragment fragment = new FaceAuthResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        if (params != null) {
            bundle.putString("json", params.toString());
        }
        bundle.putString("name", name);
        bundle.putString("identityCard", id);
        fragment.setArguments(bundle);
        transaction.replace(R.id.activity_certify, fragment);
        transaction.addToBackStack("result");
        // Unlike commit, this does not throw when the activity state has already been saved, which
        // can happen because this runs from the auth controller's callback.
        transaction.commitAllowingStateLoss();
    }

    private void fillPrefilledInfo(IdentityInfo identityInfo) {
        // Both the name and the id card must be non-empty; otherwise the fields stay editable and
        // the prompt is unchanged.
        if (identityInfo != null
                && !TextUtils.isEmpty(identityInfo.getName())
                && !TextUtils.isEmpty(identityInfo.getIdentityCard())) {
            hasPrefilledInfo = true;
            promptView.setText(R.string.certify_tip_id_has);
            // setText fires the fields' text watchers, so the validators and the submit button
            // update from the prefilled values.
            idEdit.setText(identityInfo.getIdentityCard());
            idEdit.setEnabled(false);
            nameEdit.setText(identityInfo.getName());
            nameEdit.setEnabled(false);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Runs from onViewCreated because fillPrefilledInfo writes into the views found in
            // onCreateView.
            String json = getArguments().getString("q");
            try {
                JSONObject object = new JSONObject(json);
                IdentityInfo identityInfo = new IdentityInfo(object);
                fillPrefilledInfo(identityInfo);
            } catch (JSONException e) {
                // the fields stay editable without prefilled data
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit in either field, because this fragment is added as a watcher to both.
        // Each field adds its validator first, and TextView calls watchers in the order they were
        // added, so isValid already reflects the new text. Red marks an invalid ID; the name
        // field's colour is not changed here.
        if (idCardWatcher.isValid()) {
            idEdit.setTextColor(getResources().getColor(R.color.certify_input));
        } else {
            idEdit.setTextColor(Color.RED);
        }
        // Submit is enabled only while both validators pass.
        submitButton.setEnabled(idCardWatcher.isValid() && nameWatcher.isValid());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so every click is a submission.
        WmdaAgent.onViewClick(v);
        CertifyTracker.getInstance().onEvent("bodyface", "button", "fillinsubmit");
        // Captured as final so the confirm dialog in the callback below uses the values that were
        // submitted.
        final String name = nameEdit.getText().toString();
        final String idcard = idEdit.getText().toString();
        // Posts name and identityCard. The callbacks are added in this order: the parser into
        // ListResponse<AuthParams>, the loading indicator, then the result handler.
        authRequest = new HttpRequest.RequestBuilder(getContext()).httpUrl(HttpUrl.parse("https://authcenter.example/authcenter/faceauth/auth"))
                .addParam("name", name).addParam("identityCard", idcard).post()
                .addCallback(new ResponseParser(new TypeReference<ListResponse<AuthParams>>() {
                }))
                .addCallback(new LoadingCallback(getContext())).addCallback(new RequestCallback(getContext()) {
                    @Override
                    protected void showErrorDialog(int code, String msg) {
                        showMessage(msg);
                        // The server's status code is used as the step to move to.
                        goToStep(code);
                    }

                    @Override
                    protected void onSuccess(ListResponse<?> data) {
                        AuthParams params = (AuthParams) data.getItem(0);
                        // A null item leaves the controller untouched, so no result screen follows
                        // from this reply.
                        if (params != null) {
                            faceManager.setAuthParams(params);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpRequest.ResponseError error) {
                        // Checked before the default handling. An HTTP 200 whose status equals the
                        // idcard_more_error code opens a confirm dialog with the tuid of item 0
                        // and returns, skipping super.onResponse. Every other reply goes to super.
                        if (error.code == HttpURLConnection.HTTP_OK) {
                            // The body is cast to the ListResponse<AuthParams> type given to the
                            // parser above.
                            ListResponse<AuthParams> response = (ListResponse<AuthParams>) error.body;
                            if (response.getStatus() == ErrorCode.idcard_more_error.getCode()) {
                                AuthParams params = response.getItem(0);
                                showConfirmDialog(response.getMsg(), name, idcard, params.getTuid(), CertifyItem.ZHIMA.getId(), "0");
                                return;
                            }
                        }
                        super.onResponse(request, error);
                    }
                }).build();
        authRequest.execute(CertifyManager.getInstance().getClient());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 33 ties the answer to the check in onRequestPermissionsResult.
        PermissionUtil.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 33);
        faceManager = new AuthController(this);
        faceManager.setListener(new AuthController.AuthListener() {
            @Override
            public void onResult(int code, AuthParams result) {
                // CANCEL results are ignored and leave the input screen as it is. Example: the
                // SUCCESS code moves to step 0, and any other code moves to the step equal to that
                // code; both then show the result fragment.
                if (code != ErrorCode.CANCEL.getCode()) {
                    // The raw code, not the step, goes into the result bundle.
                    int step = code == ErrorCode.SUCCESS.getCode() ? 0 : code;
                    goToStep(step);
                    showResult(code, result);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_fragment_body, container, false);
        idEdit = (EditText) view.findViewById(R.id.credit_edit);
        nameEdit = (EditText) view.findViewById(R.id.name_edit);
        submitButton = (TextView) view.findViewById(R.id.authorize_button);
        promptView = (TextView) view.findViewById(R.id.prompt_title);

        idEdit.addTextChangedListener(idCardWatcher = new IdCardWatcher());
        // The id card filter runs before the validator in the filter chain.
        idEdit.setFilters(new InputFilter[]{new IdCardInputFilter(), idCardWatcher});
        idEdit.addTextChangedListener(this);
        nameEdit.setTextColor(getResources().getColor(R.color.certify_input));
        nameEdit.addTextChangedListener(nameWatcher = new MaxLengthWatcher(2));
        nameEdit.addTextChangedListener(this);

        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the listener set in onCreate and is undone when the fragment itself is
        // destroyed, not just its view.
        faceManager.clearCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        authRequest = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 33) {
            // Only a denial of the first requested permission shows the dialog. An empty result
            // array, as when the request is interrupted, shows nothing. The dialog's button backs
            // out of this screen.
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showDialog("没有获取相机权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        getActivity().onBackPressed();
                    }
                });
            }
        } else {
            // Any other request code is passed on to the auth controller.
            faceManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        getActivity().setTitle("人脸认证");
        // Logged on each view creation, including when this screen comes back from the back stack
        // and rebuilds its view.
        CertifyTracker.getInstance().onEvent("bodyface", "show", "fillin");
    }
}
