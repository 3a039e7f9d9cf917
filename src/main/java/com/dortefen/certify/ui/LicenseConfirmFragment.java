/*
 * Lets the user photograph or pick a business-license image, uploads it, and on success replaces
 * this screen with the license form. onCreateView reads the enterprise id and wires the buttons.
 * The ok button opens a camera/album sheet through PhotoPicker, whose results come back through
 * onActivityResult and onRequestPermissionsResult. A resulting path goes to uploadImage. The url
 * of the first parsed EnterpriseAuthResult, the enterprise id and the local path then become
 * LicenseFragment's arguments.
 */
package com.dortefen.certify.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortefen.certify.R;
import com.dortefen.certify.model.EnterpriseAuthResult;
import com.dortefen.certify.model.ListResponse;
import com.dortefen.certify.CertifyManager;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.PhotoPicker;
import com.dortefen.certify.widget.ActionSheet;
import com.dortefen.certify.widget.ImagePreviewFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.FileNotFoundException;

import okhttp3.HttpUrl;

public class LicenseConfirmFragment extends BaseFragment implements View.OnClickListener {

  private PhotoPicker imagePicker;

  private ImageView imageView;

  /**
   * Read from the "enterpriseID" argument and passed on unchanged to LicenseFragment; stays null
   * when the fragment was created without arguments.
   */
  private String enterpriseId;

  /**
   * Holds the request built by uploadImage while the view exists; each new upload replaces it and
   * onDestroyView drops it.
   */
  private HttpRequest request;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getArguments() != null) {
      enterpriseId = getArguments().getString("enterpriseID");
    }
    imagePicker = new PhotoPicker(this);
    View view = inflater.inflate(R.layout.certify_lisence_confirm, container, false);
    view.findViewById(R.id.btn_ok).setOnClickListener(this);
    imageView = (ImageView) view.findViewById(R.id.image);
    view.findViewById(R.id.btn_large).setOnClickListener(this);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle("营业执照认证");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The picker only learns the user's answer to its permission prompt through this forwarding
    // call.
    imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    request = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // getImagePath turns the activity result into a file path; a null path skips the upload.
    String path = imagePicker.getImagePath(requestCode, resultCode, data);
    if (path != null) {
      try {
        uploadImage(path);
      } catch (FileNotFoundException e) {
        // uploadImage throws before request.execute is reached, so nothing was sent; the user is
        // only asked to retry.
        Toast.makeText(getContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onClick(final View view) {
    WmdaAgent.onViewClick(view);

    if (view.getId() == R.id.btn_ok) {
      ActionSheet.Builder builder = new ActionSheet.Builder(getContext());
      builder.setItems(new String[]{"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          WmdaAgent.onDialogClick(dialog, which);
          // Index 0 takes a photo and 1 opens the album; index 2, the cancel entry, does nothing
          // here.
          if (which == 0) {
            imagePicker.takePhoto();
          } else if (which == 1) {
            imagePicker.pickFromAlbum();
          }
        }
      }).show();
    } else {
      ImagePreviewFragment fragment = new ImagePreviewFragment();
      fragment.show(this, "drawable:///" + R.drawable.certify_lisence_tip, imageView);
    }
  }

  /**
   * Replaces this fragment in the activity_certify container with no back-stack entry, so the
   * fragment manager does not return here on back. commitAllowingStateLoss lets the swap run even
   * after the activity state was saved, which can happen because this runs from an upload
   * callback.
   */
  private void goToLicenseFragment(String url, String enterpriseId, String bitmap) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    LicenseFragment fragment = new LicenseFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    args.putString("bitmap", bitmap);
    args.putString("enterpriseID", enterpriseId);
    fragment.setArguments(args);
    transaction.replace(R.id.activity_certify, fragment);
    transaction.commitAllowingStateLoss();
  }

  private void uploadImage(final String path) throws FileNotFoundException {
    // Posts the file at path as a PNG "image" part, plus the oid extra from the host activity's
    // intent. Handlers are added in this order: parse into ListResponse<EnterpriseAuthResult>,
    // show loading, then the callback. The local path, not a server copy, is what LicenseFragment
    // later decodes for its thumbnail.
    request = new HttpRequest.RequestBuilder(getActivity())
      .url(HttpUrl.parse("https://authcenter.example/authcenter/license/upload"))
      .addParam("oid", getActivity().getIntent().getStringExtra("oid"))
      .addFile("image", "image/png", path)
      .post()
      .addHandler(new ResponseParser(new TypeReference<ListResponse<EnterpriseAuthResult>>() {
      }))
      .addHandler(new LoadingCallback(getActivity()))
      .addHandler(new RequestCallback(getActivity()) {
        @Override
        protected void onSuccess(ListResponse<?> result) {
          EnterpriseAuthResult res = (EnterpriseAuthResult) result.getItem(0);
          // Only item 0 is read; if it is null the callback does nothing and the user stays on
          // this screen.
          if (res != null) {
            goToLicenseFragment(res.getUrl(), enterpriseId, path);
          }
        }
      })
      .build();
    request.execute(CertifyManager.getInstance().getHttpClient());
  }
}
