/*
 * Form for business-license legal-person authentication, with the legal person's name and ID
 * number and the company name and code, prefilled from JSON in the "q" argument. A validator
 * watches each field, and the submit button is enabled only while all four pass. Submitting with
 * status 300001 starts face authentication directly; otherwise the form is posted to the auth
 * endpoint and the returned AuthParams go to an AuthController. A success from that controller, or
 * a server error meaning face auth already passed, leads to submitLicense. Outcomes are shown by
 * replacing the certify container with a CorporateResultFragment.
 */
package com.dortefen.certify.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.faceauth.FaceAuthListener;
import com.faceauth.FaceAuthManager;
import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.ErrorCode;
import com.dortefen.certify.R;
import com.dortefen.certify.auth.AuthController;
import com.dortefen.certify.model.AuthParams;
import com.dortefen.certify.model.EnterpriseInfo;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.HttpRequest.RequestBuilder;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.IdCardInputFilter;
import com.dortefen.certify.util.IdCardWatcher;
import com.dortefen.certify.util.InputValidator;
import com.dortefen.certify.util.MaxLengthWatcher;
import com.dortefen.certify.util.PermissionUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalInfoFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    private EditText legalIdInput;
    private EditText companyNameInput;
    private EditText legalNameInput;
    private EditText companyCodeInput;

    /**
     * Assigned in onCreateView as they are attached. afterTextChanged reads all four, so
     * loadArguments must run only after they exist.
     */
    private InputValidator idValidator;
    private InputValidator companyNameValidator;
    private InputValidator legalNameValidator;
    private InputValidator companyCodeValidator;

    private View authorizeButton;

    private HttpRequest submitRequest;
    /**
     * Created in onCreate so it outlives the view; its callback is cleared in onDestroyView.
     */
    private AuthController authResultHelper;
    /**
     * Parsed from the "q" argument. While it is null, enterpriseID and type are sent as empty
     * strings and status 300001 cannot be matched.
     */
    private EnterpriseInfo certifyInfo;

    /**
     * Replaces the activity_certify container with a result fragment carrying the code and
     * message, adding it to the back stack under "result". commitAllowingStateLoss lets the commit
     * go through even when it comes from a network callback after the state is saved.
     */
    private void showResult(int code, String msg) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CorporateResultFragment resultFragment = new CorporateResultFragment();
        Bundle args = new Bundle();
        //返回值code
        args.putInt("code", code);
        args.putString("msg", msg);
        resultFragment.setArguments(args);
        transaction.replace(R.id.activity_certify, resultFragment);
        transaction.addToBackStack("result");
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null info leaves the form untouched. A read-only flag of 0 keeps its field editable and
     * any other value disables it; setText fires the watchers, so the button state follows the
     * prefilled text.
     */
    private void fillInfo(EnterpriseInfo info) {
        if (info != null) {
            certifyInfo = info;
            legalNameInput.setText(info.getUserName());
            legalIdInput.setText(info.getUserCardNo());
            legalNameInput.setEnabled(info.isPersonNameReadOnly() == 0);
            legalIdInput.setEnabled(info.isPersonIdNoReadOnly() == 0);
            companyNameInput.setText(info.getCompanyName());
            companyCodeInput.setText(info.getCompanyRegNo());
            companyNameInput.setEnabled(info.isCorpNameReadOnly() == 0);
            companyCodeInput.setEnabled(info.isCorpNumberReadOnly() == 0);
        }
    }

    /**
     * Second step after face authentication: posts the form fields with the enterprise ID and type
     * to the license endpoint. Either outcome opens the result screen.
     */
    private void submitLicense() {
        submitRequest = new RequestBuilder(getContext())
                .url(HttpUrl.parse("https://authcenter.example/authcenter/authface/submitLicense"))
                .addParam("corpName", companyNameInput.getText().toString())
                .addParam("corpNumber", companyCodeInput.getText().toString())
                .addParam("enterpriseID", certifyInfo == null ? "" : certifyInfo.getEnterpriseId())
                .addParam("legalPersonName", legalNameInput.getText().toString())
                .addParam("legalPersonIdNo", legalIdInput.getText().toString())
                .addParam("type", certifyInfo == null ? "" : certifyInfo.getType())
                .addHandler(new LoadingCallback(getContext()))
                .addHandler(new ResponseParser(new TypeReference<ListResponse<Object>>() {}))
                .addHandler(new RequestCallback(getContext()) {
                    @Override
                    protected void showErrorDialog(int code, String msg) {
                        showResult(code, msg);
                    }

                    @Override
                    protected void onSuccess(ListResponse<?> result) {
                        // The response status becomes the result code; CorporateResultFragment
                        // fetches the auth result only when it is 0.
                        showResult(result.getStatus(), "");
                    }
                }).post().build();
        submitRequest.execute(CertifyManager.getInstance().getExecutor());
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // Malformed JSON is only logged, and the form stays blank with certifyInfo null.
            String json = getArguments().getString("q");
            try {
                EnterpriseInfo info = new EnterpriseInfo(new JSONObject(json));
                fillInfo(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An invalid ID or company code turns its text red and a valid one restores the input
        // colour; the two name fields affect only the button.
        if (!idValidator.isValid()) {
            legalIdInput.setTextColor(0xffff0000);
        } else {
            legalIdInput.setTextColor(getResources().getColor(R.color.certify_input));
        }

        if (!companyCodeValidator.isValid()) {
            companyCodeInput.setTextColor(0xffff0000);
        } else {
            companyCodeInput.setTextColor(getResources().getColor(R.color.certify_input));
        }

        // Runs after a change to any of the four fields, because this fragment is registered on
        // each of them.
        authorizeButton.setEnabled(idValidator.isValid() && companyNameValidator.isValid() && legalNameValidator.isValid() && companyCodeValidator.isValid());
    }


    @Override
    public void onClick(final View view) {
        WmdaAgent.onViewClick(view);   //自动埋点插桩方法，勿动
        //点击事件触发回调
        CertifyTracker.getInstance().onEvent("corporation", "button", "fillinsubmit");
        // Status 300001 goes straight to face authentication and sends no request.
        if (certifyInfo != null && certifyInfo.getStatus() == 300001) {
            FaceAuthManager.getInstance().startAuth(false, true, 1);
        } else {
            // Posts the form to the auth endpoint. The returned AuthParams go to authResultHelper,
            // and the listener set in onCreate reacts to its outcome.
            submitRequest = new RequestBuilder(getContext())
                .url(HttpUrl.parse("https://authcenter.example/authcenter/authface/auth"))
                .addParam("legalPersonName", legalNameInput.getText().toString())
                .addParam("legalPersonIdNo", legalIdInput.getText().toString())
                .addParam("corpName", companyNameInput.getText().toString())
                .addParam("corpNumber", companyCodeInput.getText().toString())
                .addParam("enterpriseID", certifyInfo == null ? "" : certifyInfo.getEnterpriseId())
                .addParam("type", certifyInfo == null ? "" : certifyInfo.getType())
                .addHandler(new LoadingCallback(getContext()))
                .addHandler(new ResponseParser(new TypeReference<ListResponse<AuthParams>>() {}))
                .addHandler(new RequestCallback(getContext()) {
                    @Override
                    protected void showErrorDialog(int code, String msg) {
                        // The authface_passed code means the face step is not needed, so it goes
                        // straight to license submission. Other errors show the usual dialog and
                        // then call goToStep with the code.
                        if (code == ErrorCode.authface_passed.getCode()) {
                            submitLicense();
                        } else {
                            super.showErrorDialog(code, msg);
                            goToStep(code);
                        }
                    }

                    @Override
                    protected void onSuccess(ListResponse<?> result) {
                        AuthParams authParams = (AuthParams) result.getItem(0);
                        // With no first item nothing follows, and the user stays on the form.
                        if (authParams != null) {
                            authResultHelper.setAuthParams(authParams);
                        }

                    }
                }).post().build();
            submitRequest.execute(CertifyManager.getInstance().getExecutor());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the camera at creation; the request code 0x21 is matched in
        // onRequestPermissionsResult.
        PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x21);
        authResultHelper = new AuthController(this);
        authResultHelper.setListener(new AuthController.AuthListener() {
            @Override
            public void onResult(int code, AuthParams result) {
                // SUCCESS submits the license, CANCEL keeps the user on the form silently, and any
                // other code opens the result screen with that code and an empty message.
                if (ErrorCode.SUCCESS.getCode() == code) {
                    submitLicense();
                } else if (code != ErrorCode.CANCEL.getCode()){
                    showResult(code,"");
                }
            }
        });
        CertifyTracker.getInstance().onEvent("corporation", "show", "fillin");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载控件
        View view = inflater.inflate(R.layout.certify_fragment_legal, container, false);

        legalIdInput = (EditText) view.findViewById(R.id.edt_legal_id);
        companyNameInput = (EditText) view.findViewById(R.id.edt_company);
        legalNameInput = (EditText) view.findViewById(R.id.edt_legal);
        companyCodeInput = (EditText) view.findViewById(R.id.edt_company_code);

        // The ID watcher is also installed as an input filter next to IdCardInputFilter, and
        // setFilters replaces any filters already there. Watchers run in the order they are added,
        // so each validator updates before this fragment's afterTextChanged reads it.
        legalIdInput.addTextChangedListener(idValidator = new IdCardWatcher());
        legalIdInput.setFilters(new InputFilter[] {new IdCardInputFilter(), idValidator});
        legalIdInput.addTextChangedListener(this);
        companyNameInput.addTextChangedListener(companyNameValidator = new MaxLengthWatcher(2));
        companyNameInput.addTextChangedListener(this);
        legalNameInput.addTextChangedListener(legalNameValidator = new MaxLengthWatcher(2));
        legalNameInput.addTextChangedListener(this);
        companyCodeInput.addTextChangedListener(companyCodeValidator = new MaxLengthWatcher(13));
        companyCodeInput.addTextChangedListener(this);

        authorizeButton = view.findViewById(R.id.authorize_button);
        authorizeButton.setOnClickListener(this);

        // Start every field in the normal input colour; afterTextChanged turns ID and code red
        // later when they are invalid.
        legalIdInput.setTextColor(getResources().getColor(R.color.certify_input));
        companyNameInput.setTextColor(getResources().getColor(R.color.certify_input));
        legalNameInput.setTextColor(getResources().getColor(R.color.certify_input));
        companyCodeInput.setTextColor(getResources().getColor(R.color.certify_input));

        // Runs last so the prefilled text passes through the validators and listeners attached
        // above.
        loadArguments();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this screen from FaceAuthManager; the cast selects the listener overload for
        // null.
        FaceAuthManager.getInstance().setListener((FaceAuthListener) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the request reference and clears the controller's callback, since the views it
        // would update are gone.
        submitRequest = null;
        authResultHelper.clearCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from an interrupted request, is ignored.
        if (grantResults.length == 0) return;
        if (requestCode == 0x21) {
            // Denial shows a dialog whose button leaves the screen through the activity's back
            // handling.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showDialog("没有获取相机权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);   //自动埋点插桩方法，勿动
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after returning from face authentication or
        // the result screen.
        getActivity().setTitle("营业执照法人认证");
    }
}
