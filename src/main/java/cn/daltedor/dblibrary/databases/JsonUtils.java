/*
 * Turns JSON text into objects through one shared Gson instance, which fills fields by matching
 * names. It returns a single object or a typed list.
 */
package cn.daltedor.dblibrary.databases;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 与对象互转（按字段名填充）
 */
public class JsonUtils {
    /**
     * A single Gson instance is reused for every call. Gson instances can be shared across
     * threads.
     */
    private static final Gson gson = new Gson();

    public static <T> T StringToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> getListFromJSON(Class<T> clazz, String json) {
        // TypeToken.getParameterized builds the type List<clazz>, so each element is parsed as
        // clazz and not as a generic map.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
