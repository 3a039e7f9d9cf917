/*
 * Runnable that carries one cropped bitmap to a worker thread and there calls the fragment's
 * saveBitmap to write it.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.graphics.Bitmap;

class SaveBitmapTask implements Runnable {
    final CropFragment owner;
    final Bitmap bitmap;

    SaveBitmapTask(CropFragment owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.saveBitmap(bitmap);
    }
}
