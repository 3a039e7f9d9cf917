package com.android.gmacs.msg.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.gmacs.R;
import com.android.gmacs.view.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.utils.BitmapUtil;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;

/** A picture message: its thumbnail in the bounds below; a tap opens it full screen. */
public class IMImageMsgView extends IMMessageView {
    /**
     * Read from resources when the class loads, so GmacsEnvi.appContext must be set before any
     * image view is created.
     */
    public static final int IMG_MAX_WIDTH = GmacsEnvi.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_pic_max_size);
    /**
     * The bounds are square: width and height share one limit.
     */
    public static final int IMG_MAX_HEIGHT = IMG_MAX_WIDTH;
    /**
     * The minimum comes from the video dimension and bounds both sides.
     */
    public static final int IMG_MIN_SIZE = GmacsEnvi.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_min_size);
    private NetworkImageView picImage;

    public IMImageMsgView(IMMessage message) {
        super(message);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.gmacs_adapter_msg_content_image, parent, false);
        picImage = (NetworkImageView) v.findViewById(R.id.pic);
        v.setOnClickListener(c -> {
            int[] pos = new int[2];
            // The thumbnail's place and size on screen go to the media screen in the extras.
            mContentView.getLocationOnScreen(pos);
            mChatActivity.launchMediaActivity(new Intent().putExtra("x", pos[0]).putExtra("y", pos[1])
                    .putExtra("width", mContentView.getWidth()).putExtra("height", mContentView.getHeight()), mIMMessage);
        });
        return v;
    }

    @Override
    public void setDataForView(IMMessage message) {
        super.setDataForView(message);
        IMImageMsg image = (IMImageMsg) message;
        // size[0] and size[1] size the view; size[3] and then size[2] go to makeUpUrl for the
        // remote picture.
        int[] size = BitmapUtil.getScaleSize(image.mWidth, image.mHeight, IMG_MAX_WIDTH, IMG_MAX_HEIGHT, IMG_MIN_SIZE, IMG_MIN_SIZE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        lp.width = size[0];
        lp.height = size[1];
        picImage.setLayoutParams(lp);
        // A local file is used over the remote url; an empty path counts as none.
        picImage.setViewWidth(size[0]).setViewHeight(size[1]).setDefaultImageResId(R.drawable.gmacs_img_msg_default_left)
                .setErrorImageResId(R.drawable.gmacs_img_msg_default_left)
                .setImageUrl(image.mLocalUrl != null && !image.mLocalUrl.isEmpty() ? image.mLocalUrl
                        : ImageUtil.makeUpUrl(image.mUrl, size[3], size[2]));
    }
}
