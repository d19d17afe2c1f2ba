/*
 * Robolectric tests of the chart screen for a stored track. setUp saves a fresh track with three
 * points, each 100 m and 10 s after the one before, with altitude rising from 500 to 520 and speed
 * from 2 to 4. Each test opens the screen on that track through its intent factory, waits for the
 * view's private chart field to be filled, and compares the bounds of the chart's two paths with
 * those numbers. One test also renders the view to a bitmap to check where the axis titles fall,
 * then walks the export flow through to a written file.
 */
package com.dranoria.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.io.ExportActivity;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** A track's altitude and speed over distance and over time, and the chart's export. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChartActivityTest {
    /**
     * Time of the first point. addNode puts point i at 10 000 ms times i after it, so three points
     * span 20 000 ms, which is the x range of the time chart.
     */
    private static final long T0 = 1_700_000_000_000L;
    private Application app;
    /**
     * The track the charts show; setUp saves one with three points, and
     * pointWithoutValuesLeavesGap replaces it with a track of its own.
     */
    private DomainModel.Stream stream;

    @Before
    public void setUp() throws Exception {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        for (int i = 0; i < 3; i++) {
            // Point i gets altitude 500 + 10i and speed 2 + i, so 500, 510, 520 and 2, 3, 4: the y
            // ranges the assertions expect.
            addNode(i, 500 + 10 * i, 2f + i);
        }
    }

    /**
     * Adds point i to the current stream, 0.001 degrees of latitude north of the one before. A NaN
     * altitude leaves both altitude and speed unset, which is how a point without values is made.
     */
    private void addNode(int i, float alt, float speed) throws Exception {
        DomainModel.Node node = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        node.setLat(48f + i * 0.001f);
        node.setLng(11f);
        if (!Float.isNaN(alt)) {
            node.setAlt(alt);
            node.setSpeed(speed);
        }
        node.setTime(T0 + 10_000L * i);
        stream.insert(node);
        // The distance from the point before, as the stream's distance fixer stores it.
        node.setDistance(i == 0 ? 0 : 100);
        node.persist();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartsTrackOverDistanceAndTimeAndExports() throws Exception {
        // The intent targets the root node of the stream, as in every test that expects a chart.
        Intent intent = new ChartActivityIntentFactory().setTarget(StreamNode.rootOf(stream)).newIntent(app);
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().visible().get();
        ChartView view = chart.findViewById(R.id.chart);
        // Distance is the stored default: x runs over the 200 m walked.
        RectF[] distance = awaitChart(view);
        assertEquals(new RectF(0, 500, 200, 520), distance[0]);
        assertEquals(new RectF(0, 2, 200, 4), distance[1]);

        shadowOf(chart).clickMenuItem(R.id.viewTime);
        // Clearing the view's chart field makes awaitChart wait for the chart built in time mode;
        // without this it would read the distance chart still held there.
        ReflectionHelpers.setField(view, "chart", null);
        RectF[] time = awaitChart(view);
        // Over time x runs from the first point at 0 to the last at 20 000 ms, while the y ranges
        // stay the same.
        assertEquals(new RectF(0, 500, 20_000, 520), time[0]);
        assertEquals(new RectF(0, 2, 20_000, 4), time[1]);
        // The chart draws its grid, labels and both channels; the axis titles lie wholly on the
        // screen: above the plot the first from its left edge, the second up to its right edge, and
        // the x title below it up to its right edge.
        view.layout(0, 0, 480, 320);
        Bitmap drawn = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Drawable drawable = ReflectionHelpers.getField(view, "chart");
        Rect plot = drawable.getBounds();
        // Only rows above the plot are searched for each channel's colour: the first span gives
        // the leftmost column of the first title, the second span the rightmost column of the
        // second.
        int[] first = span(drawn, Color.rgb(0x96, 0xc1, 0x20), 0, plot.top);
        int[] second = span(drawn, Color.rgb(0xe5, 0x4d, 0x40), 0, plot.top);
        // Only the lower rows of the strip under the plot, from two pixels past its middle down to
        // the bitmap's bottom, are searched, in the label colour read from the chart's field.
        int[] xTitle = span(drawn, ReflectionHelpers.getField(drawable, "labelColor"), (plot.bottom + 320) / 2 + 2, 320);
        assertTrue(first[0] + " " + second[1] + " " + xTitle[1] + " " + plot,
                first[0] >= plot.left && second[1] <= plot.right && xTitle[1] <= plot.right);

        shadowOf(chart).clickMenuItem(R.id.export);
        Intent exportIntent = shadowOf(chart).getNextStartedActivity();
        Activity export = Robolectric.buildActivity(ExportActivity.class, exportIntent).setup().get();
        shadowOf(export).clickMenuItem(R.id.save_as);
        Intent create = shadowOf(export).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // The export's target file is made up here and handed back as the result of the
        // create-document request it started.
        File out = new File(app.getCacheDir(), "chart-export");
        shadowOf(export).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        TextView message = export.findViewById(R.id.message);
        // The test waits until the export's message names the file before reading it.
        AppHost.waitFor(() -> message.getText().toString().contains(out.getName()));
        String written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // The last point in the order longitude, latitude, altitude: 11, 48 + 2 × 0.001 and 520.
        assertTrue(written, written.contains("<name>" + stream.getName() + "</name>")
                && written.contains("<coordinates>11.0,48.002,520.0</coordinates>"));
    }

    /** A recreated screen shows its slice again in the mode last picked; no slice, no chart. */
    @Test
    public void recreatedChartKeepsSliceAndModeAndNoSliceShowsNone() throws Exception {
        Intent intent = new ChartActivityIntentFactory().setTarget(StreamNode.rootOf(stream)).newIntent(app);
        ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        awaitChart(controller.get().findViewById(R.id.chart));
        shadowOf(controller.get()).clickMenuItem(R.id.viewTime);
        // recreate rebuilds the activity; x reaching 20 000 rather than 200 shows that time mode
        // came back with it.
        controller.recreate();
        assertEquals(new RectF(0, 500, 20_000, 520), awaitChart(controller.get().findViewById(R.id.chart))[0]);

        // From a screen that names no stream.
        ChartActivity empty = Robolectric.buildActivity(ChartActivity.class,
                new ChartActivityIntentFactory().newIntent(app)).setup().get();
        // Running the main looper dry gives any pending load its turn before the field is checked
        // for null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(empty.findViewById(R.id.chart), "chart"));
        Menu menu = shadowOf(empty).getOptionsMenu();
        // Calling onPrepareOptionsMenu directly brings the items' enabled state up to date for a
        // screen without a stream.
        empty.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.export).isEnabled() || menu.findItem(R.id.show).isEnabled());
    }

    /** A point without altitude and speed adds nothing: the paths start at the next point. */
    @Test
    public void pointWithoutValuesLeavesGap() throws Exception {
        // A new track, so the three points from setUp do not count here.
        stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        addNode(0, Float.NaN, Float.NaN);
        addNode(1, 510, 3);
        addNode(2, 520, 4);
        Intent intent = new ChartActivityIntentFactory().setTarget(StreamNode.rootOf(stream)).newIntent(app);
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        RectF[] distance = awaitChart(chart.findViewById(R.id.chart));
        // Point 0 has no values, so the paths start at point 1, at a cumulative distance of 100,
        // and end at point 2 at 200.
        assertEquals(new RectF(100, 510, 200, 520), distance[0]);
        assertEquals(new RectF(100, 3, 200, 4), distance[1]);
    }

    /** The first and last column of the pixels of the colour in the rows from top to below bottom. */
    private static int[] span(Bitmap bitmap, int color, int top, int bottom) {
        // Starting from {width, -1}, any match lowers the first entry and raises the second. The
        // assertion below fails when no pixel in rows top to bottom - 1 has exactly this colour,
        // so anti-aliased edge pixels of another shade are not counted.
        int[] span = {bitmap.getWidth(), -1};
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    span[0] = Math.min(span[0], x);
                    span[1] = Math.max(span[1], x);
                }
            }
        }
        assertTrue(span[1] >= 0);
        return span;
    }

    /** Waits for the loader to hand the chart to the view; the bounds of its two paths. */
    private static RectF[] awaitChart(ChartView view) throws InterruptedException {
        // Polls until the view's private chart field is non-null, that is until the chart has been
        // handed over.
        AppHost.waitFor(() -> ReflectionHelpers.getField(view, "chart") != null);
        Object drawable = ReflectionHelpers.getField(view, "chart");
        Path[] paths = ReflectionHelpers.getField(drawable, "paths");
        RectF[] bounds = new RectF[paths.length];
        for (int i = 0; i < paths.length; i++) {
            bounds[i] = new RectF();
            // Each path's bounds are computed into a new RectF, index for index, so entry 0 is
            // altitude and entry 1 is speed.
            paths[i].computeBounds(bounds[i], false);
        }
        return bounds;
    }
}
