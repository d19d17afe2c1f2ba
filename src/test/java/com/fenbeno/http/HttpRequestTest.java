/*
 * Checks the HttpRequest and HttpResponse behaviour the tile download depends on, using a local
 * TileServer started fresh for each test and stopped afterwards. An error status comes back as a
 * readable response rather than an exception. A request yields only one response, and an error
 * without a body reads as an empty stream.
 */
package com.fenbeno.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openstreetmap.tiles.TileServer;

/** The request and response rules the tile download rests on, against the stand-in tile server. */
public class HttpRequestTest {

    private TileServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and every URL is built from baseUrl(), so no port number is written
        // into the tests.
        server = TileServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void errorStatusIsAnsweredNotThrownAndRequestIsSingleUse() throws Exception {
        // At zoom 1 there are 2 × 2 tiles, so row 7 does not exist and the server answers 404.
        HttpRequest request = new HttpRequest(server.baseUrl() + "/tile.openstreetmap.org/1/0/7.png");
        HttpResponse response = request.getResponse();
        assertEquals(404, response.getResponseCode());
        assertEquals("Not Found", response.getResponseMessage());
        assertEquals("application/octet-stream", response.getContentType());
        try {
            // A second getResponse on the same request throws IllegalStateException instead of
            // sending again.
            request.getResponse();
            fail("second response");
        } catch (IllegalStateException expected) {
        }
        response.close();
    }

    @Test
    public void errorStatusWithoutBodyReadsAsEmpty() throws Exception {
        HttpResponse response = new HttpRequest(server.baseUrl() + "/missing").getResponse();
        assertEquals(404, response.getResponseCode());
        // read() returning -1 is end of stream on the very first byte, so a 404 with no body gives
        // an empty, readable body rather than an error.
        assertEquals(-1, response.openBody().read());
        response.close();
    }
}
