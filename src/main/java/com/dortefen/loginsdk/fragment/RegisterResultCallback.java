/*
 * Ends a registration attempt: resets the loading view, makes register clickable again and reports
 * the outcome to the activity as 0 for success or 1 for failure, with the server message when
 * present. Failures are also shown as a toast.
 */
package com.dortefen.loginsdk.fragment;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.presenter.ResultCallback;
import com.dortefen.loginsdk.utils.ToastUtils;

/*package*/
class RegisterResultCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {
    final PhoneRegisterFragment owner;

    RegisterResultCallback(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> result) {
        owner.loadingView.reset();
        owner.registerButton.setClickable(true);

        // Fallback text used when no response bean came back.
        String message = "注册失败";
        if (result.second != null) {
            message = result.second.getMsg();
        }

        if (owner.activityListener != null) {
            owner.activityListener.updateLoading(result.first ? 0 : 1, message);
        }

        if (!result.first) {
            ToastUtils.showToast(owner.getActivity(), message);
        }
    }

}
