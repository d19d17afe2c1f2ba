/*
 * A started service that runs JavaScript carried in the intent's data URI. It requires scheme
 * "javascript" and type "application/javascript", takes the scheme-specific part as source code,
 * and loads it into the shared ScriptHost as a script named "activity". Load failures are logged,
 * not rethrown. Binding is not offered.
 */
package com.dranoria;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanlenex.ninja.script.ScriptHost;
import com.lanlenex.ninja.script.StringScript;
import com.lanlenex.util.GpsLog;

import java.io.IOException;

public class RunScriptService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An unsupported scheme or type throws instead of being ignored, so a wrong caller fails
        // loudly.
        if (!"javascript".equals(intent.getScheme())) {
            throw new RuntimeException("The data scheme \"" + intent.getScheme() + "\" is not supported");
        } else if (!"application/javascript".equals(intent.getType())) {
            throw new RuntimeException("The data type \"" + intent.getType() + "\" is not supported");
        }

        // For example, data "javascript:run()" gives the source "run()".
        final String source = intent.getData().getSchemeSpecificPart();

        final ScriptHost scriptHost = ScriptHost.getInstance();
        final StringScript script = new StringScript("activity", source);
        try {
            scriptHost.loadScript(script);
        } catch (IOException e) {
            GpsLog.errorWithTrace("Failed to run script", e);
        }

        // START_NOT_STICKY means the service is not restarted to repeat a script if the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
