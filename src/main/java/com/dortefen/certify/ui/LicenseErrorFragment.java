/*
 * Shows why a license check failed and leads back to LicenseConfirmFragment. The "q" argument is
 * parsed as JSON into an EnterpriseAuthResult. Its reason fills the prompt and reveals the
 * feedback button, which reopens the confirm screen with the result's enterprise id. If parsing
 * fails or the state is 2, onViewCreated skips this screen at once.
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.certify.R;
import com.dortefen.certify.model.EnterpriseAuthResult;
import com.dortefen.wmda.autobury.WmdaAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseErrorFragment extends BaseFragment implements View.OnClickListener {

  private TextView resultPrompt;
  private TextView feedbackButton;
  private EnterpriseAuthResult certifyResult;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    String q = getArguments().getString("q");
    View view = inflater.inflate(R.layout.certify_lisence_error, container, false);
    resultPrompt = (TextView) view.findViewById(R.id.result_prompt);
    feedbackButton = (TextView) view.findViewById(R.id.btn_feedback);
    feedbackButton.setOnClickListener(this);

    try {
      // On malformed JSON the exception is swallowed: certifyResult stays null, the reason is
      // never shown, and onViewCreated then redirects.
      certifyResult = new EnterpriseAuthResult(new JSONObject(q));
      showReason(certifyResult.getReason());
    } catch (JSONException ignored) {

    }

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A null result and state 2 both redirect with an empty string, not null, as the enterprise
    // id.
    if (certifyResult == null || certifyResult.getState() == 2) {
      goToConfirm("");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle("营业执照认证");
  }

  private void showReason(String reason) {
    resultPrompt.setText(reason);
    feedbackButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    WmdaAgent.onViewClick(view);
    goToConfirm(certifyResult.getEnterpriseId());
  }

  /**
   * Replaces this fragment with no back-stack entry, so the confirm screen takes its place.
   */
  private void goToConfirm(String enterpriseID) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    LicenseConfirmFragment fragment = new LicenseConfirmFragment();
    Bundle bundle = new Bundle();
    bundle.putString("enterpriseID", enterpriseID);
    fragment.setArguments(bundle);

    transaction.replace(R.id.activity_certify, fragment);
    transaction.commitAllowingStateLoss();
  }
}
