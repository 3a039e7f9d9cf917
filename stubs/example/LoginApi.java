package example;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the passport server (passport.example) of the login part. Accounts are what was
 * registered ("account": mobile, password, uid); an SMS code is the one last sent to that mobile
 * ("sms"); a login answers a ticket (ppu) that user/info and ppu/validate accept afterwards
 * ("session"); a merchant-shield code is one the shield issued for that mobile ("shield"). Fields
 * the app encrypts (RsaCryptService) are decrypted with the stand-in's key (natives.NativeCrypto);
 * a phone is bound to the account last logged in on this machine; an account marked "risk" is
 * sent to a verification page at login, one with a "warn" key must confirm its phone by SMS and
 * set a new password (warn/remove) before it logs in.
 */
public class LoginApi {
    static void register(StandInServer s) {
        s.route("passport.example/mobile/getcode", r -> {
            String mobile = secret(r, "mobile")[0];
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
            String[] secret = secret(r, "secretkey");
            if (!smsMatches(s, r, secret[0])) {
                return answer(3, "动态码错误", null);
            }
            if (account(s, secret[0]) != null) {
                return answer(2, "该手机号已注册", null);
            }
            Map<String, String> account = new HashMap<>();
            account.put("mobile", secret[0]);
            account.put("password", secret[1]);
            int uid = 10000 + s.kept("account").size();
            while (byUid(s, String.valueOf(uid)) != null) {
                uid++; // one uid an account
            }
            account.put("uid", String.valueOf(uid));
            s.kept("account").add(account);
            return session(s, account);
        });
        s.route("passport.example/mobile/login", r -> {
            String mobile = secret(r, "mobile")[0];
            if (!smsMatches(s, r, mobile)) {
                return answer(3, "动态码错误", null);
            }
            Map<String, String> account = account(s, mobile);
            return account == null ? answer(1, "该手机号未注册", null) : session(s, account);
        });
        s.route("passport.example/mobile/resetpassword", r -> {
            String[] secret = secret(r, "secretkey");
            if (!smsMatches(s, r, secret[0])) {
                return answer(3, "动态码错误", null);
            }
            Map<String, String> account = account(s, secret[0]);
            if (account == null) {
                return answer(1, "该手机号未注册", null);
            }
            account.put("password", secret[1]);
            return session(s, account);
        });
        s.route("passport.example/login/dologin", r -> {
            String name = r.param("username", "");
            String password = secret(r, "password")[0];
            for (Map<String, String> account : s.kept("account")) {
                if (name.equals(account.get("mobile")) || name.equals(account.get("uid"))) {
                    if (password.equals(account.get("password")) && account.containsKey("warn")) {
                        return answer(2, "账号存在风险，请验证手机", new JSONObject().fluentPut("warnkey", account.get("warn"))
                                .fluentPut("mobile", account.get("mobile")));
                    }
                    if (password.equals(account.get("password")) && account.containsKey("risk")) {
                        return answer(2049, "账户存在风险", new JSONObject().fluentPut("title", "安全验证")
                                .fluentPut("url", "https://passport.example/assem/app/verify/show"));
                    }
                    return password.equals(account.get("password"))
                            ? session(s, account) : answer(1, "用户名或密码错误", null);
                }
            }
            return answer(1, "用户名或密码错误", null);
        });
        s.route("passport.example/warn/remove", r -> {
            String[] secret = secret(r, "secretkey");
            Map<String, String> account = account(s, secret[0]);
            if (account == null || !smsMatches(s, r, secret[0]) || !r.param("warnkey", "").equals(account.get("warn"))) {
                return answer(3, "动态码错误", null);
            }
            account.remove("warn");
            account.put("password", secret[1]);
            return session(s, account);
        });
        s.route("passport.example/app/dunlogin", r -> {
            Map<String, String> code = find(s.kept("shield"), "mobile", r.param("userid", ""));
            Map<String, String> account = account(s, r.param("userid", ""));
            return code == null || account == null || !code.get("code").equals(r.param("token", ""))
                    ? answer(1, "动态码错误", null) : session(s, account);
        });
        s.route("passport.example/user/info", r -> {
            Map<String, String> account = bySession(s, r.param("ppu", ""));
            if (account == null) {
                return answer(6, "登录已失效，请重新登录", null);
            }
            return answer(0, "", new JSONObject().fluentPut("uid", account.get("uid")).fluentPut("username", account.get("mobile"))
                    .fluentPut("nickname", account.get("mobile")).fluentPut("mobile", account.get("mobile"))
                    .fluentPut("bindmobile", !account.get("mobile").isEmpty()).fluentPut("bindwx", false).fluentPut("bindqq", false).fluentPut("face", ""));
        });
        s.route("passport.example/ppu/validate", r -> {
            Map<String, String> account = bySession(s, r.param("PPU", ""));
            return account == null ? answer(6, "登录已失效，请重新登录", null)
                    : answer(0, "", new JSONObject().fluentPut("ppu", r.param("PPU", "")).fluentPut("uid", account.get("uid")));
        });
        for (String method : new String[]{"bind", "unbind"}) {
            s.route("passport.example/mobile/" + method, r -> {
                String mobile = secret(r, "mobile")[0];
                if (!smsMatches(s, r, mobile)) {
                    return answer(3, "动态码错误", null);
                }
                List<Map<String, String>> sessions = s.kept("session");
                Map<String, String> account = "bind".equals(method)
                        ? (sessions.isEmpty() ? null : byUid(s, sessions.get(sessions.size() - 1).get("uid"))) : account(s, mobile);
                if (account == null || "bind".equals(method) && account(s, mobile) != null) {
                    return answer(1, "bind".equals(method) ? "该手机号已绑定其他账号" : "该手机号未绑定", null);
                }
                account.put("mobile", "bind".equals(method) ? mobile : "");
                return answer(0, "bind".equals(method) ? "绑定成功" : "解绑成功", null);
            });
        }
    }

    /** Whether the request carries the code of the SMS sent to that mobile under its token. */
    private static boolean smsMatches(StandInServer s, StandInServer.Request r, String mobile) {
        Map<String, String> sms = find(s.kept("sms"), "token", r.param("tokencode", ""));
        return sms != null && sms.get("mobile").equals(mobile) && sms.get("code").equals(r.param("mobilecode", ""));
    }

    /** A field that RsaCryptService encrypted: its text before the device fingerprint, split at "＃". */
    private static String[] secret(StandInServer.Request r, String name) throws Exception {
        String text = natives.NativeCrypto.rsaDecrypt(r.param(name, ""));
        return text.replaceFirst("\u0001[\\s\\S]*", "").split("\uff03", -1);
    }

    private static Map<String, String> account(StandInServer s, String mobile) {
        return find(s.kept("account"), "mobile", mobile);
    }

    private static Map<String, String> byUid(StandInServer s, String uid) {
        return find(s.kept("account"), "uid", uid);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> item : list) {
            if (!value.isEmpty() && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> bySession(StandInServer s, String ppu) {
        Map<String, String> session = find(s.kept("session"), "ppu", ppu);
        return session == null ? null : byUid(s, session.get("uid"));
    }

    private static String session(StandInServer s, Map<String, String> account) {
        Map<String, String> session = new HashMap<>();
        session.put("ppu", "PPU_" + account.get("uid") + "_" + s.kept("session").size());
        session.put("uid", account.get("uid"));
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
