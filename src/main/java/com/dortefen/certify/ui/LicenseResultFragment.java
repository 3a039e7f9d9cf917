/*
 * Final screen of the license flow: inflates the result layout and calls the base class's
 * goToStep(0) on every resume. When asked to handle back, it finishes the whole activity and
 * returns true.
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.certify.R;

public class LicenseResultFragment extends BaseFragment {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.certify_license_result, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle("营业执照认证");
    goToStep(0);
  }

  @Override
  public boolean handleBackPressed() {
    getActivity().finish();
    return true;
  }
}
