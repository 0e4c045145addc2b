/*
 * Mutable holder for one HTTP request's result: code, message, body and duration are each set
 * through a setter, and code and body can be read back.
 */
package com.ly.utils;

/**
 * HttpClient 的请求结果，请求失败时 code 为 0
 */
public class HttpResponse {
    private int code;
    private String message;
    private String body;
    private long duration;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
