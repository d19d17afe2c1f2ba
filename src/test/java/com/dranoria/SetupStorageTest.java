/*
 * Opens the storage setup the way the settings screen does, by taking the intent of its
 * storage_setup entry. It then checks the size shown, the tile cache limit and repair. The size
 * and repair finish later, so their results are awaited with AppHost.waitFor. The stream list's
 * query, run by listed, decides whether a stream counts as shown.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranoria.streams.StreamFilter;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityKey;
import com.lanlenex.datastore.EntityQuery;

import java.io.IOException;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Storage setup, from the settings screen: shows the size on disk; the tile cache limit is saved in bytes; repair brings deleted streams back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetupStorageTest {

    /** The storage setup, opened from its settings entry. */
    @SuppressWarnings("deprecation")
    private static ActivityController<SetupStorageActivity> open() {
        // The settings activity is built only to read the entry's intent. The storage activity is
        // then made visible so that the shown-in-window checks can pass.
        AppHost.bindServices();
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        Intent intent = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(GpsResources.Id.settings)).findPreference("storage_setup").getIntent();
        return Robolectric.buildActivity(SetupStorageActivity.class, intent).setup().visible();
    }

    @Test
    public void showsUsageAndSavesLimit() throws Exception {
        ActivityController<SetupStorageActivity> controller = open();
        SetupStorageActivity activity = controller.get();
        TextView size = activity.findViewById(GpsResources.Id.size_on_disk);
        AppHost.waitFor(() -> size.getText().length() > 0);
        // The size text must contain a digit and end in B, as in "12 MB".
        assertTrue(size.getText().toString().matches(".*\\d.*B"));
        for (int id : new int[] {GpsResources.Id.bar, GpsResources.Id.clear_cache, GpsResources.Id.limit,
                GpsResources.Id.repair, GpsResources.Id.size_on_disk}) {
            assertTrue(AppHost.shownInWindow(activity.findViewById(id)));
        }
        SeekBar limit = activity.findViewById(GpsResources.Id.limit);
        // The limit bar starts at 500 when no limit has been saved.
        assertEquals(500, limit.getProgress());
        // Progress counts megabytes: 40 is saved as 40 × 1024 × 1024 = 41943040 bytes. The pause
        // runs before the saved size is read.
        limit.setProgress(40);
        controller.pause();
        assertEquals(40L * 1024 * 1024,
                AbsPreferenceContainer.newInstance(RuntimeEnvironment.getApplication()).getTileCacheSize());
    }

    /** Repair takes the deleted mark off a stream, so the stream list shows it again. */
    @Test
    public void repairResurrectsDeletedStream() throws Exception {
        SetupStorageActivity activity = open().get();
        // The track is saved with the .deleted category, which the stream list's query leaves out
        // until repair takes it off.
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.setName("Lost walk");
        stream.setCategory(".deleted");
        stream.save();
        assertFalse(listed().contains(stream.getKey()));
        activity.findViewById(GpsResources.Id.repair).performClick();
        AppHost.waitFor(() -> listed().contains(stream.getKey()));
        assertTrue(listed().contains(stream.getKey()));
    }

    /** The keys the stream list's query gives. */
    private static Collection<EntityKey> listed() {
        // Try-with-resources closes the query once its keys are read. Checked failures become
        // AssertionError so that waitFor's lambda can call this method.
        try (EntityQuery<DomainModel.Stream> query = DatastoreManager.requireDatastore()
                .queryClass(StreamFilter.ALL.buildQuery(null), DomainModel.Stream.class)) {
            return query.queryKeys();
        } catch (IOException | DataUnavailableException e) {
            throw new AssertionError(e);
        }
    }
}
