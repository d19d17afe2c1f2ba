package com.dranoria.waypoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 2: a node added to a stream gets a new location typed in the location dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditNodeTest {

    @Test
    public void nodeIsAddedAndEdited() throws Exception {
        AppHost.bindServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Datastore datastore = DatastoreManager.requireDatastore();
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(datastore);
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(48.0, 11.0, 500);
        node.setName("Hut");
        node.setDescription("Dry place");
        datastore.insert(node);
        StreamNode.fromUri(stream.getUri()).insert(node);

        EditNodeActivity activity = Robolectric.buildActivity(EditNodeActivity.class,
                node.getIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditLocationDialog dialog = (EditLocationDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditLocationDialog).findFirst().get();
        // The dialog opens in degrees and decimal minutes, showing 48°00.000' as 4800.000.
        assertEquals("4800.000", ((TextView) dialog.requireView().findViewById(R.id.latitude)).getText().toString());
        ((EditText) dialog.requireView().findViewById(R.id.latitude)).setText("4730.000");
        ((EditText) dialog.requireView().findViewById(R.id.longitude)).setText("815.000");
        dialog.requireView().findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DomainModel.Node stored = DatastoreManager.fromUri(node.getUri(), DomainModel.Node.class);
        assertEquals(47.5, stored.getLat(), 1e-5);
        assertEquals(8.25, stored.getLng(), 1e-5);
        assertEquals("Hut", stored.getName());
    }
}
