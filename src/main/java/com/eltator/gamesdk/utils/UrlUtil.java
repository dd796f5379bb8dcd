/*
 * Splits a URL string into the text before the first "?" and a map of its query parameters,
 * without decoding them.
 */
package com.eltator.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

    /**
     * Null or blank input gives an entity with both fields null; any exception, such as the empty
     * split of "?", gives null.
     */
    public static UrlEntity parse(String url) {
        try {
            UrlEntity entity = new UrlEntity();
            if (url == null) {
                return entity;
            }
            url = url.trim();
            if (url.equals("")) {
                return entity;
            }
            String[] urls = url.split("\\?");
            entity.baseUrl = urls[0];
            if (urls.length == 1) {
                return entity;
            }
            // Only text between the first and second "?" is read; a later duplicate key replaces
            // an earlier one.
            String[] params = urls[1].split("&");
            entity.params = new HashMap<String, String>();
            for (String param : params) {
                String[] p = param.split("=");
                // "a=b=c" stores a→"b"; "flag" without "=" stores flag→"".
                entity.params.put(p[0], p.length > 1 ? p[1] : "");
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
