package com.fenbeno.map.viewer;

import com.dranoria.util.HttpClient;
import com.fenbeno.http.HttpRequest;
import com.fenbeno.http.HttpResponse;
import com.fenbeno.model.BlobSupport;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Loads a web resource and stores both the expiry date and the content of the response
 * as a blob.
 *
 */
public class WebResourceLoader {

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms. The L suffix makes the final product a long.
     */
    private final static long ONE_WEEK_MILLIS = 7 * 24 * 3600 * 1000L;
    private final static long ONE_DAY_MILLIS = 24 * 3600 * 1000L;

    private final String url;
    private final HttpRequest connection;
    private final DomainModel.Binary store;
    private final int priority = -1;


    /**
     * The request is created here and sent by fetch. binary is the record that receives the
     * expiry, hash, type and time.
     */
    public WebResourceLoader(HttpClient httpClient, DomainModel.Binary binary, String url) throws IOException {
        this.store = binary;
        this.url = url;
        connection = httpClient.createRequest(this.url);
    }

    public void release() {
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Blocking method to fetch the remote URL.
     *
     * @return {@code null} or a usable blob when things went okay.
     */
    public DomainModel.Blob fetch() {
        // The request can be sent only once, so a second fetch on the same loader throws
        // IllegalStateException.
        GpsLog.debug(">>> Fetching " + url);
        DomainModel.Blob blob = null;
        try {
            HttpResponse response = connection.getResponse();
            int code = response.getResponseCode();
            // The style edit is committed in the finally block, whatever the status code.
            Style.StyleEditor style = store.getStyleObj().edit();
            try {
                if (code == HttpURLConnection.HTTP_OK) {
                    GpsLog.debug("<<< Fetched " + url + " ok");
                    // A successful download stays valid for one week.
                    store.setExpires(System.currentTimeMillis() + ONE_WEEK_MILLIS);
                    try {
                        blob = BlobSupport.newBlob(store.getDatastore(), response.openBody());
                        store.setContentHash(blob.getSha1());
                        String type = response.getContentType();
                        store.setContentType(type);
                    } finally {
                        // The body is fully copied into the blob before the connection is closed.
                        response.close();
                    }
                } else {
                    GpsLog.warn("vvv Fetched " + url + " bad (" + response.getResponseMessage() + ")");
                    // A failed response expires after one day instead of a week, so it is retried
                    // sooner; no blob is returned.
                    store.setExpires(System.currentTimeMillis() + ONE_DAY_MILLIS);
                    response.close();
                }
            } finally {
                style.commit();
            }
            // The fetch time and expiry are saved even when the server answered with an error.
            store.setTime(System.currentTimeMillis());
            store.save();
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to access database while loading web resource", e);
        } catch (IOException e) {
            GpsLog.errorWithTrace("Loading web resource failed", e);
        }
        // Null unless the status was 200 and the body was stored.
        return blob;
    }

}
