/*
 * Collects a company name, legal person, company code and establishment date next to the uploaded
 * license thumbnail, then submits them. The arguments supply the enterprise id, the server url
 * from the earlier upload and the local image path. Three validators and this fragment watch the
 * fields, and afterTextChanged enables submit only when every check passes and the date text is
 * non-empty. Tapping the thumbnail either previews the current image or, once it has been cleared,
 * re-runs the photo sheet and upload, which replaces callbackUrl. Submitting posts the fields with
 * callbackUrl.
 */
package com.dortefen.certify.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.R;
import com.dortefen.certify.model.EnterpriseAuthResult;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.thrid.pickerview.TimePickerView;
import com.dortefen.certify.util.InputValidator;
import com.dortefen.certify.util.MaxLengthWatcher;
import com.dortefen.certify.util.PhotoPicker;
import com.dortefen.certify.widget.ActionSheet;
import com.dortefen.certify.widget.ImagePreviewFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.HttpUrl;

public class LicenseFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

  private PhotoPicker imagePicker;

  private TextView establishTimeText;
  private EditText companyNameEdit;
  private EditText legalNameEdit;
  private EditText companyCodeEdit;
  /**
   * Its tag holds the local path of the current license image. It is set from the "bitmap"
   * argument, updated after a successful re-upload, and cleared after a RESULT_OK for request code
   * 789. onClick reads it to choose between the preview and the photo sheet.
   */
  private ImageView thumbView;
  private View authorizeButton;

  /**
   * Built on the first date tap and reused afterwards, so its range is fixed at that first moment.
   */
  private TimePickerView timePicker;
  private InputValidator companyNameCheck;
  private InputValidator legalNameCheck;
  private InputValidator companyCodeCheck;

  /**
   * Starts as the "url" argument and is replaced by each successful re-upload, so submit sends the
   * url of the latest successful upload.
   */
  private String callbackUrl;
  private String enterpriseId;

  private HttpRequest request;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    imagePicker = new PhotoPicker(this);

    // getArguments() must be non-null here; LicenseConfirmFragment supplies enterpriseID, url and
    // bitmap.
    enterpriseId = getArguments().getString("enterpriseID");
    callbackUrl = getArguments().getString("url");
    View view = inflater.inflate(R.layout.certify_fragment_lisence, container, false);
    thumbView = (ImageView) view.findViewById(R.id.img_thumb);
    establishTimeText = (TextView) view.findViewById(R.id.edt_time);
    companyNameEdit = (EditText) view.findViewById(R.id.edt_company);
    legalNameEdit = (EditText) view.findViewById(R.id.edt_legal);
    companyCodeEdit = (EditText) view.findViewById(R.id.edt_company_code);

    thumbView.setOnClickListener(this);
    establishTimeText.setOnClickListener(this);
    // Watching the date text means that picking a date, or the 长期 option, re-runs afterTextChanged
    // and can enable the button.
    establishTimeText.addTextChangedListener(this);

    // Each validator is registered before this fragment, so it is notified of an edit before
    // afterTextChanged reads its isValid().
    companyNameEdit.addTextChangedListener(companyNameCheck = new MaxLengthWatcher(2));
    companyNameEdit.addTextChangedListener(this);

    legalNameEdit.addTextChangedListener(legalNameCheck = new MaxLengthWatcher(2));
    legalNameEdit.addTextChangedListener(this);

    companyCodeEdit.addTextChangedListener(companyCodeCheck = new MaxLengthWatcher(13));
    companyCodeEdit.addTextChangedListener(this);

    authorizeButton = view.findViewById(R.id.authorize_button);
    authorizeButton.setOnClickListener(this);

    // 显示上一步上传的执照图片
    String bitmap = getArguments().getString("bitmap");
    thumbView.setImageBitmap(PhotoPicker.decodeThumbnail(bitmap, 70, 70));
    thumbView.setTag(bitmap);
    return view;
  }

  private void showTimePicker() {
    if (timePicker == null) {
      Calendar startTime = Calendar.getInstance();
      Calendar endTime = Calendar.getInstance();
      // Selectable dates run from the moment the picker is built up to 31 December 2099, with that
      // moment preselected.
      endTime.set(2099, Calendar.DECEMBER, 31);
      timePicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
          // The chosen date is written in the yyyy年MM月dd日 pattern, and this text is later posted
          // unchanged as corpTime.
          establishTimeText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
        }
      }).setType(new boolean[]{true, true, true, false, false, false})
        .addOnCancelClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // The cancel button is labelled 长期 and writes that word instead of a date; this also
            // satisfies the non-empty date check.
            establishTimeText.setText("长期");
          }
        }).setCancelText("长期").setTitleBgColor(Color.WHITE).setSubmitText("确认").setTitleText("")
        .setSubmitColor(Color.RED).setCancelColor(Color.RED).setDate(startTime)
        .setRangDate(startTime, endTime).setOutSideCancelable(false).build();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle("营业执照认证");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    request = null;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence s, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {

    // Only the company code field is recoloured: red while its check fails, #333333 otherwise.
    if (!companyCodeCheck.isValid()) {
      companyCodeEdit.setTextColor(Color.RED);
    } else {
      companyCodeEdit.setTextColor(Color.parseColor("#333333"));
    }
    // Example: with all three checks valid but no date yet, the date text is empty and the button
    // stays disabled until a date or 长期 is chosen.
    authorizeButton.setEnabled(!TextUtils.isEmpty(establishTimeText.getText()) && companyNameCheck.isValid() && legalNameCheck.isValid() && companyCodeCheck.isValid());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A RESULT_OK for request code 789 clears the tag and shows the add image, so the next
    // thumbnail tap opens the photo sheet. All other codes go through PhotoPicker.
    if (requestCode == 789) {
      if (resultCode == Activity.RESULT_OK) {
        thumbView.setTag(null);
        thumbView.setImageResource(R.drawable.certify_license_add);
      }
    } else {
      String path = imagePicker.getImagePath(requestCode, resultCode, data);
      if (path != null) {
        try {
          uploadLicenseImage(path);
        } catch (FileNotFoundException e) {
          Toast.makeText(getContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @Override
  public void onClick(final View view) {
    WmdaAgent.onViewClick(view);

    if (view.getId() == R.id.img_thumb) {
      // A null tag offers camera (0) or album (1), and index 2 does nothing. Otherwise the path in
      // the tag is previewed.
      if (thumbView.getTag() == null) {
        ActionSheet.Builder builder = new ActionSheet.Builder(getContext());
        builder.setItems(new String[]{"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            WmdaAgent.onDialogClick(dialog, which);
            if (which == 0) {
              imagePicker.takePhoto();
            } else if (which == 1) {
              imagePicker.pickFromAlbum();
            }
          }
        }).show();
      } else {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.show(this, thumbView.getTag().toString(), view);
      }
    } else if (view.getId() == R.id.edt_time) {
      // showTimePicker only creates the picker on its first call, so show() must follow it every
      // time.
      showTimePicker();
      timePicker.show();
    } else {
      submitCompanyInfo();
    }
  }

  /**
   * Posts four form values plus enterpriseId and callbackUrl; here LoadingCallback is added before
   * the parser. Success passes the response status and an error passes its code and message. Both
   * reach showResult, so the user lands on the result screen either way.
   */
  private void submitCompanyInfo() {
    request = new HttpRequest.RequestBuilder(getContext())
      .url(HttpUrl.parse("https://authcenter.example/authcenter/license/auth"))
      .addParam("corpName", companyNameEdit.getText().toString())
      .addParam("corpNumber", companyCodeEdit.getText().toString())
      .addParam("enterpriseID", enterpriseId)
      .addParam("legalPersonName", legalNameEdit.getText().toString())
      .addParam("corpTime", establishTimeText.getText().toString())
      .addParam("url", callbackUrl)
      .addHandler(new LoadingCallback(getContext()))
      .addHandler(new ResponseParser(new TypeReference<ListResponse<Object>>() {
      }))
      .addHandler(new RequestCallback(getContext()) {
        @Override
        protected void onSuccess(ListResponse<?> result) {
          int state = result.getStatus();
          showResult(state, "");
        }

        // Replaces the base error handling, so a server error also leads to the result screen.
        @Override
        protected void showErrorDialog(int code, String message) {
          showResult(code, message);
        }
      }).post()
      .build();
    request.execute(CertifyManager.getInstance().getHttpClient());
  }

  /**
   * Replaces the form with LicenseResultFragment and adds no back-stack entry.
   */
  private void showResult(int state, String message) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    LicenseResultFragment fragment = new LicenseResultFragment();
    transaction.replace(R.id.activity_certify, fragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Same upload as on the confirm screen, but success stays on this screen and swaps callbackUrl
   * and the thumbnail. Uploads only start from the photo sheet, which is offered only while the
   * tag is null. So after a failed upload the tag is still null and the next tap offers the sheet
   * again.
   */
  private void uploadLicenseImage(final String path) throws FileNotFoundException {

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
          // The item is an EnterpriseAuthResult; a response without one changes nothing.
          EnterpriseAuthResult res = (EnterpriseAuthResult) result.getItem(0);
          if (res == null) {
            return;
          }
          callbackUrl = res.getUrl();
          thumbView.setImageBitmap(PhotoPicker.decodeThumbnail(path, 70, 70));
          // The tag is set together with the bitmap, so the next tap previews this image instead
          // of offering the sheet.
          thumbView.setTag(path);

        }
      })
      .build();
    request.execute(CertifyManager.getInstance().getHttpClient());
  }
}
