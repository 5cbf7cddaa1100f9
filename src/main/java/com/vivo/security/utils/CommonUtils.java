package com.vivo.security.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * URL and parameter helpers of the SDK.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The URL before its query: "http://h/p?a=1" gives "http://h/p".
     */
    public static String getBaseUrl(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The URL's query with every name and value encoded again in the charset (UTF-8 when null),
     * or "" when the URL has none.
     */
    public static String encodeParameters(String url, String charset) throws UnsupportedEncodingException {
        int query = url.indexOf('?');
        if (query < 0) {
            return "";
        }
        String enc = charset == null ? "UTF-8" : charset;
        Map<String, String> params = parseRequestParams(url.substring(query + 1));
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(URLDecoder.decode(entry.getKey(), enc), enc)).append('=')
                    .append(URLEncoder.encode(URLDecoder.decode(entry.getValue(), enc), enc));
        }
        return builder.toString();
    }

    /**
     * Splits "a=1&b=2" into its names and values, in order; a name without "=" gets "".
     */
    public static Map<String, String> parseRequestParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    /**
     * Joins as form data: a space becomes "+".
     *
     * @param encoded   the names and values are already encoded and are joined as they are
     * @param sortByKey joins in key order rather than the map's
     */
    public static String joinMapString_old(Map<String, String> params, boolean encoded, boolean sortByKey)
            throws UnsupportedEncodingException {
        return join(params, encoded, sortByKey, false);
    }

    /**
     * Joins with percent-encoding: a space becomes "%20", "*" "%2A", and "~" stays.
     */
    public static String joinMapString_new(Map<String, String> params, boolean encoded, boolean sortByKey)
            throws UnsupportedEncodingException {
        return join(params, encoded, sortByKey, true);
    }

    private static String join(Map<String, String> params, boolean encoded, boolean sortByKey,
            boolean percent) throws UnsupportedEncodingException {
        Map<String, String> ordered = sortByKey ? new TreeMap<>(params) : params;
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : ordered.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(encoded ? entry.getKey() : encode(entry.getKey(), percent)).append('=')
                    .append(encoded ? value : encode(value, percent));
        }
        return builder.toString();
    }

    private static String encode(String text, boolean percent) throws UnsupportedEncodingException {
        String form = URLEncoder.encode(text, "UTF-8");
        return percent ? form.replace("+", "%20").replace("*", "%2A").replace("%7E", "~") : form;
    }
}
