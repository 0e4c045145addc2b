/*
 * Mutable settings that HttpClient reads: connect, read and write timeouts in seconds, 60 by
 * default, and headers kept in insertion order. Timeout setters return this for chaining.
 * setHeaders ignores null and keeps a reference to the given map rather than copying it, so later
 * changes to that map reach new requests.
 */
package com.ly.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpOptions {
    int connectTimeout = 60;
    int readTimeout = 60;
    int writeTimeout = 60;
    Map<String,String> headers = new LinkedHashMap<>();

    public HttpOptions setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpOptions setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpOptions setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        if (null != headers) {
            this.headers = headers;
        }
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }
}
