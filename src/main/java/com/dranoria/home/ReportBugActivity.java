/*
 * Screen where the user reports a bug. onSend checks the email and message fields, stores the
 * report and sends the pending reports at once, then closes with RESULT_OK. The Howto button opens
 * a raw help resource, and Cancel closes the screen without setting a result.
 */
package com.dranoria.home;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.dranoria.BrowseResourceActivity;
import com.dranoria.Preferences;
import com.dranoria.id.HasCancelId;
import com.dranoria.R;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.util.Bugreports;
import com.lanlenex.util.Toasts;
import com.lanlenex.util.StringUtils;

public class ReportBugActivity extends Activity {

    /**
     * The binding classes that the Bind annotations below refer to; the Cancel binding comes from
     * HasCancelId.
     */
    private interface ReportBugIds extends HasCancelId {

        class Report extends IdBinding {
            public Report() {
                id(R.id.report);
            }
        }

        class Howto extends IdBinding {
            public Howto() {
                id(R.id.howto);
            }
        }

        class Message extends IdBinding {
            public Message() {
                id(R.id.message);
            }
        }

        class Email extends IdBinding {
            public Email() {
                id(R.id.email);
            }
        }

    }

    /**
     * Bound through the Email binding class; onSend reads and validates it.
     */
    @Bind(value = ReportBugIds.Email.class)
    private EditText emailInput;

    @Bind(value = ReportBugIds.Message.class)
    private EditText messageInput;

    @Bind(value = ReportBugIds.Cancel.class)
    public void onCancel(final View view) {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        setContentView(R.layout.report_bug);
        // Runs after setContentView, so the layout that the bindings refer to is already in place.
        Binder.bind(this);
        super.onCreate(savedState);
    }

    @Bind(value = ReportBugIds.Howto.class)
    public void onHowto(final View view) {
        BrowseResourceActivity.startForResource(this, R.raw.howto_report);
    }

    @Bind(value = ReportBugIds.Report.class)
    public void onSend(final View view) {
        final CharSequence email = emailInput.getText();
        final CharSequence message = messageInput.getText();
        // An invalid email stops the send and marks the field with an error; the message field is
        // not checked in that case.
        if (!StringUtils.isValidEmail(email.toString())) {
            emailInput.setError(getString(R.string.bug_report_invalid_email));
            return;
        }
        // Messages shorter than two characters are refused, so "a" fails and "ok" passes.
        if (message.length() < 2) {
            messageInput.setError(getString(R.string.bug_report_no_message));
            return;
        }
        // The report is stored as one line: the email, StringUtils.SEPARATOR, the message, then a
        // newline.
        Bugreports.saveCustomReport(email + StringUtils.SEPARATOR + message + "\n");
        // The user asked for it, so the reports go out now whatever the bugreport_strategy setting.
        Bugreports.sendReports(this, new Bugreports.BugreportStrings(this, R.style.Bugreport),
                PreferenceManager.getDefaultSharedPreferences(this).getString(Preferences.BUGREPORT_URL, ""));
        // RESULT_OK is set only after a report was stored and sending started; a validation
        // failure returns before this point.
        setResult(RESULT_OK);
        finish();
        Toasts.showFormatted(this, R.string.bugreport_thanks);
    }

}
