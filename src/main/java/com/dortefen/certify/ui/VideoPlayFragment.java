/*
 * Previews a just-recorded video and lets the user play it, go back to record again, or upload it.
 * The file path comes from the fragment argument "path"; the prompt text and the "oid" form field
 * come from the host activity's intent. onViewCreated draws a thumbnail from the file and points
 * the VideoView at it. The upload button sends the file as a multipart request through the shared
 * HTTP client, and on success opens VideoResultFragment and finishes this activity.
 */
package com.dortefen.certify.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dortefen.certify.CertifyManager;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.certify.model.AuthStatus;
import com.dortefen.certify.model.ListResponse;
import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.LoadingCallback;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.util.MiscUtils;
import com.dortefen.certify.widget.CircleProgressDrawable;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import okhttp3.HttpUrl;

public class VideoPlayFragment extends BaseFragment implements View.OnClickListener {

    private VideoView videoView;
    private HttpRequest uploadCall;
    private File videoFile;
    private TextView messageText;
    private ImageView playButton;
    /**
     * Progress ring used as the play button's image, built with the accent color and two sizes
     * converted from 3dp and 14dp.
     */
    private CircleProgressDrawable progressDrawable;
    private View recodeButton;
    private View uploadButton;
    private ImageView thumbView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_video_play, container, false);
        progressDrawable = new CircleProgressDrawable(Color.parseColor("#FF552E"), MiscUtils.dpToPx(3.0F, getContext()), MiscUtils.dpToPx(14.0F, getContext()));
        progressDrawable.setShowingTick(true);

        thumbView = view.findViewById(R.id.img_thumb);
        playButton = view.findViewById(R.id.btnStartStop);
        videoView = view.findViewById(R.id.video_player);
        messageText = view.findViewById(R.id.txt_msg);
        recodeButton = view.findViewById(R.id.btn_recode);
        uploadButton = view.findViewById(R.id.btn_upload);

        playButton.setOnClickListener(this);
        playButton.setImageDrawable(progressDrawable);
        recodeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // The prompt comes from the activity intent's "q" extra, not from the fragment arguments.
        messageText.setText(getActivity().getIntent().getStringExtra("q"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uploadCall = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: arguments must hold "path", since a null path makes the File constructor
        // throw NullPointerException.
        videoFile = new File(getArguments().getString("path"));

        try {
            // A failure while reading the file only leaves the thumbnail empty; the playback setup
            // below still runs. getFrameAtTime with no time argument returns a representative
            // frame.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            FileInputStream fis = new FileInputStream(videoFile.getAbsolutePath());
            retriever.setDataSource(fis.getFD());
            thumbView.setImageBitmap(retriever.getFrameAtTime());
            fis.close();
        } catch (Exception e) {
            // nothing
        }


        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int i1) {
                // Only MEDIA_ERROR_UNKNOWN brings up the retry dialog, posted through the
                // thumbnail view so it runs on the UI thread; other error codes show nothing.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    thumbView.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("视频录制失败，请重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    WmdaAgent.onDialogClick(dialogInterface, i);
                                    videoView.stopPlayback();
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    });

                }
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own.
                return true;
            }
        });
        // This only sets the source; playback starts when the play button is pressed.
        videoView.setVideoURI(Uri.fromFile(videoFile));
    }

    private void uploadVideo() throws FileNotFoundException {
        // Opening the stream first means a missing file throws FileNotFoundException here, before
        // any request is built, and onClick turns that into a toast.
        FileInputStream fis = new FileInputStream(videoFile);
        uploadCall = new HttpRequest.RequestBuilder(getActivity())
                .url(HttpUrl.parse("https://authcenter.example/authcenter/feedback/upload"))
                .param("oid", getActivity().getIntent().getStringExtra("oid"))
                .file("video", "video/mp4", fis)
                .multipart()
                .parser(new ResponseParser<ListResponse<AuthStatus>>(new TypeReference<ListResponse<AuthStatus>>() {
                }))
                .loadingCallback(new LoadingCallback(getActivity()))
                .callback(new RequestCallback(getActivity()) {
                    // Only success is handled here: the parsed AuthStatus list is not read, and
                    // the flow simply moves on to the result screen.
                    @Override
                    protected void onSuccess(ListResponse<?> response) {
                        CertifyManager.open(VideoPlayFragment.this.getActivity(), null, VideoResultFragment.class.getSimpleName(), null, null);
                        VideoPlayFragment.this.getActivity().finish();
                    }
                })
                .build();
        // The request runs on the shared client held by the CertifyManager singleton.
        uploadCall.execute(CertifyManager.getInstance().getHttpClient());
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        int id = view.getId();
        if (id == R.id.btnStartStop) {
            // Hides the still thumbnail so it no longer shows while the video plays.
            thumbView.setVisibility(View.GONE);
            videoView.start();
        } else if (id == R.id.btn_recode) {
            // Re-record stops playback and relies on the activity's back handling to leave this
            // screen.
            videoView.stopPlayback();
            getActivity().onBackPressed();
        } else if (id == R.id.btn_upload) {
            // The analytics event is logged before the upload attempt, so it counts even when the
            // file turns out to be missing.
            CertifyTracker.getInstance().onEvent("movie", "button", "upload");
            try {
                uploadVideo();
            } catch (FileNotFoundException e) {
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
