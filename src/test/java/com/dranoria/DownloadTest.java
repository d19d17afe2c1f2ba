/*
 * Runs the download path end to end: a JDK HttpServer on the loopback address serves one fixed
 * body, DownloadScheduler enqueues WorkManager work for a saved Binary node, and the helper polls
 * the work's state by tag until it finishes, then reloads the node to check its content type and
 * bytes or, for failing URLs, that no content hash was stored.
 */
package com.dranoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.fenbeno.model.BinarySupport;
import com.fenbeno.model.DomainModel;
import com.lanlenex.util.Streams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Downloads through WorkManager from a server on this machine into a Binary node. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadTest {

    /**
     * A fixed eight-byte body; the success case compares the stored blob to it byte for byte.
     */
    private static final byte[] BODY = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        // As on a device: the app runs in its own process, whose start creates the manifest's
        // providers (here the one that starts WorkManager); Robolectric does neither by itself.
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dranoria.androidx-startup");
        // Port 0 lets the system pick a free port, read back later from getAddress; a backlog of 0
        // leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tile.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // Sending BODY.length as the length makes a fixed-length response that the body must
            // then fill exactly.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops without waiting for open exchanges to finish.
        server.stop(0);
        // WorkManager and the startup library keep their instances in statics, which outlive
        // this test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }

    @Test
    public void downloadLandsInBinary() throws Exception {
        // The URL takes the port the server actually bound.
        DomainModel.Binary binary = download("http://127.0.0.1:" + server.getAddress().getPort() + "/tile.png",
                WorkInfo.State.SUCCEEDED);
        assertEquals("image/png", binary.getContentType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = binary.getBlob().getContentAsStream()) {
            Streams.copy(in, out);
        }
        assertArrayEquals(BODY, out.toByteArray());
    }

    @Test
    public void missingPageOrOtherSchemeFails() throws Exception {
        // The server has no handler for /none.png, so the JDK server answers 404.
        assertNull(download("http://127.0.0.1:" + server.getAddress().getPort() + "/none.png",
                WorkInfo.State.FAILED).getContentHash());
        // An ftp URL does not reach this server at all; the work must still end as FAILED.
        assertNull(download("ftp://127.0.0.1/tile.png", WorkInfo.State.FAILED).getContentHash());
    }

    /** Schedules the download as the app does, waits until its work ends, reloads the node. */
    private DomainModel.Binary download(String url, WorkInfo.State expected) throws Exception {
        DomainModel.Binary binary = BinarySupport.newBinary();
        binary.save();
        new DownloadScheduler(app).enqueue(binary, Uri.parse(url));
        WorkInfo.State state = null;
        // Polls for up to 20 s, idling the main looper each round so work posted there runs, and
        // sleeping 50 ms for background threads.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the first work item tagged download:: plus the node's key; an empty list here
            // would throw.
            state = WorkManager.getInstance(app).getWorkInfosByTag("download::" + binary.getKey())
                    .get().get(0).getState();
            if (state.isFinished()) {
                break;
            }
            Thread.sleep(50);
        }
        // On timeout state holds the last unfinished value and the assertion fails.
        assertEquals(expected, state);
        // Reads the node back through its URI so the checks see what the work stored.
        return DatastoreManager.fromUri(binary.getUri(), DomainModel.Binary.class);
    }
}
