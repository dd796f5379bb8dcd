/*
 * Parses and writes JSON through one shared Gson instance, which is thread-safe.
 */
package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Malformed input throws JsonSyntaxException; null or empty input returns null.
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
