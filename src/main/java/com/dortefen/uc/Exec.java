/*
 * Loads a native library once per process and exposes its JNI entry points for encrypting and
 * decrypting login, phone and arbitrary data under a channel id. initialize must run first: it
 * loads the library by name, falling back to a copy extracted from the bundled class resources
 * into the app's files directory, and then calls the native init. Calling a native method before
 * the library is loaded fails with UnsatisfiedLinkError.
 */
package com.dortefen.uc;

import android.content.Context;

import com.dortefen.loginsdk.log.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 帐号加密类
 */
public class Exec {

	private final static String TAG=Exec.class.getSimpleName();
	
    /**
     * Set after the first load attempt whether or not it succeeded, so later initialize calls skip
     * loading entirely.
     */
    private static boolean libLoaded = false;

    private static void loadNativeLibrary(Context context) {

    	if (!libLoaded) {

    		try {
    			//首先尝试System.loadLibrary装载so库
    			SdkLogger.logTagged(TAG, "System.loadLibrary() start");
    			System.loadLibrary("com_dortefen_aes_ExecV3_1_0");
    			SdkLogger.logTagged(TAG, "System.loadLibrary() success");
    		} catch (Error e) {  //如果System.loadlibrary()没有成功,则装载app内的库
    			SdkLogger.logErrorCompat(TAG, "System loadLibrary error", e);
    			// A failed System.loadLibrary raises UnsatisfiedLinkError, an Error rather than an
    			// Exception, which is why the fallback sits in a catch of Error.
    			File soFile = new File(context.getFilesDir() + "/lib/libcom_wuba_aes_ExecV3_1_0.so");
    			// An existing copy is reused; a copy that fails to load is deleted so that a
    			// later launch copies it again.
    			if (!soFile.exists()) {
    				SdkLogger.logTagged(TAG, "file:" + soFile.getAbsolutePath() + "not exist");
    				boolean makedir = soFile.getParentFile().mkdirs();
    				SdkLogger.logTagged(TAG, "makedir:" + makedir);
    				try {
    					//复制内部的so文件到文件系统
    					InputStream is = Exec.class.getResourceAsStream("/lib/armeabi/libcom_wuba_aes_ExecV3_1_0.so");
    					SdkLogger.logTagged(TAG, "copy file start");
    					// A failed copy is only logged and loading is still attempted; if that
    					// load throws, the file is deleted below.
    					copyStream(is, soFile);
    					SdkLogger.logTagged(TAG, "copy file success");
    				} catch (IOException e1) {
    					SdkLogger.logErrorCompat(TAG, "copy file failed", e1);
    				}
    			}
    			try {
    				//装载so库
    				SdkLogger.logTagged(TAG, "System load file start");
    				System.load(soFile.getAbsolutePath());
    				SdkLogger.logTagged(TAG, "System load file success");
    			} catch (Throwable t) {
    				// Load failures are logged and swallowed here, unlike in RsaCryptService, so
    				// initialize goes on to the native init call.
    				SdkLogger.logErrorCompat(TAG, "System load file failed", t);
    				soFile.delete();
    			}
    		}
    		libLoaded = true;
    	}
    }

    public static void copyStream(InputStream is, File target) throws IOException {
        // Copies in 4096-byte chunks until read returns -1, then flushes and closes; the caller's
        // stream is closed too, through the BufferedInputStream wrapping it.
        if (!target.exists()) {
            target.createNewFile();
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        FileOutputStream fos = new FileOutputStream(target);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        int i;
        byte[] data = new byte[4096];
        while ((i = bis.read(data)) != -1) {
            bos.write(data, 0, i);
        }
        bos.flush();
        bis.close();
        bos.close();
        fos.close();
    }

    public static void initialize(Context context) {
        loadNativeLibrary(context);
        // init is native, so it works only if one of the load paths succeeded; otherwise it throws
        // UnsatisfiedLinkError.
        init(context);
    }

    
    public static native int encryptBound(int bound);

    public static native void init(Context context);
    
	public static native boolean getApkState();

    public static native byte[] encryptLoginData(byte[] loginData, int channelId);

    public static native byte[] decryptLoginData(byte[] loginData, int channelId);

    public static native byte[] encryptPhoneData(byte[] loginData, int channelId);

    public static native byte[] decryptPhoneData(byte[] loginData, int channelId);

    /**
     * 
     * @param content
     *            要加密的内容
     * @param channelId
     *            渠道号
     * @param key
     *            密匙
     */
    public static native byte[] encryptData(byte[] content, int channelId, byte[] key);

    public static native byte[] decryptData(byte[] content, int channelId, byte[] key);
}
