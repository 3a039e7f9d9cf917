package example;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recruiting servers the job part calls (web.recruit.example,
 * web.jobapp.example): jobs that were published are kept and listed, closed and reopened; resumes
 * are those kept under "job.resumes" (what seekers sent); paid promotion answers unpaid.
 */
public class JobApi {
    static final String API = "/zhaopin/forwarding/";
    /** Job states as the job list reads them. */
    static final int RECRUITING = 1, CLOSED = 0;
    static final String[][] SALARIES = {{"0", "面议"}, {"1", "1000-2000"}, {"2", "2000-3000"},
            {"3", "3000-5000"}, {"4", "5000-8000"}, {"5", "8000以上"}};
    /** Jobs a shop may publish: title and description. */
    static final String[][] TEMPLATES = {{"服务员", "负责店内接待和日常服务"}, {"收银员", "负责收银和账目核对"},
            {"厨师", "负责后厨菜品制作"}, {"店长", "负责门店日常管理"}};

    static final String[][] EXPERIENCES = {{"0", "不限"}, {"1", "1年以下"}, {"2", "1-3年"}, {"3", "3-5年"}, {"4", "5年以上"}};
    static final String[][] EDUCATIONS = {{"0", "不限"}, {"1", "高中"}, {"2", "大专"}, {"3", "本科"}};
    static final String[][] AGES = {{"0", "不限"}, {"1", "18-25岁"}, {"2", "26-35岁"}, {"3", "36岁以上"}};
    /** The page where resume packages are bought. */
    static final String BUY_URL = "http://web.jobapp.example/resume/buy";
    /** Invites to apply that a merchant has for free. */
    static final int INVITES = 5;
    static final String[][] CITIES = {{"1", "北京"}};
    static final String[][] DISTRICTS = {{"1", "朝阳"}, {"2", "海淀"}, {"3", "东城"}};
    static final String[][] WELFARES = {{"1", "五险一金"}, {"2", "包吃"}, {"3", "包住"}, {"4", "年底双薪"}};
    static final String[][] SIZES = {{"1", "1-49人"}, {"2", "50-99人"}, {"3", "100-499人"}, {"4", "500人以上"}};
    static final String[][] INDUSTRIES = {{"1", "餐饮"}, {"2", "零售"}, {"3", "互联网"}, {"12", "物流"}};
    static final String[][] PROPERTIES = {{"1", "私营"}, {"2", "国有"}, {"3", "外资"}};
    /** Job classes: id, name, parent id (TOP_CLASS for the top level, the category the class picker asks for). */
    static final String TOP_CLASS = "9224";
    static final String[][] JOB_CLASSES = {{"1", "餐饮", TOP_CLASS}, {"2", "销售", TOP_CLASS}, {"11", "服务员", "1"}, {"12", "厨师", "1"},
            {"21", "销售代表", "2"}};
    static final String[][] COMPANY_TYPES = {{"1", "个体商户"}, {"2", "企业"}, {"3", "其它"}};

