/*
 * Encrypts and decrypts strings with single DES and carries the ciphertext as uppercase hex.
 * encrypt turns the key and text into bytes with the platform default charset, runs them through
 * DesEncryptor and hex-encodes the result with toHex. decrypt reverses this with fromHex and
 * DesDecryptor. A round trip therefore needs the same key string and charset on both sides.
 */
package com.dortefen.loginsdk.utils.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public DesCipher() {

    }

    public static String toHex(byte[] data) {
        String sData = "";

        for (int index = 0; index < data.length; index++) {
            // toHexString sign-extends negative bytes, so only the last two digits are kept and
            // single digits are zero-padded. For example, -1 gives ffffffff and then FF, and 10
            // gives a and then 0A.
            String tValue = Integer.toHexString(data[index]);
            if (tValue.length() > 2) {
                tValue = tValue.substring(tValue.length() - 2);
            }

            if (tValue.length() < 2) {
                tValue = "0" + tValue;
            }

            sData = sData + tValue;
        }

        return sData.toUpperCase();
    }

    public static byte[] fromHex(String stringPara)
            throws IllegalArgumentException {
        // Each byte needs exactly two digits. A non-hex pair makes parseInt throw
        // NumberFormatException instead.
        if (stringPara.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] charArray = stringPara.toCharArray();
        byte[] result = new byte[stringPara.length() / 2];
        int k = 0;
        for (int i = 0, length = stringPara.length(); i < length; k++) {
            String temp = "" + charArray[i] + charArray[i + 1];
            int value = Integer.parseInt(temp, 16) & 0xFF;
            Integer iValue = new Integer(value);
            result[k] = iValue.byteValue();
            i = i + 2;
        }

        return result;

    }

    public String encrypt(String key, String data) throws Exception {
        DesEncryptor encryptor = new DesEncryptor(key.getBytes());
        byte[] result = encryptor.encrypt(data.getBytes());
        return toHex(result).toString();
    }

    public String decrypt(String key, String data) throws Exception {
        DesDecryptor decryptor = new DesDecryptor(key.getBytes());
        String result = null;
        // Any failure, from bad hex to a wrong key or bad padding, is swallowed here, and the
        // method returns null.
        try {
            byte[] data2 = decryptor.decrypt(fromHex(data));
            result = new String(data2);
        } catch (Throwable t) {
        }

        return result;
    }

    class DesEncryptor {
        private byte[] key;

        public DesEncryptor(byte[] perKey) {
            key = perKey;
        }

        public byte[] encrypt(byte[] message) throws Exception {
            SecureRandom sr = new SecureRandom();

            byte[] rawKey = key;
            // DESKeySpec uses the first 8 key bytes and rejects keys shorter than 8 bytes with an
            // InvalidKeyException.
            DESKeySpec dks = new DESKeySpec(rawKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // The bare DES transformation takes the provider's default mode and padding, and the
            // decryptor requests the same name to match it.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);

            return cipher.doFinal(message);
        }
    }

    class DesDecryptor {
        private byte[] key;

        public DesDecryptor(byte[] perKey) {
            key = perKey;
        }

        public byte[] decrypt(byte[] message) throws Exception {
            SecureRandom sr = new SecureRandom();
            byte[] rawKey = key;
            DESKeySpec dks = new DESKeySpec(rawKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, sr);

            return cipher.doFinal(message);
        }
    }
}
