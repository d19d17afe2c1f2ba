/*
 * Wraps a connection handed over by HttpRequest.getResponse: the constructor connects at once, the
 * getters read status and headers from that connection, and openBody picks the success or error
 * stream, unwraps gzip and buffers it. close disconnects the connection.
 */
package com.fenbeno.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Processes a response to an HTTP request.
 */
public final class HttpResponse implements HttpConstants, Closeable {

    private final HttpURLConnection connection;

    HttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        connection.connect();
    }

    public int getContentLength() {
        return connection.getContentLength();
    }

    public String getContentType() {
        String type = connection.getContentType();
        return type == null ? "application/octet-stream" : type;
    }

    public void close() {
        connection.disconnect();
    }

    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    public InputStream openBody() throws IOException {
        final int responseCode = connection.getResponseCode();
        InputStream in;
        // Codes 200 to 399 read the normal stream; any other code, such as 404 or 500, reads the
        // error stream, so a 4xx response yields its body instead of an exception.
        if (200 <= responseCode && responseCode < 400) {
            in = connection.getInputStream();
        } else {
            in = connection.getErrorStream();
            if (in == null) {
                // getErrorStream can return null when no body was sent; an empty stream spares
                // callers a null check.
                return new BufferedInputStream(new ByteArrayInputStream(new byte[0]));
            }
        }
        // Only the exact header value "gzip" is decompressed.
        if ("gzip".equals(getHeader("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new BufferedInputStream(in);
    }

    /**
     * The same as {@link #openBody()}.
     */
    public InputStream getInputStream() throws IOException {
        return openBody();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }
}
