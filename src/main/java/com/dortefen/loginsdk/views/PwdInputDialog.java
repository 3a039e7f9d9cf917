/*
 * Asks for a changed password plus an image captcha inside a LoginRequestDialog. showDialog builds
 * the view, starts a VcodeLoadTask that fetches the captcha for the bean's key in the background
 * and puts the bitmap into the view, and wires the buttons to PwdConfirmClickListener and
 * PwdCancelClickListener. The package-visible fields are the state those listeners and
 * VcodeRefreshClickListener read and write: the inputs, the callback, the current task and the
 * last entered values. onVcodeError reloads the captcha with a new key, and cancel tears
 * everything down and calls onCancel.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.loginsdk.views.base.RecycleImageView;

/**
 * 近期修改过密码时输入新密码的提示框
 */
public class PwdInputDialog {

    private static final String TAG = PwdInputDialog.class.getSimpleName();
    private LoginRequestDialog dialog;
    PwdInputCallback callback;

    EditText pwdInput;

    EditText vcodeInput;

    private RecycleImageView vcodeImage;

    private RecycleImageView refreshImage;

    private TextView unableText;

    private TextView unameText;

    Context context;

    /**
     * The captcha image now shown. Each successful load recycles the old one and replaces it, and
     * cancel recycles it too.
     */
    private Bitmap bitmap;

    private Animation animation;

    /**
     * The most recent captcha load. Refresh, onVcodeError and cancel call cancel(true) on it
     * before replacing it or dropping it.
     */
    VcodeLoadTask vcodeTask;

    PassportCommonBean passportBean;

    String vcode;

    String password;

    public interface PwdInputCallback {
        void onConfirm(String pwd, String vcode, PwdInputDialog dialog);

        void onCancel();
    }

    public PwdInputDialog(PassportCommonBean bean) {
        this.passportBean = bean;
    }

    public void showDialog(Context context, PwdInputCallback callback) {
        // With no bean or no callback, nothing is shown. The callback is required because the
        // confirm handler and cancel call it without checking.
        if (passportBean == null || callback == null) {
            return;
        }
        this.context = context;
        this.callback = callback;

        // 初始化view
        View view = LayoutInflater.from(context).inflate(R.layout.loginsdk_input_pwd_dialog, null);
        this.pwdInput = (EditText) view.findViewById(R.id.login_input_pwd);
        this.vcodeInput = (EditText) view.findViewById(R.id.login_input_vcode);
        this.vcodeImage = (RecycleImageView) view.findViewById(R.id.get_affirm_view);
        this.refreshImage = (RecycleImageView) view.findViewById(R.id.refresh_affirm_view);
        this.unableText = (TextView) view.findViewById(R.id.verified_img_unable);
        this.unameText = (TextView) view.findViewById(R.id.login_input_descript);

        String uname = passportBean.getUname();
        // The user name line is filled and made visible only for a non-empty name; otherwise it
        // keeps the layout's own visibility.
        if (!TextUtils.isEmpty(uname)) {
            unameText.setText("当前用户名：" + uname);
            unameText.setVisibility(View.VISIBLE);
        }

        // 加载验证码
        this.vcodeTask = new VcodeLoadTask();
        // The arguments are given in the order doInBackground reads them: client source first,
        // then the captcha key.
        vcodeTask.execute(LoginConfig.clientSource, passportBean.getVcodekey());
        vcodeImage.setOnClickListener(new VcodeRefreshClickListener(this));

        // The dialog is built only on the first call on this instance; later calls reuse it and
        // show it only if it is hidden.
        if (dialog == null) {
            LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(context);
            builder.setTitle("您近期修改过密码，请输入修改后的密码");
            builder.setCustomView(view);
            // The confirm action sits in the negative slot and cancel in the positive slot. Each
            // handler follows its role, not the name of its slot.
            builder.setNegativeButton("确定", new PwdConfirmClickListener(this));
            builder.setPositiveButton(context.getResources().getString(R.string.dialog_cancel), new PwdCancelClickListener(this));
            dialog = builder.create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Cancels any running load and starts a fresh one with the key the caller passes, then shows
     * msg. A later tap on the image reloads with passportBean's key, not with this one.
     */
    public void onVcodeError(String msg, String vcodekey) {
        if (vcodeTask != null) {
            vcodeTask.cancel(true);
        }
        vcodeTask = new VcodeLoadTask();
        vcodeTask.execute(LoginConfig.clientSource, vcodekey);
        ToastUtils.showToast(context, msg);
    }

    /**
     * Needs a prior showDialog, because callback is set there and called here without a check. The
     * steps run in order: close the dialog, free the bitmap, stop loading, then notify.
     */
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (vcodeTask != null) {
            vcodeTask.cancel(true);
        }
        callback.onCancel();
    }

    class VcodeLoadTask extends ConcurrentAsyncTask<String, Void, LoginAuthenticationBean> {

        private Exception exception;

        @Override
        protected void onPreExecute() {
            // The refresh icon spins while loading, and onPostExecute stops it whatever the
            // outcome.
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.loginsdk_area_refresh_rotate);
            refreshImage.startAnimation(animation);
        }

        @Override
        protected LoginAuthenticationBean doInBackground(String... args) {

            LoginAuthenticationBean bean = null;
            String clientSource = args[0];
            String vcodeKey = args[1];
            try {
                // Any failure is kept in exception instead of being thrown, and bean stays null.
                bean = PassportApi.getImageAuthentication(clientSource, vcodeKey);
            } catch (Exception e) {
                exception = e;
            }
            return bean;
        }

        @Override
        protected void onPostExecute(LoginAuthenticationBean result) {

            refreshImage.clearAnimation();
            // Views are updated only when the fetch threw nothing and, if the context is a
            // UserAccountFragmentActivity, that activity is not destroyed. After an exception,
            // only the spinner stops.
            if (exception == null && (Activity) context != null
                    && (!(context instanceof UserAccountFragmentActivity) || !((UserAccountFragmentActivity) context).isDestroyed())) {
                if (result != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The old bitmap is detached from the view before it is recycled, so the
                        // view does not keep drawing a recycled bitmap.
                        vcodeImage.setImageBitmap(null);
                        bitmap.recycle();
                    }
                    bitmap = result.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        vcodeImage.setImageBitmap(bitmap);
                        unableText.setVisibility(View.GONE);
                    }
                } else {
                    // A null result without an exception means no image came back, so the
                    // unavailable note and a toast are shown.
                    unableText.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(context, R.string.network_login_unuseable);
                }
            }
        }
    }
}
