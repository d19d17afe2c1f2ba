/*
 * Checks how the formatter that FormatSettings builds turns metric values into text for each unit
 * code and coordinate format, and how two runtime settings change bearings and temperatures. Each
 * test builds a fresh formatter through formatter(), renders one value at a time into a
 * TextBuilder through out(), and compares the joined strings with a fixed expectation. The last
 * test changes the angular and temperature units in the shared Runtime before building its second
 * formatter, so that formatter is built from the changed state.
 */
package com.dranoria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.ninja.ValueExpression;

import java.util.Date;
import java.util.function.Consumer;
import com.lanlenex.util.TimeSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Unit and coordinate formatting as FormatSettings builds it from the format settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FormatSettingsTest {
    private Application app;

    @Before
    public void start() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a new FormatSettings on each call with the given unit code and coordinate format,
     * either of which may be null or unknown, and asks it for a formatter bound to the test
     * application.
     */
    private MeasureFormatter formatter(String units, String position) {
        FormatSettings settings = new FormatSettings();
        settings.setUnitCode(units);
        settings.setCoordinateFormat(position);
        return settings.getFormatter(app);
    }

    /**
     * Runs one write call against a fresh TextBuilder used as the Output, so each value is
     * rendered on its own and comes back as a plain string.
     */
    private static String out(Consumer<Output> write) {
        TextBuilder text = new TextBuilder();
        write.accept(text);
        return text.toString();
    }

    private static Location at(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /** Distance (long and short), speed, altitude and area in each unit system. */
    @Test
    public void unitSystems() {
        // Inputs are metres, metres per second and square metres. For example, 1500 m is 1.50 km,
        // 1640 yd (1500 / 0.9144) or 0.81 nm (1500 / 1852); 10 m/s is 36.0 km/h or 22.4 mph; 20000
        // m² is 2.00 ha or 4.94 ac. A null code expects the same text as us, and an unknown code
        // the same as si.
        String[][] expected = {
            {"mks", "1.50km 120m 36.0km/h 100m 2.00ha"},
            {"si", "1500m 120m 10.0m/s 100m 20000m\u00b2"},
            {"us", "1640yd 131yd 22.4mph 328ft 4.94ac"},
            {"usFeet", "0.93mi 394ft 22.4mph 328ft 4.94ac"},
            {"nautical", "0.81nm 394ft 19.4kn 328ft 20000m\u00b2"},
            {"nauticalMeters", "0.81nm 120m 19.4kn 100m 4.94ac"},
            {null, "1640yd 131yd 22.4mph 328ft 4.94ac"},
            {"bogus", "1500m 120m 10.0m/s 100m 20000m\u00b2"},
        };
        for (String[] row : expected) {
            MeasureFormatter f = formatter(row[0], "dmm");
            assertEquals(row[0], row[1], out(o -> f.writeDistance(o, 1500f, 1)) + " "
                    + out(o -> f.writeDistance(o, 120f, 1)) + " " + out(o -> f.writeSpeed(o, 10f, 1)) + " "
                    + out(o -> f.writeAltitude(o, 100f, 1)) + " " + out(o -> f.writeArea(o, 20000f, 1)));
        }
    }

    /** A negative distance of 0.1 nm and more keeps its sign in both nautical settings. */
    @Test
    public void negativeNauticalDistance() {
        // -1500 m divided by 1852 gives -0.81 nm, and both nautical codes must keep the minus
        // sign.
        assertEquals("-0.81nm -0.81nm", out(o -> formatter("nautical", "dmm").writeDistance(o, -1500f, 1)) + " "
                + out(o -> formatter("nauticalMeters", "dmm").writeDistance(o, -1500f, 1)));
    }

    /** Munich and London (and Berlin in MGRS) in each coordinate format; British grid outside Britain says so. */
    @Test
    public void coordinateFormats() {
        // Fractions of a degree become minutes. 48.1 gives 0.1 × 60 = 06.000', and 51.5007 gives
        // 30.042', whose 0.042' × 60 = 2.5" in dms. A negative longitude is written with W and
        // without its sign. A null Munich entry means only London is checked for that format.
        String[][] expected = {
            {"dec", "N48.100000 E11.500000", "N51.500700 W0.124600"},
            {"dmm", "N48\u00b006.000' E011\u00b030.000'", "N51\u00b030.042' W000\u00b007.476'"},
            {"dms", "N48\u00b006'00.0\" E011\u00b030'00.0\"", "N51\u00b030'02.5\" W000\u00b007'28.6\""},
            {"utm", "32+ 686121 5330438", "30+ 699567 5709427"},
            {"mgrs", "32U PU 86121 30438", "30U XC 99567 09427"},
            {"osgb", null, "TQ3015779695"},
        };
        for (String[] row : expected) {
            MeasureFormatter f = formatter("mks", row[0]);
            if (row[1] != null) {
                assertEquals(row[0], row[1], out(o -> f.formatLocation(o, at(48.1, 11.5), 1)));
            }
            assertEquals(row[0], row[2], out(o -> f.formatLocation(o, at(51.5007, -0.1246), 1)));
        }
        assertEquals("33U UU 89922 19902", out(o -> formatter("mks", "mgrs").formatLocation(o, at(52.5181, 13.3777), 1)));
        // Outside the area this grid handles, the formatter writes an error text instead of a grid
        // reference, so only the start of that text is compared.
        assertTrue(out(o -> formatter("mks", "osgb").formatLocation(o, at(48.1, 11.5), 1))
                .startsWith("Latitude out of range"));
    }

    /** Dates, times, durations, NaN and infinity; the angle and temperature settings. */
    @Test
    @SuppressWarnings("unchecked")
    public void settingsAndEdgeValues() {
        MeasureFormatter plain = formatter("mks", "dmm");
        assertEquals("090\u00b0 20.0\u00b0C", out(o -> plain.writeBearing(o, 90f, 1)) + " "
                + out(o -> plain.writeTemperature(o, 20f)));
        assertEquals("-km/h \u221ekm", out(o -> plain.writeSpeed(o, Float.NaN, 1)) + " "
                + out(o -> plain.writeDistance(o, Float.POSITIVE_INFINITY, 1)));
        // Date.UTC counts years from 1900 and months from zero.
        long t = Date.UTC(126, 11, 16, 14, 5, 9);
        // The relative date lies three days after now. The regex strips any leading digits and
        // colons from that output, so only the offset is compared and the result does not depend
        // on the clock.
        assertEquals("16/12/26|16/12|02:05:09UTC|+3|1d02h", out(o -> plain.writeDate(o, t, 1)) + "|"
                + out(o -> plain.writeDate(o, t, Output.FLAG_SHORT_DATE)) + "|" + out(o -> plain.writeUtcTimeMillis(o, t, 1))
                + "|" + out(o -> plain.writeRelativeDate(o, new Date(System.currentTimeMillis() + 3 * 86400000L), 1))
                        .replaceAll("^[0-9:]*", "")
                + "|" + out(o -> plain.writeDuration(o, TimeSpan.ofComponents(1, 2, 3, 4))));
        // Both units are set before the second formatter is built, and its output reflects them.
        // In mils, 90° is a quarter of 6400, that is 1600, and 20 °C is 68 °F.
        Runtime rt = Runtime.getOrCreate();
        ((ValueExpression<String>) rt.find(DataKeys.INSTANCE.getAngularUnit())).setValue("nato_mils");
        ((ValueExpression<String>) rt.find(DataKeys.INSTANCE.getTemperatureUnit())).setValue("f");
        MeasureFormatter changed = formatter("mks", "dmm");
        assertEquals("1600mil 68.0\u00b0F", out(o -> changed.writeBearing(o, 90f, 1)) + " "
                + out(o -> changed.writeTemperature(o, 20f)));
    }
}
