/*
 * Records camera video with MediaRecorder and makes still photos from the last camera preview
 * frame. onPreviewFrame keeps the newest NV21 buffer under frameLock. startRecord turns that
 * buffer into a first-frame bitmap, unlocks the camera, then configures and starts MediaRecorder
 * with a rotation hint derived from camera facing, display rotation, API level and device
 * orientation. stopRecord releases the recorder and either reports a SimpleVideoInfo or, for a
 * photo request or a clip under 500 ms, deletes the video and calls capture. capture rotates the
 * buffer, saves it as a JPEG and reports the path through SimpleRecordCallback.
 */
package com.dortefen.recorder.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.dortefen.recorder.CameraState;
import com.dortefen.recorder.Util;
import com.dortefen.video.SimpleVideoInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * It is registered as the camera's preview callback and keeps only the latest frame, not a
 * history.
 */
public class VideoRecorder implements Camera.PreviewCallback{
	
	/**
	 * Static, so one lock is shared by every instance; it guards previewData between the camera
	 * callback and bitmap conversion.
	 */
	private static final Object frameLock = new Object();
	
    private static final String TAG = VideoRecorder.class.getSimpleName();
    
    /**
     * JPEG quality from 0 to 100, used only for the intermediate YUV-to-JPEG step in
     * previewDataToBitmap; saved photos are encoded again at 100.
     */
    private static final int BMP_QUALITY = 50;
    
    private String videoPath;
    
    /**
     * Orientation hint in degrees chosen in startRecord; it is also copied into
     * SimpleVideoInfo.rotation.
     */
    private int videoRotation;
    
    /**
     * Wall-clock milliseconds at which MediaRecorder started; stopRecord subtracts it to log the
     * elapsed time.
     */
    private long startTime;
    
    /**
     * Bitmap made from the preview buffer at record start and returned as
     * SimpleVideoInfo.firstFrame. It is null if no preview frame had arrived.
     */
    private Bitmap firstFrame;
    
    private int displayOrientation;
    
    /**
     * True only between a successful MediaRecorder.start and stopRecord; stopRecord does nothing
     * while it is false.
     */
    private boolean isRecording;
    
    private CameraState sharedData;
    
    /**
     * Latest NV21 preview buffer. startRecord clears the preview callback, so after that it keeps
     * the frame from just before recording began.
     */
    private byte[] previewData;
    
    private VideoRecordSize recordSize;
    
    private MediaRecorder mediaRecorder;

    private String videoDir;
    
    private String imageDir;
    
    /**
     * Package-private so RecorderErrorListener can reach it. capture, stopRecord, getVideoInfo and
     * the null-camera path of startRecord call it directly, so it must be set before them.
     */
    SimpleRecordCallback listener;
    
    public VideoRecorder(CameraState sharedData, VideoRecordSize recordSize) {
        this.sharedData = sharedData;
        this.recordSize = recordSize;
    }
    
