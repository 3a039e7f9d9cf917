/*
 * Closes the nickname screen when an upload ends, setting RESULT_OK on success and RESULT_CANCELED
 * on failure so the activity that started it can tell the outcomes apart.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

class NicknameUploadListener implements UserProfileUpdater.UploadListener {//得到服务器返回的结果
    final SaveClickListener saveClickListener;

    NicknameUploadListener(SaveClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    @Override
    public void onUploadSuccess() {
        this.saveClickListener.fragment.getActivity().setResult(Activity.RESULT_OK); //保存成功，Activity结束
        this.saveClickListener.fragment.getActivity().finish();
    }

    @Override
    public void onUploadFail() {
        this.saveClickListener.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.saveClickListener.fragment.getActivity().finish();
    }
}
