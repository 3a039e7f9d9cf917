/*
 * Lets the user crop a picture and writes the result to a file given by the caller. onCreateView
 * reads the crop options and the input and output URIs from the arguments, then starts a
 * LoadBitmapTask thread; the decoded bitmap comes back through handler and is shown in cropView.
 * Pressing save runs cropImage, which cuts out the selected rectangle, shrinks it to a 120 by 120
 * thumbnail and optionally clears everything outside a circle. It then hands the thumbnail to a
 * SaveBitmapTask thread that calls saveBitmap to compress it, set the result and finish the
 * activity. The listeners, CropHandler and the tasks use the package-private fields directly.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.cropper.util.CropFileUtils;
import com.dortefen.loginsdk.activity.account.cropper.widget.CropView;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.PicUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁切图片
 */
public class CropFragment extends Fragment {
    static final String TAG = CropFragment.class.getSimpleName();

    /**
     * Receives the message posted by LoadBitmapTask; CropHandler then fills sourceBitmap and
     * cropView from it.
     */
    final SafeHandler handler = new CropHandler(this);

    /**
     * 表明头像选择来源
     */
     int sourceType = -1;
    //从相册选择
    private static final int SOURCE_PICK = 0;

    /**
     * 是否圆形裁切
     */
     boolean circleCrop = false;

    /**
     * 是否正在保存图片
     */
     boolean saving;

    /**
     * 图片裁剪后最大大小限制
     */
    private static final int MAX_BYTES = 64 * 1000;

    /**
     * 源图片
     */
     Bitmap sourceBitmap;

    //输入文件Uri
     Uri inputUri;

    private int aspectX;
    private int aspectY;

    //输出文件Uri
    private Uri outputUri = null;
    //输出格式
    private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

    private Button cancelButton = null;
    private Button saveButton = null;

    private Bundle arguments = null;

    CropView cropView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loginsdk_fragment_crop_image, container, false);

        cropView = (CropView) rootView.findViewById(R.id.cv_croper_image);

        arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing source type counts as
            // SOURCE_PICK and the cancel button reads 重选.
            sourceType = arguments.getInt("soucceType");
            //获取裁切参数
            circleCrop = arguments.getBoolean("circleCrop", false);
            if (circleCrop) {
                aspectX = 1;
                aspectY = 1;
            }

            String outputUriString = arguments.getString("output");
            if (!TextUtils.isEmpty(outputUriString)) {
                outputUri = Uri.parse(outputUriString);
            }
            // The output format is only read when an output URI exists; an unknown name makes
            // valueOf throw IllegalArgumentException, and with no name JPEG stays.
            if (outputUri != null) {
                String outputFormatString = arguments.getString("outputFormat");
                if (!TextUtils.isEmpty(outputFormatString)) {
                    outputFormat = Bitmap.CompressFormat.valueOf(outputFormatString);
                }
            }
            aspectX = arguments.getInt("aspectX");
            aspectY = arguments.getInt("aspectY");
        }

        //获取输入图片
        String inputUriString = arguments.getString("uri");
        if (!TextUtils.isEmpty(inputUriString)) {
            inputUri = Uri.parse(inputUriString);
        }
        // Without an input the screen closes at once with a cancelled result; otherwise decoding
        // runs on a separate thread so the layout is returned immediately.
        if (inputUri == null) {
            SdkLogger.logTaggedCompat(TAG,"没有设置输入文件");
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }else{
            //执行源文件加载
            new Thread(new LoadBitmapTask(this)).start();
        }

        //重选/重拍按钮
        cancelButton = (Button) rootView.findViewById(R.id.btn_croper_cancel);
        if (sourceType == SOURCE_PICK) {
            cancelButton.setText("重选");
        } else {
            cancelButton.setText("重拍");
        }
        cancelButton.setOnClickListener(new CancelClickListener(this));

        //保存按钮
        saveButton = (Button) rootView.findViewById(R.id.btn_croper_save);
        saveButton.setOnClickListener(new SaveClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 释放资源
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * 执行图片裁剪
     */

    final void cropImage() {
        // Repeated save taps do nothing once a crop has started, and a null cropView means the
        // view was never created.
        if (saving || cropView == null) {
            return;
        }

        saving = true;
        cropView.setSaving(true);

        Rect cropRect = cropView.getCropRect();
        int width = cropRect.width();
        int height = cropRect.height();

        // An empty crop rectangle leaves the saving flag set and does nothing else.
        if (width > 0 && height > 0) {
            //图像进行裁切绘制到bitmap上
            Bitmap croppedBitmap = Bitmap.createBitmap(width, height, circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(croppedBitmap);
            Rect dstRect = new Rect(0, 0, width, height);
            // Only the cropRect part of sourceBitmap is copied, at 1:1 scale into a bitmap of the
            // same size, so the result is exactly the selected area.
            canvas.drawBitmap(sourceBitmap, cropRect, dstRect, null);
            // extractThumbnail scales and center-crops to 120 by 120; a 300 by 200 selection is
            // scaled to 180 by 120 and loses 30 pixels from each side.
            croppedBitmap = ThumbnailUtils.extractThumbnail(croppedBitmap, 120, 120);

            if (circleCrop) {
                Canvas drawCanvas = new Canvas(croppedBitmap);
                Path path = new Path();
                // On the 120 by 120 thumbnail the circle is centered at (60, 60) with radius 60,
                // touching all four edges.
                path.addCircle(croppedBitmap.getWidth() / 2F, croppedBitmap.getHeight() / 2F, croppedBitmap.getWidth() / 2F, Path.Direction.CW);
                // DIFFERENCE limits drawing to the area outside the circle, so the CLEAR fill only
                // erases the corners to transparent.
                drawCanvas.clipPath(path, Region.Op.DIFFERENCE);
                drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            //异步任务保存图形文件
            SaveBitmapTask saveBitmapTask = new SaveBitmapTask(this, croppedBitmap);
            // Compression and file writing run on a new thread so the UI thread is not held up.
            new Thread(saveBitmapTask).start();
        }
    }

    /**
     * 保存裁切的bitmap 到指定文件
     */
    final void saveBitmap(Bitmap croppedBitmap) {
        //压缩图片到限定大小之内
        int quality = 100;
        // Quality starts at 100 and is only lowered when the byte count reported by PicUtils
        // exceeds MAX_BYTES.
        int croppedPixelBytes = PicUtils.getBitmapByteCount(croppedBitmap);
        if (croppedPixelBytes > MAX_BYTES) {
            quality = MAX_BYTES / croppedPixelBytes;
        }
        if (outputUri != null) {
            // The URI is turned into a File by CropFileUtils and written directly through a
            // FileOutputStream.
            File outputFile = CropFileUtils.getFileFromUri(getActivity(), outputUri);
            //将stream保存到指定的文件中
            OutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(outputFile);
                if (outputStream != null) {
                    croppedBitmap.compress(outputFormat, quality, outputStream);
                }
            } catch (IOException ioException) {
                SdkLogger.logErrorCompat(TAG, "Cannot open file: " + outputUri, ioException);
            } finally {
                // Closing happens in finally so the stream is released whether compress ran or
                // opening the file failed.
                CropFileUtils.closeQuietly(outputStream);
            }
            //返回成功的结果码
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            SdkLogger.logTaggedCompat(TAG, "未设置输出文件路径！");
        }

        // The thumbnail is recycled after writing, and the activity finishes whether or not an
        // output URI was set.
        croppedBitmap.recycle();
        getActivity().finish();
    }

    /**
     * Each lifecycle override reports the event to WmdaAgent before calling the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
