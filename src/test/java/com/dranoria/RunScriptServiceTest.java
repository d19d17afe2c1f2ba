/*
 * Checks that RunScriptService accepts a view intent carrying a javascript: URI of type
 * application/javascript, that the script's registrations reach the app's Runtime, and that other
 * schemes or types fail. run starts the intent through the application so the start is recorded,
 * then builds the service from the recorded intent and delivers one start command.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanlenex.ninja.Runtime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** A javascript: URI started as a service runs through the script host. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RunScriptServiceTest {
    private Application app;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * startService only records the intent, and earlier starts may sit ahead of it in the queue.
     * Entries are therefore popped until one matches by filterEquals, which compares action, data,
     * type, class, package and categories but not extras.
     */
    private void run(Intent intent) {
        app.startService(intent);
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.filterEquals(intent)) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(RunScriptService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void javascriptUriRunsInScriptHost() {
        // The script registers an expression named hero.answer whose calculate listener returns
        // 'hero' + 6 * 7, that is "hero42".
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName()).setDataAndType(
                Uri.parse("javascript:var e = new Expression('hero.answer');"
                        + " e.setCalculateListener(function() { return 'hero' + 6 * 7; }); register(e);"),
                "application/javascript");
        // Resolving the implicit intent checks that the manifest routes this scheme and type to
        // RunScriptService.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertEquals(RunScriptService.class.getName(), info.serviceInfo.name);
        run(intent);
        Runtime runtime = DranoRia.getInstance().getRuntime();
        assertEquals("hero42", String.valueOf(runtime.find("hero.answer").getValue()));
    }

    @Test
    public void otherSchemesAndTypesAreRefused() {
        Intent http = new Intent(Intent.ACTION_VIEW).setClass(app, RunScriptService.class)
                .setDataAndType(Uri.parse("http://localhost/a.js"), "application/javascript");
        // Any RuntimeException from run counts, whether the start, the queue search or the
        // service's command throws it.
        assertThrows(RuntimeException.class, () -> run(http));
        Intent text = new Intent(Intent.ACTION_VIEW).setClass(app, RunScriptService.class)
                .setDataAndType(Uri.parse("javascript:1"), "text/plain");
        assertThrows(RuntimeException.class, () -> run(text));
    }
}
