/*
 * Collects a name and ID card number, posts them for real-name verification, and opens the
 * returned url in CertifyWebFragment. Two validators watch the fields, the ID card one also
 * filtering input, and afterTextChanged enables submit only when both pass. A server error shows
 * its message and hands its code to goToStep. A success with an item opens its url on the back
 * stack, so back returns to this form. Tracker events mark the form being shown and submitted, and
 * a refused permission for request code 33 sends the user back.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.certify.model.FaceAuthResult;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.IdCardInputFilter;
import com.dortefen.certify.util.IdCardWatcher;
import com.dortefen.certify.util.InputValidator;
import com.dortefen.certify.util.MaxLengthWatcher;
import com.dortefen.wmda.autobury.WmdaAgent;

import okhttp3.HttpUrl;

public class RealNameFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

  private EditText idCardEdit;
  private EditText nameEdit;
  private TextView submitButton;
  private TextView promptTitle;

  /**
   * Both are registered as text watchers. idCardCheck must also be an InputFilter, because it is
   * placed in the filter array below.
   */
  private InputValidator idCardCheck;
  private InputValidator nameCheck;

  private HttpRequest request;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.certify_fragment_realname, container, false);
    idCardEdit = (EditText) view.findViewById(R.id.credit_edit);
    nameEdit = (EditText) view.findViewById(R.id.name_edit);
    submitButton = (TextView) view.findViewById(R.id.authorize_button);
    promptTitle = (TextView) view.findViewById(R.id.prompt_title);

    idCardEdit.addTextChangedListener(idCardCheck = new IdCardWatcher());

    // setFilters replaces any filters set earlier, including any from the layout. The two filters
    // are applied in array order, so IdCardInputFilter runs before the validator on each edit.
    idCardEdit.setFilters(new InputFilter[]{new IdCardInputFilter(), idCardCheck});
    idCardEdit.addTextChangedListener(this);

    // Registered before this fragment, so the validator sees each edit before afterTextChanged
    // reads it.
    nameEdit.addTextChangedListener(nameCheck = new MaxLengthWatcher(2));
    nameEdit.addTextChangedListener(this);

    submitButton.setOnClickListener(this);

    // Logged every time the view is created, so coming back from the web page through the back
    // stack logs it again.
    CertifyTracker.getInstance().onEvent("zhima", "show", "fillin");
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title is set once per created view, not on every resume as the license screens do.
    getActivity().setTitle("芝麻实名认证");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    request = null;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {

    // Only the ID card field changes colour: red while invalid, the certify_input colour
    // otherwise.
    if (!idCardCheck.isValid()) {
      idCardEdit.setTextColor(Color.RED);
    } else {
      idCardEdit.setTextColor(getResources().getColor(R.color.certify_input));
    }
    // Example: a valid ID card with a name that fails its check leaves the button disabled.
    submitButton.setEnabled(idCardCheck.isValid() && nameCheck.isValid());
  }

  @Override
  public void onClick(View view) {
    WmdaAgent.onViewClick(view);
    CertifyTracker.getInstance().onEvent("zhima", "button", "fillinsubmit");
    // Both fields are read when the button is clicked; submitButton is the only view using this
    // listener.
    final String name = nameEdit.getText().toString();
    String idCard = idCardEdit.getText().toString();

    request = new HttpRequest.RequestBuilder(getContext())
      .url(HttpUrl.parse("https://authcenter.example/authcenter/zhima/auth"))
      .addParam("name", name)
      .addParam("identityCard", idCard)
      .post()
      .addHandler(new ResponseParser(new TypeReference<ListResponse<FaceAuthResult>>() {
      }))
      .addHandler(new LoadingCallback(getContext()))
      .addHandler(new RequestCallback(getContext()) {

        @Override
        protected void showErrorDialog(int code, String message) {
          showMessage(message);
          // The message is shown first, then the server's code goes to the base class's goToStep.
          goToStep(code);
        }

        @Override
        protected void onSuccess(ListResponse<?> result) {
          // The item is a FaceAuthResult; a response without one opens nothing.
          FaceAuthResult data = (FaceAuthResult) result.getItem(0);
          if (data != null) {
            showResultFragment(data.getUrl());
          }
        }
      })
      .build();
    request.execute(CertifyManager.getInstance().getHttpClient());
  }

  /**
   * Passes the url as "q" and, unlike the license screens, adds the transaction to the back stack
   * under "result", so back pops the web page and shows this form again.
   */
  private void showResultFragment(String url) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    CertifyWebFragment fragment = new CertifyWebFragment();

    Bundle bundle = new Bundle();
    bundle.putString("q", url);
    fragment.setArguments(bundle);

    transaction.replace(R.id.activity_certify, fragment);
    transaction.addToBackStack("result");
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array, which Android delivers when the request is interrupted, is ignored
    // before any index is read.
    if (grantResults.length == 0) {
      return;
    }
    // Only request code 33 is handled. A denial shows a dialog whose button runs the activity's
    // back handling.
    if (requestCode == 33) {
      if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        showDialog("没有获取相机权限", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            WmdaAgent.onDialogClick(dialogInterface, i);
            getActivity().onBackPressed();
          }
        });
      }
    }
  }
}
