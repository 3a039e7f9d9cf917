/*
 * Encrypts and decrypts text and bytes under a password with AES in GCM mode. The password is
 * hashed with SHA-256 into a 32-byte key. Each message gets a random 12-byte nonce, which is
 * placed in front of the ciphertext and tag. Text goes from encrypt through encryptBytes, sha256
 * and aesEncrypt, and comes out as uppercase hex via toHex. decrypt reverses this through
 * hexToBytes and aesDecrypt. A null or empty password returns the content unchanged.
 */
package com.dortefen.wmda.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static String emptyString = "";

    /**
     * The hex result holds 12 nonce bytes, then as many ciphertext bytes as the input, then a
     * 16-byte tag; 5 content bytes give 33 bytes, or 66 hex characters.
     */
    public static String encrypt(String passWord, String content) throws Exception {
        if (!TextUtils.isEmpty(passWord)) {
            byte[] result = encryptBytes(passWord, content.getBytes());
            return toHex(result);
        }
        return content;
    }

    /**
     * A wrong password or any altered byte fails the GCM tag check, so doFinal throws rather than
     * returning wrong text.
     */
    public static String decrypt(String passWord, String content) throws Exception {
        if (!TextUtils.isEmpty(passWord)) {
            byte[] result = decryptBytes(passWord, hexToBytes(content));
            return new String(result);
        }
        return content;
    }

    public static byte[] encryptBytes(String passWord, byte[] content) throws Exception {
        if (!TextUtils.isEmpty(passWord)) {
            return aesEncrypt(sha256(passWord.getBytes()), content);
        }
        return content;
    }

    public static byte[] decryptBytes(String passWord, byte[] content) throws Exception {
        if (!TextUtils.isEmpty(passWord)) {
            return aesDecrypt(sha256(passWord.getBytes()), content);
        }
        return content;
    }

    /**
     * The digest is always 32 bytes, so the AES key is 256 bits whatever the password length.
     */
    private static byte[] sha256(byte[] origBytes) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(origBytes, 0, origBytes.length);
        return md.digest();
    }

    private static byte[] aesEncrypt(byte[] aesKey, byte[] content) throws Exception {
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A fresh nonce for each message, carried before the sealed bytes for aesDecrypt.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        // 128 is the tag length in bits; doFinal appends that 16-byte tag after the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(content);
        byte[] result = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(sealed, 0, result, iv.length, sealed.length);
        return result;
    }

    private static byte[] aesDecrypt(byte[] aesKey, byte[]content) throws Exception {
        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The nonce is read from the first 12 bytes that aesEncrypt put there.
        GCMParameterSpec ivSpec = new GCMParameterSpec(128, content, 0, 12);
        cipher.init(Cipher.DECRYPT_MODE,key, ivSpec);
        // The rest, ciphertext plus trailing tag, is checked and decrypted together.
        return cipher.doFinal(content, 12, content.length - 12);
    }

    private static byte[] hexToBytes(String strhex) {
        int l = strhex.length()/2;
        final byte[] b = new byte[l];
        for (int i = 0; i < l; ++i) {
            // Each pair of characters is parsed in base 16; byteValue wraps values above 127, so
            // "FF" gives 255 and then -1.
            b[i] = Integer.valueOf(strhex.substring(2*i, 2*i+2),16).byteValue();
        }
        return b;
    }

    private static String toHex(byte[] binary) {
        if (null == binary) return "";
        final int len = binary.length;
        StringBuffer buffer = new StringBuffer(len*2);
        for (int i = 0; i < len; ++i) {
            appendHexByte(buffer, binary[i]);
        }

        return buffer.toString();
    }

    private static final String hexDigits = "0123456789ABCDEF";
    private static void appendHexByte(StringBuffer buffer, byte x) {
        // The mask is needed because >> keeps the sign; byte -1 shifts to -1, masks to 15 and
        // gives 'F', then the low nibble gives 'F'.
        buffer.append(hexDigits.charAt((x>>4) & 0x0f))
                .append(hexDigits.charAt(x & 0x0f));
    }
}
