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
        // What an account may post, as "main.postflags" keeps it (userId and "1002": "1" for recruits).
        s.route(API + "vip/validate_new", r -> {
            JSONObject flags = new JSONObject();
            for (Map<String, String> f : s.kept("main.postflags")) {
                if (f.get("userId").equals(r.param("userId", ""))) {
                    flags = new JSONObject(f);
                }
            }
            return ok(new JSONObject().put("imToken", "im-" + r.param("userId", "")).put("ppu", r.param("ppu", ""))
                    .put("privilege", 0).put("postFlag", flags).put("vipProductId", new JSONArray()));
        });
        // A partner account signs in with the ticket its own sign-in page handed out (kept under
        // "main.partners": tmp_token, sscode, user_id, user_name), or later with its sscode.
        s.route(API + "vip/validatepartner", r -> {
            for (Map<String, String> p : s.kept("main.partners")) {
                if (p.get("tmp_token").equals(r.param("tmp_token", "")) || p.get("sscode").equals(r.param("sscode", ""))) {
                    return ok(new JSONObject().put("imToken", "im-" + p.get("user_id")).put("sscode", p.get("sscode"))
                            .put("userinfo", new JSONObject().put("user_id", p.get("user_id")).put("user_name", p.get("user_name"))
                                    .put("real_name", p.get("user_name")).put("phone", "").put("avastar", "")));
                }
            }
            return sealed(new JSONObject().put("ret", 1).put("msg", "登录已过期，请重新登录"));
        });
        s.route(API + "info/post/fulltime", r -> post(s, r));
        s.route(API + "info/post/parttime", r -> post(s, r));
        s.route(API + "info/get_footprint_view_num", r -> ok(new JSONObject().put("count", visitors(s).length())));
        s.route(API + "info/get_user_footprint", r -> ok(new JSONObject().put("resultList", visitors(s))));
        s.route(API + "info/post/fulltime/category", r -> ok(new JSONObject().put("version", "1").put("data", categories())));
        s.route(API + "info/post/parttime/category", r -> ok(new JSONObject().put("data", categories())));
        s.route(API + "city/list", r -> ok(new JSONObject().put("version", "1").put("cityList", new JSONArray()
                .put(new JSONObject().put("cityId", 1).put("cityName", "北京").put("subCity", new JSONArray()
                        .put(new JSONObject().put("cityId", 1142).put("cityName", "朝阳").put("subCity", new JSONArray())))))));
        // Promotion is paid: an account that bought none has nothing on top or on click-pay.
        s.route(API + "promotion/get_cp_list", r -> ok(new JSONObject().put("infolist", new JSONArray())));
        s.route(API + "promotion/get_top_list", r -> ok(new JSONObject().put("infolist", new JSONArray())));
        s.route(API + "bus/college", r -> {
            JSONArray courses = new JSONArray();
            for (String[] c : new String[][] {{"11", "如何写好招聘标题"}, {"12", "快速回复求职者"}}) {
                courses.put(new JSONObject().put("id", c[0]).put("title", c[1]).put("viewNum", "0").put("imgUrl", "")
                        .put("videoUrl", "http://main.example/college/" + c[0] + ".mp4").put("dept", "商家学院")
                        .put("groupId", "1").put("groupTitle", "招聘入门"));
            }
            return ok(new JSONObject().put("list", new JSONArray().put(new JSONObject()
                    .put("topList", new JSONArray().put(new JSONObject().put("id", "1").put("title", "新手必看")
                            .put("content", "三步发布职位").put("imgUrl", "").put("videoUrl", "http://main.example/college/1.mp4")))
                    .put("noticeList", new JSONArray().put("商家学院课程更新"))
                    .put("courseList", new JSONArray().put(new JSONObject().put("title", "招聘入门").put("courseList", courses))))));
        });
        s.route(API + "info/info_shelf_down", r -> {
            for (Map<String, String> p : s.kept("main.posts")) {
                if (p.get("infoId").equals(r.param("infoId", ""))) {
                    p.put("shelf", "0");
                    return ok("true");
                }
            }
            return ok("false");
        });
        // A partner account's posts, as "main.partner_posts" keeps them (userId, infoId, title), with
        // the type and state filters it offers.
        // The data center (metrics.example): the account's figures, counted from the posts and visitors
        // this machine holds; which labels the grid shows is kept under "main.labels" (userId, itemId, status).
        String stat = "metrics.example/stat/center/v1/";
        s.route(stat + "label/list", r -> {
            JSONArray labels = new JSONArray();
            for (int i = 0; i < LABELS.length; i++) {
                int status = labelStatus(s, r.param("userId", ""), i + 1);
                if ("0".equals(r.param("status", "0")) || status == 1) {
                    labels.put(new JSONObject().put("id", i + 1).put("label", LABELS[i]).put("status", status)
                            .put("num", String.valueOf(i == 0 ? s.kept("main.posts").size() : i == 1 ? s.kept("main.visitors").size() : 0)));
                }
            }
            return ok(new JSONObject().put("labelInfoList", labels));
        });
        s.route(stat + "label/update", r -> {
            Map<String, String> label = new HashMap<>(r.params);
            s.kept("main.labels").add(label);
            return ok(new JSONObject().put("labelInfoList", new JSONArray()));
        });
        s.route(stat + "line/list", r -> {
            JSONArray days = new JSONArray();
            for (String[] d : postsPerDay(s)) {
                days.put(new JSONObject().put("key", d[0]).put("value", d[1]));
            }
            return ok(new JSONObject().put("lineChartInfoList", days));
        });
        s.route(stat + "stat/detail", r -> {
            JSONArray days = new JSONArray();
            for (String[] d : postsPerDay(s)) {
                days.put(new JSONObject().put("date", d[0]).put("num", d[1]).put("rate", "0%").put("stat", 0));
            }
            return ok(new JSONObject().put("statDetailInfos", days));
        });
        s.route(API + "info/partner_get_user_info", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> p : s.kept("main.partner_posts")) {
                if (p.get("userId").equals(r.param("userId", ""))) {
                    list.put(new JSONObject(p).put("infoId", Long.parseLong(p.get("infoId"))).put("state", 1)
                            .put("infoTags", new JSONObject().put("isShelfup", 1)));
                }
            }
            return ok(new JSONObject().put("infolist", list)
                    .put("selector1", new JSONArray().put(new JSONObject().put("sel_idx", "0").put("name", "全部类别")))
                    .put("selector2", new JSONArray().put(new JSONObject().put("sel_idx", "0").put("name", "全部状态"))));
        });
        // Every post here is a showing, non-VIP one: the VIP (1) and checking or deleted (2, 3) filters list none.
        s.route(API + "info/get_user_info", r -> {
            JSONArray list = new JSONArray();
            int all = s.kept("main.posts").size();
            boolean listed = !"1".equals(r.param("isVIpInfo", "0")) && ("0".equals(r.param("infoState", "0")) || "1".equals(r.param("infoState", "0")));
            for (Map<String, String> p : listed ? s.kept("main.posts") : new java.util.ArrayList<Map<String, String>>()) {
                list.put(new JSONObject().put("infoId", Long.parseLong(p.get("infoId"))).put("state", 1)
                        .put("title", p.get("title")).put("infoUrl", "http://main.example/info/" + p.get("infoId"))
                        .put("postDate", p.get("postDate")).put("visitNum", 0).put("picUrl", "")
                        .put("infoTags", new JSONObject().put("isShelfup", Integer.parseInt(p.getOrDefault("shelf", "1"))).put("isvip", 0)));
            }
            return ok(new JSONObject().put("infolist", list)
                    .put("vipCnt", new JSONObject().put("imcinfovip", 0).put("imcinfonovip", all))
                    .put("stateCnt", new JSONObject().put("imcinfoxsz", all).put("imcinfoshz", 0).put("imcinfoysc", 0)));
        });
    }

    /** Visitors of the account's posts, as "main.visitors" keeps them (custId, custName, viewInfoTitle). */
    static JSONArray visitors(StandInServer s) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> v : s.kept("main.visitors")) {
            a.put(new JSONObject(v).put("custId", Long.parseLong(v.get("custId"))).put("viewCnt", 1).put("isOnline", 0)
                    .put("isViewed", v.getOrDefault("isViewed", "0")));
        }
        return a;
    }

    static final String[] LABELS = {"发布职位", "访客", "刷新"};

    /** A label's status for the account: the last one it set, else the first two show (1) and the rest don't (2). */
    static int labelStatus(StandInServer s, String userId, int itemId) {
        int status = itemId <= 2 ? 1 : 2;
        for (Map<String, String> l : s.kept("main.labels")) {
            if (l.get("userId").equals(userId) && l.get("itemId").equals(String.valueOf(itemId))) {
                status = Integer.parseInt(l.get("status"));
            }
        }
        return status;
    }

    /** The last seven days (yyyy-MM-dd) with the number of posts published on each. */
    static List<String[]> postsPerDay(StandInServer s) {
        List<String[]> days = new java.util.ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - i * 86400000L));
            int n = 0;
            for (Map<String, String> p : s.kept("main.posts")) {
                n += day.equals(p.get("postDate")) ? 1 : 0;
            }
            days.add(new String[] {day, String.valueOf(n)});
        }
        return days;
    }

    /** Two levels of recruit categories: id, name and children. */
    static JSONArray categories() throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JSONArray children = new JSONArray();
            for (int j = 1; j < CATEGORIES[i].length; j++) {
                children.put(new JSONObject().put("id", (i + 1) * 100 + j).put("name", CATEGORIES[i][j]));
            }
            a.put(new JSONObject().put("id", i + 1).put("name", CATEGORIES[i][0]).put("children", children));
        }
        return a;
    }

    static final String[][] CATEGORIES = {{"餐饮", "服务员", "厨师"}, {"零售", "收银员", "店长"}};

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
        return sealed(new JSONObject().put("ret", 0).put("msg", "").put("data", data));
    }

    static String sealed(JSONObject envelope) throws Exception {
        String json = envelope.toString();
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
