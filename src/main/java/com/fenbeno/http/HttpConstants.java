package com.fenbeno.http;

/**
 * List HTTP-related constants.
 */
public interface HttpConstants {

    /**
     * The PUT method.
     */
    public static final String PUT_METHOD = "PUT";

    /**
     * The POST method.
     */
    public static final String POST_METHOD = "POST";

    /**
     * The UTF-8 character encoding.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Value to indicate success.
     */
    public static final int HTTP_OK = 200;

    /**
     * Lowest client-error status code.
     */
    public static final int HTTP_BAD_REQUEST = 400;

    /**
     * Header naming the media types the client accepts in the response.
     */
    public static final String HEADER_ACCEPT = "Accept";

    /**
     * The content length of the payload.
     */
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * The mime type of the payload.
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Header that identifies the client; HttpRequest.setUserAgent sets it.
     */
    public static final String HEADER_USER_AGENT = "User-Agent";

}
