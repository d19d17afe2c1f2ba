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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.home.ActivityButton;
import com.dranoria.tracks.TrackStartFragment;
import com.dranoria.pictures.WorkHost;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1: the stream list opened from the start menu shows the streams of the datastore. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StreamListTest {

    @Test
    public void listShowsStreams() throws Exception {
        Activity home = AppHost.startLauncher();
        WorkHost.start(home.getApplication());
        // Before there is any stream, the list says so.
        StreamListActivity none = Robolectric.buildActivity(StreamListActivity.class).setup().visible().get();
        TextView empty = none.findViewById(R.id.empty);
        AppHost.waitFor(() -> AppHost.shownInWindow(empty));
        assertEquals(home.getString(R.string.stream_list_no_data), empty.getText().toString());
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

        // A stream opens with its header, cards and list in view; its menu's "View style" opens
        // the style editor.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i), new ArrayList<>()).contains("Evening ride")) {
                view.performItemClick(view.getChildAt(i), i, view.getItemIdAtPosition(i));
            }
        }
        Intent open = shadowOf(list).getNextStartedActivity();
        ViewStreamActivity stream = Robolectric.buildActivity(ViewStreamActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(stream.findViewById(R.id.marqueeHeader)));
        assertTrue(AppHost.shownInWindow(stream.findViewById(R.id.list)));
        // The info card's description opens the description editor with its Save in view.
        stream.findViewById(R.id.list).findViewById(R.id.description).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(ShadowDialog.getLatestDialog().findViewById(R.id.save)));
        // Its Add opens the add screen, whose card tab shows its list of cards.
        stream.findViewById(R.id.add).performClick();
        AddElementActivity add = Robolectric.buildActivity(AddElementActivity.class,
                shadowOf(stream).getNextStartedActivity()).setup().visible().get();
        ((ViewPager2) add.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(fragment(add, AddCardFragment.class).findViewById(R.id.list)));
        assertTrue(shadowOf(stream).clickMenuItem(R.id.view_style));
        Intent style = shadowOf(stream).getNextStartedActivity();
        assertEquals(EditStyleActivity.class.getName(), style.getComponent().getClassName());
        EditStyleActivity editor = Robolectric.buildActivity(EditStyleActivity.class, style).setup().visible().get();
        assertTrue(AppHost.shownInWindow(editor.findViewById(R.id.category_name)));
    }

    /** The list's Add opens the add screen: its track tab shows Start, its empty tab creates and opens a stream. */
    @Test
    public void addScreenCreatesEmptyStream() throws Exception {
        AppHost.startLauncher();
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class).setup().get();
        assertTrue(shadowOf(list).clickMenuItem(R.id.add));
        AddElementActivity add = Robolectric.buildActivity(AddElementActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ViewPager2 pager = add.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(fragment(add, TrackStartFragment.class).findViewById(R.id.start)));
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View empty = fragment(add, CreateStreamFragment.class);
        ((TextView) empty.findViewById(R.id.name)).setText("Lake tour");
        View create = empty.findViewById(R.id.create);
        assertTrue(AppHost.shownInWindow(create));
        create.performClick();
        DomainModel.Stream stream = DatastoreManager.fromUri(shadowOf(add).getNextStartedActivity().getData(),
                DomainModel.Stream.class);
        assertEquals("Lake tour", stream.getName());
    }

    private static View fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type + " not shown");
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

    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
