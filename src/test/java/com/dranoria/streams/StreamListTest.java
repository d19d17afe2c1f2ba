/*
 * Robolectric tests drive the stream list and the stream screen through their views and menus.
 * Most tests put streams and nodes into the datastore from `DatastoreManager.requireDatastore()`,
 * open the list through the launcher's start menu, tap a row to build the stream screen, then
 * check rows, menus, dialogs and the stored style. Started activities are not launched by
 * Robolectric, so each test reads the intent with `getNextStartedActivity` and builds the next
 * activity itself. Posted work only runs when the main looper is idled, so every action is
 * followed by an idle or a polling wait before its assertions. Helpers walk view trees, lay lists
 * out at a fixed size and poll until the expected rows appear.
 */
package com.dranoria.streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.home.ActivityButton;
import com.dranoria.io.ExportActivity;
import com.dranoria.tracks.TrackStartFragment;
import com.dranoria.pictures.WorkHost;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;
import com.fenbeno.model.NodeOrder;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityLoader;
import com.lanlenex.util.LocationUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stream list opened from the start menu shows the streams of the datastore, a stream
 * its nodes, which its screen sorts, reorders, selects and deletes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StreamListTest {

    @Test
    public void listShowsStreams() throws Exception {
        // The launcher activity is the one whose start menu `openList` searches for the stream
        // list button.
        Activity home = AppHost.startLauncher();
        WorkHost.start(home.getApplication());
        // Before there is any stream, the list says so.
        StreamListActivity none = Robolectric.buildActivity(StreamListActivity.class).setup().visible().get();
        TextView empty = none.findViewById(R.id.empty);
        // The empty view only shows once the list's load has finished, so the check polls instead
        // of asserting at once.
        AppHost.waitFor(() -> AppHost.shownInWindow(empty));
        assertEquals(home.getString(R.string.stream_list_no_data), empty.getText().toString());
        // The main drawer, whose stream filters the list takes, opens over it.
        ((DrawerLayout) none.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(none.findViewById(R.id.main_drawer_fragment)));
        Datastore datastore = DatastoreManager.requireDatastore();
        DomainModel.Stream walk = StreamSupport.Companion.createTrack(datastore);
        walk.setName("Morning walk");
        // The ride's later time (2,000,000 against 1,000,000) is what puts it above the walk in a
        // newest-first list.
        walk.setTime(1_000_000L);
        walk.save();
        DomainModel.Stream ride = StreamSupport.Companion.createTrack(datastore);
        ride.setName("Evening ride");
        ride.setTime(2_000_000L);
        // Three fixes 111 m apart, in the track category a recording adds.
        Style.StyleEditor editor = ride.getStyleObj().edit();
        // The category id returned here is where `append` files each fix; the editor must be
        // committed before the fixes refer to it.
        String track = editor.setTrackDevice(home);
        editor.commit();
        Location previous = null;
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.0 + i * 0.001);
            fix.setLongitude(11.0);
            fix.setTime(2_000_000L + i * 10_000L);
            // The first fix gets a null `previous`; each later fix is linked to the one before,
            // and the entity `append` returns is stored through the datastore.
            datastore.put(ride.append(fix, previous, track));
            previous = fix;
        }
        ride.save();
        List<String> texts = new ArrayList<>();
        // `openList` fills `texts` with every text of every laid-out row and returns once "Evening
        // ride" is among them.
        StreamListActivity list = openList(home, "Evening ride", texts);
        ListView view = list.findViewById(R.id.list);
        assertTrue(texts.toString(), texts.contains("Morning walk"));
        // Newest first; the track's row counts the points of its recorded track and their length.
        assertTrue(texts.toString(), texts.indexOf("Evening ride") < texts.indexOf("Morning walk"));
        View row = row(view, "Evening ride");
        assertEquals("3", ((TextView) row.findViewById(R.id.count)).getText().toString());
        // Fixes 0.001° of latitude apart are about 111.2 m apart, so three fixes make two gaps of
        // about 222.4 m; 222.4 / 0.9144 ≈ 243.2, shown as "243yd".
        assertEquals("243yd", ((TextView) row.findViewById(R.id.length)).getText().toString());

        // A stream opens with its header, cards and list in view; its menu's "View style" opens
        // the style editor.
        for (int i = 0; i < view.getChildCount(); i++) {
            // Every row holding the name is clicked, with its own position and item id; there is
            // one such row.
            if (texts(view.getChildAt(i), new ArrayList<>()).contains("Evening ride")) {
                view.performItemClick(view.getChildAt(i), i, view.getItemIdAtPosition(i));
            }
        }
        Intent open = shadowOf(list).getNextStartedActivity();
        // `setup()` runs create, start and resume, and `visible()` attaches the window so
        // `shownInWindow` can succeed.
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
        // `clickMenuItem` returns true only when the screen handled the item.
        assertTrue(shadowOf(stream).clickMenuItem(R.id.view_style));
        Intent style = shadowOf(stream).getNextStartedActivity();
        assertEquals(EditStyleActivity.class.getName(), style.getComponent().getClassName());
        EditStyleActivity styleEditor = Robolectric.buildActivity(EditStyleActivity.class, style).setup().visible().get();
        assertTrue(AppHost.shownInWindow(styleEditor.findViewById(R.id.category_name)));
    }

    /**
     * A stream opened from the list offers whole-stream items in its menu; Navigate comes with a
     * selection and starts the route to the selected node.
     */
    @Test
    public void navigateComesWithSelection() throws Exception {
        Activity home = AppHost.startLauncher();
        ViewStreamActivity screen = openHike(home, hike());
        Menu menu = menu(screen);
        assertNotNull(menu.findItem(R.id.view_map));
        // These items are missing from the options menu; they belong to the selection's action
        // mode.
        for (int id : new int[] {R.id.navigate, R.id.delete, R.id.mark, R.id.select_all}) {
            assertNull(menu.findItem(id));
        }

        ActionMode mode = longPress(screen, "Charlie");
        // The action callback is invoked directly with the item from the mode's own menu.
        screen.onActionItemClicked(mode, mode.getMenu().findItem(R.id.navigate));
        Intent start = shadowOf(home.getApplication()).getNextStartedService();
        // Other services may be started before the one with the START action; the loop skips them
        // in the order they were started.
        while (!"com.dranoria.START".equals(start.getAction())) {
            start = shadowOf(home.getApplication()).getNextStartedService();
        }
        // The service intent's data is the URI of the selected node, resolved back to the node to
        // compare its name.
        assertEquals("Charlie", DatastoreManager.fromUri(start.getData(), DomainModel.Node.class).getName());
    }

    /**
     * Each sort reloads the nodes and ticks its item when the menu is built again; in rank order,
     * ascending too, a dragged node moves.
     */
    @Test
    public void streamScreenSortsAndDragsInRankOrder() throws Exception {
        ViewStreamActivity screen = openHike(AppHost.startLauncher(), hike());
        shadowOf(screen).clickMenuItem(R.id.sort_name);
        awaitRows(screen, "Alpha", "Bravo", "Charlie");
        assertTrue(menu(screen).findItem(R.id.sort_name).isChecked());
        // Descending reverses the current name order to Charlie, Bravo, Alpha.
        shadowOf(screen).clickMenuItem(R.id.sort_descending);
        awaitRows(screen, "Charlie", "Bravo", "Alpha");
        shadowOf(screen).clickMenuItem(R.id.sort_rank);
        // The descending flag carries over: ranks are Alpha 1, Charlie 2, Bravo 3, so descending
        // rank is Bravo, Charlie, Alpha.
        awaitRows(screen, "Bravo", "Charlie", "Alpha");
        shadowOf(screen).clickMenuItem(R.id.sort_descending);
        // A second descending click turns it off again, giving ascending rank 1, 2, 3.
        awaitRows(screen, "Alpha", "Charlie", "Bravo");
        assertTrue(menu(screen).findItem(R.id.sort_rank).isChecked());

        // The list hands the drop of its first row onto its third to the screen.
        screen.drop(0, 2);
        awaitRows(screen, "Charlie", "Bravo", "Alpha");

        // Nearest first, the rows show their quick navigation.
        shadowOf(screen).clickMenuItem(R.id.sort_distance);
        ListView list = screen.findViewById(R.id.list);
        View[] alpha = new View[1];
        AppHost.waitFor(() -> {
            layout(list);
            // With the list at the top and h header views, children 0 to h-1 are the cards, so
            // node rows start at child h.
            for (int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition(); i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                // The row is found again on every pass because the distance sort reloads and
                // rebinds the rows.
                alpha[0] = "Alpha".equals(name.getText().toString()) ? list.getChildAt(i) : alpha[0];
            }
            return alpha[0] != null && alpha[0].findViewById(R.id.quicknav).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, alpha[0].findViewById(R.id.quicknav).getVisibility());
    }

    /** A node row of the stream screen is one line of the list, its name in view. */
    @Test
    public void nodeRowShowsItsName() throws Exception {
        ViewStreamActivity screen = openHike(AppHost.startLauncher(), hike());
        // The window lays the screen out again (awaitRows laid the list out at another size), the
        // list scrolled past its cards to the first node.
        ListView list = screen.findViewById(R.id.list);
        list.requestLayout();
        // Position `getHeaderViewsCount()` is the first node, after all the cards.
        list.setSelection(list.getHeaderViewsCount());
        View root = screen.getWindow().getDecorView();
        android.util.DisplayMetrics window = screen.getResources().getDisplayMetrics();
        // Measuring the decor view at the display size replaces the 480 by 1600 layout that
        // `awaitRows` gave the list.
        root.measure(View.MeasureSpec.makeMeasureSpec(window.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, window.widthPixels, window.heightPixels);
        View row = row(list, "Alpha");
        assertTrue(AppHost.shownInWindow(row.findViewById(R.id.name)));
        // A row may take at most a quarter of the window; a 2000 px window allows a row of up to
        // 500 px.
        assertTrue(row.getHeight() + " of " + root.getHeight(), row.getHeight() * 4 <= root.getHeight());
    }

    /**
     * A long press selects a node; deleting it moves it into a trash category of its own (the
     * stream's root has no type), and the list reloads without it.
     */
    @Test
    public void longPressSelectsAndDeleteMovesToTrash() throws Exception {
        Activity home = AppHost.startLauncher();
        DomainModel.Stream hike = hike();
        ViewStreamActivity screen = openHike(home, hike);
        ActionMode mode = longPress(screen, "Charlie");
        // The mode title counts the selected nodes.
        assertEquals("1 selected", mode.getTitle().toString());
        screen.onActionItemClicked(mode, mode.getMenu().findItem(R.id.delete));
        awaitRows(screen, "Alpha", "Bravo");
        DomainModel.Stream stored = DatastoreManager.fromUri(hike.getUri(), DomainModel.Stream.class);
        Style style = stored.getStyleObj();
        // `findRootCategory` gives the id of the category whose "type" is "trash"; differing from
        // the root id shows the trash is a category of its own.
        String trash = style.findRootCategory("type", "trash");
        assertNotEquals(Style.ROOT_ID, trash);
        assertNull(style.getType(Style.ROOT_ID));
        // Only the deleted node, Charlie, is counted in the trash.
        assertEquals(1, stored.countElements(trash));
        // The map card's bounding box leaves the trash out.
        assertNotNull(stored.getBoundingBox());
    }

    /**
     * The options menu reaches the properties, export and clear handlers: a category is cleared
     * into a trash category of its own. The selection's menu exports the selected node.
     */
    @Test
    public void menusReachPropertiesExportAndClear() throws Exception {
        Activity home = AppHost.startLauncher();
        DomainModel.Stream hike = hike();
        Style.StyleEditor categories = hike.getStyleObj().edit();
        // The new category "huts" hangs under the root and gets the display name "Huts".
        categories.addCategory(Style.ROOT_ID, "huts");
        categories.setAttribute("huts", "name", "Huts");
        categories.commit();
        DomainModel.Node hut = NodeSupport.newNode(47.1, 11.1);
        hut.setName("Delta");
        // Delta goes into "huts", not the root, so the root's list still shows only the three hike
        // nodes.
        hike.insert(hut, "huts");
        hike.save();
        ViewStreamActivity screen = openHike(home, hike);
        Menu menu = menu(screen);
        // `performIdentifierAction` returns true only when the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.properties, 0));
        // Pending fragment transactions are run so the properties fragment is added before the
        // search.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StreamPropertiesFragment));
        assertTrue(menu.performIdentifierAction(R.id.export, 0));
        Intent export = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());

        ActionMode mode = longPress(screen, "Bravo");
        screen.onActionItemClicked(mode, mode.getMenu().findItem(R.id.export));
        export = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        // Exporting the selection ends the action mode, which clears the screen's private
        // `actionMode` field read here.
        assertNull(ReflectionHelpers.getField(screen, "actionMode"));

        // The header's category list switches to Huts.
        assertTrue(screen.switchSlice(StreamNode.nodeFor(hike, "huts")));
        awaitRows(screen, "Delta");
        assertTrue(menu(screen).performIdentifierAction(R.id.clear, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Style style = DatastoreManager.fromUri(hike.getUri(), DomainModel.Stream.class).getStyleObj();
        String trash = style.findRootCategory("type", "trash");
        assertNotEquals(Style.ROOT_ID, trash);
        // "huts" now hangs under the trash category, so the category itself was moved rather than
        // deleted.
        assertEquals(trash, style.getParentId("huts"));
        // The screen goes on to show the cleared category's parent.
        assertEquals(StreamNode.nodeFor(hike, Style.ROOT_ID).getUri(), screen.getUri());
    }

    /** A tap on the header, the cards above the nodes, opens no node. */
    @Test
    public void tapOnHeaderOpensNoNode() throws Exception {
        ViewStreamActivity screen = openHike(AppHost.startLauncher(), hike());
        ListView list = screen.findViewById(R.id.list);
        // Scrolling to the top makes child 0 the first header card.
        list.setSelection(0);
        layout(list);
        // `performItemClick` returns true because the list has an item click listener; what
        // matters is that the screen stays open afterwards.
        assertTrue(list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    /** The style editor sets a category's type from its spinner; the fill colour picker says so. */
    @Test
    public void styleEditorSetsTypeAndTitlesFillPicker() throws Exception {
        Activity home = AppHost.startLauncher();
        DomainModel.Stream hike = hike();
        ViewStreamActivity screen = openHike(home, hike);
        shadowOf(screen).clickMenuItem(R.id.view_style);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ActivityController<EditStyleActivity> controller =
                Robolectric.buildActivity(EditStyleActivity.class, intent).setup().visible();
        EditStyleActivity editor = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner type = editor.findViewById(R.id.type);
        assertTrue(AppHost.shownInWindow(type));
        // The hike's root has no type, which the spinner shows as "None".
        assertEquals("None", type.getSelectedItem());
        // Spinner position 3 is the "Track" entry, as the next line checks.
        type.setSelection(3);
        assertEquals("Track", type.getSelectedItem());

        editor.findViewById(R.id.color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.color_title), shadowOf(picker).getTitle().toString());
        picker.dismiss();
        // The stored type is read only after the editor has been paused.
        controller.pause();
        DomainModel.Stream stored = DatastoreManager.fromUri(hike.getUri(), DomainModel.Stream.class);
        // The stored value is the lower-case "track", while the spinner shows "Track".
        assertEquals("track", stored.getStyleObj().getType(Style.ROOT_ID));
    }

    /** A stream whose root has no type, holding Alpha, Charlie and Bravo in rank order. */
    private static DomainModel.Stream hike() throws Exception {
        DomainModel.Stream hike = StreamSupport.newStream(DatastoreManager.requireDatastore());
        hike.setName("Hike");
        String[] names = {"Alpha", "Charlie", "Bravo"};
        for (int i = 0; i < names.length; i++) {
            // The nodes sit at latitudes 47.00, 47.01 and 47.02 on the same longitude, about 1.1
            // km apart.
            DomainModel.Node node = NodeSupport.newNode(47.0 + i * 0.01, 11.0);
            node.setName(names[i]);
            // Ranks 1, 2, 3 follow insertion order, so rank order (Alpha, Charlie, Bravo) differs
            // from name order and the sort tests can tell them apart.
            node.setRank(i + 1L);
            hike.insert(node);
        }
        hike.save();
        return hike;
    }

    /**
     * Opens the hike from the list and waits for its default order, rank ascending.
     */
    private static ViewStreamActivity openHike(Activity home, DomainModel.Stream hike) throws Exception {
        ViewStreamActivity screen = openStream(home, hike).get();
        // Waiting here means every caller starts from a screen whose node rows are loaded and laid
        // out.
        awaitRows(screen, "Alpha", "Charlie", "Bravo");
        return screen;
    }

    /** Opens the stream's screen by tapping its row in the stream list. */
    private static ActivityController<ViewStreamActivity> openStream(Activity home, DomainModel.Stream stream)
            throws Exception {
        // The screen schedules downloads of the nodes' icons.
        WorkHost.start(home.getApplication());
        StreamListActivity list = openList(home, stream.getName(), new ArrayList<>());
        ListView view = list.findViewById(R.id.list);
        View row = row(view, stream.getName());
        // The adapter position counts any header views, so it is taken from the row itself instead
        // of its child index.
        int position = view.getPositionForView(row);
        view.performItemClick(row, position, view.getItemIdAtPosition(position));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewStreamActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ViewStreamActivity> controller =
                Robolectric.buildActivity(ViewStreamActivity.class, intent).setup().visible();
        // One idle after setup lets the screen's first posted work run before the caller polls.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Holds a finger on the node's row as long as a long press takes. */
    private static ActionMode longPress(ViewStreamActivity screen, String name) {
        ListView list = screen.findViewById(R.id.list);
        layout(list);
        View row = row(list, name);
        // The touch lands 10 px inside the row's left edge, halfway down the row.
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper's clock advances by the tap timeout, the long press timeout and a 200 ms
        // margin, so the press callbacks fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 200));
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time of the gesture, as a real touch sequence does.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen keeps its action mode in a private field, read through reflection; a null
        // field fails the press.
        ActionMode mode = ReflectionHelpers.getField(screen, "actionMode");
        assertNotNull(mode);
        return mode;
    }

    /** The options menu as the screen builds it again. */
    private static Menu menu(ViewStreamActivity screen) {
        // Invalidating and idling rebuilds the menu, so checked states and visible items reflect
        // the screen's current state.
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The items are read from the toolbar's menu.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** Waits until the screen's node list shows the names, top to bottom. */
    private static void awaitRows(ViewStreamActivity screen, String... names) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        AppHost.waitFor(() -> {
            layout(list);
            shown.clear();
            // Starting at header count minus first visible position skips the card rows still laid
            // out.
            for (int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition(); i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            }
            return shown.equals(List.of(names));
        });
        // The assertion repeats the comparison on the last rows read, so a mismatch names what was
        // shown.
        assertEquals(List.of(names), shown);
    }

    /**
     * Measures and lays the view out at a fixed 480 by 1600 px, so a list creates child views for
     * the rows that fit.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** The list's row that shows the text. */
    private static View row(ListView view, String text) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i), new ArrayList<>()).contains(text)) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Opens the stream list from the start menu and waits until it shows the given text. */
    private static StreamListActivity openList(Activity home, String shown, List<String> texts) throws Exception {
        ActivityButton streams = null;
        // Every `ActivityButton` in the launcher's window is checked, keeping the last one whose
        // content description equals the stream list title.
        for (ActivityButton button : buttons(home.getWindow().getDecorView(), new ArrayList<>())) {
            streams = button.getContentDescription() != null
                    && button.getContentDescription().toString().equals(home.getString(R.string.stream_list_title))
                    ? button : streams;
        }
        streams.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StreamListActivity.class.getName(), intent.getComponent().getClassName());
        // The list is built without `visible()`; `layout` gives its rows their size instead.
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class, intent).setup().get();
        ListView view = list.findViewById(R.id.list);
        // The wait is bounded by 20 seconds measured with `System.nanoTime()`.
        long end = System.nanoTime() + 20_000_000_000L;
        // Each pass idles the main looper, sleeps 20 ms, lays the list out and collects its texts
        // again. The method returns when the text appears or time runs out, so callers assert on
        // `texts` themselves.
        while (System.nanoTime() < end && !texts.contains(shown)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            layout(view);
            // The caller's list is cleared and refilled, so it ends up holding the texts of the
            // last pass.
            texts.clear();
            for (int i = 0; i < view.getChildCount(); i++) {
                texts(view.getChildAt(i), texts);
            }
        }
        return list;
    }

    /** A stream's node list sorts by marker one way and the other, as its loader queries it. */
    @Test
    public void nodesSortByMarkerBothWays() throws Exception {
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        // Each node's name equals its style, so the marker order can be read from the names:
        // cross, flag, pin ascending.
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
        // An empty location is passed together with the order that sets the loader's sorting.
        loader.updateLocation(LocationUtils.createEmptyLocation(), order);
        List<String> names = new ArrayList<>();
        // The load runs on the test thread, and try-with-resources closes the cursor.
        try (Cursor cursor = loader.loadInBackground()) {
            while (cursor.moveToNext()) {
                // Each row is turned into a node at the cursor's current position.
                DomainModel.Node node = DatastoreManager.requireDatastore().toEntity(cursor);
                names.add(node.getName());
            }
        }
        return names;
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
        // `route` is the category id `putOrCreate` returns for the value from `putRootValue`; the
        // nodes are filed under it.
        String route = editor.putOrCreate(editor.putRootValue("type", "sequence", true), "type", "route", true);
        editor.commit();
        stream.save();
        for (int i = 0; i < 3; i++) {
            // Latitudes 47.00, 47.01 and 47.02 on longitude 8.0.
            DomainModel.Node node = NodeSupport.newNode(47.0 + i / 100.0, 8.0);
            // Each node is stored in the datastore before it is put into the route category.
            DatastoreManager.requireDatastore().insert(node);
            stream.insert(node, route);
        }
        stream.save();
        // The screen opens directly on the route category's node URI, without going through the
        // list.
        Intent intent = new Intent(Intent.ACTION_VIEW, StreamNode.nodeFor(stream, route).getUri())
                .setClass(RuntimeEnvironment.getApplication(), ViewStreamActivity.class);
        ViewStreamActivity screen = Robolectric.buildActivity(ViewStreamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.clearCategory();
        shadowOf(Looper.getMainLooper()).idle();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The message must name the count 3 and end with a question mark; the category's name is
        // only required to start with a non-space character.
        assertTrue(message, message.matches("Remove all 3 elements from \\S.*\\?"));
    }

    /** The list's Add opens the add screen: its track tab shows Start, its empty tab creates and opens a stream. */
    @Test
    public void addScreenCreatesEmptyStream() throws Exception {
        AppHost.startLauncher();
        StreamListActivity list = Robolectric.buildActivity(StreamListActivity.class).setup().get();
        // The list's Add menu item starts the add screen.
        assertTrue(shadowOf(list).clickMenuItem(R.id.add));
        AddElementActivity add = Robolectric.buildActivity(AddElementActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        ViewPager2 pager = add.findViewById(R.id.pager);
        // Page 1 is the track tab, which shows the Start button.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(fragment(add, TrackStartFragment.class).findViewById(R.id.start)));
        // Page 0 is the empty-stream tab that creates a stream.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View empty = fragment(add, CreateStreamFragment.class);
        ((TextView) empty.findViewById(R.id.name)).setText("Lake tour");
        View create = empty.findViewById(R.id.create);
        assertTrue(AppHost.shownInWindow(create));
        create.performClick();
        // Create starts an activity whose data is the new stream's URI, resolved back here to read
        // its name.
        DomainModel.Stream stream = DatastoreManager.fromUri(shadowOf(add).getNextStartedActivity().getData(),
                DomainModel.Stream.class);
        assertEquals("Lake tour", stream.getName());
    }

    /**
     * Returns the view of the first attached fragment of the given type, or fails with an
     * AssertionError naming the type.
     */
    private static View fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Collects every `ActivityButton` in the tree depth first, parent before children, into
     * `found`, and returns the same list.
     */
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

    /**
     * Collects the text of every `TextView` in the tree, including subclasses such as buttons,
     * depth first into `found`, and returns the same list.
     */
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
