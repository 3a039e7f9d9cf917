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
 * (api.example/ershouche, web.carapp.example). Cars on show are the posts of category 29 kept under
 * "house.posts" (see HouseApi); quick buy/sell messages are kept under "car.quick", accurate plans
 * under "car.cpc". Paid features answer unpaid: no product runs, paid pushes and the balance stay
 * at nothing.
 */
public class CarLifeApi {
    /** Car brands: id, name, then the names of its lines. */
    static final String[][] BRANDS = {{"408", "大众", "速腾", "帕萨特"}, {"413", "丰田", "卡罗拉", "凯美瑞"}, {"394", "本田", "雅阁", "思域"}};
    /** Life service categories: id, name, then the names of its sub categories. */
    static final String[][] LIFE_CATES = {{"1", "家政服务", "保洁", "保姆"}, {"2", "搬家", "居民搬家", "公司搬家"}, {"3", "维修", "家电维修", "管道疏通"}};
    /** Quick buy/sell messages a dealer may publish. */
    static final int QUICK_PER_DAY = 3;
    static final String YP = "web.service.example/yellowpage/transimit/";
    static final String[][] EDUCATION = {{"不限", "0"}, {"高中", "1"}, {"大专", "2"}, {"本科", "3"}};
    /** Provinces and their cities (id, name) for the city wheels. */
    static final String[][] CITIES = {{"北京", "1", "北京"}, {"广东", "3", "广州", "4", "深圳"}};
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
        s.route("web.provider.example/misc/citylist", r -> {
            JSONObject provinces = new JSONObject();
            for (String[] p : CITIES) {
                JSONArray cities = new JSONArray();
                for (int i = 1; i < p.length; i += 2) {
                    cities.put(new JSONObject().put("id", Integer.parseInt(p[i])).put("nm", p[i + 1]));
                }
                provinces.put(p[0], cities);
            }
            return ok(provinces.toString());
        });
        // after publishing: the set-top texts, and first push of a car, which is paid (so refused here)
        s.route("web.lifeservice.example/business/producttext", r -> ok(new JSONObject().put("text", new JSONArray()
                .put(new JSONObject().put("zd", "置顶后信息排在列表最前")))));
        s.route("api.example/business/publictext", r -> ok("1".equals(r.param("isvip", "0"))
                ? new JSONObject().put("title", "去置顶，让更多人看到").put("type", 1)
                : new JSONObject().put("title", "开通会员后可置顶").put("type", 3)));
        s.route("api.example/ershouche/postoperator", r -> ok(new JSONObject().put("code", "1")
                .put("msg", "push".equals(r.param("optype", "")) ? "推送数不足" : "该信息没有推送")));
        s.route("api.example/ershouche/getyesterdaycount", r -> ok(new JSONObject().put("count", 0)));
        s.route("api.example/ershouche/getnewinfocount", r -> ok(new JSONObject().put("count", s.kept("car.quick").size())));
        s.route("api.example/ershouche/getpushcount", r -> ok(new JSONObject().put("count", 0)));
        s.route("api.example/ershouche/quickpublish", r -> {
            if (r.param("info", "").isEmpty()) {
                return new JSONObject().put("respCode", 1).put("errMsg", "请填写内容").toString();
            }
            Map<String, String> q = new HashMap<>(r.params);
            q.put("id", String.valueOf(s.kept("car.quick").size() + 1));
            q.put("showtime", "刚刚");
            s.kept("car.quick").add(q);
            return ok("");
        });
        s.route("api.example/ershouche/getmanagelist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> p : HouseApi.posts(s, "29")) {
                if (!"push".equals(r.param("type", "")) || p.containsKey("pushdays")) {
                    a.put(car(p));
                }
            }
            return ok(a);
        });
        s.route("web.carapp.example/ershouche/postoperator", r -> {
            Map<String, String> p = find(HouseApi.posts(s, "29"), r.param("infoid", ""));
            String op = r.param("optype", "");
            if (p == null) {
                return new JSONObject().put("respCode", 1).put("errMsg", "没有这条信息").toString();
            } else if ("delete".equals(op)) {
                HouseApi.takeDown(s, p.get("id"));
            } else if ("refresh".equals(op)) {
                p.put("time", String.valueOf(System.currentTimeMillis()));
                return ok(new JSONObject().put("msg", "刷新成功"));
            } else if ("push".equals(op)) {
                return ok(new JSONObject().put("code", 1).put("msg", "推送数不足"));
            }
            return ok(new JSONObject());
        });
        s.route("web.carapp.example/business/getstate", r -> ok(new JSONObject().put("bizstate", new JSONObject().put("istop", 0)
                .put("cantop", 1).put("isadvt", 0).put("canadvt", 1).put("iscpc", plan(s, r.param("infoid", "")) == null ? 0 : 1).put("cancpc", 1))));
        s.route("web.carapp.example/comm/cpc/entry", r -> {
            Map<String, String> c = plan(s, r.param("infoid", ""));
            return ok(new JSONObject().put("subscribeId", c == null ? "" : c.get("infoid")).put("subscribeState", c == null ? "" : c.get("state")));
        });
        s.route("web.carapp.example/comm/cpc/save", r -> {
            Map<String, String> c = plan(s, r.param("infoid", ""));
            if (c == null) {
                c = new HashMap<>(r.params);
                s.kept("car.cpc").add(c);
            }
            c.putAll(r.params);
            c.put("state", "1");
            return ok("");
        });
        s.route("web.carapp.example/comm/cpc/detail", r -> {
            Map<String, String> c = plan(s, r.param("infoid", ""));
            return c == null ? new JSONObject().put("respCode", 1).toString() : ok(new JSONObject().put("creativeId", c.get("infoid"))
                    .put("subscribeId", c.get("infoid")).put("creative_state", Integer.parseInt(c.get("state")))
                    .put("subscribe_state", c.get("state")).put("bid", c.get("bid")).put("day_budget", c.get("day_budget"))
                    .put("places", new JSONArray()));
        });
        for (String op : new String[] {"pause", "start", "delete"}) {
            s.route("web.carapp.example/comm/cpc/" + op, r -> {
                Map<String, String> c = plan(s, r.param("infoid", ""));
                if (c == null) {
                    return new JSONObject().put("respCode", 1).toString();
                } else if (op.equals("delete")) {
                    s.kept("car.cpc").remove(c);
                }
                c.put("state", op.equals("pause") ? "0" : "1");
                return ok("");
            });
        }
        s.route("web.carapp.example/comm/pmc/balance", r -> ok("0"));
        s.route("web.app.example/comm/pmc/balance", r -> ok("0"));
        for (String kind : new String[] {"", "top/", "advt/", "cpc/"}) {
            s.route("web.app.example/business/" + kind + "getlist", r -> {
                JSONArray a = new JSONArray();
                for (Map<String, String> p : HouseApi.posts(s, r.param("cid", ""))) {
                    if (plan(s, p.get("id")) != null) {
                        a.put(car(p).put("state", "精"));
                    }
                }
                return ok(kind.equals("cpc/") || kind.isEmpty() ? a : new JSONArray());
            });
        }
        // car catalogue (brands and their lines), the market of cars to collect ("car.market"), search of own cars
        for (String host : new String[] {"web.service.example", "web.app.example"}) {
            s.route(host + "/ershouche/brand", r -> {
                JSONArray a = new JSONArray();
                for (String[] b : BRANDS) {
                    a.put(new JSONObject().put("text", b[1]).put("I", b[0]).put("V", b[0]));
                }
                return ok(a);
            });
        }
        s.route("web.service.example/ershouche/chexi", r -> ok(lines(r.param("i", ""))));
        s.route("web.app.example/ershouche/subparam", r -> {
            if ("1".equals(r.param("paramid", ""))) {
                return ok(new JSONObject().put("chexi", lines(r.param("i", ""))));
            }
            JSONObject one = new JSONObject().put("V", r.param("i", "")).put("text", r.param("txt", "")).put("I", r.param("i", ""));
            return ok(new JSONObject().put("madein", new JSONArray().put(one)).put("chexibieming", new JSONArray().put(one))
                    .put("ObjectType", new JSONArray().put(one)).put("carchexing", new JSONArray().put(one)));
        });
        s.route("web.service.example/ershouche/getpostlist", r -> {
            JSONArray a = new JSONArray();
            String[] age = r.param("age", "0_9999").split("_");
            for (Map<String, String> m : s.kept("car.market")) {
                int year = Integer.parseInt(m.getOrDefault("shangpainianyue", "0"));
                boolean biz = "true".equals(m.get("isBiz"));
                if ((r.param("brand", "").isEmpty() || r.param("brand", "").equals(m.get("brand")))
                        && year >= Integer.parseInt(age[0]) && year <= Integer.parseInt(age[1])
                        && r.param("isbiz", "0|1").contains(biz ? "1" : "0")) {
                    a.put(new JSONObject(m));
                }
            }
            return ok(new JSONObject().put("postArray", a).toString());
        });
        s.route("web.service.example/ershouche/getpostdetailinfo", r -> {
            for (Map<String, String> m : s.kept("car.market")) {
                if (r.param("infoid", "").equals(m.get("infoid"))) {
                    JSONObject car = new JSONObject(m);
                    car.remove("pic");
                    return ok(car);
                }
            }
            return new JSONObject().put("respCode", 1).put("errMsg", "没有这条信息").toString();
        });
        s.route("web.provider.example/ershouche/getsearchresult", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> p : HouseApi.posts(s, "29")) {
                if (p.get("title").contains(r.param("keyWord", "")) && (!"push".equals(r.param("type", "")) || p.containsKey("pushdays"))) {
                    a.put(car(p));
                }
            }
            return ok(a);
        });
        // life posts, kept under "life.posts" (id, title, cateName, vip 0/1, time, visits); state 0 is deleted
        s.route("web.service.example/yellowpage/postlist/get", r -> lifePosts(s, r.param("vip", "0"), r.param("pageNum", "1")));
        s.route("web.listings.example/yellowpage/commpostlist/get", r -> lifePosts(s, "0", r.param("pagenum", "1")));
        s.route("web.listings.example/yellowpage/postlist/get", r -> lifePosts(s, r.param("vip", "1"), r.param("pageNum", "1")));
        s.route("web.host.example/yellowpage/postlist/get", r -> lifePosts(s, r.param("vip", "0"), r.param("pageNum", "1")));
        // posts running a bought product: none, since products stay unpaid
        for (String[] list : new String[][] {{"getexactlist", "exactlist"}, {"gettoplilist", "toplist"}, {"getintellilist", "intelilist"}}) {
            s.route("web.host.example/yellowpage/" + list[0], r -> ok(new JSONObject().put(list[1], new JSONArray())));
        }
        s.route("web.lifeservice.example/comm/getpostlist", r -> lifePosts(s, null, r.param("pageNum", "1")));
        for (String op : new String[] {"postrefresh", "postdelete"}) {
            s.route("web.lifeservice.example/comm/transimit/" + op, r -> {
                Map<String, String> p = find(s.kept("life.posts"), r.param("tid", ""));
                if (p == null || "0".equals(p.get("state"))) {
                    return ok(new JSONObject().put("result", "error").put("reason", "没有这条信息").toString());
                }
                p.put(op.equals("postdelete") ? "state" : "time", op.equals("postdelete") ? "0" : String.valueOf(System.currentTimeMillis()));
                p.put("refreshes", String.valueOf(Integer.parseInt(p.getOrDefault("refreshes", "0")) + (op.equals("postrefresh") ? 1 : 0)));
                return ok(new JSONObject().put("result", "ok").put("reason", op.equals("postdelete") ? "删除成功" : "刷新成功").toString());
            });
        }
        // one free manual refresh of a life post; after it a refresh is paid (code 2), and stays unpaid
        s.route("web.service.example/business/freerefreshcountandcash", r -> {
            Map<String, String> p = find(s.kept("life.posts"), r.param("infoid", ""));
            boolean free = p != null && Integer.parseInt(p.getOrDefault("refreshes", "0")) < 1;
            return ok(new JSONObject().put("code", free ? 0 : 2).put("msg", free ? "今天可免费刷新1次，确定刷新吗？" : "免费刷新已用完，刷新需付费").toString());
        });
        // life orders (placed by buyers, kept under "life.orders") and comments ("life.comments")
        String LS = "web.lifeservice.example/yellowpage/";
        s.route(LS + "getsellerpage", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> o : s.kept("life.orders")) {
                a.put(new JSONObject(o));
            }
            return ok(a);
        });
        for (String[] op : new String[][] {{"sellercomfirm", "8", "确认成功"}, {"sellerrefuse", "7", "已拒绝订单"}}) {
            s.route(LS + "transimit/" + op[0], r -> {
                Map<String, String> o = null;
                for (Map<String, String> m : s.kept("life.orders")) {
                    o = r.param("orderid", "").equals(m.get("orderid")) ? m : o;
                }
                if (o == null || !"1".equals(o.get("state"))) {
                    return ok(new JSONObject().put("code", 500).put("msg", "订单不能再处理").toString());
                }
                o.put("state", op[1]);
                return ok(new JSONObject().put("code", 200).put("msg", op[2]).toString());
            });
        }
        // data platform: visitors, shows and clicks are the visits of the own posts, bookings the orders
        s.route(LS + "statis/getbasedata", r -> {
            JSONArray a = new JSONArray();
            for (int type = 1; type <= 6; type++) {
                a.put(new JSONObject().put("type", String.valueOf(type)).put("usertotal", stat(s, type)));
            }
            return ok(new JSONObject().put("basedata", a));
        });
        s.route(LS + "statis/getdetaildata", r -> ok(new JSONObject().put("detaildata", new JSONArray().put(new JSONObject()
                .put("type", r.param("type", "")).put("usertotal", stat(s, Integer.parseInt(r.param("type", "0"))))
                .put("date", System.currentTimeMillis() - 86400000L)))));
        s.route(LS + "statis/getbbcommuni", r -> ok(new JSONObject().put("bbtotalpv", 0).put("avgdata", new JSONArray())
                .put("detaildata", new JSONArray()).put("maxdata", new JSONArray()).put("usersort", new JSONArray())));
        s.route(LS + "getshopplus", r -> {
            double sum = 0;
            for (Map<String, String> c : s.kept("life.comments")) {
                sum += Double.parseDouble(c.get("cent"));
            }
            int n = s.kept("life.comments").size();
            return ok(new JSONObject().put("evalavg", n == 0 ? 0 : sum / n).put("commentcount", n));
        });
        s.route(LS + "getshopcomment", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> c : s.kept("life.comments")) {
                a.put(new JSONObject(c).put("cent", Double.parseDouble(c.get("cent"))).put("date", Long.parseLong(c.get("date"))));
            }
            return ok(a);
        });
        s.route(LS + "loadcomment", r -> {
            Map<String, String> c = find(s.kept("life.comments"), r.param("id", ""));
            JSONObject o = new JSONObject(c).put("date", Long.parseLong(c.get("date")));
            return ok(c.containsKey("explaindate") ? o.put("explaindate", Long.parseLong(c.get("explaindate"))) : o);
        });
        s.route(LS + "transimit/sellerreply", r -> {
            Map<String, String> c = find(s.kept("life.comments"), r.param("commentid", ""));
            long now = System.currentTimeMillis();
            c.put("explain", r.param("explain", ""));
            c.put("explaindate", String.valueOf(now));
            return ok(new JSONObject().put("code", 0).put("date", now).put("msg", "回复成功").toString());
        });
        // life: publish categories (membership is paid, so no bought category), workbench counts, lessons
        s.route("web.lifeservice.example/yellowpage/publish/initial", r -> {
            JSONArray first = new JSONArray();
            for (String[] c : LIFE_CATES) {
                first.put(new JSONObject().put("k", c[0]).put("v", c[1]));
            }
            return ok(new JSONObject().put("firstcate", first).put("wlt", new JSONObject().put("wltInfo", new JSONArray())));
        });
        s.route("web.lifeservice.example/yellowpage/getseccateid", r -> {
            JSONArray sec = new JSONArray();
            for (String[] c : LIFE_CATES) {
                for (int i = 2; c[0].equals(r.param("cateid", "")) && i < c.length; i++) {
                    sec.put(new JSONObject().put("dispCateid", c[0] + i).put("cateName", c[i]));
                }
            }
            return ok(new JSONObject().put("seccate", sec));
        });
        s.route("web.service.example/yellowpage/worktable/initial", r -> ok(new JSONObject().put("isvip", 0)
                .put("comminfoCount", s.kept("life.posts").size()).put("vipinfoCount", 0).put("totalpv", 0)
                .put("wlt", new JSONObject().put("wltInfo", new JSONArray()))));
        s.route("web.service.example/business/bbteach", r -> ok(new JSONObject().put("bblist", new JSONArray()
                .put(new JSONObject().put("time", 1700000000000L).put("title", "如何让信息排在前面").put("content", "刷新与优先推送的用法")
                        .put("html", "http://web.service.example/business/bbteach/1.html").put("pic", "")).toString())));
        s.route("api.example/ershouche/getquicklist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> q : s.kept("car.quick")) {
                a.put(new JSONObject().put("infoid", q.get("id")).put("city", q.get("cityid")).put("content", q.get("info"))
                        .put("showtime", q.get("showtime")).put("pic", q.getOrDefault("pics", "")).put("state", 1));
            }
            return ok(new JSONObject().put("leftcount", Math.max(0, QUICK_PER_DAY - s.kept("car.quick").size())).put("list", a));
        });
        s.route("api.example/ershouche/quickdelete", r -> {
            s.kept("car.quick").remove(find(s.kept("car.quick"), r.param("infoid", "")));
            return ok("");
        });
        s.route("api.example/ershouche/quickupdate", r -> {
            find(s.kept("car.quick"), r.param("infoid", "")).put("showtime", "刚刚");
            return ok("");
        });
    }

    /** A car post in the shape CarDataVO reads. */
    static JSONObject car(Map<String, String> p) throws Exception {
        return new JSONObject().put("postid", Long.parseLong(p.get("id"))).put("title", p.get("title"))
                .put("price", p.getOrDefault("price", "")).put("visit_count", Integer.parseInt(p.getOrDefault("visits", "0")))
                .put("update_time", Long.parseLong(p.getOrDefault("time", "0"))).put("add_time", Long.parseLong(p.getOrDefault("time", "0")))
                .put("rundistance", p.getOrDefault("rundistance", "")).put("register_time", p.getOrDefault("register_time", ""))
                .put("color", p.getOrDefault("color", "")).put("m_url", "").put("is_push", p.containsKey("pushdays"));
    }

    static JSONArray lines(String brand) throws Exception {
        JSONArray a = new JSONArray();
        for (String[] b : BRANDS) {
            for (int i = 2; b[0].equals(brand) && i < b.length; i++) {
                a.put(new JSONObject().put("text", b[i]).put("I", b[0] + i).put("V", b[0] + i));
            }
        }
        return a;
    }

    static String lifePosts(StandInServer s, String vip, String page) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> p : s.kept("life.posts")) {
            if ("1".equals(page) && !"0".equals(p.get("state")) && (vip == null || vip.equals(p.getOrDefault("vip", "0")))) {
                a.put(new JSONObject().put("postId", Long.parseLong(p.get("id"))).put("title", p.get("title")).put("picUrl", "")
                        .put("cateName", p.getOrDefault("cateName", "")).put("postUrl", "http://web.service.example/post/" + p.get("id"))
                        .put("time", Long.parseLong(p.getOrDefault("time", "0"))).put("vipPost", Integer.parseInt(p.getOrDefault("vip", "0")))
                        .put("visCount", Integer.parseInt(p.getOrDefault("visits", "0"))).put("promote", 0).put("refresh", 0));
            }
        }
        return ok(a);
    }

    /** A data platform count: 1-3 the visits of the shown life posts, 5 the orders; nothing else is counted. */
    static long stat(StandInServer s, int type) {
        long n = 0;
        for (Map<String, String> p : s.kept("life.posts")) {
            n += type <= 3 && !"0".equals(p.get("state")) ? Long.parseLong(p.getOrDefault("visits", "0")) : 0;
        }
        return type == 5 ? s.kept("life.orders").size() : n;
    }

    static Map<String, String> plan(StandInServer s, String infoid) {
        for (Map<String, String> c : s.kept("car.cpc")) {
            if (infoid.equals(c.get("infoid"))) {
                return c;
            }
        }
        return null;
    }

    static Map<String, String> find(List<Map<String, String>> list, String id) {
        for (Map<String, String> m : list) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        return null;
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
