package example;

import java.util.List;
import java.util.Map;

/**
 * The servers of the app's first generation (package common): start-up config, forced-update
 * settings, templates, operations ads and the trace log. Each answers from what
 * was kept under its kind: "config", "updateconfig", "template", "advertisement", "trace".
 */
public class CommonApi {

    static void register(StandInServer s) {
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
        s.route("/pso/loginrsapublickey", r -> "{\"code\":0,\"data\":{\"rsapublickey\":\"\",\"rsakeyversion\":\"1\"}}");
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