    public void setListener(SimpleRecordCallback listener){
        this.listener = listener;
    }
    
    
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (frameLock) {
        	// Stores the array reference, not a copy.
        	this.previewData = data;
		}
        
    }
    
    /**
     * surface receives the preview while recording. displayOrientation is the device orientation
     * in degrees and feeds both the first-frame angle and the rotation hint.
     */
    public void startRecord(Camera camera, Surface surface, int displayOrientation){
        Log.d("NYF", "enter startRecord");
        // A null camera reports code 2 and leaves MediaRecorder untouched.
        if(camera == null){
            listener.onError(2, "start record while camera is null");
            return;
        }
        
        // Stops preview delivery, so previewData stays frozen at the last frame; a later capture
        // uses that same frame.
        camera.setPreviewCallback(null);
        
        // Display rotation 90 with displayOrientation 90 gives (90+90)%360 = 180, and 270 with 90
        // gives 270-90 = 180. Any other display rotation leaves the angle at 0.
        int nowAngle = 0;
        switch (sharedData.displayRotation) {
			case 90:
				nowAngle = Math.abs(sharedData.displayRotation + displayOrientation) % 360;
				break;
			case 270:
				nowAngle = Math.abs(sharedData.displayRotation - displayOrientation);
				break;
		}
        // Not mirrored, unlike the photos made by capture.
        this.firstFrame = previewDataToBitmap(previewData, sharedData.previewWidth, sharedData.previewHeight, nowAngle,false);
    	
        // Created lazily and reused until releaseRecorder sets it to null; reset below clears any
        // earlier configuration.
        if(mediaRecorder == null){
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
        }
        this.displayOrientation = displayOrientation;
        // displayOrientation 0 gives 90 and 270 gives 0; the branches below map this value to
        // videoRotation.
        int orient = (displayOrientation + 90) % 360;
        
        // Queried before unlock hands the camera to MediaRecorder.
        List<Camera.Size> videoSizes = camera.getParameters().getSupportedVideoSizes();
        
        // unlock must come before setCamera. The calls below follow MediaRecorder's required
        // order: sources, then output format, then encoders and size, then prepare and start.
        camera.unlock();
        mediaRecorder.reset();
        mediaRecorder.setCamera(camera);
        
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // When the helper returns no size, the preview dimensions are used directly.
        Camera.Size videoSize = Util.getOptimalSize(videoSizes,sharedData.previewWidth, sharedData.previewHeight);
        if(videoSize != null){
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            Log.d("ailey-l", "videoSize.width="+videoSize.width+" videoSize.height="+videoSize.height);
        }else{
            mediaRecorder.setVideoSize(sharedData.previewWidth, sharedData.previewHeight);
        }
        Log.d("ailey-l", "mSharedData.previewDegree = "+sharedData.displayRotation
        		+" orient = "+orient
        		+" previewWidth = "+sharedData.previewWidth
        		+" previewHeight = "+sharedData.previewHeight);
        // Front camera with display rotation 90 below API O: orient 0 becomes 180, 270 stays 270,
        // and 90 or 180 become 90. For example, displayOrientation 270 gives orient 0 and so
        // videoRotation 180.
        if (sharedData.frontCamera) {// 前置
			if(sharedData.displayRotation == 90){
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {// 8.0系统以下
					if(orient == 0){// 角度等于0
						videoRotation = 180;
					}else if (orient == 270) {
						videoRotation = 270;
					}else {
						videoRotation = 90;
					}
				} else {
					// On API O and later, 90 and 270 pass through and the rest get 180 added, so
					// orient 0 gives 180 and orient 180 gives 0.
					if(orient == 90){// 角度等于90
						videoRotation =  90;
					}else if (orient == 270) {
						videoRotation = 270;
					} else {
						videoRotation = (orient + 180) % 360;
					}
				}
			}else {// 相机角度不是90
				 // Front camera with any other display rotation: 90 and 270 swap, while 0 and 180
				 // pass through.
				 if (orient == 90) {// 如果倾斜角度是90度
					videoRotation =  270;
				} else if (orient == 270) {// 如果倾斜角度是270度
					videoRotation = 90;
				}else {
					videoRotation = orient;
				}
			}
		}else {// 后置
			// Back camera: orient passes through, except with display rotation 270 on API O or
			// later, where 180 is added; orient 90 then gives 270.
			if (sharedData.displayRotation == 270 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				videoRotation = (orient + 180) % 360;
			}else {
				videoRotation = orient;
			}
		}
        Log.d("ailey-l", "startRecord mediaRecorder setOrientHit orient = " +orient+" mVideoRotation = " + videoRotation);
        // Only stores rotation metadata in the MP4; the encoded frames themselves are not rotated.
        mediaRecorder.setOrientationHint(videoRotation);
        // Fixed at 2,560,000 bits per second whatever the video size.
        mediaRecorder.setVideoEncodingBitRate(2560000);
        
        mediaRecorder.setPreviewDisplay(surface);
        // The name is VID_ plus a millisecond timestamp, placed in videoDir or in the default
        // folder from ensureDirectory.
        videoPath = generateFilePath(videoDir,false,".mp4");
        mediaRecorder.setOutputFile(videoPath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // startTime and isRecording are set only after start succeeds, so after a failed start
            // stopRecord does nothing.
            startTime = System.currentTimeMillis();
            isRecording = true;
        }catch (IllegalStateException e) {
            e.printStackTrace();
            Log.i(TAG, "startRecord IllegalStateException");
            releaseRecorder();
            if (listener != null) {
                listener.onError(1, e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "startRecord IOException");
            releaseRecorder();
            if (listener != null) {
                listener.onError(1, e.getMessage());
            }

        }catch (RuntimeException e){
            Log.i(TAG, "startRecord RuntimeException");
            releaseRecorder();
            if (listener != null) {
                listener.onError(1, e.getMessage());
            }
        }
    }
    
    /**
     * A null or empty dir falls back to a WBRecord folder under external storage, created if
     * missing. Any other dir is returned unchecked, so setVideoDir or setImageDir must already
     * have created it.
     */
    private String ensureDirectory(String dir){
	    if(dir == null || dir.equals("")){
	        String parent = Environment.getExternalStorageDirectory().getPath();
	        dir = parent + File.separator + "WBRecord";
	        File file = new File(dir);
	        if(!file.exists()){//若不存在，创建目录
	          file.mkdirs();
	        }
        }
        return dir;
    }

    /**
     * Uses the default locale and time zone. Two calls in the same millisecond produce the same
     * name.
     */
    private String buildTimestampName(long stamp, boolean isPhoto) {
        Date now = new Date(stamp);
        String datePattern;
        if(isPhoto){
            datePattern = "'IMG'_yyyyMMdd_HHmmssSSS";
        }else{
            datePattern = "'VID'_yyyyMMdd_HHmmssSSS";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
        return formatter.format(now);
    }
    
    /**
     * Only builds the path; the file itself is not created here.
     */
    private String generateFilePath(String dir,boolean isPhoto,String suffix){
        dir = ensureDirectory(dir);
        
        long now = System.currentTimeMillis();
        String format = buildTimestampName(now,isPhoto);
        
        File recorderFile = new File(dir, format + suffix);
        return recorderFile.getPath();
    }

    
    /**
     * orientation is the device orientation in degrees. The angle is found as in startRecord, then
     * a front camera on API O or later with a nonzero orientation adds 180. For example, display
     * rotation 90 with orientation 90 gives 180, which then becomes 0.
     */
    public void capture(int orientation){
    	int nowAngle = 0;
    	switch (sharedData.displayRotation) {
			case 90:
				nowAngle = Math.abs(sharedData.displayRotation + orientation) % 360;
				break;
			case 270:
				nowAngle = Math.abs(sharedData.displayRotation - orientation);
				break;
		}
    	if ( orientation != 0 && sharedData.frontCamera && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			nowAngle = (nowAngle + 180) % 360;
		}
        
        Log.d("ailey-l", "capture nowAngle ="+nowAngle);
        long start = System.currentTimeMillis();
        // Mirrored for the front camera, unlike the first frame made in startRecord.
        Bitmap bmp = previewDataToBitmap(previewData, sharedData.previewWidth, sharedData.previewHeight,nowAngle, true);
        if (bmp == null) {
            // With no preview frame, the bitmap is null and error code 3 is reported.
            listener.onError(3, "previewData to bitmap failed!");
            return;
        }
        Log.d("ailey-a", "capture previewData to bitmap "+(System.currentTimeMillis() - start));
        
        start = System.currentTimeMillis();
        String filePath = saveBitmap(bmp);
        Log.d("ailey-a", "save to file "+(System.currentTimeMillis() - start));
        if (!TextUtils.isEmpty(filePath) && listener != null) {
            // The flag is true for a quarter turn (nowAngle 90 or 270), where the image's width
            // and height are swapped relative to the preview.
            listener.onTakePicture(filePath, bmp, nowAngle == 90 || nowAngle == 270);
        }
    }

    /**
     * The recordSize parameter hides the field of the same name and is only passed on to
     * getVideoInfo.
     */
    void stopRecord(int orientation, boolean isTakePhoto, long recordSize) {
        if(isRecording && mediaRecorder != null){
        	long maxRecordTime = System.currentTimeMillis() - startTime;
        	// Released before the file is read, so the MP4 is finished before getVideoInfo opens
        	// it.
        	releaseRecorder();

            SimpleVideoInfo info;
            // Called on every stop, before either result path runs.
            listener.onSurfaceRestart();
            isRecording = false;
            // A photo request throws away the clip and makes a still from the preview buffer
            // frozen at record start.
            if (isTakePhoto) {
                File file = new File(videoPath);
                if(file.exists()){
                    file.delete();
                }
                capture(orientation);
            }else{

                Log.d("ailey-l", "video info w ="+sharedData.previewWidth+" h="+sharedData.previewHeight+" path="+videoPath+" rotation="+videoRotation+" duration ="+maxRecordTime);

                info = getVideoInfo(videoPath, recordSize);
                if (info == null) {
                    return;
                }
            	
                // Clips shorter than 500 ms are deleted and turned into a photo; a tap that
                // recorded 300 ms gives a still image.
                if(info.duration < 500){
                	File file = new File(videoPath);
                	if(file.exists()){
    					file.delete();
    				}
                	capture(orientation);
                }else{
                    listener.onRecordResult(info);
                }

            }
        }
    }

    /**
     * Reads and checks videoPath; the path argument is only copied into info.path.
     */
    public SimpleVideoInfo getVideoInfo(String path, long recordSize) {
        SimpleVideoInfo info = null;
        MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
        File file = new File(videoPath);
        // A missing, empty or unnamed file reports error 2 and returns null without reading any
        // metadata.
        if(mMetadataRetriever == null
        		|| TextUtils.isEmpty(videoPath) 
        		|| !file.exists() 
        		|| file.length() == 0){
            listener.onError(2, "file is not correct");
            return null;
        }
        int duration;
        try {
            mMetadataRetriever.setDataSource(videoPath);
            String s = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // parseInt throws NumberFormatException on a null or non-numeric value, which the
            // catch below handles, so a file without duration metadata also gives error 2.
            duration = Integer.parseInt(s);
        } catch (RuntimeException e) {
            listener.onError(2, "file is not correct");
            return null;
        } finally {
            // Runs on every path, including the early return from the catch.
            try { mMetadataRetriever.release(); } catch (java.io.IOException e) { Log.e(TAG, "release: " + e); }
        }
        info = new SimpleVideoInfo();
        info.path = path;
        info.duration = duration;
        info.firstFrame = firstFrame;
        info.rotation = videoRotation;
        // These are the preview dimensions, not the size chosen for MediaRecorder in startRecord.
        info.width = sharedData.previewWidth;
        info.height = sharedData.previewHeight;
        return info;
    }
    
    public void setVideoDir(String dir){
        this.videoDir = dir;
        // A null or empty dir leaves generateFilePath to fall back to the default WBRecord folder.
        if(!TextUtils.isEmpty(videoDir)){
            File dirFile = new File(videoDir);
            if(!dirFile.exists()){
               dirFile.mkdirs();
            }
        }
    }
    
    public void setImageDir(String path){
      this.imageDir = path;
      if(!TextUtils.isEmpty(imageDir)){
        File dirFile = new File(imageDir);
        if(!dirFile.exists()){
           dirFile.mkdirs();
        }
    }
  }
    
    /**
     * previewData to Bitmap
     * @param previewData NV21 preview frame
     * @param previewWidth frame width
     * @param previewHeight frame height
     * @param previewDegree rotation applied to the bitmap
     * @param needMirror whether to mirror horizontally for the front camera
     * @return the bitmap, or null if there is no preview data
     */
	private Bitmap previewDataToBitmap(byte[] previewData, int previewWidth,int previewHeight,int previewDegree, boolean needMirror) {
		Bitmap bmp = null;
		Log.d("ailey-l", "enter onPreviewDataToBmp");
		YuvImage yuvimage;
		// Only the null check and the YuvImage construction run under frameLock.
		synchronized (frameLock) {
			// Callers treat null as no first frame, or as capture error 3.
			if (previewData == null || previewData.length == 0) {
				return null;
			}
			yuvimage = new YuvImage(previewData, ImageFormat.NV21,
					previewWidth, previewHeight, null);
			if (yuvimage == null) {
				return null;
			}
		}
		Rect rect = new Rect(0, 0, previewWidth, previewHeight);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// NV21 becomes a Bitmap by way of an in-memory JPEG at quality 50, which is then decoded.
		yuvimage.compressToJpeg(rect, BMP_QUALITY, baos);
		bmp = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length);

		Matrix matrix = new Matrix();
		Log.d("ailey-l", "onPreviewDataToBmp orient="+previewDegree);
		// The rotation comes first and the mirroring after it, so a front-camera photo at 90
		// degrees is turned and then flipped left to right.
		matrix.setRotate(previewDegree);
		if (needMirror && sharedData.frontCamera) {
			matrix.postScale(-1, 1);
		}
		// A failed decode returns null without applying the matrix.
		if (bmp != null) {
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
					matrix, true);
		}

		Log.d("ailey-l", "end onPreviewDataToBmp");
		return bmp;
	}
    
    /**
     * save bitmap to file
     * @param bmp bitmap to save
     * @return the file path, or an empty string on failure
     */
	public String saveBitmap(Bitmap bmp) {
		// Saved in imageDir or the default folder at JPEG quality 100.
		String filePath = generateFilePath(imageDir, true, ".jpg");
		try {
			FileOutputStream fostream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fostream);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// An empty path tells capture not to call onTakePicture; error code 4 carries the
			// exception message.
			filePath = "";
			listener.onError(4, e.getMessage());
		}
		return filePath;
	}
    
    /**
     * Listeners are detached first so errors during stop are not forwarded. stop() can throw a
     * RuntimeException when nothing was recorded. In that case it is released and a fresh
     * instance is released as well. mediaRecorder is always null afterwards.
     */
    public void releaseRecorder(){
      if(mediaRecorder != null){
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setOnInfoListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
          mediaRecorder.stop();
        }catch (RuntimeException e) {
          e.printStackTrace();
          mediaRecorder.release();
          mediaRecorder = new MediaRecorder();
          Log.i("ailey-l", "stop RuntimeException");
        }catch(Exception e){
          e.printStackTrace();
          mediaRecorder.release();
          mediaRecorder = new MediaRecorder();
          Log.i("ailey-l", "stop Exception");
        }finally {
          if(mediaRecorder != null){
            mediaRecorder.release();
          }
          mediaRecorder = null;
        }
      }
        
    }
    
    
    
    
}
