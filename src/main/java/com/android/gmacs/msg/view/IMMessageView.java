package com.android.gmacs.msg.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.activity.WChatForwardMessageActivity;
import com.android.gmacs.view.GmacsDialog;
import com.common.gmacs.msg.IMMessage;

/**
 * The view of one message in the chat: made once by createIMView, filled by setDataForView; a long
 * press offers the message's actions (getLongClickActionArray, longClickSubAction).
 */
public abstract class IMMessageView implements View.OnClickListener {
    /**
     * Replaced by setDataForView when the view is reused, so handlers that read it at click time
     * act on the current message.
     */
    protected IMMessage mIMMessage;
    protected View mContentView;
    protected GmacsChatActivity mChatActivity;

    public IMMessageView(IMMessage message) {
        mIMMessage = message;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public View createIMView(GmacsChatActivity activity, LayoutInflater inflater, ViewGroup parent) {
        mChatActivity = activity;
        // viewType is always 0 here.
        mContentView = initView(inflater, parent, 0);
        mContentView.setOnLongClickListener(v -> {
            // The actions are read for each long press, so a subclass may vary them with the
            // message's state.
            final int[] actions = getLongClickActionArray();
            final GmacsDialog.Builder dialog = new GmacsDialog.Builder(mChatActivity, 1).setListTexts(actions);
            dialog.initDialog((AdapterView.OnItemClickListener) (p, view, position, id) -> {
                // The position indexes the array from getLongClickActionArray. A subclass that
                // changes that array must override longClickSubAction to match.
                longClickSubAction(position);
                dialog.dismiss();
            }).create().show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        return mContentView;
    }

    public void setDataForView(IMMessage message) {
        mIMMessage = message;
    }

    protected int[] getLongClickActionArray() {
        return new int[]{R.string.delete_message, R.string.forward};
    }

    protected void longClickSubAction(int position) {
        if (position == 0) {
            deleteIMMessageView();
        } else if (position == 1) {
            forwardIMMessage();
        }
    }

    protected void deleteIMMessageView() {
        // Deletes the underlying message through the chat screen.
        mChatActivity.deleteMessage(mIMMessage.message);
    }

    protected void forwardIMMessage() {
        WChatForwardMessageActivity.startSelf(mChatActivity, mIMMessage);
    }

    public void updateUIBySendStatusWithAnimation(IMMessage message, ImageView imageView, ProgressBar progressBar) {
        mIMMessage = message;
        updateUIBySendStatus(imageView, progressBar);
    }

    /** Sending shows the progress, a failure the failed mark. */
    public void updateUIBySendStatus(ImageView imageView, ProgressBar progressBar) {
        // Either view may be null and is then left alone.
        if (progressBar != null) progressBar.setVisibility(mIMMessage.message.isMsgSending() ? View.VISIBLE : View.GONE);
        if (imageView != null) imageView.setVisibility(mIMMessage.message.isMsgSendFailed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
    }
}
