/*
 * Holds the settings for video recording in a process-wide singleton: clip length limits, the
 * working folder for recorded video, share toggles and how often each on-screen guide has been
 * counted. The constructor reads the counters and share flags from the SharedPreferences file once
 * and turns each counter into a show flag by comparing it with a limit. initDuration fixes the
 * base min and max lengths that setDurationByMultiply later scales. hasStorageToRecord checks that
 * the working folder exists and has enough free space.
 */
package com.dortefen.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.recorder.util.VideoFileUtil;

import java.io.File;

public class RecordConfiguration {

    private static final String SAVE_VIDEO_PATH = "wuba/videos";
    private static final String SAVE_PICTURE_PATH = "wuba/pictures";
    private static final String WORKING_VIDEO_PATH = "videos";
    private static final String WORKING_PICUTRE_PATH = "pictures";
    private static final String WORKING_MUSIC_PATH = "music";
    private static final String WORKING_WATERMARK_PATH = "watermark";


    public static final int VIDEO_UPLOAD_SERVER = 1;


//    需要达到的最小空间，否则不能录制
    private static final int RECORD_MIN_STORAGE = 10 * 1024 * 1024;

    private static final int DURATION_10SEC = 10000;
    private static final int DURATION_17SEC = 17000;
    private static final int DURATION_45SEC = 45000;

    //                  上传动画的时长
    private static final int DURATION_UPLOAD_ANIM = 1000;

    //录制视频时候上下浮动的时间
    private static final int DURATION_EXTRA = 300;

    //    短视频的最短长度
    private static final int DURATION_MIN_IN_17SEC = 3000;
    private static final int DURATION_MIN_IN_45SEC = 5000;

    /**
     * Base values kept apart from the public min and max so that scaling always starts from them
     * rather than from an already scaled value.
     */
    private int defaultMinDuration = DURATION_MIN_IN_17SEC;
    private int defaultMaxDuration = DURATION_17SEC;

    //    短视频的长度
    public int minDuration = DURATION_MIN_IN_17SEC;
    public int maxDuration = DURATION_17SEC;

    //     录制视频时候上下浮动的时间
    public int extraDuration = DURATION_EXTRA;

//                  上传动画的时长
    public int uploadAnimDuration = DURATION_UPLOAD_ANIM;

    public int videoFrameRate;
    public int videoBitrate;

    public static final int MODE_NOR = 1;
    public static final int MODE_LONG = 2;

    public static final int FROM_TYPE_NOR = 1;   //正常录制入口
    public static final int FROM_TYPE_DRAFT = 7;   //草稿箱入口

    private SharedPreferences pref;

    public boolean shareWeixin;
    public boolean shareWeibo;


    public int recorderUseTimes;
    public int delayUseTimes;
    public int focusDownTimes;
    public int focusTimes;
    public int uploadTimes;

    public boolean showRecorderGuide;
    public boolean showDelayGuide;
    public boolean showFocusDownGuide;
    public boolean showFocusGuide;
    public boolean showUploadDlg;

//     最多提示几次
    private static final int SHOW_GUIDE_TIMES = 3;
    private static final int SHOW_OTHER_GUIDE_TIMES = 1;

    public int videoUploadType = VIDEO_UPLOAD_SERVER;
    public int fromType = FROM_TYPE_NOR;

    private static volatile RecordConfiguration instance;

    public String workingVideoFolder;
    private static final String SP_NAME = "wuba_recorder";
    private static final String SP_KEY_RECORDER_TIMES = "recorder_times";
    private static final String SP_KEY_DELAY_TIMES = "recorder_delay_times";
    private static final String SP_KEY_FOCUS_TIMES = "recorder_focus_times";
    private static final String SP_KEY_FOCUS_DOWN_TIMES = "recorder_focus_down_times";
    private static final String SP_KEY_UPLOAD_TIMES = "recorder_upload_times";

    private static final String SP_KEY_SHARE_WEIXIN_OPEN = "share_wexin_open";
    private static final String SP_KEY_SHARE_WEIBO_OPEN = "share_weibo_open";

    private Context context;

