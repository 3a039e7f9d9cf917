package air.com.wuba.bangbang.frame.encryption.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) decryption of server data; a key that fails gives empty data. */
public class AesCipher {

    public byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes long. Any other length fails at init and gives an
            // empty array.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // An empty array stands for every failure: a wrong key length, a wrong key or bad
            // padding.
            return new byte[0];
        }
    }
}
