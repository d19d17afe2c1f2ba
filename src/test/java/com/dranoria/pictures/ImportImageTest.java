/*
 * Imports an image shared into the app the way another app's SEND does. share serves a JPEG
 * resource under an external authority, resolves the activity that handles a SEND of image/jpeg,
 * runs it and waits until it finishes. SharingProvider.type is static and share sets it before the
 * provider is registered, so the type the provider reports can differ from the intent's type.
 * pictures reads the stock picture stream, where one test expects one picture with the same bytes
 * and the other expects none.
 */
package com.dranoria.pictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel.Picture;
import com.fenbeno.model.StockStreamDef;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** An image another app shares (SEND image/*) is imported as a Picture. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImportImageTest {

    /** The sharing app's content provider: its content is a JPEG (served by the resolver). */
    public static class SharingProvider extends ContentProvider {
        /**
         * Static, so share can pick the reported type before Robolectric creates the provider
         * instance; getType returns it for every URI.
         */
        static String type = "image/jpeg";

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return type; }
        /**
         * The provider answers only getType: query, insert, delete and update return null or 0,
         * and the bytes come from the resolver shadow instead.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sharedImageBecomesPicture() throws Exception {
        byte[] jpeg = share("image/jpeg");
        List<Picture> pictures = pictures();
        assertEquals(1, pictures.size());
        // The stored picture's blob must hold exactly the frame's bytes.
        assertArrayEquals(jpeg, pictures.get(0).getBlob().getData());
    }

    /** The intent may claim an image while the content is something else: nothing is imported. */
    @Test
    public void sharedContentOfOtherTypeIsRefused() throws Exception {
        // The intent still says image/jpeg; only the provider reports application/pdf.
        share("application/pdf");
        assertEquals(0, pictures().size());
    }

    /** Shares the frame as content of the given type the way another app does and runs the import. */
    private static byte[] share(String contentType) throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        byte[] jpeg;
        try (InputStream in = ImportImageTest.class.getResourceAsStream("/camera/frame.jpg")) {
            jpeg = in.readAllBytes();
        }
        SharingProvider.type = contentType;
        // Registered after the static type is set; the authority matches the one in the shared URI
        // below.
        Robolectric.setupContentProvider(SharingProvider.class, "org.example.share");
        Uri shared = Uri.parse("content://org.example.share/photo.jpg");
        // registerInputStream makes openInputStream on this URI return the frame's bytes without
        // going through the provider.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(jpeg));

        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, shared);
        // The handler is found through the package manager, so the test runs whichever activity
        // the app declares for SEND of image/jpeg; setting its class name makes the intent
        // explicit.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        send.setClassName(app, target.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), send).setup().get();
        // Idling runs the posted import work; the activity must be finishing afterwards, whether
        // the content was accepted or refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return jpeg;
    }

    private static List<Picture> pictures() throws Exception {
        Datastore ds = DatastoreManager.requireDatastore();
        return new ArrayList<>(ds.queryClass(
                StreamSupport.selectElements(StockStreamDef.PICTURES.getOrCreateStream(ds)), Picture.class).getAll());
    }
}
