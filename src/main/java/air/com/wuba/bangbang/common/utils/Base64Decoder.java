package air.com.wuba.bangbang.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 text back to the text it encodes. */
public class Base64Decoder {

    public static String decode(String encoded) {
        // The MIME decoder skips line breaks in the input. The decoded bytes are read as UTF-8.
        return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
