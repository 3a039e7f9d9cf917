/*
 * Receives the result of a picture-code image request and updates the owner's dialog. A usable
 * bitmap is shown and the unable marker hidden, while a null result or an error shows the unable
 * marker and a network toast. It extends the raw Subscriber type, so onNext casts each item to
 * LoginAuthenticationBean.
 */
package com.dortefen.loginsdk.login;

import android.graphics.Bitmap;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.utils.ToastUtils;

import rx.Subscriber;

class PictureCodeSubscriber extends Subscriber {

    final PictureCodeLoginTask owner;

    PictureCodeSubscriber(PictureCodeLoginTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        showPictureCode((LoginAuthenticationBean) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Unlike showPictureCode, the error path does not stop the refresh animation.
        owner.pictureDialog.setUnableVisible(true);
        ToastUtils.showToast(owner.pictureDialog.getContext(), R.string.network_login_unuseable);
    }

    public void showPictureCode(LoginAuthenticationBean authenticationBean) {
        owner.pictureDialog.setRefreshAnimated(owner.loadingAnimation, false);
        // A non-null bean with a null or recycled bitmap only stops the animation, so the previous
        // image stays in place.
        if (authenticationBean != null) {
            Bitmap map = authenticationBean.getBitmap();
            if (map != null && !map.isRecycled()) {
                owner.pictureDialog.setAffirmImage(map);
                owner.pictureDialog.setUnableVisible(false);
            }
        } else {
            owner.pictureDialog.setUnableVisible(true);
            ToastUtils.showToast(owner.pictureDialog.getContext(), R.string.network_login_unuseable);
        }
    }

}
