package example;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the new generation's server (main.example): every answer is sealed the way
 * CipherUtils.decryptBase64Data opens it (a fresh AES key under the RSA public key that matches
 * CipherUtils' private key). Recruit posts that were published are kept and listed on the manage
 * tab (the one account this machine serves); accounts answer as non-VIP.
 */
public class MainApi {
    static final String API = "/api/v2/";
    static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD/xy/tZpOA0etJ6tjFTpMtEMmgYw6WRb2YbHena3Wwg+HxM+0fv4TTUURt+6CMCDBiQtYWzL3UlL4pZZs5zT0iQY021imCit31FyrhDWAaM//bNV47HPZ9RFTWf/cli+fRw5y58t7qq+vTE/8mGKIJ+OAxBYdjtVc1soJO+Dm+QIDAQAB";

    static void register(StandInServer s) {
        s.route(API + "vip/validate_new", r -> ok(new JSONObject().put("imToken", "im-" + r.param("userId", ""))
                .put("ppu", r.param("ppu", "")).put("privilege", 0).put("postFlag", new JSONObject())
                .put("vipProductId", new JSONArray())));
        s.route(API + "info/post/fulltime", r -> post(s, r));
        s.route(API + "info/post/parttime", r -> post(s, r));
        s.route(API + "info/get_user_info", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> p : s.kept("main.posts")) {
                list.put(new JSONObject().put("infoId", Long.parseLong(p.get("infoId"))).put("state", 1)
                        .put("title", p.get("title")).put("infoUrl", "http://main.example/info/" + p.get("infoId"))
                        .put("postDate", p.get("postDate")).put("visitNum", 0).put("picUrl", "")
                        .put("infoTags", new JSONObject().put("isShelfup", 1).put("isvip", 0)));
            }
            return ok(new JSONObject().put("infolist", list)
                    .put("vipCnt", new JSONObject().put("imcinfovip", 0).put("imcinfonovip", list.length()))
                    .put("stateCnt", new JSONObject().put("imcinfoxsz", list.length()).put("imcinfoshz", 0).put("imcinfoysc", 0)));
        });
    }

    static String post(StandInServer s, StandInServer.Request r) throws Exception {
        Map<String, String> p = new HashMap<>(r.params);
        List<Map<String, String>> posts = s.kept("main.posts");
        p.put("infoId", String.valueOf(1000 + posts.size()));
        p.put("postDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        posts.add(p);
        return ok(p.get("infoId"));
    }

    /** The envelope {ret, msg, data}, sealed under a fresh AES key. */
    static String ok(Object data) throws Exception {
        String json = new JSONObject().put("ret", 0).put("msg", "").put("data", data).toString();
        byte[] aesKey = new byte[16];
        new SecureRandom().nextBytes(aesKey);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_PUBLIC_KEY))));
        Base64.Encoder b64 = Base64.getEncoder();
        return new JSONObject().put("key", b64.encodeToString(rsa.doFinal(aesKey)))
                .put("data", b64.encodeToString(aes.doFinal(json.getBytes(StandardCharsets.UTF_8)))).toString();
    }
}
