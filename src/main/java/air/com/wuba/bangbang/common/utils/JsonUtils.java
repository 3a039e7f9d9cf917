package air.com.wuba.bangbang.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Objects to JSON text and back (gson). */
public class JsonUtils {

    /**
     * Gson is thread-safe, so this one instance is shared by every call.
     */
    private static final Gson GSON = new Gson();

    public static String makeDataToJson(Object data) {
        return GSON.toJson(data);
    }

    public static String makeListToJson(List<?> list) {
        return GSON.toJson(list);
    }

    /** The object that the JSON text holds, or null when it holds none. */
    public static <T> T getDataFromJson(String json, Class<T> type) {
        // Any parse or mapping error returns null, so malformed text and text holding null look
        // the same to the caller.
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as a List of beans, whose Type is built with a
     * TypeToken.
     */
    public static <T> T getDataFromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** The list that the JSON text holds; empty when it holds none. */
    public static <T> List<T> getListFromJson(String json, Class<T> type) {
        // Non-array or null text yields an empty list. If an element fails midway, the list keeps
        // the elements before it.
        List<T> list = new ArrayList<T>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(e, type));
            }
        } catch (Exception e) {
            // no list in the text
        }
        return list;
    }
}
