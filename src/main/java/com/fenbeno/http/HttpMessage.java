/*
 * Shared constants for HTTP work: the UTF-8 charset name, the POST and PUT method names, common
 * header names, and the 200 and 400 status codes.
 */
package com.fenbeno.http;

public interface HttpMessage {

    public static final String UTF8 = "UTF-8";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String ACCEPT = "Accept";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONTENT_RANGE = "Content-Range";
    public static final String USER_AGENT = "User-Agent";
    public static final int STATUS_OK = 200;
    public static final int BAD_REQUEST = 400;

}
