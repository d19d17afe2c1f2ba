/*
 * Robolectric tests of the dashboard screen. app stores a widget layout as JSON under
 * widgets_default in the default preferences before the activity opens, binds services and grants
 * location access; feed simulates a GPS location with fixed speed, altitude and bearing. shown
 * draws a widget and reads its content description, which the tests compare as title, value and
 * unit. tap, event and indexOf drive the pinboard's gesture handlers and selection dialogs
 * directly. Several tests close one activity and build a new one to check that layout, units and
 * settings were saved and come back.
 */
package com.dranoria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import com.dranoria.DatastoreManager;
import com.dranoria.streams.ViewStreamActivity;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.StockStreamDef;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityQuery;
import org.robolectric.util.ReflectionHelpers;
import android.widget.Spinner;
import com.dranoria.format.MeasureUnit;
import org.robolectric.shadows.ShadowDialog;
import androidx.fragment.app.DialogFragment;
import com.dranoria.GpsResources;
import org.robolectric.android.controller.ActivityController;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;

import com.dranoria.AppHost;
import com.dranoria.DranoRia;
import com.dranoria.home.ActivityButton;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import com.dranoria.util.StoragePath;
import com.lanlenex.ninja.script.ScriptHost;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The dashboard screen: opening, stored widgets with live values, every registered value. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DashboardActivityTest {

    /**
     * The widgets string is the inside of the JSON array, so an empty string stores a layout with
     * no widgets. It must be called before the activity is built, which then reads this layout.
     */
    static Application app(String widgets) {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit rather than apply writes synchronously, so the layout is stored before the next
        // line runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("widgets_default", "{\"widgets\":[" + widgets + "]}").commit();
        return app;
    }

    /**
     * Bearing is 90 and accuracy 5 m in every call. Worked: a speed of 10 m/s shows as 22.4 mph,
     * 10 × 3600 / 1609.344 ≈ 22.37, or as 36.0 km/h; an altitude of 500 m shows as 1640 ft.
     */
    static void feed(Application app, double lat, double lon, float speed, double alt) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(speed);
        fix.setAltitude(alt);
        fix.setBearing(90f);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // Two seconds of looper time before and after the simulated location let any posted work
        // run, so the value is shown when feed returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Draws the widget and answers what it shows: title, value and unit. */
    public static String shown(View widget) {
        // The 300 by 300 bitmap is only drawn into and then dropped; the draw is what brings the
        // content description up to date.
        widget.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        return String.valueOf(widget.getContentDescription());
    }

    /** The start menu button and the drawer entry both open the dashboard screen. */
    @Test
    public void opensFromStartMenu() throws Exception {
        Activity home = AppHost.startLauncher();
        // The first ActivityButton in the launcher's view tree is taken; the assertion below
        // checks that it is the dashboard's.
        ActivityButton button = AppHost.findView(home.getWindow().getDecorView(), ActivityButton.class);
        button.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        Activity dash = Robolectric.buildActivity(DashboardActivity.class, intent).setup().visible().get();
        assertNotNull(AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class));

        String standard = home.getString(GpsResources.Strings.standard_name);
        ListView drawer = AppHost.findView(home.getWindow().getDecorView(), ListView.class);
        int position = 0;
        View entry = null;
        // Builds drawer rows one by one until a row holds a TextView with the standard name;
        // position then stands one past that row, hence position - 1 below.
        while (entry == null) {
            View row = drawer.getAdapter().getView(position++, null, drawer);
            entry = findText(row, standard) == null ? null : row;
        }
        drawer.performItemClick(entry, position - 1, drawer.getItemIdAtPosition(position - 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth first, it returns the first TextView whose text equals the given text; contentEquals
     * also compares a styled CharSequence by its characters.
     */
    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Stored widgets (one without a cell) show; speed comes from a fix fed to the LocationManager. */
    @Test
    public void showsStoredWidgetWithLiveValue() {
        // The second widget has no col or row yet is shown, after speed, in the order stored.
        Application app = app("{\"name\":\"speed\",\"col\":0,\"row\":0},{\"name\":\"altitude\"}");
        Activity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        feed(app, 48.1, 11.5, 10f, 500);
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        assertEquals(List.of("speed", "altitude"), board.getWidgetNames());
        // 10 m/s in the default unit: 22.4 mph.
        assertEquals("Speed 22.4 mph", shown(board.getChildAt(0)));
    }

    /** A location saved in a widget's data comes back with its latitude and longitude unchanged. */
    @Test
    public void savedLocationComesBackWhole() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5199123);
        fix.setLongitude(13.3824567);
        DashboardData data = new DashboardData();
        data.putLocation("start", fix);
        Location back = data.getLocation("start");
        // A delta of 0 asks for exact doubles, so the round trip through the widget's data must
        // lose no digits.
        assertEquals(52.5199123, back.getLatitude(), 0);
        assertEquals(13.3824567, back.getLongitude(), 0);
    }

    /**
     * A long value (a latitude) in a small widget stays on one line above its label: the label's
     * strip looks the same as with the short value shown before the first fix.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longValueFitsAboveLabel() throws Exception {
        Application app = app("{\"name\":\"latitude\",\"col\":0,\"row\":0}");
        Activity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        View widget = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class).getChildAt(0);
        // Drawn before any location, when the value is still short.
        Bitmap before = drawAt(widget, 120, 60);
        feed(app, 52.5199, 13.3824, 0f, 34);
        // Worked: 0.5199 degrees is 31.194 minutes, giving N52°31.194'.
        assertEquals("Latitude N52\u00b031.194' ", shown(widget));
        Bitmap after = drawAt(widget, 120, 60);
        WidgetHost host = ReflectionHelpers.getField(widget, "themeProvider");
        // The theme's bounds, rounded up, mark the first row of the label's strip; every row from
        // there to the bottom must be unchanged between the two drawings.
        int strip = (int) Math.ceil(host.getTheme().getBounds().bottom);
        for (int y = strip; y < 60; y++) {
            for (int x = 0; x < 120; x++) {
                assertEquals(x + "," + y, before.getPixel(x, y), after.getPixel(x, y));
            }
        }
    }

    /** On a common phone (411 dp, xxhdpi) a latitude in one cell is drawn whole, at a size whose width fits. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void latitudeShowsWholeInOneCellOfCommonPhone() {
        Application app = app("{\"name\":\"latitude\",\"col\":0,\"row\":0}");
        Activity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        View widget = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class).getChildAt(0);
        feed(app, 52.5199, 13.3824, 0f, 34);
        // Drawing once brings the paints up to date with the shown value before titlePaint is
        // read.
        widget.draw(new Canvas(Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888)));
        android.text.TextPaint paint = ReflectionHelpers.getField(widget, "titlePaint");
        WidgetHost host = ReflectionHelpers.getField(widget, "themeProvider");
        // The value alone, without the trailing space the description carries, measured with the
        // paint the widget drew it with.
        float width = android.text.Layout.getDesiredWidth("N52\u00b031.194'", paint);
        assertTrue(width + " in " + host.getTheme().getBounds(), width < host.getTheme().getBounds().width());
    }

    private static Bitmap drawAt(View widget, int width, int height) {
        // Measured and laid out at exactly the given size, so both drawings in the test use the
        // same geometry.
        widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Without a light sensor the illuminance widget shows a dash, not a number. */
    @Test
    public void illuminanceWithoutSensorShowsDash() {
        app("{\"name\":\"illuminance\",\"col\":0,\"row\":0}");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        // The shadow SensorManager has no light sensor unless one is added, and none is here.
        assertEquals("Illuminance - ", shown(board.getChildAt(0)));
    }

    /** Every registered value builds its widget and draws from live data without failing. */
    @Test
    public void everyRegisteredValueDraws() {
        Application app = app("");
        Activity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        ValueManager values = ((DranoRia) app).getDashboard();
        List<String> failed = new ArrayList<>();
        int i = 0;
        // Cell i lies at column i % 10 and row i / 10, so 71 tags fill seven full rows and one
        // widget in an eighth.
        for (String tag : values.getTags()) {
            try {
                board.addWidget(values, tag, i % 10, i / 10);
            } catch (RuntimeException e) {
                // Failures are collected rather than thrown, so one failing value does not hide
                // the others; the final assertion lists them all.
                failed.add(tag + " create: " + e);
                e.printStackTrace();
            }
            i++;
        }
        feed(app, 48.1, 11.5, 10f, 500);
        for (int c = 0; c < board.getChildCount(); c++) {
            View child = board.getChildAt(c);
            try {
                shown(child);
            } catch (RuntimeException e) {
                failed.add(child + " draw: " + e);
                e.printStackTrace();
            }
        }
        // The number of registered values is fixed at 71; the Add dialog's list count is checked
        // against the same number.
        assertEquals(71, values.getTags().size());
        assertEquals(List.of(), failed);
    }

    /** Menu add and a tap on an empty cell place widgets; the layout is saved and comes back. */
    @Test
    public void addedWidgetsAreSavedAndComeBack() {
        app("");
        ActivityController<DashboardActivity> first =
                Robolectric.buildActivity(DashboardActivity.class).setup().visible();
        DashboardActivity dash = first.get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        shadowOf(dash).clickMenuItem(GpsResources.Id.add);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment select = (DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("select");
        ListView list = select.getDialog().findViewById(GpsResources.Id.list);
        assertEquals(71, list.getAdapter().getCount());
        // Selecting altitude and closing the dialog places it in the first free cell.
        int altitude = indexOf(list, "altitude");
        list.performItemClick(list.getAdapter().getView(altitude, null, list), altitude, altitude);
        select.getDialog().findViewById(GpsResources.Id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("altitude"), board.getWidgetNames());

        long t = SystemClock.uptimeMillis();
        // Worked: 2.5 cell widths and 1.5 cell heights hit column 2, row 1, which is empty.
        float x = board.getCellWidth() * 2.5f, y = board.getCellHeight() * 1.5f;
        board.onSingleTapUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment cell = (DialogFragment) dash.getSupportFragmentManager().findFragmentByTag("select");
        ListView cells = cell.getDialog().findViewById(GpsResources.Id.list);
        int speed = indexOf(cells, "speed");
        // This dialog places its pick on the tapped cell on selection alone, without a close.
        cells.performItemClick(cells.getAdapter().getView(speed, null, cells), speed, speed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("altitude", "speed"), board.getWidgetNames());
        // Ending the first activity before building the second one; the new instance must read the
        // layout back.
        first.pause().stop().destroy();

        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView restored = AppHost.findView(again.getWindow().getDecorView(), PinboardView.class);
        assertEquals(List.of("altitude", "speed"), restored.getWidgetNames());
        View moved = restored.getChildAt(1);
        // The widget placed by the tap comes back in column 2, so its left edge lies two cell
        // widths in.
        assertEquals(2 * restored.getCellWidth(), moved.getLeft());
    }

    /** The toolbar tints its icons alike: Add and Stop keep shapes of their own. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarAddAndStopLookDifferent() {
        app("");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) dash.findViewById(GpsResources.Id.toolbar)).getMenu();
        assertFalse(icon(menu.findItem(GpsResources.Id.add)).sameAs(icon(menu.findItem(GpsResources.Id.stop))));
    }

    static Bitmap icon(MenuItem item) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Both icons are drawn at the same 48 by 48 bounds, so a difference in pixels comes from
        // their shapes.
        item.getIcon().setBounds(0, 0, 48, 48);
        item.getIcon().draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A tap on the speed widget opens the unit dialog; the chosen unit shows and is kept. */
    @Test
    public void unitDialogChangesAndKeepsUnit() {
        Application app = app("{\"name\":\"speed\",\"col\":0,\"row\":0}");
        ActivityController<DashboardActivity> first =
                Robolectric.buildActivity(DashboardActivity.class).setup().visible();
        PinboardView board = AppHost.findView(first.get().getWindow().getDecorView(), PinboardView.class);
        feed(app, 48.1, 11.5, 10f, 500);
        tap(board, 0, 0);
        Spinner units = ShadowDialog.getLatestDialog().findViewById(GpsResources.Id.format);
        // The speed unit starts in mph, matching the 22.4 shown earlier; index 1 is km/h, giving
        // 10 × 3.6 = 36.0.
        assertEquals(MeasureUnit.milesPerHour, units.getSelectedItem());
        units.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Speed 36.0 km/h", shown(board.getChildAt(0)));
        first.pause().stop().destroy();
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        assertEquals("Speed 36.0 km/h", shown(AppHost.findView(again.getWindow().getDecorView(), PinboardView.class).getChildAt(0)));
    }

    /** The Empty choice for the time widget's first extra line is kept when the dashboard comes back. */
    @Test
    public void timeEmptyLineIsKept() {
        Application app = app("{\"name\":\"time\",\"col\":0,\"row\":0}");
        ActivityController<DashboardActivity> first =
                Robolectric.buildActivity(DashboardActivity.class).setup().visible();
        PinboardView board = AppHost.findView(first.get().getWindow().getDecorView(), PinboardView.class);
        feed(app, 48.1, 11.5, 10f, 500);
        tap(board, 0, 0);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(GpsResources.Id.unitLine1)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        String chosen = shown(board.getChildAt(0));
        first.pause().stop().destroy();
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        assertEquals(chosen, shown(AppHost.findView(again.getWindow().getDecorView(), PinboardView.class).getChildAt(0)));
    }

    /**
     * Long press starts edit mode and a drag; a drop on the trash deletes the widget. The next
     * widget, let go where it was picked up, stays.
     */
    @Test
    public void dragOntoTrashDeletes() {
        app("{\"name\":\"altitude\",\"col\":0,\"row\":0},{\"name\":\"speed\",\"col\":1,\"row\":0}");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        TrashView trash = AppHost.findView(dash.getWindow().getDecorView(), TrashView.class);
        // A long press at the centre of cell (0, 0) picks up altitude and shows the trash.
        board.onLongPress(event(board, MotionEvent.ACTION_DOWN, board.getCellWidth() / 2f, board.getCellHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, trash.getVisibility());
        int[] at = new int[2];
        trash.getLocationOnScreen(at);
        int[] origin = new int[2];
        board.getLocationOnScreen(origin);
        // The centre of the trash in screen coordinates; the board's origin is subtracted below
        // because its touch handler takes board coordinates.
        float x = at[0] + trash.getWidth() / 2f, y = at[1] + trash.getHeight() / 2f;
        MotionEvent move = event(board, MotionEvent.ACTION_MOVE, x, y);
        move.offsetLocation(-origin[0], -origin[1]);
        board.onTouchEvent(move);
        board.onTouchEvent(event(board, MotionEvent.ACTION_UP, x - origin[0], y - origin[1]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("speed"), board.getWidgetNames());
        // Speed is picked up at the centre of column 1 and let go at the same point, so it stays.
        board.onLongPress(event(board, MotionEvent.ACTION_DOWN, board.getCellWidth() * 1.5f, board.getCellHeight() / 2f));
        board.onTouchEvent(event(board, MotionEvent.ACTION_UP, board.getCellWidth() * 1.5f, board.getCellHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("speed"), board.getWidgetNames());
    }

    /** Each renderer code of the theme menu resolves; LED and Alien draw in their asset fonts. */
    @Test
    public void renderersResolveWithTheirFonts() {
        app("");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        String[] codes = dash.getResources().getStringArray(GpsResources.Array2.widget_renderer_codes);
        // The codes in menu order; index 1, led, is the item the edit mode's theme submenu picks.
        assertEquals(List.of("dark", "led", "alien", "classic", "plain"), List.of(codes));
        java.util.Map<String, android.graphics.Typeface> faces = new java.util.HashMap<>();
        for (String code : codes) {
            android.text.TextPaint paint = new android.text.TextPaint();
            WidgetThemes.resolve(dash, code).applyStyle(paint, 1);
            faces.put(code, paint.getTypeface());
        }
        // Typefaces are compared by identity: LED and Alien each resolve to a face of their own,
        // different from each other and from classic.
        assertTrue(faces.get("led") != faces.get("alien"));
        assertTrue(faces.get("led") != faces.get("classic") && faces.get("alien") != faces.get("classic"));
    }

    /** A tap on each configurable widget opens its dialog; altitude adjust, stop watch and position format apply. */
    @Test
    public void configureDialogsOpenAndApply() throws Exception {
        String[] tags = {"time", "distance_covered", "target", "altitude", "pressure_altitude",
                "stop_watch_1", "climb", "position"};
        StringBuilder widgets = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            // Column i % 3 and row i / 3 put the eight tags on three columns and three rows, the
            // last row holding two.
            widgets.append(i == 0 ? "" : ",").append("{\"name\":\"").append(tags[i])
                    .append("\",\"col\":").append(i % 3).append(",\"row\":").append(i / 3).append("}");
        }
        Application app = app(widgets.toString());
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        feed(app, 48.1, 11.5, 10f, 500);
        for (int i = 0; i < tags.length; i++) {
            // Resetting first means the latest dialog can only be the one this tap opened.
            ShadowDialog.reset();
            tap(board, i % 3, i / 3);
            assertNotNull(tags[i], ShadowDialog.getLatestDialog());
            if (tags[i].equals("time")) {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                ((Spinner) d.findViewById(GpsResources.Id.format)).setSelection(1);
                ((Spinner) d.findViewById(GpsResources.Id.unitLine1)).setSelection(7);
                ((Spinner) d.findViewById(GpsResources.Id.unitLine2)).setSelection(0);
                shadowOf(Looper.getMainLooper()).idle();
                // Runs of whitespace are collapsed to single spaces, so the check does not depend
                // on how the lines are laid out.
                String time = shown(board.getChildAt(i)).trim().replaceAll("\\s+", " ");
                assertTrue(time, time.matches("Time [0-2][0-9]:[0-5][0-9]:[0-5][0-9] [0-9]{2}"));
            }
            if (tags[i].equals("altitude")) {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                // 500 m shows as 1640 ft; the picker's 100 raises it by 100 to 1740.
                assertEquals("Altitude 1640 ft", shown(board.getChildAt(i)));
                ((android.widget.NumberPicker) d.findViewById(GpsResources.Id.integer)).setValue(100);
                d.findViewById(GpsResources.Id.done).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals("Altitude 1740 ft", shown(board.getChildAt(i)));
            }
            if (tags[i].equals("stop_watch_1")) {
                ShadowDialog.getLatestDialog().findViewById(GpsResources.Id.up).performClick();
                // The watch is given 1.1 s of real time as well as looper time, so it shows
                // between 1 and 9 seconds.
                Thread.sleep(1100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                String watch = shown(board.getChildAt(i)).trim();
                assertTrue(watch, watch.matches("Stop watch 1 [1-9]\""));
            }
        }
        // After the loop the latest dialog is the one for position, the last tag, so this spinner
        // sets its format.
        Spinner format = ShadowDialog.getLatestDialog().findViewById(GpsResources.Id.format);
        format.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        // 48.1N 11.5E in the format at index 4, on two lines.
        assertEquals("Position 32+ 686121\n5330438", shown(board.getChildAt(tags.length - 1)).trim());
    }

    /** A stop watch set to 30 days in its dialog counts up from 30 days. */
    @Test
    public void stopWatchCountsFromThirtyDays() {
        app("{\"name\":\"stop_watch_1\",\"col\":0,\"row\":0}");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        tap(board, 0, 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) d.findViewById(GpsResources.Id.days)).setValue(30);
        d.findViewById(GpsResources.Id.up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String watch = shown(board.getChildAt(0)).trim();
        assertTrue(watch, watch.startsWith("Stop watch 1 30d"));
    }

    /** The edit mode's lock, theme, duplicate (a second dashboard) and configure actions. */
    @Test
    public void editModeActions() throws Exception {
        app("{\"name\":\"speed\",\"col\":0,\"row\":0}");
        ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class).setup().visible();
        DashboardActivity dash = controller.get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        board.onLongPress(event(board, MotionEvent.ACTION_DOWN, board.getCellWidth() / 2f, board.getCellHeight() / 2f));
        // The long press starts edit mode; the up at (1, 1) ends the drag, leaving the action mode
        // open.
        board.onTouchEvent(event(board, MotionEvent.ACTION_UP, 1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        ActionMode mode = ReflectionHelpers.getField(board, "actionMode");
        Menu menu = mode.getMenu();
        board.onActionItemClicked(mode, menu.findItem(GpsResources.Id.lock));
        assertTrue(board.isLocked());
        MenuItem led = menu.findItem(GpsResources.Id.theme).getSubMenu().getItem(1);
        // The submenu item is triggered through its invoke method, called by reflection; item 1 is
        // led, as in the codes.
        ReflectionHelpers.callInstanceMethod(led, "invoke");
        assertEquals("led", PreferenceManager.getDefaultSharedPreferences(dash).getString("widget_renderer", null));
        assertTrue(menu.findItem(GpsResources.Id.theme).getSubMenu().getItem(1).isChecked());

        // Pausing and resuming twice must not add dashboards: the count stays 1 until duplicate is
        // used.
        controller.pause().resume().pause().resume();
        assertEquals(1, dashboards());
        board.onActionItemClicked(mode, menu.findItem(GpsResources.Id.duplicate));
        // The duplicate shows up as a second dashboard node once the activity is paused.
        controller.pause();
        assertEquals(2, dashboards());
        board.onActionItemClicked(mode, menu.findItem(GpsResources.Id.configure));
        assertEquals(ViewStreamActivity.class.getName(),
                shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts the nodes tagged dashboard in the stock configurations stream; try-with-resources
     * closes the query after reading its size.
     */
    static long dashboards() throws Exception {
        Datastore datastore = DatastoreManager.requireDatastore();
        Stream configurations = StockStreamDef.CONFIGURATIONS.getOrCreateStream(datastore);
        try (EntityQuery<Node> nodes = datastore.queryClass(
                StreamSupport.Companion.selectByTag(configurations, "dashboard"), Node.class)) {
            return nodes.size();
        }
    }

    /** A script's widget with a button registers as a value; a tap on the button runs the script. */
    @Test
    public void scriptWidgetRegistersAndRuns() throws Exception {
        Application app = app("");
        File dir = StoragePath.fromPreferences().dirFor(StoragePath.Type.SCRIPTS);
        dir.mkdirs();
        // The script registers a widget named hello with one button whose tap sets the js.tap
        // system property, which the test reads back after the tap.
        Files.writeString(new File(dir, "w.js").toPath(), "var w = new Widget('hello');"
                + " w.title = 'Hello'; w.addButton('ic_gauge').setTapListener(function() { java.lang.System.setProperty('js.tap', 'hello'); });"
                + " register(w);");
        // Constructing a ScriptHost loads the scripts directory, after which hello is among the
        // registered values.
        new ScriptHost();
        ValueManager values = ((DranoRia) app).getDashboard();
        assertTrue(values.getTags().contains("hello"));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        PinboardView board = AppHost.findView(dash.getWindow().getDecorView(), PinboardView.class);
        board.addWidget(values, "hello", 0, 0);
        // The widget added by hand is laid out and drawn before the tap reaches its button.
        board.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        shown(board.getChildAt(0));
        tap(board, 0, 0);
        assertEquals("hello", System.getProperty("js.tap"));
    }

    /**
     * v is unused; the event is built at the current uptime with identical down and event times.
     */
    static MotionEvent event(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    static void tap(PinboardView board, int col, int row) {
        long t = SystemClock.uptimeMillis();
        // Worked: the centre of cell (col, row), for example (1, 0) is 1.5 cell widths across and
        // half a cell down.
        float x = board.getCellWidth() * (col + 0.5f), y = board.getCellHeight() * (row + 0.5f);
        board.onSingleTapUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int indexOf(ListView list, String tag) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tag.equals(list.getAdapter().getItem(i))) return i;
        }
        // A missing tag fails the test with its name rather than returning an index.
        throw new AssertionError(tag);
    }
}
