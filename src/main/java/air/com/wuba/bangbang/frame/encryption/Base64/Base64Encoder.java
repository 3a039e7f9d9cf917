package air.com.wuba.bangbang.frame.encryption.Base64;

import android.util.Base64;

/** Base64 text of bytes, without line breaks. */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return encodeBase64(data);
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the text on one line, with no line breaks to upset form fields or headers.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        // DEFAULT decoding accepts text with or without line breaks.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
