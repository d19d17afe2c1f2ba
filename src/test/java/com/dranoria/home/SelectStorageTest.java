/*
 * Checks the storage chooser under Robolectric. The first test proves the datastore starts outside
 * the app's files dir, picks the first of the two listed folders, and expects both the stored
 * storage path and the reopened datastore to point at the files dir. The second test builds a
 * datastore holding one named stream in a cache folder and serves that folder through
 * FolderProvider. It then walks the chooser's convert panel and expects the stream in the current
 * datastore. FolderProvider maps document ids to paths below the static root, so root must be set
 * before the provider is registered and queried.
 */
package com.dranoria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.dranoria.streams.StreamFilter;
import com.dranoria.util.StoragePath;
import com.fenbeno.model.DomainModel;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.Datastore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Storage: choosing another folder saves it and reopens the datastore there; an old database is converted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectStorageTest {

    /**
     * Selecting a folder in the chooser must both save it as the storage path and reopen the
     * datastore there.
     */
    @Test
    public void chooserSwitchesFolderAndReopensDatastore() throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        File internal = app.getFilesDir();
        // Precondition: the datastore must not already sit in the files dir, otherwise the switch
        // below could not be observed.
        assertTrue(!new StoragePath(internal).equals(DatastoreManager.requireDatastore().getPath()));

        SelectStoragePathActivity activity = Robolectric.buildActivity(SelectStoragePathActivity.class,
                ClassicHomeActivity.intentForChooseStorage(app)).setup().get();
        // Lets the chooser finish filling its list before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(GpsResources.Id.list);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems makes the ListView create its child views, so getChildAt(0) returns a row
        // to click.
        shadowOf(list).populateItems();
        // Row 0 is the entry whose path is the files dir, as the checks after select show.
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(GpsResources.Id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The storage path is read back through a fresh preference container, so it must have been
        // stored, not only held in memory.
        assertEquals(internal.getPath(), AbsPreferenceContainer.newInstance(app).getStoragePath());
        assertEquals(new StoragePath(internal), DatastoreManager.requireDatastore().getPath());
        assertTrue(activity.isFinishing());
    }

    /**
     * The chooser's convert panel: the folder of an old install, picked through the documents UI,
     * is copied and its streams are written into the current datastore.
     */
    @Test
    public void oldDatabaseIsConverted() throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Static because Robolectric creates the provider instance itself; it must be set before
        // the provider answers any query.
        FolderProvider.root = new File(app.getCacheDir(), "documents");
        Datastore old = DatastoreManager.createDatastore(app, new StoragePath(new File(FolderProvider.root, "old")), false);
        // One stream named "Old walk" is the data the conversion must carry over.
        DomainModel.Stream stream = old.createEntity(DomainModel.Stream.class);
        stream.setName("Old walk");
        old.insert(stream);
        old.put(stream);
        // The old datastore is closed before the chooser reads its folder through the provider.
        old.close();
        // Registers FolderProvider under AUTHORITY so the tree URI below resolves to it.
        Robolectric.setupContentProvider(FolderProvider.class, FolderProvider.AUTHORITY);

        SelectStoragePathActivity activity = Robolectric.buildActivity(SelectStoragePathActivity.class,
                ClassicHomeActivity.intentForChooseStorage(app)).setup().get();
        ViewAnimator switcher = activity.findViewById(GpsResources.Id.switcher);
        // The toggle switches the chooser to its convert panel, which opens on the INTRO page.
        activity.findViewById(GpsResources.Id.toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Page.INTRO.getIndex(), switcher.getDisplayedChild());
        activity.findViewById(GpsResources.Id.pick).performClick();
        // The pick button only launches the system folder picker; the test supplies the picker's
        // answer itself.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Document id "old" is the folder created under root above, so the chooser reads the old
        // datastore's files.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, "old")));
        // Conversion runs off the click; the switcher showing SUMMARY marks its end.
        AppHost.waitFor(() -> switcher.getDisplayedChild() == Page.SUMMARY.getIndex());
        assertEquals(Page.SUMMARY.getIndex(), switcher.getDisplayedChild());
        TextView summary = activity.findViewById(GpsResources.Id.summary_message);
        // The summary counts the one stream written.
        assertTrue(summary.getText().toString(), summary.getText().toString().startsWith("Written 1 streams"));
        List<String> names = new ArrayList<>();
        // Every stream now in the current datastore, queried with the ALL filter, must include the
        // converted one by name.
        for (DomainModel.Stream converted : DatastoreManager.requireDatastore()
                .queryClass(StreamFilter.ALL.buildQuery(null), DomainModel.Stream.class).getAll()) {
            names.add(converted.getName());
        }
        assertTrue(names.toString(), names.contains("Old walk"));
    }

    /**
     * What the documents UI hands the app: a provider of the folders below root, answering the
     * document queries and reads; a document id is a path below root.
     */
    public static class FolderProvider extends ContentProvider {
        /**
         * Authority used both to register the provider and to build the tree URI handed back by
         * the picker.
         */
        static final String AUTHORITY = "com.dranoria.test.documents";
        /**
         * Folder all document ids are resolved against; shared by every provider instance.
         */
        static File root;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A children URI ends with "children"; any other URI asks for the document itself and
            // gets one row.
            String id = DocumentsContract.getDocumentId(uri);
            if (!"children".equals(uri.getLastPathSegment())) {
                return rows(projection, id);
            }
            // Child ids are the parent id plus "/" plus each entry name, e.g. parent "old" holding
            // entries a and b gives "old/a" and "old/b".
            String[] names = new File(root, id).list();
            String[] ids = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = id + "/" + names[i];
            }
            return rows(projection, ids);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opens read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(root, DocumentsContract.getDocumentId(uri)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // MIME types are reported per row through COLUMN_MIME_TYPE instead.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are served; every write operation throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        /**
         * One row per id, built against the caller's projection; MatrixCursor's
         * RowBuilder.add(column, value) skips columns not in that projection.
         */
        private static Cursor rows(String[] projection, String... ids) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String id : ids) {
                File file = new File(root, id);
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id)
                        .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                        .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                        .add(Document.COLUMN_SIZE, file.length())
                        .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                        .add(Document.COLUMN_FLAGS, 0);
            }
            return cursor;
        }
    }
}
