package air.com.wuba.bangbang.frame.encryption.digest;

import air.com.wuba.bangbang.frame.encryption.Base64.Base64Encoder;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA (PKCS#1 padding) with keys given as Base64 text: X.509 public keys, PKCS#8 private keys. */
public class RsaCipher {

    /**
     * PKCS#1 padding limits the input to the key size minus 11 bytes. That is 117 bytes for a
     * 1024-bit key and 245 for 2048; longer data throws.
     */
    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key text must be Base64 of the DER bytes alone; PEM header lines are not stripped
        // here.
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Encoder.decodeBase64(publicKey))));
        return cipher.doFinal(data);
    }

    /**
     * Unlike AesCipher, errors go to the caller: bad Base64, a wrong key format or a wrong key.
     */
    public static byte[] decrypt(byte[] data, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64Encoder.decodeBase64(privateKey))));
        return cipher.doFinal(data);
    }
}
