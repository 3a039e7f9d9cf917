/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * The share board lists the platforms and added buttons; sharing to a platform fails, since no
 * platform client is installed here.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener listener;
    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms.clear();
        for (SHARE_MEDIA m : list) {
            platforms.add(m);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord, keyword));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /**
     * Shows a plain list dialog, not the SDK's share board with icons: platform enum names first,
     * then the added buttons.
     */
    public void open() {
        final int count = platforms.size();
        String[] names = new String[count + buttons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < count ? platforms.get(i).name() : buttons.get(i - count).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            SHARE_MEDIA chosen = which < count ? platforms.get(which) : null;
            SnsPlatform entry = which < count ? new SnsPlatform(chosen.name(), chosen.name()) : buttons.get(which - count);
            if (boardListener != null) {
                boardListener.onclick(entry, chosen);
            } else if (chosen != null) {
                setPlatform(chosen).share();
            }
        }).show();
    }

    /**
     * Never shares: a set listener gets onStart and then onError at once, where the Umeng SDK
     * hands the share to the platform's client.
     */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException("no " + platform + " client installed"));
        }
    }
}
