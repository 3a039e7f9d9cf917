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

    static void register(StandInServer s) {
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
        s.route(API + "setcominfo", r -> {
            s.kept("job.company").add(new HashMap<>(r.params));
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
        s.route(API + "resumelist", r -> resumes(s, r.param("type", null)));
        s.route(API + "messageresumelist", r -> resumes(s, null));
        s.route(API + "loadstatistics", r -> ok(new JSONObject().put("freeresume", 0).put("applyresume", s.kept("job.resumes").size())));
        s.route(API + "loadflags", r -> ok(new JSONObject().put("infocount", String.valueOf(s.kept("job.jobs").size())).put("invitenum", 0)));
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

    /** Resumes seekers sent, of one type when asked for one. */
    static String resumes(StandInServer s, String type) throws Exception {
        JSONArray a = new JSONArray();
        for (Map<String, String> m : s.kept("job.resumes")) {
            if (type == null || type.equals(m.getOrDefault("type", type))) {
                JSONObject o = new JSONObject();
                for (Map.Entry<String, String> e : m.entrySet()) {
                    o.put(e.getKey(), e.getValue().matches("-?\\d+") ? (Object) Long.valueOf(e.getValue()) : e.getValue());
                }
                a.put(o);
            }
        }
        return ok(a);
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
