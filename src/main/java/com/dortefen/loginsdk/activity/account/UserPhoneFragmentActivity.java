/*
 * Hosts the login and register fragments in R.id.container and acts as their LoadingController. On
 * a fresh create it reads the Request from the intent and adds FinanceLoginFragment when the
 * operate value is 15, or QuickRegisterFragment otherwise, passing the request params to either.
 * updateLoading turns a fragment's status into a LoginDispatcher call: 0 success with a delayed
 * finish, 1 an error report, 2 a cancellation and finish. Back presses go first to the current
 * fragment; flipToType plays a CardAnimator flip and replaceFragment swaps fragments by type.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.login.anim.CardAnimator;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Activity to show login UI
 */
public class UserPhoneFragmentActivity extends BaseFragmentActivity implements LoadingController {

    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_REGISTER = "register";

    /**
     * 58 login
     */
    public static final String TYPE_LOGIN_58 = "login_58";

    private CardAnimator flipper;
    Request request;
    private QuickRegisterFragment fragment;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);

        // Read on every create, including recreation, so that updateLoading and cancellation
        // always have the request.
        request = LoginDispatcher.requestFromIntent(getIntent());
        // After recreation the FragmentManager restores the fragment itself, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // Add first fragment only for new instance
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ts = fragmentManager.beginTransaction();

            if (request.getOperate() == 15) {
                FinanceLoginFragment newFragment = new FinanceLoginFragment();
                newFragment.setArguments(request.getParams());
                ts.add(R.id.container, newFragment);
            } else {
                QuickRegisterFragment registerFragment = new QuickRegisterFragment();
                registerFragment.setArguments(request.getParams());
                ts.add(R.id.container, registerFragment);
            }
            ts.commit();
        }

        flipper = new CardAnimator((ViewGroup) findViewById(R.id.container), this);
        flipper.setFlipCallback(new PhoneLoginListener(this));
    }

    @Override
    public void onBackPressed() {
        // Only an unhandled back press falls through to the default behaviour and is then reported
        // as a cancellation.
        if (!isBackHandledByFragment()) {
            super.onBackPressed();
            LoginDispatcher.onLoginCancelled("登录取消", request);
        }
    }

    @Override
    public void updateLoading(int status, String message, RequestLoadingView... stateViews) {
        switch (status) {
        case 0:
            // The timer is kept so that onDestroy can cancel it if the activity goes away first.
            countDownTimer = LoginDispatcher.finishWithDelay(this,
                    LoginDispatcher.onLoginSuccess(this, message, request), request);
            break;
        case 1:
            // An error report leaves the activity open so the user can retry.
            LoginDispatcher.reportInstantError(message, request);
            break;
        case 2:
            LoginDispatcher.onLoginCancelled(message, request);
            // The cancellation is reported before finish is called.
            finish();
            break;
        default:
            break;
        }
    }

    public boolean isBackHandledByFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f == null) {
            return false;
        } else {
            // Every fragment put in the container must implement BackPressHandler, or this cast
            // throws ClassCastException.
            return ((BackPressHandler) f).handleBackPress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending delayed finish from firing after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void flipToType(String type) {
        // The keyboard is hidden from whichever view has focus before any flip starts.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Register flips with (0, 0, -90); login and login_58 share (-1, 0, 90). Any other type
        // only hides the keyboard.
        if (TYPE_REGISTER.equals(type)) {
            flipper.startCardFlip(0, 0, -90);
        } else if (TYPE_LOGIN.equals(type)) {
            flipper.startCardFlip(-1, 0, 90);
        } else if (TYPE_LOGIN_58.equals(type)) {
            flipper.startCardFlip(-1, 0, 90);
        }
    }

    /**
     * Null until updateLoading handles status 0.
     */
    CountDownTimer countDownTimer;

    /**
     * Register maps to QuickRegisterFragment and login to FinanceLoginFragment. Any other type,
     * login_58 included, commits an empty transaction.
     */
    final void replaceFragment(String type) {
        Fragment newFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (TYPE_REGISTER.equals(type)) {
            // Create new fragment and transaction
            QuickRegisterFragment fragment = new QuickRegisterFragment();
            newFragment = fragment;
            newFragment.setArguments(request.getParams());
            transaction.replace(R.id.container, newFragment);
        } else if (TYPE_LOGIN.equals(type)) {
            FinanceLoginFragment fragment = new FinanceLoginFragment();
            newFragment = fragment;
            newFragment.setArguments(request.getParams());
            transaction.replace(R.id.container, newFragment);
        }
        // commitAllowingStateLoss lets the swap run even after the state has been saved, at the
        // cost of the change being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Implemented by the container's fragments; isBackHandledByFragment calls it before any
     * default back handling.
     */
    interface BackPressHandler {

        /**
         * Handle back press event. If back press event is not consumed up, call Activity.onBackPressed() method.
         * 
         * @return whether consume back press event
         */
        boolean handleBackPress();
    }
}
