/*
 * Handles the save button: it reports the click to WmdaAgent, then asks the fragment to crop and
 * save the current selection.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

class SaveClickListener implements View.OnClickListener {
    final CropFragment fragment;

    SaveClickListener(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) { WmdaAgent.onViewClick(v);
       fragment. cropImage();
    }
}
