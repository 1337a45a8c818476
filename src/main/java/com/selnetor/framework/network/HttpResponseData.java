package com.selnetor.framework.network;

/**
 * One HTTP reply as HttpUrlRequest builds it: the status code, the status or error message, and
 * the body (read only for 200, otherwise "").
 */
public class HttpResponseData {

    public final int statusCode;
    public final String message;
    public final String body;

    public HttpResponseData(int statusCode, String message, String body) {
        this.statusCode = statusCode;
        this.message = message == null ? "" : message;
        this.body = body == null ? "" : body;
    }
}
