/*
 * Robolectric tests of the JavaScript layer. ScriptHost reads files from the scripts folder given
 * by storage preferences; expressions those scripts register appear on the DranoRia runtime, and
 * failures are collected in getError. Two further tests drive the script-facing wrappers directly:
 * JsActivity starts a screen by name, and JsCategory reads attributes of a stream's style
 * category.
 */
package com.lanlenex.ninja.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.sky.SatelliteSkyActivity;
import com.dranoria.streams.StreamNode;
import com.dranoria.util.StoragePath;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.ninja.expr.ScriptExpression;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScriptHostTest {

    /**
     * The runtime held by the DranoRia instance; expressions that scripts register are looked up
     * through it.
     */
    private Runtime rt;

    @Before
    public void setUp() {
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
        rt = DranoRia.getInstance().getRuntime();
    }

    /**
     * Writes the text as UTF-8 into the scripts directory; a ScriptHost constructed afterwards
     * loads it.
     */
    private static void script(String name, String text) throws Exception {
        File dir = StoragePath.fromPreferences().dirFor(StoragePath.Type.SCRIPTS);
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scriptFromFolderRegistersExpressionOnHost() throws Exception {
        // Worked example: time.getTime() is positive, so the listener returns 'ok' + (2 * 21),
        // which is "ok42".
        script("a.js", "var e = new Expression('double');\n"
                + "e.setCalculateListener(function (time) { return time.getTime() > 0 ? 'ok' + (2 * 21) : 'no'; });\n"
                + "register(e);\n");
        // Constructing the host loads the scripts; a null error means all of them ran.
        ScriptHost host = new ScriptHost();
        assertNull(host.getError());
        assertEquals("ok42", String.valueOf(rt.find("double").getValue()));
    }

    @Test
    public void scriptsLoadInNameOrderAndReportFailures() throws Exception {
        // a.js only defines lat and broken, and B.js registers them, so a.js must run first even
        // though 'B' sorts before 'a' in plain character order.
        script("a.js", "var lat = new Expression('lat');\n"
                + "lat.setCalculateListener(function (currentLocation) { return 'lat' + currentLocation.lat; });\n"
                + "var broken = new Expression('broken');\n"
                + "broken.setCalculateListener(function (time) { throw 'no'; });\n");
        // Registering an Expression with no calculate listener is what causes the "Need a
        // calculateListener" error checked below.
        script("B.js", "register(lat, broken);\nregister(new Expression('none'));\n");
        ScriptHost host = new ScriptHost();
        assertTrue(host.getError().toString(), host.getError().toString().contains("Need a calculateListener"));
        // currentLocation.lat evaluates to 0 here, so the value is "lat0".
        assertEquals("lat0", String.valueOf(rt.find("lat").getValue()));
        // A listener that throws leaves the NO_VALUE marker instead of failing the registration.
        assertSame(ScriptExpression.Companion.getNO_VALUE(), rt.find("broken").getValue());
    }

    @Test
    public void activityStartsTheSatellitesScreen() {
        // The activity is built but not created; it only has to record the intent that start
        // sends.
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        JsActivity activity = new JsActivity();
        activity.ctor(screen);
        // The name "satellites" maps to SatelliteSkyActivity, as read from the shadow's next
        // started intent.
        activity.start("satellites", null);
        assertEquals(SatelliteSkyActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTakesItsValuesFromItsOwnCategory() throws Exception {
        // The stream gets a huts category under the root with the name "Huts", committed and saved
        // before the wrapper reads it.
        DomainModel.Stream hike = StreamSupport.newStream(DatastoreManager.requireDatastore());
        Style.StyleEditor editor = hike.getStyleObj().edit();
        editor.addCategory(Style.ROOT_ID, "huts");
        editor.setAttribute("huts", "name", "Huts");
        editor.commit();
        hike.save();
        JsCategory huts = new JsCategory();
        huts.ctor(StreamNode.nodeFor(hike, "huts"));
        assertEquals("Huts", huts.get("name", huts));
    }
}
