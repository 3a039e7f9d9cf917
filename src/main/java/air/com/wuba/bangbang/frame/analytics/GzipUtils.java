/*
 * Converts text and bytes between plain, gzip, zlib, hex and Base64 forms for the analytics upload
 * code. Compressed output is either returned as a byte array or carried inside a String via
 * ISO-8859-1, which maps each byte 0 to 255 to exactly one char so the bytes come back unchanged.
 * A string from compressToLatin1String can be fed to decompressFromLatin1String or
 * decompressToString; the two differ only in the charset used to decode the result. The helpers
 * share no state, and most of them return null, or the input unchanged, for null or empty input
 * instead of throwing.
 */
package air.com.wuba.bangbang.frame.analytics;

import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public class GzipUtils {

	private static final int BUFFER_SIZE = 1024;
	private static final int EOF = -1;

	public static String compressToLatin1String(String source) throws IOException{
		if(source == null || source.length() == 0){
			return source;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// getBytes() uses the platform default charset, so the decompressing side must decode with
		// that same charset.
		gzip.write(source.getBytes());
		// close() writes the gzip trailer, so the buffer is only complete after it; reading out
		// before closing would give a truncated stream.
		gzip.close();
		return out.toString("ISO-8859-1");
	}
	
	public static String decompressFromLatin1String(String source) throws IOException{
		if(source == null || source.length() == 0){
			return source;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();   
        ByteArrayInputStream in = new ByteArrayInputStream(source.getBytes("ISO-8859-1"));   
        GZIPInputStream ginzip = new GZIPInputStream(in);   
        byte[] buffer = new byte[256];   
        int offset = -1;
        while((offset = ginzip.read(buffer))!=EOF){   
            out.write(buffer, 0, offset);   
        }   
        // Decodes with the default charset, which mirrors the encoding step in
        // compressToLatin1String.
        return out.toString();
	}
	
	/**
	 * Returns null for null or empty input and also when an IOException is caught, so callers must
	 * check for null.
	 */
	public static byte[] compressToBytes(String str) {
		byte[] b = null;
		if (null != str && !str.equals("")) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(out);
				gzip.write(str.getBytes("UTF-8"));
				gzip.close();
				// Taken after gzip.close() for the same reason as in compressToLatin1String: the
				// trailer is only written on close.
				b = out.toByteArray();
				out.flush();
				out.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return b;
	}
	 /**
	  * The input is read through its ISO-8859-1 bytes. Returns null for null or empty input and on any
	  * decoding failure.
	  */
	 public static String decompressToString(String str) { 
	        if (str == null || str.length() == 0) { 
	            return null; 
	        } 
	        try { 
	            byte[] t = str.getBytes("ISO-8859-1"); 
	            ByteArrayInputStream in = new ByteArrayInputStream(t); 
	            GZIPInputStream gzip = new GZIPInputStream(in); 
	            byte[] buffer = new byte[BUFFER_SIZE]; 
	            int n = 0; 
	            ByteArrayOutputStream out = new ByteArrayOutputStream(); 
	            while ((n = gzip.read(buffer, 0, buffer.length)) != -1) { 
	                out.write(buffer, 0, n); 
	            } 
	            gzip.close(); 
	            out.flush(); 
	            byte[] result_byte = out.toByteArray(); 
	            out.close(); 
	            // Decodes as UTF-8, so a string made by compressToLatin1String round-trips here
	            // only when the default charset is UTF-8.
	            return new String(result_byte, "UTF-8"); 
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace(); 
	        } catch (IOException e) { 
	            e.printStackTrace(); 
	        } 
	        return null; 
	    }
    // Expects lowercase hex digits, two per byte.
    public static byte[] hexToBytes(String hex16) {
        byte[] result = null;
        if (hex16 == null || hex16.equals(""))
            return result;

        // An odd-length input drops its last character, since integer division rounds down: "1f3"
        // yields one byte.
        int bLength = hex16.length() / 2;
        char[] cCharArr = hex16.toCharArray();
        result = new byte[bLength];

        for (int i = 0; i < bLength; i++) {
            int k = i * 2;
            // Example "1f": the high nibble 1 shifted left by 4 is 0x10, the low nibble is 0x0F,
            // and OR gives 0x1F.
            byte firstByte = (byte) (hexCharToNibble(cCharArr[k]) << 4);
            byte secondByte = hexCharToNibble(cCharArr[k + 1]);
            result[i] = (byte) (firstByte | secondByte);
        }
        return result;
    }
    
    private static byte hexCharToNibble(char c) {
        byte result = 0;
        String hexNibble = "0123456789abcdef";

        // A digit's position in this string is its value, so 'a' gives 10 and 'f' gives 15.
        result = (byte) hexNibble.indexOf(c);

        return result;
    }
    public static String bytesToHexString(byte[] bytes) {
        String result = null;
        StringBuilder builder = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return result;
        }
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF avoids sign extension: byte -1 becomes 255 and prints as "ff". A
            // value below 16, such as 10, gives "a", which the padding turns into "0a".
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() < 2) {
                builder.append(0);
            }
            builder.append(temp);
        }
        result = builder.toString();
        return result;
    }
    public static String base64Encode(String alp){
       
    	String base64alp = null;
    	if(null == alp || alp.length() ==0){
    		return base64alp;
    	}
    	try{
    		
    		byte[] temp = alp.getBytes("UTF-8");
    		// Base64.DEFAULT wraps long output into lines and ends it with a newline, so the
    		// result is not a single-line token.
    		base64alp = new String(Base64.encode(temp, 0 , temp.length, Base64.DEFAULT), "UTF-8");
    	}
    	catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	}
    	return base64alp;
    }
    public static String base64Decode(String base64alp){
    	String alp = null;
    	if(null == base64alp || base64alp.length() ==0){
    		return alp;
    	}
    	try{
    		byte[] temp = base64alp.getBytes("UTF-8");
    		alp = new String(Base64.decode(temp, 0, temp.length, Base64.DEFAULT), "UTF-8");
    	}
    	catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	}
    	return alp;
    }
   
    /**
     * InflaterInputStream expects zlib-wrapped deflate data, not gzip; gzip bytes from
     * compressToBytes would fail here with a ZipException.
     */
    public static byte[] inflate(byte[] bytes) throws Exception { 

    	ByteArrayInputStream in = new ByteArrayInputStream(bytes);

    	InflaterInputStream inputStream = new InflaterInputStream(in);

    	ByteArrayOutputStream out = new ByteArrayOutputStream();

    	byte[] buffer = new byte[1024];

    	for (;;) {

    		int n = inputStream.read(buffer);

    		if (n == -1)
    			break;

    		out.write(buffer, 0, n);

    	}

    	out.flush();
    	return out.toByteArray(); 
    } 
    /**
     * Reads the input as GBK text one char at a time, writes each char back as GBK bytes into a
     * gzip file, then reopens that file and prints its lines to standard output to show what was
     * written.
     */
    public static void compressFile(String inFileName ,String outFileName) throws IOException{
    	BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(inFileName), "GBK"));
        BufferedOutputStream out=new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(outFileName)));
        System.out.println("开始写压缩文件...");
        int b="".length();
        while((b=reader.read())!=-1){
            String dd=String.valueOf((char)b);
            out.write(dd.getBytes("GBK"));
        }
        reader.close();
        out.close();
        System.out.println("开始读压缩文件...");
        // The output must be closed first so that the gzip trailer exists before the file is read
        // back.
        BufferedReader reader2=new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(outFileName)), "GBK"));
        
        String line="";
        while((line=reader2.readLine())!=null){
            System.out.println(line);
            
        }
        reader2.close();
    }
}
