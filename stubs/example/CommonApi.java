package example;

import java.util.List;
import java.util.Map;

/**
 * The servers of the app's first generation (package common): start-up config, forced-update
 * settings, templates, operations ads, the lottery and the trace log. Each answers from what
 * was kept under its kind: "config", "updateconfig", "template", "advertisement", "lottery", "trace".
 */
public class CommonApi {

    static void register(StandInServer s) {
        s.route("lottery.example/mobile/static/beans/android/active.xml", r -> "<activity>\n " + s.kept("lottery").stream()
            .flatMap(m -> m.entrySet().stream()).map(e -> "<" + e.getKey() + ">" + e.getValue() + "</" + e.getKey() + ">\n ")
            .collect(java.util.stream.Collectors.joining()).trim() + "\n</activity>\n");
        s.route("/mobile/android/config.xml", r -> {
            List<Map<String, String>> kept = s.kept("config");
            String cache = kept.isEmpty() ? "1" : kept.get(kept.size() - 1).getOrDefault("cacheversion", "1");
            return "<config><cacheversion>" + cache + "</cacheversion></config>";
        });
        s.route("/mobile/android/template/update.js", r -> "{\"versionArr\":" + json(s.kept("template")) + "}");
        s.route("/mobile/android/updateconfig", r -> json(s.kept("updateconfig")));
        s.route("/misc/operatenewzp/getoperatezp", r -> {
            StringBuilder xml = new StringBuilder("<advertisements>");
            String types = "," + r.param("adtypes", "") + ",";
            for (Map<String, String> ad : s.kept("advertisement")) {
                if (types.contains("," + ad.get("type") + ",")) {
                    xml.append("<advertisement type=\"").append(ad.get("type")).append("\">");
                    for (String tag : new String[] {"on", "interval", "pic", "url", "texttip", "version", "isclick", "action"}) {
                        if (ad.containsKey(tag)) {
                            xml.append('<').append(tag).append('>').append(ad.get(tag)).append("</").append(tag).append('>');
                        }
                    }
                    xml.append("</advertisement>");
                }
            }
            return xml.append("</advertisements>").toString();
        });
        s.route("/logreport/up", r -> {
            s.kept("trace").add(r.params);
            return "ok";
        });
        s.route("web.service.example/misc/feedback", r -> {
            boolean given = !r.param("content", "").isEmpty();
            if (given) {
                s.kept("feedback").add(r.params);
            }
            return "{\"respCode\":" + (given ? 0 : 1) + "}";
        });
        s.route("upload.example/tools/uploadpic/default", r -> upload(s));
        s.route("upload.example/tools/uploadpic/bangbang", r -> upload(s));
        s.route("updates.example/mobile/android/update.jsp", r -> {
            // The newest version kept under "update" newer than the one asking, if any.
            List<Map<String, String>> kept = s.kept("update");
            Map<String, String> u = kept.isEmpty() ? null : kept.get(kept.size() - 1);
            if (u == null || u.get("versionNumber").compareTo(r.param("v", "")) <= 0) {
                return "<updates></updates>";
            }
            return "<updates><update><versionNumber>" + u.get("versionNumber") + "</versionNumber><updateType>"
                + u.getOrDefault("updateType", "0") + "</updateType><url>" + u.getOrDefault("url", "") + "</url><description>"
                + u.getOrDefault("description", "") + "</description></update></updates>";
        });
        s.route("web.host.example/comm/getpostlist", r -> {
            StringBuilder posts = new StringBuilder();
            for (Map<String, String> p : s.kept("post")) {
                if (p.getOrDefault("uid", "").equals(r.param("uid", ""))) {
                    posts.append(posts.length() > 0 ? "," : "").append("{\"title\":\"").append(p.get("title"))
                        .append("\",\"time\":").append(p.getOrDefault("time", "0")).append(",\"postId\":\"").append(p.get("postId"))
                        .append("\",\"postUrl\":\"").append(p.getOrDefault("postUrl", "")).append("\",\"state\":")
                        .append(p.getOrDefault("state", "1")).append(",\"vipPost\":0,\"cateId\":").append(p.getOrDefault("cateId", "0")).append('}');
                }
            }
            return "{\"respCode\":\"0\",\"respData\":[" + posts + "]}";
        });
        s.route("web.provider.example/zhaopin/forwarding/allcities", r -> {
            StringBuilder cities = new StringBuilder();
            for (Map<String, String> c : s.kept("city")) {
                cities.append(cities.length() > 0 ? "," : "").append("{\\\"py\\\":\\\"").append(c.get("py"))
                    .append("\\\",\\\"cityid\\\":").append(c.get("cityid")).append(",\\\"cityname\\\":\\\"")
                    .append(c.get("cityname")).append("\\\"}");
            }
            return "{\"respData\":\"{\\\"resultcode\\\":0,\\\"result\\\":[" + cities + "]}\"}";
        });
        s.route("web.service.example/advt/intelligent/getstate", r -> {
            // The post's promotion as kept under "intelligent" (numbers stay numbers), else none.
            Map<String, String> state = new java.util.HashMap<String, String>();
            for (Map<String, String> k : s.kept("intelligent")) {
                if (k.getOrDefault("infoid", "").equals(r.param("infoid", ""))) {
                    state = k;
                }
            }
            String vo = json(java.util.Collections.singletonList(state));
            return "{\"respCode\":0,\"respData\":" + vo.substring(1, vo.length() - 1) + "}";
        });
        s.route("web.service.example/advt/intelligent/changestate", r -> paid(s, r));
        s.route("web.service.example/advt/intelligent/submit", r -> paid(s, r));
        s.route("web.service.example/posttop/createdata", r -> "{\"respCode\":0,\"respData\":{\"tabs\":[\"立即置顶\",\"计划置顶\",\"免费置顶\"]}}");
        s.route("web.service.example/posttop/changedata", r -> "{\"respCode\":0,\"respData\":{}}");
        s.route("web.service.example/posttop/state", r -> {
            // The post's placement as kept under "posttop" by its postid.
            for (Map<String, String> t : s.kept("posttop")) {
                if (t.getOrDefault("postid", "").equals(r.param("postid", ""))) {
                    return "{\"respCode\":0,\"respData\":" + json(java.util.Collections.singletonList(t)).replaceAll("^\\[|\\]$", "") + "}";
                }
            }
            return "{\"respCode\":1,\"respData\":\"该帖子未置顶\"}";
        });
        s.route("web.service.example/posttop/usermoney", r -> {
            String money = "0";
            for (Map<String, String> p : s.kept("paid")) {
                if (p.getOrDefault("uid", "").equals(r.param("uid", ""))) {
                    money = p.getOrDefault("money", "0");
                }
            }
            return "{\"respCode\":0,\"respData\":{\"money\":\"" + money + "\"}}";
        });
        s.route("web.service.example/posttop/planmoney", r ->
            "{\"respCode\":0,\"respData\":{\"money\":\"" + 10 * Integer.parseInt(r.param("days", "0")) + "\"}}");
        s.route("web.service.example/posttop/create", r -> paid(s, r).replace("\"推广已生效\"", "{\"msg\":\"推广已生效\"}"));
        s.route("web.service.example/posttop/delete", r -> paid(s, r).replace("\"推广已生效\"", "{\"msg\":\"推广已生效\"}"));
        s.route("web.service.example/autorefresh/condition", r -> {
            // The packages on sale, kept under "autorefresh"; status 1 while the post has none running.
            StringBuilder list = new StringBuilder();
            for (Map<String, String> p : s.kept("autorefresh")) {
                list.append(list.length() > 0 ? "," : "").append(json(java.util.Collections.singletonList(p)).replaceAll("^\\[|\\]$", ""));
            }
            List<Map<String, String>> prices = s.kept("autorefreshprice");
            Map<String, String> price = prices.isEmpty() ? new java.util.HashMap<String, String>() : prices.get(prices.size() - 1);
            return "{\"respCode\":0,\"respData\":{\"refreshPrice\":\"" + price.getOrDefault("refreshPrice", "0") + "\",\"unitPrice\":\""
                + price.getOrDefault("unitPrice", "0") + "\",\"list\":[" + list + "]}}";
        });
        s.route("web.service.example/autorefresh/buy", r -> paid(s, r).replace("\"推广已生效\"", "{}"));
        s.route("web.example/vipinfo/wltInfo", r -> {
            // The memberships a test's own call kept under "wlt" (paid); none by default.
            return "{\"respCode\":\"0\",\"respData\":\"{\\\"company\\\":\\\"\\\",\\\"wltInfo\\\":"
                + json(s.kept("wlt")).replace("\"", "\\\"") + "}\"}";
        });
        s.route("web.api.example/business/coupon/getlist", r -> {
            // The coupons issued under "coupon" that the user has added.
            List<Map<String, String>> own = new java.util.ArrayList<Map<String, String>>();
            for (Map<String, String> c : s.kept("coupon")) {
                if (r.param("userId", "").equals(c.get("owner"))) {
                    own.add(c);
                }
            }
            return "{\"respCode\":\"0\",\"respData\":" + json(own) + "}";
        });
        s.route("web.api.example/business/coupon/add", r -> {
            // An issued coupon that nobody has added yet becomes the user's.
            for (Map<String, String> c : s.kept("coupon")) {
                if (c.get("couponCode").equals(r.param("couponCode", ""))) {
                    if (c.containsKey("owner") && !c.get("owner").equals(r.param("userId", ""))) {
                        break;
                    }
                    c.put("owner", r.param("userId", ""));
                    return "{\"respCode\":\"0\",\"respData\":" + json(java.util.Collections.singletonList(c)).replaceAll("^\\[|\\]$", "") + "}";
                }
            }
            return "{\"respCode\":\"1\",\"errMsg\":\"优惠券不存在或已被使用\"}";
        });
        s.route("web.service.example/comm/leavemessage/reply", r -> {
            // A reply to a visitor's message, kept under "leavereply".
            if (r.param("message", "").isEmpty()) {
                return "{\"respCode\":1}";
            }
            s.kept("leavereply").add(r.params);
            return "{\"respCode\":0,\"respMsg\":\"回复成功\"}";
        });
        s.route("api.example/misc/guest/check", r -> {
            // Whether the calling number is a visitor kept under "guest" (mobile, from, title).
            for (Map<String, String> g : s.kept("guest")) {
                if (g.get("mobile").equals(r.param("mobile", ""))) {
                    return "{\"respCode\":\"0\",\"respData\":{\"type\":\"1\",\"from\":\"" + g.get("from")
                        + "\",\"title\":\"" + g.get("title") + "\"}}";
                }
            }
            return "{\"respCode\":\"0\",\"respData\":{\"type\":\"0\"}}";
        });
        s.route("/pso/loginrsapublickey", r -> "{\"code\":0,\"data\":{\"rsapublickey\":\"\",\"rsakeyversion\":\"1\"}}");
    }

