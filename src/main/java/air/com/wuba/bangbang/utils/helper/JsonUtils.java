package air.com.wuba.bangbang.utils.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON of the newer screens' beans and their cached lists, through Gson. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        // The parameterized type makes Gson build T items rather than its default maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
