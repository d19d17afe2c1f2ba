/*
 * Exposes an HTTP response to Rhino scripts as a host object whose class name is Content, with
 * read-only properties for content type, length, status code and body text. The script constructor
 * stores the response that every getter and close then read from.
 */
package com.lanlenex.ninja.script;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.fenbeno.net.HttpResponse2;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSConstructor;
import org.mozilla.javascript.annotations.JSGetter;

public class JsContent extends ScriptableObject {

    public static final String NAME = "Content";

    private HttpResponse2 response;
    private String data;

    public void close() {
        response.close();
    }

    /**
     * Any argument that is not an HttpResponse2 is rejected with IllegalArgumentException.
     */
    @JSConstructor
    public void ctor(Object response) {
        if (response instanceof HttpResponse2) {
            this.response = (HttpResponse2) response;
        } else {
            throw new IllegalArgumentException("Cannot create a content from a " + response.getClass());
        }
    }

    @Override
    public String getClassName() {
        return NAME;
    }

    @JSGetter
    public String getContentType() {
        return response.getContentType();
    }

    @JSGetter
    public String getData() throws IOException {
        // The stream is read to its end only on the first call; later calls return the cached
        // string.
        if (data == null) {
            InputStream inputStream = response.getInputStream();
            // Decodes bytes with the platform default charset.
            InputStreamReader reader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                builder.append((char) c);
            }
            data = builder.toString();
        }
        return data;
    }

    @JSGetter
    public int getLength() {
        return response.getContentLength();
    }

    @JSGetter
    public int getStatusCode() throws IOException {
        return response.getStatusCode();
    }


}
