package example;

import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.util.TripleDesCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay centre (paycenter.example, gateway.example): accounts, orders and their
 * payments. Every answer is 3DES-encrypted with the key the pay SDK shares with its server. Nothing
 * is paid here: an Alipay or WeChat order stays unpaid (their stand-ins pay nothing); a balance pays
 * only what a test's own call put in it ({@link #setBalance}).
 */
public class PayApi {
    private static final Map<String, String> balances = new HashMap<>();

    /** Only a test calls this: the money a user's account holds. */
    public static void setBalance(String userId, String money) {
        balances.put(userId, money);
    }

    static void register(StandInServer s) {
        for (String prefix : new String[]{"/wb/payservice/", "/payservice/"}) {
            s.route(prefix + "getinfo", r -> answer(info(r)));
            s.route(prefix + "checkUserLine", r -> answer(account(r, "account_info")));
            s.route(prefix + "getaccount", r -> answer(account(r, "accountinfo")));
            s.route(prefix + "createpay", r -> answer(create(s, r, "pay")));
            s.route(prefix + "createrecharge", r -> answer(create(s, r, "recharge")));
            s.route(prefix + "getorder", r -> answer(order(s, r)));
            s.route(prefix + "checkappbidlimit", r -> answer("{\"data\":\"1\"}"));
        }
    }

    private static String answer(String json) {
        return TripleDesCipher.encrypt3Des(json);
    }

    private static String user(StandInServer.Request r) {
        return r.param("userid", r.param("userId", r.param("buyAccountId", "")));
    }

    private static JSONObject accountOf(StandInServer.Request r) {
        JSONObject a = new JSONObject();
        a.put("userid", user(r));
        a.put("account_type", r.param("account_type", r.param("accountType", "2")));
        a.put("account_name", "推广币");
        a.put("money", balances.getOrDefault(user(r), "0"));
        return a;
    }

    private static String info(StandInServer.Request r) {
        JSONObject o = ok();
        o.put("accountinfo", accountOf(r));
        JSONObject info = new JSONObject();
        info.put("mer_name", "merchant " + r.param("merid", ""));
        o.put("info", info);
        return o.toJSONString();
    }

    private static String account(StandInServer.Request r, String key) {
        JSONObject o = ok();
        o.put(key, accountOf(r));
        return o.toJSONString();
    }

    private static String create(StandInServer s, StandInServer.Request r, String kind) {
        List<Map<String, String>> orders = s.kept("pay_orders");
        Map<String, String> order = new HashMap<>(r.params);
        String payid = "p" + (orders.size() + 1);
        order.put("payid", payid);
        order.put("kind", kind);
        order.put("status", "wait");
        String channel = r.param("channelId", "");
        JSONObject o = ok();
        JSONObject orderinfo = new JSONObject();
        orderinfo.put("payid", payid);
        JSONObject app = new JSONObject();
        if ("117".equals(channel)) {
            app.put("appid", "wx-standin");
            app.put("partnerid", "standin");
            app.put("prepayid", "prepay-" + payid);
            app.put("noncestr", payid);
            app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            app.put("package", "Sign=WXPay");
            app.put("sign", "unsigned");
        } else if ("119".equals(channel)) {
            app.put("out_trade_no", payid);
            app.put("subject", r.param("productName", ""));
            app.put("total_fee", r.param("orderMoney", ""));
            app.put("sign", "unsigned");
        } else {
            double money = Double.parseDouble(balances.getOrDefault(user(r), "0"));
            double price = Double.parseDouble(r.param("orderMoney", "0"));
            if (money < price) {
                return "{\"res_code\":\"1\",\"res_msg\":\"余额不足\"}";
            }
            balances.put(user(r), String.valueOf(money - price));
            order.put("status", "success");
        }
        orders.add(order);
        o.put("orderinfo", orderinfo);
        o.put("appinfo", app);
        return o.toJSONString();
    }

    private static String order(StandInServer s, StandInServer.Request r) {
        for (Map<String, String> order : s.kept("pay_orders")) {
            if (order.get("payid").equals(r.param("payid", ""))) {
                JSONObject o = ok();
                JSONObject info = new JSONObject();
                info.put("payid", order.get("payid"));
                info.put("status", order.get("status"));
                o.put("orderinfo", info);
                return o.toJSONString();
            }
        }
        return "{\"res_code\":\"1\",\"res_msg\":\"no such order\"}";
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("res_code", "0");
        return o;
    }
}
