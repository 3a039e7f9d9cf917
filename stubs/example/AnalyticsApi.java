package example;

import com.dortefen.wmda.data.ApiProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.proto.ProtoMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Routes of the analytics part: the device-id service (cdata), the metrics service (device uuid,
 * strategy config and event batches, in protocol buffers), the lite metrics service (device id
 * and event batches) and the push service (device id, token, user, alias, arrival and alive
 * reports). Each id is made once per device and answered again for the same device.
 */
public class AnalyticsApi {
    private static final Map<String, String> IDS = new HashMap<>();

    static void register(StandInServer s) {
        s.route("/sdkNative", r -> {
            JSONObject p = new JSONObject(new String(decode(r.body), StandardCharsets.UTF_8));
            keep(s, "deviceid", p);
            String id = idFor("cdata:" + p.optString("uuid") + p.optString("appid"));
            return new JSONObject().put("code", "0").put("msg", "ok").put("deviceId", id).put("smartId", "s" + id).toString();
        });
        s.route("/wmdalite/deviceid", r -> {
            JSONObject p = json(r);
            keep(s, "wmdalite.device", p.getJSONObject("info"));
            return new JSONObject().put("msgcode", "0").put("devid", idFor("lite:" + p.getJSONObject("info").optString("imei") + p.optString("appid"))).toString();
        });
        s.route("/wmdalite/report", r -> {
            JSONObject p = json(r);
            JSONArray events = p.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                keep(s, "wmdalite.events", events.getJSONObject(i).put("devid", p.optString("devid")).put("appid", p.optString("appid")));
            }
            return "{\"msgcode\":\"0\"}";
        });
        s.route("/get_deviceid", r -> {
            JSONObject p = json(r);
            keep(s, "push.device", p);
            JSONObject gt = new JSONObject().put("type", "gt").put("accessid", "gt-" + p.optString("appid")).put("accesskey", "gt-key");
            return new JSONObject().put("msgCode", 0).put("msgdesc", "ok").put("binduser", true)
                    .put("devid", idFor("push:" + p.getJSONObject("info").optString("android_id") + p.optString("appid")))
                    .put("push", new JSONArray().put(gt)).toString();
        });
        s.route("/wmda/regist", r -> {
            ApiProto.Regist.Request req = ApiProto.Regist.Request.parseFrom(r.body);
            ApiProto.Regist.Response resp = new ApiProto.Regist.Response();
            String device = "wmda:" + req.base.device.androidid + req.base.device.imei + r.param("appid", "");
            resp.flag = IDS.containsKey(device) ? 0 : 1;
            resp.uuid = idFor(device);
            return proto(resp);
        });
        s.route("/wmda/conf", r -> proto(new ApiProto.ConfGet.Response()));
        s.route("/wmda/report", r -> {
            byte[] body = "gzip".equals(r.headers.get("content-encoding")) ? new GZIPInputStream(new ByteArrayInputStream(r.body)).readAllBytes() : r.body;
            ApiProto.Report.Response resp = new ApiProto.Report.Response();
            if (!IDS.containsValue(r.param("uuid", ""))) {
                resp.status = 1;
                resp.desc = "unknown uuid";
                return proto(resp);
            }
            for (EventProto.Event e : ApiProto.Report.Request.parseFrom(body).events) {
                JSONObject row = new JSONObject().put("uuid", r.param("uuid", "")).put("id", e.id).put("eventType", e.eventType);
                if (e.page != null) {
                    row.put("appPage", e.page.appPage).put("pageId", e.page.pageId);
                }
                if (e.element != null) {
                    row.put("elemPath", e.element.elemPath).put("elemValue", e.element.elemValue).put("pageId", e.element.pageId);
                }
                keep(s, "wmda.events", row);
            }
            return proto(resp);
        });
        for (String kind : new String[]{"bind_token", "bind_user", "bind_alias", "msg_report", "live_report"}) {
            s.route("/" + kind, r -> {
                JSONObject p = json(r);
                if (!IDS.containsValue(p.optString("devid"))) {
                    return "{\"msgCode\":3,\"msgdesc\":\"unknown device\"}";
                }
                keep(s, "push." + kind, p);
                return "{\"msgCode\":0,\"msgdesc\":\"ok\"}";
            });
        }
    }

    private static synchronized String idFor(String device) {
        return IDS.computeIfAbsent(device, k -> UUID.randomUUID().toString().replace("-", ""));
    }

    /** The metrics service answers in the protocol-buffer wire format; its answers hold no byte above 127. */
    private static String proto(ProtoMessage m) {
        return new String(ProtoMessage.toByteArray(m), StandardCharsets.ISO_8859_1);
    }

    private static JSONObject json(StandInServer.Request r) throws Exception {
        return new JSONObject(new String(r.body, StandardCharsets.UTF_8));
    }

    private static void keep(StandInServer s, String kind, JSONObject p) {
        Map<String, String> row = new HashMap<>();
        for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            row.put(k, String.valueOf(p.opt(k)));
        }
        s.kept(kind).add(row);
    }

    /** The device-id request body: [offset index, padding length, padding..., data shifted by the offset byte]. */
    private static byte[] decode(byte[] d) {
        int pad = d[1];
        byte offset = d[d[0] + 2];
        byte[] out = new byte[d.length - pad - 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (d[pad + 2 + i] + offset);
        }
        return out;
    }
}
