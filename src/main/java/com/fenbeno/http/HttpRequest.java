package com.fenbeno.http;

import com.lanlenex.jsonite.JsonElement;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an {@link HttpURLConnection} to configure and send a request.
 */
public final class HttpRequest implements HttpConstants {

    /**
     * The connection managed by this request.
     */
    private final HttpURLConnection connection;

    /**
     * Set once {@link #getResponse()} has been called.
     */
    private boolean responded;

    /**
     * A malformed string raises MalformedURLException, which is an IOException subtype.
     */
    public HttpRequest(String url) throws IOException {
        this(new URL(url));
    }

    /**
     * openConnection does not contact the server yet, so the method and headers can still be set.
     * The cast throws ClassCastException for URLs that are not http or https.
     */
    public HttpRequest(URL url) throws IOException {
        this.connection = (HttpURLConnection)url.openConnection();
    }

    /**
     * Ends communicating with the web server.
     */
    public void disconnect() {
        connection.disconnect();
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    /**
     * Output mode must be enabled before the connection is made. The stream is buffered, so
     * callers must flush it or bytes stay in memory.
     */
    public OutputStream getOutputStream() throws IOException {
        connection.setDoOutput(true);
        return new BufferedOutputStream(connection.getOutputStream());
    }

    /**
     * Connects and returns an HTTP response object. May only be called once.
     * <p>
     * Note: This call does not throw exceptions due to responses of the HTTP family of 400.
     *
     * @return HTTP response object that contains an input stream.
     * @throws java.io.IOException when anything goes wrong.
     */
    public HttpResponse getResponse() throws IOException {
        // Only one response is created per connection, so a second call is refused.
        if (responded) {
            throw new IllegalStateException("Already called getResponse");
        }
        responded = true;
        return new HttpResponse(connection);
    }

    /**
     * The content type is set before the output stream opens, because headers cannot change once
     * the connection has started. The writer is flushed but not closed.
     */
    public void sendJson(JsonElement json) throws IOException {
        setContentType("application/json; charset=UTF-8");
        final OutputStream os = getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        writer.write(json.toString());
        writer.flush();
    }

    /**
     * Copies until end of stream. The buffered output keeps this from becoming one write per byte.
     * The input stream is left open.
     */
    public void sendStream(InputStream inputStream) throws IOException {
        OutputStream out = getOutputStream();
        for (;;) {
            int c = inputStream.read();
            if (c == -1) {
                break;
            }
            out.write(c);
        }
        out.flush();
    }

    public void setContentLength(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    public void setContentType(String contentType) {
        connection.setRequestProperty(HEADER_CONTENT_TYPE, contentType);
    }

    /**
     * Sets a property in the HTTP header.
     *
     * @param name the name of the property.
     * @param value the value of the property.
     */
    public void setHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    /**
     * Only valid on https URLs; on a plain http connection the cast throws ClassCastException.
     */
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
    }

    /**
     * Must be called before the connection is made, or setRequestMethod throws.
     */
    public void setPost() throws ProtocolException {
        connection.setRequestMethod(POST_METHOD);
    }

    public void setPut() throws ProtocolException {
        connection.setRequestMethod(PUT_METHOD);
    }

    /**
     * Only valid on https URLs; on plain http the cast throws ClassCastException.
     */
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
    }

    public void setUserAgent(String userAgent) {
        connection.setRequestProperty(HEADER_USER_AGENT, userAgent);
    }

    public String getUserAgent() {
        return connection.getRequestProperty(HEADER_USER_AGENT);
    }

}
