package example;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the house servers (web.bangbang.example, web.portal.example, web.service.example,
 * api.example, app.service.example, house.api.example, the estate search and the anjubao
 * servers). Listings are those kept under "house.posts" (what the posting part published: id,
 * cateId, title, price, village, time, visits, refreshes, state 1 shown / 0 taken down, honest,
 * dutyfree, vip 1 when posted under a membership); refreshes and take-downs change them. Estates are the villages of the listings and
 * those kept under "house.estates". Membership, anjubao membership and paid promotion (priority
 * push, top, ads) answer unpaid unless a test's own call kept one.
 */
public class HouseApi {
    static final String BB = "web.bangbang.example", PORTAL = "web.portal.example",
            SERVICE = "web.service.example", API = "api.example";
    /** Free refreshes a day; paid priority pushes are none. */
    static final int FREE_REFRESHES = 5;

    static void register(StandInServer s) {
        // membership (paid): the categories a test's own call kept under "house.vip" (dispcate)
        s.route("api.house-portal.example/vipinfo/wltInfo", r -> {
            JSONArray wlt = new JSONArray();
            for (Map<String, String> v : s.kept("house.vip")) {
                wlt.put(new JSONObject().put("productTypeid", 1003).put("dispcateList", new JSONArray().put(v.get("dispcate")))
                        .put("dispcityList", new JSONArray().put("1")).put("state", "1"));
            }
            return new JSONObject().put("respCode", "0").put("respData", new JSONObject().put("company", "")
                    .put("wltInfo", wlt).toString()).toString();
        });

        // workspace
        s.route(BB + "/house/getauthority", r -> new JSONObject().put("respCode", 0).put("authority", 1).toString());
        s.route(BB + "/house/newhouse/entry", r -> ok(new JSONObject().put("status", 1)));
        s.route(BB + "/house/gethousecount", r -> new JSONObject().put("respCode", 0)
                .put("houseCount", s.kept("house.grab").size()).put("time", System.currentTimeMillis()).toString());
        s.route(BB + "/house/cleanhousecount", r -> ok(""));
        for (String host : new String[] {BB, PORTAL, SERVICE}) {
            s.route(host + "/house/tshouse/getrefreshcount", r -> ok(String.valueOf(
                    Math.max(0, FREE_REFRESHES - s.kept("house.refreshes").size()))));
            s.route(host + "/house/tshouse/getpromotcount", r -> ok("0"));
            s.route(host + "/house/tshouse/promote", r -> ok(biz(1, "余额不足，请先充值")));
        }
        s.route(BB + "/misc/allpostvisitcount", r -> {
            int visits = 0;
            for (Map<String, String> p : posts(s, null)) {
                visits += Integer.parseInt(p.getOrDefault("visits", "0"));
            }
            return ok(new JSONArray().put(new JSONObject().put("count", String.valueOf(visits))));
        });
        s.route(BB + "/comm/getInfoCount", r -> ok(new JSONObject().put("infoCount", String.valueOf(posts(s, null).size()))));
        s.route(BB + "/house/getcontactandphone", r -> new JSONObject().put("ContactName", "").toString());
        s.route(BB + "/business/detailtext", r -> ok(new JSONObject().put("text", new JSONArray()
                .put(new JSONObject().put("zd", "置顶：房源排在列表前面")).put(new JSONObject().put("zn", "智能推广：按点击付费"))
                .put(new JSONObject().put("jz", "精准推广：推送给找房的客户")))));
        s.route(BB + "/house/tshouse/count", r -> ok(new JSONObject().put("respCode", "0").put("result", anjubao(s, r.param("userId", "0"))).toString()));

        // listings
        s.route(PORTAL + "/house/getvippostlist", r -> {
            int type = Integer.parseInt(r.param("type", "1"));
            JSONArray a = new JSONArray();
            for (Map<String, String> p : page(posts(s, r.param("cateIds", null)), r, "pageIndex", "pageSize")) {
                if (type == 1 || type == 2 && "1".equals(p.get("honest")) || type == 3 && "1".equals(p.get("dutyfree"))) {
                    a.put(vipPost(p));
                }
            }
            return ok(a);
        });
        for (String host : new String[] {PORTAL, SERVICE}) {
            s.route(host + "/house/tshouse/refresh", r -> refresh(s, r.param("infoId", "")));
        }
        s.route(PORTAL + "/comm/pmc/balance", r -> ok(0));
        for (String list : new String[] {"getlist", "top/getlist", "advt/getlist", "cpc/getlist"}) {
            s.route(PORTAL + "/business/" + list, r -> ok(new JSONArray()));
        }
        s.route(SERVICE + "/house/getposttype", r -> {
            JSONArray a = new JSONArray();
            for (String id : r.param("postIds", "").split(",")) {
                Map<String, String> p = post(s, id);
                if (p != null) {
                    a.put(new JSONObject().put("postInfoId", id).put("isHonest", "1".equals(p.get("honest")))
                            .put("isDutyFree", "1".equals(p.get("dutyfree"))).put("isPriorityPush", false));
                }
            }
            return ok(a);
        });
        s.route(SERVICE + "/house/tshouse/infoispromte", r -> {
            Map<String, String> p = post(s, r.param("infoId", ""));
            return ok(new JSONObject().put("data", new JSONObject().put("refreshedCount",
                    p == null ? 0 : Integer.parseInt(p.getOrDefault("refreshes", "0")))).toString());
        });
        s.route(SERVICE + "/business/getstate", r -> ok(new JSONObject()
                .put("top", new JSONObject().put("stateId", 0)).put("advt", new JSONObject().put("state", "").put("stateId", 0))
                .put("cpc", new JSONObject().put("deliverUrl", "").put("isIndeliver", 0).put("isDeliverSupport", 0)
                        .put("deliverMsg", ""))));
        s.route(SERVICE + "/house/tshouse/delete", r -> {
            JSONArray a = new JSONArray();
            for (String id : r.param("infoIds", "").split(",")) {
                a.put(new JSONObject().put("code", takeDown(s, id) ? 0 : 1).put("str", id));
            }
            return ok(a.toString());
        });
        s.route(SERVICE + "/house/tshouse/cancelpromote", r -> ok(biz(0, "已取消")));
        s.route(SERVICE + "/house/postoperation", r -> {
            // optype 1 refresh, 2 set, 3 cancel; type 2 honest, 3 tax free: paid but the cancel
            Map<String, String> p = post(s, r.param("postid", ""));
            if (p == null || !"3".equals(r.param("optype", ""))) {
                return ok(new JSONObject().put("code", 1).put("msg", p == null ? "没有这条信息" : "余额不足，请先充值"));
            }
            p.put("2".equals(r.param("type", "")) ? "honest" : "dutyfree", "0");
            return ok(new JSONObject().put("code", 0).put("msg", "已取消"));
        });
        s.route(SERVICE + "/misc/getpostinfo", r -> new JSONObject().put("u", "").toString());
        s.route(API + "/comm/getpostlist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> p : page(posts(s, r.param("cateId", null)), r, "pageNum", "pageSize")) {
                a.put(new JSONObject().put("title", p.get("title")).put("time", Long.parseLong(p.getOrDefault("time", "0")))
                        .put("postId", p.get("id")).put("postUrl", "").put("visCount", Integer.parseInt(p.getOrDefault("visits", "0")))
                        .put("state", 1).put("vipPost", Integer.parseInt(p.getOrDefault("vip", "0"))).put("cateId", Integer.parseInt(p.get("cateId")))
                        .put("bizstate", new JSONObject().put("isadvt", 0).put("canadvt", 1).put("iscpc", 0)
                                .put("cancpc", 1).put("istop", 0).put("cantop", 1)));
            }
            return new JSONObject().put("respCode", "0").put("respData", a).toString();
        });
        s.route(API + "/comm/transimit/postrefresh", r -> new JSONObject().put("respCode", "0")
                .put("respData", new JSONObject().put("reason", new JSONObject(new JSONObject(refresh(s, r.param("tid", "")))
                        .getString("respData")).getString("msg")).toString()).toString());
        s.route(API + "/comm/transimit/postdelete", r -> new JSONObject().put("respCode", "0").put("respData",
                takeDown(s, r.param("tid", "")) ? new JSONObject().put("result", "succ").put("reason", "")
                        : new JSONObject().put("result", "fail").put("reason", "没有这条信息")).toString());
        s.route(API + "/business/freerefreshcountandcash", r -> new JSONObject().put("respCode", "0").put("respData",
                new JSONObject().put("code", 0).put("msg", "").toString()).toString());
        // estates
        s.route("house-api.example/house/tshouse/searchsuggest", r -> ok("c(" + estates(s, r.param("inputbox", "")) + ")"));
        s.route("house-api.example/house/getnearvillage", r -> {
            JSONArray a = new JSONArray();
            for (String name : estateNames(s)) {
                a.put(new JSONObject().put("name", name));
            }
            return ok(a);
        });
        s.route("api.house-portal.example/house/tshouse/searchsuggest", r -> ok("c(" + estates(s, r.param("inputbox", "")) + ")"));
        s.route("lookup.example/searchsuggest_6.do", r -> "c(" + estates(s, r.param("inputbox", "")) + ")");
        s.route(PORTAL + "/house/getsearchresult", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> p : page(posts(s, r.param("cateId", null)), r, "pageNum", "pageSize")) {
                if (p.get("title").contains(r.param("keyWord", "")) || p.getOrDefault("village", "").contains(r.param("keyWord", ""))) {
                    a.put(vipPost(p));
                }
            }
            return ok(a);
        });

        // grabbing owners' listings: those kept under "house.grab" (id, area, location, owner, phone, price, rooms)
        s.route("api.host.example/house/gethouselist", r -> grabList(s, r, false));
        s.route("api.host.example/house/getdisposehouselist", r -> grabList(s, r, true));
        s.route("api.host.example/house/gethouse", r -> {
            // 1 grabbed now, 3 another broker was first, 2 refused
            Map<String, String> h = find(s.kept("house.grab"), r.param("hid", ""));
            if (h == null) {
                return new JSONObject().put("respCode", 0).put("state", 2).put("errMsg", "没有这套房源").toString();
            }
            boolean free = !"1".equals(h.get("grabbed"));
            h.put("grabbed", "1");
            return new JSONObject().put("respCode", 0).put("state", free ? 1 : 3).toString();
        });
        s.route("api.host.example/house/getgrabusercount", r -> {
            Map<String, String> h = find(s.kept("house.grab"), r.param("hid", ""));
            return new JSONObject().put("respCode", 0).put("count", h != null && "1".equals(h.get("grabbed")) ? 1 : 0).toString();
        });
        s.route("api.host.example/house/recordconnecthouseowner", r -> ok(""));
        s.route("api.host.example/house/getcontactandphone", r -> new JSONObject().put("PhoneNum", "").toString());
        s.route(API + "/house/getposttencentlist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> p : page(posts(s, null), r, "pageIndex", "pageSize")) {
                a.put(new JSONObject().put("postInfoId", Long.parseLong(p.get("id"))).put("price", p.getOrDefault("price", ""))
                        .put("publishTime", Long.parseLong(p.getOrDefault("time", "0"))).put("state", 1)
                        .put("postTitle", p.get("title")).put("villageName", p.getOrDefault("village", "")).put("url", "")
                        .put("cateId", Integer.parseInt(p.get("cateId"))).put("cateName", ""));
            }
            return ok(a);
        });

        // new houses: buildings kept under "house.newhouse.buildings" (buildid, buildname, area, price),
        // stores under "house.newhouse.stores" (code, id, name); reported customers are kept
        for (String host : new String[] {SERVICE, "house.api.example"}) {
            s.route(host + "/house/newhouse/buildlist", r -> {
                JSONArray a = new JSONArray();
                for (Map<String, String> b : s.kept("house.newhouse.buildings")) {
                    a.put(new JSONObject().put("buildid", Long.parseLong(b.get("buildid"))).put("buildname", b.get("buildname"))
                            .put("area", b.getOrDefault("area", "")).put("price", b.getOrDefault("price", "")).put("priceunit", "元/平")
                            .put("commission", "0").put("commissionunit", "元").put("showmoney", "0").put("showmoneyunit", "元")
                            .put("picurl", "").put("detailurl", ""));
                }
                return ok(a);
            });
        }
        s.route(SERVICE + "/house/newhouse/newbroker", r -> ok(new JSONObject()));
        s.route(SERVICE + "/house/newhouse/bindstatus", r -> {
            List<Map<String, String>> bound = s.kept("house.newhouse.bound");
            Map<String, String> store = bound.isEmpty() ? null : bound.get(bound.size() - 1);
            return ok(new JSONObject().put("id", store == null ? -1 : Long.parseLong(store.get("id")))
                    .put("name", store == null ? "" : store.get("name")));
        });
        s.route(SERVICE + "/house/newhouse/checkcode", r -> {
            Map<String, String> store = store(s, r.param("code", ""));
            return store == null ? new JSONObject().put("respCode", 1).put("errMsg", "门店码错误").toString()
                    : ok(new JSONObject().put("id", Long.parseLong(store.get("id"))).put("name", store.get("name")));
        });
        s.route(SERVICE + "/house/newhouse/bindstore", r -> {
            Map<String, String> store = store(s, r.param("code", ""));
            if (store == null) {
                return new JSONObject().put("respCode", 1).put("errMsg", "门店码错误").toString();
            }
            s.kept("house.newhouse.bound").add(store);
            return ok(new JSONObject().put("status", 0).put("text", "绑定成功"));
        });
        s.route("house.api.example/house/newhouse/reportuser", r -> {
            Map<String, String> c = new HashMap<>(r.params);
            c.put("time", String.valueOf(System.currentTimeMillis()));
            s.kept("house.newhouse.customers").add(c);
            return ok(new JSONObject().put("status", 0).put("text", "报备成功"));
        });
        s.route("house.api.example/house/newhouse/reportuserlist", r -> {
            JSONArray a = new JSONArray();
            List<Map<String, String>> all = s.kept("house.newhouse.customers");
            for (int i = 0; i < all.size(); i++) {
                Map<String, String> c = all.get(i);
                a.put(new JSONObject().put("customerid", String.valueOf(i + 1)).put("uname", c.get("customName"))
                        .put("utel", c.get("customTel")).put("buildid", c.get("buildingIds")).put("buildname", buildingNames(s, c.get("buildingIds")))
                        .put("progtype", "已报备").put("progtime", c.get("time")).put("commisiontype", "0"));
            }
            return ok(a);
        });
        s.route("house.api.example/house/newhouse/reportuserdetail", r -> {
            List<Map<String, String>> all = s.kept("house.newhouse.customers");
            int i = Integer.parseInt(r.param("id", "0")) - 1;
            return ok(new JSONArray().put(new JSONObject().put("progtype", "1").put("progname", "已报备")
                    .put("progtime", i >= 0 && i < all.size() ? all.get(i).get("time") : "")));
        });
        s.route("house.api.example/house/newhouse/newlist", r -> { // a building's news, kept under "house.newhouse.news" (buildid, time, info)
            JSONArray a = new JSONArray();
            for (Map<String, String> n : s.kept("house.newhouse.news")) {
                if (n.get("buildid").equals(r.param("buildid", ""))) {
                    a.put(new JSONObject().put("time", n.getOrDefault("time", "")).put("info", n.get("info")));
                }
            }
            return ok(a);
        });
        s.route(SERVICE + "/house/newhouse/commisioninfo", r -> ok(new JSONArray()));
        s.route(SERVICE + "/house/newhouse/storeinfo", r -> ok(new JSONObject().put("overcommision", "0").put("tobecommision", "0")));

        // anjubao: customers' demands kept under "house.anjubao.demands" (id, userTitle, localText,
        // demandDesc, hotline of the service, status "0" new, then what the broker set, flag "1" red-marked)
        s.route(BB + "/house/tshouse/list", r -> {
            JSONArray fresh = new JSONArray(), history = new JSONArray();
            // the service's notices are one row of type 1, the newest one's, first (as the list keeps a pushed one)
            List<Map<String, String>> notices = s.kept("house.anjubao.notices");
            if (!notices.isEmpty()) {
                Map<String, String> n = notices.get(notices.size() - 1);
                history.put(new JSONObject().put("type", 1).put("userTitle", n.get("title")).put("statusDesc", n.get("content"))
                        .put("showTime", System.currentTimeMillis() / 1000));
            }
            for (Map<String, String> d : s.kept("house.anjubao.demands")) {
                JSONObject o = new JSONObject().put("demandAssignId", d.get("id")).put("userTitle", d.get("userTitle"))
                        .put("localId", "").put("localText", d.getOrDefault("localText", "")).put("status", d.get("status"))
                        .put("statusName", "").put("statusDesc", "").put("showTime", System.currentTimeMillis() / 1000)
                        .put("demandDesc", d.getOrDefault("demandDesc", "")).put("type", 0).put("flag", Integer.parseInt(d.getOrDefault("flag", "0")));
                ("0".equals(d.get("status")) ? fresh : history).put(o);
            }
            return ok(new JSONObject().put("respCode", "0").put("result", new JSONObject().put("descurl", "")
                    .put("newDemands", fresh).put("historyDemands", history)).toString());
        });
        s.route(BB + "/house/tshouse/update", r -> {
            Map<String, String> d = find(s.kept("house.anjubao.demands"), r.param("demandAssignId", ""));
            String result = "-1";
            if (d != null) {
                d.put("status", r.param("status", d.get("status")));
                d.put("house", r.param("targetHouseInfo", d.getOrDefault("house", "")));
                d.put("messages", new JSONArray(d.getOrDefault("messages", "[]")).put(new JSONObject().put("status", d.get("status"))
                        .put("message", "").put("messageDesc", r.param("reason", "")).put("showTime", System.currentTimeMillis() / 1000)).toString());
                result = "2".equals(r.param("status", "")) ? "1" : "0";
            }
            return ok(new JSONObject().put("respCode", "0").put("result", new JSONObject().put("resultCode", result)).toString());
        });
        s.route("web.housing-app.example/house/tshouse/detail", r -> {
            Map<String, String> d = find(s.kept("house.anjubao.demands"), r.param("demandAssignId", ""));
            JSONObject result = new JSONObject();
            if (d != null) {
                result.put("newDemand", new JSONObject().put("userTitle", d.get("userTitle")).put("localText", d.getOrDefault("localText", ""))
                        .put("demandDesc", d.getOrDefault("demandDesc", "")).put("status", d.get("status"))
                        .put("requireId", d.get("id")).put("hotline", d.getOrDefault("hotline", ""))
                        .put("targetLocals", new JSONArray().put(d.getOrDefault("localText", "")))
                        .put("demandItems", new JSONArray().put(new JSONArray().put(new JSONObject().put("需求", d.getOrDefault("demandDesc", ""))))))
                        .put("messages", new JSONArray(d.getOrDefault("messages", "[]")));
            }
            return ok(new JSONObject().put("respCode", d == null ? "1" : "0").put("result", result).toString());
        });
        // the service's notices to the broker, kept under "house.anjubao.notices" (title, content)
        s.route("api.service.example/api/notice/systemmsg", r -> new JSONObject().put("respCode", "0").put("message", "")
                .put("result", new JSONObject().put("systemMessages", new JSONArray(s.kept("house.anjubao.notices")))).toString());
    }

    /** The broker's anjubao summary; a member (paid) only when a test's own call kept one under "house.anjubao.vip". */
    static JSONObject anjubao(StandInServer s, String userId) throws Exception {
        int fresh = 0, serving = 0;
        for (Map<String, String> d : s.kept("house.anjubao.demands")) {
            if ("0".equals(d.get("status"))) {
                fresh++;
            } else if (!"2".equals(d.get("status"))) {
                serving++;
            }
        }
        final int received = serving;
        s.route("api.housing-app.example/api/users/" + userId, r -> new JSONObject().put("respCode", "0").put("result",
                new JSONObject().put("respCode", "0").put("ajbUser", new JSONObject().put("userName", userId).toString())
                        .put("resultCount", new JSONObject().put("pushed", String.valueOf(s.kept("house.anjubao.demands").size()))
                                .put("received", String.valueOf(received)).toString()).toString()).toString());
        return new JSONObject().put("showAjb", 1).put("showM", 0).put("isVIP", s.kept("house.anjubao.vip").isEmpty() ? 0 : 1)
                .put("ajbUserId", Long.parseLong(userId)).put("flag", 0).put("unreadcount", fresh).put("newAmount", fresh)
                .put("servicingAmount", serving).put("showTime", System.currentTimeMillis() / 1000).put("text", "").put("ajburl", "");
    }

    /** Estate names: those kept under "house.estates" (name), then the listings' villages. */
    static List<String> estateNames(StandInServer s) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> e : s.kept("house.estates")) {
            names.add(e.get("name"));
        }
        for (Map<String, String> p : s.kept("house.posts")) {
            String v = p.get("village");
            if (v != null && !v.isEmpty() && !names.contains(v)) {
                names.add(v);
            }
        }
        return names;
    }

    /** The estates whose name holds the input, in the suggest list's shape; the id is the place in the list. */
    static String estates(StandInServer s, String input) throws Exception {
        JSONArray w = new JSONArray();
        List<String> names = estateNames(s);
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).contains(input)) {
                w.put(new JSONObject().put("k", names.get(i)).put("id", i + 1).put("r", 0).put("m", 0));
            }
        }
        return new JSONObject().put("w", w).toString();
    }

    /** Owners' listings still to grab, or those grabbed already. */
    static String grabList(StandInServer s, StandInServer.Request r, boolean grabbed) throws Exception {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> h : s.kept("house.grab")) {
            if ("1".equals(h.get("grabbed")) == grabbed) {
                all.add(h);
            }
        }
        JSONArray a = new JSONArray();
        for (Map<String, String> h : page(all, r, "pageIndex", "pageSize")) {
            a.put(new JSONObject().put("infoId", Long.parseLong(h.get("id"))).put("area", h.getOrDefault("area", ""))
                    .put("hasConnected", grabbed ? 1 : 0).put("location", h.getOrDefault("location", ""))
                    .put("ownerName", h.getOrDefault("owner", "")).put("phoneNumber", grabbed ? h.getOrDefault("phone", "") : "")
                    .put("postDate", System.currentTimeMillis()).put("price", h.getOrDefault("price", ""))
                    .put("shiting", h.getOrDefault("rooms", "")).put("state", grabbed ? 2 : 1).put("url", ""));
        }
        return new JSONObject().put("respCode", 0).put("msg", "").put("respData", a).toString();
    }

    static Map<String, String> find(List<Map<String, String>> list, String id) {
        for (Map<String, String> m : list) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        return null;
    }

    /** The names of the kept buildings with the given ids ("701,702,"). */
    static String buildingNames(StandInServer s, String ids) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> b : s.kept("house.newhouse.buildings")) {
            if (Arrays.asList(ids.split(",")).contains(b.get("buildid"))) {
                names.add(b.get("buildname"));
            }
        }
        return String.join(",", names);
    }

    static Map<String, String> store(StandInServer s, String code) {
        for (Map<String, String> m : s.kept("house.newhouse.stores")) {
            if (code.equals(m.get("code"))) {
                return m;
            }
        }
        return null;
    }

    /** The shown listings, of the given categories ("8|10" or "8,10"; null for all). */
    static List<Map<String, String>> posts(StandInServer s, String cateIds) {
        List<String> cates = cateIds == null ? null : Arrays.asList(cateIds.split("[|,]"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : s.kept("house.posts")) {
            if (!"0".equals(p.get("state")) && (cates == null || cates.contains(p.get("cateId")))) {
                out.add(p);
            }
        }
        return out;
    }

    static Map<String, String> post(StandInServer s, String id) {
        return find(s.kept("house.posts"), id);
    }

    static List<Map<String, String>> page(List<Map<String, String>> all, StandInServer.Request r, String index, String size) {
        int n = Integer.parseInt(r.param(size, "20")), from = (Integer.parseInt(r.param(index, "1")) - 1) * n;
        return all.subList(Math.min(from, all.size()), Math.min(from + n, all.size()));
    }

    static JSONObject vipPost(Map<String, String> p) throws Exception {
        return new JSONObject().put("postInfoId", Long.parseLong(p.get("id"))).put("price", p.getOrDefault("price", ""))
                .put("postTitle", p.get("title")).put("publishTime", Long.parseLong(p.getOrDefault("time", "0")))
                .put("houseType", "").put("villageName", p.getOrDefault("village", "")).put("postURL_M", "")
                .put("postURL_PC", "").put("visitCount", Integer.parseInt(p.getOrDefault("visits", "0")))
                .put("refreshCount", Integer.parseInt(p.getOrDefault("refreshes", "0"))).put("canRefresh", 1)
                .put("canDelete", 1).put("canPush", 1).put("canCancelPush", 0).put("cateId", Integer.parseInt(p.get("cateId")))
                .put("isHonest", "1".equals(p.get("honest"))).put("isDutyFree", "1".equals(p.get("dutyfree")))
                .put("isPriorityPush", false).put("area", "").put("area_business", "").put("picurl", "");
    }

    /** A free refresh while the day's allowance lasts. */
    static String refresh(StandInServer s, String id) throws Exception {
        Map<String, String> p = post(s, id);
        if (p == null) {
            return ok(biz(1, "没有这条信息"));
        }
        if (s.kept("house.refreshes").size() >= FREE_REFRESHES) {
            return ok(biz(1, "今日刷新次数已用完"));
        }
        Map<String, String> done = new HashMap<>();
        done.put("id", id);
        s.kept("house.refreshes").add(done);
        p.put("refreshes", String.valueOf(Integer.parseInt(p.getOrDefault("refreshes", "0")) + 1));
        p.put("time", String.valueOf(System.currentTimeMillis()));
        return ok(biz(0, "刷新成功"));
    }

    static boolean takeDown(StandInServer s, String id) {
        Map<String, String> p = post(s, id);
        if (p == null || "0".equals(p.get("state"))) {
            return false;
        }
        p.put("state", "0");
        return true;
    }

    static String biz(int code, String msg) throws Exception {
        return new JSONObject().put("bizCode", code).put("msg", msg).toString();
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("respCode", 0).put("respData", data).toString();
    }
}
