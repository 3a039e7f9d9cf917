/*
 * Decodes the chosen input image on a worker thread and posts it as message 0 to the fragment's
 * handler.
 */
package com.dortefen.loginsdk.activity.account.cropper.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.activity.account.cropper.util.CropFileUtils;
import com.dortefen.loginsdk.utils.PicUtils;

import java.io.File;

class LoadBitmapTask implements Runnable {
    final CropFragment fragment;

    LoadBitmapTask(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //解析出输入文件
        File inputFile = CropFileUtils.getFileFromUri(fragment.getActivity(), fragment.inputUri);

        // If the URI cannot be mapped to a file, no message is sent and the crop view stays empty.
        if (inputFile != null) {
            String filePath = inputFile.getPath();

            SdkLogger.logTaggedDeprecated(CropFragment.TAG, "Parse Uri to file, file path : " + filePath);
            Message msg = new Message();
            msg.what = 0;
            // The result may be null; CropHandler treats null as a failed load and cancels.
            Bitmap bitmap = PicUtils.decodeBitmapWithConfig(filePath, -1, 900 * 1024, Bitmap.Config.ARGB_8888);
            msg.obj = bitmap;
           fragment. handler.sendMessage(msg);
        }
    }
}
