/*
 * Exercises the bug-report feature under Robolectric, from the settings form to the crash path.
 * setUp records every throwable that reaches the default uncaught-exception handler in crashes. It
 * also binds the app services, fixes the reports folder under the app's files dir and writes the
 * url() of a fresh BugreportServer into the bug-report URL preference. Tests reach the form as a
 * user does with open(), submit it with fill(), and use awaitSent to wait until the server holds
 * the expected count and the folder is empty. The crash test relies on crashes, the folder and the
 * server's list staying shared across its two crash rounds.
 */
package com.dranoria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.BrowseResourceActivity;
import com.dranoria.GpsResources;
import com.dranoria.PreferenceActivity;
import com.dranoria.Preferences;
import com.dranoria.R;
import com.dranoria.bugreports.BugreportServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Bug report: the form checks email and text and saves them as a report with the device details. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportBugTest {
    /**
     * Folder where the app keeps unsent reports; it must hold one file right after a crash and
     * none once sending is done.
     */
    private File reports;
    /**
     * Receives what the app sends; its list of texts is what the tests read, in arrival order.
     */
    private BugreportServer server;
    /** What the process's own crash handling (Android ends the process) was handed. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Replaces the process-wide handler so an exception thrown on a test thread is collected
        // instead of ending the run; crashReportIsOfferedAtNextStart reads crashes.get(0).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        AppHost.bindServices();
        reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bugreports");
        server = new BugreportServer(0);
        // commit() writes synchronously, so the URL is already stored when an activity or sender
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Preferences.BUGREPORT_URL, server.url()).commit();
    }

    @After
    public void tearDown() {
        // Closed after each test so a new server is built for the next one.
        server.close();
    }

    /** Settings, then its report item, as the user opens the form. */
    @SuppressWarnings("deprecation")
    private ReportBugActivity open() {
        // setup() takes the settings activity through create, start and resume, so its fragment is
        // attached and can be found by id.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        // The click that takes a PreferenceScreen is invoked by reflection with the fragment's own
        // screen, as a tap on the report item would.
        ReflectionHelpers.callInstanceMethod(fragment.findPreference("report_bug"), "performClick",
                ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
        // Under Robolectric the click only records the started intent; the form is built from that
        // intent on the next line.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(ReportBugActivity.class, intent).setup().visible().get();
    }

    /**
     * Sets both fields, clicks report and idles the main looper so work posted by the click runs
     * before the caller asserts; it returns the same activity so a call can be chained or
     * repeated.
     */
    private static ReportBugActivity fill(ReportBugActivity activity, String email, String message) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The server holds count reports and no saved report is left. */
    private void awaitSent(int count) throws Exception {
        // Waits for both conditions together; the asserts after it name which one failed if
        // waiting ended without both holding.
        AppHost.waitFor(() -> server.reports().size() == count && reports.listFiles().length == 0);
        assertEquals(count, server.reports().size());
        assertEquals(0, reports.listFiles().length);
    }

    @Test
    public void reportIsSavedWithEmailAndTextAndSent() throws Exception {
        ReportBugActivity activity = fill(open(), "walker@example.org", "The map stays blank");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        awaitSent(1);
        String text = server.reports().get(0);
        // The report must open with three lines in this order: a fixed header, the email, then the
        // message.
        assertTrue(text, text.startsWith(
                "Custom bugreport sent by user\nwalker@example.org\nThe map stays blank\n"));
        assertTrue(text, text.contains("com.dranoria, version"));
    }

    /**
     * A crash is saved as a report and handed on; the next start asks, and "send" with "do not ask
     * again" sends it and makes sending the setting, so the next crash's report goes without asking.
     */
    @Test
    public void crashReportIsOfferedAtNextStart() throws Exception {
        // An exception left uncaught on a new thread goes to the default handler; join makes the
        // thread finish before crashes and the folder are checked.
        Thread crash = new Thread(() -> { throw new IllegalStateException("no tile"); });
        crash.start();
        crash.join();
        assertEquals("no tile", crashes.get(0).getMessage());
        assertEquals(1, reports.listFiles().length);

        // The launcher finds the saved report and shows the ask dialog, taken as the latest
        // AlertDialog.
        AppHost.startLauncher();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ask.findViewById(R.id.dont_ask)).setChecked(true);
        // Positive button with dont_ask checked: the report is sent and the choice stored as a
        // setting.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSent(1);
        assertTrue(server.reports().get(0), server.reports().get(0).contains(
                "A top-level exception java.lang.IllegalStateException"));
        assertEquals("ALWAYS", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(Preferences.BUGREPORT_STRATEGY, null));

        crash = new Thread(() -> { throw new IllegalStateException("again"); });
        crash.start();
        crash.join();
        // With the strategy now ALWAYS, no dialog is clicked, yet a second report must arrive,
        // giving two on the server.
        AppHost.startLauncher();
        awaitSent(2);
        assertTrue(server.reports().get(1), server.reports().get(1).contains("again"));
    }

    /** A bad email or a too short text marks its field and saves nothing; cancel saves nothing. */
    @Test
    public void invalidInputIsRefused() {
        // "walker@" has no domain part, so the email field gets an error.
        ReportBugActivity activity = fill(open(), "walker@", "The map stays blank");
        assertNotNull(((EditText) activity.findViewById(R.id.email)).getError());
        // Reuses the same activity; a one-character message is refused as too short.
        fill(activity, "walker@example.org", "x");
        assertNotNull(((EditText) activity.findViewById(R.id.message)).getError());
        assertFalse(activity.isFinishing());
        assertEquals(0, reports.listFiles().length);

        // The how-to link must show its text and be visible in the window before it is clicked.
        TextView link = activity.findViewById(R.id.howto);
        assertEquals(activity.getString(R.string.bugreport_howto), link.getText().toString());
        assertTrue(AppHost.shownInWindow(link));
        link.performClick();
        Intent howto = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseResourceActivity.class.getName(), howto.getComponent().getClassName());
        assertEquals("help://res/howto_report", howto.getDataString());
        // Cancel finishes the form without writing a report file.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, reports.listFiles().length);
    }
}
