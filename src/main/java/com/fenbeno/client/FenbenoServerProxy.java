/*
 * Sends requests to a service rooted at a base URL, leaving the transport to subclasses through
 * the abstract newRequest(String). post and both put methods hash the exact body bytes with
 * SHA-256 and, when the SecurityManager holds a certificate, also sign them, sending the results
 * as headers before the body is written. post returns the reply as a JsonObject and wraps replies
 * that are not JSON. put, get and run hand a ResponseImpl to the caller's Handler, close the
 * response afterwards and report whether the status was 200. readAll loads the byte range that the
 * file-based put uploads.
 */
package com.fenbeno.client;

import com.fenbeno.http.HttpRequest;
import com.fenbeno.http.HttpResponse;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.stream.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public abstract class FenbenoServerProxy {   

    // -----------------------------------------------------------------------------------------------------------------
    // static ---------------------------------------------------------------------------------------------------------

    private static final Charset ENCODING = Charsets.UTF_8;

    // -----------------------------------------------------------------------------------------------------------------
    // instance -------------------------------------------------------------------------------------------------------

    private final String baseUrl;

    public FenbenoServerProxy(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Resolves the token against baseUrl with buildServiceUrl, then hands the resulting URL to the
     * subclass factory.
     */
    private HttpRequest newRequest(final Token token) throws IOException {
        return newRequest(FenbenoApi.buildServiceUrl(baseUrl, token));
    }

    /**
     * The hash header is set on every call, while the signature and fingerprint headers are added
     * only when sec has a certificate. data must be the same array that is later written as the
     * body, or the hash and signature would not describe what is sent.
     */
    private void sign(SecurityManager sec, byte[] data, HttpRequest post) {
        SHA256 sha = new SHA256();
        sha.update(data);
        String hash = sha.digest(false);
        post.setHeader("X-Content-Hash", hash);
        if (sec.hasCertificate()) {
            String signature = sec.sign(data);
            String signer = sec.getCertificateFingerprint(false);
            post.setHeader("X-Content-Signature", signature);
            post.setHeader("X-Certificate-Fingerprint", signer);
        }
    }

    public JsonObject post(final SecurityManager sec, final JsonElement request) throws IOException {
        // Serialised once to UTF-8, so the bytes that are hashed and signed are exactly the bytes
        // written.
        final byte[] data = request.toString().getBytes("UTF-8");
        HttpRequest post = newRequest((Token)null);
        post.setPost();
        sign(sec, data, post);

        // Set content type to JSON
        post.setContentType("application/json");
        post.setHeader("Accept", "application/json");
        OutputStream out = post.getOutputStream();
        out.write(data);
        out.flush();

        final HttpResponse response = post.getResponse();
        String contentType = response.getContentType();
        // If not JSON, wrap
        JsonObject result;
        // startsWith lets parameters pass, so "application/json; charset=UTF-8" is parsed as JSON.
        // A null type or "text/html" goes to the wrapping branch, which stores the status message
        // under "name" and the whole body under "text".
        if (contentType != null && contentType.startsWith("application/json")) {
            try {
                final InputStream input = response.getInputStream();
                result = JsonParser.parse(new InputStreamReader(input, ENCODING)).asObject();
            } finally {
                response.close();
            }
        } else {
            result = new JsonObject();
            try {
                result.putValue("name", response.getResponseMessage());
                final InputStream input = response.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input, ENCODING));
                    StringBuilder sb = new StringBuilder();
                    for (;;) {
                        final int ch = reader.read();
                        if (ch == -1) {
                            break;
                        }
                        sb.append((char)ch);
                    }
                    result.putValue("text", sb.toString());
                } finally {
                    input.close();
                }
            } finally {
                response.close();
            }
        }
        // Both branches end here, so every result carries the numeric status under "status".
        result.putValue("status", response.getResponseCode());
        return result;
    }

    /**
     * ResponseImpl reads the status code and message in its constructor, before the handler runs,
     * so succeeded() still answers after resp is closed. The close runs even when the handler
     * throws.
     */
    private boolean handleResponse(HttpResponse resp, Handler handler) throws IOException {
        ResponseImpl response = new ResponseImpl(resp);
        try {
            handler.onComplete(response);
        } finally {
            resp.close();
        }
        return response.succeeded();
    }


    /**
     * Token.UNDEFINED is rejected by identity. readAll may return fewer bytes than count when the
     * file ends first, so Content-Range uses data.length: offset 100 with 50 bytes read from a
     * 1000-byte file gives start 100, end 149 and total 1000. An offset past the end makes readAll
     * return null, and the method then returns false without sending anything.
     */
    public boolean put(SecurityManager sec, Handler handler, Token token, 
                       final String contentType, File content, long offset, long count) throws IOException {
        if (token == Token.UNDEFINED) {
            throw new IllegalArgumentException("token");
        }

        final byte[] data = readAll(content, offset, count);
        if (data == null) {
            return false;
        }
        final HttpRequest put = newRequest(token);
        put.setPut();
        sign(sec, data, put);

        put.setContentType(contentType);
        put.setHeader("Content-Range", new ContentRange(offset, data.length + offset - 1, content.length()).toString());
        OutputStream out = put.getOutputStream();
        out.write(data);
        out.flush();
        return handleResponse(put.getResponse(), handler);
    }

    /**
     * Same flow as the file version, but the caller supplies the bytes and the total length for
     * Content-Range, and the content length is set explicitly from data.length.
     */
    public boolean put(SecurityManager sec, Handler handler, Token token, 
                       final String contentType, byte[] data, long offset, long count, long totalLength) throws IOException {
        if (token == Token.UNDEFINED) {
            throw new IllegalArgumentException("token");
        }

       final HttpRequest put = newRequest(token);
        put.setPut();
        sign(sec, data, put);

        put.setContentType(contentType);
        put.setHeader("Content-Range", new ContentRange(offset, data.length + offset - 1, totalLength).toString());
        put.setContentLength(data.length);
        OutputStream out = put.getOutputStream();
        out.write(data);
        out.flush();
        return handleResponse(put.getResponse(), handler);
    }

    public boolean get(Handler handler, Token token) throws IOException {
        return get(handler, FenbenoApi.buildServiceUrl(baseUrl, token));
    }

    /**
     * Accepts any media type; run differs only by asking for JSON.
     */
    public boolean get(Handler handler, String url) throws IOException {
        final HttpRequest get = newRequest(url);
        get.setHeader("Accept", "*/*");
        return handleResponse(get.getResponse(), handler);
    }

    public boolean run(Handler handler, String uri) throws IOException {
        final HttpRequest get = newRequest(uri);
        get.setHeader("Accept", "application/json");
        return handleResponse(get.getResponse(), handler);
    }

    /**
     * Subclasses create the transport request for a URL, and the callers here then set the method,
     * headers and body on it before asking for the response.
     */
    protected abstract HttpRequest newRequest(final String url) throws IOException;


    /**
     * The length read is the smaller of the bytes left after offset and count: a 1000-byte file
     * with offset 900 and count 500 gives 100 bytes. An offset beyond the end gives a negative
     * length and a null result. Lengths above Integer.MAX_VALUE throw because a single array must
     * hold them.
     */
    public static byte[] readAll(File file, long offset, long count) throws IOException {
        byte[] data;
        long len = Math.min(file.length() - offset, count);
        if (len > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("File too large");
        }
        if (len < 0) {
            data = null;
        } else {
            int length = (int)len;
            data = new byte[length];
            ByteBuffer buffer = ByteBuffer.wrap(data);
            final RandomAccessFile raf = new RandomAccessFile(file, "r");
            FileChannel channel = raf.getChannel();
            channel.position(offset);
            try {
                channel.read(buffer);
            } finally {
                channel.close();
                raf.close();
            }
        }
        return data;
    }

    /**
     * Called once by handleResponse while the response is still open, so any content must be read
     * inside onComplete.
     */
    public interface Handler {

        public void onComplete(Response response) throws IOException;

    }

    public interface Response {

        public String getStatusText();

        public boolean shouldRetry();

        public boolean succeeded();

        public int getStatusCode();

        public String getResponseCodeString(int responseCode);

        public long getContentLength();

        public String getContentType();

        public InputStream getContent() throws IOException;

    }

}
