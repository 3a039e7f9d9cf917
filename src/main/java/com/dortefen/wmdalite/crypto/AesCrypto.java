/*
 * Turns a text password and a string into upper-case hex AES ciphertext and back. encrypt derives
 * key bytes from the password, encrypts the string's bytes with AES/CBC/PKCS5Padding and
 * hex-encodes the result, and decrypt runs the same derivation, hex-decodes and decrypts. The
 * derivation depends on the Android API level, so one password gives different keys below API 24
 * and from API 24 upward.
 */
package com.dortefen.wmdalite.crypto;

import android.os.Build;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String encrypt(String key, String data) throws Exception {
        return toHex(encryptBytes(deriveKey(key.getBytes()), data.getBytes()));
    }

    public static String decrypt(String key, String data) throws Exception {
        return new String(decryptBytes(deriveKey(key.getBytes()), fromHex(data)));
    }

    private static byte[] deriveKey(byte[] seed) throws Exception {
        KeyGenerator keyGen;
        byte[] keyBytes;
        // Below API 24 the key is 128 bits from a KeyGenerator driven by a seeded SHA1PRNG; from
        // API 24 it is the 32-byte SHA-256 digest of the seed, so AES runs with a 256-bit key.
        if (Build.VERSION.SDK_INT < 24) {
            keyGen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            sr.setSeed(seed);
            keyGen.init(128, sr);
            keyBytes = keyGen.generateKey().getEncoded();
        } else {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.update(seed, 0, seed.length);
            keyBytes = mDigest.digest();
        }
        return keyBytes;
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a zero-filled array of the cipher's block size, and decryptBytes builds the
        // identical one, so the two must stay matched.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(clear);
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(encrypted);
    }

    private static byte[] fromHex(String hex) {
        // Reads two hex digits per byte, so an odd trailing digit is dropped ("1A2" gives one
        // byte, 0x1A); a non-hex pair makes Integer.valueOf throw NumberFormatException.
        byte[] binary = new byte[hex.length() / 2];
        for (int i = 0; i < binary.length; i++) {
            binary[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return binary;
    }

    private static String toHex(byte[] buf) {
        // A null buffer becomes an empty string instead of an exception.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The mask undoes sign extension: for byte -1, b >> 4 is -1, and & 0x0f makes it 15, so
        // both nibbles map to 'F' and give "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}
