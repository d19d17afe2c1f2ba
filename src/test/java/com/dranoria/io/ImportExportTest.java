/*
 * Tests file import through ImportActivity, opened by a VIEW intent, and export through
 * ExportActivity in each offered format, checking results with raw SQL counts over the current
 * datastore. fixture copies a test resource into the cache dir, and importFile checks that the
 * intent resolves to ImportActivity and waits until its start button is enabled again. streamNamed
 * and exported look up a stream by name and write it through one exporter into memory. Datastore
 * state builds up within a test, so counts such as the four streams in importsAndExports depend on
 * the imports run before them in that same test.
 */
package com.dranoria.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.gpx.Gpx11Format;
import com.dranoria.kml.KmlSerializer;
import com.dranoria.streams.ImportActivity;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.PropertySelector;
import com.lanlenex.datastore.sql.RawExpr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Import of GPX, KML and KMZ files through the import screen, and export back (MFT too). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImportExportTest {
    private Application app;

    @Before
    public void setUp() {
        // Services are bound before each test so DatastoreManager has a datastore to query.
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * REPLACE_EXISTING lets one fixture be copied again in the same test, as walk.kml is for both
     * the KML and the KMZ import.
     */
    private File fixture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/streams/" + name)) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Opens the file as a VIEW intent does and waits for the import to end. */
    private ImportFragment importFile(File file, String mime) throws Exception {
        // setPackage limits resolution to this app, so resolveActivity checks that its own filter
        // sends this MIME type to ImportActivity.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime)
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(ImportActivity.class.getName(), info.activityInfo.name);
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, view).setup().visible().get();
        // The import fragment is taken as the first fragment the activity holds.
        ImportFragment fragment = (ImportFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The start button being enabled again marks the end of the import, whether it succeeded
        // or failed.
        AppHost.waitFor(() -> fragment.requireView().findViewById(R.id.start).isEnabled());
        return fragment;
    }

    /**
     * Row count of a whole table, read as a single long.
     */
    private static long count(String table) throws Exception {
        return DatastoreManager.requireDatastore().queryLong(
                RawExpr.raw("select count(*) from " + table));
    }

    /**
     * First stream whose name equals the given one, or null when there is none.
     */
    private static DomainModel.Stream streamNamed(String name) throws Exception {
        return DatastoreManager.requireDatastore().queryClass(
                new PropertySelector("name", PropertySelector.Op.EQUALS, name),
                DomainModel.Stream.class).getFirstOrNull();
    }

    /** The named stream as the exporter writes it. */
    private static String exported(Exporter exporter, String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SelectedObjectFilter limits the export to the single stream with that URI.
        new StreamExporter(exporter, out).write(new SelectedObjectFilter(streamNamed(name).getUri()));
        return out.toString("UTF-8");
    }

    /** Each file creates its stream with its points; export writes them back in every format. */
    @Test
    public void importsAndExports() throws Exception {
        // Each stream is named after its file, which the lookups by name below rely on.
        importFile(fixture("walk.gpx"), "application/gpx+xml");
        importFile(fixture("walk.kml"), "application/vnd.google-earth.kml+xml");
        File kmz = new File(app.getCacheDir(), "walk.kmz");
        // The KMZ is built as a zip with one entry, doc.kml, holding the KML fixture.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz))) {
            zip.putNextEntry(new ZipEntry("doc.kml"));
            Files.copy(fixture("walk.kml").toPath(), zip);
        }
        importFile(kmz, "application/vnd.google-earth.kmz");
        for (String name : new String[] {"walk.gpx", "walk.kml", "walk.kmz"}) {
            DomainModel.Stream stream = streamNamed(name);
            assertNotNull(name, stream);
            // The waypoint and the two points of the track or line.
            assertEquals(name, 3, nodes("stream=" + stream.getKey().getId() + " and lat>47"));
            // Exactly one node per stream carries the waypoint name.
            assertEquals(name, 1, nodes("stream=" + stream.getKey().getId() + " and name='Hut'"));
        }
        // The hut's icon (IconStyle href) is stored as an asset of each KML stream.
        assertEquals(2, nodes("tag='icon:hut.png'"));

        DomainModel.Stream gpx = streamNamed("walk.gpx");
        // One intent for the GPX stream, reused to open a fresh export screen for each extension.
        Intent intent = ExportActivity.Companion.createIntentForUris(app, List.of(gpx.getUri()));
        for (String extension : new String[] {"kmz", "gpx", "kml", "loc", "mft"}) {
            ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().visible().get();
            Spinner formats = activity.findViewById(R.id.formatSpinner);
            // The screen shows its formats, and its toolbar the Save as and Share of its menu.
            assertTrue(AppHost.shownInWindow(formats));
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertTrue(AppHost.shownInWindow(toolbar.findViewById(R.id.save_as)));
            assertTrue(AppHost.shownInWindow(toolbar.findViewById(R.id.share)));
            // Walks positions from last to first, so when several formats share an extension the
            // lowest position is selected last and wins.
            for (int i = formats.getCount() - 1; i >= 0; i--) {
                if (((ExportFormat) formats.getItemAtPosition(i)).getContentType().getExtension().equals(extension)) {
                    formats.setSelection(i);
                }
            }
            activity.findViewById(R.id.save_as).performClick();
            // Save as starts a create-document request for a result; its answer is supplied two
            // lines below.
            Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
            File out = new File(app.getCacheDir(), "out." + extension);
            // Hands back a file URI in the cache dir, which is where the export is written.
            shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
            View progress = activity.findViewById(R.id.progress);
            // Export runs off the click; the progress view leaving VISIBLE marks its end.
            AppHost.waitFor(() -> progress.getVisibility() != View.VISIBLE);
            String written = ((TextView) activity.findViewById(R.id.message)).getText().toString();
            // The message must be a number, a unit ending in B, the path ending in out. plus the
            // extension, and text in parentheses, e.g. "1.5 kB written to /cache/out.gpx (…)".
            assertTrue(written, written.matches("[\\d.,]+ \\S*B written to \\S*out\\." + extension + " \\(.+\\)"));
            byte[] bytes = Files.readAllBytes(out.toPath());
            if (extension.equals("mft")) {
                // The binary format is checked by importing it again: a fourth stream, same points.
                importFile(out, "application/octet-stream");
                // Three earlier imports plus the MFT one give four streams.
                assertEquals(4, count("Stream"));
                assertEquals(4, nodes("name='Hut'"));
                // Three points above latitude 47 in each of the four streams gives 12.
                assertEquals(4 * 3, nodes("lat>47"));
                continue;
            }
            // KMZ output is a zip, so its first entry is read; the other text formats are read as
            // UTF-8.
            String text = extension.equals("kmz") ? unzip(bytes) : new String(bytes, "UTF-8");
            assertTrue(extension, text.contains("Hut"));
            // Both strings come from the imported fixture and must survive every text format.
            assertTrue(extension, text.contains("520"));
        }
    }

    /** A malformed or unknown file reports why and leaves no stream behind. */
    @Test
    public void malformedFileImportsNothing() throws Exception {
        // The parse error message must name the element where parsing failed.
        ImportFragment fragment = importFile(fixture("broken.gpx"), "application/gpx+xml");
        TextView message = fragment.requireView().findViewById(R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("/trkpt"));
        assertTrue(AppHost.shownInWindow(message));
        assertEquals(0, count("Stream"));
        // Neither streams nor nodes may survive a failed import.
        assertEquals(0, count("Node"));
        // The failed import offers Close, which closes the screen.
        TextView action = fragment.requireView().findViewById(R.id.action);
        assertEquals(app.getString(R.string.close_text), action.getText().toString());
        action.performClick();
        assertTrue(fragment.requireActivity().isFinishing());

        // Content that no reader takes says so and imports nothing either.
        File text = new File(app.getCacheDir(), "notes.txt");
        // Plain text that no importer accepts.
        Files.write(text.toPath(), "not a track".getBytes("UTF-8"));
        fragment = importFile(text, "text/plain");
        message = fragment.requireView().findViewById(R.id.message);
        // The screen states that no reader takes the content.
        assertEquals(app.getString(R.string.import_no_handler), message.getText().toString());
        assertEquals(0, count("Stream"));
    }

    /** A waypoint without a time (the hut) is exported to GPX without a time element. */
    @Test
    public void gpxExportLeavesOutMissingTime() throws Exception {
        importFile(fixture("walk.gpx"), "application/gpx+xml");
        String gpx = exported(Gpx11Format.FORMAT.createExporter(app), "walk.gpx");
        assertTrue(gpx, gpx.contains("Hut"));
        // A missing time written as epoch zero would show the year 1970, so its absence shows no
        // time element was written.
        assertFalse(gpx, gpx.contains("1970"));
    }

    /** A node's icon Style is written once under its id, so the KML holds no duplicate ids. */
    @Test
    public void kmlExportWritesEachIconStyleOnce() throws Exception {
        importFile(fixture("walk.kml"), "application/vnd.google-earth.kml+xml");
        String kml = exported(KmlSerializer.GOOGLE_EARTH.createExporter(app), "walk.kml");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // occurrences: one IconStyle yields two pieces.
        assertEquals(kml, 1, kml.split("<IconStyle>", -1).length - 1);
    }

    /** KML times given as a date alone, or to the minute, import with their placemarks. */
    @Test
    public void kmlDateWithoutSecondsImports() throws Exception {
        File kml = new File(app.getCacheDir(), "days.kml");
        // Two placemarks, one timed to the day and one to the minute, neither with seconds.
        Files.write(kml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Day</name><TimeStamp><when>2020-01-01</when></TimeStamp>"
                + "<Point><coordinates>11.0,48.0,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Minute</name><TimeStamp><when>2020-01-01T10:30</when></TimeStamp>"
                + "<Point><coordinates>11.0,48.1,0</coordinates></Point></Placemark>"
                + "</Document></kml>").getBytes("UTF-8"));
        ImportFragment fragment = importFile(kml, "application/vnd.google-earth.kml+xml");
        // The import message is used only as failure text for the two counts.
        String message = ((TextView) fragment.requireView().findViewById(R.id.message)).getText().toString();
        assertEquals(message, 1, nodes("name='Day'"));
        assertEquals(message, 1, nodes("name='Minute'"));
    }

    /** Turning the device while the import screen is open does not import the file a second time. */
    @Test
    public void recreatedImportScreenImportsOnce() throws Exception {
        // No package or resolve check here; the intent goes straight to ImportActivity.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(fixture("walk.gpx")), "application/gpx+xml");
        ActivityController<ImportActivity> controller =
                Robolectric.buildActivity(ImportActivity.class, view).setup().visible();
        AppHost.waitFor(() -> controller.get().findViewById(R.id.start).isEnabled());
        // recreate destroys and rebuilds the activity; after it settles the file must still have
        // been imported only once.
        controller.recreate();
        AppHost.waitFor(() -> controller.get().findViewById(R.id.start).isEnabled());
        assertEquals(1, count("Stream"));
    }

    /** After a good import, a failed one started with the start button closes without opening the first. */
    @Test
    public void failedSecondImportDoesNotOpenTheFirst() throws Exception {
        ImportFragment fragment = importFile(fixture("walk.gpx"), "application/gpx+xml");
        View root = fragment.requireView();
        ((TextView) root.findViewById(R.id.uri)).setText(Uri.fromFile(fixture("broken.gpx")).toString());
        root.findViewById(R.id.start).performClick();
        AppHost.waitFor(() -> root.findViewById(R.id.start).isEnabled());
        TextView action = root.findViewById(R.id.action);
        assertEquals(app.getString(R.string.close_text), action.getText().toString());
        action.performClick();
        // Close after the failed import must start no activity, so the first, good stream is not
        // opened.
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
    }

    /** The any wildcard, also what an empty type name parses to, accepts a concrete type. */
    @Test
    public void anyContentTypeMatchesConcreteTypes() {
        // The any type matches a concrete type such as PNG.
        assertTrue(ContentType.Companion.getAny().matches(ContentType.Companion.getPng()));
        // An empty type name is matched, as it parses to the any wildcard.
        assertTrue(ContentType.Companion.getPng().matchesName(""));
        // The image wildcard must not match KML, which is not an image type.
        assertFalse(ContentType.Companion.getImageAny().matches(ContentType.kml));
    }

    private static String unzip(byte[] bytes) throws Exception {
        // Only the first entry of the archive is read and decoded as UTF-8.
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(bytes))) {
            zip.getNextEntry();
            return new String(zip.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Number of Node rows matching the given SQL condition, e.g. "name='Hut'".
     */
    private static long nodes(String where) throws Exception {
        return DatastoreManager.requireDatastore().queryLong(
                RawExpr.raw("select count(*) from Node where " + where));
    }
}
