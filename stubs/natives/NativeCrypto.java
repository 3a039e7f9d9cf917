package natives;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the account-encryption native library (libcom_dortefen_uc_rsa), which can't be had:
 * uc_crypto.c beside this file is built as that library and hands each call here. It encrypts with
 * RSA under a key pair made for the server stand-in, which decrypts with {@link #rsaDecrypt}.
 */
public final class NativeCrypto {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOLqjhh47wHpXkHSnknr45Y79s+G9qvz3+SdNbSIJAXILI9IpIUsYElIZZAGV8yzHeDtZX0Qva26guyzwA5cKePIoLEWRqlgTYEnq6IG4XrtgH2uUQOYtGy1cJzdBgjhSxN8tecfBDAcs4k9LEKCOrf65a+ro75qE2UKigvmgMJwIDAQAB";
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAI4uqOGHjvAeleQdKeSevjljv2z4b2q/Pf5J01tIgkBcgsj0ikhSxgSUhlkAZXzLMd4O1lfRC9rbqC7LPADlwp48igsRZGqWBNgSerogbheu2Afa5RA5i0bLVwnN0GCOFLE3y15x8EMByziT0sQoI6t/rlr6ujvmoTZQqKC+aAwnAgMBAAECgYAt9a44jMmrG6/nF3hBwwCJa5Fmx524W05OQw3znWohJOZP0CBdBYil1V7iKSslHkel2JT3uQbEfamNSrvALITuhxgABFw8eEPA0aKb3R/uPvw0iuBzjfxSLfMZOjuA2aeNaXV7CAXCLv6yie/1WBpsEEIRGj1PgHXXJ+GGm24ynQJBALxS4gbjkH03+YhXy5qdkX9dqVhE1spjm99vlGmbOznZkRZkgP0bml0huJ9cVFzEpJX5DRpZCtfR7jk6adYQA30CQQDBRuxG2vd3wAEpmIYtjaIPFiv8Gntr24EbRXEunfCfFRPHubiirNB2x4jzN85ukpUqzgfHGzuP139eVsuU01dzAkEAq4H8MPPsce2ZRo9WcNBRYqJFCItg5d8DZOB0VB04Of4ngTI0us35rhl4z0FB316C2caAJV+0XUrl3p6RJo9c7QJBAKyHqQcfE+Ubym3dL3megtnAywbChQYk7bzwYjZg2pjHcd7KFN1yMqy1NbUXTfk6dFm/jQXZc3PVxGbsR9LUTa0CQAm5Sp8pz1icZ9sED1F4MH7l6+TOguQX9q7x6eH0tpQ+9RZ/CPTWHdrqSlzNKdSGuDaTa3WJXPJd/okENB2Crok=";
    private static final int BLOCK = 117;

    private NativeCrypto() {
    }

    /** RsaCryptService.encrypt: the Base64 text of the RSA blocks, as bytes. */
    public static byte[] rsaEncrypt(byte[] content, int len) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(false));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < len; i += BLOCK) {
            out.writeBytes(cipher.doFinal(content, i, Math.min(BLOCK, len - i)));
        }
        return Base64.getEncoder().encode(out.toByteArray());
    }

    /** The server stand-in's side of {@link #rsaEncrypt}. */
    public static String rsaDecrypt(String text) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 128) {
            out.writeBytes(cipher.doFinal(data, i, Math.min(128, data.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Key key(boolean secret) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return secret ? factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)))
                : factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
    }
}
