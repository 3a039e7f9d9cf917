/*
 * Handles the cancel button: it reports the click to WmdaAgent, returns RESULT_CANCELED with the
 * fragment's sourceType attached, and finishes the hosting activity.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

class CancelClickListener implements View.OnClickListener {
    final CropFragment fragment;

    CancelClickListener(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) { WmdaAgent.onViewClick(v);
        // The extra key uses the same spelling as the argument the fragment reads in onCreateView.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED, new Intent().putExtra("soucceType", fragment.sourceType));

        fragment.getActivity().finish();
    }
}