    static void register(StandInServer s) {
        // the merchant's profile at login: no paid (VIP) type; the company and jobs it has made
        s.route(API + "getuserinfo2", r -> {
            List<Map<String, String>> c = s.kept("job.company");
            Map<String, String> m = c.isEmpty() ? new HashMap<>() : c.get(c.size() - 1);
            return ok(new JSONObject().put("userType", "0").put("createqy", c.isEmpty() ? "0" : "1")
                    .put("createdJob", s.kept("job.jobs").isEmpty() ? "0" : "1").put("companyname", m.getOrDefault("companyname", ""))
                    .put("contact", m.getOrDefault("contast", "")).put("phone", m.getOrDefault("phone", "")).put("companyper", "60").toString());
        });
        s.route(API + "getsalarylevels", r -> {
            JSONArray a = new JSONArray();
            for (String[] sal : SALARIES) {
                a.put(new JSONObject().put("salid", sal[0]).put("salstring", sal[1]));
            }
            return ok(a);
        });
        s.route(API + "canpublishjob", r -> ok(new JSONObject().put("jobdatas", templates())));
        s.route(API + "getcompanyjoblist", r -> ok(templates()));
        s.route(API + "batchpublishjob", r -> publish(s, r));
        s.route(API + "setcominfo", r -> { // the company held, with the fields the request carries
            List<Map<String, String>> c = s.kept("job.company");
            Map<String, String> m = c.isEmpty() ? new HashMap<>() : new HashMap<>(c.get(c.size() - 1));
            m.putAll(r.params);
            c.add(m);
            return ok(new JSONObject().put("success", 1));
        });
        s.route(API + "batchpublishaddress", r -> {
            List<Map<String, String>> c = s.kept("job.company");
            JSONObject o = new JSONObject();
            if (!c.isEmpty()) {
                Map<String, String> last = c.get(c.size() - 1);
                for (String k : new String[] {"address", "welfareid", "longitude", "latitude", "cityid", "localid", "sqid"}) {
                    o.put(k, last.getOrDefault(k, ""));
                }
            }
            return ok(o);
        });
        s.route(API + "getjoblist", r -> {
            int state = Integer.parseInt(r.param("jobstate", "-1"));
            JSONArray a = new JSONArray();
            for (Map<String, String> j : s.kept("job.jobs")) {
                if (state < 0 || state == Integer.parseInt(j.get("jobstate"))) {
                    a.put(new JSONObject().put("infostate", 1).put("jobclass", 1).put("jobid", j.get("jobid"))
                            .put("jobtitle", j.get("jobtitle")).put("jobstate", Integer.parseInt(j.get("jobstate")))
                            .put("jobtype", 1).put("joburl", "").put("looknum", 0).put("murl", "")
                            .put("sal", j.get("sal")).put("unreadnum", 0).put("updatetime", j.get("updatetime")));
                }
            }
            return ok(a);
        });
        s.route(API + "close", r -> setState(s, r.param("infoid", ""), CLOSED));
        s.route(API + "positionrecover", r -> setState(s, r.param("infoid", ""), RECRUITING));
        s.route(API + "optimizeditems", r -> {
            // Refreshing is free; setting and extending a boutique job are paid, so none is offered.
            JSONArray a = new JSONArray();
            if (Integer.parseInt(r.param("type", "0")) <= 1) {
                for (Map<String, String> j : s.kept("job.jobs")) {
                    if (Integer.parseInt(j.get("jobstate")) == RECRUITING) {
                        a.put(new JSONObject().put("id", j.get("jobid")).put("title", j.get("jobtitle")));
                    }
                }
            }
            return ok(a);
        });
        s.route("/zhaopin/dooptimized", r -> {
            if (!"0".equals(r.param("type", "0")) && !"1".equals(r.param("type", "0"))) {
                return fail(1, "余额不足");
            }
            for (String id : r.param("ids", "").split(",")) {
                Map<String, String> j = job(s, id);
                if (j != null) {
                    j.put("updatetime", now());
                }
            }
            return fail(0, "刷新成功");
        });
        s.route(API + "resumelist", r -> resumes(s, r.param("type", null), r.param("pid", null)));
        s.route(API + "messageresumelist", r -> resumes(s, null, null));
        s.route(API + "loadstatistics", r -> ok(new JSONObject().put("freeresume", 0).put("applyresume", s.kept("job.resumes").size())));
        s.route(API + "loadflags", r -> ok(new JSONObject().put("infocount", String.valueOf(s.kept("job.jobs").size())).put("invitenum", 0)));
        // workbench
        s.route(API + "getnewmsgstreamtalents", r -> {
            List<Map<String, String>> t = s.kept("job.talents");
            JSONObject o = new JSONObject().put("Totalnum", String.valueOf(t.size()));
            if (!t.isEmpty()) {
                o.put("data", resume(t.get(0)).put("num", t.size()));
            }
            return ok(o);
        });
        s.route(API + "getselectnumber", r -> ok(new JSONObject().put("num", s.kept("job.talents").size())
                .put("pushed", s.kept("job.pushed").size()).put("sortid", System.currentTimeMillis())));
        s.route(API + "getresumefree", r -> ok(new JSONObject().put("freeresume", 0)));
        s.route(API + "getresumebyphone", r -> {
            for (Map<String, String> m : s.kept("job.resumes")) {
                if (r.param("phone", "").equals(m.get("phone"))) {
                    return ok(resume(m));
                }
            }
            return fail(1, "没有简历");
        });
        // resumes
        s.route(API + "searchlist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> m : s.kept("job.resumes")) {
                if (m.values().toString().contains(r.param("keyword", ""))) {
                    a.put(resume(m));
                }
            }
            return ok(a);
        });
        s.route(API + "hotpositionlist", r -> {
            JSONArray a = new JSONArray();
            for (String[] c : JOB_CLASSES) {
                if (!TOP_CLASS.equals(c[2])) {
                    a.put(new JSONObject().put("catename", c[1]).put("searchname", c[1]));
                }
            }
            return ok(a);
        });
        s.route(API + "downloadconfirm1", r -> {
            Map<String, String> m = find(s, "job.resumes", "resumeid", r.param("rid", ""));
            if (m == null) {
                return fail(-89, "简历不存在");
            }
            // Downloading is paid: the account has no balance, so the packages to buy are offered.
            JSONArray pay = new JSONArray().put(new JSONObject().put("num", 10).put("initnum", 10).put("money", 50));
            return new JSONObject().put("respCode", 0).put("respData", new JSONObject().put("resultcode", -99)
                    .put("resultmsg", "余额不足").put("result", new JSONObject().put("canDown", false).put("downType", 1)
                            .put("balanceremain", "0").put("buyurl", BUY_URL).put("paylist", pay)).toString()).toString();
        });
        // The check before a download: a code goes to the phone, and the download itself is paid,
        // so with no balance it is refused with the reason shown.
        s.route("/bangbang/ajax/resumeSendChk", r -> new JSONObject().put("resultcode", r.param("sign", "").isEmpty() ? 1 : 0)
                .put("resultmsg", r.param("sign", "").isEmpty() ? "验证失败" : "").toString());
        s.route("/zhaopin/downloadresumewithcheck", r -> new JSONObject().put("respCode", 0).put("respData", new JSONObject()
                .put("resultcode", -3).put("resultmsg", "余额不足")
                .put("result", new JSONObject().put("msgContent", "简历点不足，请先购买简历套餐")).toString()).toString());
        s.route(API + "resumeread", r -> {
            Map<String, String> m = find(s, "job.resumes", "resumeid", r.param("rid", ""));
            if (m != null) {
                m.put("isread", "true");
            }
            return ok(new JSONObject());
        });
        s.route(API + "deliverpositions", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> j : s.kept("job.jobs")) {
                a.put(new JSONObject().put("jobid", j.get("jobid")).put("jobname", j.get("jobtitle")));
            }
            return ok(a);
        });
        s.route(API + "wordexperlist", r -> ok(rows(EXPERIENCES, "experid", "expername")));
        s.route(API + "edulist", r -> ok(rows(EDUCATIONS, "eduid", "eduname")));
        s.route(API + "agelist", r -> ok(rows(AGES, "ageid", "agestring")));
        s.route(API + "loadgroup", r -> ok(new JSONArray()));
        s.route(API + "targetarea", r -> {
            JSONArray a = new JSONArray();
            for (String[] d : DISTRICTS) {
                a.put(new JSONObject().put("districtid", d[0]).put("districtname", d[1]).put("level", "2")
                        .put("longitude", "116.40").put("latitude", "39.90"));
            }
            return ok(a);
        });
        // talents
        s.route(API + "gettalentslist", r -> talents(s));
        s.route(API + "getnewtalentslist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> m : s.kept("job.talents")) {
                a.put(resume(m));
            }
            return ok(new JSONObject().put("Totalnum", String.valueOf(a.length())).put("Leftnum", String.valueOf(a.length()))
                    .put("data", a).toString());
        });
        s.route(API + "getaheadtalent", r -> {
            Map<String, String> m = find(s, "job.talents", "ruserid", r.param("touid", ""));
            if (m == null) {
                return fail(-98, "已被抢");
            }
            s.kept("job.talents").remove(m);
            s.kept("job.resumes").add(m);
            return ok(new JSONObject().put("touid", m.get("ruserid")).put("resumeid", m.getOrDefault("resumeid", "0")));
        });
        s.route(API + "getjobseekerlist", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> m : s.kept("job.talents")) {
                String id = m.get("ruserid");
                a.put(resume(m).put("uid", id).put("ispush", String.valueOf(find(s, "job.pushed", "ruid", id) != null)));
            }
            return ok(a);
        });
        s.route(API + "pushjobseekerlist", r -> {
            for (String id : r.param("to_uids", "").split(",")) {
                s.kept("job.pushed").add(Map.of("ruid", id));
            }
            return ok(new JSONObject());
        });
        s.route(API + "gettalentjobtype", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> j : s.kept("job.jobs")) {
                a.put(new JSONObject().put("jobid", j.get("jobid")).put("cateid", j.get("jobid")).put("catename", j.get("jobtitle")));
            }
            return ok(a);
        });
        s.route(API + "getnewaheadtalent", r -> {
            StringBuilder robbed = new StringBuilder();
            for (String picked : r.param("touids", "").split(",")) {
                String id = picked.split("_")[0]; // ruserid_infoid_resumeid_distance
                Map<String, String> m = find(s, "job.talents", "ruserid", id);
                if (m != null) {
                    s.kept("job.talents").remove(m);
                    s.kept("job.resumes").add(m);
                    robbed.append(robbed.length() == 0 ? "" : ",").append(id);
                }
            }
            if (robbed.length() == 0) {
                return fail(-98, "已被抢");
            }
            String left = String.valueOf(s.kept("job.talents").size());
            return ok(new JSONObject().put("Totalnum", left).put("Leftnum", left).put("touids", robbed.toString()));
        });
        s.route(API + "batchpushresume", r -> {
            String[] ids = r.param("ruid", "").split(","), rids = r.param("rid", "").split(",");
            for (int i = 0; i < ids.length; i++) {
                s.kept("job.pushed").add(Map.of("ruid", ids[i], "rid", i < rids.length ? rids[i] : ""));
            }
            return ok(new JSONObject());
        });
        // the jobs a seeker may be invited to: the recruiting ones, else publishing one comes first
        s.route(API + "getmatchjoblist", r -> {
            JSONArray jobs = new JSONArray();
            for (Map<String, String> j : s.kept("job.jobs")) {
                if (Integer.parseInt(j.get("jobstate")) == RECRUITING) {
                    jobs.put(new JSONObject().put("jobid", Long.parseLong(j.get("jobid"))).put("jobtype", 1).put("jobname", j.get("jobtitle")));
                }
            }
            return ok(new JSONObject().put("code", jobs.length() == 0 ? 2 : 5).put("content", "")
                    .put("title", jobs.length() == 0 ? "请先发布职位" : "邀请投递的职位").put("jobs", jobs));
        });
        // an invite to apply; while free invites are left, the other seekers not yet invited are offered
        s.route(API + "pushresume", r -> {
            s.kept("job.pushed").add(new HashMap<>(r.params));
            int left = Math.max(0, INVITES - s.kept("job.pushed").size());
            JSONArray others = new JSONArray();
            for (Map<String, String> m : s.kept("job.resumes")) {
                if (left > 0 && m.containsKey("ruserid") && find(s, "job.pushed", "ruid", m.get("ruserid")) == null) {
                    others.put(new JSONObject().put("uid", m.get("ruserid")).put("rid", Long.parseLong(m.getOrDefault("resumeid", "0")))
                            .put("name", m.get("name")).put("applyjob", m.getOrDefault("applyposition", "")));
                }
            }
            return ok(new JSONObject().put("code", 0).put("title", "邀请成功").put("content", "已邀请求职者投递简历")
                    .put("usednum", String.valueOf(s.kept("job.pushed").size())).put("leftnum", String.valueOf(left)).put("otherdatas", others));
        });
        // company
        s.route(API + "getcompanyinfo2", r -> {
            List<Map<String, String>> c = s.kept("job.company");
            Map<String, String> m = c.isEmpty() ? new HashMap<>() : c.get(c.size() - 1);
            JSONObject o = new JSONObject();
            for (String[] k : new String[][] {{"companyName", "companyname", ""}, {"summary", "summary", ""},
                    {"contact", "contast", ""}, {"phone", "phone", ""}, {"address", "address", ""}, {"cityid", "cityid", "0"},
                    {"sqid", "sqid", "0"}, {"plocalid", "localid", "0"}, {"typeid", "typeid", "0"}, {"industryid", "entTrade", ""},
                    {"propertyid", "entType", ""}, {"sizeid", "sizeid", ""}, {"welfareid", "welfareid", ""},
                    {"longitude", "longitude", ""}, {"latitude", "latitude", ""}, {"urls", "urls", ""}}) {
                o.put(k[0], m.getOrDefault(k[1], k[2]));
            }
            StringBuilder welfare = new StringBuilder();
            for (String id : o.getString("welfareid").split("\\|")) { // ids and names are joined with "|"
                welfare.append(welfare.length() == 0 ? "" : "|").append(name(WELFARES, id));
            }
            o.put("size", name(SIZES, o.getString("sizeid"))).put("industry", name(INDUSTRIES, o.getString("industryid")))
                    .put("property", name(PROPERTIES, o.getString("propertyid"))).put("welfare", welfare.toString())
                    .put("cityname", name(CITIES, o.getString("cityid"))).put("localname", name(DISTRICTS, o.getString("plocalid")))
                    .put("sqname", "").put("companyper", "60");
            return ok(o);
        });
        s.route(API + "getwelfare", r -> ok(rows(WELFARES, "welfareid", "welfarestring")));
        s.route(API + "getcompanysize", r -> ok(rows(SIZES, "id", "name")));
        s.route(API + "getcompanyindustry", r -> ok(rows(INDUSTRIES, "id", "name")));
        s.route(API + "getnob", r -> ok(rows(PROPERTIES, "id", "name")));
        s.route(API + "getjobtypelist", r -> ok(rows(COMPANY_TYPES, "id", "name")));
        s.route(API + "getjobtype", r -> {
            JSONArray a = new JSONArray();
            for (String[] c : JOB_CLASSES) {
                if (c[2].equals(r.param("cid", "0"))) {
                    a.put(new JSONObject().put("id", c[0]).put("jobtypecontent", c[1]).put("parented", c[2]));
                }
            }
            return ok(a);
        });
        // promotion: free refreshes only; nothing is paid
        s.route(API + "yesterdaydata", r -> ok(new JSONObject().put("browsnums", 0).put("delivernums", s.kept("job.resumes").size())));
        s.route("/zhaopin/batchdooptimized", r -> {
            if (!"0".equals(r.param("type", "0")) && !"1".equals(r.param("type", "0"))) {
                return new JSONObject().put("respCode", 1).put("respData", "余额不足").toString();
            }
            for (String id : r.param("ids", "").split(",")) {
                Map<String, String> j = job(s, id);
                if (j != null) {
                    j.put("updatetime", now());
                }
            }
            return new JSONObject().put("respCode", 0).put("respData", "").toString();
        });
        s.route(API + "getremains", r -> ok(new JSONObject().put("balanceremain", "0").put("freeresume", 0).put("resumeremain", "0")));
        s.route(API + "buyresumepackageV2", r -> fail(1, "未支付"));
        s.route("web.jobapp.example/business/freerefreshcountandcash", r -> new JSONObject().put("respCode", "0")
                .put("respData", new JSONObject().put("code", 0).put("msg", "本次刷新免费").toString()).toString());
        // messages
        s.route("/zhaopin/getmsgflow", r -> {
            JSONArray a = new JSONArray();
            for (Map<String, String> m : s.kept("job.teammsgs")) {
                if (Long.parseLong(m.get("msgId")) > Long.parseLong(r.param("msgid", "0"))) {
                    a.put(new JSONObject(m));
                }
            }
            return ok(a);
        });
        // the seekers who looked at the phone: resumes of type 4 and 5
        s.route(API + "getphonenumber", r -> {
            JSONArray a = new JSONArray();
            List<Map<String, String>> calls = new java.util.ArrayList<>();
            for (Map<String, String> m : s.kept("job.resumes")) {
                if ("4".equals(m.get("type")) || "5".equals(m.get("type"))) {
                    calls.add(m);
                }
            }
            int ps = Integer.parseInt(r.param("ps", "10")), from = (Integer.parseInt(r.param("p", "1")) - 1) * ps;
            for (int i = from; i < Math.min(from + ps, calls.size()); i++) {
                a.put(resume(calls.get(i)));
            }
            return ok(a);
        });
    }

    static String publish(StandInServer s, StandInServer.Request r) throws Exception {
        JSONArray jobs = new JSONArray(r.param("jobs", "[]"));
        if (jobs.length() == 0) {
            return fail(1, "请选择职位");
        }
        Map<String, String> company = new HashMap<>(r.params);
        company.remove("jobs");
        s.kept("job.company").add(company);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject in = jobs.getJSONObject(i);
            Map<String, String> j = new HashMap<>();
            String id = String.valueOf(1000 + s.kept("job.jobs").size());
            j.put("jobid", id);
            j.put("jobtitle", in.optString("jobtitle"));
            j.put("jobinfo", in.optString("jobinfo"));
            j.put("sal", SALARIES[0][1]);
            for (String[] sal : SALARIES) {
                if (sal[0].equals(in.optString("salid"))) {
                    j.put("sal", sal[1]);
                }
            }
            j.put("jobstate", String.valueOf(RECRUITING));
            j.put("updatetime", now());
            s.kept("job.jobs").add(j);
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return ok(new JSONObject().put("Jobid", ids.toString()).put("companyper", "60").put("companypercent", "60"));
    }

    static String setState(StandInServer s, String id, int state) throws Exception {
        Map<String, String> j = job(s, id);
        if (j == null) {
            return fail(1, "职位不存在");
        }
        j.put("jobstate", String.valueOf(state));
        return fail(0, "操作成功");
    }

    static Map<String, String> job(StandInServer s, String id) {
        for (Map<String, String> j : s.kept("job.jobs")) {
            if (j.get("jobid").equals(id)) {
                return j;
            }
        }
        return null;
    }

    /** Resumes seekers sent, of one type and to one job (0: any) when asked for them. */
    static String resumes(StandInServer s, String type, String job) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> m : s.kept("job.resumes")) {
            if ((type == null || type.equals(m.getOrDefault("type", type))) && (job == null || "0".equals(job) || job.equals(m.getOrDefault("applyjobid", job)))) {
                a.put(resume(m));
            }
        }
        return ok(a);
    }

    /** A kept seeker as the resume parser reads it: numbers as numbers, "true"/"false" as booleans. */
    static JSONObject resume(Map<String, String> m) throws Exception {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : m.entrySet()) {
            String v = e.getValue();
            o.put(e.getKey(), v.matches("-?\\d+") ? (Object) Long.valueOf(v) : v.matches("true|false") ? (Object) Boolean.valueOf(v) : v);
        }
        return o;
    }

    static String talents(StandInServer s) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> m : s.kept("job.talents")) {
            a.put(resume(m));
        }
        return ok(a);
    }

    static Map<String, String> find(StandInServer s, String kind, String key, String value) {
        for (Map<String, String> m : s.kept(kind)) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    static JSONArray rows(String[][] rows, String idKey, String nameKey) throws Exception {
        JSONArray a = new JSONArray();
        for (String[] r : rows) {
            a.put(new JSONObject().put(idKey, r[0]).put(nameKey, r[1]));
        }
        return a;
    }

    static String name(String[][] rows, String id) {
        for (String[] r : rows) {
            if (r[0].equals(id)) {
                return r[1];
            }
        }
        return "";
    }

    static JSONArray templates() throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < TEMPLATES.length; i++) {
            a.put(new JSONObject().put("jobid", String.valueOf(i + 1)).put("jobtitle", TEMPLATES[i][0])
                    .put("jobinfo", TEMPLATES[i][1]).put("sal", SALARIES[2][1]).put("salid", SALARIES[2][0]));
        }
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The recruiting answer: respData holds resultcode 0 and the result. */
    static String ok(Object result) throws Exception {
        return new JSONObject().put("respCode", 0)
                .put("respData", new JSONObject().put("resultcode", 0).put("resultmsg", "").put("result", result).toString())
                .toString();
    }

    static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("respCode", 0)
                .put("respData", new JSONObject().put("resultcode", code).put("resultmsg", msg).put("msg", msg).toString())
                .toString();
    }
}
