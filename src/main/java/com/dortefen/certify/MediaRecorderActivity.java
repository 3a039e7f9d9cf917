/*
 * Starts the certify host on a video recorder instead of its usual first page. When recording
 * finishes, a callback swaps in the player with the file's path and keeps the recorder on the back
 * stack under "play". The same callback is attached again to any recorder the framework restores.
 */
package com.dortefen.certify;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortefen.certify.ui.VideoPlayFragment;
import com.dortefen.certify.ui.VideoRecordFragment;

import java.io.File;

/**
 * Records the video for a certify appeal: the record page, then the play page with the file it
 * made, which uploads it.
 */
public class MediaRecorderActivity extends CertifyActivity {

    /**
     * One callback instance serves both freshly built and restored recorders.
     */
    private final VideoRecordFragment.RecordCallback recordCallback =
            new VideoRecordFragment.RecordCallback() {
            @Override
            public void onRecordFinished(File videoFile) {
                Fragment play = new VideoPlayFragment();
                Bundle args = new Bundle();
                args.putString("path", videoFile.getPath());
                play.setArguments(args);
                // Back from the player returns to the recorder; commitAllowingStateLoss lets the
                // swap happen even if the callback fires after state is saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_certify, play)
                        .addToBackStack("play").commitAllowingStateLoss();
            }
        };

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A recorder re-created by the framework is not built by firstPage, so without this it
        // would have no callback.
        if (fragment instanceof VideoRecordFragment) {
            ((VideoRecordFragment) fragment).setRecordCallback(recordCallback);
        }
    }

    @Override
    protected Fragment firstPage() {
        VideoRecordFragment record = new VideoRecordFragment();
        record.setRecordCallback(recordCallback);
        return record;
    }
}
