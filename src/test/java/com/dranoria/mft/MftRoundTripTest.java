/*
 * Round-trips streams through the MFT format. export serialises the selected nodes' URIs with the
 * format's exporter into a byte array. importBytes writes those bytes to a cache file and reads
 * them back through an Importer that holds only the MFT deserializer. The returned intent's data
 * URI names the imported stream, which the tests load from the datastore and compare field by
 * field with the source. Other tests cover a binary whose blob is not stored, and damaged,
 * truncated and foreign files, where table row counts taken before and after show whether anything
 * was kept.
 */
package com.dranoria.mft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.io.ContentSource;
import com.dranoria.io.Exporter;
import com.dranoria.io.Importer;
import com.dranoria.io.SelectedObjectFilter;
import com.dranoria.io.StreamExporter;
import com.dranoria.res.ContextResourceManager;
import com.dranoria.waypoints.SpeedTracker;
import com.fenbeno.model.BinarySupport;
import com.fenbeno.model.BlobSupport;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MessageSupport;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.PictureSupport;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.sql.RawExpr;
import com.dranoria.io.SerializationException;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** MFT export through MftFormat as the export screen drives it, and import as the import screen does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MftRoundTripTest {

    private Context context;
    /**
     * One datastore holds both the source entities and the imported copy, so the copy sits next to
     * the original and is told apart by its key.
     */
    private Datastore ds;

    @Before
    public void setUp() {
        AppHost.bindServices();
        context = RuntimeEnvironment.getApplication();
        ds = DatastoreManager.requireDatastore();
    }

    /**
     * Each root adds its URI to a SelectedObjectFilter, so only the selected objects are written.
     * StreamExporter writes into the in-memory stream, whose bytes are returned.
     */
    private byte[] export(DomainModel.Node... roots) {
        List<Uri> uris = new ArrayList<>();
        for (DomainModel.Node n : roots) {
            uris.add(n.getUri());
        }
        Exporter exporter = MftFormat.Companion.getFORMAT().createExporter(context);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StreamExporter(exporter, out).write(new SelectedObjectFilter(uris));
        return out.toByteArray();
    }

    /**
     * The bytes are written to a real file in the cache directory because the importer reads from
     * a ContentSource built on a file URI; each test uses its own file name.
     */
    private Intent importBytes(byte[] data, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        Importer importer = new Importer();
        // The MFT deserializer is the only one added, so the result depends on it alone; the last
        // test expects null for a file of another kind.
        importer.addDeserializer(new MftDeserializer(null, new ContextResourceManager(context)));
        // The SpeedTracker's callback ignores the progress values it gets and returns Unit, as a
        // Kotlin function type requires.
        return importer.read(new SpeedTracker(context, t -> Unit.INSTANCE),
                ContentSource.Companion.create(Uri.fromFile(file), null));
    }

    @Test
    public void streamWithNodePictureAndMessageRoundTrips() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Trip");
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(ds);
        node.setName("Summit");
        node.setLat(47.5f);
        node.setLng(11.25f);
        // Starred and read are set so the copy can be checked for the node's flags as well as its
        // position.
        node.setStarred(true);
        node.setRead(true);
        stream.insert(node);

        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        DomainModel.Blob blob = BlobSupport.newBlob(ds, jpeg);
        DomainModel.Picture picture = PictureSupport.newPicture(ds);
        picture.setName("View");
        picture.setContentType("image/jpeg");
        picture.setContentHash(blob.getSha1());
        // A thumbnail that differs from the blob lets the test check that both are carried
        // separately.
        picture.setThumbnail(new byte[]{9, 8, 7});
        stream.insert(picture);

        DomainModel.Binary binary = BinarySupport.newBinary(ds);
        binary.setName("Cache");
        binary.setPurgeable(true);
        // The purgeable flag and the expiry 1234 must come back unchanged on the copy.
        binary.setExpires(1234L);
        stream.insert(binary);

        DomainModel.Message message = MessageSupport.newMessage(ds);
        message.setName("Note");
        message.setUID("uid-1");
        stream.insert(message);

        byte[] file = export(stream);
        Intent intent = importBytes(file, "trip.mft");

        assertNotNull(intent);
        DomainModel.Stream copy = DatastoreManager.fromUri(intent.getData(), DomainModel.Stream.class);
        assertEquals("Trip", copy.getName());
        // The copy has a different key id, so it is a new stream and not the original reloaded;
        // the name alone would not tell them apart.
        assertTrue(copy.getKey().getId() != stream.getKey().getId());
        // Four elements: the node, picture, binary and message inserted above.
        assertEquals(4, copy.countElements());
        // The token stays with the stream that holds it.
        assertNull(copy.getTokenPath());
        java.util.Map<String, DomainModel.Node> byName = new java.util.HashMap<>();
        // Elements are indexed by name; the four names are distinct, so no entry overwrites
        // another.
        for (DomainModel.Node e : copy.selectElements(null).getAll()) {
            byName.put(e.getName(), e);
        }
        DomainModel.Node n = byName.get("Summit");
        assertEquals(47.5f, n.getLat(), 0f);
        assertTrue(n.isStarred());
        assertTrue(n.isRead());
        // Casting each map value to its subtype also checks that the element comes back as the
        // same kind; a wrong kind fails with a ClassCastException.
        DomainModel.Binary b = (DomainModel.Binary) byName.get("Cache");
        assertTrue(b.isPurgeable());
        assertEquals(1234L, b.getExpires());
        DomainModel.Picture p = (DomainModel.Picture) byName.get("View");
        assertArrayEquals(new byte[]{9, 8, 7}, p.getThumbnail());
        assertEquals("image/jpeg", p.getContentType());
        // The blob is looked up by the copied content hash in the shared datastore, where the
        // source blob with that hash is also stored.
        assertArrayEquals(jpeg, BlobSupport.findBlob(ds, p.getContentHash()).getData());
        DomainModel.Message m = (DomainModel.Message) byName.get("Note");
        assertEquals("uid-1", m.getUID());
    }

    /** A binary whose blob is no longer stored (a purged cache entry) still exports to a file that imports. */
    @Test
    public void binaryWithoutBlobRoundTrips() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Tiles");
        stream.save();
        DomainModel.Binary binary = BinarySupport.newBinary(ds);
        binary.setName("Tile");
        // A content hash is set without creating a blob for it; the string is only compared after
        // import, never resolved.
        binary.setContentHash("4e1243bd22c66e76c2ba9eddc1f91394e57f9f83");
        stream.insert(binary);

        Intent intent = importBytes(export(stream), "tiles.mft");

        DomainModel.Stream copy = DatastoreManager.fromUri(intent.getData(), DomainModel.Stream.class);
        // The stream holds a single element, so the first one from the iterator is the binary.
        DomainModel.Binary b = (DomainModel.Binary) copy.selectElements(null).getAll().iterator().next();
        assertEquals("4e1243bd22c66e76c2ba9eddc1f91394e57f9f83", b.getContentHash());
    }

    /**
     * Counts all rows of a table with a raw count(*); the table name is concatenated into the SQL,
     * so only the fixed names used here are passed.
     */
    private long count(String table) throws Exception {
        return ds.queryLong(RawExpr.raw("select count(*) from " + table));
    }

    @Test
    public void malformedFileFailsAndImportsNothing() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Walk");
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(ds);
        node.setName("Gate");
        stream.insert(node);
        byte[] good = export(stream);
        // Baselines are taken after the export, so the source rows are included and any row a
        // failed import leaves shows up as a difference.
        long streams = count("Stream");
        long nodes = count("Node");

        // A valid chunk followed by a damaged chunk marker: the whole file is rolled back.
        byte[] damaged = java.util.Arrays.copyOf(good, good.length + 2);
        // copyOf pads the array with two zero bytes, which are then set to X and *. For example, a
        // 100-byte export becomes 102 bytes whose last two are X and *.
        damaged[good.length] = 'X';
        damaged[good.length + 1] = '*';
        try {
            // The import has to throw SerializationException; reaching fail means the damaged
            // bytes were accepted.
            importBytes(damaged, "damaged.mft");
            fail("damaged file imported");
        } catch (SerializationException expected) {
        }
        // Both counts must equal the baseline, so the stream and node from the valid first chunk
        // are not kept either.
        assertEquals(streams, count("Stream"));
        assertEquals(nodes, count("Node"));

        // A chunk cut short fails the same way.
        try {
            // Dropping the last 3 bytes cuts the final chunk short; a 100-byte export would be
            // read as 97 bytes.
            importBytes(java.util.Arrays.copyOf(good, good.length - 3), "short.mft");
            fail("truncated file imported");
        } catch (SerializationException expected) {
        }
        // After the truncated file only the stream count is checked again.
        assertEquals(streams, count("Stream"));

        // A file of another kind is left to the other formats.
        assertNull(importBytes("<gpx/>".getBytes(), "other.txt"));
    }
}
