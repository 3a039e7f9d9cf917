/*
 * Loads a native RSA library and wraps its native encrypt for strings. initialize loads the
 * library by name, falling back to a copy extracted from the bundled class resources into the
 * app's files directory, and then calls native init; encryptString turns text into UTF-8 bytes,
 * encrypts them natively and returns the result as a string.
 */
package com.dortefen.uc;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 账户加密服务
 *
 */
public class RsaCryptService {
	public static void initialize(final Context context){
		loadNativeLibrary(context);
		init(context);
	}
	
	/**
	 * There is no loaded flag, so each initialize repeats the attempt; a failed load deletes the
	 * extracted copy and is rethrown, so init is not reached and the next attempt copies the file
	 * again.
	 */
	private static void loadNativeLibrary(final Context context) {
		try{
			System.loadLibrary("com_dortefen_uc_rsa");
		}catch(Error e){
			File soFile = new File(context.getFilesDir()+"/lib/libcom_wuba_uc_rsa.so");
			if(!soFile.exists()){
				soFile.getParentFile().mkdirs();
				try {
					// A failed copy is ignored without logging; the load below then decides the
					// outcome.
					InputStream is = RsaCryptService.class.getResourceAsStream("/lib/armeabi/libcom_wuba_uc_rsa.so");
					copyStream(is, soFile);
				} catch (IOException e1) {
				}
			}
			try {
				System.load(soFile.getAbsolutePath());
			} catch (Error e2) {
				soFile.delete();
				throw e2;
			}
		}
	}
	public static void copyStream(InputStream is, File target) throws IOException {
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
	public static native void init(final Context context);
	public static native byte[] encrypt(byte[] content, int len);
	/**
	 * 对字符串进行rsa加密
	 * @param data 字符串
	 * @return 加密后的字符串
	 */
	public static String encryptString(String data){
		String result = null;
		try {
			// Null or empty input yields an empty string, while an exception during encoding or
			// encryption leaves the result null, so callers must handle both.
			if(TextUtils.isEmpty(data)){
				result = "";
			}else{
				byte[] dataBuff = data.getBytes("utf-8");
				byte[] encryptResult = encrypt(dataBuff, dataBuff.length);
				// The encrypted bytes are decoded with the platform default charset.
				result = new String(encryptResult);
			}
		} catch (Exception e) {
		}
		return result;
	}

}
