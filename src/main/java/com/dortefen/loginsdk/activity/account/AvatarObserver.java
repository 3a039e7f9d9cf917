/*
 * Shows an avatar bitmap in the given image view and falls back to the default head drawable when
 * the bitmap is null. Completion and errors do nothing, so a failed load leaves the view as it
 * was.
 */
package com.dortefen.loginsdk.activity.account;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dortefen.loginsdk.R;

import rx.Observer;

class AvatarObserver implements Observer<Bitmap> {

    final UserAccountListActivity activity;
    final ImageView avatarView;

    AvatarObserver(UserAccountListActivity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Bitmap bitmap) {
        setAvatar(bitmap);
    }

    /**
     * A null bitmap gets the default head image instead of leaving the view empty.
     */
    public void setAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            avatarView.setImageResource(R.drawable.personal_user_default_head);
        } else {
            avatarView.setImageBitmap(bitmap);
        }
    }
}
