/*
 * Source for an avatar Observable: on each subscription it decodes the stored Uri through the
 * activity, emits that single bitmap and completes. Decoding runs on whichever thread subscribes.
 */
package com.dortefen.loginsdk.activity.account;

import android.graphics.Bitmap;
import android.net.Uri;

import rx.Observable;
import rx.Subscriber;

class AvatarOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    final UserAccountListActivity activity;
    final Uri uri;

    AvatarOnSubscribe(UserAccountListActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void call(final Subscriber<? super Bitmap> subscriber) {
        loadAvatar(subscriber);
    }

    /**
     * The decoded result is emitted unchanged, null included, and AvatarObserver handles the null
     * case.
     */
    public void loadAvatar(Subscriber<? super Bitmap> subscriber) {
        subscriber.onNext(activity.decodeBitmap(uri));
        subscriber.onCompleted();
    }
}
