/*
 * Full-screen pager for the image and video messages of one conversation, opened from a chat
 * thumbnail or from the album browser. initData reads the conversation and the tapped message from
 * the intent, and fetchMediaMessages loads the list in two asynchronous steps; only then does it
 * install MediaPagerAdapter, so mAdapter stays null until loading ends. The adapter builds a
 * zoomable photo page per image and a thumbnail, progress and player page per video, and caches
 * each live page by position so the activity can stop playback, animate the exit and drop download
 * listeners. A long press opens a bottom dialog that saves, deletes or forwards the current
 * message. mCurrentIndex, mEnterIndex and mFirstShown are shared by the page listener, the adapter
 * callbacks and the exit animation.
 */
package com.android.gmacs.album;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.activity.WChatForwardMessageActivity;
import com.android.gmacs.album.photoview.PhotoView;
import com.android.gmacs.album.photoview.PhotoViewAttacher;
import com.android.gmacs.downloader.oneshot.RequestManager;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;
import com.android.gmacs.downloader.resumable.DownloadListener;
import com.android.gmacs.downloader.resumable.DownloadManager;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.android.gmacs.downloader.resumable.Response;
import com.android.gmacs.msg.view.IMImageMsgView;
import com.android.gmacs.msg.view.IMVideoMsgView;
import com.android.gmacs.utils.GmacsUiUtil;
import com.android.gmacs.view.GmacsDialog;
import com.android.gmacs.view.ProgressView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.BitmapUtil;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.FileUtil;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ImageUtil;
import com.common.gmacs.utils.PermissionUtil;
import com.common.gmacs.utils.StringUtil;
import com.common.gmacs.utils.ToastUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GmacsMediaActivity extends BaseActivity {
    /**
     * Messages behind the pager, one page per entry, filled once by fetchMediaMessages; adapter
     * positions, mCurrentIndex and mEnterIndex all index into this list.
     */
    private List<Message> mMediaMsgList = new ArrayList<Message>();
    /**
     * Null until the fetch callback runs setAdapter on the UI thread, which is why onPause,
     * onDestroy and animateExit test it first.
     */
    private MediaPagerAdapter mAdapter;
    private AlbumViewPager mViewPager;
    private RelativeLayout mLayout;
    /**
     * Only looked up when the viewer was not opened from the album, so it stays null otherwise and
     * every use below checks for null.
     */
    private ImageView mAlbumLauncher;
    /**
     * Local id of the message the user tapped, used after loading to find its page; it is 0 when
     * the intent lacks the extra.
     */
    private long mInitialLocalId;
    private String mUserId;
    /**
     * Read with -1 as the default, which initData treats as a missing conversation and closes the
     * viewer.
     */
    private int mUserSource;
    /**
     * Page now selected. onPageSelected updates it only at its end, so during that call it still
     * names the page being left.
     */
    private int mCurrentIndex;
    /**
     * Page that opened the viewer. Only this page gets the thumbnail enter animation, and
     * animateExit only plays the shrink animation when the viewer is still on it.
     */
    private int mEnterIndex;
    /**
     * True until the entering page's image has loaded once; it decides when the background turns
     * black, when the album launcher appears and whether a load failure closes the viewer.
     */
    private boolean mFirstShown = true;
    private boolean mLaunchedFromAlbum;
    /**
     * Refreshed from the "isMute" extra whenever a video page is built and passed to every
     * startPlaying call.
     */
    private boolean isMute;
    /**
     * Long-press dialog, built on the first long press and reused afterwards, so its buttons must
     * read the current page at click time.
     */
    private GmacsDialog.Builder mDialog;

    @Override
    public void onBackPressed() {
        // Back goes through animateExit rather than the default finish, so leaving from the
        // entering page plays the shrink-back animation.
        animateExit();
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, the decor view gets only the layout flags, dropping FULLSCREEN and
        // IMMERSIVE_STICKY set in onResume, so the status bar can show again during the exit.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The system may deliver empty result arrays when the request is interrupted; there is
        // then nothing to check.
        if (grantResults.length == 0) {
            return;
        }
        // Request code 1 matches the read-storage request in initData. A denial only shows a
        // toast; the viewer stays open and loading is not retried.
        if (requestCode == 1) { // 查看图片，需要读取存储卡
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(R.string.permission_storage_read);
            }
        }
    }

    @Override
    protected void initView() {
        // When true there is no album launcher, and fetchMediaMessages keeps the list in the order
        // the query returned instead of reversing it.
        mLaunchedFromAlbum = getIntent().getBooleanExtra("launchedFromAlbum", false);
        if (!mLaunchedFromAlbum) {
            mAlbumLauncher = (ImageView) findViewById(R.id.album_launcher);
            // The launcher opens the album browser for the same conversation, forwarding the user
            // id, source and album title, then finishes this viewer.
            mAlbumLauncher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    Intent intent = new Intent(GmacsMediaActivity.this, WChatAlbumBrowserActivity.class);
                    intent.putExtra("userId", mUserId);
                    intent.putExtra("userSource", mUserSource);
                    intent.putExtra("albumTitle",
                            getIntent().getStringExtra("albumTitle"));
                    startActivity(intent);
                    finish();
                }
            });
        }
        mLayout = (RelativeLayout) findViewById(R.id.activity_image_layout);
        mViewPager = (AlbumViewPager) findViewById(R.id.vp_content_image);
        mViewPager.setDrawingCacheEnabled(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The view is looked up with the old mCurrentIndex before it is overwritten, so
                // the page being left stops its video. Example: swiping from page 2 to page 3
                // stops the player on page 2.
                View view = mAdapter.getItem(mCurrentIndex);
                if (mCurrentIndex != position && view != null) {
                    WChatVideoView videoView = (WChatVideoView) view.findViewById(R.id.video_view);
                    if (videoView != null) {
                        videoView.stopPlaying();
                    }
                }
                // Launcher visibility follows the entering message, not the new page: for a video
                // entry it appears only once the first show is over, for an image entry it appears
                // on any page change.
                if (mAlbumLauncher != null) {
                    Message msg = mMediaMsgList.get(mEnterIndex);
                    if (msg.getMsgContent() instanceof IMVideoMsg) {
                        if (!mFirstShown) {
                            mAlbumLauncher.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAlbumLauncher.setVisibility(View.VISIBLE);
                    }
                }
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Runtime permissions exist from API 23; the answer arrives in onRequestPermissionsResult
        // with code 1, and the fetch below does not wait for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionOnNeed(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
        }
        Intent intent = getIntent();
        // The tapped message id defaults to 0; if it matches no loaded message, the viewer opens
        // on page 0.
        mInitialLocalId = intent.getLongExtra("mediaLocalId", 0);
        mUserId = intent.getStringExtra("userId");
        mUserSource = intent.getIntExtra("userSource", -1);
        long beginLocalId = intent.getLongExtra("beginLocalId", 0);
        int mediaCount = intent.getIntExtra("mediaCount", 0);
        // Without a user id, a valid source and a non-zero starting id there is nothing to query,
        // so the viewer closes before any request. A mediaCount of 0 is not rejected here.
        if (TextUtils.isEmpty(mUserId) || mUserSource < 0 || beginLocalId == 0) {
            finish();
            return;
        }
        fetchMediaMessages(beginLocalId, mediaCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars let the media draw behind the system bars; the
        // flags are set before setContentView inflates the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setBackEnabled(false);
        requestWindowNoTitle(true);
        setContentView(R.layout.gmacs_activity_media);
        requestFitSystemWindow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive full-screen flags are applied on every resume because the system clears them
        // when the activity leaves the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops the current page's video. mAdapter is still null if loading
        // has not finished, and the page may be missing from the cache.
        if (mAdapter != null) {
            View view = mAdapter.getItem(mCurrentIndex);
            if (view != null) {
                WChatVideoView videoView = (WChatVideoView) view.findViewById(R.id.video_view);
                if (videoView != null) {
                    videoView.stopPlaying();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops DownloadManager listeners for every cached page so download callbacks no longer
        // reach this activity's views once it is destroyed.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    /**
     * Loads the list in two steps: the message at beginLocalId first, then, if more pages are
     * needed, a typed query starting from the same id. Both UI actions go through runOnUiThread,
     * so the callbacks may arrive on any thread.
     */
    private void fetchMediaMessages(final long beginLocalId, final int mediaCount) {
        MessageManager.getInstance().getMessagesAsync(
                mUserId, mUserSource, new long[]{beginLocalId}, new MessageManager.GetHistoryMsgCb() {
                    @Override
                    public void done(int errorCode, String errorMessage, List<Message> list) {
                        // A failed or empty first query leaves nothing to show, so the viewer
                        // closes.
                        if (errorCode != 0 || list.isEmpty()) {
                            exit();
                            return;
                        }
                        // mediaCount includes the starting message; a non-deleted image or video
                        // at beginLocalId fills one slot. Example: mediaCount 1 with a valid image
                        // there leaves 0, so a one-page pager is shown and no second query runs.
                        int remainingCount = mediaCount;
                        Message msg = list.get(0);
                        if (msg.getMsgContent() instanceof IMImageMsg
                                || msg.getMsgContent() instanceof IMVideoMsg) {
                            if (!msg.isDeleted) {
                                // A deleted or non-media starting message is skipped and the full
                                // mediaCount is requested from the second query.
                                mMediaMsgList.add(list.get(0));
                                remainingCount--;
                            }
                        }
                        if (remainingCount == 0) {
                            setAdapter();
                        } else {
                            // Fetches up to remainingCount messages of the album fetching type
                            // starting at beginLocalId; they are appended after the starting
                            // message if it was kept.
                            MessageManager.getInstance().getMessagesByShowTypeForSingleTalk(
                                    mUserId, mUserSource, WChatAlbumUtil.FETCHING_TYPE, beginLocalId,
                                    remainingCount, new MessageManager.GetMsgsWithTypeCb() {
                                        @Override
                                        public void done(int errorCode, String errorMessage, List<Message> list) {
                                            // A failure or empty result closes the viewer even
                                            // when the starting message alone was already in the
                                            // list.
                                            if (errorCode != 0 || list.isEmpty()) {
                                                exit();
                                                return;
                                            }
                                            mMediaMsgList.addAll(list);
                                            // Reversal covers the whole list, starting message
                                            // included. Example: [A, B, C] becomes [C, B, A], so A
                                            // moves from page 0 to page 2. Lists from the album
                                            // launch keep their order.
                                            if (mMediaMsgList.size() > 1 && !mLaunchedFromAlbum) {
                                                Collections.reverse(mMediaMsgList);
                                            }
                                            // Finds the tapped message's page; the first match
                                            // wins, and with no match both indexes keep their
                                            // earlier values, 0 on a fresh viewer.
                                            for (int i = 0; i < mMediaMsgList.size(); i++) {
                                                if (mMediaMsgList.get(i).mLocalId == mInitialLocalId) {
                                                    mCurrentIndex = i;
                                                    mEnterIndex = mCurrentIndex;
                                                    break;
                                                }
                                            }
                                            setAdapter();
                                        }
                                    }
                            );
                        }
                    }

                    // Closing is posted to the UI thread because the message callbacks may not run
                    // on it.
                    private void exit() {
                        GmacsMediaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    // Builds the adapter and stores it in mAdapter in one statement on the UI
                    // thread. A fresh pager already shows page 0, so setCurrentItem is only needed
                    // for other pages; that call fires onPageSelected with the position equal to
                    // mCurrentIndex, so no video is stopped but the launcher rule still runs.
                    private void setAdapter() {
                        GmacsMediaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setAdapter(mAdapter = new MediaPagerAdapter());
                                if (mCurrentIndex != 0) {
                                    mViewPager.setCurrentItem(mCurrentIndex);
                                }
                            }
                        });
                    }
                }
        );
    }

    private void animateExit() {
        // isBackground is checked when a download finishes, so once exiting starts a completed
        // download no longer starts playback.
        isBackground = true;
        // Before loading completes there is no page to animate, so the viewer simply finishes with
        // the fade-out transition.
        if (mLayout == null || mAdapter == null) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_photo_exit);
            return;
        }
        // A transparent background lets the screen underneath show while the image shrinks back.
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        View view = mAdapter.getItem(mCurrentIndex);
        // The current page can be missing from the cache, for example when its message type built
        // no view.
        if (view == null) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_photo_exit);
            return;
        }
        AnimatedImageView imageView;
        // An image page is itself the PhotoView. For a video page the still thumbnail is shown and
        // the player, progress and close icon are hidden, so the animation runs on a plain image.
        if (view instanceof PhotoView) {
            imageView = (AnimatedImageView) view;
        } else {
            imageView = (AnimatedImageView) view.findViewById(R.id.thumbnail_image);
            imageView.setVisibility(View.VISIBLE);
            WChatVideoView videoView = (WChatVideoView) view.findViewById(R.id.video_view);
            videoView.setVisibility(View.GONE);
            ProgressView progressView = (ProgressView) view.findViewById(R.id.progress_view);
            progressView.setVisibility(View.GONE);
            ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_close);
            closeIcon.setVisibility(View.GONE);
        }
        if (mAlbumLauncher != null) {
            mAlbumLauncher.setVisibility(View.GONE);
        }
        // Only the entering page has AnimateParam values from the tapped thumbnail, so only it can
        // shrink back into place; any other page just finishes with the fade-out transition.
        if (mCurrentIndex == mEnterIndex) {
            // Zoom is reset to 1 around the view's centre before the shrink, so the animation
            // starts from the unzoomed image.
            if (imageView instanceof PhotoView) {
                ((PhotoView) imageView).setScale(1, imageView.getRight() / 2f, imageView.getBottom() / 2f, true);
            }
            // finish is deferred to the end of the animation; the activity stays alive until the
            // listener fires.
            imageView.animateExit(new AnimatedImageView.ExitAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    finish();
                }
            });
        } else {
            finish();
            overridePendingTransition(0, R.anim.gmacs_photo_exit);
        }
    }

    /**
     * Taps on the photo and taps on the view around it both close the viewer through the same exit
     * path as Back.
     */
    private PhotoViewAttacher.OnViewTapListener mViewOnTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            animateExit();
        }
    };

    private PhotoViewAttacher.OnPhotoTapListener mPhotoOnTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            animateExit();
        }
    };

    /**
     * Shared by photo pages and by the video player and thumbnail. The dialog is built once and
     * reused. Returning false leaves the long press unconsumed.
     */
    private View.OnLongClickListener mMediaOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mDialog == null) {
                LayoutInflater inflater = LayoutInflater.from(GmacsMediaActivity.this);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.wchat_bottom_dialog_layout, null);
                // The message area and its divider are hidden; the dialog shows save, delete and
                // forward buttons plus cancel.
                layout.findViewById(R.id.message).setVisibility(View.GONE);
                layout.findViewById(R.id.divider1).setVisibility(View.GONE);
                TextView button1 = (TextView) layout.findViewById(R.id.button1);
                button1.setText(R.string.save);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        // The message is read at click time from mCurrentIndex because the reused
                        // dialog may have been built on another page.
                        final IMMessage imMessage = mMediaMsgList.get(mCurrentIndex).getMsgContent();
                        if (imMessage instanceof IMImageMsg) {
                            IMImageMsg imageMsg = (IMImageMsg) imMessage;
                            String url = imageMsg.mUrl;
                            // An image counts as already saved when a file named after the MD5 of
                            // its URL plus ".jpg" exists in the image save directory.
                            final File fileDir = new File(GmacsUiUtil.SAVE_IMAGE_FILE_DIRECTORY, StringUtil.MD5(url) + ".jpg");
                            if (fileDir.exists()) {
                                ToastUtil.showToast(getResources().getString(R.string.picture_already_exists, "WChat"));
                            } else {
                                // Write permission is asked for with request code 2 through
                                // PermissionUtil; saveMedia gets null because images are fetched
                                // again by URL rather than copied.
                                PermissionUtil.requestPermissions(GmacsMediaActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2,
                                        new PermissionUtil.PermissionCallBack() {
                                            @Override
                                            public void onCheckedPermission(boolean ok) {
                                                if (ok) {
                                                    saveMedia(null);
                                                } else {
                                                    ToastUtil.showToast(getString(R.string.permission_storage_write, "图片"));
                                                }
                                            }
                                        });
                            }
                        } else if (imMessage instanceof IMVideoMsg) {
                            IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                            // A video is saved from a local file when one exists; otherwise the
                            // server check and the download state decide whether saving is
                            // possible.
                            String path = getLocalValidPath(videoMsg.url, videoMsg.localUrl);
                            GLog.i(TAG, "localPath " + path);
                            if (path == null) {
                                // With no local file, the file is first checked on the server;
                                // only a success goes on to look at the DownloadManager state.
                                ClientManager.getInstance().checkFile(videoMsg.wosFileName,
                                        String.valueOf(videoMsg.message.mReceiverInfo.mUserSource), videoMsg.url, new ClientManager.CallBack() {
                                            @Override
                                            public void done(int errorCode, String errorMessage) {
                                                if (errorCode == 0) {
                                                    GLog.i(TAG, "save file " + String.valueOf(imMessage));
                                                    DownloadState downloadState = DownloadManager.getInstance().getDownloadState(((IMVideoMsg) imMessage).url);
                                                    GLog.i(TAG, "save file DownloadState " + downloadState);
                                                    // A null state means DownloadManager has no record
                                                    // of this URL, so there is nothing downloaded to
                                                    // copy.
                                                    if (downloadState == null) {
                                                        ToastUtil.showToast("视频未下载");
                                                    } else {
                                                        switch (downloadState) {
                                                            case failed:
                                                                ToastUtil.showToast("视频下载失败，无法保存");
                                                                break;
                                                            // Only a finished download with a known file path
                                                            // can be saved; a finished state without a path gets
                                                            // the same message as a failed download.
                                                            case finished:
                                                                final String path = DownloadManager.getInstance().getFilePathByUrl(((IMVideoMsg) imMessage).url);
                                                                if (path != null) {
                                                                    PermissionUtil.requestPermissions(GmacsMediaActivity.this,
                                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                            2,
                                                                            new PermissionUtil.PermissionCallBack() {
                                                                                @Override
                                                                                public void onCheckedPermission(boolean ok) {
                                                                                    if (ok) {
                                                                                        saveMedia(path);
                                                                                    } else {
                                                                                        ToastUtil.showToast(getString(R.string.permission_storage_write, "视频"));
                                                                                    }
                                                                                }
                                                                            });
                                                                } else {
                                                                    ToastUtil.showToast("视频下载失败，无法保存");
                                                                }
                                                                break;
                                                            case loading:
                                                                ToastUtil.showToast("视频正在下载，请稍候");
                                                                break;
                                                            case paused:
                                                                ToastUtil.showToast("视频下载已暂停，无法保存");
                                                                break;
                                                        }
                                                    }
                                                } else {
                                                    ToastUtil.showToast(errorMessage);
                                                }
                                            }
                                        });
                            } else {
                                // A final copy is needed because the lambda-like anonymous
                                // callback cannot capture the reassignable local path.
                                final String finalPath = path;
                                PermissionUtil.requestPermissions(GmacsMediaActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2,
                                        new PermissionUtil.PermissionCallBack() {
                                            @Override
                                            public void onCheckedPermission(boolean ok) {
                                                if (ok) {
                                                    saveMedia(finalPath);
                                                } else {
                                                    ToastUtil.showToast(getString(R.string.permission_storage_write, "视频"));
                                                }
                                            }
                                        });
                            }
                        }
                        // The dialog closes right after the asynchronous save work starts; its
                        // callbacks continue after it is gone.
                        mDialog.dismiss();
                    }
                });
                layout.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                TextView button2 = (TextView) layout.findViewById(R.id.button2);
                button2.setVisibility(View.VISIBLE);
                button2.setText(R.string.delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        final IMMessage imMessage = mMediaMsgList.get(mCurrentIndex).getMsgContent();
                        final Message msg = mMediaMsgList.get(mCurrentIndex);
                        // The conversation key for the delete is taken from the message's other
                        // party rather than from mUserId.
                        final Message.MessageUserInfo currentTalk = msg.getTalkOtherUserInfo();
                        MessageManager.getInstance().deleteMsgByLocalIdAsync(
                                currentTalk.mUserId, currentTalk.mUserSource, msg.mLocalId, new ClientManager.CallBack() {
                                    @Override
                                    public void done(int errorCode, String errorMessage) {
                                        // On success the result carries the deleted id and
                                        // conversation back to the caller and the viewer closes;
                                        // on failure it stays open with a toast.
                                        if (errorCode == 0) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("deletingMsgLocalId", msg.mLocalId);
                                                    intent.putExtra("userId", currentTalk.mUserId);
                                                    intent.putExtra("userSource", currentTalk.mUserSource);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        } else {
                                            ToastUtil.showToast(errorMessage);
                                        }
                                    }
                                });
                        // A video's download is paused at once, before the delete result arrives.
                        if (imMessage instanceof IMVideoMsg) {
                            IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                            DownloadManager.getInstance().pause(videoMsg.url);
                        }
                        mDialog.dismiss();
                    }
                });
                layout.findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                TextView button3 = (TextView) layout.findViewById(R.id.button3);
                button3.setVisibility(View.VISIBLE);
                button3.setText(R.string.forward);
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        // Forwarding passes the current message's content to the forward screen;
                        // this viewer stays open.
                        Message msg = mMediaMsgList.get(mCurrentIndex);
                        WChatForwardMessageActivity.startSelf(GmacsMediaActivity.this, msg.getMsgContent());
                        mDialog.dismiss();
                    }
                });
                TextView cancel = (TextView) layout.findViewById(R.id.cancel);
                cancel.setText(R.string.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        mDialog.dismiss();
                    }
                });
                // The system UI flags are captured once, when the dialog is first built, and that
                // same value is restored after every later dismissal in case showing the dialog
                // changed them.
                final int visibility = getWindow().getDecorView().getSystemUiVisibility();
                mDialog = new GmacsDialog.Builder(GmacsMediaActivity.this, 5).
                        initDialog(layout).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getWindow().getDecorView().setSystemUiVisibility(visibility);
                    }
                });
                mDialog.create().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWindowAnimations(R.style.popupwindow_anim);
            }
            // The dialog is shown only if not already showing, so repeated long presses do not
            // stack it.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
            return false;
        }
    };

    /**
     * localUrl is used only for videos; images are fetched again by URL. The message is read from
     * mCurrentIndex when this runs, after the permission answer.
     */
    private void saveMedia(final String localUrl) {
        IMMessage msgContent = mMediaMsgList.get(mCurrentIndex).getMsgContent();
        if (msgContent instanceof IMImageMsg) {
            IMImageMsg imageMsg = (IMImageMsg) msgContent;
            final String url = imageMsg.mUrl;

            // A URL starting with "/" is a local path, so there is nothing to download. Remote
            // images are loaded without the first-level cache at up to screen size with
            // CENTER_INSIDE, then written by saveImageToSDCard inside ClientManager.post.
            if (!url.startsWith("/")) {// 网络图片保存
                RequestManager.getInstance().getNoL1CacheImageLoader().get(
                        url, new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                                // A response without a bitmap is ignored, and onErrorResponse is
                                // empty, so a failed load shows no message.
                                if (response.getBitmap() != null) {
                                    ClientManager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (saveImageToSDCard(response.getBitmap(), url)) {
                                                ToastUtil.showToast(getResources().getString(R.string.picture_save_ok, "WChat"));
                                            } else {
                                                ToastUtil.showToast(R.string.save_failed);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }, GmacsEnvi.screenWidth, GmacsEnvi.screenHeight, ImageView.ScaleType.CENTER_INSIDE, 0, 0);
            } else {
                // 本地图片无需保存
                ToastUtil.showToast(getResources().getString(R.string.picture_already_exists, "WChat"));
            }
        } else if (msgContent instanceof IMVideoMsg) {
            File file = new File(GmacsUiUtil.SAVE_VIDEO_FILE_DIRECTORY);
            // The directory is created on demand; if it is missing and cannot be made the save
            // stops with a failure toast.
            if (!file.exists() && !file.mkdirs()) {
                ToastUtil.showToast(R.string.save_failed);
            } else {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Names come from System.nanoTime, so saving the same video twice gives
                        // two separate files rather than an overwrite.
                        String uri = GmacsUiUtil.SAVE_VIDEO_FILE_DIRECTORY + System.nanoTime() + ".mp4";
                        if (FileUtil.copyFile(localUrl, uri)) {
                            // The media scanner broadcast makes the copied file show up in gallery
                            // apps.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(uri)));
                            GmacsEnvi.appContext.sendBroadcast(intent);
                            ToastUtil.showToast(getResources().getString(R.string.video_save_ok, "WChat"));
                        } else {
                            ToastUtil.showToast(R.string.save_failed);
                        }
                    }
                });
            }
        }
    }

    /**
     * 保存图片类型：有透明度的png，没有透明度的jpg
     */
    private boolean saveImageToSDCard(Bitmap bitmap, String urlKey) {
        // result doubles as the return value: it stays false when external storage is unavailable,
        // and becomes the mkdirs outcome when the directory must be created.
        boolean result = false;
        if (bitmap == null) {
            return false;
        }
        // File names use the MD5 of the URL, so the same image always maps to the same name and a
        // second save overwrites it.
        String fileName = StringUtil.MD5(urlKey);
        BufferedOutputStream bos = null;
        try {
            if (FileUtil.sdcardAvailable()) {
                File moduleFile = new File(GmacsUiUtil.SAVE_IMAGE_FILE_DIRECTORY);
                if (!moduleFile.exists()) {
                    result = moduleFile.mkdirs();
                } else {
                    result = true;
                }
                if (result) {
                    File file;
                    if (bitmap.hasAlpha()) {
                        file = new File(moduleFile, fileName + ".png");

                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // Quality 100 has no effect for PNG, which is lossless; for JPEG it
                        // selects the highest quality.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    } else {
                        file = new File(moduleFile, fileName + ".jpg");
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    }
                    // The buffer is flushed before the scanner broadcast so the file is complete
                    // when it is indexed.
                    bos.flush();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure reports false; the stream is still closed in finally.
            result = false;
        } finally {
            CloseUtil.closeQuietly(bos);
        }
        return result;
    }

    /**
     * Returns localPath if it is an absolute path to an existing file, else url under the same
     * test, else null. Example: localPath null and url "/a/v.mp4" existing gives "/a/v.mp4".
     * Callers treat null as needing a download.
     */
    private String getLocalValidPath(String url, String localPath) {
        String path = null;
        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("/")
                && (new File(localPath)).exists()) {
            path = localPath;
        } else if (!TextUtils.isEmpty(url) && url.startsWith("/")
                && (new File(url)).exists()) {
            path = url;
        }
        return path;
    }

    private void downloadAndPlay(final IMVideoMsg videoMsg, final ProgressView progressView,
                                 final WChatVideoView videoView, final int position) {
        GLog.d(TAG, "downloadAndPlay" + videoMsg);
        // Without a URL there is nothing to fetch, and the progress view is left untouched.
        if (videoMsg == null || TextUtils.isEmpty(videoMsg.url)) {
            return;
        }

        // Progress is shown in state 1 while the check and download run; every failure path sets
        // it back to 0.
        progressView.setVisibility(View.VISIBLE);
        progressView.setState(1);

        // The server check runs only when DownloadManager has no state for the URL; a known
        // download, paused, failed or loading, restarts directly.
        if (DownloadManager.getInstance().getDownloadState(videoMsg.url) == null) {
            ClientManager.getInstance().checkFile(videoMsg.wosFileName,
                    String.valueOf(videoMsg.message.mReceiverInfo.mUserSource), videoMsg.url, new ClientManager.CallBack() {
                        @Override
                        public void done(final int errorCode, final String errorMessage) {
                            GLog.i(TAG, "checkFile errorCode: " + errorCode + " errorMessage: " + errorMessage);
                            // View.post moves the check result onto the UI thread before touching
                            // views or showing dialogs.
                            progressView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errorCode != 0) {
                                        progressView.setState(0);
                                        // The error dialog appears only if this page is still
                                        // current. Its width is 72 percent of the screen: 1080
                                        // pixels gives Math.round(777.6), 778.
                                        if (mCurrentIndex == position) {
                                            final GmacsDialog.Builder dialog = new GmacsDialog.Builder(GmacsMediaActivity.this, 5);
                                            LayoutInflater inflater = LayoutInflater.from(GmacsMediaActivity.this);
                                            View root = inflater.inflate(R.layout.gmacs_dialog_album_video, null);
                                            TextView textView = (TextView) root.findViewById(R.id.message);
                                            textView.setText(errorMessage);
                                            root.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    WmdaAgent.onViewClick(v);
                                                    dialog.cancel();
                                                }
                                            });
                                            dialog.initDialog(root).setCancelable(false);
                                            dialog.create().setLayout(Math.round(GmacsEnvi.screenWidth * 0.72f), ViewGroup.LayoutParams.WRAP_CONTENT);
                                            dialog.show();
                                        }
                                    } else {
                                        internalDownloadAndPlay(progressView, position, videoView, videoMsg);
                                    }
                                }
                            });
                        }
                    });
        } else {
            internalDownloadAndPlay(progressView, position, videoView, videoMsg);
        }
    }

    private void internalDownloadAndPlay(final ProgressView progressView, final int position,
                                         final WChatVideoView videoView, final IMVideoMsg videoMsg) {
        // Each download event is moved onto the UI thread before touching the page's views.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloading(final long totalLength, final long currentLength) {
                GLog.d(TAG, "onDownloading:currentLength:" + currentLength + ",totalLength:" + totalLength);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is the downloaded fraction as a float. Example: 512 of 2048
                        // bytes gives 0.25.
                        progressView.smoothToPercent(currentLength * 1.f / totalLength, null);
                    }
                });
            }

            @Override
            public void onError(final Response response) {
                GLog.d(TAG, "onError:" + response.responseCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 404 raises the expired-video dialog, and only on the current
                        // page; every error resets the progress view to state 0.
                        if (response.responseCode == 404) {
                            if (mCurrentIndex == position) {
                                final GmacsDialog.Builder dialog = new GmacsDialog.Builder(GmacsMediaActivity.this, 5);
                                LayoutInflater inflater = LayoutInflater.from(GmacsMediaActivity.this);
                                View root = inflater.inflate(R.layout.gmacs_dialog_album_video, null);
                                TextView textView = (TextView) root.findViewById(R.id.message);
                                textView.setText(R.string.video_expired);
                                root.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        dialog.cancel();
                                    }
                                });
                                dialog.initDialog(root).setCancelable(false);
                                dialog.create().setLayout(Math.round(GmacsEnvi.screenWidth * 0.72f), ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.show();
                            }
                        }
                        progressView.setState(0);
                    }
                });
            }

            @Override
            public void onSuccess(final Response response) {
                GLog.d(TAG, "onSuccess:" + response.responseCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setState(0);
                        // Playback starts only if the page is still selected and the viewer is not
                        // exiting; otherwise the progress view stays visible so a tap can play the
                        // finished file.
                        if (mCurrentIndex == position && !isBackground) {
                            progressView.setVisibility(View.GONE);
                            videoView.startPlaying(response.getFileAbsolutePath(), true, isMute);
                        }
                    }
                });
            }
        };
        // Downloads are keyed by URL; unRegisterListener in the adapter detaches this listener by
        // the same URL.
        DownloadManager.getInstance().start(videoMsg.url, listener);
    }

    private class MediaPagerAdapter extends PagerAdapter {
        /**
         * Maps position to the live page view. Entries are added in instantiateItem and removed in
         * destroyItem, so getItem returns null for pages the pager has discarded.
         */
        private SparseArray<View> mContainerCache = new SparseArray<>();

        @Override
        public int getCount() {
            return mMediaMsgList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            // Messages that are neither images nor videos add no view and return null.
            Message msg = mMediaMsgList.get(position);
            IMMessage imMsg = msg.getMsgContent();
            View view = null;
            if (imMsg instanceof IMImageMsg) {
                final IMImageMsg imageMsg = (IMImageMsg) imMsg;
                PhotoView photoView = (PhotoView) LayoutInflater.from(context).
                        inflate(R.layout.gmacs_item_media_image, container, false);
                view = photoView;
                photoView.setOnLongClickListener(mMediaOnLongClickListener);
                photoView.setOnPhotoTapListener(mPhotoOnTapListener);
                photoView.setOnViewTapListener(mViewOnTapListener);
                // Only the entering page gets the tapped thumbnail's size and screen position from
                // the intent, each defaulting to 0, as the start of its enter animation.
                if (position == mEnterIndex) {
                    Intent intent = getIntent();
                    int thumbnailWidth = intent.getIntExtra("width", 0);
                    int thumbnailHeight = intent.getIntExtra("height", 0);
                    int x = intent.getIntExtra("x", 0);
                    int y = intent.getIntExtra("y", 0);
                    AnimateParam param = new AnimateParam(thumbnailWidth, thumbnailHeight, x, y, 250, mFirstShown);
                    photoView.setAnimateParam(param);
                    // On the first show the first successful load turns the background black, ends
                    // the first-show phase and shows the launcher for an image entry; a failed
                    // load closes the viewer.
                    if (mFirstShown) {
                        photoView.setOnImageLoadListener(new AnimatedImageView.OnImageLoadListener() {
                            @Override
                            public void onLoadingSucceed() {
                                mFirstShown = false;
                                mLayout.setBackgroundColor(Color.BLACK);
                                if (mAlbumLauncher != null && mMediaMsgList.get(mEnterIndex).getMsgContent() instanceof IMImageMsg) {
                                    mAlbumLauncher.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingFailed() {
                                finish();
                            }
                        });
                    }
                }
                int displayWidth, displayHeight, targetWidth, targetHeight;
                // getScaleSize returns four values: the first pair is the on-screen size passed to
                // setImageUrl, the second pair sizes the display URL.
                int applySize[] = BitmapUtil.getScaleSize(imageMsg.mWidth, imageMsg.mHeight,
                        IMImageMsgView.IMG_MAX_WIDTH, IMImageMsgView.IMG_MAX_HEIGHT, IMImageMsgView.IMG_MIN_SIZE, IMImageMsgView.IMG_MIN_SIZE);
                displayWidth = applySize[0];
                displayHeight = applySize[1];
                targetWidth = applySize[2];
                targetHeight = applySize[3];
                String targetUrl, displayUrl;
                // Source priority: mLocalUrl, then a local mUrl, else a remote URL requested
                // twice, once at the scaled size for display and once at screen size as the
                // target. makeUpUrl takes height before width.
                if (!TextUtils.isEmpty(imageMsg.mLocalUrl)) {
                    // 图片本地地址优先取localUrl
                    targetUrl = imageMsg.mLocalUrl;
                    displayUrl = imageMsg.mLocalUrl;
                } else if (imageMsg.mUrl.startsWith("/")) {
                    // 本地图片
                    targetUrl = imageMsg.mUrl;
                    displayUrl = imageMsg.mUrl;
                } else {
                    //网络图片
                    targetUrl = ImageUtil.makeUpUrl(imageMsg.mUrl, GmacsEnvi.screenHeight, GmacsEnvi.screenWidth);
                    displayUrl = ImageUtil.makeUpUrl(imageMsg.mUrl, targetHeight, targetWidth);
                }
                photoView.setImageUrl(displayWidth, displayHeight, displayUrl, targetUrl);

                container.addView(view);
                // Cached so that onPageSelected, onPause and animateExit can reach the page.
                mContainerCache.put(position, view);
            } else if (imMsg instanceof IMVideoMsg) {
                final IMVideoMsg videoMsg = (IMVideoMsg) imMsg;
                RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).
                        inflate(R.layout.gmacs_item_media_video, container, false);
                final WChatVideoView videoView = (WChatVideoView) rootView.findViewById(R.id.video_view);
                videoView.setLongClickListener(mMediaOnLongClickListener);
                // Every video page reads the same extra, so the value does not change between
                // pages.
                isMute = getIntent().getBooleanExtra("isMute", false);
                final ProgressView progressView = (ProgressView) rootView.findViewById(R.id.progress_view);
                // On the first show the entering video hides its progress view; onLoadingSucceed
                // decides whether to show it.
                if (mFirstShown && position == mEnterIndex) {
                    progressView.setVisibility(View.GONE);
                }
                // Tapping progress plays a local file if there is one; otherwise loading pauses
                // the download, paused or failed restarts it, finished plays the cached file or
                // downloads again if its path is gone, and an unknown URL starts a new download.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        String path = getLocalValidPath(videoMsg.url, videoMsg.localUrl);
                        if (path == null) {
                            DownloadState downloadState = DownloadManager.getInstance().getDownloadState(videoMsg.url);
                            if (downloadState != null) {
                                if (downloadState == DownloadState.loading) {
                                    DownloadManager.getInstance().pause(videoMsg.url);
                                    progressView.setState(0);
                                } else if (downloadState == DownloadState.paused || downloadState == DownloadState.failed) {
                                    downloadAndPlay(videoMsg, progressView, videoView, position);
                                } else if (downloadState == DownloadState.finished) {
                                    String filePath = DownloadManager.getInstance().getFilePathByUrl(videoMsg.url);
                                    if (filePath != null) {
                                        progressView.setState(0);
                                        progressView.setVisibility(View.GONE);
                                        videoView.startPlaying(filePath, true, isMute);
                                    } else {
                                        downloadAndPlay(videoMsg, progressView, videoView, position);
                                    }
                                }
                            } else {
                                downloadAndPlay(videoMsg, progressView, videoView, position);
                            }
                        } else {
                            progressView.setState(0);
                            progressView.setVisibility(View.GONE);
                            videoView.startPlaying(path, true, isMute);
                        }
                    }
                });
                final AnimatedImageView imageView = (AnimatedImageView) rootView.findViewById(R.id.thumbnail_image);
                // As for photos, only the entering page animates from the tapped thumbnail, here
                // through the thumbnail view.
                if (position == mEnterIndex) {
                    Intent intent = getIntent();
                    int thumbnailWidth = intent.getIntExtra("width", 0);
                    int thumbnailHeight = intent.getIntExtra("height", 0);
                    int x = intent.getIntExtra("x", 0);
                    int y = intent.getIntExtra("y", 0);
                    AnimateParam param = new AnimateParam(thumbnailWidth, thumbnailHeight, x, y, 250, mFirstShown);
                    imageView.setAnimateParam(param);
                }
                int thumbnailWidth, thumbnailHeight, displayWidth, displayHeight;
                // Names differ from the image page but the argument order matches it: the URL
                // sized from the second pair is passed third and the screen-sized URL fourth.
                int applySize[] = BitmapUtil.getScaleSize(videoMsg.thumbnailWidth, videoMsg.thumbnailHeight,
                        IMVideoMsgView.THUMBNAIL_MAX_WIDTH, IMVideoMsgView.THUMBNAIL_MAX_HEIGHT, IMVideoMsgView.THUMBNAIL_MIN_SIZE, IMVideoMsgView.THUMBNAIL_MIN_SIZE);
                displayWidth = applySize[0];
                displayHeight = applySize[1];
                thumbnailWidth = applySize[2];
                thumbnailHeight = applySize[3];
                String thumbnailDisplayUrl, thumbnailUrl;
                if (!TextUtils.isEmpty(videoMsg.thumbnailLocalUrl)) {
                    // 缩略图本地地址优先取thumbnailLocalUrl
                    thumbnailDisplayUrl = videoMsg.thumbnailLocalUrl;
                    thumbnailUrl = videoMsg.thumbnailLocalUrl;
                } else if (videoMsg.thumbnailUrl.startsWith("/")) {
                    // 本地缩略图
                    thumbnailDisplayUrl = videoMsg.thumbnailUrl;
                    thumbnailUrl = videoMsg.thumbnailUrl;
                } else {
                    //网络缩略图
                    thumbnailDisplayUrl = ImageUtil.makeUpUrl(videoMsg.thumbnailUrl, GmacsEnvi.screenHeight, GmacsEnvi.screenWidth);
                    thumbnailUrl = ImageUtil.makeUpUrl(videoMsg.thumbnailUrl, thumbnailHeight, thumbnailWidth);
                }
                imageView.setOnImageLoadListener(new AnimatedImageView.OnImageLoadListener() {
                    @Override
                    public void onLoadingSucceed() {
                        // On the first show the entering video plays at once from a local file or
                        // a finished download; otherwise a download starts and the progress view,
                        // hidden at build time, is shown.
                        if (position == mEnterIndex && mFirstShown) {
                            mLayout.setBackgroundColor(Color.BLACK);
                            if (mAlbumLauncher != null && mMediaMsgList.get(mEnterIndex).getMsgContent() instanceof IMImageMsg) {
                                mAlbumLauncher.setVisibility(View.VISIBLE);
                            }
                            mFirstShown = false;
                            String path = getLocalValidPath(videoMsg.url, videoMsg.localUrl);
                            if (path == null) {
                                if (DownloadManager.getInstance().getDownloadState(videoMsg.url) ==
                                        DownloadState.finished) {
                                    path = DownloadManager.getInstance().getFilePathByUrl(videoMsg.url);
                                    if (path != null) {
                                        progressView.setState(0);
                                        progressView.setVisibility(View.GONE);
                                        videoView.startPlaying(path, true, isMute);
                                        return;
                                    }
                                }
                                downloadAndPlay(videoMsg, progressView, videoView, position);
                                progressView.setVisibility(View.VISIBLE);
                            } else {
                                progressView.setState(0);
                                progressView.setVisibility(View.GONE);
                                videoView.startPlaying(path, true, isMute);
                            }
                        } else {
                            // For other pages, or later loads, a download still running gets a new
                            // listener bound to this page's views through downloadAndPlay, since
                            // destroyItem unregistered the old page's listener.
                            String path = getLocalValidPath(videoMsg.url, videoMsg.localUrl);
                            if (path == null && DownloadManager.getInstance().getDownloadState(videoMsg.url)
                                    == DownloadState.loading) {
                                downloadAndPlay(videoMsg, progressView, videoView, position);
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed() {
                        // A failed thumbnail during the first show closes the viewer; later, a
                        // running download keeps the progress view in state 1.
                        if (position == mEnterIndex && mFirstShown) {
                            finish();
                        } else {
                            String path = getLocalValidPath(videoMsg.url, videoMsg.localUrl);
                            if (path == null && DownloadManager.getInstance().getDownloadState(videoMsg.url)
                                    == DownloadState.loading) {
                                progressView.setState(1);
                            }
                        }
                    }
                });
                imageView.setOnLongClickListener(mMediaOnLongClickListener);
                imageView.setImageUrl(displayWidth, displayHeight, thumbnailUrl, thumbnailDisplayUrl);
                // The close icon leaves through the same animated exit as Back.
                final ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        animateExit();
                    }
                });
                // Tapping the thumbnail toggles the close icon and the launcher together, based on
                // the close icon's current visibility.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (closeIcon.getVisibility() == View.VISIBLE) {
                            closeIcon.setVisibility(View.GONE);
                            if (mAlbumLauncher != null) {
                                mAlbumLauncher.setVisibility(View.GONE);
                            }
                        } else {
                            closeIcon.setVisibility(View.VISIBLE);
                            if (mAlbumLauncher != null) {
                                mAlbumLauncher.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // The player reports when its cover should show. showCover brings back thumbnail
                // and progress unless the activity is finishing; hideCover clears thumbnail,
                // progress, launcher and close icon during playback.
                videoView.setCoverListener(new WChatVideoView.CoverListener() {
                    @Override
                    public void showCover() {
                        if (!isFinishing()) {
                            imageView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void hideCover() {
                        imageView.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        if (mAlbumLauncher != null) {
                            mAlbumLauncher.setVisibility(View.GONE);
                        }
                        closeIcon.setVisibility(View.GONE);
                    }
                });
                // The close icon and launcher are hidden while isShowBar() returns true and shown
                // while it returns false.
                videoView.addOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (videoView.isShowBar()) {
                            closeIcon.setVisibility(View.GONE);
                            if (mAlbumLauncher != null) {
                                mAlbumLauncher.setVisibility(View.GONE);
                            }
                        } else {
                            closeIcon.setVisibility(View.VISIBLE);
                            if (mAlbumLauncher != null) {
                                mAlbumLauncher.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                mContainerCache.put(position, rootView);
                view = rootView;
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * The listener is dropped first because it needs the position's message; then the view is
         * removed, forgotten in the cache, and its drawables unbound.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            unRegisterListener(position);
            container.removeView((View) object);
            mContainerCache.remove(position);
            unbindDrawables(((View) object));
        }

        View getItem(int position) {
            return mContainerCache.get(position);
        }

        /**
         * Walks the tree clearing background drawable callbacks, then empties each ViewGroup so
         * the removed page holds no child views.
         */
        private void unbindDrawables(View view) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }

        /**
         * Covers only pages still cached; views are not removed here.
         */
        public void destroy() {
            for (int i = 0; i < mContainerCache.size(); i++) {
                unRegisterListener(mContainerCache.keyAt(i));
            }
        }

        /**
         * Only videos without a local file can have a download listener, because every play path
         * with a local file skips downloading.
         */
        private void unRegisterListener(int position) {
            IMMessage msgContent = mMediaMsgList.get(position).getMsgContent();
            if (msgContent instanceof IMVideoMsg) {
                if (getLocalValidPath(((IMVideoMsg) msgContent).url, ((IMVideoMsg) msgContent).localUrl) == null) {
                    DownloadManager.getInstance().unRegisterListener(((IMVideoMsg) msgContent).url);
                }
            }
        }
    }
}
