package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlenex.codegen.AbsPreferenceContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Storage setup, from the settings screen: shows the size on disk; the tile cache limit is saved in bytes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetupStorageTest {

    @Test
    @SuppressWarnings("deprecation")
    public void showsUsageAndSavesLimit() throws Exception {
        AppHost.bindServices();
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        Intent intent = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(GpsResources.Id.settings)).findPreference("storage_setup").getIntent();
        ActivityController<SetupStorageActivity> controller =
                Robolectric.buildActivity(SetupStorageActivity.class, intent).setup().visible();
        SetupStorageActivity activity = controller.get();
        TextView size = activity.findViewById(GpsResources.Id.size_on_disk);
        AppHost.waitFor(() -> size.getText().length() > 0);
        assertTrue(size.getText().toString().matches(".*\\d.*B"));
        for (int id : new int[] {GpsResources.Id.bar, GpsResources.Id.clear_cache, GpsResources.Id.limit,
                GpsResources.Id.repair, GpsResources.Id.size_on_disk}) {
            assertTrue(AppHost.shownInWindow(activity.findViewById(id)));
        }
        SeekBar limit = activity.findViewById(GpsResources.Id.limit);
        assertEquals(500, limit.getProgress());
        limit.setProgress(40);
        controller.pause();
        assertEquals(40L * 1024 * 1024,
                AbsPreferenceContainer.newInstance(RuntimeEnvironment.getApplication()).getTileCacheSize());
    }
}
