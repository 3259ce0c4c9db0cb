/*
 * Converts objects to JSON and back with Gson. Serialization writes only @Expose fields and keeps
 * null fields. Both parse overloads first turn every pair of adjacent double quotes into null, and
 * they return null on null input or a syntax error. Only the TypeToken overload logs the error.
 */
package com.valrotec.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {

    public static String objectToJson(Object obj) {
        // 创建带有排除规则的Gson对象
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        return gson.toJson(obj);
    }

    public static <T> T parseJson(String json,
                                  TypeToken<T> type) {
        T ret = null;
        if (null != json) {
            // For example, {"a":""} becomes {"a":null}, so empty string values reach the object as
            // null.
            json = json.replaceAll("\"\"", "null");
            Gson g = new GsonBuilder().serializeNulls().create();
            try {
                ret = g.fromJson(json, type.getType());

            } catch (JsonSyntaxException e) {
                Log.e(GsonUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return ret;
    }

    public static <T> T parseJson(String json, Class<T> type) {
        T ret = null;
        if (null != json) {
            json = json.replaceAll("\"\"", "null");
            Gson g = new GsonBuilder().serializeNulls().create();
            try {
                ret = g.fromJson(json, type);

            } catch (JsonSyntaxException e) {
            }
        }
        return ret;
    }
}
