// Stand-in for the tools library's GsonTools: JSON through Gson.
package com.alvovo.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonTools {
    private static final Gson GSON = new Gson();

    /** The parsed object, or null for null or bad JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
