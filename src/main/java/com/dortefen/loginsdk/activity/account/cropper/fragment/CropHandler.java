/*
 * Receives the decoded source image from LoadBitmapTask and puts it into the crop fragment, or
 * cancels the screen when decoding produced nothing.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.service.SafeHandler;

class CropHandler extends SafeHandler {
    final CropFragment fragment;

    CropHandler(CropFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reports paused whenever the fragment has no activity or its activity is finishing.
     */
    @Override
    public boolean isPaused() {
        return fragment.getActivity() == null ? true : fragment.getActivity().isFinishing();
    }

    /**
     * The same check is repeated here so that a message arriving after the activity has closed
     * does not touch the views.
     */
    @Override
    public void onMessage(Message msg) {if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
        return;
    }

        switch (msg.what) {
            case 0://本地图片加载完毕
                Bitmap bitmap = (Bitmap) msg.obj;
                // A null bitmap means decoding failed, so the activity returns RESULT_CANCELED and
                // closes.
                if (bitmap != null) {
                    fragment.sourceBitmap = bitmap;
                    fragment. cropView.setCircleCrop(fragment.circleCrop);
                    fragment. cropView.setImageBitmap(fragment.sourceBitmap);
                }else {
                    SdkLogger.logTaggedCompat(CropFragment.TAG, "Cannot load bitmap, exiting.");
                    fragment.getActivity().setResult(Activity.RESULT_CANCELED);
                    fragment.getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
