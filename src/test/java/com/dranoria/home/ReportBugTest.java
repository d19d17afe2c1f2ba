package com.dranoria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.BrowseResourceActivity;
import com.dranoria.GpsResources;
import com.dranoria.PreferenceActivity;
import com.dranoria.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** Bug report: the form checks email and text and saves them as a report with the device details. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportBugTest {
    private File reports;

    @Before
    public void setUp() {
        AppHost.bindServices();
        reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bugreports");
    }

    /** Settings, then its report item, as the user opens the form. */
    @SuppressWarnings("deprecation")
    private ReportBugActivity open() {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        ReflectionHelpers.callInstanceMethod(fragment.findPreference("report_bug"), "performClick",
                ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(ReportBugActivity.class, intent).setup().visible().get();
    }

    private static ReportBugActivity fill(ReportBugActivity activity, String email, String message) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reportIsSavedWithEmailAndText() throws Exception {
        ReportBugActivity activity = fill(open(), "walker@example.org", "The map stays blank");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] saved = reports.listFiles();
        assertEquals(1, saved.length);
        String text = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
        assertTrue(text, text.startsWith(
                "Custom bugreport sent by user\nwalker@example.org\nThe map stays blank\n"));
        assertTrue(text, text.contains("com.dranoria, version"));
    }

    /** A bad email or a too short text marks its field and saves nothing; cancel saves nothing. */
    @Test
    public void invalidInputIsRefused() {
        ReportBugActivity activity = fill(open(), "walker@", "The map stays blank");
        assertNotNull(((EditText) activity.findViewById(R.id.email)).getError());
        fill(activity, "walker@example.org", "x");
        assertNotNull(((EditText) activity.findViewById(R.id.message)).getError());
        assertFalse(activity.isFinishing());
        assertEquals(0, reports.listFiles().length);

        TextView link = activity.findViewById(R.id.howto);
        assertEquals(activity.getString(R.string.bugreport_howto), link.getText().toString());
        assertTrue(AppHost.shownInWindow(link));
        link.performClick();
        Intent howto = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseResourceActivity.class.getName(), howto.getComponent().getClassName());
        assertEquals("help://res/howto_report", howto.getDataString());
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, reports.listFiles().length);
    }
}
