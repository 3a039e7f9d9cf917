package com.dortefen.android.wrtckit.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.model.State;

/** The video call while talking: the time, and buttons to hang up, switch camera, go to audio and minimize. */
public class VideoConnectedFragment extends BaseFragment {
    /** Whether the own picture is the large one; the floating window keeps the same. */
    public static boolean isLocalRendererLarger;
    private TextView nameView;
    private TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wrtc_fragment_video_connected, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        nameView = (TextView) v.findViewById(R.id.tv_video_name);
        timeView = (TextView) v.findViewById(R.id.tv_chat_time);
        // mConnectionStatusView and mConnectionStatus belong to BaseFragment and are filled here,
        // once the view exists.
        mConnectionStatusView = (TextView) v.findViewById(R.id.invite_status);
        State state = WRTCManager.getInstance().getCurrentState();
        // Without a call state the name stays empty and mCallCommand is left unset.
        if (state != null) {
            mCallCommand = state.callCommand;
            nameView.setText(mCallCommand.getOtherName());
        }
        // Shows a status that arrived before the views were bound; the setter kept it in
        // mConnectionStatus.
        setConnectionStatus(mConnectionStatus);
        v.findViewById(R.id.btn_disconnect).setOnClickListener(b -> WRTCManager.getInstance().hangup());
        v.findViewById(R.id.btn_switch_camera).setOnClickListener(b -> WRTCManager.getInstance().switchCamera());
        v.findViewById(R.id.btn_to_audio).setOnClickListener(b -> WRTCManager.getInstance().onVideoEnabled(false));
        v.findViewById(R.id.iv_minimize).setOnClickListener(b -> WRTCManager.getInstance().switchUI());
        v.findViewById(R.id.video_touch_area).setOnClickListener(b -> {
            // The static flag toggles together with the renderer swap and outlives this fragment,
            // so the floating window can read it.
            isLocalRendererLarger = !isLocalRendererLarger;
            WRTCManager.getInstance().switchRender();
        });
    }

    @Override
    public void chatTimeCounting(String ts) {
        // Time or name updates that come before the views are bound are dropped.
        if (timeView != null) timeView.setText(ts);
    }

    @Override
    public void updateOtherName(String name) {
        if (nameView != null) nameView.setText(name);
    }

    @Override
    public void updateAudioMode(int audioMode) {
    }

    @Override
    public void setConnectionStatus(String connectionStatus) {
        // Kept even without a view, so onActivityCreated can show it later.
        mConnectionStatus = connectionStatus;
        if (mConnectionStatusView != null) {
            // Null or empty hides the status line. The text is still set.
            mConnectionStatusView.setVisibility(connectionStatus == null || connectionStatus.isEmpty() ? View.GONE : View.VISIBLE);
            mConnectionStatusView.setText(connectionStatus);
        }
    }
}
