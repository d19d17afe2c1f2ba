/*
 * Holds the stop action name and builds explicit intents for activities.
 */
package com.lanlenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Intent definitions.
 */
public final class ActionIntents
{
    /**
     * Action that requests a stop.
     */
    public static final String ACTION_STOP = "com.lanlenex.actions.ACTION_STOP";

    private ActionIntents()
    {
    }

    /**
     * Sets only the target component from the context and class; no action, extras or flags are
     * set.
     */
    public static Intent intentFor(Context context, Class<? extends Activity> activityClass)
    {
        final Intent intent = new Intent();
        intent.setClass(context, activityClass);
        return intent;
    }

}
