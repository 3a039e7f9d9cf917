package air.com.wuba.bangbang.frame.encryption;

import air.com.wuba.bangbang.frame.encryption.Base64.Base64Encoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Keeps saved passwords unreadable in the local database: AES under a key made from the given text. */
public class PasswordCipher {
    public static final String key = "bangbang-local-password";

    private static SecretKeySpec spec(String key) throws Exception {
        // MD5 gives 16 bytes, so key text of any length becomes a 128-bit AES key.
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec(key));
            return Base64Encoder.encodeBase64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure gives "", the same value decrypt gives for text it cannot read.
            return "";
        }
    }

    /** The saved text back; text that does not decrypt gives "". */
    public static String decrypt(String text, String key) {
        // The key must be the one used to encrypt. A different key usually fails on padding and
        // gives "".
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec(key));
            return new String(cipher.doFinal(Base64Encoder.decodeBase64(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
