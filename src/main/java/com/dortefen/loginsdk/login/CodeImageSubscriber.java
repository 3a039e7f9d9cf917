/*
 * Shows the fetched captcha image in the presenter's code dialog on the main thread. When the
 * fetch fails or yields null, it marks the dialog unable and shows a network toast.
 */
package com.dortefen.loginsdk.login;

import android.graphics.Bitmap;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.utils.ToastUtils;

import rx.Subscriber;

class CodeImageSubscriber extends Subscriber {
    final PictureCodeLoginPresenter presenter;

    CodeImageSubscriber(PictureCodeLoginPresenter actionImpl) {
        presenter = actionImpl;
    }

    @Override
    public void onNext(Object data) {
        showCodeImage((LoginAuthenticationBean) data);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable ex) {
        // Errors never reach showCodeImage, so this repeats the null-result branch.
        presenter.codeDialog.setUnableVisible(true);
        ToastUtils.showToast(presenter.codeDialog.getContext(), R.string.network_login_unuseable);
    }

    public void showCodeImage(LoginAuthenticationBean result) {
        // Runs before any branch, so the refresh animation state is reset for every result,
        // including null.
        presenter.codeDialog.setRefreshAnimated(presenter.refreshAnimation, false);
        if (result == null) {
            presenter.codeDialog.setUnableVisible(true);
            ToastUtils.showToast(presenter.codeDialog.getContext(), R.string.network_login_unuseable);
        } else {
            Bitmap bitmap = result.getBitmap();
            // A null or recycled bitmap leaves the dialog unchanged, with no unable state and no
            // toast.
            if (bitmap != null && !bitmap.isRecycled()) {
                presenter.codeDialog.setAffirmImage(bitmap);
                presenter.codeDialog.setUnableVisible(false);
            }
        }
    }
}
