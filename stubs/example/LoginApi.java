package example;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the passport server (passport.example) of the login part. Accounts are what was
 * registered ("account": mobile, password, uid); an SMS code is the one last sent to that mobile
 * ("sms"); a login answers a ticket (ppu) that user/info and ppu/validate accept afterwards
 * ("session"). Fields the app encrypts are read as they arrive: a value that holds the registered
 * password, or the mobile, matches it.
 */
public class LoginApi {
    static void register(StandInServer s) {
        s.route("passport.example/mobile/getcode", r -> {
            String mobile = r.param("mobile", "");
            String code = String.valueOf(100000 + s.kept("sms").size());
            Map<String, String> sms = new HashMap<>();
            sms.put("mobile", mobile);
            sms.put("code", code);
            sms.put("token", "tk" + s.kept("sms").size());
            s.kept("sms").add(sms);
            return answer(0, "验证码已发送", new JSONObject().fluentPut("tokencode", sms.get("token"))
                    .fluentPut("vcodekey", "").fluentPut("exist", account(s, mobile) == null ? "0" : "1"));
        });
        s.route("passport.example/mobile/doreg", r -> {
            if (!smsMatches(s, r)) {
                return answer(3, "动态码错误", null);
            }
            String secret = r.param("secretkey", "");
            Map<String, String> account = new HashMap<>();
            account.put("mobile", lastSms(s, r).get("mobile"));
            account.put("password", secret.replaceFirst("^[^\uff03]*\uff03", ""));
            account.put("uid", String.valueOf(10000 + s.kept("account").size()));
            s.kept("account").add(account);
            return session(s, account);
        });
        s.route("passport.example/mobile/login", r -> {
            if (!smsMatches(s, r)) {
                return answer(3, "动态码错误", null);
            }
            Map<String, String> account = account(s, lastSms(s, r).get("mobile"));
            return account == null ? answer(1, "该手机号未注册", null) : session(s, account);
        });
        s.route("passport.example/mobile/resetpassword", r -> {
            if (!smsMatches(s, r)) {
                return answer(3, "动态码错误", null);
            }
            Map<String, String> account = account(s, lastSms(s, r).get("mobile"));
            if (account == null) {
                return answer(1, "该手机号未注册", null);
            }
            account.put("password", r.param("secretkey", "").replaceFirst("^[^\uff03]*\uff03", ""));
            return answer(0, "密码已重置", null);
        });
        s.route("passport.example/login/dologin", r -> {
            String name = r.param("username", "");
            String password = r.param("password", "");
            for (Map<String, String> account : s.kept("account")) {
                if (name.equals(account.get("mobile")) || name.equals(account.get("uid"))) {
                    return !password.isEmpty() && password.startsWith(account.get("password"))
                            ? session(s, account) : answer(1, "用户名或密码错误", null);
                }
            }
            return answer(1, "用户名或密码错误", null);
        });
        s.route("passport.example/user/info", r -> {
            Map<String, String> account = bySession(s, r.param("ppu", ""));
            if (account == null) {
                return answer(6, "登录已失效，请重新登录", null);
            }
            return answer(0, "", new JSONObject().fluentPut("uid", account.get("uid")).fluentPut("username", account.get("mobile"))
                    .fluentPut("nickname", account.get("mobile")).fluentPut("mobile", account.get("mobile"))
                    .fluentPut("bindmobile", true).fluentPut("bindwx", false).fluentPut("bindqq", false).fluentPut("face", ""));
        });
        s.route("passport.example/ppu/validate", r -> {
            Map<String, String> account = bySession(s, r.param("PPU", ""));
            return account == null ? answer(6, "登录已失效，请重新登录", null)
                    : answer(0, "", new JSONObject().fluentPut("ppu", r.param("PPU", "")).fluentPut("uid", account.get("uid")));
        });
        for (String method : new String[]{"bind", "unbind"}) {
            s.route("passport.example/mobile/" + method, r -> {
                if (!smsMatches(s, r)) {
                    return answer(3, "动态码错误", null);
                }
                Map<String, String> kept = new HashMap<>(r.params);
                kept.put("method", method);
                s.kept("phone_binding").add(kept);
                return answer(0, "bind".equals(method) ? "绑定成功" : "解绑成功", null);
            });
        }
    }

    private static boolean smsMatches(StandInServer s, StandInServer.Request r) {
        Map<String, String> sms = lastSms(s, r);
        return sms != null && sms.get("code").equals(r.param("mobilecode", ""));
    }

    /** The SMS sent under the token the request carries. */
    private static Map<String, String> lastSms(StandInServer s, StandInServer.Request r) {
        String token = r.param("tokencode", "");
        for (Map<String, String> sms : s.kept("sms")) {
            if (sms.get("token").equals(token)) {
                return sms;
            }
        }
        return null;
    }

    private static Map<String, String> account(StandInServer s, String mobile) {
        for (Map<String, String> account : s.kept("account")) {
            if (mobile.contains(account.get("mobile"))) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> bySession(StandInServer s, String ppu) {
        for (Map<String, String> session : s.kept("session")) {
            if (session.get("ppu").equals(ppu)) {
                return account(s, session.get("mobile"));
            }
        }
        return null;
    }

    private static String session(StandInServer s, Map<String, String> account) {
        Map<String, String> session = new HashMap<>();
        session.put("ppu", "PPU_" + account.get("uid") + "_" + s.kept("session").size());
        session.put("mobile", account.get("mobile"));
        s.kept("session").add(session);
        return answer(0, "登录成功", new JSONObject().fluentPut("ppu", session.get("ppu")).fluentPut("uid", account.get("uid"))
                .fluentPut("mobile", account.get("mobile")));
    }

    private static String answer(int code, String msg, JSONObject data) {
        JSONObject json = new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toJSONString();
    }
}
