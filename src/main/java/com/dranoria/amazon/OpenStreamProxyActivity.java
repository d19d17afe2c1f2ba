/*
 * Turns a hero widget launch into the stream screen. The widget extra is parsed as a URI and
 * loaded from the datastore as an IntentProvider, and the intent that provider builds is started
 * with the same URI as its data. Any other action is only logged.
 */
package com.dranoria.amazon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dranoria.DatastoreManager;
import com.fenbeno.model.IntentProvider;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.Logger;

/**
 * Opens the stream handed over by the Amazon home hero widget.
 */
public class OpenStreamProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // The constant is compared first, so a null action falls through to the else branch.
        if ("com.amazon.device.home.action.HERO_WIDGET".equals(action)) {
            try {
                final String widgetData = getIntent().getStringExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA");
                final IntentProvider stream = DatastoreManager.fromUri(Uri.parse(widgetData),
                        IntentProvider.class);
                final Intent streamIntent = stream.getIntent(this);
                streamIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The stream's intent gets the widget URI as its data, replacing any data it
                // already had.
                streamIntent.setData(Uri.parse(widgetData));
                startActivity(streamIntent);
                // Finishing keeps this proxy out of the back stack once the stream screen is
                // started; a DataUnavailableException skips this line.
                finish();
            } catch (DataUnavailableException e) {
                Logger.error("Cannot load stream", e);
            }
        } else {
            Logger.error("Unsupported action: " + action);
        }
    }
}