    protected RecordConfiguration(Context context) {
        // Resolved first so the folder has a default even if setWorkingVideoPath is never called.
        this.workingVideoFolder = getWorkingPath(context, WORKING_VIDEO_PATH);

        pref = context.getSharedPreferences(SP_NAME,
                context.MODE_PRIVATE);

        recorderUseTimes = pref.getInt(SP_KEY_RECORDER_TIMES, 0);
        delayUseTimes = pref.getInt(SP_KEY_DELAY_TIMES, 0);
        focusTimes = pref.getInt(SP_KEY_FOCUS_TIMES, 0);
        focusDownTimes = pref.getInt(SP_KEY_FOCUS_DOWN_TIMES, 0);
        uploadTimes = pref.getInt(SP_KEY_UPLOAD_TIMES, 0);

        shareWeixin = pref.getBoolean(SP_KEY_SHARE_WEIXIN_OPEN,false);
        // When nothing is stored, Weibo sharing defaults to on and WeChat sharing to off.
        shareWeibo = pref.getBoolean(SP_KEY_SHARE_WEIBO_OPEN,true);

        showRecorderGuide = false;
        showDelayGuide = false;
        showFocusGuide = false;
        showFocusDownGuide = false;
        showUploadDlg = false;

        // A count below its limit turns a guide on. With the limit of 3, a stored recorder count
        // of 2 shows the guide and 3 hides it. The delay guide uses the limit of 1, so it shows
        // only while its count is 0. This class only reads the counts and never writes them back.
        if(recorderUseTimes < SHOW_GUIDE_TIMES){
            showRecorderGuide = true;
        }
        if(delayUseTimes < SHOW_OTHER_GUIDE_TIMES){
            showDelayGuide = true;
        }

        if(focusTimes < SHOW_GUIDE_TIMES){
            showFocusGuide = true;
        }

        if(focusDownTimes < SHOW_GUIDE_TIMES){
            showFocusDownGuide = true;
        }

        if(uploadTimes < SHOW_GUIDE_TIMES){
            showUploadDlg = true;
        }

    }


    // 两重检查锁机制-单例实现
    public static RecordConfiguration getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first caller's context is used,
        // and later arguments are ignored.
        if (instance == null) {
            synchronized (RecordConfiguration.class) {
                if (instance == null) {
                    instance = new RecordConfiguration(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets both the live and the base limits, so a later setDurationByMultiply scales from these
     * values.
     */
    public void initDuration(int minDuration, int maxDuration){
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        defaultMinDuration = minDuration;
        defaultMaxDuration = maxDuration;
    }


    public void setDurationByMultiply(float ratio){
        // Scaling from the base values keeps calls from compounding. With bases 3000 and 17000,
        // ratio 0.5 gives 1500 and 8500, and a following ratio 2 gives 6000 and 34000, not 3000
        // and 17000. The int cast drops any fraction.
        minDuration = (int) (defaultMinDuration * ratio);
        maxDuration = (int) (defaultMaxDuration * ratio);
    }

    /** 设置working path */
    public void setWorkingVideoPath(String workingPath) {
        // Empty input is ignored. Otherwise the path is adopted only if the directory exists after
        // mkdirs, so a failed creation keeps the previous folder.
        if (!StringUtils.isEmpty(workingPath)) {
            File f = new File(workingPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            if (f != null && f.exists()) {
                this.workingVideoFolder = workingPath;
            }
            LogUtils.d("RecordConfiguration", "workingVideoFolder = " + workingVideoFolder);
        }
    }

    public boolean hasStorageToRecord(Context context) {
        // Falls back to the default working folder if the field has been emptied.
        if (StringUtils.isEmpty(workingVideoFolder)) {
            this.workingVideoFolder = getWorkingPath(context, WORKING_VIDEO_PATH);
        }

        File f = new File(workingVideoFolder);

        if (f != null && !f.exists()) {
            try {
                f.mkdirs();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        LogUtils.d("RecordConfiguration", "videoPath root =" + workingVideoFolder);

        // Free space is checked only for an existing folder; a missing folder or less than the
        // minimum free space gives false.
        return (f != null && f.exists() && f.getUsableSpace() >= RECORD_MIN_STORAGE);
    }

    private String getWorkingPath(Context context, String subName) {
        File extraFile = VideoFileUtil.getExternalFilesDir(context);
        File backgroundMusicDir = new File(extraFile, subName);
        // The mkdirs result is ignored, so the returned absolute path may name a folder that could
        // not be created.
        backgroundMusicDir.mkdirs();

        return backgroundMusicDir.getAbsolutePath();
    }

    private String getSavePath(String savePath) {
        String rootPath = null;
        // Returns null when external storage is not mounted; otherwise returns the subfolder under
        // the storage root, created if missing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdPath = new File(Environment.getExternalStorageDirectory(),
                    savePath);
            if (!sdPath.exists()) {
                sdPath.mkdirs();
            }

            rootPath = sdPath.getAbsolutePath();
        }

        return rootPath;
    }


}
