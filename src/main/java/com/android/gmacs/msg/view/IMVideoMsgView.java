/*
 * Renders a chat video message as a sized thumbnail with its duration, and opens the media viewer
 * when it is tapped. The layout side and the thumbnail source depend on whether the message was
 * sent by this user. The long-press menu can delete, forward, or open the video with sound muted.
 * The send status drives an overlay icon and a progress ring, and MessageLogic is attached as
 * upload listener only while sending. Tapping the status icon resumes a failed send or stops an
 * ongoing one.
 */
package com.android.gmacs.msg.view;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.logic.MessageLogic;
import com.android.gmacs.view.NetworkImageView;
import com.android.gmacs.view.ProgressView;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.utils.BitmapUtil;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

public class IMVideoMsgView extends IMMessageView {
    /**
     * Cast copy of mIMMessage, assigned in setDataForView; prepareIntentToLaunch passes it on, so
     * a launch depends on setDataForView having run first.
     */
    private IMVideoMsg videoMsg;
    private NetworkImageView picImage;
    private ProgressView progressView;
    private TextView videoDuration;
    /**
     * Cleared by a normal tap and set by the long-press mute option; read only when the launch
     * intent is built.
     */
    private boolean isMute;//是否设置静音播放
    /**
     * Uptime of the last actual launch, starting at 0; used to drop repeated launches within 500
     * ms.
     */
    private long lastClickTime;

