package com.dranoria.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.home.ActivityButton;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeOrder;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.EntityLoader;
import com.lanlenex.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1: the stream list opened from the start menu shows the streams of the datastore, a stream its nodes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StreamListTest {

    @Test
    public void listShowsStreams() throws Exception {
        Activity home = AppHost.startLauncher();
        for (String name : new String[] {"Morning walk", "Evening ride"}) {
            DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
            stream.setName(name);
            stream.save();
        }
        ActivityButton streams = null;
        for (ActivityButton button : buttons(home.getWindow().getDecorView(), new ArrayList<>())) {
            streams = button.getContentDescription() != null
                    && button.getContentDescription().toString().equals(home.getString(R.string.stream_list_title))
                    ? button : streams;
        }
        streams.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StreamListActivity.class.getName(), intent.getComponent().getClassName());
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class, intent).setup().get();
        ListView view = list.findViewById(R.id.list);
        long end = System.nanoTime() + 20_000_000_000L;
        List<String> texts = new ArrayList<>();
        while (System.nanoTime() < end && !texts.contains("Evening ride")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 1600);
            texts.clear();
            for (int i = 0; i < view.getChildCount(); i++) {
                texts(view.getChildAt(i), texts);
            }
        }
        assertTrue(texts.toString(), texts.contains("Morning walk"));
        assertTrue(texts.toString(), texts.contains("Evening ride"));
    }

    /** A stream's node list sorts by marker one way and the other, as its loader queries it. */
    @Test
    public void nodesSortByMarkerBothWays() throws Exception {
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        for (String style : new String[] {"flag", "cross", "pin"}) {
            DomainModel.Node node = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
            node.setName(style);
            node.setStyle(style);
            stream.insert(node);
        }
        assertEquals(List.of("cross", "flag", "pin"), sorted(stream, NodeOrder.MARKER));
        assertEquals(List.of("pin", "flag", "cross"), sorted(stream, NodeOrder.MARKER_DESC));
    }

    private static List<String> sorted(DomainModel.Stream stream, NodeOrder order) {
        EntityLoader<DomainModel.Node> loader = new EntityLoader<>(RuntimeEnvironment.getApplication(),
                DomainModel.Node.class, stream, null);
        loader.updateLocation(LocationUtils.createEmptyLocation(), order);
        List<String> names = new ArrayList<>();
        try (Cursor cursor = loader.loadInBackground()) {
            while (cursor.moveToNext()) {
                DomainModel.Node node = DatastoreManager.requireDatastore().toEntity(cursor);
                names.add(node.getName());
            }
        }
        return names;
    }

    private static List<ActivityButton> buttons(View view, List<ActivityButton> found) {
        if (view instanceof ActivityButton) {
            found.add((ActivityButton) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
