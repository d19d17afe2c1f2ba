/*
 * Handles the hero widget action by creating a new track stream in the current datastore, saving
 * it, starting tracking on it and opening its screen. Datastore errors and other actions are only
 * logged.
 */
package com.dranoria.amazon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.Logger;

public class StartTrackingProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if ("com.amazon.device.home.action.HERO_WIDGET".equals(action)) {
                final DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
                // The order is create, save, start tracking, then open, so the stream is stored
                // before tracking and its screen begin.
                stream.save();
                StreamSupport.startTracking(stream);

                final Intent streamIntent = stream.getIntent(this);
                streamIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(streamIntent);
            } else {
                Logger.error("Unsupported action: " + action);
            }
        } catch (DataUnavailableException e) {
            Logger.error("Cannot start tracking", e);
        }
        // finish sits outside the try, so the proxy closes after success, after an unsupported
        // action and after a datastore failure alike.
        finish();
    }
}