    /** A paid call: refused for want of balance unless the user was marked paid under "paid". */
    static String paid(StandInServer s, StandInServer.Request r) {
        for (Map<String, String> p : s.kept("paid")) {
            if (p.getOrDefault("uid", "").equals(r.param("uid", ""))) {
                s.kept("promotion").add(r.params);
                return "{\"respCode\":0,\"respData\":\"推广已生效\"}";
            }
        }
        return "{\"respCode\":1,\"respData\":\"余额不足，请先充值\"}";
    }

    /** A picture upload: kept, answered with the address it is shown under. */
    static String upload(StandInServer s) {
        Map<String, String> pic = new java.util.HashMap<String, String>();
        String url = "http://upload.example/p/" + s.kept("picture").size() + ".jpg";
        pic.put("url", url);
        s.kept("picture").add(pic);
        return url;
    }

    /** The kept entries as a JSON array of objects; numbers stay numbers. */
    static String json(List<Map<String, String>> items) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> item : items) {
            sb.append(sb.length() > 1 ? "," : "").append('{');
            int i = 0;
            for (Map.Entry<String, String> e : item.entrySet()) {
                String v = e.getValue();
                sb.append(i++ > 0 ? "," : "").append('"').append(e.getKey()).append("\":")
                    .append(v.matches("-?\\d+(\\.\\d+)?") ? v : "\"" + v.replace("\"", "\\\"") + "\"");
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }
}
