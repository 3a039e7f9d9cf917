/*
 * Turns a password and a text into an uppercase hex string of AES/CBC/PKCS5Padding ciphertext, and
 * turns such hex back into text. Both directions build the key from the password bytes with
 * deriveKey. They run the cipher with the same one-block zero IV. encrypt hex-encodes the output
 * with bytesToHex, and decrypt reads its input with hexToBytes.
 */
package com.dortefen.wbpush.crypto;

import android.os.Build;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Both strings use the platform default charset. The result has two hex digits per ciphertext
     * byte, e.g. a 5-byte text pads to one 16-byte block and gives 32 characters.
     */
    public static String encrypt(String pass, String text) throws Exception {
        String encryptStr = bytesToHex(aesEncrypt(deriveKey(pass.getBytes()), text.getBytes()));

        return encryptStr;
    }

    /**
     * hex must come from encrypt with the same password and the same deriveKey branch. With a
     * different key, doFinal usually throws on bad padding.
     */
    public static String decrypt(String pass, String hex) throws Exception {
        byte[] bytes = aesDecrypt(deriveKey(pass.getBytes()), hexToBytes(hex));

        return new String(bytes);
    }

    private static byte[] deriveKey(byte[] passBytes) throws Exception
    {
        byte[] aesKey = null;

        // Below API 24 the key comes from a seeded SHA1PRNG, otherwise from the SHA-256 digest of the password
        if (Build.VERSION.SDK_INT < 24)
        {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");

            SecureRandom instance = SecureRandom.getInstance("SHA1PRNG", "Crypto");

            instance.setSeed(passBytes);

            // Seeding the PRNG before init makes the 128-bit key depend only on the password, so
            // the same password gives the same key each time.
            keyGen.init(128, instance);

            SecretKey key = keyGen.generateKey();

            aesKey = key.getEncoded();
        } else {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");

            sha256.update(passBytes, 0, passBytes.length);

            // The digest is 32 bytes, so this branch uses AES-256 while the other uses AES-128,
            // and ciphertext from one branch does not decrypt under the other.
            aesKey = sha256.digest();
        }

        return aesKey;
    }

    private static byte[] aesEncrypt(byte[] aesKey, byte[] dataBytes) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is one block (16 bytes) of zeros, the same one aesDecrypt uses; both sides must
        // agree on it.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

        return cipher.doFinal(dataBytes);
    }

    private static byte[] aesDecrypt(byte[] aesKey, byte[] dataBytes) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

        return cipher.doFinal(dataBytes);
    }


    private static byte[] hexToBytes(String hex) {
        // An odd-length input drops its last digit, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            String hexPart = hex.substring(i * 2, i * 2 + 2);
            int value = Integer.valueOf(hexPart, 16);
            bytes[i] = (byte) value;
        }

        return bytes;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        final StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);

        for(int i = 0; i < bytes.length; i++) {
            appendHexByte(stringBuffer, bytes[i]);
        }

        return stringBuffer.toString();
    }

    private static void appendHexByte(final StringBuffer stringBuffer, final byte i) {
        final char[] chHex = "0123456789ABCDEF".toCharArray();

        // The shift and mask pick the high and low nibble and strip sign extension, e.g. byte -1
        // gives "FF".
        stringBuffer.append(chHex[(i >> 4) & 0x0F]).append(chHex[i & 0x0F]);
    }
}
