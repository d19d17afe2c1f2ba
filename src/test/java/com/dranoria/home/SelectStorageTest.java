package com.dranoria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.dranoria.util.StoragePath;
import com.lanlenex.codegen.AbsPreferenceContainer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Storage: choosing another folder saves it and reopens the datastore there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectStorageTest {

    @Test
    public void chooserSwitchesFolderAndReopensDatastore() throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        File internal = app.getFilesDir();
        assertTrue(!new StoragePath(internal).equals(DatastoreManager.requireDatastore().getPath()));

        SelectStoragePathActivity activity = Robolectric.buildActivity(SelectStoragePathActivity.class,
                ClassicHomeActivity.intentForChooseStorage(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(GpsResources.Id.list);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(GpsResources.Id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(internal.getPath(), AbsPreferenceContainer.newInstance(app).getStoragePath());
        assertEquals(new StoragePath(internal), DatastoreManager.requireDatastore().getPath());
        assertTrue(activity.isFinishing());
    }
}
