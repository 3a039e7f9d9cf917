/*
 * Final screen of the video flow. It shows a static layout, sets the title and marks step 1 each
 * time it resumes, and answers back presses by finishing the whole activity.
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.certify.R;

public class VideoResultFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.certify_video_result, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("视频申诉");
        goToStep(1);
    }

    @Override
    public boolean handleBackPressed() {
        getActivity().finish();
        // Returning true reports the back press as handled.
        return true;
    }
}
