/*
 * Robolectric tests of the script editor. The first test adds a script named "answer" through the
 * add action view, types code that sets a system property and presses synchronize. It then checks
 * the saved file, the property value, the error report for code that does not parse, and a
 * javascript: intent run by RunScriptService after the editor is stopped. The second test calls a
 * script event's input function and checks the dialog it opens. System properties carry the
 * script's result back to Java.
 */
package com.dranoria.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranoria.AppHost;
import com.dranoria.DranoRia;
import com.dranoria.R;
import com.dranoria.RunScriptService;
import com.lanlenex.ninja.script.JsEvent;
import com.lanlenex.ninja.script.ScriptHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.BaseFunction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** A script created and saved in the editor runs in the script host; a faulty one reports. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditScriptTest {

    @Test
    public void scriptIsSavedAndRuns() throws Exception {
        // Clears a value left by an earlier run, so the assertion below can only pass if the
        // script ran now.
        System.clearProperty("script.answer");
        AppHost.bindServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the activity can be paused and stopped later.
        ActivityController<EditScriptActivity> controller = Robolectric.buildActivity(EditScriptActivity.class,
                new EditScriptActivityIntentFactory().newIntent(app)).setup();
        EditScriptActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The add item's action view holds the name field and the ok button.
        MenuItem add = shadowOf(activity).getOptionsMenu().findItem(R.id.add);
        add.expandActionView();
        AddScriptView view = (AddScriptView) add.getActionView();
        ((EditText) view.findViewById(R.id.name)).setText("answer");
        view.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText edit = activity.findViewById(R.id.edit);
        // The script stores String(6 * 7), that is "42", under the property cleared above.
        edit.setText("java.lang.System.setProperty('script.answer', String(6 * 7));");
        // Synchronize saves the editor's text and runs it, as the following assertions show.
        shadowOf(activity).clickMenuItem(R.id.synchronize);
        shadowOf(Looper.getMainLooper()).idle();

        // The only script, "answer", is first in the list.
        File saved = new File(ScriptHost.listScripts()[0].getPath());
        assertEquals("answer.js", saved.getName());
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("6 * 7"));
        assertEquals("42", System.getProperty("script.answer"));

        // A script that does not parse is reported under the editor.
        edit.setText("function (");
        shadowOf(activity).clickMenuItem(R.id.synchronize);
        shadowOf(Looper.getMainLooper()).idle();
        TextView errors = activity.findViewById(R.id.errors);
        // The error text names the faulty file.
        assertTrue(errors.getText().toString(), errors.getText().toString().contains("answer.js"));

        // Once the editor is left, a javascript: intent still runs in the new host's Application scope.
        controller.pause().stop();
        // The service gets a VIEW intent whose data is the script itself, with type
        // application/javascript.
        Robolectric.buildService(RunScriptService.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("javascript:var e = new Expression('editor.left');"
                        + " e.setCalculateListener(function() { return 'left'; }); register(e);"),
                "application/javascript")).create().startCommand(0, 1);
        // The expression registered by that script is found by name in the runtime, with the value
        // its calculate listener returns.
        assertEquals("left", String.valueOf(DranoRia.getInstance().getRuntime().find("editor.left").getValue()));
    }

    /** A script's Event.input opens the input dialog with the script's text and hint. */
    @Test
    public void scriptInputOpensDialog() throws Exception {
        AppHost.bindServices();
        EditScriptActivity activity = Robolectric.buildActivity(EditScriptActivity.class,
                new EditScriptActivityIntentFactory().newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The event is bound to the activity, which hosts the dialog.
        JsEvent event = new JsEvent();
        event.ctor(activity);
        // Text "Summit", hint "A name for the place" and an empty callback, which is never called
        // in this test.
        event.input("Summit", "A name for the place", new BaseFunction());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added under the tag "input".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("input");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Summit", ((EditText) dialog.requireView().findViewById(R.id.input)).getText().toString());
        assertEquals("A name for the place",
                ((TextView) dialog.requireView().findViewById(R.id.message)).getText().toString());
    }
}
