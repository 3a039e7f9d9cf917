/*
 * Starts a video appeal once the user confirms. The button posts appeal details taken from the
 * fragment arguments together with the current time. On success it launches MediaRecorderActivity
 * with the returned word and oid. An error whose code equals ErrorCode.feedbak_ing swaps in
 * VideoResultFragment, and every other error falls back to the base dialog.
 */
package com.dortefen.certify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.ErrorCode;
import com.dortefen.certify.MediaRecorderActivity;
import com.dortefen.certify.R;
import com.dortefen.certify.model.ListResponse;
import com.dortefen.certify.model.OidResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.wmda.autobury.WmdaAgent;

import okhttp3.HttpUrl;

public class VideoConfirmFragment extends BaseFragment implements View.OnClickListener {

  private TextView confirmButton;

  /**
   * Holds the last check request until the view is destroyed; each tap replaces it.
   */
  private HttpRequest request;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.certify_video_confirm, container, false);
    confirmButton = (TextView) view.findViewById(R.id.btn_ok);
    confirmButton.setOnClickListener(this);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle("视频申诉");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    request = null;
  }

  @Override
  public void onClick(View view) {
    WmdaAgent.onViewClick(view);
    // Every tap logs and then sends a new request. It carries the click time in milliseconds as a
    // decimal string, plus five argument values; getArguments() must be set, and a missing key
    // yields null.
    CertifyTracker.getInstance().onEvent("movie", "button", "know");
    // 提交进行申诉
    request = new HttpRequest.RequestBuilder(getContext())
      .url(HttpUrl.parse("https://authcenter.example/authcenter/feedback/check"))
      .addParam("time", String.valueOf(System.currentTimeMillis()))
      .addParam("name", getArguments().getString("name"))
      .addParam("identityCard", getArguments().getString("identityCard"))
      .addParam("authtype", getArguments().getString("authtype"))
      .addParam("feedopt", getArguments().getString("feedopt"))
      .addParam("tuid", getArguments().getString("tuid"))
      .post()
      .addHandler(new ResponseParser(new TypeReference<ListResponse<OidResponse>>() {
      }))
      .addHandler(new RequestCallback(getContext()) {
        @Override
        protected void showErrorDialog(int code, String message) {

          // Only the code matching ErrorCode.feedbak_ing is intercepted: it replaces this screen
          // under the tag "vresult" and shows no dialog.
          if (code == ErrorCode.feedbak_ing.getCode()) {
            // 进入申诉中状态
            replaceFragment(new VideoResultFragment(), "vresult");
          } else {
            super.showErrorDialog(code, message);
          }
        }

        @Override
        protected void onSuccess(ListResponse<?> result) {
          // The item's word goes to the recorder as "q", along with the oid; a response without
          // an item opens nothing.
          OidResponse res = (OidResponse) result.getItem(0);
          if (res == null) {
            return;
          }
          Intent intent = new Intent(VideoConfirmFragment.this.getContext(), MediaRecorderActivity.class);
          intent.putExtra("q", res.getWord());
          intent.putExtra("oid", res.getOid());
          VideoConfirmFragment.this.getContext().startActivity(intent);
        }
      })
      .build();
    // Runs on the shared client from CertifyManager. The handlers were added parser first, then
    // the callback, with no loading handler.
    request.execute(CertifyManager.getInstance().getHttpClient());
  }
}
