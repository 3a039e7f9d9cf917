/*
 * Shows a call in progress as a small overlay window that stays on top of other apps and can be
 * dragged, which snaps to a side edge when released. show() reads the current call state from
 * WRTCManager, subscribes this object to its callbacks, registers a screen on/off receiver and
 * adds an audio or video view to the WindowManager. WRTCManager callbacks then update the timer,
 * swap the layout or end the overlay through dismiss(). A tap calls switchUI(), and onSwitchUI()
 * closes the overlay and opens WRTCRoomActivity. After dismiss() clears windowManager, the same
 * instance cannot add a view again.
 */
package com.dortefen.android.wrtckit.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.GmacsUtils;
import com.common.gmacs.utils.TimeUtil;
import com.common.gmacs.utils.ToastUtil;
import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.view.AudioConnectedFragment;
import com.dortefen.android.wrtckit.view.IPCallFragment;
import com.dortefen.android.wrtckit.view.PercentFrameLayout;
import com.dortefen.android.wrtckit.view.VideoConnectedFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

import org.wrtc.RendererCommon;
import org.wrtc.SurfaceViewRenderer;

public final class FloatingViewController implements View.OnClickListener, View.OnTouchListener, WRTCManager.StateSubscriber {

    /**
     * Used to inflate layouts, register and unregister screenReceiver and get the audio service,
     * so it must live as long as the overlay.
     */
    private Context mContext;

    private WindowManager windowManager;
    private FrameLayout floatingView;

    /**
     * Set only for the audio and IP-call layouts, so onChatTimeChanged does nothing while the
     * video layout is shown.
     */
    private TextView timeText; // 通话时长

    /**
     * Both renderers stay null outside video mode; dismiss() releases them and sets them to null,
     * which the delayed hide task checks.
     */
    private SurfaceViewRenderer localVideoView; // 本地视频流
    private SurfaceViewRenderer remoteVideoView; // 对方视频流