    /**
     * These pixel bounds are read once, when the class loads, through GmacsEnvi.appContext, so
     * that context must be set before this class is first used.
     */
    public static final int THUMBNAIL_MAX_WIDTH =
            GmacsEnvi.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_msg_width);
    public static final int THUMBNAIL_MAX_HEIGHT =
            GmacsEnvi.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_msg_height);
    public static final int THUMBNAIL_MIN_SIZE =
            GmacsEnvi.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_min_size);

    public IMVideoMsgView(IMMessage message) {
        super(message);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Self-sent messages use the right-side layout, received ones the left-side layout.
        if (mIMMessage.message.mIsSelfSendMsg) {
            mContentView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_video, parent, false);
        } else {
            mContentView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_video, parent, false);
        }
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // A plain tap always plays with sound, so an earlier mute-play choice does not
                // carry over.
                isMute = false;
                // When the soft keyboard is showing, it is hidden first and the launch runs 100 ms
                // later instead of immediately.
                if (mChatActivity.sendMsgLayout.inputSoftIsShow) {
                    mChatActivity.sendMsgLayout.hideInputSoft();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareIntentToLaunch();
                        }
                    }, 100);
                } else {
                    prepareIntentToLaunch();
                }
            }
        });
        picImage = (NetworkImageView) mContentView.findViewById(R.id.pic);
        progressView = (ProgressView) mContentView.findViewById(R.id.progress_view);
        videoDuration = (TextView) mContentView.findViewById(R.id.video_duration);
        return mContentView;
    }

    @Override
    public void setDataForView(IMMessage msgItem) {
        super.setDataForView(msgItem);
        videoMsg = (IMVideoMsg) mIMMessage;
        // getScaleSize returns four values: indices 0 and 1 are the display width and height
        // applied to the view, and indices 2 and 3 are the sizes passed into the thumbnail URL.
        int[] scaleSize = BitmapUtil.getScaleSize(videoMsg.thumbnailWidth, videoMsg.thumbnailHeight, THUMBNAIL_MAX_WIDTH,THUMBNAIL_MAX_HEIGHT, THUMBNAIL_MIN_SIZE, THUMBNAIL_MIN_SIZE);
        int imageWidth = scaleSize[0];
        int imageHeight = scaleSize[1];
        int realImageWidth = scaleSize[2];
        int realImageHeight = scaleSize[3];
        // The cast assumes the pic view sits in a RelativeLayout in both bubble layouts.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        picImage.setLayoutParams(layoutParams);
        picImage.setViewHeight(imageHeight)
                .setViewWidth(imageWidth);
        if (videoMsg.message.mIsSelfSendMsg) {
            picImage.setDefaultImageResId(R.drawable.gmacs_img_msg_default_right)
                    .setErrorImageResId(R.drawable.gmacs_img_msg_default_right);
            // For self-sent messages a local thumbnail wins. Otherwise a thumbnailUrl starting
            // with "/" is used as is, and any other value is expanded by makeUpUrl. In that branch
            // thumbnailUrl must be non-null when no local URL exists, or startsWith throws. Note
            // that makeUpUrl takes height before width.
            if (!TextUtils.isEmpty(videoMsg.thumbnailLocalUrl)){
                picImage.setImageUrl(videoMsg.thumbnailLocalUrl);
            } else if (videoMsg.thumbnailUrl.startsWith("/")) {
                picImage.setImageUrl(videoMsg.thumbnailUrl);
            } else {
                picImage.setImageUrl(ImageUtil.makeUpUrl(videoMsg.thumbnailUrl, realImageHeight, realImageWidth));
            }
        } else {
            // Received messages always load through makeUpUrl, with no local fallback.
            picImage.setDefaultImageResId(R.drawable.gmacs_img_msg_default_left)
                    .setErrorImageResId(R.drawable.gmacs_img_msg_default_left)
                    .setImageUrl(ImageUtil.makeUpUrl(videoMsg.thumbnailUrl, realImageHeight, realImageWidth));
        }
        videoDuration.setText(getDurationFormat());
    }

    @Override
    protected int[] getLongClickActionArray() {
        // The order of these entries must match the switch positions in longClickSubAction.
        int array[] = {
                R.string.delete_message,
                R.string.forward,
                R.string.mutePlay};
        return array;
    }

    @Override
    protected void longClickSubAction(int position) {
        switch (position) {
            case 0:
                deleteIMMessageView();
                break;
            case 1:
                forwardIMMessage();
                break;
            case 2:
                // Mute play sets the flag before launching; it stays true until the next plain tap
                // clears it.
                isMute = true;
                prepareIntentToLaunch();
                break;
            default:
                break;
        }
    }

    private String getDurationFormat() {
        IMVideoMsg videoMsg = (IMVideoMsg) mIMMessage;
        // For example, a duration of 125 gives minute 2 and second 5, shown as "2:05". Minutes are
        // neither padded nor folded into hours, so 3725 shows as "62:05".
        int second = videoMsg.duration % 60;
        int minute = videoMsg.duration / 60;
        return String.valueOf(minute) + ":" + (second < 10 ? ("0" + second) : second);
    }

    @Override
    public void updateUIBySendStatusWithAnimation(IMMessage msgItem, final ImageView imageView, ProgressBar progressBar) {
        if (imageView != null) {
            // The passed item replaces the held one first, so every cast and listener below refers
            // to the newest message object.
            if (msgItem != mIMMessage) {
                mIMMessage = msgItem;
            }
            switch(mIMMessage.message.getSendStatus()) {
                case 1: // sending
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.gmacs_ic_pause);
                    imageView.setOnClickListener(this);
                    progressView.setState(1);
                    // Animates from the ring's current value to the stored upload percent, then
                    // routes further upload progress to MessageLogic.
                    progressView.smoothToPercent(((IMVideoMsg) mIMMessage).uploadPercent, null);
                    ((IMVideoMsg) mIMMessage).setUploadListener(MessageLogic.getInstance());
                    break;
                case 2: // failed
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.gmacs_ic_failed);
                    imageView.setOnClickListener(this);
                    progressView.setState(0);
                    ((IMVideoMsg) mIMMessage).setUploadListener(null);
                    break;
                case 3: // sent: finish the progress animation, then hide it
                    // On success, the progress bar animates to 100% before being hidden. If
                    // uploadPercent has already reached 1, the indicator is hidden at once.
                    if (((IMVideoMsg) mIMMessage).uploadPercent < 1.0f) {
                        ((IMVideoMsg) mIMMessage).uploadPercent = 1.0f;
                        // Setting uploadPercent to 1 before animating sends any repeated call for
                        // this message to the immediate-hide branch.
                        progressView.smoothToPercent(1f, new ProgressView.AnimListener() {
                            @Override
                            public void onAnimationFinish() {
                                progressView.setState(0);
                                imageView.setVisibility(View.GONE);
                                ((IMVideoMsg) mIMMessage).setUploadListener(null);
                            }
                        });
                    } else {
                        progressView.setState(0);
                        imageView.setVisibility(View.GONE);
                        ((IMVideoMsg) mIMMessage).setUploadListener(null);
                    }
                    break;
                // Any other status code hides the icon and ring and detaches the upload listener.
                default:
                    progressView.setState(0);
                    imageView.setVisibility(View.GONE);
                    ((IMVideoMsg) mIMMessage).setUploadListener(null);
            }
        }
    }

    @Override
    public void updateUIBySendStatus(ImageView imageView, ProgressBar progressBar) {
        if (imageView != null) {
            switch(mIMMessage.message.getSendStatus()) {
                case 1: // sending
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.gmacs_ic_pause);
                    imageView.setOnClickListener(this);
                    progressView.setState(1);
                    progressView.setPercent(((IMVideoMsg) mIMMessage).uploadPercent);
                    ((IMVideoMsg) mIMMessage).setUploadListener(MessageLogic.getInstance());
                    break;
                case 2: // failed
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.gmacs_ic_failed);
                    imageView.setOnClickListener(this);
                    progressView.setState(0);
                    ((IMVideoMsg) mIMMessage).setUploadListener(null);
                    break;
                default:
                    progressView.setState(0);
                    imageView.setVisibility(View.GONE);
                    ((IMVideoMsg) mIMMessage).setUploadListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The status icon is given this listener above; the action runs only when the clicked view
        // has the send_failed id.
        if (v.getId() == R.id.send_failed) {
            // A failed message is resumed with MessageLogic as callback, a sending one is stopped,
            // and the icon is then refreshed at once without animation, using the clicked view as
            // the image view.
            if (mIMMessage.message.isMsgSendFailed()) {
                MessageManager.getInstance().resumeSendingMessage(mIMMessage.message, MessageLogic.getInstance());
            } else if (mIMMessage.message.isMsgSending()) {
                MessageManager.getInstance().stopSendingMessage(mIMMessage.message);
            }
            updateUIBySendStatus((ImageView) v, null);
        }
    }

    private void prepareIntentToLaunch() {
        // uptimeMillis is monotonic, so wall-clock changes cannot defeat the 500 ms guard. Because
        // lastClickTime changes only on a launch, a tap at 300 ms is dropped and one at 600 ms
        // goes through.
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime > 500) {
            int[] pos = new int[2];
            // The bubble's on-screen position and size, plus the mute flag, go to
            // launchMediaActivity together with the video message.
            mContentView.getLocationOnScreen(pos);
            final Intent intent = new Intent();
            intent.putExtra("x", pos[0]);
            intent.putExtra("y", pos[1]);
            intent.putExtra("width", mContentView.getWidth());
            intent.putExtra("height", mContentView.getHeight());
            intent.putExtra("isMute", isMute);
            mChatActivity.launchMediaActivity(intent, videoMsg);
            lastClickTime = now;
        }
    }
}
