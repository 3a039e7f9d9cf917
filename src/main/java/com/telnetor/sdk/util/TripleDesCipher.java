/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text. Both methods reload the key from DesKey.value into the shared static
 * field and then build the same key and IV, so text encrypted here decrypts here only while that
 * key stays the same.
 */
package com.telnetor.sdk.util;

import com.telnetor.sdk.keys.DesKey;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    /* key MUST be 24 bytes */
    private static String desKey;

    public static String encrypt3Des(String input) {
        String finalResult = null;
        try {
            loadDesKey();
            // DESedeKeySpec needs at least 24 key bytes and uses the first 24; fewer bytes throw
            // InvalidKeyException, and getBytes() uses the platform default charset.
            DESedeKeySpec keySpec = new DESedeKeySpec(desKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            // These IV bytes must match the ones in decrypt3Des, or the first decrypted block
            // comes out different.
            IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedBytes = cipher.doFinal(input.getBytes("utf-8"));
            finalResult = Base64Codec.encodeBase64(encryptedBytes);
        } catch (Exception e) {
        }
        // Any exception above is caught, so on failure this returns null rather than throwing.
        return finalResult;
    }

    private static void loadDesKey() {
        desKey = DesKey.value;
    }

    public static String decrypt3Des(String input) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        loadDesKey();

        String decryptedString;

        DESedeKeySpec keySpec = new DESedeKeySpec(desKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        // The input must be the Base64 form of ciphertext from encrypt3Des; a wrong key or altered
        // data usually fails the padding check with BadPaddingException.
        byte[] plainText = cipher.doFinal(Base64Codec.decodeBase64(input));
        decryptedString = new String(plainText, "utf-8");

        return decryptedString;
    }

}
