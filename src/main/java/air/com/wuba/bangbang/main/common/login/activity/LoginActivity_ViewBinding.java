/*
 * Binds the login screen's views to a LoginActivity and routes their clicks to it. The constructor
 * looks up every view by id under a root view, stores five of them in the activity's fields, and
 * gives twelve views a debouncing listener that forwards to the activity's single onClick. The
 * binding keeps its own reference to each clickable view so that unbind can detach those listeners
 * later. unbind must be called at most once and clears the activity fields, the listeners and then
 * the base class bindings, in that order.
 */
package air.com.wuba.bangbang.main.common.login.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while the binding is live; unbind uses null here to detect that it has already run.
   */
  private LoginActivity activity;

  /**
   * Kept only so unbind can remove the click listeners; the activity has no field for several of
   * these views.
   */
  private View loginButtonView;
  private View cleanButtonView;
  private View cleanPasButtonView;
  private View accountArrowView;
  private View loginViewContainer;
  private View registerView;
  private View qqLoginView;
  private View weixinLoginView;
  private View sinaLoginView;
  private View forgetPwdView;
  private View ganjiLoginView;
  private View smsLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base class binds its own views first, against the same root.
    super(target, source);

    this.activity = target;

    // Throws IllegalStateException if the id is absent or the view is not an EditText; the quoted
    // description is used in that message.
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'mAccountEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'mPasswordEdit'", EditText.class);
    // One local is reused for each lookup in turn; each result is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.login_login_button, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = Utils.castView(view, R.id.login_login_button, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the views
    // apart, typically by view id. The debouncing base ignores rapid repeat clicks before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_clear_all_name, "field 'mCleanButton' and method 'onClick'");
    target.mCleanButton = Utils.castView(view, R.id.login_iv_clear_all_name, "field 'mCleanButton'", ImageView.class);
    cleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_clear_all_password, "field 'mCleanPasButton' and method 'onClick'");
    target.mCleanPasButton = Utils.castView(view, R.id.login_iv_clear_all_password, "field 'mCleanPasButton'", ImageView.class);
    cleanPasButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for click handling only; nothing is assigned on the activity, and the lookup still
    // throws if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.login_iv_account_arrow, "method 'onClick'");
    accountArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_view, "method 'onClick'");
    loginViewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqlogin, "method 'onClick'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinlogin, "method 'onClick'");
    weixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sinalogin, "method 'onClick'");
    sinaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ganji_login, "method 'onClick'");
    ganjiLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_login, "method 'onClick'");
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.activity;
    // A second call ends here, so callers must pair each binding with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made while this method is still running also fails
    // the check above.
    this.activity = null;

    // Drops the activity's view references so the activity no longer holds views after unbinding.
    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mLoginButton = null;
    target.mCleanButton = null;
    target.mCleanPasButton = null;

    // Each listener captures the target activity, so leaving it attached would keep the activity
    // reachable from the view; the listener is removed before the stored view reference is
    // dropped.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
    cleanPasButtonView.setOnClickListener(null);
    cleanPasButtonView = null;
    accountArrowView.setOnClickListener(null);
    accountArrowView = null;
    loginViewContainer.setOnClickListener(null);
    loginViewContainer = null;
    registerView.setOnClickListener(null);
    registerView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    weixinLoginView.setOnClickListener(null);
    weixinLoginView = null;
    sinaLoginView.setOnClickListener(null);
    sinaLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    ganjiLoginView.setOnClickListener(null);
    ganjiLoginView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;

    // Runs last so the base class releases its own bindings after this class has cleared
    // everything it set up.
    super.unbind();
  }
}
