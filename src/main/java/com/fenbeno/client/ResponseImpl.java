/*
 * Adapts an HttpResponse to the proxy's Response interface. Status code and message are read once
 * at construction, so they stay available after the proxy closes the underlying response. Content
 * length, type and stream are instead fetched from that response on each call.
 */
package com.fenbeno.client;

import com.fenbeno.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class ResponseImpl implements FenbenoServerProxy.Response {

    // -----------------------------------------------------------------------------------------------------------------
    // static ---------------------------------------------------------------------------------------------------------

    private static final Map<Integer, String> returnCodeNames = new HashMap<Integer, String>();
    static {
        // Names for a few status codes; any code not listed gets a generated fallback text.
        returnCodeNames.put(200, "Succeeded");
        returnCodeNames.put(401, "Unauthorized");
        returnCodeNames.put(404, "Not Found");
        returnCodeNames.put(405, "Over Quota");
        returnCodeNames.put(416, "Bad Range");
        returnCodeNames.put(500, "Internal Server Error");
    }

    // -----------------------------------------------------------------------------------------------------------------
    // instance -------------------------------------------------------------------------------------------------------

    private final HttpResponse response;
    private final String statusLine;
    private final int statusCode;

    public ResponseImpl(HttpResponse response) throws IOException {
        this.response = response;
        this.statusLine = response.getResponseMessage();
        this.statusCode = response.getResponseCode();
    }

    /**
     * Get human friendly description of a return code.
     */
    @Override
    public String getResponseCodeString(int statusCode) {
        // For example, 416 yields "Bad Range", while 302 yields "Unexpected Return Code (302)".
        String codeStr = returnCodeNames.get(statusCode);
        if (codeStr == null) {
            codeStr = "Unexpected Return Code (" + statusCode + ")";
        }
        return codeStr;
    }

    /**
     * Human readable status information.
     */
    @Override
    public String getStatusText() {
        return statusLine;
    }

    @Override
    public boolean shouldRetry() {
        // Only 401 and 405 ask the caller to retry; every other status, including 500, does not.
        final int status = getStatusCode();
        return status == 401
            || status == 405;
    }

    @Override
    public boolean succeeded() {
        // Only exactly 200 counts, so 201 or 204 are reported as failures.
        int c = getStatusCode();
        return c == 200;
    }

    /**
     * Get status code.
     */
    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public long getContentLength() {
        return response.getContentLength();
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }

    @Override
    public InputStream getContent() throws IOException {
        // The stream belongs to the live response, which handleResponse closes once the handler
        // returns, so it must be read inside the handler.
        return response.getInputStream();
    }
}