    public FloatingViewController(Context context) {
        this.mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        // With no state there is no call to show, so the controller tears itself down instead of
        // showing an empty window.
        final State currentState = WRTCManager.getInstance().getCurrentState();
        if (currentState == null) {
            dismiss();
            return;
        }

        // 动态注册屏幕开启关闭广播以暂停和重启wrtc连接
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(screenReceiver, screenStatusIF);

        // Subscribing before the view is added lets callbacks such as onFinishedWithState reach
        // this object as soon as it is shown.
        WRTCManager.getInstance().setWRTCStateSubscriber(this);
        // Not focusable and not touch-modal, so the window takes only touches inside its own
        // bounds and keys and outside touches reach the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 使下层控件可点击
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;

        switch (currentState.currentCallType) {
            case 1: // 音频通话
                floatingView = (FrameLayout) View.inflate(mContext, R.layout.wrtc_floating_audio_layout, null);
                ((ImageView) floatingView.findViewById(R.id.audio_icon)).setImageResource(R.drawable.wrtc_ic_audio_minimize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    floatingView.setElevation(10);
                }
                timeText = (TextView) floatingView.findViewById(R.id.chat_time_text);
                params.width = GmacsUtils.dipToPixel(64);
                params.height = GmacsUtils.dipToPixel(84.5f);
                params.x = GmacsEnvi.screenWidth;
                params.y = GmacsEnvi.statusBarHeight;
                // Mode 3 is skipped. Any other mode is saved in the fragment's static preference
                // so the full screen can restore it later. Mode 2 also calls onToggleMicMode().
                if (currentState.audioMode != 3) {
                    AudioConnectedFragment.sPreferAudioMode = currentState.audioMode;
                    if (currentState.audioMode == 2) {
                        WRTCManager.getInstance().onToggleMicMode();
                    }
                }
                break;
            case 2: // 视频通话
                floatingView = (FrameLayout) View.inflate(mContext, R.layout.wrtc_floating_render_layout, null);

                localVideoView = (SurfaceViewRenderer) floatingView.findViewById(R.id.local_video_view); // 本地视频流
                remoteVideoView = (SurfaceViewRenderer) floatingView.findViewById(R.id.remote_video_view); // 对方视频流
                PercentFrameLayout localRenderLayout = (PercentFrameLayout) floatingView.findViewById(R.id.local_video_layout);

                remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

                // These are percentages of the parent, not pixels: the local preview takes a 25%
                // by 25% box whose corner is at 72% and 3%.
                float remoteX = 72.f;
                float remoteY = 3.f;
                float remoteWidth = 25.f;
                float remoteHeight = 25.f;
                localRenderLayout.setPosition(remoteX, remoteY, remoteWidth, remoteHeight);
                localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

                // The window uses the same 25% size and 72%/3% offsets against the whole screen.
                // For example, a screen 1080 px wide gives width (int)(1080*0.25)=270 and
                // x=(int)(1080*0.72)=777.
                params.width = (int) (GmacsEnvi.screenWidth * 0.25f);
                params.height = (int) ((GmacsEnvi.screenHeight + GmacsEnvi.navigationBarHeight) * 0.25f);
                params.x = (int) (GmacsEnvi.screenWidth * 0.72f);
                params.y = (int) ((GmacsEnvi.screenHeight + GmacsEnvi.navigationBarHeight) * 0.03f);

                // The renderers from the new layout are handed to the manager. If the full screen
                // had the local stream enlarged, switchRender() keeps that arrangement in the
                // small window.
                WRTCManager.getInstance().changeRender(localVideoView, remoteVideoView);
                if (VideoConnectedFragment.isLocalRendererLarger) {
                    WRTCManager.getInstance().switchRender();
                }
                // After 3 seconds only the remote stream stays visible. The null check covers a
                // dismiss() that ran during the delay.
                localVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (localVideoView != null) {
                            localVideoView.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
                remoteVideoView.setMirror(false);
                break;
            case 3: // IP电话
                floatingView = (FrameLayout) View.inflate(mContext, R.layout.wrtc_floating_audio_layout, null);
                ((ImageView) floatingView.findViewById(R.id.audio_icon)).setImageResource(R.drawable.wrtc_ic_ip_call_minimize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    floatingView.setElevation(10);
                }
                timeText = (TextView) floatingView.findViewById(R.id.chat_time_text);
                params.width = GmacsUtils.dipToPixel(64);
                params.height = GmacsUtils.dipToPixel(84.5f);
                params.x = GmacsEnvi.screenWidth;
                params.y = GmacsEnvi.statusBarHeight;
                if (currentState.audioMode != 3) {
                    IPCallFragment.sPreferAudioModeIp = currentState.audioMode;
                    if (currentState.audioMode == 2) {
                        WRTCManager.getInstance().onToggleMicMode();
                    }
                }
                break;
            default:
                // Any call type other than 1, 2 or 3 ends the overlay without adding a view.
                dismiss();
                return;
        }

        floatingView.setOnTouchListener(this);
        floatingView.setOnClickListener(this);
        windowManager.addView(floatingView, params);
    }

    private void dismiss() {
        // The view is removed and the receiver unregistered only if show() got as far as creating
        // a view. The manager subscription is always released.
        if (windowManager != null && floatingView != null) {
            if (localVideoView != null) {
                localVideoView.release();
                localVideoView = null;
            }
            if (remoteVideoView != null) {
                remoteVideoView.release();
                remoteVideoView = null;
            }
            floatingView.setOnClickListener(null);
            floatingView.setOnTouchListener(null);
            windowManager.removeView(floatingView);
            mContext.unregisterReceiver(screenReceiver);
        }
        floatingView = null;
        windowManager = null;
        WRTCManager.getInstance().release(this);
    }

    @Override
    public void onJoinedToRoom() {

    }

    @Override
    public void onAudioConnected() {

    }

    @Override
    public void onAudioModeChanged(int mode) {
        // Only acts while a call is active. Mode 1 shows a speaker toast, mode 2 calls
        // onToggleMicMode(), and other modes are ignored.
        if (WRTCManager.getInstance().getCurrentState() != null) {
            switch (mode) {
                case 1:
                    ToastUtil.showToast(R.string.audio_mode_speaker);
                    break;
                case 2:
                    WRTCManager.getInstance().onToggleMicMode();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onVideoConnected() {

    }

    @Override
    public void onVideoInvitingSwitchToAudioInvitingRemote() {
        ToastUtil.showToast(R.string.toast_chat_to_audio_inviting);
    }

    @Override
    public void onVideoInvitingSwitchToAudioInvitingLocal() {

    }

    @Override
    public void onVideoConnectedSwitchToAudioConnectedLocal() {

    }

    @Override
    public void onVideoConnectedSwitchToAudioConnectedRemote() {
        // The old layout params are reused, so the window keeps its position and only width and
        // height change to the audio size.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        windowManager.removeView(floatingView);
        floatingView.setOnClickListener(null);
        floatingView.setOnTouchListener(null);
        // The audio layout is inflated without setting the audio_icon image, unlike show().
        floatingView = (FrameLayout) View.inflate(mContext, R.layout.wrtc_floating_audio_layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingView.setElevation(10);
        }
        timeText = (TextView) floatingView.findViewById(R.id.chat_time_text);
        params.width = GmacsUtils.dipToPixel(64);
        params.height = GmacsUtils.dipToPixel(84.5f);
        windowManager.addView(floatingView, params);
        floatingView.setOnClickListener(this);
        floatingView.setOnTouchListener(this);
        ToastUtil.showToast(R.string.toast_chat_to_audio_connected);
    }

    @Override
    public void onVideoInvitingSwitchToAudioConnectedRemote() {

    }

    @Override
    public void onFinishedWithState(State state) {
        // Statuses 0 and 1 show the cancel toast that matches who acted. Status 3 shows cancel for
        // a local action and hang-up for a remote one. Other statuses show no toast.
        switch (state.status) {
            case 0:
                if (state.isSelfAction) {
                    ToastUtil.showToast(R.string.toast_chat_cancel);
                } else {
                    ToastUtil.showToast(R.string.toast_chat_cancel_remote);
                }
                break;
            case 1:
                if (!state.isSelfAction) {
                    ToastUtil.showToast(R.string.toast_chat_cancel_remote);
                } else {
                    ToastUtil.showToast(R.string.toast_chat_cancel);
                }
                break;
            case 3:
                if (state.isSelfAction) {
                    ToastUtil.showToast(R.string.toast_chat_cancel);
                } else {
                    ToastUtil.showToast(R.string.toast_chat_hang_up_remote);
                }
                break;
            default:
                break;
        }

        // Static preferences are reset to their defaults so the next call does not inherit this
        // call's audio mode or renderer layout.
        AudioConnectedFragment.sPreferAudioMode = 2;
        IPCallFragment.sPreferAudioModeIp = 2;
        VideoConnectedFragment.isLocalRendererLarger = false;
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        dismiss();
    }

    @Override
    public void onCalleeNoPhoneNumber() {

    }

    @Override
    public void onSwitchUI() {
        dismiss();
        // The activity is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent wrtcChatIntent = new Intent(GmacsEnvi.appContext, WRTCRoomActivity.class);
        wrtcChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GmacsEnvi.appContext.startActivity(wrtcChatIntent);
    }

    @Override
    public void onChatTimeChanged(int chatTime) {
        if (timeText != null) {
            timeText.setText(TimeUtil.secondsToClockTime(chatTime));
        }
    }

    @Override
    public void onError(String errMsg) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        ToastUtil.showToast(errMsg);
        dismiss();
    }

    @Override
    public void onNetworkStats(int stats) {
        // Only stats value 1 shows a network warning; other values are ignored.
        switch (stats) {
            case 1:
                ToastUtil.showToast(R.string.network_state);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraSwitch(boolean isFront) {

    }

    @Override
    public void onIPCallRingtone() {

    }

    /**
     * Raw screen coordinates of the last touch point, updated on each move so every delta is
     * measured from the step before.
     */
    private float downRawX;
    private float downRawY;
    private boolean isDragging;
    /**
     * Drag threshold of 3 dp, converted to pixels.
     */
    private int touchSlop = GmacsUtils.dipToPixel(3);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning false lets the event go on to the view's own handling, so a tap with no
            // drag still reaches onClick.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // A zero coordinate is treated as "no ACTION_DOWN recorded", so moves that begin
                // at the screen's top or left edge are ignored.
                if (downRawX == 0 || downRawY == 0) {
                    return false;
                }
                float curX = event.getRawX();
                float curY = event.getRawY();
                float dx = curX - downRawX;
                float dy = curY - downRawY;
                downRawX = curX;
                downRawY = curY;
                moveView(dx, dy);
                // The threshold applies to a single move step, not the total distance. With
                // touchSlop 9 px, a step of dx=5, dy=7 gives 25+49=74 < 81 and does not count as a
                // drag.
                if (dx * dx + dy * dy > touchSlop * touchSlop) {
                    isDragging = true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Returning true after a drag consumes the up event, so the view's click handling
                // does not also fire onClick.
                if (isDragging) {
                    snapToEdge();
                    isDragging = false;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void moveView(float dx, float dy) {
        if (floatingView == null) return;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        // Float deltas are added to the int x and y; the fractions are dropped on each step.
        params.x += dx;
        params.y += dy;
        windowManager.updateViewLayout(floatingView, params);
    }

    // 松手后吸附到屏幕左右边缘
    private void snapToEdge() {
        if (floatingView == null) return;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        // Compares x with the point where the view's centre would reach the middle of the screen.
        // For example, with a screen 1080 px wide and a view 270 px wide the limit is 540-135=405,
        // so x=500 snaps right and x=300 snaps to 0.
        if (params.x > GmacsEnvi.screenWidth * 0.5 - params.width * 0.5) {
            // Setting x to the full screen width places the window at the right edge, which
            // matches the start position used in show().
            params.x = GmacsEnvi.screenWidth;
        } else {
            params.x = 0;
        }
        windowManager.updateViewLayout(floatingView, params);
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the analytics agent before control passes to
        // WRTCManager.switchUI().
        WmdaAgent.onViewClick(view);
        WRTCManager.getInstance().switchUI();
    }

    /**
     * Registered in show() and unregistered in dismiss(). It pauses the WRTC connection when the
     * screen turns off and resumes it when the screen turns on.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                WRTCManager.getInstance().pause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                WRTCManager.getInstance().resume();
            }
        }
    };
}
