package json;

import android.util.Log;

import com.google.gson.Gson;

/**
 * JSON conversion with one shared Gson.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Writes the object as JSON to the debug log.
     */
    public static void printJson(Object object) {
        Log.d(TAG, toJson(object));
    }
}
