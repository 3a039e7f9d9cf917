package example;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the certify centre (authcenter.example) and its statistics (cdata.example). What a
 * user submits is kept by kind ("certify") with the state it leaves the kind in, which the list
 * shows (1 passed, 3 not passed, 4 under review): a zhima request passes, a face check never
 * passes here (the face SDK stand-in passes nobody), a licence or the legal person's company waits
 * for review.
 */
public class CertifyApi {
    private static final String[][] KINDS = {{"zhima", "芝麻信用认证"}, {"realname", "实名认证"},
            {"license", "营业执照认证"}, {"legal", "法人认证"}};

    static void register(StandInServer s) {
        s.route("/authcenter/authlist", r -> ok(list(s, r)));
        s.route("/authcenter/zhima/auth", r -> submit(s, r, "zhima", 1, new JSONObject()
                .fluentPut("tuid", tuid(s)).fluentPut("url", "https://authcenter.example/authcenter/zhima/page?tuid=" + tuid(s))));
        s.route("/authcenter/faceauth/auth", r -> submit(s, r, "realname", 3, params(s, r)));
        s.route("/authcenter/authface/auth", r -> submit(s, r, "legal", 3, params(s, r)));
        s.route("/authcenter/faceauth/getAuthState", r -> ok(new JSONObject().fluentPut("authState", 0).fluentPut("doubt", 1)));
        s.route("/authcenter/authface/getAuthResult", r -> ok(new JSONObject().fluentPut("authState", 3)));
        s.route("/authcenter/authface/submitLicense", r -> submit(s, r, "legal", 4, new JSONObject()));
        s.route("/authcenter/license/upload", r -> submit(s, r, "license_image", 4, new JSONObject()
                .fluentPut("enterpriseId", "e" + s.kept("certify").size()).fluentPut("state", 0)
                .fluentPut("url", "https://authcenter.example/authcenter/license/image/" + s.kept("certify").size())));
        s.route("/authcenter/license/auth", r -> submit(s, r, "license", 4, new JSONObject()));
        s.route("/authcenter/feedback/check", r -> ok(new JSONObject().fluentPut("oid", "f" + s.kept("certify").size())
                .fluentPut("word", "我确认以本人身份申请认证")));
        s.route("/authcenter/feedback/upload", r -> submit(s, r, "feedback", 4, new JSONObject().fluentPut("authState", 3)));
        s.route("cdata.example/sdkdata", r -> {
            s.kept("certify_events").add(new HashMap<>(r.params));
            return "{\"code\":0}";
        });
    }

    private static String tuid(StandInServer s) {
        return "t" + s.kept("certify").size();
    }

    private static JSONObject params(StandInServer s, StandInServer.Request r) {
        return new JSONObject().fluentPut("tuid", tuid(s)).fluentPut("bizNO", "biz" + tuid(s)).fluentPut("merchantID", "standin")
                .fluentPut("name", r.param("name", r.param("legalPersonName", "")))
                .fluentPut("identityCard", r.param("identityCard", r.param("legalPersonIdNo", "")));
    }

    private static JSONObject list(StandInServer s, StandInServer.Request r) {
        JSONArray items = new JSONArray();
        for (String[] kind : KINDS) {
            int state = 0;
            for (Map<String, String> done : s.kept("certify")) {
                if (kind[0].equals(done.get("kind")) && done.get("uid").equals(r.headers.get("uid"))) {
                    state = Integer.parseInt(done.get("state"));
                }
            }
            items.fluentAdd(new JSONObject().fluentPut("authType", kind[0]).fluentPut("name", kind[1]).fluentPut("authState", state)
                    .fluentPut("url", "https://authcenter.example/authcenter/" + kind[0] + "/page"));
        }
        return new JSONObject().fluentPut("authlist", items);
    }

    /** Keeps what the user sent under the kind with the state it leaves, then answers with the body. */
    private static String submit(StandInServer s, StandInServer.Request r, String kind, int state, JSONObject body) {
        Map<String, String> done = new HashMap<>(r.params);
        done.put("kind", kind);
        done.put("state", String.valueOf(state));
        done.put("uid", String.valueOf(r.headers.get("uid")));
        List<Map<String, String>> kept = s.kept("certify");
        kept.add(done);
        return ok(body);
    }

    private static String ok(JSONObject body) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "").fluentPut("body", body).toJSONString();
    }
}
