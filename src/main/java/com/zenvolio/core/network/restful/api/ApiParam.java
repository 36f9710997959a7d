/*
 * Holds the relative URL, the class to parse the reply into, and the form params of one API call;
 * ApiRequest reads all three when it sends and parses.
 */
package com.zenvolio.core.network.restful.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** One API call: its path, its reply class and its params. */
public class ApiParam {
    private String url;
    private Class<?> responseClazz;
    /**
     * Insertion order is kept. Putting an existing key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    /**
     * A null value is not stored. Other values become strings, so true gives "true" and 20L gives
     * "20".
     */
    public void putParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
