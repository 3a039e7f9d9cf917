/*
 * Base activity for the payment screens. On creation it registers itself with ResultManager as the
 * result listener, stores the application context in ContextHolder and writes a composed value
 * into the static DesKey.value. It also manages three modal dialogs (message, alert and coupon)
 * plus a loading dialog. Each dialog is held in its own field and set back to null when closed
 * through these methods, so the next show call builds a fresh one. Subclasses must supply the
 * click, checked-change and result handlers of the implemented interfaces, and onCouponClosed.
 */
package com.telnetor.sdk.display;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.telnetor.sdk.R;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.api.ResultManager;
import com.telnetor.sdk.keys.DesKey;
import com.telnetor.sdk.util.Base64Codec;
import com.telnetor.sdk.util.ContextHolder;
import com.telnetor.sdk.util.DisplayUtils;
import com.telnetor.sdk.util.MiscUtil;
import com.telnetor.sdk.util.StringDecoder;
import com.telnetor.sdk.widget.dialog.LoadingDialog;
import com.telnetor.sdk.widget.dialog.RequestFailDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public abstract class PayBaseActivity extends Activity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, Pay58ResultCallback {

  protected boolean finished = false;
  protected String title;
  /**
   * Each dialog field holds at most one instance, and null means none exists. The show methods
   * test this to decide whether to reuse, replace or build a dialog.
   */
  private RequestFailDialog messageDialog = null;
  private RequestFailDialog alertDialog = null;
  private RequestFailDialog couponDialog = null;
  private LoadingDialog progressDialog = null;

  /**
   * This is private, unlike the other dismiss methods, so only this class's own message-dialog
   * handlers call it. Clearing the field lets the next showMessageDialog build a new dialog.
   */
  private void dismissMessageDialog() {
    if (messageDialog != null) {
      messageDialog.dismiss();
      messageDialog = null;
    }
  }

  // Assembles the shared DES key from encoded resource parts.
  protected void buildPayUrl() {
    // The parts are joined in a fixed order, so changing any part or its position changes the
    // result. The dimension is read in pixels and the int cast drops its fraction, so 48.75
    // contributes "48". DesKey.value is static, so each activity creation overwrites the value
    // that every reader shares.
    DesKey.value =
        Base64Codec.decodeScrambled(Base64Codec.encodedPartC)
            + StringDecoder.unscrambleAndDecode(getResources().getString(
                R.string.order_data))
            + "checkout.example"
            + MiscUtil.rc4Crypt("", "")
            + (int) getResources().getDimension(R.dimen.sdk_custom_height)
            + "89" + MiscUtil.toHexString(225);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This activity is the Pay58ResultCallback passed to ResultManager, so results are delivered
    // to the callback methods that subclasses implement.
    ResultManager.getIstance().setWXResultListener(PayBaseActivity.this);
    // The application context is stored, not the activity, so the holder does not keep this
    // activity alive after it is destroyed.
    ContextHolder.setContext(getApplicationContext());
    buildPayUrl();
  }

  /**
   * If an alert is already showing, this call is ignored and its message is dropped. A stale
   * instance that is no longer showing is dismissed and replaced.
   */
  protected void showAlertDialog(Context context, String message) {
    if (alertDialog != null) {
      if (alertDialog.isShowing()) {
        return;
      } else {
        alertDialog.dismiss();
        alertDialog = null;
      }
    }

    alertDialog = new RequestFailDialog.RequestFailDialogBuilder(context)
        .setMessage(message).setEnterText(R.string.ok)
        .setClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            dismissAlertDialog();
          }

        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            dismissAlertDialog();
          }

        }).build();

    // The width is set to 69% of the screen width after the dialog is shown. For example, a 720 px
    // wide screen gives (int)(0.69 * 720) = 496 px.
    alertDialog.show();
    WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
    lp.width = (int) (0.69 * DisplayUtils.getScreenWidth(this));
    alertDialog.getWindow().setAttributes(lp);
  }

  /**
   * Unlike the other dialogs, a loader that is already showing is replaced rather than kept, so
   * the newest message is the one displayed.
   */
  protected void showProgress(String message) {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    progressDialog = new LoadingDialog.LoadingDialogBuilder(PayBaseActivity.this).setMessage(
        message).build();

    progressDialog.show();
  }

  protected void dismissAlertDialog() {
    if (alertDialog != null) {
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  protected void showMessageDialog(Context context, String message) {
    if (messageDialog != null) {
      if (messageDialog.isShowing()) {
        return;
      } else {
        messageDialog.dismiss();
        messageDialog = null;
      }
    }

    messageDialog =
        new RequestFailDialog.RequestFailDialogBuilder(context).setMessage(message).setEnterText(
            R.string.ok).setClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            dismissMessageDialog();
          }

        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            dismissMessageDialog();
          }

        }).build();

    messageDialog.show();
    WindowManager.LayoutParams lp = messageDialog.getWindow().getAttributes();
    lp.width = (int) (0.69 * DisplayUtils.getScreenWidth(this));
    messageDialog.getWindow().setAttributes(lp);
  }

  protected void dismissCouponDialog() {
    if (couponDialog != null) {
      couponDialog.dismiss();
      couponDialog = null;
    }
  }

  /**
   * Both confirming and cancelling close the dialog and then call onCouponClosed, so the subclass
   * is notified either way. A call made while a coupon dialog is showing is dropped, and it
   * produces no notification of its own.
   */
  protected void showCouponDialog(Context context, String message) {
    if (couponDialog != null) {
      if (couponDialog.isShowing()) {
        return;
      } else {
        couponDialog.dismiss();
        couponDialog = null;
      }
    }

    couponDialog =
        new RequestFailDialog.RequestFailDialogBuilder(context).setMessage(message).setEnterText(
            R.string.ok).setIcon(R.drawable.pay58sdk_icon_coin).setClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dismissCouponDialog();
                onCouponClosed();
              }

            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            dismissCouponDialog();
            onCouponClosed();
          }

        }).build();

    couponDialog.show();
    WindowManager.LayoutParams lp = couponDialog.getWindow().getAttributes();
    lp.width = (int) (0.69 * DisplayUtils.getScreenWidth(this));
    couponDialog.getWindow().setAttributes(lp);
  }

  protected void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  // Called after the coupon dialog has been confirmed or cancelled.
  public abstract void onCouponClosed();
}
