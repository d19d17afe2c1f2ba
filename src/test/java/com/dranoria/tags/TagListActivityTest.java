/*
 * Exercises the tag list screen in a Robolectric-run app. setUp starts the launcher, reports
 * external storage as mounted, and stores two nodes in separate streams, each tagged from the
 * bracketed words of its description. Each test reaches the screen through openFromDrawer, which
 * clicks the drawer row titled with the tag list string and then builds the started activity from
 * the captured intent. rows reads the expandable list back as one flat string per tag.
 * openFromDrawer sets controller, so controller always refers to the most recently opened list.
 */
package com.dranoria.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.DescriptionText;
import com.dranoria.GpsResources;
import com.dranoria.R;
import com.dranoria.io.ExportActivity;
import com.fenbeno.map.viewer.ViewMapActivity;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.TagSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

/** The tags set on nodes, each with the nodes that carry it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TagListActivityTest {
    /**
     * Launcher activity: its drawer opens the tag list, and its shadow captures the intent that
     * the click starts.
     */
    private FragmentActivity home;
    /**
     * Tagged both hike and view; the open and map intents must carry its URI.
     */
    private DomainModel.Node summit;
    /**
     * Kept so the stale-tag test can delete this stream and with it the Hut node.
     */
    private DomainModel.Stream hutStream;
    /**
     * Replaced on each openFromDrawer call; the storage test pauses and resumes it.
     */
    private ActivityController<TagListActivity> controller;

    @Before
    public void setUp() throws Exception {
        home = (FragmentActivity) AppHost.startLauncher();
        // Every test starts with storage ready; the storage test switches it off again before
        // opening the list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        hutStream = StreamSupport.newStream();
        // Hut's tag is spelled "Hike" and Summit's "hike", yet the expected rows list both under
        // one tag, so the shown name's case may come from either node.
        node(hutStream, "Hut", "[Hike] end");
        summit = node(StreamSupport.newStream(), "Summit", "a [hike] to the [view]");
    }

    /**
     * Every node sits at 48, 11. It is inserted into its stream before its tags are derived from
     * the description.
     */
    private static DomainModel.Node node(DomainModel.Stream stream, String name, String description)
            throws Exception {
        DomainModel.Node node = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        node.setName(name);
        node.setDescription(description);
        node.setLat(48f);
        node.setLng(11f);
        stream.insert(node);
        // As the node editor stores them: the bracketed words of the description become tags.
        TagSupport.updateTags(node, DescriptionText.fromEscapedText(description));
        return node;
    }

    /** Opens the tag list from the drawer's entry. */
    private TagListActivity openFromDrawer() {
        ListView drawer = (ListView) home.getSupportFragmentManager()
                .findFragmentById(GpsResources.Id.main_drawer_fragment).requireView();
        // Starting at the header count skips header rows. Building each row with no recycled view
        // gives a fresh row whose title can be read. The loop does not stop after a match.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            TextView title = row.findViewById(GpsResources.Id.title);
            // Rows without a title view are passed over.
            if (title != null && title.getText().toString().equals(home.getString(R.string.list_tags_title))) {
                drawer.performItemClick(row, i, 0);
            }
        }
        // Runs the click's posted handling, so the started intent is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup and visible take the activity through create, start and resume and attach its
        // window, so its views can be clicked and measured.
        controller = Robolectric.buildActivity(TagListActivity.class, intent).setup().visible();
        TagListActivity tags = controller.get();
        // Lets work posted during setup, such as loading the tags, finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return tags;
    }

    /** Each tag as "name count: node node"; a tag's case is that of any of its rows. */
    private static List<String> rows(TagListActivity tags) {
        ExpandableListView list = tags.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group views are built as expanded and children are read straight from the adapter,
            // so a collapsed group still lists its nodes.
            View group = adapter.getGroupView(g, true, null, list);
            StringBuilder row = new StringBuilder()
                    .append(((TextView) group.findViewById(R.id.name)).getText().toString().toLowerCase(Locale.ROOT))
                    .append(' ')
                    .append(((TextView) group.findViewById(R.id.count)).getText()).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list);
                // Children are joined with single spaces, so a child with an empty name leaves two
                // spaces, as in "hike 2:  Summit".
                row.append(' ').append(((TextView) child.findViewById(R.id.name)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** A node tagged twice counts and shows once. */
    @Test
    public void listsTagsWithTheirNodes() throws Exception {
        // Ridge carries hike twice, yet the expected count is 3 (Hut, Summit, Ridge), not 4.
        node(StreamSupport.newStream(), "Ridge", "[hike] up, [hike] down");
        TagListActivity tags = openFromDrawer();
        assertEquals(List.of("hike 3: Hut Summit Ridge", "view 1: Summit"), rows(tags));
        // Group 1 is view and its child 0 is Summit. The description is shown without brackets: "a
        // [hike] to the [view]" becomes "a hike to the view".
        View summitRow = ((ExpandableListView) tags.findViewById(R.id.list)).getExpandableListAdapter()
                .getChildView(1, 0, true, null, tags.findViewById(R.id.list));
        assertEquals("a hike to the view",
                ((TextView) summitRow.findViewById(R.id.description)).getText().toString());
    }

    /** On a device set to Turkish, a tag with a capital I lists its node as well. */
    @Test
    public void capitalITagListsItsNodeInTurkish() throws Exception {
        // The default is saved and restored in finally, so later tests do not run under Turkish
        // rules.
        Locale locale = Locale.getDefault();
        // Under Turkish rules a locale-dependent lower-casing turns "I" into a dotless "ı", so
        // "Iznik" would not match "iznik". rows lowercases with Locale.ROOT to keep the expected
        // text stable.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            node(StreamSupport.newStream(), "Lake", "[Iznik]");
            List<String> rows = rows(openFromDrawer());
            // contains is used because the hike and view rows are listed too; the message shows
            // every row on failure.
            assertTrue(rows.toString(), rows.contains("iznik 1: Lake"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * A node row opens the node and its "Show on map" a map of it, a tag's export writes its
     * nodes, a stale row drops its tag.
     */
    @Test
    public void nodeRowOpensNodeTagExportsAndStaleTagIsDropped() throws Exception {
        TagListActivity tags = openFromDrawer();
        ExpandableListView list = tags.findViewById(R.id.list);
        // With only view expanded, flat position 0 is hike, 1 is view and 2 is view's first child,
        // Summit.
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent open = shadowOf(tags).getNextStartedActivity();
        assertEquals(summit.getUri(), open.getData());
        assertEquals("com.dranoria.waypoints.EditNodeActivity", open.getComponent().getClassName());
        // The packed position for child 0 of group 1 names Summit.
        ContextMenuInfo summitInfo = new ExpandableListContextMenuInfo(list,
                ExpandableListView.getPackedPositionForChild(1, 0), 0);
        // No long press opens the menu here, so the menu info is supplied by overriding
        // getMenuInfo and the handler is called directly.
        tags.onContextItemSelected(new RoboMenuItem(TagListActivity.SHOW_ON_MAP_ID) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return summitInfo;
            }
        });
        Intent map = shadowOf(tags).getNextStartedActivity();
        assertEquals(summit.getUri(), map.getData());
        assertEquals(ViewMapActivity.class.getName(), map.getComponent().getClassName());

        // Group 0 is hike, so the export holds Hut and Summit.
        ContextMenuInfo info = new ExpandableListContextMenuInfo(list,
                ExpandableListView.getPackedPositionForGroup(0), 0);
        tags.onContextItemSelected(new RoboMenuItem(TagListActivity.EXPORT_ID) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        Activity export = Robolectric.buildActivity(ExportActivity.class,
                shadowOf(tags).getNextStartedActivity()).setup().get();
        shadowOf(export).clickMenuItem(R.id.save_as);
        // save_as asks for a document to write into. The test answers that request with a file URI
        // in the cache directory.
        Intent create = shadowOf(export).getNextStartedActivityForResult().intent;
        File out = new File(tags.getCacheDir(), "hike");
        shadowOf(export).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        TextView message = export.findViewById(R.id.message);
        // Polls until the message names the file, meaning the write has finished.
        AppHost.waitFor(() -> message.getText().toString().contains(out.getName()));
        String written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("<name>Hut</name>") && written.contains("<name>Summit</name>"));

        // Deleting a stream drops its nodes and leaves their tags behind.
        hutStream.delete();
        // Its row is left empty and its tag removed.
        assertEquals(List.of("hike 2:  Summit", "view 1: Summit"), rows(openFromDrawer()));
        // The first opening after the deletion still counted Hut and showed an empty row. This
        // second opening lists Summit alone, so the stale entry was removed in between.
        assertEquals(List.of("hike 1: Summit", "view 1: Summit"), rows(openFromDrawer()));
    }

    /** With the storage not ready the list waits with a message, and loads once resumed. */
    @Test
    public void storageNotReadyShowsMessageUntilResumed() throws Exception {
        // Set before opening, so the first load finds storage not ready.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        TagListActivity tags = openFromDrawer();
        assertEquals(home.getString(R.string.sd_card_not_ready),
                ((TextView) tags.findViewById(R.id.busy_message)).getText().toString());
        assertEquals(List.of(), rows(tags));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pausing and resuming the same activity reloads it now that storage is mounted; rows then
        // reads that same instance.
        controller.pause().resume();
        assertEquals(List.of("hike 2: Hut Summit", "view 1: Summit"), rows(tags));
    }
}
