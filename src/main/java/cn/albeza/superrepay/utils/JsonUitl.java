/*
 * Thin static wrappers around one shared Gson instance that turn JSON text into objects, lists or
 * typed results and back. Two overloads swallow JsonSyntaxException and return null. isCheckFormat
 * uses org.json instead of Gson only to test whether the text parses as a JSON object.
 */
package cn.albeza.superrepay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUitl {

    private static final Gson GSON = new Gson();

    public static Object stringToObject(String json, Class cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T parseJsonObjectWithGson(String json, Class<T> cls) {

        return GSON.fromJson(json, cls);
    }

    public static <T> String objectToString(T object) {

        return GSON.toJson(object);
    }

    /**
     * The root must be a JSON array; getAsJsonArray throws IllegalStateException for any other
     * root. Each element is converted separately into t.
     */
    public static <T> List<T> jsonToBeanList(String json, Class<T> t) {
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonarray = parser.parse(json).getAsJsonArray();

        Iterator<JsonElement> it = jsonarray.iterator();
        while (it.hasNext()) {
            JsonElement e = it.next();
            list.add(GSON.fromJson(e, t));
        }
        return list;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the parsed array, so add and remove throw
     * UnsupportedOperationException.
     */
    public static <T> List<T> getListFromJson(String json, Class<T[]> cls) {
        T[] arr = GSON.fromJson(json, cls);
        return Arrays.asList(arr);
    }

    public static <T> List<T> parseJsonArrayWithGson(String jsonData, Class<T> type) {
        // TypeToken.getParameterized builds the full List-of-type type, so Gson creates elements
        // of the requested class rather than generic maps.
        return GSON.fromJson(jsonData, TypeToken.getParameterized(List.class, type).getType());
    }

    public static <T> T parseCommonJson(String jsonStr) {
        T result = null;
        try {
            Type jsonType = new TypeToken<T>(){}.getType();
            result = GSON.fromJson(jsonStr,jsonType);
        } catch (JsonSyntaxException e) {
        }
        return result;
    }

    /**
     * Malformed JSON gives null instead of an exception, the same result Gson gives for null
     * input. Callers cannot tell these cases apart.
     */
    public static <T> T parseCommonJson(String jsonStr,Type jsonType) {
        T result = null;
        try {
            result = GSON.fromJson(jsonStr,jsonType);
        } catch (JsonSyntaxException e) {
        }
        return result;
    }

    /**
     * True only if the text parses as a JSON object; a top-level array or malformed text gives
     * false.
     */
    public static boolean isCheckFormat(String jsonData) {
        boolean bool = false;
        try {
            new JSONObject(jsonData);
            bool = true;
        } catch (JSONException ex) {
            bool = false;
        }
        return bool;
    }


}
