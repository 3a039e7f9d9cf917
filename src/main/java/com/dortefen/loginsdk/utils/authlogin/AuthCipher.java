package com.dortefen.loginsdk.utils.authlogin;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Opens an auth-login token with the app's private RSA key (PKCS#8, Base64), the one that
 * LoginSdk.LoginConfig.setShieldPrivateKey hands in.
 */
public class AuthCipher {
    public static byte[] decrypt(byte[] data, String privateKey) throws Exception {
        // The key text is Base64 of PKCS#8 bytes. Bad Base64 or a bad key format throws.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // data must fit in one RSA block for this key. Longer input, or input that doesn't decrypt
        // with this key, throws.
        return cipher.doFinal(data);
    }
}
