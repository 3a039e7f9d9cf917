package example;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the car, life and posting part calls: promotion products of a post
 * (web.appsite.example), life priority push and booked refresh (web.service.example), selector
 * lists (web.post.example), car workbench counts, quick publish and accurate promotion
 * (api.example/ershouche, web.carapp.example). Paid features answer unpaid: no product runs,
 * paid priority push and the balance stay at nothing.
 */
public class CarLifeApi {
    static final String YP = "web.service.example/yellowpage/transimit/";
    static final String[][] EDUCATION = {{"不限", "0"}, {"高中", "1"}, {"大专", "2"}, {"本科", "3"}};
    static final String[][] EXPERIENCE = {{"不限", "0"}, {"1-3年", "1"}, {"3-5年", "2"}, {"5年以上", "3"}};

    static void register(StandInServer s) {
        s.route("web.appsite.example/business/getstate", r -> ok(new JSONObject().put("bizstate", new JSONObject()
                .put("istop", 0).put("cantop", 1).put("isadvt", 0).put("canadvt", 1).put("iscpc", 0).put("cancpc", 1))));
        s.route("web.appsite.example/business/product", r -> "<html><body>" + r.param("type", "") + "</body></html>");
        // priority push: one free push per user; once used, further pushes are paid (and unpaid here)
        s.route(YP + "promoteinit", r -> {
            int used = count(s, "life.priority", "uid", r.param("uid", ""));
            return ok(new JSONObject().put("errorCode", 0).put("type", used == 0 ? 1 : 2).put("pushing", used)
                    .put("rest", used == 0 ? 1 : 0).put("tips", "免费优先推送已用完").put("price", "5"));
        });
        s.route(YP + "promote", r -> {
            if (!"0".equals(r.param("days", "0"))) {
                return ok(new JSONObject().put("errorCode", 1).put("msg", "余额不足，请先充值"));
            }
            s.kept("life.priority").add(new HashMap<>(r.params));
            return ok(new JSONObject().put("errorCode", 0).put("msg", "设置优先推送成功"));
        });
        s.route(YP + "promoting", r -> {
            for (Map<String, String> p : s.kept("life.priority")) {
                if (p.get("infoId").equals(r.param("infoid", ""))) {
                    return ok(new JSONObject().put("errorCode", 0).put("data", new JSONObject()
                            .put("endDay", "2099-12-31").put("infoId", p.get("infoId"))));
                }
            }
            return ok(new JSONObject().put("errorCode", 1).put("msg", "该信息没有优先推送"));
        });
        s.route(YP + "reserveinit", r -> ok(new JSONObject().put("errorCode", 0).put("quota", 3)
                .put("refreshed", count(s, "life.reserve", "infoid", r.param("infoid", "")))
                .put("priority", count(s, "life.priority", "infoId", r.param("infoid", "")) > 0 ? 1 : 0)));
        s.route(YP + "reserve", r -> {
            s.kept("life.reserve").add(new HashMap<>(r.params));
            return ok(new JSONObject().put("errorCode", 0).put("msg", "预约刷新成功：" + r.param("times", "")));
        });
        s.route("web.post.example/post/selectorlist", r -> {
            String[][] list = "experience".equals(r.param("type", "")) ? EXPERIENCE : EDUCATION;
            JSONArray a = new JSONArray();
            for (String[] e : list) {
                a.put(new JSONObject().put("label", e[0]).put("value", e[1]));
            }
            return ok(a);
        });
        s.route("api.example/ershouche/getyesterdaycount", r -> ok(new JSONObject().put("count", 0)));
        s.route("api.example/ershouche/getnewinfocount", r -> ok(new JSONObject().put("count", s.kept("car.quick").size())));
        s.route("api.example/ershouche/getpushcount", r -> ok(new JSONObject().put("count", 0)));
        s.route("api.example/ershouche/quickpublish", r -> {
            if (r.param("info", "").isEmpty()) {
                return new JSONObject().put("respCode", 1).put("errMsg", "请填写内容").toString();
            }
            s.kept("car.quick").add(new HashMap<>(r.params));
            return ok("");
        });
        s.route("web.carapp.example/comm/pmc/balance", r -> ok("0"));
    }

    static int count(StandInServer s, String kind, String key, String value) {
        int n = 0;
        for (Map<String, String> m : s.kept(kind)) {
            n += value.equals(m.get(key)) ? 1 : 0;
        }
        return n;
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("respCode", 0).put("respData", data).toString();
    }
}
