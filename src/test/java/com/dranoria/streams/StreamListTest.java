package com.dranoria.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the stream list opened from the start menu shows the streams of the datastore. */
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

    /** Clearing a category asks first, naming how many elements go and from where. */
    @Test
    public void clearDialogNamesTheElementsAndTheCategory() throws Exception {
        AppHost.bindServices();
        // What the manifest's startup provider does on a device (the stream screen schedules work).
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).build());
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Pass");
        Style.StyleEditor editor = stream.getStyleObj().edit();
        String route = editor.putOrCreate(editor.putRootValue("type", "sequence", true), "type", "route", true);
        editor.commit();
        stream.save();
        for (int i = 0; i < 3; i++) {
            DomainModel.Node node = NodeSupport.newNode(47.0 + i / 100.0, 8.0);
            DatastoreManager.requireDatastore().insert(node);
            stream.insert(node, route);
        }
        stream.save();
        Intent intent = new Intent(Intent.ACTION_VIEW, StreamNode.nodeFor(stream, route).getUri())
                .setClass(RuntimeEnvironment.getApplication(), ViewStreamActivity.class);
        ViewStreamActivity screen = Robolectric.buildActivity(ViewStreamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.clearCategory();
        shadowOf(Looper.getMainLooper()).idle();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.matches("Remove all 3 elements from \\S.*\\?"));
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
