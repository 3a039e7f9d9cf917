package air.com.wuba.bangbang.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Text as a stream, and a stream read back as text. */
public class InputStreamUtils {

    public static InputStream StringTOInputStream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads to the end and leaves the stream open for the caller to close. Decodes as UTF-8 to
     * match StringTOInputStream, so a round trip keeps non-ASCII text.
     */
    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
