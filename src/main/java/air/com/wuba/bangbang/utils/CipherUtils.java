/*
 * Two static helpers for request crypto that share only the key constants. encryptPasswords
 * RSA-encrypts the "passWord" value of a parameter map with the public key and writes it back
 * Base64-encoded. decryptBase64Data reverses a hybrid scheme: it recovers an AES key by
 * RSA-decrypting a Base64 string with the private key, then uses that key to AES-decrypt a second
 * Base64 payload.
 */
package air.com.wuba.bangbang.utils;

import air.com.wuba.bangbang.frame.encryption.Base64.Base64Encoder;
import air.com.wuba.bangbang.frame.encryption.aes.AesCipher;
import air.com.wuba.bangbang.frame.encryption.digest.RsaCipher;

import java.util.Map;

public class CipherUtils {
    /**
     * Passed as-is to RsaCipher.encrypt as the public key for password values; the Base64 encoding
     * is applied after encryption, not to this text.
     */
    private static final String RSA_PUBLIC_KEY_V2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUj7gqMlna1GLOJt53wKO56XZl5L/tErNnoQmCdO3fRSiX6lQwKPx34/HtBZ03LGW59l7iWjm8Zbbj+ePC+n3MYxlfuptwZY9ni+3PFgIGINPIsZnl0qPX3VI+eelj1vYLnyPa2ElbpcYzvGDYZi9xPljthWk+6qgIwjOCK1K0NQIDAQAB";

    /**
     * 使用RSA公钥加密 passWord 字段，并以Base64编码后的结果替换原值
     *
     * @param params 请求参数
     * @return 处理后的参数
     */
    public static Map encryptPasswords(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the exact, case-sensitive key "passWord" is transformed; all other entries are
            // returned unchanged in the same map instance.
            if (entry.getKey().equals("passWord")) {
                // If encryption throws, the exception is only printed and this empty array stays,
                // so the encoding of zero bytes replaces the password.
                byte[] encrypted = new byte[0];
                try {
                    encrypted = RsaCipher
                            .encrypt(entry.getValue().toString()
                                    .getBytes(), RSA_PUBLIC_KEY_V2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Writing to a key already present replaces its value instead of adding an entry.
                params.put("passWord", Base64Encoder.encodeBase64(encrypted));
            }
        }
        return params;
    }

    /**
     * 首先使用RSA私钥解密获取AES密钥，然后用该密钥解密信息
     *
     * @param data          加密后的AES密钥 base64编码后的
     * @param encryptedData 实际传输参数加密内容 base64编码后的
     * @return 已解密的真实信息
     */
    public static String decryptBase64Data(String data, String encryptedData) {
        AesCipher cipher = new AesCipher();
        byte[] aesKeyEncrypt = Base64Encoder.decodeBase64(data);
        byte[] aesKey = null;
        try {
            // RSA_PRIVATE_KEY is a compile-time constant, so referring to it here before its
            // declaration further down is legal.
            aesKey = RsaCipher.decrypt(aesKeyEncrypt, RSA_PRIVATE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] value = Base64Encoder.decodeBase64(encryptedData);
        value = cipher.decrypt(value, aesKey);
        // Decrypted bytes become text with the platform default charset.
        String decrypted = new String(value);
        return decrypted;
    }

    private static final String RSA_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgMVNqMEMYY/GT+8qi5CA08yn4ZICzv7YteCfPnWVuJnna7dovlDI0kDv7X+/lXFXTE98yJoYBYWX5fwSuyNYacxltlwDWAHZnFvZNAYD1nQREmVNJVyo/1h7Oxeq3a7LXIP/0cJE15KBbVfa0thf41JI/qRBqnx46IZGt6Z0UkHttg04Ib9ZqYETYFNaOPjUQLCD88RKwo4N1rUW0p4QN3pNsvZnTxDsfq74ppw95bGQSdRlObhsQ73Y78maOiGFBULT0PaNSiuLNtp+0fONTya1GE17WA7YVPuFPwflmO002llK9Tj6lXg8M+glZeBYhcyxP+fTmamcTE5zf0kD2dyHhm5PqrS4npn7OWbUJHNUELXMVk8YpiImI1gAQ0FzFtgjmNngzWXeWWlrTjC7lJ5e0Enk427T0fgIRrgeJCtmzhF2PbdH+OoYLM88pXyUowFTDUhegfJ8jy8ztdYq/KkCA/I0274ba/u6JmKLvUuN6kXWcHJ1mf1RQOQHs6R5oS0mY2uPpEIjRUYZbbZklPfhtJ/FtRo/yrbwcbOaUqeyhTKSIRy6WypDKw9dJjaoAzyCA4/+M/Mu6SqsVSRGhiuMivTeMGIpMovaqd3DqG1pajUB8ctVjWTeKwKDRudYgwRsGRf6GeM4+/+6hRkGWrnL2zvdb/TCubHJmEyu+apMuGQhodXdg8KqNdoaizUvV2E6cffVusXwROZB5Ry2ssSE6qFPipngGCdpa4b3h2zuow1++cSiAD8tMOqsWtht1Jas0tFDRdS2BorCni8uwNNpSEocQp0QAJ6Tt==";
}
