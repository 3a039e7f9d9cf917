/*
 * Wraps Java RSA. Besides main, the only public method is encryptWithDefaultKey, which encrypts
 * UTF-8 text with a built-in hex-encoded public key using RSA/ECB/PKCS1Padding and returns
 * lowercase hex, or null on any failure. Private helpers decode hex keys into X.509 specs for
 * public keys and PKCS#8 specs for private keys. They also sign and verify with MD5withRSA,
 * decrypt, and generate 1024-bit key pairs returned in a map under fixed names. main round-trips a
 * sample string through a freshly generated pair.
 */
package com.dortefen.loginsdk.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA加密类
 */
public class RsaCipherUtils {
    /**
     * Hex text of a DER-encoded X.509 public key; decodeHex turns it into bytes for
     * X509EncodedKeySpec in encryptWithPublicKey.
     */
    private static final String PUBLIC_KEY = "30819f300d06092a864886f70d010101050003818d0030818902818100ad8a0b5e18d8cb90f39878e35c5e74cde91c6d0911bdbcdac1bf3e45da71f50a37839486073c9576e65bf5fb44f44b49b6a8f4781e3181fd7b77a929cb512a11afb4744461ee186ec5eead18693645dd9c383d0cac278ae75865df358f8bc71e3c13c5e3217f33bf4749116e44d9e87eba38308bd053835e2fb401d1e95ca58b0203010001";

    private static final String RSA_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * Map keys under which generateKeyPair stores the keys and encodePublicKey and
     * encodePrivateKey read them back.
     */
    private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    /**
     * All key and signature parsing goes through hexToBytes; a malformed string yields null, and
     * the key spec constructor then throws.
     */
    private static byte[] decodeHex(String str) throws Exception {
        return hexToBytes(str);
    }

    private static String toHex(byte[] byt) throws Exception {
        return bytesToHex(byt);
    }

    /**
     * 用私钥对信息生成数字签名
     * 
     * @param data
     *            待签名的数据
     * @param privateKeyStr
     *            十六进制编码的私钥
     * @return 签名
     * @throws Exception
     */
    private static String signWithPrivateKey(byte[] data, String privateKeyStr) throws Exception {
        byte[] keyBytes = decodeHex(privateKeyStr);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        // The signature is returned as hex, which is the form verifySignature expects for its sign
        // argument.
        return toHex(signature.sign());
    }

    /**
     * 验证签名
     * 
     * @param data
     *            待签名的数据
     * @param publicKeyStr
     *            十六进制编码的公钥
     * @param sign
     *            十六进制编码的签名
     * @return true表示已验证
     * @throws Exception
     */
    private static boolean verifySignature(byte[] data, String publicKeyStr, String sign) throws Exception {
        byte[] keyBytes = decodeHex(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(decodeHex(sign));
    }

    /**
     * 以私钥解密数据
     * 
     * @param data
     *            byte形式数据
     * @param privateKeyStr
     *            十六进制编码的私钥
     * @return byte形式数据
     * @throws Exception
     */
    private static byte[] decryptWithPrivateKey(byte[] data, String privateKeyStr) throws Exception {
        byte[] keyBytes = decodeHex(privateKeyStr);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // Input must be one whole ciphertext block; for a 1024-bit key that is exactly 128 bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * 以公钥加密数据
     * 
     * @param data
     *            明文
     * @param publicKeyStr
     *            十六进制编码的公钥
     * @return byte形式数据
     * @throws Exception
     */
    private static byte[] encryptWithPublicKey(byte[] data, String publicKeyStr) throws Exception {
        byte[] keyBytes = decodeHex(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        Key publicKey = keyFactory.generatePublic(keySpec);
        // PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11; with a 1024-bit
        // key that is 128 - 11 = 117 bytes, and doFinal throws for longer input.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 从map中获取私钥
     * 
     * @param keyMap
     *            由generateKeyPair()返回
     * @return 十六进制编码的私钥
     * @throws Exception
     */
    private static String encodePrivateKey(Map<String, Object> keyMap) throws Exception {
        return toHex(((Key) keyMap.get(PRIVATE_KEY_NAME)).getEncoded());
    }

    /**
     * 从map中获取公钥
     * 
     * @param keyMap
     *            由generateKeyPair()返回
     * @return 十六进制编码的公钥
     * @throws Exception
     */
    private static String encodePublicKey(Map<String, Object> keyMap) throws Exception {
        return toHex(((Key) keyMap.get(PUBLIC_KEY_NAME)).getEncoded());
    }

    /**
     * 随机生成密钥对
     * 
     * @return Map{PUBLIC_KEY_NAME:RSAPublicKey, PRIVATE_KEY_NAME:RSAPrivateKey}
     * @throws Exception
     */
    private static Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit modulus gives 128-byte ciphertexts, which bytesToHex writes as 256 hex
        // characters.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }
    
    private static byte[] hexToBytes(String hexString) {
        byte[] result = null;
        if (hexString != null) {
            hexString = hexString.trim();
            // Requires a non-empty string of even length after trimming; for example "0a1f" gives
            // {0x0a, 0x1f}, while "abc" returns null.
            if (hexString.length() != 0 && hexString.length() % 2 != 1) {
                result = new byte[hexString.length() / 2];
                try {
                    for (int i = 0; i < hexString.length(); i += 2) {
                        // Integer.decode reads each pair as one hex number, and a non-hex pair
                        // throws, which the catch turns into a null result. Values 128 to 255 wrap
                        // to negatives when cast, so ff becomes -1.
                        result[i / 2] = (byte) Integer.decode("0x" + hexString.substring(i, i + 2)).intValue();
                    }
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        return result;
    }
    
    private static String bytesToHex(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes ff rather than
            // ffffffff. Single-digit results get a leading zero, so 10 becomes "0a".
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                result += "0" + hex;
            } else {
                result += hex;
            }
        }
        return result;
    }

    /**
     * Any failure, including null content or text longer than 117 UTF-8 bytes, is swallowed and
     * null is returned, so callers must check for null.
     */
    public static String encryptWithDefaultKey(String content) {
        String result = null;
        try {
            result = bytesToHex(encryptWithPublicKey(content.getBytes("UTF-8"), PUBLIC_KEY));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Generates a fresh pair and prints the public key hex, then the ciphertext hex, then the text
     * recovered with the private key, which should read 654321 again.
     */
    public static void main(String[] rgs) {
        try {
            Map<String, Object> keyMap = generateKeyPair();
            String publicKey = encodePublicKey(keyMap);
            System.out.println(publicKey);
            String privateKey = encodePrivateKey(keyMap);
            byte[] encryptdata23 = encryptWithPublicKey("654321".getBytes(), publicKey);
            System.out.println(bytesToHex(encryptdata23));
            byte[] decryptdata23 = decryptWithPrivateKey(encryptdata23, privateKey);
            System.out.println(new String(decryptdata23));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
