/*
 * Drives the export screen's share action for a waypoint stream and checks the content URI it
 * hands to the chooser through the app's ContentResolver: its type, display name, size and the
 * bytes read from it. setUp runs before each test: it starts the launcher, fetches the stock
 * waypoint stream and inserts one node named Hut, so each test sees that node in the shared data.
 * share builds the export activity, selects a format by file extension, clicks share and unwraps
 * the SEND intent from the chooser. read then drains the stream up to the size the provider's
 * cursor announced. The second test covers an unknown URI and picture sharing through the
 * FileProvider cache.
 */
package com.dranoria.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Spinner;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.fenbeno.model.BlobSupport;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.PictureSupport;
import com.fenbeno.model.StockStreamDef;

import com.lanlenex.datastore.Datastore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Sharing: an exported stream is handed out as a content URI that the provider streams. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharingTest {
    private Application app;
    private ContentResolver resolver;
    private DomainModel.Stream stream;

    @Before
    public void setUp() throws Exception {
        AppHost.startLauncher();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // getOrCreateStream returns the stock waypoint stream if the datastore already holds it
        // and creates it otherwise.
        stream = StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore());
        node("Hut");
    }

    /**
     * Creates a node at fixed coordinates and inserts it into the waypoint stream; the name is the
     * text the GPX test later looks for in the exported content.
     */
    private void node(String name) throws Exception {
        DomainModel.Node node = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        node.setName(name);
        node.setLat(47.5f);
        node.setLng(11f);
        stream.insert(node);
    }

    /** The export screen's share button, in the given format: the URI its chooser carries. */
    private Uri share(String extension) {
        Intent intent = ExportActivity.Companion.createIntentForUris(app, List.of(stream.getUri()));
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        Spinner formats = activity.findViewById(R.id.formatSpinner);
        // Every position whose format extension matches is selected. If none matches, the spinner
        // keeps its default selection, so an unknown extension shares in whichever format is
        // preselected.
        for (int i = 0; i < formats.getCount(); i++) {
            if (((ExportFormat) formats.getItemAtPosition(i)).getContentType().getExtension().equals(extension)) {
                formats.setSelection(i);
            }
        }
        // performClick runs the share handler at once; Robolectric records the chooser it starts
        // on the shadow activity instead of launching it.
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser wraps the real SEND intent in EXTRA_INTENT, so the URI to read is in that
        // inner intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    /**
     * Robolectric's pipe is a file that does not block the reader: reads until the announced size
     * has arrived (or 20 s). Not closed: closing a descriptor needs java.io opened to Robolectric.
     */
    private static byte[] read(InputStream in, long size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // nanoTime is monotonic, so a change of the wall clock cannot shorten or stretch the
        // deadline.
        long end = System.nanoTime() + 20_000_000_000L;
        byte[] buffer = new byte[4096];
        // Stops as soon as at least size bytes are buffered, so a last read can overshoot and
        // return more than size. A size of zero returns an empty array without reading.
        while (out.size() < size && System.nanoTime() < end) {
            int n = in.read(buffer);
            if (n > 0) {
                out.write(buffer, 0, n);
            } else {
                Thread.sleep(10);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void sharedStreamIsReadThroughTheProvider() throws Exception {
        Uri uri = share("gpx");
        assertEquals("content", uri.getScheme());
        assertEquals("com.dranoria.content", uri.getAuthority());
        assertEquals("application/gpx+xml", resolver.getType(uri));
        long size;
        // The provider's cursor gives DISPLAY_NAME as the stream name plus the format extension,
        // and SIZE as the export's byte length, which becomes read's target.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(stream.getName() + ".gpx", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        String content = new String(read(resolver.openInputStream(uri), size), "UTF-8");
        // Compares bytes, not characters, so the streamed UTF-8 length must equal the announced
        // SIZE exactly; a multi-byte character would make a character count differ.
        assertEquals(size, content.getBytes("UTF-8").length);
        assertTrue(content, content.contains("Hut"));
    }

    /**
     * A URI that holds no sharing info finds nothing. A picture is shared as a temporary file
     * through the FileProvider from its expiry folder, and expired or stray entries are purged.
     */
    @Test
    public void unknownUriFindsNothingAndPictureSharesTempFile() throws Exception {
        // A URI under the app's content authority whose path holds no sharing info; the provider
        // answers its query with null.
        Uri unknown = Uri.parse("content://com.dranoria.content/AAAA");
        assertNull(resolver.query(unknown, null, null, null, null));

        Datastore ds = DatastoreManager.requireDatastore();
        // The bytes go into a blob, and the picture refers to them by that blob's SHA-1, so share
        // has stored content to copy.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        DomainModel.Picture picture = PictureSupport.newPicture(ds);
        picture.setContentHash(BlobSupport.newBlob(ds, jpeg).getSha1());
        stream.insert(picture);
        // Seeds exp_cache with an old entry in a numbered subfolder and a stray file at its top
        // level; both must be gone after sharing.
        File cache = new File(app.getCacheDir(), "exp_cache");
        File expired = new File(cache, "1000/old.jpg");
        expired.getParentFile().mkdirs();
        assertTrue(expired.createNewFile());
        File stray = new File(cache, "stray.jpg");
        assertTrue(stray.createNewFile());

        // share copies the picture into a numbered folder under exp_cache and returns a
        // FileProvider URI for it. The path is matched as a pattern because the folder number
        // varies.
        Uri shared = picture.share();
        assertEquals("com.dranoria.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath(), shared.getPath().matches("/cache/exp_cache/[0-9]+/GPSe\\.jpg"));
        // Reading exactly the seven source bytes back shows the temporary file holds the blob's
        // content unchanged.
        assertArrayEquals(jpeg, read(resolver.openInputStream(shared), jpeg.length));
        assertFalse(expired.getParentFile().exists());
        assertFalse(stray.exists());
    }
}
